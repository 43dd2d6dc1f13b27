/*
 * Relays a splash ad's events for the TTAdSplashActivity held by its SplashLoadListener. A show or
 * a click reports code 4 or 5 to that activity's callback. A skip or a time-over closes the
 * activity through finishWithCode, with code 83 or 6.
 */
package com.torvato.ad.ttad;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.torvato.open.utils.OUtils;

class SplashInteractionListener implements TTSplashAd.AdInteractionListener {
    final SplashLoadListener owner;

    SplashInteractionListener(SplashLoadListener owner) { 
        this.owner = owner;
    }

    @Override
    public void onAdClicked(View view, int type) {
        TTAdLog.log("onAdClicked type = " + type);
        OUtils.callback(owner.splashActivity.callback, 5);
    }

    @Override
    public void onAdShow(View view, int type) {
        TTAdLog.log("onAdShow type = " + type);
        OUtils.callback(owner.splashActivity.callback, 4);
    }

    @Override
    public void onAdSkip() {
        TTAdLog.log("onAdSkip");
        owner.splashActivity.finishWithCode(83);
    }

    @Override
    public void onAdTimeOver() {
        TTAdLog.log("onAdTimeOver");
        owner.splashActivity.finishWithCode(6);
    }
}
