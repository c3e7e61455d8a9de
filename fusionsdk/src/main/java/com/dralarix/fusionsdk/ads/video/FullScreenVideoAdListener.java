/*
 * Callbacks for AdCore.loadFullScreenVideoAd, covering load, caching, show, completion, close and
 * errors.
 */
package com.dralarix.fusionsdk.ads.video;

public interface FullScreenVideoAdListener {
    void onError(int type, int code, String msg);

    void onAdShow();

    void onFullScreenVideoAdLoad();

    void onVideoCached();

    void onVideoComplete();

    void onAdClosed();
}
