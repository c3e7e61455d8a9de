/*
 * Process-wide context set by CTInit.init and read by ToastUtil, ClipboardUtil and ImageUtils;
 * null before init.
 */
package com.galmetra.ctlib.common;

import android.content.Context;

public class BaseApp {
    public static Context mContext;
}
