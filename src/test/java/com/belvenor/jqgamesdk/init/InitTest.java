package com.belvenor.jqgamesdk.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.belvenor.jqgamesdk.MainActivity;
import com.belvenor.jqgamesdk.R;
import com.belvenor.jqgamesdk.common.JqGame;
import com.belvenor.jqgamesdk.common.JqGameHandler;
import com.belvenor.jqgamesdk.config.SdkConfig;
import com.belvenor.jqgamesdk.login.LoginActivity;
import com.belvenor.jqgamesdk.server.SdkServer;
import com.belvenor.jqgamesdk.start.Console;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class InitTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private SdkServer.Game game;

    @Before
    public void startServer() throws Exception {
        SdkServer.start();
        game = SdkServer.game(SdkConfig.appId);
        Field initialized = JqGameHandler.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.set(null, false);
    }

    @After
    public void restore() {
        SdkServer.down = false;
        game.updateState = "0";
        game.bannedDevices.clear();
    }

    @Test
    public void initFromMainActivityReachesTheServerAndAllowsLogin() {
        Console console = new Console(MainActivity.class, System.out);
        assertTrue(console.top() instanceof MainActivity);
        assertTrue(JqGame.getH5GameUrl().contains("h5/" + SdkConfig.appId + "?channelId=" + SdkConfig.appSecret));
        console.tap("login_btn");
        assertTrue(console.top() instanceof LoginActivity);
    }

    @Test
    public void withoutNetworkInitWaitsForTheNetwork() {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
        Console console = new Console(MainActivity.class, System.out);
        assertTrue(console.toasts().contains(app.getString(R.string.network_not_available)));
        assertTrue(console.top() instanceof InitActivity);
        shadowOf(manager).setActiveNetworkInfo(network);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        console.settle();
        assertTrue(console.top() instanceof MainActivity);
    }

    @Test
    public void aFailingServerIsTriedThreeTimesMore() {
        SdkServer.down = true;
        Console console = new Console(MainActivity.class, System.out);
        for (int retry = 0; retry < 4; retry++) console.waitSeconds(4);
        java.util.List<String> toasts = console.toasts();
        assertEquals(3, java.util.Collections.frequency(toasts, app.getString(R.string.retry_init_please_wait)));
        assertTrue(toasts.contains(app.getString(R.string.retry_init_fail)));
        assertTrue(console.top() instanceof InitActivity);
    }

    @Test
    public void aBannedDeviceIsToldSo() {
        Console console = new Console(MainActivity.class, System.out);
        game.bannedDevices.add(SdkConfig.sessionUid);
        game.bannedDevices.add(SdkConfig.sessionPhone);
        game.bannedDevices.add(SdkConfig.sessionToken);
        console.tap("show_splash_btn");
        assertTrue(console.toasts().contains(app.getString(R.string.player_is_banned)));
    }

    @Test
    public void updateAnswersForceOrOfferTheUpdate() {
        Console console = new Console(MainActivity.class, System.out);
        game.updateState = "2";
        console.tap("show_splash_btn");
        assertTrue(console.screen().contains(app.getString(R.string.update_title)));
        console.tap("button1");
        console.tap("login_btn");
        assertTrue(console.toasts().contains(app.getString(R.string.please_init_first)));

        game.updateState = "1";
        console.tap("show_splash_btn");
        console.tap("button2");
        console.tap("login_btn");
        assertTrue(console.top() instanceof LoginActivity);
    }
}
