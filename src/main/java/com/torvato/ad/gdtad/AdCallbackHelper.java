/*
 * Builds JSON result objects with an integer "code", plus an optional message or extra key-value
 * pairs, and passes them to an AdCallback. It also supplies shared helpers: a screen size lookup,
 * debug-only logging with a "GdtAdSdk-" prefix, and a synchronized read of per-ad boolean flags.
 * Every callback method returns at once when the callback is null, and JSON errors are printed
 * rather than thrown.
 */
package com.torvato.ad.gdtad;

import android.app.Activity;
import android.graphics.Point;

import com.torvato.open.interfaces.AdCallback;
import com.torvato.open.utils.Constants;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广点通回调辅助类
 */
public class AdCallbackHelper {
	/** 获取屏幕尺寸 */
	public static Point getScreenSize(Activity activity) {
		// On a null activity or any failure the point stays at 0 x 0.
		Point point = new Point();
		try {
			if (activity != null) {
				activity.getWindowManager().getDefaultDisplay().getSize(point);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return point;
	}

	public static void callbackCode(AdCallback callback, int code) {
		if (callback == null) {
			return;
		}
		try {
			JSONObject dataJson = new JSONObject();
			dataJson.put("code", code);
			callback.callback(dataJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void callbackCodeMessage(AdCallback callback, int code, String msg) {
		if (callback == null) {
			return;
		}
		try {
			JSONObject dataJson = new JSONObject();
			dataJson.put("code", code);
			dataJson.put("msg", msg);
			callback.callback(dataJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 请保证参数个数是偶数个
	 */
	public static void callbackWithParams(AdCallback callback, int code, Object... params) {
		if (callback == null) {
			return;
		}
		try {
			JSONObject dataJson = new JSONObject();
			dataJson.put("code", code);
			// Parameters are read as key, value pairs. An odd count such as ("a", 1, "b") drops
			// all of them and sends only the code. putOpt skips a pair whose value is null, and a
			// repeated key keeps its last value.
			if (params != null && params.length > 0 && params.length % 2 == 0) {
				for (int i = 0; i < params.length; i += 2) {
					dataJson.putOpt(params[i].toString(), params[i + 1]);
				}
			}
			callback.callback(dataJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void log(String msg) {
		if (Constants.isDebug) {
			System.out.println("GdtAdSdk-" + msg);
		}
	}

	public synchronized static boolean getFlag(Map<String, Boolean> map, String adId) {
		// A missing key or a null value yields false, so only a stored true returns true.
		Boolean raw = map.get(adId);
		return raw != null && raw;
	}
}
