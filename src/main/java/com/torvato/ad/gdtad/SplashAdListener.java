/*
 * Receives splash ad lifecycle events for a GdtAdSplashActivity. It forwards clicks and
 * presentation to the activity's callback as codes 5 and 4, and closes the activity through its
 * finish methods on dismissal or load failure. onADTick keeps the time and remaining countdown of
 * the latest tick, so onADDismissed can tell an expired countdown from an early close.
 */
package com.torvato.ad.gdtad;

import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

/**
 * 开屏广告监听：处理广告生命周期中的各个事件
 */
class SplashAdListener implements SplashADListener {
	private long lastTickMillis;
	private long untilFinishedMillis;
	final GdtAdSplashActivity activity;

	SplashAdListener(GdtAdSplashActivity activity) {
		this.activity = activity;
	}

	/**
	 * 开屏 AD 曝光回调
	 */
	@Override
	public void onADExposure() {
		AdCallbackHelper.log("onADExposure");
	}

	/**
	 * 开屏 AD 点击回调
	 */
	@Override
	public void onADClicked() {
		AdCallbackHelper.log("onADClicked");
		AdCallbackHelper.callbackCode(activity.callback, 5);
	}

	/**
	 * 开屏 AD 展示回调
	 */
	@Override
	public void onADPresent() {
		AdCallbackHelper.log("onADPresent");
		AdCallbackHelper.callbackCode(activity.callback, 4);
	}

	/**
	 * 开屏 AD 倒计时回调
	 */
	@Override
	public void onADTick(long millisUntilFinished) {
		AdCallbackHelper.log("onADTick millisUntilFinished = " + millisUntilFinished);
		// Wall-clock time of the latest tick, compared with the remaining countdown when the ad is
		// dismissed.
		this.lastTickMillis = System.currentTimeMillis();
		this.untilFinishedMillis = millisUntilFinished;
	}

	/**
	 * 开屏 AD 消失回调
	 */
	@Override
	public void onADDismissed() {
		AdCallbackHelper.log("onADDismissed tickTime = " + (System.currentTimeMillis() - lastTickMillis) + " untilFinished = " + untilFinishedMillis);
		// Time since the last tick beyond the remaining countdown gives 6, otherwise 83. With 1000
		// ms left, a dismissal 1200 ms after the tick gives 6 and one after 300 ms gives 83. If no
		// tick ever arrived, lastTickMillis is 0, so the elapsed time is the whole epoch time and
		// the result is 6.
		int code = System.currentTimeMillis() - lastTickMillis > untilFinishedMillis ? 6 : 83;
		if (code == 6) {
			AdCallbackHelper.log("auto Dismissed");
		} else {
			AdCallbackHelper.log("skip Dismissed");
		}

		activity.finishWithCode(code);
	}

	/**
	 * 开屏 AD 加载回调
	 */
	@Override
	public void onADLoaded(long expireTimestamp) {
		AdCallbackHelper.log("onADLoaded expireTimestamp = " + expireTimestamp);
	}

	/**
	 * 开屏 AD 拉取失败回调
	 *
	 * @param error 广告错误码
	 */
	@Override
	public void onNoAD(AdError error) {
		AdCallbackHelper.log("onNoAD code = " + error.getErrorCode() + " msg = " + error.getErrorMsg());
		// Load failure ends the activity with code 2 and the SDK's error message.
		activity.finishWithMessage(2, error.getErrorMsg());
	}
}
