/*
 * Public entry points of the ad module: each method logs its config and forwards the same
 * activity, JSON config and callback to the manager for that ad kind. Banner and native requests
 * share TTNativeAdManager, where the "type" config value picks the banner or native loader. Both
 * destroy methods clear the same per-scene list of native ads. Interstitials go to
 * TTInterstitialAdManager, reward videos to RewardVideoManager, splash to SplashAdLauncher and SDK
 * setup to the TTAdInitializer singleton.
 */
package com.torvato.ad.ttad;

import android.app.Activity;

import com.torvato.open.interfaces.AdCallback;

import org.json.JSONObject;

public class TTAdUtils {

    /**
     * 销毁BannerAd
     */
    public static void destroyBannerAd(Activity activity, JSONObject data, AdCallback callback) {
        TTAdLog.log("destroyBannerAd config = " + data);
        // Same call as destroyNativeAd, because ads are grouped by the "scenes" value and not by
        // banner or native kind.
        TTNativeAdManager.destroyNativeAds(activity, data, callback);
    }

    /**
     * 销毁原生广告
     */
    public static void destroyNativeAd(Activity activity, JSONObject data, AdCallback callback) {
        TTAdLog.log("destroyNativeAd config = " + data);
        TTNativeAdManager.destroyNativeAds(activity, data, callback);
    }

    /**
     * 初始化SDK
     */
    public static void init(Activity activity, JSONObject data, AdCallback callback) {
        // The loaders get their TTAdNative from this same TTAdInitializer instance.
        TTAdInitializer.getInstance().init(activity, data, callback);
    }

    /**
     * 加载banner广告
     */
    public static void loadBannerAd(Activity activity, JSONObject data, AdCallback callback) {
        TTAdLog.log("loadBannerAd config = " + data);
        TTNativeAdManager.loadNativeAds(activity, data, callback);
    }

    /**
     * 加载插屏广告
     */
    public static void loadInterstitialAd(Activity activity, JSONObject data, AdCallback callback) {
        TTAdLog.log("loadInterstitialAd config = " + data);
        TTInterstitialAdManager.loadInterstitialAd(activity, data, callback);
    }

    /**
     * 加载原生广告
     */
    public static void loadNativeAd(Activity activity, JSONObject data, AdCallback callback) {
        TTAdLog.log("loadNativeAd config = " + data);
        TTNativeAdManager.loadNativeAds(activity, data, callback);
    }

    /**
     * 加载奖励视频
     */
    public static void loadRewardAd(Activity activity, JSONObject data, AdCallback callback) {
        TTAdLog.log("loadRewardAd config = " + data);
        RewardVideoManager.loadAd(activity, data, callback);
    }

    /**
     * 显示插屏广告
     */
    public static void showInterstitialAd(Activity activity, JSONObject data, AdCallback callback) {
        TTAdLog.log("showInterstitialAd config = " + data);
        // When no ad is loaded for the scene yet, the manager loads one first and shows it once it
        // has rendered.
        TTInterstitialAdManager.showInterstitialAd(activity, data, callback);
    }

    /**
     * 显示奖励视频
     */
    public static void showRewardAd(Activity activity, JSONObject data, AdCallback callback) {
        TTAdLog.log("showRewardAd config = " + data);
        RewardVideoManager.showRewardVideo(activity, data, callback);
    }

    /**
     * 显示开屏广告
     */
    public static void showSplashAd(Activity activity, JSONObject data, AdCallback callback) {
        TTAdLog.log("showSplashAd config = " + data);
        SplashAdLauncher.show(activity, data, callback);
    }
}
