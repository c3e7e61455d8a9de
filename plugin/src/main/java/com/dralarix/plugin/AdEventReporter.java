/*
 * Reports ad events to the server's /event path as form-encoded POSTs built from the ad's fields
 * plus the global app id and unique code. Nothing is sent without a server url, and any failure
 * during sending is swallowed.
 */
package com.dralarix.plugin;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.dralarix.fusionsdk.FusionNative;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// 按发生顺序在后台上报给服务器
public class AdEventReporter {
    /**
     * One worker thread for all reports, so a slow request delays later ones instead of racing
     * them.
     */
    static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public static void reportEvent(Context context, int event, AdInfo ad) {
        final String server = FusionNative.serverUrl;
        // No server configured means the event is dropped.
        if (TextUtils.isEmpty(server)) {
            return;
        }
        // Built on the caller's thread, so the ad's field values at call time are what gets sent,
        // even if the ad changes before the worker runs.
        final String body = new Uri.Builder()
                .appendQueryParameter("event", String.valueOf(event))
                .appendQueryParameter("appId", FusionNative.appId)
                .appendQueryParameter("uniqueCode", FusionAdFactory.uniqueCode)
                .appendQueryParameter("adId", ad.adId)
                .appendQueryParameter("slotId", ad.slotId)
                .appendQueryParameter("platform", ad.platform)
                .appendQueryParameter("platformSlotId", ad.platformSlotId)
                .appendQueryParameter("requestId", ad.requestId)
                .appendQueryParameter("adType", String.valueOf(ad.adType))
                .build().getEncodedQuery();
        EXECUTOR.execute(() -> {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(server + "/event").openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body.getBytes("UTF-8"));
                }
                // Reading the response code completes the request; the response body is never
                // read.
                conn.getResponseCode();
                conn.disconnect();
            } catch (Exception ignore) {
            }
        });
    }
}
