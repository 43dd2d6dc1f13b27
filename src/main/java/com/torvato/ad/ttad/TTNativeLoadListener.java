package com.torvato.ad.ttad;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.torvato.open.interfaces.AdCallback;
import com.torvato.open.utils.OUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles the result of one native or banner load. Errors and empty results report code 2 with a
 * message. Loaded ads are added to the scene's list in TTNativeAdManager.adsByScene, given the
 * slide interval and passed to renderAds.
 */
final class TTNativeLoadListener implements TTAdNative.NativeExpressAdListener {
	final AdCallback callback;
	final String sceneId;
	final int slideInterval;
	final Activity activity;

	TTNativeLoadListener(AdCallback callback, String sceneId, int slideInterval, Activity activity) {
		this.callback = callback;
		this.sceneId = sceneId;
		this.slideInterval = slideInterval;
		this.activity = activity;
	}

	/** 加载广告失败,返回错误码 */
	@Override
	public void onError(int code, String msg) {
		TTAdLog.log("onError code = " + code + " message = " + msg);
		OUtils.callback(callback, 2, msg);
	}

	/** 广告加载成功的回调 */
	@Override
	public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
		if (ads == null || ads.size() == 0) {
			OUtils.callback(callback, 2, "ad is empty");
			return;
		}
		TTAdLog.log("onNativeExpressAdLoad ads.size() = " + ads.size());
		List<TTNativeExpressAd> sceneAds = TTNativeAdManager.adsByScene.get(sceneId);
		// The first load for a scene creates its list; later loads append to it.
		if (sceneAds == null) {
			sceneAds = new ArrayList<>();
			TTNativeAdManager.adsByScene.put(sceneId, sceneAds);
		}
		// 记录广告并设置轮播间隔
		for (TTNativeExpressAd ad : ads) {
			sceneAds.add(ad);
			if (slideInterval > 0) {
				// Converts seconds to milliseconds: a config value of 5 sets 5000.
				ad.setSlideIntervalTime(slideInterval * 1000);
			}
		}
		// Only this batch is rendered, so the counter in renderAds covers these ads and not
		// earlier ones in the scene list.
		TTNativeAdManager.renderAds(activity, callback, ads);
	}
}
