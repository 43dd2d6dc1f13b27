/*
 * Runs one scripted session on a single Robolectric activity: view ads through viewAd, full-screen
 * ads through a show call followed by watchAndClose, and splash ads by building the splash
 * activity the utility started. Time passes only when wait idles the main looper, so delayed
 * answers and countdowns fire inside those calls. The activity field is set at the start of run
 * and is read by showAndTap and startedSplash, so those helpers work only after that.
 * TTAdUtils.init comes before every TT ad kind, and each network ends with a load that has an
 * empty ad id.
 */
package com.torvato.ad;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.torvato.ad.gdtad.GdtAdSplashActivity;
import com.torvato.ad.gdtad.GdtAdUtils;
import com.torvato.ad.ttad.TTAdSplashActivity;
import com.torvato.ad.ttad.TTAdUtils;
import com.torvato.open.interfaces.TorvatoCallback;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The ad modules' example (not a test): on an activity under Robolectric, a game runs each ad kind of GdtAdUtils and
 * TTAdUtils with an AdCallback that prints what it receives; the ad SDKs are the stand-ins in stubs/. Where an ad
 * needs the player (a tap, a close), the example taps for them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "com.torvato.ad.gdtad.SplashAdListener")
public class AdExample {
    private Activity activity;

    /**
     * Every result of the given kind is printed as the kind, an arrow and the result.
     */
    private static TorvatoCallback print(String kind) {
        return data -> System.out.println(kind + " <- " + data);
    }

    private static JSONObject config(String adId) throws Exception {
        // The scene is built from the ad id, so each ad kind gets its own scene; an empty id gives
        // scene-.
        return new JSONObject().put("scenes", "scene-" + adId).put("app_id", "demo-app").put("ad_id", adId);
    }

    private static void wait(int ms) {
        // Runs every main-looper task due within ms of Robolectric's clock; wait(0) runs only what
        // is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The game adds the ad view to its screen; the player taps it, then its close mark. */
    private void showAndTap(JSONObject loaded) throws Exception {
        // loaded is the first code-1 result kept by viewAd; if no load returned one, this line
        // throws a NullPointerException.
        View ad = (View) loaded.get("ad_view");
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(ad);
        // The view is clicked first; its first child, the close mark, is clicked after.
        ad.performClick();
        ((ViewGroup) ad).getChildAt(0).performClick();
    }

    /** The player taps the full-screen ad, watches it for a while, then closes it. */
    private static void watchAndClose(int ms) {
        // wait(0) first lets the dialog that the show call posted appear before ShadowDialog looks
        // for the latest one.
        wait(0);
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0).performClick();
        // ms is the time the player watches: 15000 for reward ads, 0 for interstitials.
        wait(ms);
        ShadowDialog.getLatestDialog().dismiss();
        wait(0);
    }

    /** Runs a view ad kind: load, show and tap, destroy. */
    private void viewAd(String kind, JSONObject config, boolean gdt, boolean banner) throws Exception {
        // A one-element array lets the lambda below store the result, since a lambda may only
        // capture effectively final locals.
        JSONObject[] loaded = new JSONObject[1];
        TorvatoCallback print = print(kind);
        TorvatoCallback keep = data -> {
            // Only the first code-1 result is kept; later results, and any with another code,
            // leave it as it is but are still printed.
            loaded[0] = loaded[0] == null && data.optInt("code") == 1 ? data : loaded[0];
            print.callback(data);
        };
        if (gdt && banner) {
            GdtAdUtils.loadBannerAd(activity, config, keep);
        } else if (gdt) {
            GdtAdUtils.loadNativeAd(activity, config, keep);
        } else {
            // For TT, banner and native both go through loadNativeAd, told apart by type: 1 for
            // banner, 8 otherwise. The put changes config itself, and that config is then passed
            // to destroy.
            TTAdUtils.loadNativeAd(activity, config.put("type", banner ? 1 : 8), keep);
        }
        showAndTap(loaded[0]);
        if (gdt && banner) {
            GdtAdUtils.destroyBannerAd(activity, config, print);
        } else if (gdt) {
            GdtAdUtils.destroyNativeAd(activity, config, print);
        } else {
            // TT view ads of either kind are destroyed through destroyBannerAd.
            TTAdUtils.destroyBannerAd(activity, config, print);
        }
    }

    private Activity startedSplash(Class<? extends Activity> splash) {
        // The utility starts its splash activity through an intent on activity, and Robolectric
        // only records it, so the example builds that activity from the recorded intent.
        return Robolectric.buildActivity(splash, shadowOf(activity).getNextStartedActivity()).setup().get();
    }

    @Test
    public void run() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // This intent is handed to each splash as splash_main_intent.
        Intent main = new Intent(activity, Activity.class);

        // ad_count 2 gives two banner views; only the first is shown and tapped.
        viewAd("gdt banner", config("gdt-banner").put("ad_count", 2), true, true);
        viewAd("gdt native", config("gdt-native"), true, false);
        GdtAdUtils.showInterstitialAd(activity, config("gdt-interstitial"), print("gdt interstitial"));
        watchAndClose(0);
        GdtAdUtils.loadRewardAd(activity, config("gdt-reward"), print("gdt reward"));
        GdtAdUtils.showRewardAd(activity, config("gdt-reward"), print("gdt reward"));
        watchAndClose(15000);
        GdtAdUtils.showSplashAd(activity, config("gdt-splash").put("splash_main_intent", main), print("gdt splash"));
        startedSplash(GdtAdSplashActivity.class);
        // Six seconds of idling let the splash countdown run out with no tap.
        wait(6000);
        // An empty ad id makes the load fail, and the failure is printed like any other result.
        GdtAdUtils.loadInterstitialAd(activity, config(""), print("gdt interstitial without ad id"));

        TTAdUtils.init(activity, new JSONObject().put("app_id", "demo-app").put("app_name", "demo"), print("tt init"));
        viewAd("tt banner", config("tt-banner"), false, true);
        viewAd("tt native", config("tt-native").put("ad_count", 2), false, false);
        TTAdUtils.loadInterstitialAd(activity, config("tt-interstitial"), print("tt interstitial"));
        TTAdUtils.showInterstitialAd(activity, config("tt-interstitial"), print("tt interstitial"));
        watchAndClose(0);
        TTAdUtils.showRewardAd(activity, config("tt-reward"), print("tt reward"));
        watchAndClose(15000);
        TTAdUtils.showSplashAd(activity, config("tt-splash").put("splash_main_intent", main), print("tt splash"));
        startedSplash(TTAdSplashActivity.class);
        wait(6000);
        // adTimeout is 100 ms and the wait below is 300 ms, so the timeout passes while the
        // example waits.
        TTAdUtils.showSplashAd(activity, config("tt-splash").put("adTimeout", 100), print("tt splash, 100 ms timeout"));
        startedSplash(TTAdSplashActivity.class);
        wait(300);
        TTAdUtils.loadRewardAd(activity, config(""), print("tt reward without ad id"));
    }
}
