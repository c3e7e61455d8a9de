/*
 * Callbacks for AdCore.loadSplashAd; SplashActivity implements it and finishes on onAdClosed.
 */
package com.dralarix.fusionsdk.ads.splash;

public interface SplashAdListener {
    void onError(int type, int code, String msg);

    void onAdClicked();

    void onAdShow();

    void onSplashAdLoad(Object splashAd);

    void onAdClosed();
}
