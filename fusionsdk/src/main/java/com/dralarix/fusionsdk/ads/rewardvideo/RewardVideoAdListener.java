/*
 * Callbacks for AdCore.loadRewardVideoAd, from load and caching through completion and close;
 * onReward carries a verify flag.
 */
package com.dralarix.fusionsdk.ads.rewardvideo;

public interface RewardVideoAdListener {
    void onError(int type, int code, String msg);

    void onAdShow();

    void onRewardVideoAdLoad();

    void onVideoCached();

    void onVideoComplete();

    void onReward(boolean verify);

    void onAdClosed();
}
