/*
 * Runs the SDK's startup against SdkServer through the demo app and checks what the game is told.
 * Before each test the server is started, JqGameHandler's private initialized flag is cleared so
 * startup runs again, and initCallBack is wrapped so each result is recorded in told and still
 * passed on. After each test the shared game record, the down flag and the callback are put back.
 * The tests cover a missing network, a failing server, a banned device and forced or optional
 * updates.
 */
package com.belvenor.jqgamesdk.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.net.Uri;
import android.net.ConnectivityManager;

import com.belvenor.jqgamesdk.MainActivity;
import com.belvenor.jqgamesdk.R;
import com.belvenor.jqgamesdk.common.JqGame;
import com.belvenor.jqgamesdk.common.JqGameHandler;
import com.belvenor.jqgamesdk.config.SdkConfig;
import com.belvenor.jqgamesdk.login.LoginActivity;
import com.belvenor.jqgamesdk.result.ICallBack;
import com.belvenor.jqgamesdk.server.SdkServer;
import com.belvenor.jqgamesdk.start.Console;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InitTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private SdkServer.Game game;
    /** What InitActivity reports to the SDK's init callback ("success" or "fail " + message). */
    private final List<String> told = new ArrayList<>();
    /**
     * The callback in place before the test, kept so results can be forwarded to it and it can be
     * restored in restore().
     */
    private final ICallBack<String> initCallBack = JqGameHandler.initCallBack;

    @Before
    public void startServer() throws Exception {
        SdkServer.start();
        game = SdkServer.game(SdkConfig.appId);
        // Cleared by reflection so a new Console runs the whole init instead of finding it already
        // done.
        Field initialized = JqGameHandler.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.set(null, false);
        JqGameHandler.initCallBack = new ICallBack<String>() {
            @Override
            public void onSuccess(String data) {
                told.add("success");
                // Forwarding keeps the demo's own handling, so the screen flow is the same as
                // without the wrapper.
                initCallBack.onSuccess(data);
            }

            @Override
            public void onFail(String msg) {
                told.add("fail " + msg);
                initCallBack.onFail(msg);
            }
        };
    }

    @After
    public void restore() {
        // The game record and the down flag are static server state shared by every test, so each
        // change is undone here.
        SdkServer.down = false;
        game.updateState = "0";
        game.updateUrl = "";
        game.bannedDevices.clear();
        JqGameHandler.initCallBack = initCallBack;
    }

    @Test
    public void initFromMainActivityReachesTheServerAndAllowsLogin() {
        Console console = new Console(MainActivity.class, System.out);
        assertTrue(console.top() instanceof MainActivity);
        // The H5 game URL is built from the configured app id and channel id.
        assertTrue(JqGame.getH5GameUrl().contains("h5/" + SdkConfig.appId + "?channelId=" + SdkConfig.channelId));
        console.tap("login_btn");
        assertTrue(console.top() instanceof LoginActivity);
    }

    @Test
    public void withoutNetworkInitWaitsForTheNetwork() {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Saved so it can be put back; with no active network, init shows a toast and waits on
        // InitActivity.
        android.net.NetworkInfo network = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
        Console console = new Console(MainActivity.class, System.out);
        assertTrue(console.toasts().contains(app.getString(R.string.network_not_available)));
        assertTrue(console.top() instanceof InitActivity);
        shadowOf(manager).setActiveNetworkInfo(network);
        // Two broadcasts for one return of the network must still start only one init.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        console.settle();
        assertTrue(console.top() instanceof MainActivity);
        // one init for the network coming back, and its receiver is gone
        assertEquals(Collections.singletonList("success"), told);
        // After that init, no receiver for connectivity changes is left registered.
        assertTrue(shadowOf((Application) app).getReceiversForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)).isEmpty());
    }

    @Test
    public void aFailingServerIsTriedThreeTimesMore() {
        // With the server down, four 4-second waits cover the first attempt and three retries:
        // three retry toasts, then the final failure toast.
        SdkServer.down = true;
        Console console = new Console(MainActivity.class, System.out);
        for (int retry = 0; retry < 4; retry++) console.waitSeconds(4);
        List<String> toasts = console.toasts();
        assertEquals(3, Collections.frequency(toasts, app.getString(R.string.retry_init_please_wait)));
        assertTrue(toasts.contains(app.getString(R.string.retry_init_fail)));
        // the game is told init failed and gets its screen back
        assertEquals(Collections.singletonList("fail " + app.getString(R.string.init_fail)), told);
        assertTrue(console.top() instanceof MainActivity);
    }

    @Test
    public void aBannedDeviceIsToldSo() {
        Console console = new Console(MainActivity.class, System.out);
        // Bans all three device identifiers the SDK sends, then drops the first init's result so
        // only the rerun from the splash button counts.
        game.bannedDevices.add(SdkConfig.deviceId);
        game.bannedDevices.add(SdkConfig.oaid);
        game.bannedDevices.add(SdkConfig.androidId);
        told.clear();
        console.tap("show_splash_btn");
        console.waitSeconds(2);
        assertTrue(console.toasts().contains(app.getString(R.string.player_is_banned)));
        assertEquals(Collections.singletonList("fail " + app.getString(R.string.init_fail)), told);
        assertTrue(console.top() instanceof MainActivity);
    }

    @Test
    public void updateAnswersForceOrOfferTheUpdate() {
        Console console = new Console(MainActivity.class, System.out);
        // a phone without the stock browser opens the update in the browser it has
        game.updateUrl = "http://127.0.0.1/game.apk";
        ComponentName browser = new ComponentName("org.other.browser", "org.other.browser.BrowserActivity");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);
        shadowOf((Application) app).checkActivities(true);
        // State 2 forces the update: confirming opens the URL and the game stays uninitialized, so
        // login is refused.
        game.updateState = "2";
        console.tap("show_splash_btn");
        assertTrue(console.screen().contains(app.getString(R.string.update_title)));
        console.tap("button1");
        shadowOf((Application) app).checkActivities(false);
        assertEquals(Uri.parse(game.updateUrl), console.outside.get(console.outside.size() - 1).getData());
        console.tap("login_btn");
        assertTrue(console.toasts().contains(app.getString(R.string.please_init_first)));

        // State 1 offers the update; declining with button2 lets init finish and login open.
        game.updateState = "1";
        console.tap("show_splash_btn");
        console.tap("button2");
        console.tap("login_btn");
        assertTrue(console.top() instanceof LoginActivity);
    }
}
