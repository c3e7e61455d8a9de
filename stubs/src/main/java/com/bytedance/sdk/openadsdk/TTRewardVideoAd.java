// Stand-in for the ad network SDK (com.bytedance.sdk.openadsdk), which is not served here.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;

/**
 * 激励视频：展示时立即播完、发放奖励并关闭
 */
public class TTRewardVideoAd {
    final Handler handler;
    RewardAdInteractionListener listener;

    TTRewardVideoAd(Handler handler) {
        this.handler = handler;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        handler.post(() -> {
            listener.onAdShow();
            listener.onVideoComplete();
            listener.onRewardVerify(true);
            listener.onAdClose();
        });
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onVideoComplete();

        void onRewardVerify(boolean verify);

        void onAdClose();
    }
}
