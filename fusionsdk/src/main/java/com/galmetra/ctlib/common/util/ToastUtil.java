/*
 * Shows a short toast, posting to the main thread when needed; the one-argument form uses
 * BaseApp.mContext, so CTInit.init must come first.
 */
package com.galmetra.ctlib.common.util;

import android.content.Context;
import android.widget.Toast;

import com.galmetra.ctlib.common.BaseApp;

public class ToastUtil {

    public static void show(String msg) {
        show(BaseApp.mContext, msg);
    }

    public static void show(Context context, String msg) {
        RunUtils.runOnUiThread(() -> Toast.makeText(context, msg, Toast.LENGTH_SHORT).show());
    }
}
