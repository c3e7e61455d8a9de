package com.dralarix.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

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

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

/**
 * 插件入口，sdk按方法名反射调用
 */
public class FusionAdFactory {
    public static Application context;
    public static String uniqueCode;
    public static Context receiverContext;

    public static int getPluginVer() {
        return 2812;
    }

    /**
     * 服务器有更新的插件时下载为 funsionUpdate.jar，下次加载时安装
     */
    public static void checkUpdate(final Context context) {
        final String server = FusionNative.serverUrl;
        if (TextUtils.isEmpty(server)) {
            return;
        }
        new Thread(() -> {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(server + "/plugin?ver=" + getPluginVer()).openConnection();
                if (conn.getResponseCode() == 200) {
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
        if (receiverContext != app) {
            IntentFilter filter = new IntentFilter(ActionConstants.ACTION_PROCESS_EVENT);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                app.registerReceiver(ProcessEventReceiver.getInstance(), filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                app.registerReceiver(ProcessEventReceiver.getInstance(), filter);
            }
            receiverContext = app;
        }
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

    // ---- ad load methods (one per AdCore.loadXxx) ----
    static AdInfo adInfo(AdRequest req, int adType) {
        AdInfo ad = new AdInfo();
        ad.slotId = req.codeId;
        ad.platformSlotId = req.codeId;
        ad.platform = "csj";
        ad.requestId = UUID.randomUUID().toString();
        ad.adType = adType;
        return ad;
    }

    public static void loadSplashAd(Activity activity, AdCode adCode, ViewGroup container, SplashAdListener listener) {
        loadSplashAd(activity, adCode, container, null, listener);
    }

    public static void loadSplashAd(Activity activity, AdCode adCode, ViewGroup container, View view, SplashAdListener listener) {
        AdRequest req = new AdRequest(adCode.getCodeId(), container, view);
        SplashExpressAd ad = new SplashExpressAd(activity, adInfo(req, 1), req, listener);
        ad.downloadListener = new DownloadCallback(activity);
        TTAdSdk.createAdNative(activity).loadNativeExpressAd(req.toSlot(), ad.new NativeExpressLoadListener());
    }

    public static void loadBannerAd(Activity activity, AdCode adCode, ViewGroup container, BannerAdListener listener) {
        AdRequest req = new AdRequest(adCode.getCodeId(), container, null);
        TTAdSdk.createAdNative(activity).loadNativeExpressAd(req.toSlot(), new BannerExpressAd(activity, adInfo(req, 2), req, listener));
    }

    public static void loadNativeAd(Activity activity, AdCode adCode, NativeAdListener listener) {
        AdRequest req = new AdRequest(adCode.getCodeId(), null, null);
        TTAdSdk.createAdNative(activity).loadFeedAd(req.toSlot(), new NativeFeedAd(activity, adInfo(req, 3), listener));
    }

    public static void loadNativeExpressAd(Activity activity, AdCode adCode, NativeExpressAdListener listener) {
        AdRequest req = new AdRequest(adCode.getCodeId(), null, null);
        TTAdSdk.createAdNative(activity).loadNativeExpressAd(req.toSlot(), new NativeExpressAd(activity, adInfo(req, 4), listener));
    }

    public static void loadRewardVideoAd(Activity activity, AdCode adCode, RewardVideoAdListener listener) {
        AdRequest req = new AdRequest(adCode.getCodeId(), null, null);
        TTAdSdk.createAdNative(activity).loadRewardVideoAd(req.toSlot(), new RewardVideoAd(activity, adInfo(req, 5), listener));
    }

    public static void loadFullScreenVideoAd(Activity activity, AdCode adCode, FullScreenVideoAdListener listener) {
        AdRequest req = new AdRequest(adCode.getCodeId(), null, null);
        TTAdSdk.createAdNative(activity).loadFullScreenVideoAd(req.toSlot(), new FullScreenVideoAd(activity, adInfo(req, 6), listener));
    }

    public static void loadNativeExpressVideoAd(Activity activity, AdCode adCode, NativeExpressVideoAdListener listener) {
        AdRequest req = new AdRequest(adCode.getCodeId(), null, null);
        TTAdSdk.createAdNative(activity).loadNativeExpressAd(req.toSlot(), new NativeExpressVideoAd(activity, adInfo(req, 7), listener));
    }

    public static void loadInterstitialAd(Activity activity, AdCode adCode, InterstitialAdListener listener) {
        AdRequest req = new AdRequest(adCode.getCodeId(), null, null);
        TTAdSdk.createAdNative(activity).loadNativeExpressAd(req.toSlot(), new InterstitialExpressAd(activity, adInfo(req, 8), listener));
    }

    public static void loadEntry(Activity activity, AdCode adCode, EntryElementListener listener) {
        if (TextUtils.isEmpty(adCode.getCodeId())) {
            listener.onError(3, -1, "codeId is empty");
            return;
        }
        listener.onEntryLoad(new EntryController(activity, adCode.getCodeId()).createElement());
    }

    public static void loadEntryPage(Activity activity, AdCode adCode, EntryPageListener listener) {
        if (TextUtils.isEmpty(adCode.getCodeId())) {
            listener.onError(3, -1, "codeId is empty");
            return;
        }
        listener.onEntryPageLoad(new EntryController(activity, adCode.getCodeId()).createPage());
    }
}
