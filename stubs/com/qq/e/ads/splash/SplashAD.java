// Stand-in for the GDT ad SDK's SplashAD: fetchAndShowIn answers after FETCH_MS (no-ad without an ad id, a timeout
// when fetchDelay is shorter), else shows a placeholder (child 0, a click is an ad click) and a skip mark (child 1) in
// the container and counts COUNTDOWN_MS down in ticks; the splash is dismissed on skip or a moment after the count ends.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

public class SplashAD {
    static final int FETCH_MS = 300;
    static final int COUNTDOWN_MS = 5000;
    static final int TICK_MS = 1000;
    private final Activity activity;
    private final String posId;
    private final SplashADListener listener;
    private final int fetchDelay;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long left = COUNTDOWN_MS;
    private boolean dismissed;

    public SplashAD(Activity activity, View skipContainer, String appId, String posId, SplashADListener listener, int fetchDelay) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
        this.fetchDelay = fetchDelay;
    }

    public void fetchAndShowIn(ViewGroup container) {
        handler.postDelayed(() -> present(container), Math.min(fetchDelay, FETCH_MS));
    }

    private void present(ViewGroup container) {
        if (TextUtils.isEmpty(posId)) {
            listener.onNoAD(new AdError(5004, "no ad for an empty ad id"));
            return;
        }
        if (fetchDelay < FETCH_MS) {
            listener.onNoAD(new AdError(4011, "fetch ad timeout"));
            return;
        }
        listener.onADLoaded(SystemClock.elapsedRealtime() + 30 * 60 * 1000);
        View ad = new View(activity);
        ad.setOnClickListener(v -> listener.onADClicked());
        TextView skip = new TextView(activity);
        skip.setText("skip");
        skip.setOnClickListener(v -> dismiss());
        container.addView(ad, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.addView(skip, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        listener.onADPresent();
        listener.onADExposure();
        tick();
    }

    private void tick() {
        if (dismissed) {
            return;
        }
        if (left <= 0) {
            dismiss();
            return;
        }
        listener.onADTick(left);
        left -= TICK_MS;
        // the last step waits past the count's end: the splash leaves a moment after it reaches 0
        handler.postDelayed(this::tick, left > 0 ? TICK_MS : TICK_MS + 100);
    }

    private void dismiss() {
        if (!dismissed) {
            dismissed = true;
            listener.onADDismissed();
        }
    }
}
