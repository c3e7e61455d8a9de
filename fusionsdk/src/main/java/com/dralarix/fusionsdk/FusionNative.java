/*
 * Holds process-wide SDK state set by init (application, app id, server address) and passes the
 * application and address on to CTInit. It also offers a permission request that asks only for
 * those permissions in PERMISSIONS not yet granted.
 */
package com.dralarix.fusionsdk;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.galmetra.ctlib.CTInit;

import java.util.ArrayList;
import java.util.List;

public class FusionNative {
    // 服务器地址的设置项，init时读取
    public static final String SERVER_PROPERTY = "fusion.server";
    public static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static Application context;
    public static String appId;
    public static String serverUrl;

    public static void init(Application application, String id, IFusionAdSDKListener listener) {
        context = application;
        appId = id;
        // Reads the property at init time; when it is unset, the address is the empty string.
        serverUrl = System.getProperty(SERVER_PROPERTY, "");
        CTInit.getInstance().init(application, serverUrl);
    }

    public static void requestPermissionIfNecessary(Context context) {
        // Returns without asking for non-Activity contexts and below API 23, where runtime
        // permission requests do not exist.
        if (!(context instanceof Activity) || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        List<String> missing = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            ((Activity) context).requestPermissions(missing.toArray(new String[0]), 2812);
        }
    }
}
