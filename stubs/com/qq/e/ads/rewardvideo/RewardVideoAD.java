// Stand-in for the GDT ad SDK's RewardVideoAD: loadAD fills a placeholder video that expires after EXPIRE_MS, or answers
// no-ad without an ad id; showAD() plays it in a full-screen dialog: a click on it is an ad click, after VIDEO_MS it
// rewards and completes, and dismissing the dialog closes it.
package com.qq.e.ads.rewardvideo;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import com.qq.e.comm.util.AdError;

public class RewardVideoAD {
    static final long EXPIRE_MS = 30 * 60 * 1000;
    static final long VIDEO_MS = 15 * 1000;
    private final Context context;
    private final String posId;
    private final RewardVideoADListener listener;
    private long expireTimestamp;
    private boolean shown;

    public RewardVideoAD(Context context, String appId, String posId, RewardVideoADListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        if (TextUtils.isEmpty(posId)) {
            listener.onError(new AdError(5004, "no ad for an empty ad id"));
            return;
        }
        expireTimestamp = SystemClock.elapsedRealtime() + EXPIRE_MS;
        listener.onADLoad();
        listener.onVideoCached();
    }

    public boolean hasShown() {
        return shown;
    }

    /** In SystemClock.elapsedRealtime() time; 0 before a load. */
    public long getExpireTimestamp() {
        return expireTimestamp;
    }

    public void showAD() {
        if (expireTimestamp == 0 || shown) {
            return;
        }
        shown = true;
        View video = new View(context);
        video.setOnClickListener(v -> listener.onADClick());
        final Dialog dialog = new Dialog(context, android.R.style.Theme_NoTitleBar_Fullscreen);
        dialog.setContentView(video);
        dialog.setOnDismissListener(d -> listener.onADClose());
        dialog.show();
        listener.onADShow();
        listener.onADExpose();
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (dialog.isShowing()) {
                listener.onReward();
                listener.onVideoComplete();
            }
        }, VIDEO_MS);
    }
}
