/*
 * Logs everything under the single FSLogcat tag with the caller's tag prefixed; d("ad", "ok")
 * writes 'ad ok'.
 */
package com.galmetra.ctlib.common.util;

import android.util.Log;

public class FSLogcat {
    private static final String TAG = "FSLogcat";

    public static void d(String tag, String msg) {
        Log.d(TAG, tag + " " + msg);
    }

    public static void e(String tag, Throwable e) {
        e(tag, "", e);
    }

    public static void e(String tag, String msg, Throwable e) {
        Log.e(TAG, tag + " " + msg, e);
    }
}
