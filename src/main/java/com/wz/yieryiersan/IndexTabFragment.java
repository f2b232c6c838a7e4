/*
 * Displays a saved query record as a card and, on tap, decides how to reach the violation results
 * for that car. Plates with the "沪" prefix go straight to WeizhangResult. Otherwise
 * HttpUtils.query122 reports whether the plate is already checked: true opens the results, false
 * posts message 2 to mHandler, which opens the captcha dialog. In that dialog a single-thread
 * executor creates a Vio122Search and fetches captcha images, and the confirm button sends the
 * query. The outcome either shows an error dialog with a fresh captcha, or stores data and opens
 * WeizhangResult. The car is built in onViewCreated and vio122Search is shared between the
 * executor and the UI thread.
 */
package com.wz.yieryiersan;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.landerex.model.CarInfo;
import com.landerex.model.WeiZhangRoot;
import com.landerex.model.db.QueryRecord;
import com.landerex.utils.DbUtils;
import com.landerex.utils.HttpUtils;
import com.landerex.utils.UrlConfigSingleton;
import com.landerex.utils.client.search.Vio122Search;
import com.wz.yieryiersan.activity.WeizhangResult;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class IndexTabFragment extends Fragment implements View.OnClickListener {
    private TextView mTvCarNum;
    private TextView mViolateNumber;
    private TextView mViolateFine;
    private TextView mViolateScore;
    private TextView mUpdate;
    private QueryRecord record;
    /**
     * Assigned only in onViewCreated when a record exists. The click listener is registered only
     * then too, so onClick and the dialog never see this as null.
     */
    private CarInfo car;
    /**
     * Written on the executor thread and read by the confirm handler on the UI thread, hence
     * volatile. The first fetch and every captcha tap replace it with a new instance.
     */
    private volatile Vio122Search vio122Search;
    /**
     * One worker thread runs captcha tasks one at a time in submit order. With two quick taps, the
     * instance created by the later task is the one confirm uses.
     */
    final ExecutorService service = Executors.newSingleThreadExecutor();

    /**
     * Shows the captcha dialog and starts the first captcha fetch. The confirm button uses
     * whatever vio122Search the background task last assigned, and does nothing before the first
     * one is assigned.
     */
    private void showCaptchaDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();

        final View view = inflater.inflate(R.layout.captcha_dialog, null);
        builder.setView(view);
        final EditText captcahInput = view.findViewById(R.id.captcha_number);
        final ImageView showCaptcha = view.findViewById(R.id.showCaptcha);

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (vio122Search == null) {
                    return;
                }
                // The captcha text is trimmed so surrounding whitespace from the input is not sent
                // with it.
                Vio122Search.VioInfo info = new Vio122Search.VioInfo();
                info.plate = car.getChepaiNo();
                info.engine = car.getEngineNo();
                info.captcha = captcahInput.getText().toString().trim();
                info.prefix = car.getPrefix();

                vio122Search.query(info, new Vio122Search.HttpCallback<Vio122Search.VioResult>() {
                    @Override
                    public void fillWith(Vio122Search.VioResult vioResult) {
                        // Runs before any branch, so the "true" flag is saved for null, error and
                        // success results alike. The key is the engine number plus prefix and
                        // plate, e.g. "粤" and "B12345" give "粤B12345".
                        HttpUtils.save122(car.getEngineNo(), String.format("%s%s", car.getPrefix(), car.getChepaiNo()), "true");
                        // A null result still opens the results screen, with noRecords left unset.
                        if (vioResult == null) {
                            Intent intent = new Intent(getActivity(), WeizhangResult.class);
                            Bundle arguments = new Bundle();
                            arguments.putSerializable("carInfo", car);
                            intent.putExtras(arguments);
                            startActivity(intent);
                            return;
                        }

                        // The code is compared as the string "200". Any other value shows the
                        // server message and fetches a new captcha.
                        if (!vioResult.getCode().equals("200")) {
                            // The dialog is not built here; message 1 carries the text to
                            // handleMessage, which builds it.
                            Message message = new Message();
                            message.what = 1;
                            Bundle bundle = new Bundle();
                            bundle.putString("text1", vioResult.getMessage());//代表发送的数据
                            message.setData(bundle);
                            mHandler.sendMessage(message);//发送message信息
                            // reload the captcha after a failed query
                            service.submit(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Reuses the current vio122Search instead of creating a
                                        // new one, so the next confirm queries through the same
                                        // instance that produced this image.
                                        final Bitmap bitmap = vio122Search.captcha();
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                showCaptcha.setImageBitmap(bitmap);
                                            }
                                        });
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });


                            return;
                        }

                        // A bd count of zero is taken to mean the car has no violations.
                        boolean noRecords = vioResult.getData().getContent().getBd() == 0;

                        if (noRecords) {
                            HttpUtils.save122(car.getEngineNo(), String.format("%s%s", car.getPrefix(), car.getChepaiNo()), "true");

                            // The flag is set before car is serialized into the intent, so
                            // WeizhangResult receives it.
                            car.setNoRecords(true);
                            Intent intent = new Intent(getActivity(), WeizhangResult.class);
                            Bundle arguments = new Bundle();
                            arguments.putSerializable("carInfo", car);
                            intent.putExtras(arguments);
                            startActivity(intent);
                            DbUtils.perisistRecord(car);

                            // Builds a result envelope with code "10000" and a no-violation
                            // message. It is serialized with fastjson and stored through saveHu
                            // under the same engine and plate key.
                            WeiZhangRoot weiZhangRoot = new WeiZhangRoot();
                            weiZhangRoot.setCode("10000");
                            weiZhangRoot.setMsg("查询成功,扣费");
                            WeiZhangRoot.Result result = new WeiZhangRoot.Result();
                            result.setMsg("恭喜您，没有违章！");
                            weiZhangRoot.setResult(result);

                            HttpUtils.saveHu(car.getEngineNo(), String.format("%s%s", car.getPrefix(), car.getChepaiNo()), JSON.toJSONString(weiZhangRoot));
                        } else {
                            Intent intent = new Intent(getActivity(), WeizhangResult.class);
                            Bundle arguments = new Bundle();
                            arguments.putSerializable("carInfo", car);
                            intent.putExtras(arguments);
                            startActivity(intent);
                        }
                    }
                });
            }
        });
        // The shown dialog is kept so the first fetch below can dismiss it if the captcha cannot
        // be loaded.
        final AlertDialog ad = builder.show();

        // Tapping the image starts a fresh Vio122Search and loads a new captcha. Unlike the first
        // fetch, an IOException here is only printed and the dialog stays open.
        showCaptcha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                service.submit(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            vio122Search = new Vio122Search(UrlConfigSingleton.getInstance().toUrl(car.getPrefix(), car.getChepaiNo()), getContext());

                            final Bitmap bitmap = vio122Search.captcha();
                            getActivity().runOnUiThread(new Runnable() {
                                public void run() {
                                    showCaptcha.setImageBitmap(bitmap);
                                }
                            });
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });

        // First captcha fetch. If it fails, the dialog is dismissed and the results screen opens
        // directly with the car.
        service.submit(new Runnable() {

            @Override
            public void run() {
                try {
                    vio122Search = new Vio122Search(UrlConfigSingleton.getInstance().toUrl(car.getPrefix(), car.getChepaiNo()), getContext());

                    final Bitmap bitmap = vio122Search.captcha();
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            showCaptcha.setImageBitmap(bitmap);
                        }
                    });
                } catch (IOException e) {
                    ad.dismiss();
                    Intent intent = new Intent(getContext(), WeizhangResult.class);
                    Bundle arguments = new Bundle();
                    arguments.putSerializable("carInfo", car);
                    intent.putExtras(arguments);
                    startActivity(intent);
                    return;
                }
            }
        });
    }

    /**
     * Registered in onViewCreated only after car is built, so car is set whenever this runs.
     */
    @Override
    public void onClick(View view) {
        // Cars with the "沪" prefix skip the check and captcha flow entirely.
        if (car.getPrefix().equals("沪")) {
            Intent intent = new Intent(getActivity(), WeizhangResult.class);
            Bundle arguments = new Bundle();
            arguments.putSerializable("carInfo", car);
            intent.putExtras(arguments);
            startActivity(intent);
            return;
        }

        // A true answer opens the results screen at once. False posts message 2, so the captcha
        // dialog is built through mHandler.
        HttpUtils.query122(car.getEngineNo(), String.format("%s%s", car.getPrefix(), car.getChepaiNo()), new HttpUtils.HttpCallback<Boolean>() {
            @Override
            public void fillWith(Boolean checked) {
                if (checked) {
                    Intent intent = new Intent(getActivity(), WeizhangResult.class);
                    Bundle arguments = new Bundle();
                    arguments.putSerializable("carInfo", car);
                    intent.putExtras(arguments);
                    startActivity(intent);

                } else {
                    Message message = new Message();
                    message.what = 2;
                    Bundle bundle = new Bundle();
                    bundle.putString("text1", "恭喜您，没有违章！");//代表发送的数据
                    message.setData(bundle);
                    mHandler.sendMessage(message);//发送message信息
                }
            }
        });
    }
    //在主线程里面处理消息并更新UI界面
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // What 1 shows an error dialog with the "text1" string and what 2 opens the captcha
            // dialog; any other value is ignored.
            switch (msg.what) {
                case 1:
                    String text1 = msg.getData().getString("text1");
                    AlertDialog dialog= new AlertDialog.Builder(getContext()).setMessage(text1).setPositiveButton("确定", null).create();
                    // getWindow is called after create, when the dialog already has a window.
                    dialog.getWindow().setTitleColor(getResources().getColor(R.color.B1_right));
                    dialog.show();
                    break;
                case 2:
                    showCaptchaDialog();
                    break;
            }
        }

    };
    @Override
    public void onDestroy() {
        super.onDestroy();
        // shutdown lets queued captcha tasks finish but rejects any task submitted afterwards.
        service.shutdown();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.activity_illegacarhead, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Missing arguments, or a non-QueryRecord under "index11", throw here.
        record = (QueryRecord) getArguments().getSerializable("index11");
        mTvCarNum = view.findViewById(R.id.tvCarNum);
        mViolateNumber = view.findViewById(R.id.violateNumber);
        mViolateFine = view.findViewById(R.id.violateFine);
        mViolateScore = view.findViewById(R.id.violateScore);
        mUpdate = view.findViewById(R.id.tv_illegaldeal);

        if (record != null) {
            mTvCarNum.setText(record.cityZh + record.licencePlate);
            mViolateNumber.setText(record.total);
            mViolateFine.setText(record.money);
            mViolateScore.setText(record.score);
            mUpdate.setText(record.createDate);
        } else {
            // Without a record the card stays empty and takes no taps.
            return;
        }

        car = new CarInfo();
        // Copies the record id into car, so the CarInfo passed to WeizhangResult and to
        // DbUtils.perisistRecord carries it.
        car.setId(record.getId());
        car.setCity(record.cityEn);
        car.setPrefix(record.cityZh);
        car.setChepaiNo(record.licencePlate);
        car.setEngineNo(record.enginNo);
        car.setChejia(record.vinOfCar);
        car.setHaopaiType(record.type);
        // cityZh also fills the prefix, which onClick compares to "沪" and the queries use as part
        // of the plate key.
        car.setPrefixCaptical(record.cityZh);
        view.setOnClickListener(this);
    }
}
