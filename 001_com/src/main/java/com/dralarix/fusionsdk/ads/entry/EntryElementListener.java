package com.dralarix.fusionsdk.ads.entry;

import android.view.View;

public interface EntryElementListener {
    void onError(int type, int code, String msg);

    /**
     * @param entryView 入口元素，点击打开入口页
     */
    void onEntryLoad(View entryView);
}
