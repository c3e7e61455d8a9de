/*
 * Turns each feed ad from the SDK into a TextView showing the ad's title and registers it with the
 * SDK for clicks and shows. It then hands the whole list to the app's NativeAdListener at once.
 * Clicks and shows come back through this object, and a show also goes to FusionAdFactory.adShown
 * with the stored Activity.
 */
package com.dralarix.plugin;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.dralarix.fusionsdk.ads.nativ.NativeAdListener;

import java.util.ArrayList;
import java.util.List;

public class NativeFeedAd implements TTAdNative.FeedAdListener, TTFeedAd.AdInteractionListener {
    Activity context;
    AdInfo adInfo;
    NativeAdListener listener;

    NativeFeedAd(Activity context, AdInfo ad, NativeAdListener listener) {
        this.context = context;
        this.adInfo = ad;
        this.listener = listener;
    }

    @Override
    public void onError(int code, String msg) {
        listener.onError(3, code, msg);
    }

    @Override
    public void onFeedAdLoad(List<TTFeedAd> ads) {
        List<View> views = new ArrayList<>();
        // There is no empty check here, unlike the express classes: an empty list reaches the app
        // as an empty onNativeAdLoad.
        for (TTFeedAd ad : ads) {
            TextView view = new TextView(context);
            view.setText(ad.getTitle());
            // Registered before the app gets the view, so its click and show events are already
            // tied to this object.
            ad.registerViewForInteraction(view, this);
            views.add(view);
        }
        listener.onNativeAdLoad(views);
    }

    @Override
    public void onAdClicked(View view, TTFeedAd ad) {
        listener.onAdClicked();
    }

    @Override
    public void onAdShow(TTFeedAd ad) {
        FusionAdFactory.adShown(context, adInfo);
        listener.onAdShow();
    }
}
