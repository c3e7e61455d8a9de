package com.galmetra.ctlib;

import android.content.Context;

import com.galmetra.ctlib.common.BaseApp;

import java.io.File;

/**
 * ctlib 初始化：保存 Context、建图片目录、记下服务器地址
 */
public class CTInit {
    private static final CTInit instance = new CTInit();
    private boolean debug;
    private String serverUrl;

    public static CTInit getInstance() {
        return instance;
    }

    public void init(Context app, String serverUrl) {
        BaseApp.mContext = app.getApplicationContext();
        this.serverUrl = serverUrl;
        File root = app.getExternalFilesDir(null);
        if (root == null) root = app.getFilesDir();
        AppFileManager.imageCache = new File(root, "imageCache");
        AppFileManager.downImage = new File(root, "downImage");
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
