package com.dralarix.plugin;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.dralarix.fusionsdk.ads.video.FullScreenVideoAdListener;

/**
 * 全屏视频：视频缓存好后立即播放
 */
public class FullScreenVideoAd implements TTAdNative.FullScreenVideoAdListener, TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
    public Activity context;
    public AdInfo adInfo;
    public FullScreenVideoAdListener listener;
    public TTFullScreenVideoAd videoAd;

    public FullScreenVideoAd(Activity context, AdInfo ad, FullScreenVideoAdListener listener) {
        this.context = context;
        this.adInfo = ad;
        this.listener = listener;
    }

    @Override
    public void onError(int code, String msg) {
        listener.onError(3, code, msg);
    }

    @Override
    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
        videoAd = ad;
        ad.setFullScreenVideoAdInteractionListener(this);
        listener.onFullScreenVideoAdLoad();
    }

    @Override
    public void onFullScreenVideoCached() {
        listener.onVideoCached();
        videoAd.showFullScreenVideoAd(context);
    }

    @Override
    public void onAdShow() {
        AdTimerUtil.cacheCurrentAd(adInfo);
        AdTimerUtil.recordElapsed(context);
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
