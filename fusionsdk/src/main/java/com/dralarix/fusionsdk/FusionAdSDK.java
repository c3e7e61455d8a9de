/*
 * Static entry point for host apps that keeps no state of its own and passes each call on to
 * AdCore, FusionNative or PluginLoader. The appKey forms of init hand everything to AdCore.init,
 * and the three-argument form passes a null listener. The appId-only form first prepares AdCore,
 * then initialises FusionNative, then calls init on the plugin factory class by reflection. Each
 * ad loader passes its activity, AdCode, container and listener straight through, so results come
 * back only through the listener it was given.
 */
package com.dralarix.fusionsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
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

public class FusionAdSDK {

    /**
     * PluginLoader.loadPlugin keeps a plugin only when its getPluginVer result is at least this
     * same number, 2812, so raising one value without the other changes which plugins are
     * accepted.
     */
    public static int getSdkVersion() {
        return 2812;
    }

    /**
     * 初始化sdk
     */
    public static void init(Application context, String appId, String appKey) {
        AdCore.init(context, appId, appKey, null);
    }

    /**
     * 初始化sdk
     */
    public static void init(Application context, String appId, String appKey, IFusionAdSDKListener listener){
        AdCore.init(context,appId,appKey,listener);
    }

    /**
     * 初始化sdk并通知插件
     */
    public static void init(Application context, String appId) {
        // AdCore.prepare runs before the plugin is reached, as in setUniqueCode, so both
        // plugin-bound entry points do the same preparation first.
        AdCore.prepare();
        FusionNative.init(context, appId, null);
        // The Class array must match the plugin method's declared parameter types exactly, because
        // PluginLoader finds it with getDeclaredMethod. The listener slot is typed
        // IFusionAdSDKListener but passed as null. Plugin errors are swallowed, so this returns
        // normally whether or not the plugin ran.
        PluginLoader.callPlugin(context, "com.dralarix.plugin.FusionAdFactory", "init",
                new Class[]{Application.class, String.class, IFusionAdSDKListener.class}, context, appId, null);
    }

    /**
     * 设置用户唯一标识码
     */
    public static void setUniqueCode(Context context, final String uniqueCode) {
        AdCore.prepare();
        // Only String.class is declared, so the plugin's setUniqueCode must take exactly one
        // String; the context is used to find and load the plugin and is not handed to it.
        PluginLoader.callPlugin(context, "com.dralarix.plugin.FusionAdFactory", "setUniqueCode", new Class[]{String.class}, uniqueCode);
    }

    public static void loadSplashAd(Activity activity, final AdCode adCode, ViewGroup container, SplashAdListener listener) {
        AdCore.loadSplashAd(activity,adCode,container,listener);

    }

    /**
     * Same as the four-argument overload but also hands an extra View to AdCore, which decides how
     * it is used.
     */
    public static void loadSplashAd(Activity activity, final AdCode adCode, ViewGroup container, View view, SplashAdListener listener) {
        AdCore.loadSplashAd(activity,adCode,container,view,listener);
    }


    /**
     * @param container 广告父容器
     */
    public static void loadBannerAd(Activity activity, final AdCode adCode, ViewGroup container, BannerAdListener listener) {
        AdCore.loadBannerAd(activity,adCode,container,listener);
    }



    public static void loadNativeAd(Activity activity, final AdCode adCode, NativeAdListener listener) {
        AdCore.loadNativeAd(activity,adCode,listener);
    }

    public static void loadNativeExpressAd(Activity activity, final AdCode adCode, NativeExpressAdListener listener) {
        AdCore.loadNativeExpressAd(activity,adCode,listener);
    }


    public static void loadRewardVideoAd(Activity activity, final AdCode adCode, RewardVideoAdListener listener) {
        AdCore.loadRewardVideoAd(activity,adCode,listener);
    }

    public static void loadFullScreenVideoAd(Activity activity, final AdCode adCode, FullScreenVideoAdListener listener) {
        AdCore.loadFullScreenVideoAd(activity,adCode,listener);
    }

    public static void loadNativeExpressVideoAd(Activity activity, final AdCode adCode, NativeExpressVideoAdListener listener) {
        AdCore.loadNativeExpressVideoAd(activity,adCode,listener);
    }

    public static void loadInterstitialAd(Activity activity,final AdCode adCode, InterstitialAdListener listener) {
        AdCore.loadInterstitialAd(activity,adCode,listener);
    }

    /**
     * 申请运行时权限
     */
    public static void requestPermissionIfNecessary(Context context) {

        // Unlike the ad loaders, this goes to FusionNative instead of AdCore and accepts any
        // Context rather than an Activity.
        FusionNative.requestPermissionIfNecessary(context);
    }

    public static void loadEntry(Activity activity, AdCode adCode, EntryElementListener entryElementListener) {
        AdCore.loadEntry(activity,adCode,entryElementListener);
    }

    public static void loadEntryPage(Activity activity, AdCode adCode, EntryPageListener entryPageListener) {
        AdCore.loadEntryPage(activity,adCode,entryPageListener);
    }
}
