/*
 * Loads banner ads in batches and keeps the loaded views per scene until they are destroyed.
 * loadBanner creates ad_count views, each with its own BannerAdListener, and all of them share one
 * countdown and one result list. The listener that finishes the batch adds the views to
 * bannerViewsByScene and calls sendSuccessCallback. destroyScene tears down the views stored for a
 * scene, and the two send methods wrap results in a JSONObject for the caller's AdCallback.
 */
package com.torvato.ad.gdtad;

import android.app.Activity;
import android.view.View;

import com.torvato.open.interfaces.AdCallback;
import com.qq.e.ads.banner2.UnifiedBannerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Banner广告工具类
 */
public class BannerAds {
    /**
     * Keyed by the config's scenes string, filled by BannerAdListener when a batch completes and
     * emptied by destroyScene; each list grows across batches of the same scene.
     */
    static Map<String, List<UnifiedBannerView>> bannerViewsByScene = new HashMap<>();

    /**
     * Each view is destroyed in its own try, so one failing destroy does not stop the rest; the
     * list is emptied but stays in the map. Code 11 is sent even when the scene had no views or
     * the lookup threw.
     */
    public static void destroyScene(Activity activity, JSONObject config, AdCallback callback) {
        try {
            String scene = config.optString("scenes");
            List<UnifiedBannerView> bannerViews = bannerViewsByScene.get(scene);
            if (bannerViews != null) {
                for (UnifiedBannerView bannerView : bannerViews) {
                    try {
                        bannerView.destroy();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                bannerViews.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AdCallbackHelper.callbackCode(callback, 11);
    }

    public static void loadBanner(final Activity activity, JSONObject config, final AdCallback callback) {
        final String scene = config.optString("scenes");
        String appId = config.optString("app_id");
        String adId = config.optString("ad_id");
        int defaultWidth = AdCallbackHelper.getScreenSize(activity).x;
        int width = config.optInt("express_view_width", defaultWidth);
        int height = config.optInt("express_view_height");
        // An ad_count of zero or less runs no loop iteration, so no request is made and no
        // callback ever fires.
        int adCount = config.optInt("ad_count", 1);
        int slideIntervalTime = config.optInt("slide_interval_time");
        // 是否支持DeepLink
        boolean isSupportDeeplink = config.optBoolean("supportDeepLink", true);
        // Shared by every listener made in the loop; for example, ad_count 3 gives a count of 3
        // that reaches zero after three receive-or-fail events.
        final int[] remaining = new int[]{adCount};
        final List loadedViews = new ArrayList();
        for (int i = 0; i < adCount; i++) {
            // A fresh holder on each iteration, so each listener refers to its own view and not to
            // the last one made.
            final UnifiedBannerView[] bannerViews = new UnifiedBannerView[1];
            bannerViews[0] = new UnifiedBannerView(activity, appId, adId,
                new BannerAdListener(remaining, loadedViews, scene, callback, bannerViews));
            /* 设置轮播间隔并发起广告请求   */
            bannerViews[0].setRefresh(slideIntervalTime);
            bannerViews[0].loadAD();
        }
    }

    static void sendCloseCallback(AdCallback callback, View bannerView, String msg) {
        if (callback != null) {
            try {
                JSONObject data = new JSONObject();
                data.put("code", 98);
                data.put("ad_view", bannerView);
                data.put("msg", msg);
                callback.callback(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The List object itself goes into the JSONObject; ad_view holds the first element and is left
     * out when the list is empty.
     */
    static void sendSuccessCallback(AdCallback callback, List<? extends View> bannerViews) {
        if (callback != null) {
            try {
                JSONObject data = new JSONObject();
                data.put("code", 1);
                data.put("ad_view_list", bannerViews);
                if (bannerViews.size() > 0) {
                    data.put("ad_view", bannerViews.get(0));
                }
                callback.callback(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
