// Stand-in for the ad network SDK (com.bytedance.sdk.openadsdk), which is not served here.
package com.bytedance.sdk.openadsdk;

import android.view.View;

// 自渲染广告，标题是广告位id；注册的视图挂到窗口上即展示
public class TTFeedAd {
    final String title;

    TTFeedAd(AdSlot slot) {
        title = slot.getCodeId();
    }

    public String getTitle() {
        return title;
    }

    public void registerViewForInteraction(View view, AdInteractionListener listener) {
        view.setOnClickListener(v -> listener.onAdClicked(v, this));
        view.post(() -> listener.onAdShow(this));
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, TTFeedAd ad);

        void onAdShow(TTFeedAd ad);
    }
}
