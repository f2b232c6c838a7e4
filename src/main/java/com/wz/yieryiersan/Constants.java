/*
 * Holds the app ID and ad placement IDs that ad requests read.
 */
package com.wz.yieryiersan;

public class Constants {
    public final static String APPID = "YOUR_APP_ID";
    public final static String BannerPosID = "YOUR_BANNER_POS_ID";
    public final static String SplashPosID = "YOUR_SPLASH_POS_ID";
}
