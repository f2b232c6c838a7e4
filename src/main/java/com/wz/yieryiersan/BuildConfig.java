package com.wz.yieryiersan;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.wz.yieryiersan";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "meizu";
  public static final int VERSION_CODE = 21;
  public static final String VERSION_NAME = "1.2.1";
  // Fields from build type: release
  public static final boolean LOG_DEBUG = false;
}
