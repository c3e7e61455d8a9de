/*
 * Main-thread handler that turns message code 3 into an ad state report, taking the state from
 * arg1; other codes are ignored.
 */
package com.dralarix.plugin;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class EventDispatcher {
    public static EventDispatcher instance;

    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 3) {
                AdTimerUtil.reportAdState(FusionAdFactory.context, msg.arg1);
            }
        }
    };
}
