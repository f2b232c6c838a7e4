/*
 * Displays one saved query record as a card with plate, violation count, fine, points and update
 * time. When a record is present, the fields are copied into a CarInfo and a tap on the card opens
 * WeizhangResult with that CarInfo as the "carInfo" extra. This path needs no captcha step and
 * never sets the record id.
 */
package com.wz.yieryiersan;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.landerex.model.CarInfo;
import com.landerex.model.db.QueryRecord;
import com.wz.yieryiersan.activity.WeizhangResult;

public class Index2rdTabFragment extends Fragment {
    private TextView mTvCarNum;
    private TextView mViolateNumber;
    private TextView mViolateFine;
    private TextView mViolateScore;
    private TextView mUpdate;
    private QueryRecord record;
    Intent intent;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_illegacarhead, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The arguments hold a QueryRecord under "index11"; without one the card stays empty and
        // takes no taps. Missing arguments or a different type throw here.
        record = (QueryRecord) getArguments().getSerializable("index11");
        mTvCarNum = view.findViewById(R.id.tvCarNum);
        mViolateNumber = view.findViewById(R.id.violateNumber);
        mViolateFine = view.findViewById(R.id.violateFine);
        mViolateScore = view.findViewById(R.id.violateScore);
        mUpdate = view.findViewById(R.id.tv_illegaldeal);

        if(record!=null){
            // The shown plate is the Chinese city prefix followed by the plate, e.g. "京" +
            // "A12345" gives "京A12345".
            mTvCarNum.setText(record.cityZh+record.licencePlate);
            mViolateNumber.setText(record.total);
            mViolateFine.setText(record.money);
            mViolateScore.setText(record.score);
            mUpdate.setText(record.createDate);
        }else{
            return;
        }

        // CarInfo is final so the click listener can capture it; cityZh fills both the prefix and
        // setPrefixCaptical.
        final CarInfo car = new CarInfo();
        car.setCity(record.cityEn);
        car.setPrefix(record.cityZh);
        car.setChepaiNo(record.licencePlate);
        car.setEngineNo(record.enginNo);
        car.setChejia(record.vinOfCar);
        car.setHaopaiType(record.type);
        car.setPrefixCaptical(record.cityZh);

        // The whole inflated card is the tap target, not a single child view.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent field is rebuilt on each tap, so nothing from an earlier tap carries
                // over.
                intent = new Intent(getActivity(),WeizhangResult.class);
                Bundle arguments = new Bundle();
                arguments.putSerializable("carInfo",car);
                intent.putExtras(arguments);
                startActivity(intent);
            }
        });
    }
}
