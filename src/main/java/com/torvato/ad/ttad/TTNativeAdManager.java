package com.torvato.ad.ttad;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.torvato.open.interfaces.AdCallback;
import com.torvato.open.utils.OUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Loads, renders and destroys native and banner express ads grouped by scene id. loadNativeAds
 * builds the request from the config and hands the result to TTNativeLoadListener, which appends
 * the ads to adsByScene and calls renderAds. renderAds gives every ad in a batch a shared counter
 * and view list, so the callback gets all rendered views in one code 1 message through
 * notifyAdList. Dislike choices come back through notifyAdView with code 98, and destroyNativeAds
 * destroys and clears the scene's list.
 */
public class TTNativeAdManager {
	static Map<String, List<TTNativeExpressAd>> adsByScene = new HashMap<>();

	public static void destroyNativeAds(Activity activity, JSONObject data, AdCallback callback) {
		try {
			String sceneId = data.optString("scenes");
			List<TTNativeExpressAd> nativeExpressAds = adsByScene.get(sceneId);
			if (nativeExpressAds != null) {
				for (TTNativeExpressAd ad : nativeExpressAds) {
					try {
						ad.destroy();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// The emptied list stays in the map, and later loads for the scene append to it.
				nativeExpressAds.clear();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Code 11 is sent in every case, including an unknown scene or a failed destroy.
		OUtils.callback(callback, 11);
	}

	public static void loadNativeAds(Activity activity, JSONObject data, AdCallback callback) {
		String sceneId = data.optString("scenes");

		String adId = data.optString("ad_id");
		int width = data.optInt("express_view_width", OUtils.getScreenSize(activity).x);
		// Height and slide interval default to 0; TTNativeLoadListener sets an interval only when
		// it is above 0.
		int height = data.optInt("express_view_height");
		int adCount = data.optInt("ad_count", 1);
		// The interval is given in seconds; TTNativeLoadListener multiplies it by 1000.
		int slideInterval = data.optInt("slide_interval_time");
		boolean supportDeepLink = data.optBoolean("supportDeepLink", true);
		int type = data.optInt("type", 8);

		AdSlot adSlot = new AdSlot.Builder().setCodeId(adId)
			.setSupportDeepLink(supportDeepLink)
			.setExpressViewAcceptedSize(width, height)
			.setAdCount(adCount)
			.build();

		TTNativeLoadListener listener = new TTNativeLoadListener(callback, sceneId, slideInterval, activity);

		TTAdNative adNative = TTAdInitializer.getInstance().getAdNative();

		// Type is 8 when absent, and only a value equal to AdSlot.TYPE_BANNER uses the banner
		// loader.
		if (AdSlot.TYPE_BANNER == type) {
			adNative.loadBannerExpressAd(adSlot, listener);
		} else {
			adNative.loadNativeExpressAd(adSlot, listener);
		}
	}

	static void renderAds(Activity activity, AdCallback callback, List<TTNativeExpressAd> ads) {
		// 设置广告生命周期监听器
		final int[] pendingCount = { ads.size() };
		final List views = new ArrayList<>();
		for (TTNativeExpressAd ad : ads) {
			ad.setExpressInteractionListener(new TTBatchRenderListener(callback, pendingCount, views));

			ad.setDislikeCallback(activity, new TTDislikeListener(callback, ad));

			// 触发渲染，该方法会触发ExpressAdInteractionListener.onRenderSuccess 和ExpressAdInteractionListener.onRenderFail回调
			ad.render();

			// 下载类广告绑定下载监听
			if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
				ad.setDownloadListener(new TTAdDownloadListener(callback));
			}
		}
	}

	static void notifyAdView(AdCallback callback, View view, String msg) {
		if (callback != null) {
			try {
				JSONObject dataJson = new JSONObject();
				dataJson.put("code", 98);
				dataJson.put("ad_view", view);
				dataJson.put("msg", msg);

				callback.callback(dataJson);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	static void notifyAdList(AdCallback callback, List<View> views) {
		if (callback != null) {
			try {
				JSONObject dataJson = new JSONObject();
				dataJson.put("code", 1);
				// ad_view_list holds the list itself. ad_view is the first view and is omitted
				// when the batch rendered none.
				dataJson.put("ad_view_list", views);
				if (views.size() > 0) {
					dataJson.put("ad_view", views.get(0));
				}
				callback.callback(dataJson);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
