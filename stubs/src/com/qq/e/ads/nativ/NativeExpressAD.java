/*
 * Builds count placeholder ad views and hands them to the listener at once, unlike the real SDK,
 * which loads ads over the network and answers later.
 */
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the native-ad SDK's express ad loader (an ad service, not rebuilt here): loadAD(n)
 * hands n placeholder ad views straight to the listener.
 */
public class NativeExpressAD {
    private final Context context;
    private final NativeExpressADListener listener;

    public NativeExpressAD(Context context, ADSize adSize, String appId, String posId, NativeExpressADListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setVideoOption(VideoOption videoOption) {
    }

    public void loadAD(int count) {
        List<NativeExpressADView> views = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            views.add(new NativeExpressADView(context, listener));
        }
        listener.onADLoaded(views);
    }

    public interface NativeExpressADListener {
        void onNoAD(AdError adError);

        void onADLoaded(List<NativeExpressADView> list);

        void onRenderFail(NativeExpressADView view);

        void onRenderSuccess(NativeExpressADView view);

        void onADExposure(NativeExpressADView view);

        void onADClicked(NativeExpressADView view);

        void onADClosed(NativeExpressADView view);

        void onADLeftApplication(NativeExpressADView view);

        void onADOpenOverlay(NativeExpressADView view);

        void onADCloseOverlay(NativeExpressADView view);
    }
}
