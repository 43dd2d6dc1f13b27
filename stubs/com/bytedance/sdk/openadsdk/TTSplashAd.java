// Stand-in for the TT ad SDK's TTSplashAd: a landing-page ad whose splash view is a placeholder; attached, it is shown
// and counts COUNTDOWN_MS down to time-over; a click on it is an ad click; its skip mark (child 0) skips.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TTSplashAd {
    static final int COUNTDOWN_MS = 5000;
    /** A landing-page ad: not INTERACTION_TYPE_DOWNLOAD. */
    static final int INTERACTION_TYPE_LANDING_PAGE = 3;
    private final FrameLayout view;
    private AdInteractionListener listener;
    private TTAppDownloadListener downloadListener;
    private boolean over;

    TTSplashAd(Context context) {
        view = new FrameLayout(context) {
            @Override
            protected void onAttachedToWindow() {
                super.onAttachedToWindow();
                post(() -> {
                    listener.onAdShow(this, getInteractionType());
                    postDelayed(() -> end(false), COUNTDOWN_MS);
                });
            }
        };
        TextView skip = new TextView(context);
        skip.setText("skip");
        skip.setOnClickListener(v -> end(true));
        view.addView(skip, -2, -2);
        view.setOnClickListener(v -> listener.onAdClicked(v, getInteractionType()));
    }

    private void end(boolean skipped) {
        if (over) {
            return;
        }
        over = true;
        if (skipped) {
            listener.onAdSkip();
        } else {
            listener.onAdTimeOver();
        }
    }

    public View getSplashView() {
        return view;
    }

    public int getInteractionType() {
        return INTERACTION_TYPE_LANDING_PAGE;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
