/*
 * A full-screen activity that shows one splash ad and then moves on to the app's main screen. It
 * takes its config and callback from static fields on SplashAds, and readConfig clears them, so
 * each start uses them once. finishWithMessage reports a code to the callback, starts the
 * splash_main_intent when one was given, and finishes the activity.
 */
package com.torvato.ad.gdtad;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.torvato.open.interfaces.AdCallback;
import com.qq.e.ads.splash.SplashAD;

import org.json.JSONObject;

public class GdtAdSplashActivity extends Activity {
    /**
     * Fetch timeout in milliseconds handed to SplashAD, read from ad_timeout with a default of
     * 3000.
     */
    private int timeoutMs;


    private JSONObject config;
    private Intent mainIntent;

    private SplashAD splashAd;
    private FrameLayout splashContainer;
    AdCallback callback;

    /**
     * Because the static fields are cleared, a second launch without a new SplashAds call finds
     * null and finishes with code 2 and "config empty".
     */
    private void readConfig() {
        callback = SplashAds.callback;
        config = SplashAds.config;
        SplashAds.callback = null;
        SplashAds.config = null;
        if (config != null) {
            mainIntent = (Intent) config.opt("splash_main_intent");
            timeoutMs = config.optInt("ad_timeout", 3000);
        } else {
            finishWithMessage(2, "config empty");
        }
    }

    final void finishWithCode(int code) {
        finishWithMessage(code, "");
    }

    /**
     * An empty message sends only the code. The main intent is started before finish, so the app
     * continues whether the ad showed or failed; without an intent the activity just finishes.
     */
    final void finishWithMessage(int code, String msg) {
        if (TextUtils.isEmpty(msg)) {
            AdCallbackHelper.callbackCode(callback, code);
        } else {
            AdCallbackHelper.callbackCodeMessage(callback, code, msg);
        }
        if (mainIntent != null) {
            try {
                startActivity(mainIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        finish();
    }


    private void loadSplashAd() {
        String appId = config.optString("app_id");
        String posId = config.optString("ad_id");
        splashAd = new SplashAD(this, null, appId, posId, new SplashAdListener(this), timeoutMs);
        splashAd.fetchAndShowIn(splashContainer);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gdt_splash);
        splashContainer = findViewById(R.id.splash_container);
        readConfig();
        // without a config the activity is already finishing
        if (config != null) {
            loadSplashAd();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and Home presses are consumed, so the splash cannot be left by key; other keys get
        // the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
