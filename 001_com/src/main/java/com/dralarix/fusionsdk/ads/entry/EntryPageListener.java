package com.dralarix.fusionsdk.ads.entry;

import android.webkit.WebView;

public interface EntryPageListener {
    void onError(int type, int code, String msg);

    /**
     * @param entryPage 已加载入口页的桥接WebView
     */
    void onEntryPageLoad(WebView entryPage);
}
