package com.torvato.ad.ttad;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.torvato.open.interfaces.TorvatoCallback;
import com.torvato.open.utils.OUtils;

import org.json.JSONObject;

/**
 * Receives display events for the interstitial ad of one scene. Each event is reported to whatever
 * callback TTInterstitialAdManager holds for that scene at that moment, so a callback set by a
 * later show call replaces the one given at load. A successful render reports code 1 and, if a
 * show was requested before loading finished, shows the ad at once. Dismissal reports 65 and then
 * releases the scene.
 */
final class TTExpressInteractionListener implements TTNativeExpressAd.AdInteractionListener {
	final String sceneId;
	final Activity activity;
	final JSONObject config;

	TTExpressInteractionListener(String sceneId, Activity activity, JSONObject config) {
		this.sceneId = sceneId;
		this.activity = activity;
		this.config = config;
	}

	/** 广告被点击的回调 */
	@Override
	public void onAdClicked(View view, int type) {
		TTAdLog.log("onAdClicked type = " + type);
		OUtils.callback((TorvatoCallback) TTInterstitialAdManager.callbacks.get(sceneId), 5);
	}

	/** 广告关闭的回调 */
	@Override
	public void onAdDismiss() {
		TTAdLog.log("onAdDismiss");
		// The callback is sent before destroyAd, because destroyAd removes the scene's callback
		// from the map.
		OUtils.callback((TorvatoCallback) TTInterstitialAdManager.callbacks.get(sceneId), 65);
		TTInterstitialAdManager.destroyAd(sceneId);
	}

	/** 广告曝光的回调 */
	@Override
	public void onAdShow(View view, int type) {
		TTAdLog.log("onAdShow type = " + type);
		OUtils.callback((TorvatoCallback) TTInterstitialAdManager.callbacks.get(sceneId), 4);
	}

	/**
	 * 广告渲染失败的回调
	 *
	 * @param view 广告view
	 * @param msg 渲染失败的提示信息
	 * @param code 渲染失败的错误码
	 */
	@Override
	public void onRenderFail(View view, String msg, int code) {
		TTAdLog.log("onRenderFail msg = " + msg + " code = " + code);
		OUtils.callback((TorvatoCallback) TTInterstitialAdManager.callbacks.get(sceneId), 2, msg);
	}

	/** 广告渲染成功的回调 */
	@Override
	public void onRenderSuccess(View view, float width, float height) {
		boolean showNow = OUtils.isShowNow(TTInterstitialAdManager.showPending, sceneId);
		TTAdLog.log("onRenderSuccess width = " + width + " height = " + height + " isShowNow = " + showNow);
		OUtils.callback((TorvatoCallback) TTInterstitialAdManager.callbacks.get(sceneId), 1);

		if (showNow) {
			// TTExpressLoadListener put the ad in TTInterstitialAdManager.ads before rendering, so
			// this call displays it instead of loading again.
			TTInterstitialAdManager.showInterstitialAd(activity, config, TTInterstitialAdManager.callbacks.get(sceneId));
		}
	}
}
