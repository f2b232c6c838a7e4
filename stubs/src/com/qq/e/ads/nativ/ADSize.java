package com.qq.e.ads.nativ;

/**
 * Stand-in for the native-ad SDK's ad size (an ad service, not rebuilt here); the placeholder ad
 * views size themselves.
 */
public class ADSize {
    public static final int FULL_WIDTH = -1;
    public static final int AUTO_HEIGHT = -2;

    public ADSize(int width, int height) {
    }
}
