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

/**
 * 开屏广告的共同部分：跳过按钮与倒计时所在的主线程
 */
public abstract class SplashAdController {
    public Activity context;
    public Handler handler = new Handler(Looper.getMainLooper());
    public SplashAdListener listener;
    public AdInfo adInfo;
    public AdRequest request;
    public TextView skipText;

    public SplashAdController(Activity context, AdInfo ad, AdRequest req, SplashAdListener listener) {
        this.context = context;
        this.adInfo = ad;
        this.request = req;
        this.listener = listener;
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }

    public abstract View getSplashView();

    // 跳过按钮盖在开屏视图右上角，或用app自己的视图（不是TextView时倒计时不显示）；点击即关闭
    public void initSkipLayout() {
        View skip = request.skipView;
        if (skip == null) {
            skip = new TextView(context);
        }
        skipText = skip instanceof TextView ? (TextView) skip : new TextView(context);
        if (skip.getParent() == null) {
            ((ViewGroup) getSplashView()).addView(skip, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        skip.setOnClickListener(v -> {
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
