/*
 * Drives one reward video from load to close for the app's RewardVideoAdListener. The load
 * callback keeps the ad, registers this object for its events and reports the load. When the SDK
 * says the video is cached, the app is told and the ad is shown at once on the stored Activity.
 * Show, completion, reward verification and close are forwarded, and a show also goes to
 * FusionAdFactory.adShown.
 */
package com.dralarix.plugin;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.dralarix.fusionsdk.ads.rewardvideo.RewardVideoAdListener;

public class RewardVideoAd implements TTAdNative.RewardVideoAdListener, TTRewardVideoAd.RewardAdInteractionListener {
    Activity context;
    AdInfo adInfo;
    RewardVideoAdListener listener;
    TTRewardVideoAd videoAd;

    RewardVideoAd(Activity context, AdInfo ad, RewardVideoAdListener listener) {
        this.context = context;
        this.adInfo = ad;
        this.listener = listener;
    }

    @Override
    public void onError(int code, String msg) {
        listener.onError(3, code, msg);
    }

    @Override
    public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
        videoAd = ad;
        ad.setRewardAdInteractionListener(this);
        listener.onRewardVideoAdLoad();
    }

    @Override
    public void onRewardVideoCached() {
        listener.onVideoCached();
        // Shown as soon as it is cached, using videoAd from onRewardVideoAdLoad, so the load
        // callback must come first.
        videoAd.showRewardVideoAd(context);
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
    public void onRewardVerify(boolean verify) {
        // The verify flag goes to the app unchanged, false included.
        listener.onReward(verify);
    }

    @Override
    public void onAdClose() {
        listener.onAdClosed();
    }
}
