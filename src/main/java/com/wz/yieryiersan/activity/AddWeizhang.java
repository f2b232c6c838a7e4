package com.wz.yieryiersan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.landerex.model.CarInfo;
import com.landerex.utils.CarInfoUtil;
import com.landerex.utils.DbUtils;
import com.wz.yieryiersan.R;

/**
 * Adds a car: its office, found by plate prefix and the number's first letter, says how much of the
 * engine and frame numbers it needs. The car is saved and its results open.
 */
public class AddWeizhang extends Activity {
    EditText prefix, number, engine, frame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_weizhang);
        prefix = findViewById(R.id.add_prefix);
        number = findViewById(R.id.add_number);
        engine = findViewById(R.id.add_engine);
        frame = findViewById(R.id.add_frame);
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        String plate = number.getText().toString().trim().toUpperCase();
        CarInfoUtil.PAIZHAO paizhao = plate.isEmpty() ? null : CarInfoUtil.getInstance().query(prefix.getText().toString(), plate.substring(0, 1));
        if (paizhao == null) {
            Toast.makeText(this, "暂不支持该地区的车牌", Toast.LENGTH_SHORT).show();
            return;
        }
        String engineNo = needed(engine.getText().toString().trim(), paizhao.suo.getEngineno());
        String frameNo = needed(frame.getText().toString().trim(), paizhao.suo.getFrameno());
        if (engineNo == null || frameNo == null) {
            Toast.makeText(this, "请按要求填写发动机号和车架号", Toast.LENGTH_SHORT).show();
            return;
        }
        CarInfo car = new CarInfo();
        car.setPrefix(paizhao.shorName.trim());
        car.setPrefixCaptical(paizhao.shorName.trim());
        car.setChepaiNo(plate);
        car.setEngineNo(engineNo);
        car.setChejia(frameNo);
        car.setCity(paizhao.suo.getCarorg());
        car.setHaopaiType("02");
        DbUtils.perisistRecord(car);
        Intent intent = new Intent(this, WeizhangResult.class);
        intent.putExtra("carInfo", car);
        startActivity(intent);
        finish();
    }

    /**
     * The part of value that the office asks for: none for "0", all for "100", else the last n
     * characters; null when value is too short for that.
     */
    private static String needed(String value, String count) {
        int n = Integer.parseInt(count);
        if (n == 0) {
            return value;
        }
        if (n == 100) {
            return value.isEmpty() ? null : value;
        }
        return value.length() < n ? null : value.substring(value.length() - n);
    }
}
