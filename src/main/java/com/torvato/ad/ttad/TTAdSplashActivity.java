/*
 * Shows a full-screen splash ad. onCreate inflates the layout, readConfig takes the config and
 * callback left in SplashAdLauncher's static fields, and loadSplashAd requests the ad from the
 * shared TTAdNative with a SplashLoadListener bound to this activity. Every result leaves through
 * finishWithMessage, which reports a code to the callback, opens the optional main intent and
 * finishes. Back and home key presses are consumed while the page is open.
 */
package com.torvato.ad.ttad;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.torvato.open.interfaces.AdCallback;
import com.torvato.open.utils.OUtils;

import org.json.JSONObject;

/**
 * 头条SDK开屏广告页面
 */
public class TTAdSplashActivity extends Activity {
	AdCallback callback;
	FrameLayout splashContainer;
	private int timeoutMillis;
	private JSONObject config;
	private Intent mainIntent;

	private void readConfig() {
		this.callback = SplashAdLauncher.splashCallback;
		this.config = SplashAdLauncher.splashParams;
		// Clearing the static fields right after reading them stops a later launch from picking up
		// this launch's config or callback.
		SplashAdLauncher.splashCallback = null;
		SplashAdLauncher.splashParams = null;

		if (this.config != null) {
			mainIntent = (Intent) config.opt("splash_main_intent");
			// Timeout for loadSplashAd, 3000 ms when "adTimeout" is absent.
			timeoutMillis = this.config.optInt("adTimeout", 3000);
		} else {
			finishWithMessage(2, "config empty");
		}
	}

	final void finishWithCode(int code) {
		finishWithMessage(code, "");
	}

	final void finishWithMessage(int code, String msg) {
		// An empty message sends the code alone; otherwise the message travels with it.
		if (TextUtils.isEmpty(msg)) {
			OUtils.callback(callback, code);
		} else {
			OUtils.callback(callback, code, msg);
		}
		// The intent comes from the config's "splash_main_intent" entry. If starting it fails, the
		// error is printed and the activity still finishes.
		if (this.mainIntent != null) {
			try {
				startActivity(this.mainIntent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		finish();
	}

	/**
	 * 加载开屏广告
	 */
	private void loadSplashAd() {
		String adId = this.config.optString("ad_id");

		// Width and height fall back to the screen size in pixels when the config leaves them out.
		int expressViewWidth = config.optInt("express_view_width", OUtils.getScreenSize(this).x);
		int expressViewHeight = config.optInt("express_view_height", OUtils.getScreenSize(this).y);
		boolean supportDeepLink = this.config.optBoolean("supportDeepLink", true);

		// 创建开屏广告请求参数 AdSlot
		AdSlot adSlot = new AdSlot.Builder().setCodeId(adId)
			.setSupportDeepLink(supportDeepLink)
			.setImageAcceptedSize(expressViewWidth, expressViewHeight)
			.build();
		TTAdInitializer.getInstance()
			.getAdNative()
			.loadSplashAd(adSlot, new SplashLoadListener(this), timeoutMillis);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_ttad_splash);
		splashContainer = findViewById(R.id.splash_container);

		readConfig();
		// When config is null, readConfig has already finished the activity, so loading is
		// skipped.
		if (this.config != null) {
			loadSplashAd();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME)) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
