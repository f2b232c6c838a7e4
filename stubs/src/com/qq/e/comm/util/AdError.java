package com.qq.e.comm.util;

/**
 * Stand-in for the native-ad SDK's error (an ad service, not rebuilt here); the stand-in loader
 * never reports one.
 */
public class AdError {
}
