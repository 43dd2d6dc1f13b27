package com.torvato.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.belvenor.jqgamesdk.common.JqGameHandler;
import com.belvenor.jqgamesdk.config.SdkConfig;
import com.belvenor.jqgamesdk.pay.PayActivity;
import com.belvenor.jqgamesdk.db.AccountDb;
import com.belvenor.jqgamesdk.server.SdkServer;
import com.belvenor.jqgamesdk.start.Console;
import com.belvenor.jqgamesdk.start.Sessions;
import com.torvato.channel.jingqi.GameApplication;
import com.torvato.sdk.m.IFoxMsdk;
import com.torvato.sdk.server.PlatformServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** The plug-in's jobs, each through the host stand-in (HostGameActivity's buttons) calling JingQiSDK. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GameApplication.class)
public class ChannelTest {

    /**
     * A new Console per test, opened on HostGameActivity; every tap, type and wait in a test goes
     * through it.
     */
    private Console console;

    @Before
    public void start() throws Exception {
        SdkServer.start();
        PlatformServer.start();
        // loggedIn is read and written with a null target, so it is a static field of
        // JqGameHandler. Resetting it to false keeps a login from an earlier test from counting in
        // this one.
        Field loggedIn = JqGameHandler.class.getDeclaredField("loggedIn");
        loggedIn.setAccessible(true);
        loggedIn.set(null, false);
        SdkConfig.uid = "";
        // heard is static and outlives each test; without clearing it, assertHeard could match a
        // callback from an earlier test.
        HostGameActivity.heard.clear();
        console = new Console(HostGameActivity.class, System.out);
    }

    @After
    public void restore() {
        // Some tests set these static server settings. Putting them back even after a failure
        // keeps a later test from finding the server down or the update state still at "2".
        SdkServer.down = false;
        SdkServer.game(SdkConfig.appId).updateState = "0";
    }

    @Test
    public void initReportsItsResultAndTheLifecycleReachesJqGame() {
        // Update state "2" makes init fail. The test expects a dialog whose button1 must be tapped
        // before onInitFail arrives, carrying the SDK's init_fail string.
        SdkServer.game(SdkConfig.appId).updateState = "2";
        init();
        console.tap("button1");
        assertHeard("onInitFail " + string("init_fail"));
        SdkServer.game(SdkConfig.appId).updateState = "0";
        init();
        assertHeard("onInitSuccess");
        // These two lifecycle calls are sent to the platform directly, so their log lines can be
        // checked alongside those the activity itself forwards.
        IFoxMsdk.getPlatform().mOnNewIntent(new Intent());
        IFoxMsdk.getPlatform().mOnActivityResult(7, 1, null);
        console.back();
        String log = "";
        // The JqGame log lines are joined with "|" and searched by substring, so only presence is
        // checked, not order or count. The onActivityResult text must match the SDK's log format
        // exactly, spacing included.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("JqGame")) log += item.msg + "|";
        for (String call : new String[]{"onCreate", "onStart", "onResume", "onPause", "onStop", "onRestart",
                "onNewIntent", "onActivityResult:  requestCode: 7resultCode: 1", "onDestroy"}) {
            assertTrue(call, log.contains(call));
        }
    }

    @Test
    public void loginGoesThroughThePlatformServerThenRolesAndLogoutReachTheSdk() {
        init();
        SdkServer.Account account = signIn();
        String login = assertHeard("onLoginSuccess");
        assertTrue(login, login.contains("uid=" + account.uid) && login.contains("token=" + account.token)
                && login.contains("userName=" + account.name));
        String[] calls = {"role_create_btn", "role_enter_btn", "role_upgrade_btn", "role_update_btn"};
        // Each pass reports one role call and checks that it reached the server's account. For i =
        // 0 the input ends in "role_level=", which roleData keeps as an empty value, so the
        // server's roleLevel is expected to be "". For i = 2 it is "2".
        for (int i = 0; i < calls.length; i++) {
            console.type("role_input", "server_id=" + i + "&role_name=Hero" + i + "&role_level=" + (i > 0 ? i : ""));
            console.tap(calls[i]);
            assertEquals("" + i, account.serverId);
            assertEquals("Hero" + i, account.roleName);
            assertEquals(i > 0 ? "" + i : "", account.roleLevel);
        }
        // After logout the SDK's uid is cleared, and a role call made then must leave the
        // account's role name at the last one reported, Hero3.
        console.tap("logout_btn");
        assertEquals("", SdkConfig.uid);
        console.tap("role_create_btn");
        assertEquals("Hero3", account.roleName);
    }

    @Test
    public void switchReportsTheLogoutThenTheNextLoginAsASwitch() {
        init();
        SdkServer.Account account = signIn();
        console.tap("switch_account_btn");
        assertHeard("onLogoutSuccess");
        // After a switch, tapping login signs in again with no form typed, and that login is
        // reported as onSwitchSuccess for the same uid.
        console.tap("login_btn");
        assertTrue(assertHeard("onSwitchSuccess").contains("uid=" + account.uid));
    }

    @Test
    public void payTurnsTheOrderIntoAPaymentAndReportsTheResult() {
        init();
        SdkServer.Account account = signIn();
        // This JSON lacks its closing brace. The pay call must stay on the host screen and report
        // an onPayFail whose message starts with the JSON exception's class name.
        console.type("order_input", "{\"orderAmount\":\"6\"");
        console.tap("pay_btn");
        assertTrue(console.top() instanceof HostGameActivity);
        assertHeard("onPayFail org.json.JSONException");
        // The bill number is built from the uid so it is unique per account and can be found in
        // paidOrders afterwards.
        String order = "cp" + account.uid;
        console.type("order_input", "{\"orderAmount\":\"6\",\"subject\":\"gems\",\"cpBillNo\":\"" + order
                + "\",\"serverId\":\"1\",\"roleName\":\"Hero\",\"productId\":\"gems\"}");
        console.tap("pay_btn");
        assertTrue(waitFor(() -> console.screen().contains("platform_currency_pay_btn")));
        console.tap("platform_currency_pay_btn");
        assertHeard("onPayFail " + string("insufficient_balance"));
        // An orderAmount of "6" is expected to cost 600 of balance: with the balance set to 600
        // the payment succeeds and leaves 0.
        account.balance = 600;
        console.tap("platform_currency_pay_btn");
        assertHeard("onPaySuccess");
        assertTrue(SdkServer.paidOrders.contains(order));
        assertEquals(0, account.balance);
    }

    @Test
    public void exitReportsOnlyAConfirmedExit() {
        init();
        console.tap("exit_btn");
        // On the exit dialog, button2 declines and must report nothing; button1 confirms, reports
        // onExitGameSuccess and ends the console's run.
        console.tap("button2");
        assertFalse(HostGameActivity.heard.contains("onExitGameSuccess"));
        console.tap("exit_btn");
        console.tap("button1");
        assertHeard("onExitGameSuccess");
        assertTrue(console.ended);
    }

    @Test
    public void aFailedSdkLoginOrARefusedPlatformLoginReportsALoginFailure() throws Exception {
        init();
        String name = Sessions.newName();
        AccountDb.deleteAccounts(null, null); // no saved account, so login opens the first login screen
        console.tap("login_btn");
        console.tap("common_agree_cb");
        console.tap("jq_account_login_ll");
        // With names already registered on this device the form opens in its login mode.
        if (console.screen().contains("have_account_login_tv")) console.tap("have_account_login_tv");
        console.type("jq_account_et", name);
        console.type("pwd_et", "pw" + name);
        console.tap("common_agree_cb");
        // With the server down, the login request fails and the SDK's network-failure string is
        // expected in onLoginFail.
        SdkServer.down = true;
        console.tap("jq_login_btn");
        assertHeard("onLoginFail " + string("login_fail_please_check_network"));
        SdkServer.down = false;
        // The registration is sent once the logging-in dialog's delay is over; while the phone has not
        // yet taken the answer in, the account signs in elsewhere, so the platform finds another token.
        console.tap("register_account_tv");
        console.type("jq_account_et", name);
        console.type("pwd_et", "pw" + name);
        // The click goes to the view directly, and then the main looper is advanced by exactly the
        // delayed_login_duration resource so that the delayed registration request goes out.
        console.top().findViewById(id("jq_register_btn", "id")).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(console.top().getResources().getInteger(
                id("delayed_login_duration", "integer")), TimeUnit.MILLISECONDS);
        // Polls real time for up to 500 × 20 ms = 10 s until the server has registered the name,
        // since the request's answer is not on the looper's clock.
        for (int i = 0; i < 500 && SdkServer.accountByName(name) == null; i++) Thread.sleep(20);
        synchronized (SdkServer.class) {
            // A new token replaces the one the phone is about to receive. That is why the
            // platform's check then refuses it with the "token not valid" message asserted below.
            SdkServer.newToken(SdkServer.accountByName(name));
        }
        console.settle();
        assertHeard("onLoginFail login refused: token not valid for uid " + SdkServer.accountByName(name).uid);
    }

    private void init() {
        console.tap("init_btn");
        // Waits up to 30 seconds on the phone's clock for the host screen to be on top again after
        // the SDK's own init screens.
        for (int i = 0; i < 30 && !(console.top() instanceof HostGameActivity); i++) console.waitSeconds(1);
    }

    /** A new account, registered and signed in through the SDK's screens from the host's login button. */
    private SdkServer.Account signIn() {
        String name = Sessions.newName();
        Sessions.register(console, name, "pw" + name);
        console.type("real_name_et", "\u5f20\u4e09");
        // Sessions builds an ID number for the birth date 19900101, which is sent with the real
        // name on the authentication form.
        console.type("identity_number_et", Sessions.idNumber("19900101"));
        console.tap("authentication_btn");
        console.tap("say_next_time_btn");
        assertTrue(console.top() instanceof HostGameActivity);
        return SdkServer.accountByName(name);
    }

    /** The callback heard with that start, waited for up to 10 s on the phone's clock. */
    private String assertHeard(String prefix) {
        // A one-element array lets the lambda hand out its match. The loop does not stop at the
        // first hit, so the latest matching callback is returned.
        String[] found = new String[1];
        waitFor(() -> {
            for (String callback : HostGameActivity.heard) {
                if (callback.startsWith(prefix)) found[0] = callback;
            }
            return found[0] != null;
        });
        if (found[0] == null) throw new AssertionError("not heard: " + prefix + " in " + HostGameActivity.heard);
        return found[0];
    }

    /** Lets up to 10 s pass on the phone's clock until the condition holds (answers may be slow). */
    private boolean waitFor(BooleanSupplier condition) {
        // The condition is tested before each one-second wait, so a condition that already holds
        // costs no time. The final call re-tests it after the 10th wait.
        for (int i = 0; i < 10 && !condition.getAsBoolean(); i++) console.waitSeconds(1);
        return condition.getAsBoolean();
    }

    private int id(String name, String type) {
        // Resolves a resource name in the top activity's package; getIdentifier gives 0 when there
        // is no such resource.
        return console.top().getResources().getIdentifier(name, type, console.top().getPackageName());
    }

    private String string(String name) {
        // Reads the expected message from the SDK's own string resources, so the assertions follow
        // its wording.
        return console.top().getString(id(name, "string"));
    }
}
