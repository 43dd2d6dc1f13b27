/*
 * Tests GdtAdUtils for each ad kind: cb appends every result to got in arrival order, and
 * assertions compare the list of their code fields. Loaded views come out in the ad_view and
 * ad_view_list entries of a result; tests add them to the content view and click them. Full-screen
 * ads are driven through the latest dialog. Time moves only through idle, which advances
 * Robolectric's main looper, so expiry, delayed answers and splash countdowns are reached by
 * idling. NativeExpressAD.fill and UnifiedInterstitialAD.answerDelay are static, so the tests that
 * change them reset them in finally.
 */
package com.torvato.ad.gdtad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.comm.util.AdError;
import com.torvato.open.interfaces.TorvatoCallback;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Each ad kind through GdtAdUtils with the GDT SDK stand-ins. SplashAdListener times the countdown with
 * System.currentTimeMillis(): instrumented, it reads Robolectric's clock.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "com.torvato.ad.gdtad.SplashAdListener")
public class GdtAdUtilsTest {
    private final List<JSONObject> got = new ArrayList<>();
    /**
     * A method reference that appends each result to got.
     */
    private final TorvatoCallback cb = got::add;
    private Activity activity;

    @Before
    public void setUp() {
        // JUnit makes a new instance for each test, so got starts empty and each test gets a fresh
        // started activity.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static JSONObject config(String scene, String adId) throws Exception {
        return new JSONObject().put("scenes", scene).put("app_id", "app").put("ad_id", adId);
    }

    private List<Integer> codes() {
        List<Integer> codes = new ArrayList<>();
        for (JSONObject data : got) {
            codes.add(data.optInt("code"));
        }
        return codes;
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Adds a loaded ad view to the screen (exposure), clicks it, then its close mark. */
    private View showClickClose(View ad) {
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(ad);
        // The view is clicked first, then its first child, the close mark.
        ad.performClick();
        ((ViewGroup) ad).getChildAt(0).performClick();
        return ad;
    }

    @Test
    public void bannerAndNativeLoadShowCloseDestroy() throws Exception {
        GdtAdUtils.loadBannerAd(activity, config("banner", "b1").put("ad_count", 2), cb);
        GdtAdUtils.loadNativeAd(activity, config("native", "n1").put("ad_count", 2), cb);
        // Both load results list two views, matching ad_count 2.
        assertEquals(2, ((List<?>) got.get(0).get("ad_view_list")).size());
        assertEquals(2, ((List<?>) got.get(1).get("ad_view_list")).size());
        View banner = showClickClose((View) got.get(0).get("ad_view"));
        View nativ = showClickClose((View) got.get(1).get("ad_view"));
        GdtAdUtils.destroyBannerAd(activity, config("banner", "b1"), cb);
        GdtAdUtils.destroyNativeAd(activity, config("native", "n1"), cb);
        // Two load results, then three codes for each shown view, then one for each destroy: ten
        // codes in the order of the calls.
        assertEquals(Arrays.asList(1, 1, 4, 5, 98, 4, 5, 98, 11, 11), codes());
        // Index 4 is the last of the banner's three codes and index 7 the last of the native
        // view's; each of those results carries its view.
        assertEquals(banner, got.get(4).get("ad_view"));
        assertEquals(nativ, got.get(7).get("ad_view"));
    }

    @Test
    public void aBatchEndsOnceWithTheAdsTheNetworkHas() throws Exception {
        // With fill at 1, a request for three ads yields one view, and the batch still ends with a
        // single code-1 result.
        NativeExpressAD.fill = 1;
        try {
            GdtAdUtils.loadNativeAd(activity, config("few", "n2").put("ad_count", 3), cb);
        } finally {
            NativeExpressAD.fill = Integer.MAX_VALUE;
        }
        assertEquals(1, ((List<?>) got.get(0).get("ad_view_list")).size());
        // a banner refresh that finds no ad after its batch ended is only told as code 2
        UnifiedBannerView[] banner = {new UnifiedBannerView(activity, "app", "b2", null)};
        // The listener is built directly, for scene refresh, with a one-element int array and an
        // empty list.
        BannerAdListener listener = new BannerAdListener(new int[]{1}, new ArrayList(), "refresh", cb, banner);
        // onADReceive gives the second code 1; the first comes from the native load above.
        listener.onADReceive();
        listener.onNoAD(new AdError(5004, "no ad"));
        assertEquals(Arrays.asList(1, 1, 2), codes());
        // The received banner stays in the scene's list after the no-ad that follows, as its only
        // entry.
        assertEquals(1, BannerAds.bannerViewsByScene.get("refresh").size());
    }

    @Test
    public void noAdIdFailsEachLoad() throws Exception {
        GdtAdUtils.loadBannerAd(activity, config("b0", ""), cb);
        GdtAdUtils.loadNativeAd(activity, config("n0", ""), cb);
        GdtAdUtils.loadInterstitialAd(activity, config("i0", ""), cb);
        GdtAdUtils.loadRewardAd(activity, config("r0", ""), cb);
        GdtAdUtils.showSplashAd(activity, config("s0", ""), cb);
        // The splash activity is built from the recorded intent, and the 300 ms idle lets its
        // result arrive.
        Robolectric.buildActivity(GdtAdSplashActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        idle(300);
        // a banner batch that loaded nothing still ends with code 1 and an empty list
        assertEquals(Arrays.asList(2, 1, 2, 2, 2, 2), codes());
        assertTrue(got.get(0).optString("msg").contains("no ad"));
    }

    @Test
    public void interstitialLoadShowClickCloseAndShowBeforeLoad() throws Exception {
        GdtAdUtils.loadInterstitialAd(activity, config("inter", "i1"), cb);
        GdtAdUtils.showInterstitialAd(activity, config("inter", "i1"), cb);
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().dismiss();
        // idle(0) runs the tasks that dismiss posted, so the close result is in got before the
        // second show.
        idle(0);
        // After the close, a show with the same scene and id loads again: 1 and 4 follow the close
        // code.
        GdtAdUtils.showInterstitialAd(activity, config("inter", "i1"), cb);
        assertEquals(Arrays.asList(1, 4, 5, 65, 1, 4), codes());
    }

    @Test
    public void interstitialShownAfterAFailedLoadOrWhileLoading() throws Exception {
        GdtAdUtils.loadInterstitialAd(activity, config("i4", ""), cb);
        // A show after a failed load loads on its own with the id it is given: after the load's 2
        // come a single 1 and a 4.
        GdtAdUtils.showInterstitialAd(activity, config("i4", "i4"), cb);
        assertEquals(Arrays.asList(2, 1, 4), codes());
        got.clear();
        // With the answer held back 500 ms, the show is called while the load is pending; the 500
        // ms idle delivers it, and only one 1 and one 4 follow.
        UnifiedInterstitialAD.answerDelay = 500;
        try {
            GdtAdUtils.loadInterstitialAd(activity, config("i5", "i5"), cb);
            GdtAdUtils.showInterstitialAd(activity, config("i5", "i5"), cb);
            idle(500);
        } finally {
            UnifiedInterstitialAD.answerDelay = 0;
        }
        assertEquals(Arrays.asList(1, 4), codes());
    }

    @Test
    public void rewardLoadShowRewardCloseAndReloads() throws Exception {
        GdtAdUtils.loadRewardAd(activity, config("reward", "r1").put("reward_amt", 5).put("reward_extra", "x"), cb);
        GdtAdUtils.showRewardAd(activity, config("reward", "r1").put("reward_extra", "y"), cb);
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0).performClick();
        // Fifteen seconds of idling let the reward ad play out before the dialog is dismissed.
        idle(15000);
        ShadowDialog.getLatestDialog().dismiss();
        idle(0);
        assertEquals(Arrays.asList(1, 4, 5, 7, 6, 37), codes());
        // reward_amt was put as the number 5 and is read back as the string 5, while reward_extra
        // comes from the show's config (y), not the load's (x).
        assertEquals("5", got.get(3).getString("reward_amt"));
        assertEquals("y", got.get(3).getString("reward_extra"));
        got.clear();
        // an ad within 10 s of its expiry is loaded again; show before load loads first
        GdtAdUtils.loadRewardAd(activity, config("r2", "r2"), cb);
        // 30 × 60 × 1000 − 5000 = 1,795,000 ms leaves five seconds to a thirty-minute expiry,
        // inside the ten-second margin, so the show below loads again: 1, then 1 and 4.
        idle(30 * 60 * 1000 - 5000);
        GdtAdUtils.showRewardAd(activity, config("r2", "r2"), cb);
        // r3 was never loaded, so the show gives 1 and then 4.
        GdtAdUtils.showRewardAd(activity, config("r3", "r3"), cb);
        assertEquals(Arrays.asList(1, 1, 4, 1, 4), codes());
    }

    private GdtAdSplashActivity splash(JSONObject config) throws Exception {
        // Each splash gets an intent with action main, which the splash starts once it ends.
        GdtAdUtils.showSplashAd(activity, config.put("splash_main_intent", new Intent("main")), cb);
        GdtAdSplashActivity splash = Robolectric.buildActivity(GdtAdSplashActivity.class,
            shadowOf(activity).getNextStartedActivity()).setup().get();
        // 300 ms of idling lets the splash ad load and show before the test acts on it.
        idle(300);
        return splash;
    }

    @Test
    public void splashRunsOutOrIsSkippedThenStartsMain() throws Exception {
        GdtAdSplashActivity splash = splash(config("splash", "s1"));
        ViewGroup container = splash.findViewById(R.id.splash_container);
        // The first child of the container is clicked before the six-second idle; codes 4, 5 and 6
        // follow, and the main intent is started.
        container.getChildAt(0).performClick();
        idle(6000);
        assertEquals(Arrays.asList(4, 5, 6), codes());
        assertTrue(splash.isFinishing());
        assertEquals("main", shadowOf(splash).getNextStartedActivity().getAction());
        got.clear();
        splash = splash(config("splash", "s1"));
        // After 1.5 s of countdown, the container's second child is clicked, which ends the splash
        // at once with code 83.
        idle(1500);
        ((ViewGroup) splash.findViewById(R.id.splash_container)).getChildAt(1).performClick();
        assertEquals(Arrays.asList(4, 83), codes());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void downloadFileProviderServesItsPaths() {
        File apk = new File(Environment.getExternalStorageDirectory(), "Download/ad.apk");
        // getUriForFile throws IllegalArgumentException unless the authority is declared for a
        // FileProvider and the file lies under one of its paths, here the Download folder of
        // external storage.
        assertEquals("com.belvenor.jqgamesdk.gdt.fileprovider", FileProvider.getUriForFile(activity, "com.belvenor.jqgamesdk.gdt.fileprovider", apk).getAuthority());
    }
}
