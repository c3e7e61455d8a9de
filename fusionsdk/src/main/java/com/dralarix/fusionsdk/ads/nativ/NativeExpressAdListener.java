/*
 * Callbacks for AdCore.loadNativeExpressAd; a successful load hands over a list of ad views, plus
 * show and click events.
 */
package com.dralarix.fusionsdk.ads.nativ;

import android.view.View;

import java.util.List;

public interface NativeExpressAdListener {
    void onError(int type, int code, String msg);

    void onAdClicked();

    void onAdShow();

    void onNativeExpressAdLoad(List<View> adViews);
}
