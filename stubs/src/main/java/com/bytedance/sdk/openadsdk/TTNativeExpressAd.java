// Stand-in for the ad network SDK (not served here): a click downloads and installs the ad's app.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class TTNativeExpressAd {
    final TextView view;
    ExpressAdInteractionListener listener;
    ExpressVideoAdListener videoListener;
    TTAppDownloadListener downloadListener;

    TTNativeExpressAd(Context context, String codeId) {
        view = new TextView(context);
        view.setText(codeId);
        // shown once attached; a video plays through
        view.post(() -> {
            if (listener != null) {
                listener.onAdShow(view, 1);
            }
            if (videoListener != null) {
                videoListener.onVideoComplete();
            }
        });
        // No file is fetched: a click at once reports onDownloadFinished and onInstalled with
        // codeId + ".apk", while the real SDK reports them only after an actual download and
        // install.
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClicked(v, 1);
            }
            if (downloadListener != null) {
                downloadListener.onDownloadFinished(1, codeId + ".apk", codeId);
                downloadListener.onInstalled(codeId + ".apk", codeId);
            }
        });
    }

    public View getExpressAdView() {
        return view;
    }

    public void render() {
        if (listener != null) {
            listener.onRenderSuccess(view, view.getWidth(), view.getHeight());
        }
    }

    public void destroy() {
        listener = null;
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

    public void showInteractionExpressAd(Activity activity) {
        Dialog dialog = new Dialog(activity);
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
