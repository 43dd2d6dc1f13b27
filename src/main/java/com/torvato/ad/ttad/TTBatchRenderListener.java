package com.torvato.ad.ttad;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.torvato.open.interfaces.AdCallback;
import com.torvato.open.utils.OUtils;

import java.util.List;

/**
 * Listens to one batch of express ads, with one instance per ad, all sharing the same one-element
 * counter and view list. Clicks and impressions go straight to the callback as codes 5 and 4. Each
 * render result decrements the counter, and the result that brings it to zero hands the collected
 * views to TTNativeAdManager.notifyAdList.
 */
final class TTBatchRenderListener implements TTNativeExpressAd.ExpressAdInteractionListener {
	final AdCallback callback;
	final int[] pendingCount;
	final List views;

	TTBatchRenderListener(AdCallback callback, int[] pendingCount, List views) {
		this.callback = callback;
		this.pendingCount = pendingCount;
		this.views = views;
	}

	@Override
	public void onAdClicked(View view, int type) {
		TTAdLog.log("onAdClicked type = " + type);
		OUtils.callback(callback, 5);
	}

	@Override
	public void onAdShow(View view, int type) {
		TTAdLog.log("onAdShow type = " + type);
		OUtils.callback(callback, 4);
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
		TTAdLog.log("onRenderFail code = " + code + " msg = " + msg);
		// Locking the shared array keeps the add, decrement and zero check atomic across the
		// batch's listeners. For example, three ads with two successes and one failure notify
		// once, after the third result, with two views. If all three fail, the list is empty. Any
		// result that arrives after the count reaches zero notifies again.
		synchronized (pendingCount) {
			pendingCount[0]--;
			if (pendingCount[0] <= 0) {
				TTNativeAdManager.notifyAdList(callback, views);
			}
		}
	}

	@Override
	public void onRenderSuccess(View view, float width, float height) {
		// 广告渲染成功的回调
		TTAdLog.log("onRenderSuccess width = " + width + " height = " + height);
		synchronized (pendingCount) {
			views.add(view);
			pendingCount[0]--;
			if (pendingCount[0] <= 0) {
				TTNativeAdManager.notifyAdList(callback, views);
			}
		}
	}
}
