/*
 * Shows an exit dialog that loads one native express ad into its container while the dialog is
 * being created. onCreate inflates the layout and stores the container before refreshAd starts the
 * request, because the ad SDK later calls onADLoaded on this listener and that method writes into
 * the container. The loaded ad view is kept in a field so that a later load or the cancel button
 * can destroy it. Every other SDK callback is empty, so a failed load or render leaves the
 * container as the layout defines it.
 */
package com.wz.yieryiersan;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;

public class AppExitDialog extends Dialog implements NativeExpressAD.NativeExpressADListener {
    private Context mContext;
    private static String TAG = "";
    private NativeExpressADView nativeExpressADView;
    private ViewGroup container;
    private NativeExpressAD nativeExpressAD;

    public AppExitDialog(@NonNull Context context) {
        super(context);
        mContext = context;
    }

    public AppExitDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    protected AppExitDialog(@NonNull Context context,
                            boolean cancelable,
                            @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    /**
     * FULL_WIDTH and AUTO_HEIGHT ask for an ad as wide as its container, with the height set by
     * the ad itself.
     */
    private ADSize getMyADSize() {
        return new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
    }

    private void refreshAd(){
        nativeExpressAD = new NativeExpressAD(getContext(), getMyADSize(), Constants.APPID,
                "YOUR_NATIVE_POS_ID", this); // 这里的Context建议传入当前用于显示的Activity的Context
        nativeExpressAD.setVideoOption(new VideoOption.Builder().setAutoPlayPolicy(0) // WIFI 环境下可以自动播放视频
                .setAutoPlayMuted(true) // 自动播放时为静音
                .build());
        // Requests exactly one ad; onADLoaded reads only the first entry of the list it receives.
        nativeExpressAD.loadAD(1);
    }

    @Override
    public void onNoAD(AdError adError) {

    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        // A previously shown ad view is destroyed before it is replaced, so only one is ever held.
        if(nativeExpressADView != null){
            nativeExpressADView.destroy();
        }
        // The container may start hidden in the layout and is only shown once an ad has arrived.
        if(container.getVisibility() != View.VISIBLE){
            container.setVisibility(View.VISIBLE);
        }
        if(container.getChildCount() > 0){
            container.removeAllViews();
        }

        nativeExpressADView = list.get(0);
        container.addView(nativeExpressADView);
        // The view is attached to the container before render is called.
        nativeExpressADView.render();
    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = View.inflate(mContext, R.layout.dlg_exit, null);
        setContentView(contentView);

        // This must be assigned before refreshAd runs, because onADLoaded reads the container.
        container = contentView.findViewById(R.id.container);
        refreshAd();

        Button btnCancel = contentView.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field stays null when no ad has loaded yet, so the dialog can still be
                // cancelled without one.
                if (nativeExpressADView != null) {
                    nativeExpressADView.destroy();
                }
                dismiss();
            }
        });
    }
}
