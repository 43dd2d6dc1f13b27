/*
 * Forwards the events of one loaded reward video ad to the AdCallback that RewardVideoManager
 * currently holds for the ad's scene, each as a numeric code through OUtils.callback. The scene id
 * comes from the owning RewardVideoLoadListener. The callback is looked up in the shared map on
 * every event, so a callback replaced by a later loadAd or showRewardVideo for the same scene
 * receives the events. Closing the ad is the one event that also removes the scene's stored state.
 */
package com.torvato.ad.ttad;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.torvato.open.utils.OUtils;

import org.json.JSONObject;

class RewardVideoInteractionListener implements TTRewardVideoAd.RewardAdInteractionListener {
    final RewardVideoLoadListener owner;

    RewardVideoInteractionListener(RewardVideoLoadListener owner) { 
        this.owner = owner;
    }

    @Override
    public void onAdShow() {
        TTAdLog.log("onRewardVideoAdLoad onAdShow()");
        OUtils.callback(RewardVideoManager.callbacks.get(owner.sceneId),
                4);
    }

    @Override
    public void onAdVideoBarClick() {
        TTAdLog.log("onRewardVideoAdLoad onAdVideoBarClick()");
        OUtils.callback(RewardVideoManager.callbacks.get(owner.sceneId),
                5);
    }

    @Override
    public void onAdClose() {
        TTAdLog.log("onRewardVideoAdLoad onAdClose()");
        RewardVideoManager.rewardVideoAds.remove(owner.sceneId);
        OUtils.callback(RewardVideoManager.callbacks.get(owner.sceneId),
                37);
        // This runs after the callback above because it removes the scene's callback along with
        // its stored ad, latest params and pending-show flag. The next show for this scene then
        // has to load a new ad.
        RewardVideoManager.clearScene(owner.sceneId);
    }

    @Override
    public void onVideoComplete() {
        TTAdLog.log("onRewardVideoAdLoad onVideoComplete()");
        OUtils.callback(RewardVideoManager.callbacks.get(owner.sceneId),
                6);
    }

    @Override
    public void onVideoError() {
        TTAdLog.log("onRewardVideoAdLoad onVideoError()");
        OUtils.callback(RewardVideoManager.callbacks.get(owner.sceneId),
                2);
    }

    @Override
    public void onRewardVerify(boolean verify, int amount, String name) {
        TTAdLog.log("onRewardVideoAdLoad onRewardVerify() verify:" + verify + " amount:" + amount + " name:" + name);
        // An unverified reward sends nothing. A verified one reports code 7 with the amount turned
        // into a string, e.g. 10 becomes "10".
        if (verify) {
            // The load-time params are the fallback. The latestParams entry wins because loadAd and
            // showRewardVideo overwrite it with the params of the latest call for this scene.
            String rewardExtra = owner.params.optString("reward_extra");
            JSONObject extra = RewardVideoManager.latestParams.get(owner.sceneId);
            if (extra != null) {
                rewardExtra = extra.optString("reward_extra");
            }
            OUtils.callback(RewardVideoManager.callbacks.get(owner.sceneId),
                    7,
                    "reward_amt", amount + "",
                    "reward_goods", name,
                    "reward_extra", rewardExtra);
        }
    }

    @Override
    public void onSkippedVideo() {
        TTAdLog.log("onRewardVideoAdLoad onSkippedVideo()");
        OUtils.callback(RewardVideoManager.callbacks.get(owner.sceneId),
                35);
    }
}
