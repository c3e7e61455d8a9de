/*
 * Handles one banner load: renders the first ad of the returned list and, on render success, makes
 * it the container's only child before reporting the load. Show events record the ad through the
 * factory before the listener hears of them, and every forwarded error carries type 3.
 */
package com.dralarix.plugin;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.dralarix.fusionsdk.ads.banner.BannerAdListener;

import java.util.List;

public class BannerExpressAd implements TTAdNative.NativeExpressAdListener, TTNativeExpressAd.ExpressAdInteractionListener {
    AdInfo adInfo;
    ViewGroup container;
    BannerAdListener listener;

    BannerExpressAd(AdInfo ad, ViewGroup container, BannerAdListener listener) {
        this.adInfo = ad;
        this.container = container;
        this.listener = listener;
    }

    @Override
    public void onError(int code, String msg) {
        listener.onError(3, code, msg);
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        if (ads == null || ads.isEmpty()) {
            // A null or empty list becomes an error with a fixed code instead of a load.
            onError(-1005003001, "ads is empty");
            return;
        }
        // Only the first ad is used; any others are never rendered.
        ads.get(0).setExpressInteractionListener(this);
        ads.get(0).render();
    }

    @Override
    public void onAdClicked(View view, int type) {
        listener.onAdClicked();
    }

    @Override
    public void onAdShow(View view, int type) {
        FusionAdFactory.adShown(view.getContext(), adInfo);
        listener.onAdShow();
    }

    @Override
    public void onRenderFail(View view, String msg, int code) {
        listener.onError(3, code, "render fail " + msg);
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
        // Earlier content is cleared so repeated loads do not stack views.
        container.removeAllViews();
        container.addView(view);
        listener.onBannerAdLoad(view);
    }
}
