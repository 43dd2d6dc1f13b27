/*
 * Forwards one reward video ad's SDK events to the callback currently stored for its scene in
 * RewardVideoAds.callbacks. When the video is cached, the listener reports code 1. If a show was
 * requested before the ad was ready, it clears the flag and calls showReward, which now finds a
 * usable ad. The reward event reports the amount and goods fixed at load time together with the
 * reward_extra of the scene's latest config, and error and close both release the scene.
 */
package com.torvato.ad.gdtad;

import android.app.Activity;

import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import org.json.JSONObject;

final class RewardVideoAdListener implements RewardVideoADListener {

    final String scene;
    final Activity activity;
    final JSONObject config;
    /**
     * Reward goods and amount are fixed when loadReward builds the listener, so later calls cannot
     * change them for this ad.
     */
    final String goods;
    final int amount;

    RewardVideoAdListener(String scene, Activity activity, JSONObject config, int amount, String goods) {
        this.scene = scene;
        this.activity = activity;
        this.config = config;
        this.amount = amount;
        this.goods = goods;
    }

    @Override
    public void onVideoCached() {
        // The deferred show waits for onVideoCached rather than onADLoad.
        boolean isShowNow = AdCallbackHelper.getFlag(RewardVideoAds.showPending, scene);

        AdCallbackHelper.log("onVideoCached isShowNow = " + isShowNow);
        AdCallbackHelper.callbackCode(RewardVideoAds.callbacks.get(scene), 1);
        if (isShowNow) {
            RewardVideoAds.showPending.put(scene, false);
            RewardVideoAds.showReward(activity, config, RewardVideoAds.callbacks.get(scene));
        }
    }

    @Override
    public void onADLoad() {
        AdCallbackHelper.log("onADLoad");
    }

    @Override
    public void onADShow() {
        AdCallbackHelper.log("onRewardVideoAdLoad onAdShow()");
        AdCallbackHelper.callbackCode(RewardVideoAds.callbacks.get(scene), 4);
    }

    @Override
    public void onReward() {
        AdCallbackHelper.log("onReward");
        // Prefers the config stored by the latest load or show for the scene, so a reward_extra
        // passed to showReward reaches the reward callback; the load-time config is used only
        // after the scene has been released.
        String rewardExtraDefault = config.optString("reward_extra");
        JSONObject configNow = RewardVideoAds.configs.get(scene);
        String rewardExtraNow = configNow != null ? configNow.optString("reward_extra") : rewardExtraDefault;
        AdCallbackHelper.callbackWithParams(RewardVideoAds.callbacks.get(scene), 7,
            "reward_amt", "" + amount,
            "reward_goods", goods,
            "reward_extra", rewardExtraNow);
    }

    @Override
    public void onVideoComplete() {
        AdCallbackHelper.log("onVideoComplete");
        AdCallbackHelper.callbackCode(RewardVideoAds.callbacks.get(scene), 6);
    }

    @Override
    public void onADClick() {
        AdCallbackHelper.log("onADClick");
        AdCallbackHelper.callbackCode(RewardVideoAds.callbacks.get(scene), 5);
    }

    @Override
    public void onADExpose() {
        AdCallbackHelper.log("onADExpose");
    }

    @Override
    public void onError(AdError adError) {
        AdCallbackHelper.log("onError getErrorMsg = " + adError.getErrorMsg() + " getErrorCode = " + adError.getErrorCode());
        AdCallbackHelper.callbackCodeMessage(RewardVideoAds.callbacks.get(scene), 2, adError.getErrorMsg());
        // After an error the scene's callback and config are dropped, so the next show starts a
        // fresh load.
        RewardVideoAds.release(scene);
    }

    @Override
    public void onADClose() {
        AdCallbackHelper.log("onADClose");
        // Code 37 is sent before release, because release drops the callback that the lookup here
        // needs.
        RewardVideoAds.rewardAds.remove(scene);
        AdCallbackHelper.callbackCode(RewardVideoAds.callbacks.get(scene), 37);
        RewardVideoAds.release(scene);
    }
}
