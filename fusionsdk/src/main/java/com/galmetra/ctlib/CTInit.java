/*
 * Singleton that init fills from the application: it sets BaseApp.mContext, keeps the server
 * address for getServerUrl, and creates the imageCache and downImage folders under the app files
 * folder.
 */
package com.galmetra.ctlib;

import android.content.Context;

import com.galmetra.ctlib.common.BaseApp;

import java.io.File;

public class CTInit {
    private static final CTInit instance = new CTInit();
    private boolean debug;
    private String serverUrl;

    public static CTInit getInstance() {
        return instance;
    }

    public void init(Context app, String serverUrl) {
        // Stores the application context rather than the passed object, so an Activity passed here
        // is not kept.
        BaseApp.mContext = app.getApplicationContext();
        this.serverUrl = serverUrl;
        AppFileManager.imageCache = new File(app.getFilesDir(), "imageCache");
        AppFileManager.downImage = new File(app.getFilesDir(), "downImage");
        AppFileManager.imageCache.mkdirs();
        AppFileManager.downImage.mkdirs();
    }

    public boolean isDebug() {
        return debug;
    }

    public String getServerUrl() {
        return serverUrl;
    }
}
