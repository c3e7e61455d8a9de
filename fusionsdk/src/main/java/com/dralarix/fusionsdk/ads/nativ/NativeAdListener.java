/*
 * Callbacks for AdCore.loadNativeAd; a successful load hands over a list of ad views.
 */
package com.dralarix.fusionsdk.ads.nativ;

import android.view.View;

import java.util.List;

public interface NativeAdListener {
    void onError(int type, int code, String msg);

    void onAdClicked();

    void onAdShow();

    void onNativeAdLoad(List<View> adViews);
}
