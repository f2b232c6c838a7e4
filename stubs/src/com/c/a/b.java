package com.c.a;

import android.content.Context;

/**
 * Stand-in for the analytics SDK's page tracking (not rebuilt here): pause and resume report
 * nothing.
 */
public class b {
    public static void a(Context context) {
    }

    public static void b(Context context) {
    }
}
