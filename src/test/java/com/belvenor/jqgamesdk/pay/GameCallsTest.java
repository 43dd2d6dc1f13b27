/*
 * Checks the calls MainActivity makes on JqGame once logged in. Each test takes a session from
 * Sessions.login() or PayTest.unverified and asserts on toasts, screen text, server Account fields
 * and SdkConfig. Two tests use reflection on private static fields of JqGameHandler. One checks
 * that the float ball is dropped on exit; the other resets the game-time task flag before a new
 * session starts.
 */
package com.belvenor.jqgamesdk.pay;

import static com.belvenor.jqgamesdk.pay.PayTest.s;
import static com.belvenor.jqgamesdk.pay.PayTest.unverified;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belvenor.jqgamesdk.MainActivity;
import com.belvenor.jqgamesdk.R;
import com.belvenor.jqgamesdk.common.JqGameHandler;
import com.belvenor.jqgamesdk.config.SdkConfig;
import com.belvenor.jqgamesdk.login.LoginActivity;
import com.belvenor.jqgamesdk.server.SdkServer;
import com.belvenor.jqgamesdk.start.Console;
import com.belvenor.jqgamesdk.start.Sessions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/** The other calls MainActivity makes on JqGame after a login: role, phone, real-name, exit, contact, game time. */
@RunWith(RobolectricTestRunner.class)
public class GameCallsTest {

    @Test
    public void roleInfoIsKeptByTheServer() {
        Sessions.Session s = Sessions.login();
        s.console.tap("commit_role_info_btn");
        SdkServer.Account a = SdkServer.accountByName(s.name);
        // The three role fields are joined with slashes, so one comparison checks the name, server
        // id and level together.
        assertEquals("\u5468\u661f\u661f/13289/73", a.roleName + "/" + a.serverId + "/" + a.roleLevel);
        assertEquals(a.roleName, SdkConfig.roleName);
    }

    @Test
    public void bindPhoneRefusesAWrongCodeThenBindsAndShowsTheBoundState() {
        Console c = Sessions.login().console;
        String phone = Sessions.newPhone();
        c.type("phone_input", phone);
        c.tap("get_code_btn");
        assertTrue(c.toasts().contains(s(R.string.verification_code_sent)));
        String code = Sessions.sms(phone);
        // Any six digits other than the sent code will do; 111111 is used only when the code
        // happens to be 000000.
        c.type("code_input", code.equals("000000") ? "111111" : "000000");
        c.tap("bind_btn");
        assertTrue(c.screen(), c.screen().contains("bind_result_text: \u7ed1\u5b9a\u5931\u8d25\uff1a" + s(R.string.verification_code_error)));
        c.type("code_input", code);
        c.tap("bind_btn");
        assertTrue(c.screen(), c.screen().contains("bind_result_text: \u7ed1\u5b9a\u6210\u529f\uff1a" + s(R.string.bind_success)));
        // Clearing the result text first means the text seen next comes from the get_code_btn tap
        // alone.
        c.type("bind_result_text", "");
        c.tap("get_code_btn");
        assertTrue(c.screen(), c.screen().contains("bind_result_text: \u7ed1\u5b9a\u6210\u529f\uff1a\n"));
    }

    @Test
    public void realNameFromTheGameCanBeCancelledThenPassed() {
        Console c = unverified(0).console;
        c.tap("check_real_name_btn");
        assertTrue(c.toasts().contains("\u672a\u5b9e\u540d"));
        c.tap("real_name_btn");
        c.tap("jump_over_iv");
        assertTrue(c.toasts().contains(s(R.string.real_name_authentication_cancel)));
        c.tap("real_name_btn");
        c.type("real_name_et", "\u738b\u4e94");
        c.type("identity_number_et", Sessions.idNumber("19900101"));
        c.tap("authentication_btn");
        assertTrue(c.toasts().contains(s(R.string.real_name_authentication_success)));
        c.tap("check_real_name_btn");
        assertTrue(c.toasts().contains("\u5df2\u5b9e\u540d\uff0c\u751f\u65e5\u662f19900101"));
    }

    @Test
    public void exitAsksFirstThenEndsTheProcess() throws Exception {
        Console c = Sessions.login().console;
        c.back();
        assertTrue(c.screen(), c.screen().contains(s(R.string.are_you_sure_quit_game)));
        // button2 dismisses the quit dialog without ending the process, and button1 confirms it.
        c.tap("button2");
        assertFalse(c.ended);
        c.back();
        c.tap("button1");
        assertTrue(c.ended);
        // Once the process has ended, the handler's static float ball must be released.
        Field ball = JqGameHandler.class.getDeclaredField("floatBall");
        ball.setAccessible(true);
        assertEquals(null, ball.get(null));
    }

    @Test
    public void contactOpensTheFloatPanelOnItsServiceTab() {
        Console c = Sessions.login().console;
        c.tap("contact_btn");
        assertTrue(c.screen(), c.screen().contains("service_phone_tv: " + SdkServer.game(SdkConfig.appId).linkTel));
    }

    @Test
    public void unverifiedPlayerMeetsTheTimeLimitAtTheServersCount() throws Exception {
        Field started = JqGameHandler.class.getDeclaredField("gameTimeTaskStarted");
        started.setAccessible(true);
        // The task flag is static, so it is set to false here to let this session start the
        // game-time task.
        started.set(null, false);
        // The server holds 119 as this account's game time, so the limit is reached by the
        // server's count soon after login.
        Console c = unverified(119).console;
        // Polls up to 40 times at 100 ms, about four seconds, settling the console each time until
        // LoginActivity is on top.
        for (int i = 0; i < 40 && !(c.top() instanceof LoginActivity); i++) {
            Thread.sleep(100);
            c.settle();
        }
        assertTrue(c.screen(), c.screen().contains(s(R.string.times_out_not_real_name_tips)));
        c.tap("go_to_real_name_tv");
        assertTrue(c.screen().contains("real_name_et"));
        // The form opened from the time-out has no skip button.
        assertFalse(c.screen().contains("jump_over_iv"));
    }
}
