package com.dralarix.plugin;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.dralarix.fusionsdk.ads.banner.BannerAdListener;

import java.util.List;

/**
 * 横幅：渲染好后放进app的容器
 */
public class BannerExpressAd implements TTAdNative.NativeExpressAdListener, TTNativeExpressAd.ExpressAdInteractionListener {
    public Activity context;
    public AdInfo adInfo;
    public AdRequest request;
    public BannerAdListener listener;
    public TTNativeExpressAd expressAd;

    public BannerExpressAd(Activity context, AdInfo ad, AdRequest req, BannerAdListener listener) {
        this.context = context;
        this.adInfo = ad;
        this.request = req;
        this.listener = listener;
    }

    @Override
    public void onError(int code, String msg) {
        listener.onError(3, code, msg);
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        if (ads == null || ads.isEmpty()) {
            onError(-1005003001, "ads is empty");
            return;
        }
        expressAd = ads.get(0);
        expressAd.setExpressInteractionListener(this);
        expressAd.render();
    }

    @Override
    public void onAdClicked(View view, int type) {
        listener.onAdClicked();
    }

    @Override
    public void onAdShow(View view, int type) {
        AdTimerUtil.cacheCurrentAd(adInfo);
        AdTimerUtil.recordElapsed(context);
        listener.onAdShow();
    }

    @Override
    public void onRenderFail(View view, String msg, int code) {
        listener.onError(3, code, "render fail " + msg);
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
        request.container.removeAllViews();
        request.container.addView(view);
        listener.onBannerAdLoad(view);
    }
}
