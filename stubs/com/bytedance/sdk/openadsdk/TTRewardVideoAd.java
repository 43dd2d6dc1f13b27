// Stand-in for the TT ad SDK's TTRewardVideoAd: showRewardVideoAd plays a placeholder video in a full-screen dialog:
// shown; a click on it is a bar click that downloads and installs the app; its skip mark (child 0) skips; after
// VIDEO_MS it completes and verifies the slot's reward; dismissing the dialog closes it.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TTRewardVideoAd {
    static final long VIDEO_MS = 15 * 1000;
    static final long APK_BYTES = 1 << 20;
    private final AdSlot slot;
    private RewardAdInteractionListener listener;
    private TTAppDownloadListener downloadListener;
    private boolean shown;
    private boolean ended;

    TTRewardVideoAd(AdSlot slot) {
        this.slot = slot;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    public void showRewardVideoAd(Activity activity) {
        if (shown) {
            return;
        }
        shown = true;
        FrameLayout video = new FrameLayout(activity);
        TextView skip = new TextView(activity);
        skip.setText("skip");
        skip.setOnClickListener(v -> {
            if (!ended) {
                ended = true;
                listener.onSkippedVideo();
            }
        });
        video.addView(skip, -2, -2);
        video.setOnClickListener(v -> {
            listener.onAdVideoBarClick();
            if (downloadListener != null) {
                downloadListener.onDownloadActive(APK_BYTES, APK_BYTES / 2, "placeholder.apk", "Placeholder");
                downloadListener.onDownloadFinished(APK_BYTES, "placeholder.apk", "Placeholder");
                downloadListener.onInstalled("placeholder.apk", "Placeholder");
            }
        });
        // A dialog that plays nothing; the library shows the video in its own full-screen
        // activity.
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
        dialog.setContentView(video);
        dialog.setOnDismissListener(d -> listener.onAdClose());
        dialog.show();
        listener.onAdShow();
        // Completion and reward come from a fixed VIDEO_MS timer and always verify true with the
        // slot's reward, where the library can report false.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (!ended && dialog.isShowing()) {
                ended = true;
                listener.onVideoComplete();
                listener.onRewardVerify(true, slot.rewardAmount, slot.rewardName);
            }
        }, VIDEO_MS);
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean verify, int amount, String name);

        void onSkippedVideo();
    }
}
