/*
 * Keeps one interstitial ad per scene along with the state that links its load to a later show.
 * Four maps keyed by the scenes string hold the ad, the latest callback, a pending-show flag and a
 * received flag, which InterstitialAdListener reads and updates. showInterstitial shows a received
 * ad, marks a loading ad as pending, or starts a load with the show pending. release removes every
 * entry for the scene.
 */
package com.torvato.ad.gdtad;

import android.app.Activity;

import com.torvato.open.interfaces.AdCallback;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * 插页广告工具类
 */
public class InterstitialAds {
    private static Map<String, UnifiedInterstitialAD> interstitialAds = new ConcurrentHashMap<>();

    static Map<String, AdCallback> callbacks = new ConcurrentHashMap<>();
    static Map<String, Boolean> showPending = new ConcurrentHashMap<>();
    /**
     * Scenes whose stored ad has arrived (onADReceive).
     */
    static Map<String, Boolean> received = new ConcurrentHashMap<>();


    /**
     * A scene that already holds an ad is released first, which also clears its pending and
     * received flags and its callback; the callback is stored again just below.
     */
    public static void loadInterstitial(final Activity activity, JSONObject config, final AdCallback callback) {
        String scene = config.optString("scenes");
        UnifiedInterstitialAD ad = interstitialAds.get(scene);
        if (ad != null) {
            release(scene);
        }
        callbacks.put(scene, callback);
        String appId =  config.optString("app_id");
        String posId = config.optString("ad_id");
        boolean isMute = config.optBoolean("isMute");
        ad = new UnifiedInterstitialAD(activity, appId, posId,
            new InterstitialAdListener(scene, activity, config));

        /* 设置视频类广告是否静音自动播放   */
        VideoOption.Builder videoBuilder = new VideoOption.Builder();
        videoBuilder.setAutoPlayMuted(isMute);
        VideoOption videoOption = videoBuilder.build();
        // Stored before loadAD, so a show arriving during the load finds the ad and waits on the
        // received flag.
        interstitialAds.put(scene, ad);
        ad.setVideoOption(videoOption);
        ad.loadAD();
    }

    public static void showInterstitial(Activity activity, JSONObject config, AdCallback callback) {
        String scene = config.optString("scenes");
        callbacks.put(scene, callback);
        final UnifiedInterstitialAD ad = interstitialAds.get(scene);
        // Example: the first show for a scene finds no ad, so it sets pending and loads.
        // onADReceive then sees pending and calls back here, where the ad and the received flag
        // are now present, so the ad is shown.
        if (ad == null) {
            showPending.put(scene, true);
            loadInterstitial(activity, config, callbacks.get(scene));
            return;
        }
        if (!AdCallbackHelper.getFlag(received, scene)) {
            // 广告还在加载，收到广告后再展示
            showPending.put(scene, true);
            return;
        }
        ad.show();
    }

    /**
     * The inner try keeps a throwing destroy from leaving the ad in the map, and the scene's flags
     * and callback are removed either way.
     */
    static void release(String scene) {
        try {
            UnifiedInterstitialAD ad = interstitialAds.get(scene);
            if (ad != null) {
                try {
                    ad.destroy();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                interstitialAds.remove(scene);
            }
            showPending.remove(scene);
            received.remove(scene);
            callbacks.remove(scene);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
