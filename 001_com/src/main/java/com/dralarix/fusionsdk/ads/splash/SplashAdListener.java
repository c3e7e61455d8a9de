package com.dralarix.fusionsdk.ads.splash;

public interface SplashAdListener {
    void onError(int type, int code, String msg);

    void onAdClicked();

    void onAdShow();

    /**
     * @param splashAd 已渲染的开屏广告
     */
    void onSplashAdLoad(Object splashAd);

    void onAdClosed();
}
