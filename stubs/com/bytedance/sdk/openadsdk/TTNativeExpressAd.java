// Stand-in for the TT ad SDK's TTNativeExpressAd: an app-download ad whose express view is a placeholder. render()
// succeeds; attached, the view is shown; a click on it is an ad click that downloads and installs the app (the
// download states); its close mark (child 0) is the "not interested" choice, or closes it when shown as an interstitial.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TTNativeExpressAd {
    static final long APK_BYTES = 1 << 20;
    private final AdSlot slot;
    private final FrameLayout view;
    private ExpressAdInteractionListener listener;
    private TTAdDislike.DislikeInteractionCallback dislike;
    private TTAppDownloadListener downloadListener;
    private Dialog dialog;
    private int slideIntervalTime;

    TTNativeExpressAd(Context context, AdSlot slot) {
        this.slot = slot;
        view = new FrameLayout(context) {
            @Override
            protected void onAttachedToWindow() {
                super.onAttachedToWindow();
                if (listener != null) {
                    listener.onAdShow(this, getInteractionType());
                }
            }
        };
        TextView close = new TextView(context);
        close.setText("×");
        close.setOnClickListener(v -> close());
        view.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.END));
        view.setOnClickListener(v -> click());
    }

    public View getExpressAdView() {
        return view;
    }

    public int getInteractionType() {
        return TTAdConstant.INTERACTION_TYPE_DOWNLOAD;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback dislike) {
        this.dislike = dislike;
    }

    public void setDownloadListener(TTAppDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    /**
     * Only stored here; no ads rotate, unlike the library's banner carousel.
     */
    public void setSlideIntervalTime(int slideIntervalTime) {
        this.slideIntervalTime = slideIntervalTime;
    }

    /**
     * Always succeeds at once with the slot's express size and never calls onRenderFail; the
     * library renders asynchronously and can fail.
     */
    public void render() {
        if (listener != null) {
            listener.onRenderSuccess(view, slot.expressWidth, slot.expressHeight);
        }
    }

    public void showInteractionExpressAd(Activity activity) {
        if (dialog != null || !(listener instanceof AdInteractionListener)) {
            return;
        }
        dialog = new Dialog(activity);
        dialog.setContentView(view);
        dialog.setOnDismissListener(d -> ((AdInteractionListener) listener).onAdDismiss());
        dialog.show();
    }

    private void click() {
        if (listener == null) {
            return;
        }
        listener.onAdClicked(view, getInteractionType());
        // Reports a whole download and install at once with made-up sizes; nothing is downloaded,
        // unlike the library.
        if (downloadListener != null) {
            downloadListener.onDownloadActive(APK_BYTES, APK_BYTES / 2, "placeholder.apk", "Placeholder");
            downloadListener.onDownloadFinished(APK_BYTES, "placeholder.apk", "Placeholder");
            downloadListener.onInstalled("placeholder.apk", "Placeholder");
        }
    }

    private void close() {
        if (dialog != null) {
            dialog.dismiss();
        } else if (dislike != null) {
            dislike.onSelected(0, "not interested");
        }
    }

    public void destroy() {
        if (dialog != null) {
            dialog.setOnDismissListener(null);
            dialog.dismiss();
        }
        listener = null;
        dislike = null;
        downloadListener = null;
        view.removeAllViews();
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
}
