package com.torvato.ad.gdtad;

import android.app.Activity;

import com.torvato.open.interfaces.AdCallback;

import org.json.JSONObject;

/**
 * Static entry points, one per ad type; each logs the config and hands it to that type's manager.
 */
public class GdtAdUtils {
    /**
     * 加载banner广告
     * @param activity activity
     * @param config JSONObject 广告位配置
     * @param callback AdCallback
     */
    public static void loadBannerAd(Activity activity, JSONObject config, AdCallback callback) {
        AdCallbackHelper.log("loadBannerAd config = " + config);
        BannerAds.loadBanner(activity, config, callback);
    }

    /**
     * 加载插屏广告
     * @param activity activity
     * @param config JSONObject 广告位配置
     * @param callback AdCallback 事件，错误回调
     */
    public static void loadInterstitialAd(Activity activity, JSONObject config, AdCallback callback) {
        AdCallbackHelper.log("loadInterstitialAd config = " + config);
        // Loading only fills the per-scene cache; show reuses it or loads first and shows on
        // arrival.
        InterstitialAds.loadInterstitial(activity, config, callback);
    }

    /**
     * 加载信息流广告
     * @param activity activity
     * @param config JSONObject 广告位配置
     * @param callback AdCallback
     */
    public static void loadNativeAd(Activity activity, JSONObject config, AdCallback callback) {
        AdCallbackHelper.log("loadNativeAd config = " + config);
        NativeExpressAds.loadNative(activity, config, callback);
    }

    /**
     * 加载激励视频广告
     * @param activity activity
     * @param config JSONObject 广告位配置
     * @param callback AdCallback
     */
    public static void loadRewardAd(Activity activity, JSONObject config, AdCallback callback) {
        AdCallbackHelper.log("loadRewardAd config = " + config);
        RewardVideoAds.loadReward(activity, config, callback);
    }

    /**
     * 显示插屏广告
     * @param activity activity
     * @param config JSONObject 广告位配置
     * @param callback AdCallback 事件，错误回调
     */
    public static void showInterstitialAd(Activity activity, JSONObject config, AdCallback callback) {
        AdCallbackHelper.log("showInterstitialAd config = " + config);
        // If nothing is cached for the scene, this marks it pending and loads; if the cached ad has
        // not arrived yet, it marks it pending. Either way the show happens from the listener.
        InterstitialAds.showInterstitial(activity, config, callback);
    }

    /**
     * 显示激励视频广告
     * @param activity activity
     * @param config JSONObject 广告位配置
     * @param callback AdCallback 事件，错误回调
     */
    public static void showRewardAd(Activity activity, JSONObject config, AdCallback callback) {
        AdCallbackHelper.log("showRewardAd config = " + config);
        // Shows only if the cached video is unshown and still more than 10 s from expiry;
        // otherwise it reloads and shows once cached.
        RewardVideoAds.showReward(activity, config, callback);
    }

    /**
     * 显示开屏广告
     * @param activity activity
     * @param config JSONObject 广告位配置
     * @param callback AdCallback 事件，错误回调
     */
    public static void showSplashAd(Activity activity, JSONObject config, AdCallback callback) {
        AdCallbackHelper.log("showSplashAd config = " + config);
        // The splash itself is hosted by GdtAdSplashActivity, which reads the static handoff.
        SplashAds.start(activity, config, callback);
    }

    /**
     * 销毁Banner广告
     * @param activity activity
     * @param config JSONObject 广告位配置
     * @param callback AdCallback 回调
     */
    public static void destroyBannerAd(Activity activity, JSONObject config, AdCallback callback) {
        AdCallbackHelper.log("destroyBannerAd config = " + config);
        // Destroys every banner stored under config's "scenes" key and replies with code 11.
        BannerAds.destroyScene(activity, config, callback);
    }

    /**
     * 销毁信息流广告
     * @param activity activity
     * @param config JSONObject 广告位配置
     * @param callback AdCallback 回调
     */
    public static void destroyNativeAd(Activity activity, JSONObject config, AdCallback callback) {
        AdCallbackHelper.log("destroyNativeAd config = " + config);
        NativeExpressAds.destroyScene(activity, config, callback);
    }
}
