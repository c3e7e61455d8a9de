/*
 * Main-thread helpers: runOnUiThread runs at once when already on the main looper and otherwise
 * posts; run logs any Throwable instead of rethrowing.
 */
package com.galmetra.ctlib.common.util;

import android.os.Handler;
import android.os.Looper;

public class RunUtils {

    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) runnable.run();
        else new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void run(Runnable runnable) {
        try {
            runnable.run();
        } catch (Throwable e) {
            FSLogcat.e("RunUtils", e);
        }
    }
}
