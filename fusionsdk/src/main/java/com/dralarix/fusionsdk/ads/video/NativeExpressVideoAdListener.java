/*
 * Callbacks for AdCore.loadNativeExpressVideoAd; besides the general onError, playback failures
 * arrive separately through onVideoError with their own code and message.
 */
package com.dralarix.fusionsdk.ads.video;

import android.view.View;

import java.util.List;

public interface NativeExpressVideoAdListener {
    void onError(int type, int code, String msg);

    void onAdClicked();

    void onAdShow();

    void onNativeExpressVideoAdLoad(List<View> adViews);

    void onVideoComplete();

    void onVideoError(int code, String msg);
}
