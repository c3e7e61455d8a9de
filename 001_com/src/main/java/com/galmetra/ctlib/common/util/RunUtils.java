package com.galmetra.ctlib.common.util;

import android.os.Handler;
import android.os.Looper;

public class RunUtils {

    /**
     * 在主线程执行（已在主线程则直接执行）
     */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) runnable.run();
        else new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * 执行并捕获异常
     */
    public static void run(Runnable runnable) {
        try {
            runnable.run();
        } catch (Throwable e) {
            FSLogcat.e("RunUtils", e);
        }
    }
}
