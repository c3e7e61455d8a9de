/*
 * React Native module named FusionAdSdk that loads splash and banner ads into a FusionAdView
 * through the ad SDK and forwards each listener callback to JavaScript as an event. The context
 * given to the most recently constructed instance is kept statically, and the listener sends
 * through it, so events go to whichever context was created last.
 */
package com.rn.fusion;

import android.view.View;

import androidx.annotation.NonNull;

import com.dralarix.fusionsdk.FusionAdSDK;
import com.dralarix.fusionsdk.ads.banner.BannerAdListener;
import com.dralarix.fusionsdk.ads.splash.SplashAdListener;
import com.dralarix.fusionsdk.model.AdCode;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.rn.fusion.utils.CallConstants;
import com.rn.fusion.utils.EventUtils;
import com.rn.fusion.view.FusionAdView;

public class FusionAdSdk extends ReactContextBaseJavaModule {
    /**
     * Overwritten by each construction; read by AdEvents and by both load methods to find the
     * current activity.
     */
    public static ReactApplicationContext reactContext;

    public FusionAdSdk(ReactApplicationContext context) {
        super(context);
        reactContext = context;
    }

    @NonNull
    @Override
    public String getName() {
        return "FusionAdSdk";
    }

    /**
     * Needs an activity in front, since the current activity is what the SDK receives.
     */
    public void loadSplashAd(FusionAdView view, String id) {
        FusionAdSDK.loadSplashAd(reactContext.getCurrentActivity(), new AdCode(id), view, new AdEvents());
    }

    public void loadBannerAd(FusionAdView view, String id) {
        FusionAdSDK.loadBannerAd(reactContext.getCurrentActivity(), new AdCode(id), view, new AdEvents());
    }

    /**
     * One listener class serves both ad kinds; splash and banner loads both map to the same
     * onAdLoad event, so script cannot tell them apart by name.
     */
    static class AdEvents implements SplashAdListener, BannerAdListener {
        @Override
        public void onError(int type, int code, String msg) {
            // The error event carries message then code; the type argument is dropped.
            EventUtils.sendEvent(reactContext, CallConstants.onAdError, msg, code);
        }

        @Override
        public void onAdClicked() {
            EventUtils.sendEvent(reactContext, CallConstants.onAdClick);
        }

        @Override
        public void onAdShow() {
            EventUtils.sendEvent(reactContext, CallConstants.onAdShow);
        }

        @Override
        public void onSplashAdLoad(Object splashAd) {
            EventUtils.sendEvent(reactContext, CallConstants.onAdLoad);
        }

        @Override
        public void onBannerAdLoad(View bannerView) {
            EventUtils.sendEvent(reactContext, CallConstants.onAdLoad);
        }

        @Override
        public void onAdClosed() {
            EventUtils.sendEvent(reactContext, CallConstants.onAdClosed);
        }
    }
}
