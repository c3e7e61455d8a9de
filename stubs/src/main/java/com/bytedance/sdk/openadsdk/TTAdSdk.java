// Stand-in for the ad network SDK (not served here).
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.text.TextUtils;

public class TTAdSdk {
    public static boolean init(Context context, String appId) {
        return !TextUtils.isEmpty(appId);
    }

    public static TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
