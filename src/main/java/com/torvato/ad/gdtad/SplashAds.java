/*
 * Stores the splash config and callback in static fields, then opens GdtAdSplashActivity with no
 * transition animation. Each call replaces the pair left by the previous one.
 */
package com.torvato.ad.gdtad;

import android.app.Activity;
import android.content.Intent;

import com.torvato.open.interfaces.AdCallback;

import org.json.JSONObject;

public class SplashAds {
	static JSONObject config;
	static AdCallback callback;

	public static void start(Activity activity, JSONObject config, AdCallback callback) {
		SplashAds.config = config;
		SplashAds.callback = callback;

		Intent intent = new Intent(activity, GdtAdSplashActivity.class);
		activity.startActivity(intent);
		activity.overridePendingTransition(0, 0);
	}
}
