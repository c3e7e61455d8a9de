/*
 * Puts plain text on the system clipboard through BaseApp.mContext, so CTInit.init must run first,
 * and optionally shows a toast.
 */
package com.galmetra.ctlib.common.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.galmetra.ctlib.common.BaseApp;

public class ClipboardUtil {

    public static void toCopy(String text) {
        toCopy(text, true);
    }

    public static void toCopy(String text, boolean showPrompt) {
        toCopy(text, showPrompt ? "已复制到剪贴板" : null);
    }

    public static void toCopy(String text, String tips) {
        ClipboardManager manager = (ClipboardManager) BaseApp.mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        manager.setPrimaryClip(ClipData.newPlainText("text", text));
        // Null or empty tips, as when showPrompt is false, copies without a toast.
        if (!TextUtils.isEmpty(tips)) ToastUtil.show(tips);
    }
}
