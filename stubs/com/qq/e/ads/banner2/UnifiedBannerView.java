// Stand-in for the GDT ad SDK's UnifiedBannerView: the banner is itself the placeholder View the caller lays out.
// loadAD fills it, or answers no-ad without an ad id; once filled and attached it is exposed, a click on it is an
// ad click and a click on its close mark (child 0) closes it.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

public class UnifiedBannerView extends FrameLayout {
    private final String posId;
    private final UnifiedBannerADListener listener;
    private boolean filled;

    public UnifiedBannerView(Activity activity, String appId, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
    }

    /** The stand-in has one placeholder, so there is nothing to rotate. */
    public void setRefresh(int seconds) {
    }

    public void loadAD() {
        if (TextUtils.isEmpty(posId)) {
            listener.onNoAD(new AdError(5004, "no ad for an empty ad id"));
            return;
        }
        filled = true;
        TextView close = new TextView(getContext());
        close.setText("×");
        close.setOnClickListener(v -> listener.onADClosed());
        addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END));
        setOnClickListener(v -> listener.onADClicked());
        listener.onADReceive();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (filled) {
            listener.onADExposure();
        }
    }

    public void destroy() {
        filled = false;
        removeAllViews();
        setOnClickListener(null);
    }
}
