/*
 * Receives the result of one reward video load for a scene and keeps the scene id, params and
 * activity of the request that started it. A loaded ad is stored in
 * RewardVideoManager.rewardVideoAds and wired to its interaction and download listeners. Once the
 * ad is cached, it is shown right away if a show was waiting for this load.
 */
package com.torvato.ad.ttad;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.torvato.open.utils.OUtils;

import org.json.JSONObject;

final class RewardVideoLoadListener implements TTAdNative.RewardVideoAdListener {
    final String sceneId;
    final JSONObject params;
    final Activity activity;

    RewardVideoLoadListener(String sceneId, JSONObject params, Activity activity) { 
        this.sceneId = sceneId;
        this.params = params;
        this.activity = activity;
    }

    @Override
    public void onError(int code, String message) {
        TTAdLog.log("loadRewardVideoAd onError code = " + code + " message = " + message);
        OUtils.callback(RewardVideoManager.callbacks.get(sceneId),
                2, message);
        // A failed load drops the scene's callback, latest params and pending show flag. The next show
        // then starts with a fresh load.
        RewardVideoManager.clearScene(sceneId);
    }

    @Override
    public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
        TTAdLog.log("onRewardVideoAdLoad ttRewardVideoAd = " + ttRewardVideoAd);
        RewardVideoManager.rewardVideoAds.put(sceneId, ttRewardVideoAd);
        ttRewardVideoAd.setRewardAdInteractionListener(new RewardVideoInteractionListener(this));
        // Unlike the interaction listener, which looks the callback up on each event, this gets
        // the callback object held for the scene at load time.
        ttRewardVideoAd.setDownloadListener(new TTAdDownloadListener(RewardVideoManager.callbacks.get(sceneId)));
    }

    @Override
    public void onRewardVideoCached() {
        boolean isShowNow = OUtils.isShowNow(RewardVideoManager.showNowFlags, sceneId);
        TTAdLog.log("onRewardVideoCached isShowNow = " + isShowNow);
        OUtils.callback(RewardVideoManager.callbacks.get(sceneId),
                1);
        if (isShowNow) {
            // The flag is cleared before the show so it is not acted on twice. If no ad is stored
            // for the scene, showRewardVideo sets the flag again and starts another load.
            RewardVideoManager.showNowFlags.put(sceneId, false);
            RewardVideoManager.showRewardVideo(activity, params, RewardVideoManager.callbacks.get(sceneId));
        }
    }
}
