/*
 * Exercises MainActivity's pay button after a login: balance pay, the alipay_btn and
 * wechat_pay_btn routes, a web pay page and the real-name gate. What the game is told is read back
 * from the Robolectric log under the "$payResult" tag. Server state such as the balance, the token
 * and the game's payUrl is changed between taps and restored afterwards. The static helpers s,
 * told and unverified are shared with GameCallsTest.
 */
package com.belvenor.jqgamesdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.belvenor.jqgamesdk.MainActivity;
import com.belvenor.jqgamesdk.R;
import com.belvenor.jqgamesdk.config.SdkConfig;
import com.belvenor.jqgamesdk.result.ResponseCodeConstant;
import com.belvenor.jqgamesdk.server.SdkServer;
import com.belvenor.jqgamesdk.start.Console;
import com.belvenor.jqgamesdk.start.Sessions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.net.URLDecoder;
import java.util.List;

/** MainActivity's pay button after a login: the pay page, each way to pay, and what the game is told. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    /**
     * Formats a string resource with the app's own resources, so expected texts match what the app
     * renders.
     */
    static String s(int id, Object... args) {
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    /** The last result MainActivity's pay handler logged ("CP " + order or message). */
    static String told() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("$payResult");
        // Only the newest entry counts, so each assertion sees the result of the tap just before
        // it. It returns null when nothing has been logged.
        return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
    }

    /** A new account (with the game time the server holds) signed in that skipped the real-name form. */
    static Sessions.Session unverified(int gameTime) {
        SdkServer.start();
        Sessions.Session s = new Sessions.Session();
        s.console = new Console(MainActivity.class, System.out);
        // Waits up to 30 seconds of console time for init to return to MainActivity before
        // registering.
        for (int i = 0; i < 30 && !(s.console.top() instanceof MainActivity); i++) s.console.waitSeconds(1);
        s.name = Sessions.newName();
        // The password is built from the name, so each session gets its own.
        Sessions.register(s.console, s.name, "pw" + s.name);
        SdkServer.accountByName(s.name).gameTime = gameTime;
        // Skipping the real-name form leaves the account unverified.
        s.console.tap("jump_over_iv");
        return s;
    }

    @Test
    public void balancePayIsRefusedUntilTheServerHoldsEnough() {
        Sessions.Session s = Sessions.login();
        Console c = s.console;
        c.tap("pay_btn");
        // A new account has a zero balance, shown with two decimals and as a whole count.
        assertTrue(c.screen(), c.screen().contains("platform_balance_tv: " + s(R.string.platform_balance, "0.00", "0")));
        c.tap("platform_currency_pay_btn");
        assertTrue(c.toasts().contains(s(R.string.insufficient_balance)));
        assertEquals("CP " + s(R.string.insufficient_balance), told());
        assertTrue(c.top() instanceof PayActivity);

        // With a balance of 100 the same tap succeeds and takes one unit, leaving 99.
        SdkServer.accountByName(s.name).balance = 100;
        c.tap("platform_currency_pay_btn");
        assertTrue(c.top() instanceof MainActivity);
        // substring(3) drops the three characters of "CP ", leaving the order number.
        String order = told().substring(3);
        assertTrue(SdkServer.paidOrders.contains(order));
        assertEquals(99, SdkServer.accountByName(s.name).balance);
    }

    @Test
    public void alipayEndsUnpaidAndWechatOpensItsPayPage() {
        Sessions.Session s = Sessions.login();
        Console c = s.console;
        c.tap("pay_btn");
        c.tap("alipay_btn");
        // The expected refusal is the fail text followed by the code 6001.
        String unpaid = s(R.string.pay_fail) + "6001";
        assertTrue(c.toasts().contains(unpaid));
        assertEquals("CP " + unpaid, told());

        // a refusal that comes without a body still tells its code
        SdkServer.Account account = SdkServer.accountByName(s.name);
        String token = account.token;
        // An unknown token makes the server refuse the order. The real token is put back right
        // after the tap so the later steps are unaffected.
        account.token = "expired";
        c.tap("alipay_btn");
        account.token = token;
        String refused = s(R.string.pay_fail) + ResponseCodeConstant.CheckToken.TOKEN_INVALID;
        assertTrue(c.toasts().contains(refused));
        assertEquals("CP " + refused, told());

        c.tap("wechat_pay_btn");
        // The page must be the server's wechatPay path with the order number in its query, joined
        // to the value start() returns.
        assertTrue(c.screen(), c.screen().contains("pay_wv: <page " + SdkServer.start() + "wechatPay?cpBillNo="));
        c.tap("close_btn");
        assertTrue(c.top() instanceof MainActivity);
    }

    @Test
    public void webPayPageCarriesTheOrderAndReturnsToTheGame() throws Exception {
        Console c = Sessions.login().console;
        SdkServer.Game game = SdkServer.game(SdkConfig.appId);
        // Setting payUrl makes the pay button open that web page, and the finally block empties it
        // again.
        game.payUrl = SdkServer.start() + "webPay";
        try {
            c.tap("pay_btn");
            WebView page = c.top().findViewById(R.id.pay_wv);
            assertTrue(page.getUrl(), page.getUrl().startsWith(game.payUrl + "?jsonData="));
            // The jsonData parameter is URL-encoded, so it is decoded before the 0.01 amount is
            // looked for.
            assertTrue(URLDecoder.decode(page.getUrl(), "UTF-8").contains("\"orderAmount\":\"0.01\""));
            // The page's client must intercept the return-game address and close the pay screen;
            // settle lets that finish.
            assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, s(R.string.return_game)));
            c.settle();
            assertTrue(c.top() instanceof MainActivity);
        } finally {
            game.payUrl = "";
        }
    }

    @Test
    public void unverifiedPlayerMustPassTheRealNameFormToPay() {
        Console c = unverified(0).console;
        c.tap("pay_btn");
        // Skipping the form at pay time refuses the payment and returns to MainActivity.
        c.tap("jump_over_iv");
        String refused = s(R.string.pay_request_fail_without_real_name_auth);
        assertTrue(c.toasts().contains(refused));
        assertEquals("CP " + refused, told());
        assertTrue(c.top() instanceof MainActivity);

        c.tap("pay_btn");
        c.type("real_name_et", "\u674e\u56db");
        c.type("identity_number_et", Sessions.idNumber("19900101"));
        c.tap("authentication_btn");
        // Passing the form leads straight on to the pay screen.
        assertTrue(c.screen(), c.screen().contains("platform_currency_pay_btn"));
        assertFalse(c.screen().contains("real_name_et"));
    }
}
