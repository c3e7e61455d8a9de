/*
 * Renders every express feed ad the SDK returns and passes the views that rendered to the app's
 * NativeExpressAdListener in one call. onNativeExpressAdLoad sets pending to the list size and
 * starts each render with this object as listener. Each render success or failure then goes
 * through rendered(), which counts down. Shows and clicks pass straight through, and a show also
 * goes to FusionAdFactory.adShown.
 */
package com.dralarix.plugin;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.dralarix.fusionsdk.ads.nativ.NativeExpressAdListener;

import java.util.ArrayList;
import java.util.List;

// 模板信息流：全部渲染完后把视图交给app
public class NativeExpressAd implements TTAdNative.NativeExpressAdListener, TTNativeExpressAd.ExpressAdInteractionListener {
    AdInfo adInfo;
    NativeExpressAdListener listener;
    List<View> views = new ArrayList<>();
    /**
     * Renders not yet reported; only rendered() lowers it after the load sets it.
     */
    int pending;

    NativeExpressAd(AdInfo ad, NativeExpressAdListener listener) {
        this.adInfo = ad;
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
        pending = ads.size();
        for (TTNativeExpressAd ad : ads) {
            ad.setExpressInteractionListener(this);
            ad.render();
        }
    }

    @Override
    public void onAdClicked(View view, int type) {
        listener.onAdClicked();
    }

    @Override
    public void onAdShow(View view, int type) {
        // No Activity is held here, so the context comes from the shown view.
        FusionAdFactory.adShown(view.getContext(), adInfo);
        listener.onAdShow();
    }

    @Override
    public void onRenderFail(View view, String msg, int code) {
        listener.onError(3, code, "render fail " + msg);
        rendered();
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
        views.add(view);
        rendered();
    }

    void rendered() {
        // Fires once, on the last report, and only if some render succeeded. With three ads and
        // one failure, pending goes 3, 2, 1, 0 and the app gets two views plus one onError. If all
        // fail, it hears only the errors.
        if (--pending == 0 && !views.isEmpty()) {
            listener.onNativeExpressAdLoad(views);
        }
    }
}
