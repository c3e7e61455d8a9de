/*
 * Bridges one express interstitial from the ad network SDK to the app's InterstitialAdListener.
 * The load callback keeps the first ad, makes this object its interaction listener and starts
 * rendering. A successful render tells the app the ad loaded and then shows it at once on the
 * stored Activity. Load and render errors both reach onError with 3 as the first argument, and
 * each show is also passed to FusionAdFactory.adShown.
 */
package com.dralarix.plugin;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.dralarix.fusionsdk.ads.interstitial.InterstitialAdListener;

import java.util.List;

public class InterstitialExpressAd implements TTAdNative.NativeExpressAdListener, TTNativeExpressAd.AdInteractionListener {
    Activity context;
    AdInfo adInfo;
    InterstitialAdListener listener;
    /**
     * Set by onNativeExpressAdLoad and used by onRenderSuccess, so a render result must follow a
     * load.
     */
    TTNativeExpressAd expressAd;

    InterstitialExpressAd(Activity context, AdInfo ad, InterstitialAdListener listener) {
        this.context = context;
        this.adInfo = ad;
        this.listener = listener;
    }

    @Override
    public void onError(int code, String msg) {
        listener.onError(3, code, msg);
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        if (ads == null || ads.isEmpty()) {
            onError(-1005003001, "ads is empty");
            return;
        }
        // Only the first ad is kept; any others in the list are never rendered or shown.
        expressAd = ads.get(0);
        expressAd.setExpressInteractionListener(this);
        expressAd.render();
    }

    @Override
    public void onAdClicked(View view, int type) {
        listener.onAdClicked();
    }

    @Override
    public void onAdShow(View view, int type) {
        FusionAdFactory.adShown(context, adInfo);
        listener.onAdShow();
    }

    @Override
    public void onRenderFail(View view, String msg, int code) {
        listener.onError(3, code, "render fail " + msg);
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
        // The app hears onInterstitialAdLoad only after rendering succeeds, so a render failure
        // gives onError and never a load.
        listener.onInterstitialAdLoad();
        expressAd.showInteractionExpressAd(context);
    }

    @Override
    public void onAdDismiss() {
        listener.onAdClosed();
    }
}
