/*
 * Callbacks for AdCore.loadInterstitialAd covering load, show, click, close and errors; the load
 * callback carries no object.
 */
package com.dralarix.fusionsdk.ads.interstitial;

public interface InterstitialAdListener {
    void onError(int type, int code, String msg);

    void onAdClicked();

    void onAdShow();

    void onInterstitialAdLoad();

    void onAdClosed();
}
