/*
 * Static entry points that start the ad network, fetch plugin updates, and load each ad kind by
 * wrapping the caller's listener in a per-kind adapter tagged with a fresh AdInfo. The application
 * and unique code are held statically for reporting, and the process-event receiver is registered
 * once per application. Entry elements and entry pages are bridge WebViews pointed at the server's
 * entry path.
 */
package com.dralarix.plugin;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.dralarix.fusionsdk.FusionNative;
import com.dralarix.fusionsdk.IFusionAdSDKListener;
import com.dralarix.fusionsdk.PluginLoader;
import com.dralarix.fusionsdk.ads.banner.BannerAdListener;
import com.dralarix.fusionsdk.ads.entry.EntryElementListener;
import com.dralarix.fusionsdk.ads.entry.EntryPageListener;
import com.dralarix.fusionsdk.ads.interstitial.InterstitialAdListener;
import com.dralarix.fusionsdk.ads.nativ.NativeAdListener;
import com.dralarix.fusionsdk.ads.nativ.NativeExpressAdListener;
import com.dralarix.fusionsdk.ads.rewardvideo.RewardVideoAdListener;
import com.dralarix.fusionsdk.ads.splash.SplashAdListener;
import com.dralarix.fusionsdk.ads.video.FullScreenVideoAdListener;
import com.dralarix.fusionsdk.ads.video.NativeExpressVideoAdListener;
import com.dralarix.fusionsdk.model.AdCode;
import com.galmetra.ctlib.jsbridge.CTWebViewUtils;
import com.galmetra.ctlib.jsbridge.core.CTBridgeWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

// 插件入口，sdk按方法名反射调用
public class FusionAdFactory {
    /**
     * Set by init; read elsewhere, such as by the event dispatcher when reporting.
     */
    public static Application context;
    /**
     * Sent with every event report; null until setUniqueCode is called.
     */
    public static String uniqueCode;
    /**
     * The application the receiver was last registered on; init compares against it to avoid
     * registering twice.
     */
    public static Context receiverContext;

    /**
     * Sent as ver so the server can decide whether a newer plugin exists.
     */
    public static int getPluginVer() {
        return 2812;
    }

    // 服务器有更新的插件时下载为 funsionUpdate.jar，下次加载时安装
    public static void checkUpdate(final Context context) {
        final String server = FusionNative.serverUrl;
        if (TextUtils.isEmpty(server)) {
            return;
        }
        // Runs on its own thread because it does network and file IO.
        new Thread(() -> {
            try {
                // Any response other than 200 leaves the cache untouched.
                HttpURLConnection conn = (HttpURLConnection) new URL(server + "/plugin?ver=" + getPluginVer()).openConnection();
                if (conn.getResponseCode() == 200) {
                    // Writes to a temp name and renames only after the stream is fully copied, so
                    // a partial download never appears under the jar name.
                    File download = new File(PluginLoader.getCacheDir(context), "funsionUpdate.tmp");
                    try (InputStream in = conn.getInputStream(); FileOutputStream fos = new FileOutputStream(download)) {
                        byte[] buffer = new byte[1024];
                        int byteCount;
                        while ((byteCount = in.read(buffer)) != -1) {
                            fos.write(buffer, 0, byteCount);
                        }
                    }
                    download.renameTo(new File(PluginLoader.getCacheDir(context), "funsionUpdate.jar"));
                }
                conn.disconnect();
            } catch (Exception ignore) {
            }
        }).start();
    }

    public static void init(Application app, String appId, IFusionAdSDKListener listener) {
        context = app;
        // Init again with the same application skips registration; a different application
        // registers the receiver again.
        if (receiverContext != app) {
            IntentFilter filter = new IntentFilter(ActionConstants.ACTION_PROCESS_EVENT);
            // Android 13 and later accept an export flag; RECEIVER_NOT_EXPORTED limits the
            // receiver to broadcasts from this app.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                app.registerReceiver(ProcessEventReceiver.getInstance(), filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                app.registerReceiver(ProcessEventReceiver.getInstance(), filter);
            }
            receiverContext = app;
        }
        // The listener, when given, learns the result of the ad network's init; failure is always
        // reported with code -1.
        boolean ready = TTAdSdk.init(app, appId);
        if (listener != null) {
            if (ready) {
                listener.onInitSuccess();
            } else {
                listener.onInitFail(-1, "appId is empty");
            }
        }
    }

    public static void setUniqueCode(String code) {
        uniqueCode = code;
    }

    /**
     * Each request gets its own random request id, the platform slot equals the slot id, and the
     * platform tag is fixed. adType follows the load method: 1 splash, 2 banner, 3 native, 4
     * native express, 5 reward video, 6 full-screen video, 7 native express video, 8 interstitial.
     */
    static AdInfo adInfo(AdCode adCode, int adType) {
        AdInfo ad = new AdInfo();
        ad.slotId = adCode.getCodeId();
        ad.platformSlotId = ad.slotId;
        ad.platform = "csj";
        ad.requestId = UUID.randomUUID().toString();
        ad.adType = adType;
        return ad;
    }

    static AdSlot slot(AdCode adCode) {
        return new AdSlot(adCode.getCodeId());
    }

    /**
     * Called from each adapter's show callback: caches the ad as current, then records the elapsed
     * time.
     */
    static void adShown(Context context, AdInfo ad) {
        AdTimerUtil.cacheCurrentAd(ad);
        AdTimerUtil.recordElapsed(context);
    }

    public static void loadSplashAd(Activity activity, AdCode adCode, ViewGroup container, SplashAdListener listener) {
        // Splash with no skip view.
        loadSplashAd(activity, adCode, container, null, listener);
    }

    public static void loadSplashAd(Activity activity, AdCode adCode, ViewGroup container, View view, SplashAdListener listener) {
        // Only the splash gets a download callback, so its download and install events come back
        // as broadcasts.
        SplashExpressAd ad = new SplashExpressAd(activity, adInfo(adCode, 1), new AdRequest(container, view), listener);
        ad.downloadListener = new DownloadCallback(activity);
        // The load listener is an inner instance bound to this splash ad.
        TTAdSdk.createAdNative(activity).loadNativeExpressAd(slot(adCode), ad.new NativeExpressLoadListener());
    }

    public static void loadBannerAd(Activity activity, AdCode adCode, ViewGroup container, BannerAdListener listener) {
        // BannerExpressAd serves as the load listener and later as the interaction listener.
        TTAdSdk.createAdNative(activity).loadNativeExpressAd(slot(adCode), new BannerExpressAd(adInfo(adCode, 2), container, listener));
    }

    public static void loadNativeAd(Activity activity, AdCode adCode, NativeAdListener listener) {
        TTAdSdk.createAdNative(activity).loadFeedAd(slot(adCode), new NativeFeedAd(activity, adInfo(adCode, 3), listener));
    }

    public static void loadNativeExpressAd(Activity activity, AdCode adCode, NativeExpressAdListener listener) {
        TTAdSdk.createAdNative(activity).loadNativeExpressAd(slot(adCode), new NativeExpressAd(adInfo(adCode, 4), listener));
    }

    public static void loadRewardVideoAd(Activity activity, AdCode adCode, RewardVideoAdListener listener) {
        TTAdSdk.createAdNative(activity).loadRewardVideoAd(slot(adCode), new RewardVideoAd(activity, adInfo(adCode, 5), listener));
    }

    public static void loadFullScreenVideoAd(Activity activity, AdCode adCode, FullScreenVideoAdListener listener) {
        TTAdSdk.createAdNative(activity).loadFullScreenVideoAd(slot(adCode), new FullScreenVideoAd(activity, adInfo(adCode, 6), listener));
    }

    public static void loadNativeExpressVideoAd(Activity activity, AdCode adCode, NativeExpressVideoAdListener listener) {
        TTAdSdk.createAdNative(activity).loadNativeExpressAd(slot(adCode), new NativeExpressVideoAd(adInfo(adCode, 7), listener));
    }

    public static void loadInterstitialAd(Activity activity, AdCode adCode, InterstitialAdListener listener) {
        TTAdSdk.createAdNative(activity).loadNativeExpressAd(slot(adCode), new InterstitialExpressAd(activity, adInfo(adCode, 8), listener));
    }

    public static void loadEntry(Activity activity, AdCode adCode, EntryElementListener listener) {
        // An empty code id fails at once with type 3 and code -1, before any view is made.
        if (TextUtils.isEmpty(adCode.getCodeId())) {
            listener.onError(3, -1, "codeId is empty");
            return;
        }
        // 入口元素：点击时全屏打开入口页，关闭时销毁
        TextView element = new TextView(activity);
        element.setText(adCode.getCodeId());
        element.setOnClickListener(v -> {
            // A new page per click, so closing one dialog never touches another dialog's page.
            WebView page = entryPage(activity, adCode);
            Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            dialog.setContentView(page);
            dialog.setOnDismissListener(d -> CTWebViewUtils.destroyWebView(page));
            dialog.show();
        });
        listener.onEntryLoad(element);
    }

    public static void loadEntryPage(Activity activity, AdCode adCode, EntryPageListener listener) {
        if (TextUtils.isEmpty(adCode.getCodeId())) {
            listener.onError(3, -1, "codeId is empty");
            return;
        }
        // Unlike loadEntry, the page goes straight to the caller, who owns its teardown.
        listener.onEntryPageLoad(entryPage(activity, adCode));
    }

    // 入口页：加载服务器入口地址的桥接WebView
    static WebView entryPage(Activity activity, AdCode adCode) {
        CTBridgeWebView page = new CTBridgeWebView(activity);
        CTWebViewUtils.initWebViewLite(page);
        // Registers the bridge handlers without a progress dialog.
        CTWebViewUtils.initJs(page, page, activity, null);
        // The code id is uri-encoded into the path, so code a/b loads the server url plus
        // /entry/a%2Fb.
        page.loadUrl(FusionNative.serverUrl + "/entry/" + Uri.encode(adCode.getCodeId()));
        return page;
    }
}
