package com.torvato.ad.ttad;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.torvato.open.interfaces.TorvatoCallback;
import com.torvato.open.utils.OUtils;

import java.util.List;

import org.json.JSONObject;

/**
 * Completes an interstitial load for one scene. On success it keeps only the first returned ad in
 * TTInterstitialAdManager.ads, binds its listeners and starts rendering; the render callbacks then
 * report to the scene's callback. Any failure reports code 2 to that callback.
 */
final class TTExpressLoadListener implements TTAdNative.NativeExpressAdListener {
	final String sceneId;
	final Activity activity;
	final JSONObject config;

	TTExpressLoadListener(String sceneId, Activity activity, JSONObject config) {
		this.sceneId = sceneId;
		this.activity = activity;
		this.config = config;
	}

	@Override
	public void onError(int code, String msg) {
		TTAdLog.log("loadRewardVideoAd onError code = " + code + " message = " + msg);
		// Load failure is reported as code 2 with the SDK message; a pending show ends with it.
		TTInterstitialAdManager.showPending.remove(sceneId);
		OUtils.callback((TorvatoCallback) TTInterstitialAdManager.callbacks.get(sceneId), 2, msg);
	}

	@Override
	public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
		TTAdLog.log("onNativeExpressAdLoad ads = " + ads);
		if (ads == null || ads.size() == 0) {
			// An empty result counts as a failure, so a pending show request is dropped just as in
			// onError.
			TTInterstitialAdManager.showPending.remove(sceneId);
			OUtils.callback((TorvatoCallback) TTInterstitialAdManager.callbacks.get(sceneId), 2, "ad is empty");
			return;
		}
		TTNativeExpressAd ttNativeExpressAd = ads.get(0);
		// The ad is stored before render so that the show request in onRenderSuccess can find it.
		TTInterstitialAdManager.ads.put(sceneId, ttNativeExpressAd);
		// 添加监听器并渲染广告
		TTInterstitialAdManager.bindListeners(activity, config, ttNativeExpressAd);
		ttNativeExpressAd.render();
	}
}
