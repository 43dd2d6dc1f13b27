package com.belvenor.jqgamesdk.track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetManager;

import com.belvenor.jqgamesdk.MainActivity;
import com.belvenor.jqgamesdk.bean.cp.PaymentInfo;
import com.belvenor.jqgamesdk.common.JqGame;
import com.belvenor.jqgamesdk.config.SdkConfig;
import com.belvenor.jqgamesdk.server.OrderPaths;
import com.belvenor.jqgamesdk.server.SdkServer;
import com.belvenor.jqgamesdk.start.Console;
import com.belvenor.jqgamesdk.start.Sessions;
import com.belvenor.jqgamesdk.utils.AppUtils;
import com.belvenor.jqgamesdk.utils.ChannelInfo;
import com.belvenor.jqgamesdk.utils.ConfigPrefs;
import com.belvenor.jqgamesdk.utils.GdtTracker;
import com.belvenor.jqgamesdk.utils.RequestBuilder;
import com.bytedance.applog.AppLog;
import com.kwai.monitor.network.EventSender;
import com.qq.gdt.action.GDTAction;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The trackers and device ids (issue 7), driven from the demo app's start as a user would. */
@RunWith(RobolectricTestRunner.class)
public class TrackersTest {

    /**
     * The TTAppId and TTAppName that the server's init answer gives the game. The AppLog and turbo
     * checks below expect these values.
     */
    static final String TT_PARAMS = "{\"TTAppId\":164000,\"TTAppName\":\"JqGameDemo\"}";

    /** A fresh process's tracker state: nothing logged yet, the turbo tracker not registered. */
    @Before
    public void freshProcess() throws Exception {
        // The tracker fields cleared below are static, so they outlive a test. Each test resets
        // them to start as a new process would.
        SdkServer.start();
        SdkServer.game(SdkConfig.appId).thirdPartyPrams = TT_PARAMS;
        GDTAction.actions.clear();
        AppLog.events.clear();
        AppLog.config = null;
        AppLog.userUniqueId = null;
        EventSender.getInstance().events.clear();
        set(GdtTracker.class, "startLogged", false);
        set(com.kwai.monitor.turbo.DeviceInfo.class, "prefs", null);
        // The turbo tracker's prefs are cleared, so it counts as not yet registered.
        RuntimeEnvironment.getApplication().getSharedPreferences("ks_turbo_sdk_pref", 0).edit().clear().commit();
    }

    static void set(Class<?> type, String name, Object value) throws Exception {
        // Only static fields: the target object is null.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    static List<String> turbo(String key) throws Exception {
        List<String> values = new ArrayList<>();
        // Throws when an event lacks the key.
        for (JSONObject event : EventSender.getInstance().events) values.add(event.getString(key));
        return values;
    }

    static String gdtKey(String name) {
        // The pref keys are names taken from the app's string resources.
        return AppUtils.getString(AppUtils.getResourceId(name, "string"));
    }

    /** Jobs 1-4 at the app's start: the OAID, START_APP once, AppLog's init, the turbo start and page time. */
    @Test
    public void startReportsTheDeviceIdAndEachTrackersStart() throws Exception {
        Console c = new Console(MainActivity.class, System.out);
        String oaid = SdkConfig.oaid;
        assertFalse(oaid == null || oaid.isEmpty());
        // The order status request is built only for its head. The "1" is any order number.
        JSONObject head = new JSONObject(RequestBuilder.getInstance().buildOrderStatusRequest("1")).getJSONObject("head");
        assertEquals(oaid, head.getString("imei")); // no IMEI on this device: the OAID identifies it

        assertEquals(Arrays.asList("START_APP"), GDTAction.actions);
        assertEquals(AppUtils.getCurrentDate(), ConfigPrefs.getInstance().getString(gdtKey("key_gdt_app_start_day")));

        assertEquals("aid=164000 channel=" + SdkConfig.adFlag + " appName=JqGameDemo uriConfig=0 enablePlay=true",
                AppLog.config.toString());

        // The conversion event comes before the active event, and both come first.
        assertEquals(Arrays.asList("EVENT_CONVERSION", "EVENT_ACTIVE"), turbo("event").subList(0, 2));
        assertEquals(Arrays.asList("10001", "JqGameDemo", "jq_demo", oaid), Arrays.asList(turbo("appId").get(0),
                turbo("appName").get(0), turbo("appChannel").get(0), turbo("oaid").get(0)));
        // The number of events before the splash. The page-time event is the next one after these.
        int started = EventSender.getInstance().events.size(); // and the init page's time

        // Three seconds on the game's page, then init again (the splash): the page's time is reported,
        // and neither START_APP nor the turbo start is repeated.
        c.waitSeconds(3);
        c.tap("show_splash_btn");
        c.waitSeconds(5);
        assertEquals("MainActivity", c.top().getClass().getSimpleName());
        assertEquals(Arrays.asList("START_APP"), GDTAction.actions);
        // The three seconds on the page are reported once the splash inits again.
        assertEquals("EVENT_GAME_REPORT_DURATION", turbo("event").get(started));
        long time = EventSender.getInstance().events.get(started).getLong("longValue");
        // The phone's clock moved 3 s before the tap, plus whatever the tap's settle ran, so the
        // time is from 3000 to 3999 ms.
        assertTrue("" + time, time >= 3000 && time < 4000);
        assertFalse(turbo("event").subList(2, turbo("event").size()).contains("EVENT_ACTIVE"));
    }

    /** Job 2: on the day after the last start, START_APP carries length_of_stay, once per install. */
    @Test
    public void nextDayStartCarriesLengthOfStayOnce() throws Exception {
        // 86,400,000 ms is 24 hours, so the last start day is yesterday's date.
        String yesterday = AppUtils.formatDate(new Date(System.currentTimeMillis() - 86_400_000L));
        ConfigPrefs.getInstance().putString(gdtKey("key_gdt_app_start_day"), yesterday);
        ConfigPrefs.getInstance().putBoolean(gdtKey("key_gdt_is_post_length_of_stay"), false);
        new Console(MainActivity.class, System.out);
        assertEquals(Arrays.asList("START_APP {\"length_of_stay\":1}"), GDTAction.actions);
        assertTrue(ConfigPrefs.getInstance().getBoolean(gdtKey("key_gdt_is_post_length_of_stay"), false));

        set(GdtTracker.class, "startLogged", false); // the next process
        // The last start is yesterday again, but the flag is now set, so START_APP goes without
        // length_of_stay.
        ConfigPrefs.getInstance().putString(gdtKey("key_gdt_app_start_day"), yesterday);
        new Console(MainActivity.class, System.out);
        assertEquals("START_APP", GDTAction.actions.get(1));
    }

    /** Job 3: with no AppLog id in the tt_app_* strings nor in the init answer, AppLog stays off. */
    @Test
    public void appLogStaysOffWithoutAnAppId() throws Exception {
        // An empty string leaves the init answer without an AppLog id. The finally block restores
        // TT_PARAMS for the other tests.
        SdkServer.game(SdkConfig.appId).thirdPartyPrams = "";
        try {
            new Console(MainActivity.class, System.out);
            assertNull(AppLog.config);
            assertEquals(0, SdkConfig.ttAppId);
        } finally {
            SdkServer.game(SdkConfig.appId).thirdPartyPrams = TT_PARAMS;
        }
    }

    /** Jobs 2-4 at the login screens: an account's registration, its role level, logout and a later login. */
    @Test
    public void accountRegisterLevelLogoutAndLoginReachTheTrackers() throws Exception {
        Sessions.Session s = Sessions.login();
        Console c = s.console;
        assertEquals(Arrays.asList("START_APP", "REGISTER"), GDTAction.actions);
        assertEquals(Arrays.asList("register method=jq_account success=true", "log_in method=jq_account success=true"),
                AppLog.events);
        assertEquals(s.uid, AppLog.userUniqueId);
        assertTrue(turbo("event").contains("EVENT_REGISTER"));

        c.tap("commit_role_info_btn");
        assertEquals("update_level level=73", AppLog.events.get(2));
        c.tap("logout_btn");
        assertNull(AppLog.userUniqueId);
        c.tap("login_btn"); // the saved account signs in again
        c.waitSeconds(3);
        // A saved account signing in again adds a login but no second REGISTER.
        assertEquals(Arrays.asList("START_APP", "REGISTER"), GDTAction.actions);
        assertEquals("log_in method=jq_account success=true", AppLog.events.get(3));
        assertEquals(s.uid, AppLog.userUniqueId);
    }

    /** Jobs 2-4: a guest's and a phone's registration report to each tracker with their own type. */
    @Test
    public void guestAndPhoneRegistersReachTheTrackers() throws Exception {
        Console c = new Console(MainActivity.class, System.out);
        c.tap("login_btn");
        c.tap("common_agree_cb");
        c.tap("visitor_login_ll");
        c.waitSeconds(6);
        c.tap("jump_over_iv");
        assertEquals(Arrays.asList("START_APP", "REGISTER"), GDTAction.actions);
        assertEquals(Arrays.asList("register method=visitor success=true", "log_in method=visitor success=true"),
                AppLog.events);

        c.tap("switch_account_btn");
        c.tap("other_login_way_iv");
        String phone = Sessions.newPhone();
        c.type("phone_num_et", phone);
        c.tap("next_step_btn");
        c.tap("get_verification_code_tv");
        c.type("verification_code_et", Sessions.sms(phone));
        c.waitSeconds(2);
        assertEquals(Arrays.asList("START_APP", "REGISTER", "REGISTER"), GDTAction.actions);
        assertEquals(Arrays.asList("register method=mobile success=true", "log_in method=mobile success=true"),
                AppLog.events.subList(2, 4));
        assertEquals(SdkServer.accountByPhone(phone).uid, AppLog.userUniqueId);
        int registers = 0;
        for (String event : turbo("event")) registers += event.equals("EVENT_REGISTER") ? 1 : 0;
        // One turbo register event each for the guest and the phone account.
        assertEquals(2, registers);
    }

    /** Job 5: an order is polled twice by each tracker; a paid one is reported by all three, an unpaid one by none. */
    @Test
    public void paidOrderIsReportedByEachTrackerAndUnpaidByNone() throws Exception {
        Sessions.Session s = Sessions.login();
        Console c = s.console;
        c.tap("pay_btn"); // the demo's order, which nobody pays
        String unpaid = ((PaymentInfo) c.top().getIntent().getParcelableExtra("paymentInfo")).getCpBillNo();
        for (int i = 0; i < 3; i++) c.waitSeconds(6);
        // The three waits give the phone 18 s for the polls: two by each of three trackers.
        assertEquals(6, (int) OrderPaths.queries.get(unpaid)); // twice by each tracker
        c.back();
        assertFalse(GDTAction.actions.toString().contains("PURCHASE") || AppLog.events.toString().contains("purchase")
                || turbo("event").contains("EVENT_PAY"));

        PaymentInfo order = new PaymentInfo(); // the game's own order of 19.99
        order.setOrderAmount("19.99");
        order.setSubject("gems");
        order.setCpBillNo("track" + System.nanoTime());
        order.setUid(s.uid);
        JqGame.pay(c.top(), order, null);
        c.settle();
        // The order is marked paid on the server after pay has run, so the trackers' next polls
        // find it paid.
        OrderPaths.markPaid(order.getCpBillNo());
        c.waitSeconds(6);
        // The same 19.99 reaches each tracker in its own form: 1999 (the amount times 100) here,
        // amount=20 in AppLog, and 19.99 as a double for the turbo tracker.
        assertEquals("PURCHASE {\"value\":1999}", GDTAction.actions.get(GDTAction.actions.size() - 1));
        assertEquals("purchase type=gems name=gems id=" + order.getCpBillNo() + " number=1 channel=" + SdkConfig.adFlag
                + " currency=CNY success=true amount=20", AppLog.events.get(AppLog.events.size() - 1));
        JSONObject pay = EventSender.getInstance().events.get(turbo("event").indexOf("EVENT_PAY"));
        assertEquals(19.99, pay.getDouble("doubleValue"), 0);
    }

    /** Job 6: the channel values from the assets file, else the package's channel text, else the defaults. */
    @Test
    public void channelInfoComesFromTheAssetsFileThePackageOrTheDefaults() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try {
            // The assets file wins over the text. ad_flag is not in the file, so it takes its
            // default, "0".
            assertEquals(Arrays.asList("7", "8", "0"), channelOf(installed(app, "channel_id=7\nad_id=8\n", "channel_id=5;ad_flag=6")));
            // With no assets file, the text gives channel_id and ad_flag, and ad_id takes its
            // default.
            assertEquals(Arrays.asList("5", "0", "6"), channelOf(installed(app, null, "channel_id=5;ad_flag=6")));
            // With neither, the defaults are 1, 0 and 0.
            assertEquals(Arrays.asList("1", "0", "0"), channelOf(installed(app, null, null)));
        } finally {
            // The app is initialised again on the real application, so the later code and tests
            // read its own package.
            AppUtils.init(app);
        }

        // What the app read at its start reaches every request's header, with the app id from the
        // manifest and the SDK and game versions.
        ChannelInfo read = ChannelInfo.getInstance();
        JSONObject head = new JSONObject(RequestBuilder.getInstance().buildOrderStatusRequest("1")).getJSONObject("head");
        assertEquals("10001", head.getString("appId"));
        assertEquals(read.getChannelId(), head.getString("channelId"));
        assertEquals(read.getAdId(), head.getString("adId"));
        assertEquals(read.getAdFlag(), head.getString("adFlag"));
        // The head's sdkVersion is "1".
        assertEquals("1", head.getString("sdkVersion"));
        assertEquals(read.getVersionCode() + "_" + read.getVersionName(), head.getString("gameVersion"));
    }

    /** An installed package with the given assets file and channel text (its zip comment). */
    static Context installed(Application app, String channelFile, String channelText) throws Exception {
        final File apk = File.createTempFile("channel", ".apk");
        apk.deleteOnExit();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            // With no channel file, another entry is written so the zip still has an entry.
            // ZipOutputStream rejects a zip with none when it closes.
            zip.putNextEntry(new ZipEntry(channelFile == null ? "assets/other.txt" : "assets/channel_info.properties"));
            zip.write(channelFile == null ? new byte[0] : channelFile.getBytes("UTF-8"));
            zip.closeEntry();
            if (channelText != null) zip.setComment(channelText);
        }
        final AssetManager assets = AssetManager.class.newInstance();
        // addAssetPath is not public API, so it is called by reflection. It makes the temporary
        // zip the wrapper's assets.
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, apk.getPath());
        return new ContextWrapper(app) {
            @Override
            public Context getApplicationContext() {
                // Code that moves to the application context stays on this wrapper and its
                // package.
                return this;
            }

            @Override
            public AssetManager getAssets() {
                return assets;
            }

            @Override
            public ApplicationInfo getApplicationInfo() {
                ApplicationInfo info = new ApplicationInfo(super.getApplicationInfo());
                // sourceDir points at the temporary zip, so its comment is read as the package's
                // channel text.
                info.sourceDir = apk.getPath();
                return info;
            }
        };
    }

    /** The channel id, ad id and ad flag a starting app reads on that package. */
    static List<String> channelOf(Context installed) throws Exception {
        AppUtils.init(installed);
        // A new ChannelInfo is built through the private constructor, because the one from
        // getInstance holds the values read at the app's start.
        Constructor<ChannelInfo> start = ChannelInfo.class.getDeclaredConstructor();
        start.setAccessible(true);
        ChannelInfo info = start.newInstance();
        return Arrays.asList(info.getChannelId(), info.getAdId(), info.getAdFlag());
    }
}
