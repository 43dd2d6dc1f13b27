/*
 * Handles the outcome of a splash ad load for one TTAdSplashActivity. A load error, a null ad or a
 * timeout closes the activity with a code. A loaded ad reports code 1 to the activity's callback
 * and places its view in the activity's container. It also gets a SplashInteractionListener, plus
 * a download listener for download-type ads only.
 */
package com.torvato.ad.ttad;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.torvato.open.utils.OUtils;

class SplashLoadListener implements TTAdNative.SplashAdListener {
    final TTAdSplashActivity splashActivity;

    SplashLoadListener(TTAdSplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    @Override
    public void onError(int code, String message) {
        TTAdLog.log("loadSplashAd onError code = " + code + " message = " + message);
        splashActivity.finishWithMessage(2, message);
    }

    @Override
    public void onSplashAdLoad(TTSplashAd ttSplashAd) {
        if (ttSplashAd == null) {
            splashActivity.finishWithMessage(2, "no splash ad");
            return ;
        }
        OUtils.callback(splashActivity.callback, 1);
        View view = ttSplashAd.getSplashView();
        // The view is attached only while the container exists and the activity is not finishing.
        // Code 1 has already been sent even when the view is not attached.
        if (splashActivity.splashContainer != null && !splashActivity.isFinishing()) {
            splashActivity.splashContainer.removeAllViews();
            splashActivity.splashContainer.addView(view);
        }
        ttSplashAd.setSplashInteractionListener(new SplashInteractionListener(this));
        // 下载类广告时监听下载
        if (ttSplashAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            ttSplashAd.setDownloadListener(new TTAdDownloadListener(splashActivity.callback));
        }
    }

    @Override
    public void onTimeout() {
        TTAdLog.log("onTimeout");
        splashActivity.finishWithCode(80);
    }
}
