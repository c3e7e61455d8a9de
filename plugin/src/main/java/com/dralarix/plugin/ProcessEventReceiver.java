/*
 * Receives the process-event broadcast and passes its integer event code to the shared
 * EventDispatcher handler as message 3, after removing any pending message 5. The receiver and the
 * dispatcher are both created lazily and held in static fields.
 */
package com.dralarix.plugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

public class ProcessEventReceiver extends BroadcastReceiver implements ActionConstants {

    public static ProcessEventReceiver instance;

    public static ProcessEventReceiver getInstance() {
        if (instance == null) {
            instance = new ProcessEventReceiver();
        }
        return instance;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            if (action != null && context != null) {
                if (ACTION_PROCESS_EVENT.equals(action)) {
                    String key = ExtraKeys.EVENT_CODE;
                    if (intent.hasExtra(key)) {
                        // hasExtra has already confirmed the key, but an extra stored under
                        // another type still yields the default of -1.
                        int state = intent.getIntExtra(key, -1);
                        if (EventDispatcher.instance == null) {
                            EventDispatcher.instance = new EventDispatcher();
                        }
                        EventDispatcher dispatcher = EventDispatcher.instance;
                        // Removing it before queuing message 3 means a pending message 5 does not
                        // run after this event arrives.
                        dispatcher.handler.removeMessages(5);
                        // The event code travels as arg1, and arg2 is fixed at 0.
                        Message.obtain(dispatcher.handler, 3, state, 0).sendToTarget();
                    }
                }
            }
        }
    }
}
