package com.dralarix.plugin;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.dralarix.fusionsdk.FusionNative;
import com.galmetra.ctlib.jsbridge.CTWebViewUtils;
import com.galmetra.ctlib.jsbridge.core.CTBridgeWebView;

/**
 * 入口元素与入口页：入口页是加载服务器入口地址的桥接WebView
 */
public class EntryController {
    public final Activity activity;
    public final String codeId;

    public EntryController(Activity activity, String codeId) {
        this.activity = activity;
        this.codeId = codeId;
    }

    public CTBridgeWebView createPage() {
        CTBridgeWebView page = new CTBridgeWebView(activity);
        CTWebViewUtils.initWebViewLite(page);
        CTWebViewUtils.initJs(page, page, activity, null);
        page.loadUrl(FusionNative.serverUrl + "/entry/" + Uri.encode(codeId));
        return page;
    }

    /**
     * 点击时全屏打开入口页，关闭时销毁
     */
    public View createElement() {
        TextView element = new TextView(activity);
        element.setText(codeId);
        element.setOnClickListener(v -> {
            CTBridgeWebView page = createPage();
            Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            dialog.setContentView(page);
            dialog.setOnDismissListener(d -> CTWebViewUtils.destroyWebView(page));
            dialog.show();
        });
        return element;
    }
}
