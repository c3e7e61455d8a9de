/*
 * Exposes FusionAdView to React Native as "FusionAdView" and turns its splashId and bannerId props
 * into splash and banner loads. The loads go through one lazily created FusionAdSdk that all views
 * of this manager share.
 */
package com.rn.fusion.view;

import androidx.annotation.NonNull;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.rn.fusion.FusionAdSdk;

public class FusionAdViewManager extends SimpleViewManager<FusionAdView> {
    private FusionAdSdk adLoader;

    private void checkFusionAdLoader() {
        // Built on the first prop set, using whatever FusionAdSdk.reactContext holds at that
        // moment.
        if (adLoader == null) {
            adLoader = new FusionAdSdk(FusionAdSdk.reactContext);
        }
    }

    @NonNull
    @Override
    protected FusionAdView createViewInstance(@NonNull ThemedReactContext reactContext) {
        return new FusionAdView(reactContext);
    }

    @ReactProp(name = "splashId")
    public void loadSplash(FusionAdView view, String id) {
        checkFusionAdLoader();
        adLoader.loadSplashAd(view, id);
    }

    @ReactProp(name = "bannerId")
    public void loadBanner(FusionAdView view, String id) {
        checkFusionAdLoader();
        adLoader.loadBannerAd(view, id);
    }

    @NonNull
    @Override
    public String getName() {
        return "FusionAdView";
    }
}
