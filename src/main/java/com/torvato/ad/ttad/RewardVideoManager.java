/*
 * Keeps reward video state per scene in four concurrent maps shared with the listener classes: the
 * loaded ad, the latest callback, the latest params and a pending-show flag. The scene id is the
 * "scenes" string in the params. loadAd records the callback and params, builds an AdSlot and asks
 * the ad SDK to load. showRewardVideo shows a stored ad, or when none is stored it marks the scene
 * as pending and loads, and RewardVideoLoadListener shows the ad once it is cached. clearScene
 * drops all four entries for a scene.
 */
package com.torvato.ad.ttad;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.torvato.open.interfaces.AdCallback;
import com.torvato.open.utils.OUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * 广告管理类
 */
public class RewardVideoManager {

    static Map<String, TTRewardVideoAd> rewardVideoAds = new ConcurrentHashMap<>();

    static Map<String, AdCallback> callbacks = new ConcurrentHashMap<>();

    static Map<String, JSONObject> latestParams = new ConcurrentHashMap<>();

    static Map<String, Boolean> showNowFlags = new ConcurrentHashMap<>();

    /**
     * 加载广告
     */
    public static void loadAd(Activity activity, JSONObject params, AdCallback callback) {
        // optString gives "" when "scenes" is absent, so all requests without it share one scene
        // entry.
        String sceneId = params.optString("scenes");
        callbacks.put(sceneId, callback);
        latestParams.put(sceneId, params);
        String ad_id = params.optString("ad_id");
        boolean support_deep_link = params.optBoolean("supportDeepLink", true);
        int ad_count = params.optInt("ad_count", 1);
        int express_view_width = params.optInt("express_view_width", OUtils.getScreenSize(activity).x);
        int express_view_height = params.optInt("express_view_height", OUtils.getScreenSize(activity).y);
        String reward_goods = params.optString("reward_goods", "奖励");
        int reward_amt = params.optInt("reward_amt", 1);
        int ad_orientation = params.optInt("ad_orientation", 1);
        String ad_user_id = params.optString("ad_user_id");
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(ad_id)
                .setSupportDeepLink(support_deep_link)
                .setAdCount(ad_count)
                .setImageAcceptedSize(express_view_width, express_view_height)
                .setRewardName(reward_goods)
                .setRewardAmount(reward_amt)
                .setUserID(ad_user_id)
                .setOrientation(ad_orientation)
                .build();

        // This needs a successful TTAdInitializer.init first; until then getAdNative returns null
        // and this call throws a NullPointerException.
        TTAdInitializer.getInstance().getAdNative().loadRewardVideoAd(adSlot, new RewardVideoLoadListener(sceneId, params, activity));
    }

    public static void showRewardVideo(Activity activity, JSONObject params, AdCallback callback) {
        String sceneId = params.optString("scenes");
        callbacks.put(sceneId, callback);
        latestParams.put(sceneId, params);
        TTRewardVideoAd ttRewardVideoAd = rewardVideoAds.get(sceneId);
        if (ttRewardVideoAd == null) {
            showNowFlags.put(sceneId, true);
            // The pending flag makes RewardVideoLoadListener.onRewardVideoCached call
            // showRewardVideo again once the ad is ready.
            loadAd(activity, params, callbacks.get(sceneId));
            return;
        }
        ttRewardVideoAd.showRewardVideoAd(activity);
    }

    static void clearScene (String sceneId) {
        try {
            rewardVideoAds.remove(sceneId);
            latestParams.remove(sceneId);
            showNowFlags.remove(sceneId);
            callbacks.remove(sceneId);
        } catch (Exception e) { e.printStackTrace(); }
    }

}
