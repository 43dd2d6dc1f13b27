/*
 * Tests TTAdUtils for each ad kind after the init in setUp: cb appends each result to got, and the
 * tests compare the list of their codes. The config carries no app_id, since the app id goes in
 * through init. Full-screen ads are reached through dialogAd and ended by closeDialog, which also
 * runs the tasks that dismiss posted; time moves only through idle on the main looper. Most shown
 * ads yield the codes 8, 9 and 10 between the click and the close, which the GDT test does not
 * see.
 */
package com.torvato.ad.ttad;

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

/** Each ad kind through TTAdUtils with the TT SDK stand-ins, after TTAdUtils.init. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TTAdUtilsTest {
    private final List<JSONObject> got = new ArrayList<>();
    private final TorvatoCallback cb = got::add;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Init is given cb, yet every code list starts with the test's own calls, so init adds
        // nothing to got.
        TTAdUtils.init(activity, new JSONObject().put("app_id", "app").put("app_name", "demo"), cb);
    }

    private static JSONObject config(String scene, String adId) throws Exception {
        return new JSONObject().put("scenes", scene).put("ad_id", adId);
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

    /** The content of the dialog a full-screen ad shows in. */
    private static ViewGroup dialogAd() {
        // The ad is the first child of the dialog's content view; a reward ad's skip mark is that
        // ad's own first child.
        return (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
    }

    private static void closeDialog() {
        ShadowDialog.getLatestDialog().dismiss();
        // idle(0) runs what dismiss posted, so the close results are in got before the next
        // assertion.
        idle(0);
    }

    @Test
    public void bannerAndNativeShowClickDownloadDislikeDestroy() throws Exception {
        // type 1 with ad_count 2 gives two views; the native load has no ad_count and gives one.
        TTAdUtils.loadBannerAd(activity, config("banner", "b1").put("type", 1).put("ad_count", 2), cb);
        TTAdUtils.loadNativeAd(activity, config("native", "n1"), cb);
        assertEquals(2, ((List<?>) got.get(0).get("ad_view_list")).size());
        assertEquals(1, ((List<?>) got.get(1).get("ad_view_list")).size());
        // The loop walks a copy, since clicks append to got while it runs, and iterating got
        // itself would throw ConcurrentModificationException.
        for (JSONObject loaded : new ArrayList<>(got)) {
            View ad = (View) loaded.get("ad_view");
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(ad);
            ad.performClick();
            ((ViewGroup) ad).getChildAt(0).performClick();
        }
        TTAdUtils.destroyBannerAd(activity, config("banner", "b1"), cb);
        TTAdUtils.destroyNativeAd(activity, config("native", "n1"), cb);
        // Each shown view now yields six codes; index 7, the last of the first view's six, carries
        // msg not interested.
        assertEquals(Arrays.asList(1, 1, 4, 5, 8, 9, 10, 98, 4, 5, 8, 9, 10, 98, 11, 11), codes());
        assertEquals("not interested", got.get(7).getString("msg"));
    }

    @Test
    public void noAdIdFailsEachLoad() throws Exception {
        TTAdUtils.loadBannerAd(activity, config("b0", ""), cb);
        TTAdUtils.loadInterstitialAd(activity, config("i0", ""), cb);
        TTAdUtils.loadRewardAd(activity, config("r0", ""), cb);
        // The splash helper builds the activity and idles 300 ms, so its failure is the fourth
        // code.
        splash(config("s0", ""));
        assertEquals(Arrays.asList(2, 2, 2, 2), codes());
        assertTrue(got.get(0).getString("msg").contains("no ad"));
    }

    @Test
    public void interstitialLoadShowClickCloseAndShowBeforeLoad() throws Exception {
        TTAdUtils.loadInterstitialAd(activity, config("inter", "i1"), cb);
        TTAdUtils.showInterstitialAd(activity, config("inter", "i1"), cb);
        // Unlike the GDT test, the TT show needs idle(0) before its dialog exists.
        idle(0);
        dialogAd().performClick();
        closeDialog();
        TTAdUtils.showInterstitialAd(activity, config("inter", "i1"), cb);
        idle(0);
        // After the close, the next show loads again and then shows: 1, then 4.
        assertEquals(Arrays.asList(1, 4, 5, 8, 9, 10, 65, 1, 4), codes());
    }

    @Test
    public void aShowWhoseLoadFailedIsNotKeptForTheNextLoad() throws Exception {
        // The show loads with an empty id and fails with 2; the later load gives only 1 and no 4,
        // so the failed show is not kept.
        TTAdUtils.showInterstitialAd(activity, config("i2", ""), cb);
        TTAdUtils.loadInterstitialAd(activity, config("i2", "i2"), cb);
        idle(0);
        assertEquals(Arrays.asList(2, 1), codes());
    }

    @Test
    public void rewardLoadShowRewardCloseAndSkip() throws Exception {
        TTAdUtils.loadRewardAd(activity, config("reward", "r1").put("reward_amt", 3).put("reward_goods", "gold"), cb);
        TTAdUtils.showRewardAd(activity, config("reward", "r1"), cb);
        dialogAd().performClick();
        idle(15000);
        closeDialog();
        assertEquals(Arrays.asList(1, 4, 5, 8, 9, 10, 6, 7, 37), codes());
        // Index 7 is the reward result: the amount, put as the number 3, is read back as a string,
        // and goods as gold.
        assertEquals("3", got.get(7).getString("reward_amt"));
        assertEquals("gold", got.get(7).getString("reward_goods"));
        got.clear();
        // show before load loads first; skipping gives no reward
        TTAdUtils.showRewardAd(activity, config("r2", "r2"), cb);
        // Clicking the ad's first child skips: 35 and then 37 follow, with no reward code between.
        dialogAd().getChildAt(0).performClick();
        idle(15000);
        closeDialog();
        assertEquals(Arrays.asList(1, 4, 35, 37), codes());
    }

    private TTAdSplashActivity splash(JSONObject config) throws Exception {
        TTAdUtils.showSplashAd(activity, config.put("splash_main_intent", new Intent("main")), cb);
        TTAdSplashActivity splash = Robolectric.buildActivity(TTAdSplashActivity.class,
            shadowOf(activity).getNextStartedActivity()).setup().get();
        // 300 ms of idling lets the splash ad load and show before the test acts on it.
        idle(300);
        return splash;
    }

    @Test
    public void splashTimesOverOrIsSkippedOrTimesOut() throws Exception {
        TTAdSplashActivity splash = splash(config("splash", "s1"));
        ((ViewGroup) splash.findViewById(R.id.splash_container)).getChildAt(0).performClick();
        // Five seconds of idling after the click let the splash end: codes 1, 4, 5 and 6, then the
        // main intent is started.
        idle(5000);
        assertEquals(Arrays.asList(1, 4, 5, 6), codes());
        assertTrue(splash.isFinishing());
        assertEquals("main", shadowOf(splash).getNextStartedActivity().getAction());
        got.clear();
        splash = splash(config("splash", "s1"));
        ViewGroup ad = (ViewGroup) ((ViewGroup) splash.findViewById(R.id.splash_container)).getChildAt(0);
        // Clicking the first child of the ad ends this splash at once, with code 83.
        ad.getChildAt(0).performClick();
        // With adTimeout at 100 ms, the helper's 300 ms idle passes the timeout, which gives the
        // final code 80.
        splash(config("splash", "s1").put("adTimeout", 100));
        assertEquals(Arrays.asList(1, 4, 83, 80), codes());
    }

    @Test
    public void downloadFileProviderServesItsPaths() {
        // The file sits at the root of external storage; getUriForFile throws
        // IllegalArgumentException unless the authority is declared and the file lies under one of
        // its paths.
        File apk = new File(Environment.getExternalStorageDirectory(), "ad.apk");
        assertEquals("com.belvenor.jqgamesdk.ttad.fileprovider", FileProvider.getUriForFile(activity, "com.belvenor.jqgamesdk.ttad.fileprovider", apk).getAuthority());
    }
}
