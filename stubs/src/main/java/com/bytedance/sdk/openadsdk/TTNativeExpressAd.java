// Stand-in for the ad network SDK (com.bytedance.sdk.openadsdk), which is not served here.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

// 模板广告，视图显示广告位id；点击时下载并安装广告的应用
public class TTNativeExpressAd {
    final Handler handler = new Handler(Looper.getMainLooper());
    final TextView view;
    ExpressAdInteractionListener listener;
    ExpressVideoAdListener videoListener;
    TTAppDownloadListener downloadListener;
    Dialog dialog;

    TTNativeExpressAd(Context context, AdSlot slot) {
        view = new TextView(context);
        view.setText(slot.getCodeId());
        // 挂到窗口上时展示，有视频时随即播完
        view.post(() -> {
            if (listener != null) {
                listener.onAdShow(view, 1);
            }
            if (videoListener != null) {
                videoListener.onVideoComplete();
            }
        });
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClicked(v, 1);
            }
            if (downloadListener != null) {
                String file = slot.getCodeId() + ".apk";
                handler.post(() -> {
                    downloadListener.onDownloadActive(0, 1, file, slot.getCodeId());
                    downloadListener.onDownloadFinished(1, file, slot.getCodeId());
                    downloadListener.onInstalled(file, slot.getCodeId());
                });
            }
        });
    }

    public View getExpressAdView() {
        return view;
    }

    public void render() {
        handler.post(() -> {
            if (listener != null) {
                listener.onRenderSuccess(view, view.getWidth(), view.getHeight());
            }
        });
    }

    public void destroy() {
        listener = null;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setVideoAdListener(ExpressVideoAdListener listener) {
        videoListener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        downloadListener = listener;
    }

    // 插屏：在对话框里展示，对话框关闭时回调 onAdDismiss
    public void showInteractionExpressAd(Activity activity) {
        dialog = new Dialog(activity);
        dialog.setContentView(view);
        dialog.setOnDismissListener(d -> {
            if (listener instanceof AdInteractionListener) {
                ((AdInteractionListener) listener).onAdDismiss();
            }
        });
        dialog.show();
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }

    public interface ExpressVideoAdListener {
        void onVideoComplete();

        void onVideoError(int code, String msg);
    }
}
