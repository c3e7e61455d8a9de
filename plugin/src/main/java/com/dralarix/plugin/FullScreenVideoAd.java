/*
 * Bridges one full-screen video load to the caller's listener: keeps the loaded ad, shows it
 * itself once the video is cached, and forwards show, completion and close. Show is recorded
 * through the factory before the listener is told.
 */
package com.dralarix.plugin;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.dralarix.fusionsdk.ads.video.FullScreenVideoAdListener;

public class FullScreenVideoAd implements TTAdNative.FullScreenVideoAdListener, TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
    Activity context;
    AdInfo adInfo;
    FullScreenVideoAdListener listener;
    TTFullScreenVideoAd videoAd;

    FullScreenVideoAd(Activity context, AdInfo ad, FullScreenVideoAdListener listener) {
        this.context = context;
        this.adInfo = ad;
        this.listener = listener;
    }

    @Override
    public void onError(int code, String msg) {
        // Errors carry type 3 like the other ad adapters.
        listener.onError(3, code, msg);
    }

    @Override
    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
        // Kept because showing happens later, in the cached callback.
        videoAd = ad;
        ad.setFullScreenVideoAdInteractionListener(this);
        listener.onFullScreenVideoAdLoad();
    }

    @Override
    public void onFullScreenVideoCached() {
        listener.onVideoCached();
        // Relies on load having stored videoAd before caching is reported.
        videoAd.showFullScreenVideoAd(context);
    }

    @Override
    public void onAdShow() {
        FusionAdFactory.adShown(context, adInfo);
        listener.onAdShow();
    }

    @Override
    public void onVideoComplete() {
        listener.onVideoComplete();
    }

    @Override
    public void onAdClose() {
        listener.onAdClosed();
    }
}
