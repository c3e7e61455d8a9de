/*
 * Callbacks for AdCore.loadEntry: an error, or the loaded entry view.
 */
package com.dralarix.fusionsdk.ads.entry;

import android.view.View;

public interface EntryElementListener {
    void onError(int type, int code, String msg);

    void onEntryLoad(View entryView);
}
