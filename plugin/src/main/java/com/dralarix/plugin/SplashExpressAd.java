/*
 * Wraps an express splash ad from the ad SDK in SplashAdController. NativeExpressLoadListener
 * takes the first loaded ad, attaches the interaction and download bridges, and starts rendering.
 * On render success the listener is told the splash has loaded, and the view from getSplashView is
 * added to the request's container. getSplashView puts the ad view in a FrameLayout, sets the skip
 * label and starts SkipCountdown, which closes the ad when the count reaches zero. Load and render
 * errors go to the listener with type 3, and download-finished and installed events go to
 * downloadListener.
 */
package com.dralarix.plugin;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.dralarix.fusionsdk.ads.splash.SplashAdListener;

import java.lang.ref.WeakReference;
import java.util.List;

public class SplashExpressAd extends SplashAdController{
    public TTNativeExpressAd expressAd;
    /**
     * Built once by getSplashView and returned on later calls, so the countdown starts only once.
     */
    public FrameLayout containerView;
    public DownloadCallback downloadListener;

    public SplashExpressAd(Activity context, AdInfo ad, AdRequest req, SplashAdListener ls) {
        super(context, ad, req, ls);
    }

    @Override
    public void destroy() {
        // Runs the parent teardown first. expressAd is null if loading never produced an ad.
        super.destroy();
        if (expressAd != null) {
            expressAd.destroy();
        }
    }

    @Override
    public View getSplashView() {
        // expressAd must already hold a loaded ad when the view is first built.
        if (this.containerView == null) {
            View expressView = expressAd.getExpressAdView();
            this.containerView = new FrameLayout(this.context);
            this.containerView.addView(expressView);
            initSkipLayout();
            // The skip label is fetched only after initSkipLayout has run.
            TextView skipView = getSkipView();
            if (skipView != null) {
                skipView.setText(CountdownLabels.getLabel(5));
                // The tag holds the remaining count that SkipCountdown reads and decrements, so
                // the tag and the text must start in step.
                skipView.setTag(5);
            }
            // The first tick fires one second after the view is built.
            handler.postDelayed(new SkipCountdown(this.handler, skipView, this.listener), 1000);
        }
        return containerView;
    }

    public class NativeExpressLoadListener implements TTAdNative.NativeExpressAdListener {

        @Override
        public void onError(int code, String msg) {
            if (listener != null) {
                listener.onError(3, code, msg);
            }
        }

        @Override
        public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
            // A null list and an empty list are both reported as an error, and nothing is
            // rendered.
            if (ads == null || ads.isEmpty()) {
                if (listener != null) {
                    listener.onError(3, -1005003001, "ads is empty");
                }
                return;
            }
            // Only the first ad is used, and any others in the list are ignored.
            expressAd = ads.get(0);
            expressAd.setExpressInteractionListener(new ExpressInteractionBridge());
            expressAd.setDownloadListener(new DownloadEventBridge());
            // The render result arrives through onRenderFail or onRenderSuccess in
            // ExpressInteractionBridge.
            expressAd.render();
        }
    }

    public class ExpressInteractionBridge implements TTNativeExpressAd.ExpressAdInteractionListener {

        @Override
        public void onAdClicked(View view, int type) {
            if (listener != null) {
                listener.onAdClicked();
            }
        }

        @Override
        public void onAdShow(View view, int type) {
            // The show is recorded through FusionAdFactory before the listener hears of it.
            FusionAdFactory.adShown(context, adInfo);
            if (listener != null) {
                listener.onAdShow();
            }
        }

        @Override
        public void onRenderFail(View view, String msg, int code) {
            if (listener != null) {
                listener.onError(3, code, "render fail " + msg);
            }
        }

        @Override
        public void onRenderSuccess(View view, float width, float height) {
            if (listener != null) {
                // The listener gets this controller before the view is attached. getSplashView
                // then builds the container on its first call.
                listener.onSplashAdLoad(SplashExpressAd.this);
            }
            request.container.addView(getSplashView());
        }
    }

    /**
     * Only the download-finished and installed events are forwarded, and the other callbacks do
     * nothing.
     */
    public class DownloadEventBridge implements TTAppDownloadListener {
        @Override
        public void onIdle() {
        }

        @Override
        public void onDownloadActive(long received, long total, String fileName, String appName) {
        }

        @Override
        public void onDownloadPaused(long received, long total, String fileName, String appName) {
        }

        @Override
        public void onDownloadFailed(long received, long total, String fileName, String appName) {
        }

        @Override
        public void onDownloadFinished(long total, String fileName, String appName) {
            if (downloadListener != null) {
                downloadListener.onDownloadFinished(total, fileName, appName);
            }
        }

        @Override
        public void onInstalled(String fileName, String appName) {
            if (downloadListener != null) {
                downloadListener.onInstalled(fileName, appName);
            }
        }
    }

    // Counts the skip label down once a second and closes the splash when it reaches zero.
    public static class SkipCountdown implements Runnable {
        /**
         * With weak references the handler, the label and the listener can be collected while a
         * tick is pending. A missing label ends the countdown, and a missing handler stops the
         * reposting.
         */
        public WeakReference<Handler> handlerRef;
        public WeakReference<TextView> textRef;
        public WeakReference<SplashAdListener> listenerRef;

        public SkipCountdown(Handler handler, TextView textView, SplashAdListener listener) {
            handlerRef = new WeakReference<>(handler);
            textRef = new WeakReference<>(textView);
            listenerRef = new WeakReference<>(listener);
        }

        @Override
        public void run() {
            try {
                TextView textView = textRef.get();
                if (textView == null) {
                    return;
                }
                // A missing or non-integer tag throws, the exception is swallowed, and the
                // countdown ends.
                int label = (int) textView.getTag();
                // Starting from 5, the ticks show 4, 3, 2, 1 and 0, and the tick after that closes
                // the ad, about six seconds after the view was built.
                if (label > 0) {
                    textView.setText(CountdownLabels.getLabel(--label));
                    textView.setTag(label);
                    Handler handler = handlerRef.get();
                    if (handler != null) {
                        handler.postDelayed(this, 1000);
                    }
                } else {
                    // Nothing is reposted on this branch, so onAdClosed fires at most once per
                    // countdown.
                    SplashAdListener listener = listenerRef.get();
                    if (listener != null) {
                        listener.onAdClosed();
                    }
                }
            } catch (Exception ignore) {}
        }
    }

}
