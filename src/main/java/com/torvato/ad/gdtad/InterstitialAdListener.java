/*
 * Relays one interstitial ad's SDK events to the callback stored for its scene in
 * InterstitialAds.callbacks. The callback is looked up on each event, so the one most recently
 * registered by a show is used. On receive, the listener marks the scene received and, if a show
 * was requested earlier, clears the pending flag and calls showInterstitial again, which now shows
 * the ad. Close and failure release the scene's ad and state.
 */
package com.torvato.ad.gdtad;

import android.app.Activity;

import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

import org.json.JSONObject;

final class InterstitialAdListener implements UnifiedInterstitialADListener {
    final String scene;
    final Activity activity;
    final JSONObject config;

    InterstitialAdListener(String scene, Activity activity, JSONObject config) {
        this.scene = scene;
        this.activity = activity;
        this.config = config;
    }

    @Override
    public void onADReceive() {
        // Set before the deferred show, so the re-entered showInterstitial passes its received
        // check instead of marking the show pending again.
        InterstitialAds.received.put(scene, true);
        boolean isShowNow = AdCallbackHelper.getFlag(InterstitialAds.showPending, scene);
        AdCallbackHelper.log("onADReceive isShowNow = " + isShowNow);
        AdCallbackHelper.callbackCode(InterstitialAds.callbacks.get(scene), 1);
        // Code 1 is sent first, then the deferred show runs.
        if (isShowNow) {
            InterstitialAds.showPending.put(scene, false);
            InterstitialAds.showInterstitial(activity, config, InterstitialAds.callbacks.get(scene));
        }
    }

    @Override
    public void onVideoCached() {
        boolean isShowNow = AdCallbackHelper.getFlag(InterstitialAds.showPending, scene);
        AdCallbackHelper.log("onVideoCached isShowNow = " + isShowNow);
    }

    @Override
    public void onADExposure() {
        AdCallbackHelper.log("onADExposure");
    }

    @Override
    public void onADClicked() {
        AdCallbackHelper.log("onADClicked");
        AdCallbackHelper.callbackCode(InterstitialAds.callbacks.get(scene), 5);
    }

    @Override
    public void onADClosed() {
        AdCallbackHelper.log("onADClosed");
        AdCallbackHelper.callbackCode(InterstitialAds.callbacks.get(scene), 65);
        // release destroys the ad and drops the scene's callback, so the next show starts a new
        // load.
        InterstitialAds.release(scene);
    }

    @Override
    public void onADLeftApplication() {
        AdCallbackHelper.log("onADLeftApplication");
    }

    @Override
    public void onNoAD(AdError adError) {
        AdCallbackHelper.log("onNoAD code = " + adError.getErrorCode() + " msg = " + adError.getErrorMsg());
        AdCallbackHelper.callbackCodeMessage(InterstitialAds.callbacks.get(scene), 2, adError.getErrorMsg());
        // 加载失败的广告不再保留，下次展示时重新加载
        InterstitialAds.release(scene);
    }

    @Override
    public void onADOpened() {
        AdCallbackHelper.log("onADOpened");
        AdCallbackHelper.callbackCode(InterstitialAds.callbacks.get(scene), 4);
    }
}
