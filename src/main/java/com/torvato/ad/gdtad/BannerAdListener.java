/*
 * Gathers the ad SDK's events for one banner view of a load batch into a countdown that the whole
 * batch shares. All listeners of a batch get the same remaining array and loadedViews list from
 * BannerAds.loadBanner, and the array also serves as their lock. Each receive or no-ad event takes
 * one off the count. The event that brings it to zero stores the gathered views under the scene
 * and sends them in one success callback, while the other events are logged or forwarded as codes.
 */
package com.torvato.ad.gdtad;

import com.torvato.open.interfaces.AdCallback;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner监听器
 */
final class BannerAdListener implements UnifiedBannerADListener {

    final String scene;
    final AdCallback callback;
    /**
     * One-element array, so every listener of the batch decrements the same count; it starts at
     * the batch's ad_count.
     */
    final int[] remaining;
    final List loadedViews;
    /**
     * One-element holder filled just after this listener is built, because the view's constructor
     * needs the listener; it is assigned before loadAD is called.
     */
    final UnifiedBannerView[] bannerViews;

    BannerAdListener(int[] remaining, List loadedViews, String scene, AdCallback callback, UnifiedBannerView[] bannerViews) {
        this.remaining = remaining;
        this.loadedViews = loadedViews;
        this.scene = scene;
        this.callback = callback;
        this.bannerViews = bannerViews;
    }

    private void onViewLoaded(UnifiedBannerView bannerView) {
        //使用synchronized锁避免同时调用，导致loadedViews中记录了重复的view
        synchronized (remaining) {
            if (remaining[0] <= 0 || loadedViews.contains(bannerView)) {
                // 避免重复回调（如批次完成后轮播刷新的回调）导致计数错误
                return;
            }
            if (bannerView != null) {
                loadedViews.add(bannerView);
            }
            // A repeated null (several failures) is not caught by contains, because null is never
            // added; once the batch is done, the count check above drops it.
            remaining[0] -= 1;
            // 最后一个banner加载结束后，回调加载到的bannerView
            if (remaining[0] <= 0) {
                // Views are appended, so a scene loaded twice keeps both batches until
                // destroyScene clears them. Example: ad_count 3 with one failure counts 3, 2, 1,
                // 0, and the callback gets two views.
                List views = BannerAds.bannerViewsByScene.get(scene);
                if (views == null) {
                    views = new ArrayList();
                    BannerAds.bannerViewsByScene.put(scene, views);
                }
                views.addAll(loadedViews);
                BannerAds.sendSuccessCallback(callback, loadedViews);
            }
            AdCallbackHelper.log("onADLoaded count = " + remaining[0] + " views.size = " + loadedViews.size());
        }
    }

    @Override
    public void onADReceive() {
        AdCallbackHelper.log("loadBannerAd onADReceive");
        onViewLoaded(bannerViews[0]);
    }

    @Override
    public void onNoAD(AdError adError) {
        AdCallbackHelper.log("onNoAD code = " + adError.getErrorCode() + " msg = " + adError.getErrorMsg() + " count = " + remaining[0] + " views.size = " + loadedViews.size());
        AdCallbackHelper.callbackCodeMessage(callback, 2, adError.getErrorMsg());
        // A failure still counts toward the batch, so the success callback later fires with only
        // the views that loaded, possibly an empty list, after this failure code.
        onViewLoaded(null);
    }

    @Override
    public void onADExposure() {
        AdCallbackHelper.log("onADExposure");
        AdCallbackHelper.callbackCode(callback, 4);
    }

    @Override
    public void onADClosed() {
        AdCallbackHelper.log("onADClosed");
        // 通知调用方广告已关闭，再销毁广告View
        BannerAds.sendCloseCallback(callback, bannerViews[0], "");
        bannerViews[0].destroy();
    }

    @Override
    public void onADClicked() {
        AdCallbackHelper.log("onADClicked");
        AdCallbackHelper.callbackCode(callback, 5);
    }

    @Override
    public void onADLeftApplication() {
        AdCallbackHelper.log("onADLeftApplication");
    }

    @Override
    public void onADOpenOverlay() {
        AdCallbackHelper.log("onADOpenOverlay");
    }

    @Override
    public void onADCloseOverlay() {
        AdCallbackHelper.log("onADCloseOverlay");
    }
}
