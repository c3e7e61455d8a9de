/*
 * Broadcasts each event code as an extra of the process-event action.
 */
package com.dralarix.plugin;

import android.content.Context;
import android.content.Intent;

// 下载事件以广播交给 ProcessEventReceiver：2 下载完成，3 安装完成
public class DownloadCallback {
    /**
     * The application context, so broadcasts can still go out after the creating activity is gone.
     */
    public final Context context;

    public DownloadCallback(Context context) {
        this.context = context.getApplicationContext();
    }

    public void onDownloadFinished(long total, String fileName, String appName) {
        send(2);
    }

    public void onInstalled(String fileName, String appName) {
        send(3);
    }

    void send(int state) {
        Intent intent = new Intent(ActionConstants.ACTION_PROCESS_EVENT);
        // Limits delivery to this app's own package.
        intent.setPackage(context.getPackageName());
        intent.putExtra(ExtraKeys.EVENT_CODE, state);
        context.sendBroadcast(intent);
    }
}
