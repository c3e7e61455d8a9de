/*
 * Holds what every splash ad shares: the Activity, ad info, request and listener given at
 * construction, a Handler on the main looper, and the skip button. Subclasses supply the splash
 * view. initSkipLayout places the skip view on it and wires a tap to clear the handler and report
 * a close. destroy clears the handler the same way.
 */
package com.dralarix.plugin;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dralarix.fusionsdk.ads.splash.SplashAdListener;

// 开屏广告的共同部分：跳过按钮与倒计时所在的主线程
public abstract class SplashAdController {
    Activity context;
    /**
     * Bound to the main looper, so anything posted here runs on the UI thread whichever thread
     * posts it.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    SplashAdListener listener;
    AdInfo adInfo;
    AdRequest request;
    TextView skipText;

    SplashAdController(Activity context, AdInfo ad, AdRequest req, SplashAdListener listener) {
        this.context = context;
        this.adInfo = ad;
        this.request = req;
        this.listener = listener;
    }

    public void destroy() {
        // A null token removes every pending callback and message on this handler, whatever posted
        // it.
        handler.removeCallbacksAndMessages(null);
    }

    public abstract View getSplashView();

    // 跳过按钮：app的视图或右上角的TextView，点击即关闭
    public void initSkipLayout() {
        View skip = request.skipView != null ? request.skipView : new TextView(context);
        // When the skip view is not a TextView, skipText is a separate new TextView that is never
        // added to the layout.
        skipText = skip instanceof TextView ? (TextView) skip : new TextView(context);
        // A view that already has a parent, such as one the app placed itself, stays where it is.
        // Otherwise it goes in the top-end corner of the splash view, which must be a ViewGroup
        // for the cast.
        if (skip.getParent() == null) {
            ((ViewGroup) getSplashView()).addView(skip, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        skip.setOnClickListener(v -> {
            // Cleared before the close is reported, so nothing queued on the handler runs after a
            // tap.
            handler.removeCallbacksAndMessages(null);
            if (listener != null) {
                listener.onAdClosed();
            }
        });
    }

    public TextView getSkipView() {
        return skipText;
    }
}
