package com.torvato.ad.ttad;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.torvato.open.interfaces.AdCallback;

/**
 * Handles the dislike dialog of one express ad. Cancelling only logs, while choosing a reason
 * reports it with code 98, together with the ad's view, through TTNativeAdManager.notifyAdView.
 */
final class TTDislikeListener implements TTAdDislike.DislikeInteractionCallback {
	final AdCallback callback;
	final TTNativeExpressAd ad;

	TTDislikeListener(AdCallback callback, TTNativeExpressAd ad) {
		this.callback = callback;
		this.ad = ad;
	}

	@Override
	public void onCancel() {
		TTAdLog.log("TTAdDislike.onCancel");
	}

	@Override
	/**
	 * 用户选择不喜欢原因后，通知回调并销毁广告
	 */
	public void onSelected(int position, String value) {
		TTAdLog.log("TTAdDislike.onSelected position = " + position + " value = " + value);
		TTNativeAdManager.notifyAdView(callback, ad.getExpressAdView(), value);
		// Destroy comes last, after the view has been fetched for the callback.
		ad.destroy();
	}
}
