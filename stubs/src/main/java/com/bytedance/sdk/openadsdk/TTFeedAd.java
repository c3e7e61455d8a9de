// Stand-in for the ad network SDK (not served here).
package com.bytedance.sdk.openadsdk;

import android.view.View;

public class TTFeedAd {
    final String title;

    TTFeedAd(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Show fires when the posted task runs, with none of the on-screen exposure check the real SDK
     * makes.
     */
    public void registerViewForInteraction(View view, AdInteractionListener listener) {
        view.setOnClickListener(v -> listener.onAdClicked(v, this));
        view.post(() -> listener.onAdShow(this));
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, TTFeedAd ad);

        void onAdShow(TTFeedAd ad);
    }
}
