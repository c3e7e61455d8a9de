/*
 * Callbacks for a banner load, passed by AdCore.loadBannerAd to the plugin; onBannerAdLoad
 * delivers the banner view.
 */
package com.dralarix.fusionsdk.ads.banner;

import android.view.View;

public interface BannerAdListener {
    void onError(int type, int code, String msg);

    void onAdClicked();

    void onAdShow();

    void onBannerAdLoad(View bannerView);
}
