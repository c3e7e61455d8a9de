package com.dralarix.fusionsdk;

import android.app.Activity;
import android.app.Application;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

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

/**
 * 把sdk的调用转给插件 FusionAdFactory 的同名方法
 */
public class AdCore {
    static final String FACTORY = "com.dralarix.plugin.FusionAdFactory";

    public static boolean pluginNotified;

    public static void init(Application context, String appId, String appKey, IFusionAdSDKListener listener) {
        prepare();
        FusionNative.init(context, appId, listener);
        PluginLoader.callPlugin(context, FACTORY, "init",
                new Class[]{Application.class, String.class, IFusionAdSDKListener.class}, context, appId, listener);
    }

    /**
     * 插件还未就绪时，每次调用都重新获得加载插件的重试次数
     */
    public static void prepare() {
        if (!PluginLoader.pluginReady) {
            PluginLoader.loadRetries = 0;
        }
    }

    /**
     * 插件首次调用成功
     */
    public static void notifyPluginReady() {
        if (!pluginNotified) {
            pluginNotified = true;
            Log.i("FusionAdSDK", "plugin ready");
        }
    }

    public static void loadSplashAd(Activity activity, AdCode adCode, ViewGroup container, SplashAdListener listener) {
        prepare();
        PluginLoader.callPlugin(activity, FACTORY, "loadSplashAd",
                new Class[]{Activity.class, AdCode.class, ViewGroup.class, SplashAdListener.class}, activity, adCode, container, listener);
    }

    public static void loadSplashAd(Activity activity, AdCode adCode, ViewGroup container, View view, SplashAdListener listener) {
        prepare();
        PluginLoader.callPlugin(activity, FACTORY, "loadSplashAd",
                new Class[]{Activity.class, AdCode.class, ViewGroup.class, View.class, SplashAdListener.class}, activity, adCode, container, view, listener);
    }

    public static void loadBannerAd(Activity activity, AdCode adCode, ViewGroup container, BannerAdListener listener) {
        prepare();
        PluginLoader.callPlugin(activity, FACTORY, "loadBannerAd",
                new Class[]{Activity.class, AdCode.class, ViewGroup.class, BannerAdListener.class}, activity, adCode, container, listener);
    }

    public static void loadNativeAd(Activity activity, AdCode adCode, NativeAdListener listener) {
        prepare();
        PluginLoader.callPlugin(activity, FACTORY, "loadNativeAd",
                new Class[]{Activity.class, AdCode.class, NativeAdListener.class}, activity, adCode, listener);
    }

    public static void loadNativeExpressAd(Activity activity, AdCode adCode, NativeExpressAdListener listener) {
        prepare();
        PluginLoader.callPlugin(activity, FACTORY, "loadNativeExpressAd",
                new Class[]{Activity.class, AdCode.class, NativeExpressAdListener.class}, activity, adCode, listener);
    }

    public static void loadRewardVideoAd(Activity activity, AdCode adCode, RewardVideoAdListener listener) {
        prepare();
        PluginLoader.callPlugin(activity, FACTORY, "loadRewardVideoAd",
                new Class[]{Activity.class, AdCode.class, RewardVideoAdListener.class}, activity, adCode, listener);
    }

    public static void loadFullScreenVideoAd(Activity activity, AdCode adCode, FullScreenVideoAdListener listener) {
        prepare();
        PluginLoader.callPlugin(activity, FACTORY, "loadFullScreenVideoAd",
                new Class[]{Activity.class, AdCode.class, FullScreenVideoAdListener.class}, activity, adCode, listener);
    }

    public static void loadNativeExpressVideoAd(Activity activity, AdCode adCode, NativeExpressVideoAdListener listener) {
        prepare();
        PluginLoader.callPlugin(activity, FACTORY, "loadNativeExpressVideoAd",
                new Class[]{Activity.class, AdCode.class, NativeExpressVideoAdListener.class}, activity, adCode, listener);
    }

    public static void loadInterstitialAd(Activity activity, AdCode adCode, InterstitialAdListener listener) {
        prepare();
        PluginLoader.callPlugin(activity, FACTORY, "loadInterstitialAd",
                new Class[]{Activity.class, AdCode.class, InterstitialAdListener.class}, activity, adCode, listener);
    }

    public static void loadEntry(Activity activity, AdCode adCode, EntryElementListener listener) {
        prepare();
        PluginLoader.callPlugin(activity, FACTORY, "loadEntry",
                new Class[]{Activity.class, AdCode.class, EntryElementListener.class}, activity, adCode, listener);
    }

    public static void loadEntryPage(Activity activity, AdCode adCode, EntryPageListener listener) {
        prepare();
        PluginLoader.callPlugin(activity, FACTORY, "loadEntryPage",
                new Class[]{Activity.class, AdCode.class, EntryPageListener.class}, activity, adCode, listener);
    }
}
