// Stand-in for the ad host's OUtils: sends a code (with a message or key/value pairs) to an AdCallback,
// and the screen helpers the ad modules use.
package com.torvato.open.utils;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

import com.torvato.open.interfaces.AdCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OUtils {
    public static void callback(AdCallback callback, int code, String msg) {
        callback(callback, code, "msg", msg);
    }

    /** params are key/value pairs put beside the code; a null callback gets nothing. */
    public static void callback(AdCallback callback, int code, Object... params) {
        if (callback == null) {
            return;
        }
        try {
            JSONObject data = new JSONObject().put("code", code);
            for (int i = 0; i + 1 < params.length; i += 2) {
                data.putOpt(String.valueOf(params[i]), params[i + 1]);
            }
            callback.callback(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static Point getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }

    public static int px2dip(Context context, int px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** A missing or null flag counts as false. */
    public static boolean isShowNow(Map<String, Boolean> flags, String sceneId) {
        return Boolean.TRUE.equals(flags.get(sceneId));
    }
}
