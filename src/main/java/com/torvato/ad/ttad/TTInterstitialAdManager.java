package com.torvato.ad.ttad;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.torvato.open.interfaces.AdCallback;
import com.torvato.open.utils.OUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Loads and shows one interstitial express ad per scene id, the "scenes" config value. Three
 * concurrent maps keyed by scene hold the loaded ad, the latest callback and a show-pending flag.
 * TTExpressLoadListener fills in the ad, TTExpressInteractionListener reads the callback and flag,
 * and destroyAd clears all three. Calling show before a load has finished sets the flag and starts
 * a load, and the render success callback then shows the ad.
 */
public class TTInterstitialAdManager {
	static Map<String, TTNativeExpressAd> ads = new ConcurrentHashMap<>();
	static Map<String, AdCallback> callbacks = new ConcurrentHashMap<>();
	static Map<String, Boolean> showPending = new ConcurrentHashMap<>();

	/**
	 * 加载插屏广告
	 */
	public static void loadInterstitialAd(Activity activity, JSONObject data, AdCallback callback) {
		String sceneId = data.optString("scenes");
		if (ads.get(sceneId) != null) {
			// The old ad is destroyed before the new callback is stored, because destroyAd also
			// removes the scene's callback and pending flag.
			destroyAd(sceneId);
		}
		callbacks.put(sceneId, callback);
		String adId = data.optString("ad_id");
		// 默认为屏幕宽度的75%
		int defaultWidth = OUtils.px2dip(activity, (int) (OUtils.getScreenSize(activity).x * 0.75));
		int width = data.optInt("express_view_width", defaultWidth);
		// Height is 0 when the config leaves it out.
		int height = data.optInt("express_view_height", 0);
		int adCount = data.optInt("adCount", 1);
		boolean supportDeepLink = data.optBoolean("supportDeepLink", true);

		AdSlot adSlot = new AdSlot.Builder().setCodeId(adId)
			.setSupportDeepLink(supportDeepLink)
			.setAdCount(adCount)
			.setExpressViewAcceptedSize(width, height)
			.setImageAcceptedSize(640, 320)
			.build();
		TTAdNative adNative = TTAdInitializer.getInstance().getAdNative();
		TTExpressLoadListener listener = new TTExpressLoadListener(sceneId, activity, data);
		adNative.loadInteractionExpressAd(adSlot, listener);
	}

	/**
	 * 绑定广告展示,下载监听器
	 *
	 * @param ttNativeExpressAd 广告对象
	 */
	static void bindListeners(Activity activity, JSONObject data, TTNativeExpressAd ttNativeExpressAd) {
		String sceneId = data.optString("scenes");
		// 添加广告展示的监听器
		ttNativeExpressAd.setExpressInteractionListener(new TTExpressInteractionListener(sceneId, activity, data));

		// 下载类广告绑定下载监听
		if (ttNativeExpressAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
			// The download listener captures the callback present at bind time, while display
			// events look the callback up each time.
			ttNativeExpressAd.setDownloadListener(new TTAdDownloadListener(callbacks.get(sceneId)));
		}
	}

	public static void showInterstitialAd(Activity activity, JSONObject data, AdCallback callback) {
		String sceneId = data.optString("scenes");
		// The callback is stored first, so a load started here and its later render events use
		// this call's callback.
		callbacks.put(sceneId, callback);
		TTNativeExpressAd ad = ads.get(sceneId);
		if (ad == null) {
			showPending.put(sceneId, true);
			loadInterstitialAd(activity, data, callbacks.get(sceneId));
		} else {
			ad.showInteractionExpressAd(activity);
		}
	}

	static void destroyAd(String sceneId) {
		try {
			TTNativeExpressAd ad = ads.get(sceneId);
			if (ad != null) {
				try {
					ad.destroy();
				} catch (Exception e) {
					e.printStackTrace();
				}
				ads.remove(sceneId);
			}
			// The flag and callback are cleared even when no ad was stored, so a scene can be
			// reset without a load.
			showPending.remove(sceneId);
			callbacks.remove(sceneId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
