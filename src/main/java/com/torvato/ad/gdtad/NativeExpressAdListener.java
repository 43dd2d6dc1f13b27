/*
 * Handles one native express ad request for a scene and reports its views after every returned
 * view has finished rendering. onADLoaded resets the countdown to the number of views returned and
 * starts rendering each one. Each render success or failure goes through onViewLoaded, which
 * records successful views and decrements the count while holding the counter array's lock. When
 * the count reaches zero, the views are added to NativeExpressAds.nativeAdsByScene and sent in one
 * success callback.
 */
package com.torvato.ad.gdtad;

import com.torvato.open.interfaces.AdCallback;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * 信息流（模板）广告监听器
 */
final class NativeExpressAdListener implements NativeExpressAD.NativeExpressADListener {

    /**
     * Only seeds the countdown; onADLoaded replaces that value with the number of views actually
     * returned.
     */
    final int count;

    final String scene;
    final AdCallback callback;
    /**
     * Owned by this listener alone, since a single request delivers all of its views to a single
     * listener.
     */
    final int[] remaining;
    final List<NativeExpressADView> loadedViews;

    NativeExpressAdListener(int count, String scene, AdCallback callback) {
        this.count = count;
        this.scene = scene;
        this.callback = callback;
        this.remaining = new int[]{count};
        this.loadedViews = new ArrayList();
    }

    private void onViewLoaded(NativeExpressADView nativeExpressADView) {
        //使用synchronized锁避免同时调用，导致loadedViews中记录了重复的view
        synchronized (this.remaining) {
            // A repeated null from several render failures passes this check, because null is
            // never added, so each failure is counted once.
            if (loadedViews.contains(nativeExpressADView)) {
                // 避免重复回调导致计数错误
                return;
            }
            if (nativeExpressADView != null) {
                loadedViews.add(nativeExpressADView);
            }
            // Example: three views returned and one fails to render gives 3, 2, 1, 0, and the
            // callback lists two views.
            this.remaining[0] -= 1;
            // 最后一个广告渲染结束后，回调渲染成功的nativeExpressADView
            if (this.remaining[0] <= 0) {
                List views = NativeExpressAds.nativeAdsByScene.get(scene);
                if (views == null) {
                    views = new ArrayList();
                    NativeExpressAds.nativeAdsByScene.put(scene, views);
                }
                views.addAll(loadedViews);
                NativeExpressAds.sendSuccessCallback(callback, loadedViews);
            }
            AdCallbackHelper.log("onADLoaded count = " + remaining[0] + " views.size = " + loadedViews.size());
        }
    }


    @Override
    public void onNoAD(AdError adError) {
        AdCallbackHelper.log("onNoAD code = " + adError.getErrorCode() + " msg = " + adError.getErrorMsg() + " count = " + remaining[0] + " views.size = " + loadedViews.size());
        // A failed request sends only code 2; the countdown is left alone and no success callback
        // follows.
        AdCallbackHelper.callbackCodeMessage(callback, 2, adError.getErrorMsg());
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> ads) {
        if (ads == null || ads.size() == 0) {
            AdCallbackHelper.callbackCodeMessage(callback, 2, "ad is empty");
            return;
        }
        AdCallbackHelper.log("onADLoaded ads.size() = " + ads.size());
        // The scene list is created at load time, so it exists even when every render fails and
        // onViewLoaded adds nothing.
        List views = NativeExpressAds.nativeAdsByScene.get(scene);
        if (views == null) {
            views = new ArrayList();
            NativeExpressAds.nativeAdsByScene.put(scene, views);
        }
        // 返回的广告可能少于请求的数量，按实际返回的数量倒数
        synchronized (this.remaining) {
            // Set under the same lock onViewLoaded uses, and before any render below starts, so no
            // render result can decrement the old value.
            this.remaining[0] = ads.size();
        }
        for (NativeExpressADView nativeExpressADView : ads) {
            // Each view is rendered here, and the render result drives the countdown.
            nativeExpressADView.render();
        }
     }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {
        AdCallbackHelper.log("onRenderFail");
        this.onViewLoaded(null);
    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
        AdCallbackHelper.log("onRenderSuccess");
        this.onViewLoaded(nativeExpressADView);
    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {
        AdCallbackHelper.log("onADExposure");
        AdCallbackHelper.callbackCode(this.callback, 4);
    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {
        AdCallbackHelper.log("onADClicked");
        AdCallbackHelper.callbackCode(this.callback, 5);
    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
        NativeExpressAds.sendCloseCallback(callback, nativeExpressADView, "");
        // The closing view is reported first and then destroyed; it stays in the scene list until
        // destroyScene runs.
        nativeExpressADView.destroy();
    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

    }
}
