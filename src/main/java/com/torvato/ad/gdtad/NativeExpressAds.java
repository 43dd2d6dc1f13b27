/*
 * Requests native express ads for a scene and keeps the rendered views per scene until they are
 * destroyed. loadNative builds one NativeExpressAD whose listener owns the countdown and asks for
 * ad_count views. That listener later fills nativeAdsByScene and calls sendSuccessCallback.
 * destroyScene destroys and empties a scene's list, and the send methods wrap views in a
 * JSONObject for the caller.
 */
package com.torvato.ad.gdtad;

import android.app.Activity;
import android.view.View;

import com.torvato.open.interfaces.AdCallback;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class NativeExpressAds {
    /**
     * Each list is appended to by every completed request for its scene and emptied only by
     * destroyScene.
     */
    static Map<String, List<NativeExpressADView>> nativeAdsByScene = new HashMap<>();

    /**
     * Each view is destroyed in its own try, so one failure does not skip the rest; the emptied
     * list stays mapped. Code 11 is sent whether or not anything was destroyed.
     */
    public static void destroyScene(Activity activity, JSONObject config, AdCallback callback) {
        try {
            String scene = config.optString("scenes");
            List<NativeExpressADView> nativeAds = nativeAdsByScene.get(scene);
            if (nativeAds != null) {
                for (NativeExpressADView nativeAd : nativeAds) {
                    try {
                        nativeAd.destroy();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                nativeAds.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AdCallbackHelper.callbackCode(callback, 11);
    }

    public static void loadNative(final Activity activity, JSONObject config, final AdCallback callback) {
        final String scene = config.optString("scenes");
        String appId = config.optString("app_id");
        String adId = config.optString("ad_id");
        int defaultWidth = AdCallbackHelper.getScreenSize(activity).x;
        // Width defaults to the screen width from getScreenSize; a missing express_view_height
        // gives 0, and both go into the ADSize below.
        int width = config.optInt("express_view_width", defaultWidth);
        int height = config.optInt("express_view_height");
        // Defaults to 1; the same number seeds the listener's countdown and is the count asked of
        // loadAD.
        int count = config.optInt("ad_count", 1);
        int slideIntervalTime = config.optInt("slide_interval_time");
        //是否支持DeepLink
        boolean isSupportDeepLink = config.optBoolean("supportDeepLink", true);
        int type = config.optInt("type", 8);
        ADSize size = new ADSize(width, height);
        final NativeExpressAD ad = new NativeExpressAD(activity, size, appId, adId,
            new NativeExpressAdListener(count, scene, callback));
        /* 发起广告请求   */
        ad.loadAD(count);
    }

    /**
     * Sends code 98 with the closing view and msg; a null callback sends nothing.
     */
    static void sendCloseCallback(AdCallback callback, View adView, String msg) {
        if (callback != null) {
            try {
                JSONObject data = new JSONObject();
                data.put("code", 98);
                data.put("ad_view", adView);
                data.put("msg", msg);
                callback.callback(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * ad_view carries the first rendered view and is left out when no view rendered, while
     * ad_view_list always holds the whole list.
     */
    static void sendSuccessCallback(AdCallback callback, List<? extends View> adViews) {
        if (callback != null) {
            try {
                JSONObject data = new JSONObject();
                data.put("code", 1);
                data.put("ad_view_list", adViews);
                if (adViews.size() > 0) {
                    data.put("ad_view", adViews.get(0));
                }
                callback.callback(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
