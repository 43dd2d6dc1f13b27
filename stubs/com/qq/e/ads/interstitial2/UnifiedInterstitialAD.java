// Stand-in for the GDT ad SDK's UnifiedInterstitialAD: loadAD fills a placeholder, or answers no-ad without an ad id
// (after answerDelay ms on the main thread, when a test sets one);
// show() opens it in a dialog (opened, exposed), a click on it is an ad click and dismissing the dialog closes it.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

public class UnifiedInterstitialAD {
    private final Activity activity;
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private VideoOption videoOption;
    private boolean loaded;
    private Dialog dialog;
    /** How long the network takes to answer a load, in ms; 0 answers at once. A test may raise it. */
    public static long answerDelay = 0;

    public UnifiedInterstitialAD(Activity activity, String appId, String posId, UnifiedInterstitialADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void setVideoOption(VideoOption videoOption) {
        this.videoOption = videoOption;
    }

    public void loadAD() {
        if (answerDelay > 0) {
            new Handler(Looper.getMainLooper()).postDelayed(this::answer, answerDelay);
        } else {
            answer();
        }
    }

    private void answer() {
        if (TextUtils.isEmpty(posId)) {
            listener.onNoAD(new AdError(5004, "no ad for an empty ad id"));
            return;
        }
        loaded = true;
        listener.onADReceive();
    }

    /** An ad that has not loaded, or is already open, shows nothing. */
    public void show() {
        if (!loaded || dialog != null) {
            return;
        }
        View ad = new View(activity);
        ad.setOnClickListener(v -> listener.onADClicked());
        dialog = new Dialog(activity);
        dialog.setContentView(ad);
        dialog.setOnDismissListener(d -> listener.onADClosed());
        dialog.show();
        listener.onADOpened();
        listener.onADExposure();
    }

    public void destroy() {
        loaded = false;
        if (dialog != null) {
            dialog.setOnDismissListener(null);
            dialog.dismiss();
        }
    }
}
