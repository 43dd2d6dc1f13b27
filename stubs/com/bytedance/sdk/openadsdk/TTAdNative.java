// Stand-in for the TT ad SDK's TTAdNative: fills each request with placeholder ads, or answers no-ad for a slot
// without a code id; a splash answers after SPLASH_FETCH_MS, or times out when the timeout is shorter.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class TTAdNative {
    static final int NO_AD = 20001;
    static final int SPLASH_FETCH_MS = 300;
    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        if (TextUtils.isEmpty(slot.codeId)) {
            listener.onError(NO_AD, "no ad for an empty code id");
            return;
        }
        // Both callbacks fire at once on the caller's thread, before this method returns; the
        // library fetches ads over the network and answers later.
        listener.onRewardVideoAdLoad(new TTRewardVideoAd(slot));
        listener.onRewardVideoCached();
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadNativeExpressAd(slot, listener);
    }

    public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadNativeExpressAd(slot, listener);
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        if (TextUtils.isEmpty(slot.codeId)) {
            listener.onError(NO_AD, "no ad for an empty code id");
            return;
        }
        List<TTNativeExpressAd> ads = new ArrayList<>();
        for (int i = 0; i < slot.adCount; i++) {
            ads.add(new TTNativeExpressAd(context, slot));
        }
        listener.onNativeExpressAdLoad(ads);
    }

    public void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeout) {
        Handler handler = new Handler(Looper.getMainLooper());
        // The fetch takes a fixed SPLASH_FETCH_MS here, so a timeout under 300 ms always times out
        // and any other never does.
        if (timeout < SPLASH_FETCH_MS) {
            handler.postDelayed(listener::onTimeout, timeout);
        } else if (TextUtils.isEmpty(slot.codeId)) {
            handler.postDelayed(() -> listener.onError(NO_AD, "no ad for an empty code id"), SPLASH_FETCH_MS);
        } else {
            handler.postDelayed(() -> listener.onSplashAdLoad(new TTSplashAd(context)), SPLASH_FETCH_MS);
        }
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }
}
