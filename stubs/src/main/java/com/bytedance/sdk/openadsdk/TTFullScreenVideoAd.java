// Stand-in for the ad network SDK (com.bytedance.sdk.openadsdk), which is not served here.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;

/**
 * 全屏视频：展示时立即播完并关闭
 */
public class TTFullScreenVideoAd {
    final Handler handler;
    FullScreenVideoAdInteractionListener listener;

    TTFullScreenVideoAd(Handler handler) {
        this.handler = handler;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        handler.post(() -> {
            listener.onAdShow();
            listener.onVideoComplete();
            listener.onAdClose();
        });
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onVideoComplete();

        void onAdClose();
    }
}
