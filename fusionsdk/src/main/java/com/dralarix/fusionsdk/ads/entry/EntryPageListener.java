/*
 * Callbacks for AdCore.loadEntryPage: an error, or the loaded page as a WebView.
 */
package com.dralarix.fusionsdk.ads.entry;

import android.webkit.WebView;

public interface EntryPageListener {
    void onError(int type, int code, String msg);

    void onEntryPageLoad(WebView entryPage);
}
