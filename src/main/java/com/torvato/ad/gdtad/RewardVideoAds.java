/*
 * Loads and shows reward video ads per scene, and a load started by a show plays itself once
 * cached. Four maps keyed by the scenes string hold the ad, the latest callback, the latest config
 * and a pending-show flag, all shared with RewardVideoAdListener. showReward plays the stored ad
 * only while it is unshown and not near expiry; otherwise it marks the show pending and loads a
 * new one. release drops the scene's entries.
 */
package com.torvato.ad.gdtad;

import android.app.Activity;
import android.os.SystemClock;

import com.torvato.open.interfaces.AdCallback;
import com.qq.e.ads.rewardvideo.RewardVideoAD;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * 广点通激励视频广告加载和显示管理器<br>
 */
public class RewardVideoAds {

    static Map<String, RewardVideoAD> rewardAds = new ConcurrentHashMap<>();

    /**
     * Replaced by every load and show call, so events go to the most recent caller for the scene.
     */
    static Map<String, AdCallback> callbacks = new ConcurrentHashMap<>();
    static Map<String, JSONObject> configs = new ConcurrentHashMap<>();

    static Map<String, Boolean> showPending = new ConcurrentHashMap<>();

    public static void loadReward(final Activity activity, JSONObject config, final AdCallback callback) {
        final String scene = config.optString("scenes");
        callbacks.put(scene, callback);
        configs.put(scene, config);

        final String appId = config.optString("app_id");
        String posId = config.optString("ad_id");
        // 默认奖励名称
        String goods = config.optString("reward_goods", "奖励");
        int amount = config.optInt("reward_amt", 1);
        String adUserId = config.optString("ad_user_id");

        // The ad is built on the application context, while the listener keeps the activity for a
        // later showReward.
        RewardVideoAD rewardVideoAD = new RewardVideoAD(activity.getApplicationContext(), appId, posId,
            new RewardVideoAdListener(scene, activity, config, amount, goods));

        rewardAds.put(scene, rewardVideoAD);
        rewardVideoAD.loadAD();
    }

    public static void showReward(Activity activity, JSONObject config, final AdCallback callback) {
        String scene = config.optString("scenes");
        callbacks.put(scene, callback);
        configs.put(scene, config);

        RewardVideoAD rewardAd = rewardAds.get(scene);
        // Example: with an expiry at 100000 ms of elapsed time, a show is allowed up to 90000; at
        // 95000 a new load starts instead.
        boolean isCached = rewardAd != null && !rewardAd.hasShown() && SystemClock.elapsedRealtime() <= rewardAd.getExpireTimestamp() - 10 * 1000; // 广告存在、未展示过且距离过期还有10秒以上
        if (!isCached) {
            // 视频没准备好，先加载，加载成功后自动播放
            showPending.put(scene, true);
            // The new load replaces the stored ad, and onVideoCached sees the pending flag and
            // calls back here to show it.
            loadReward(activity, config, callbacks.get(scene));
            return;
        }
        rewardAd.showAD();
    }


    /**
     * Forgets the ad and the scene's state without calling destroy on the ad.
     */
    static void release(String scene) {
        try {
            rewardAds.remove(scene);
            configs.remove(scene);
            showPending.remove(scene);
            callbacks.remove(scene);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
