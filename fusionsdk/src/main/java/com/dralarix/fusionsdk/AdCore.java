/*
 * Static front for the ad SDK: init and each load method forward to the static method of the same
 * name on the plugin factory class. They go through call, which first runs prepare and then
 * PluginLoader.callPlugin. Every forward passes an explicit array of declared parameter types
 * beside the arguments, and that array must match the plugin method's signature type for type.
 * init is the one method that also records state locally, in FusionNative, before forwarding.
 */
package com.dralarix.fusionsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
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

// 把sdk的调用转给插件 FusionAdFactory 的同名方法
public class AdCore {
    /**
     * Class name looked up in the plugin; every forwarded call targets a static method on it.
     */
    static final String FACTORY = "com.dralarix.plugin.FusionAdFactory";

    /**
     * Set once by notifyPluginReady, so the ready message is logged a single time.
     */
    public static boolean pluginNotified;

    public static void init(Application context, String appId, String appKey, IFusionAdSDKListener listener) {
        // Runs before the plugin call, so FusionNative holds the application, id and server
        // address even if the plugin is not reached.
        FusionNative.init(context, appId, listener);
        call(context, "init", new Class[]{Application.class, String.class, IFusionAdSDKListener.class}, context, appId, listener);
    }

    /**
     * The argument classes are given rather than taken from args, because a lookup by declared
     * signature, like getDeclaredMethod in DirectInvoker, needs Activity.class even when a
     * SplashActivity is passed.
     */
    static void call(Context context, String method, Class[] argClasses, Object... args) {
        prepare();
        PluginLoader.callPlugin(context, FACTORY, method, argClasses, args);
    }

    // 插件还未就绪时，每次调用都重新获得加载插件的重试次数
    public static void prepare() {
        // When the plugin is ready, the retry count is left as it is.
        if (!PluginLoader.pluginReady) {
            PluginLoader.loadRetries = 0;
        }
    }

    public static void notifyPluginReady() {
        if (!pluginNotified) {
            pluginNotified = true;
            Log.i("FusionAdSDK", "plugin ready");
        }
    }

    public static void loadSplashAd(Activity activity, AdCode adCode, ViewGroup container, SplashAdListener listener) {
        call(activity, "loadSplashAd", new Class[]{Activity.class, AdCode.class, ViewGroup.class, SplashAdListener.class},
                activity, adCode, container, listener);
    }

    /**
     * Same plugin method name as the overload above; the extra View.class in the type array
     * selects the plugin's five-parameter overload.
     */
    public static void loadSplashAd(Activity activity, AdCode adCode, ViewGroup container, View view, SplashAdListener listener) {
        call(activity, "loadSplashAd", new Class[]{Activity.class, AdCode.class, ViewGroup.class, View.class, SplashAdListener.class},
                activity, adCode, container, view, listener);
    }

    /**
     * The remaining load methods follow one pattern: method name, type array, and arguments in the
     * same order as the public parameters.
     */
    public static void loadBannerAd(Activity activity, AdCode adCode, ViewGroup container, BannerAdListener listener) {
        call(activity, "loadBannerAd", new Class[]{Activity.class, AdCode.class, ViewGroup.class, BannerAdListener.class},
                activity, adCode, container, listener);
    }

    public static void loadNativeAd(Activity activity, AdCode adCode, NativeAdListener listener) {
        call(activity, "loadNativeAd", new Class[]{Activity.class, AdCode.class, NativeAdListener.class},
                activity, adCode, listener);
    }

    public static void loadNativeExpressAd(Activity activity, AdCode adCode, NativeExpressAdListener listener) {
        call(activity, "loadNativeExpressAd", new Class[]{Activity.class, AdCode.class, NativeExpressAdListener.class},
                activity, adCode, listener);
    }

    public static void loadRewardVideoAd(Activity activity, AdCode adCode, RewardVideoAdListener listener) {
        call(activity, "loadRewardVideoAd", new Class[]{Activity.class, AdCode.class, RewardVideoAdListener.class},
                activity, adCode, listener);
    }

    public static void loadFullScreenVideoAd(Activity activity, AdCode adCode, FullScreenVideoAdListener listener) {
        call(activity, "loadFullScreenVideoAd", new Class[]{Activity.class, AdCode.class, FullScreenVideoAdListener.class},
                activity, adCode, listener);
    }

    public static void loadNativeExpressVideoAd(Activity activity, AdCode adCode, NativeExpressVideoAdListener listener) {
        call(activity, "loadNativeExpressVideoAd", new Class[]{Activity.class, AdCode.class, NativeExpressVideoAdListener.class},
                activity, adCode, listener);
    }

    public static void loadInterstitialAd(Activity activity, AdCode adCode, InterstitialAdListener listener) {
        call(activity, "loadInterstitialAd", new Class[]{Activity.class, AdCode.class, InterstitialAdListener.class},
                activity, adCode, listener);
    }

    public static void loadEntry(Activity activity, AdCode adCode, EntryElementListener listener) {
        call(activity, "loadEntry", new Class[]{Activity.class, AdCode.class, EntryElementListener.class},
                activity, adCode, listener);
    }

    public static void loadEntryPage(Activity activity, AdCode adCode, EntryPageListener listener) {
        call(activity, "loadEntryPage", new Class[]{Activity.class, AdCode.class, EntryPageListener.class},
                activity, adCode, listener);
    }
}
