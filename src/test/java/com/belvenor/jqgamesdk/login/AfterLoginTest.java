/*
 * Walks the screens that follow a login in the demo app with the Steps helpers, typing and tapping
 * by view id name and checking toasts by string resource name. Afterwards it checks the server's
 * account record, the saved prefs and the token. Each test starts the demo through Steps.start()
 * and works with an account it creates itself.
 */
package com.belvenor.jqgamesdk.login;

import static com.belvenor.jqgamesdk.login.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.belvenor.jqgamesdk.common.JqGame;
import com.belvenor.jqgamesdk.common.JqGameHandler;
import com.belvenor.jqgamesdk.config.SdkConfig;
import com.belvenor.jqgamesdk.server.SdkServer;
import com.belvenor.jqgamesdk.start.Console;
import com.belvenor.jqgamesdk.start.Sessions;
import com.belvenor.jqgamesdk.utils.AppUtils;
import com.belvenor.jqgamesdk.utils.ConfigPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** Jobs 8, 9 and 12: binding a phone and the real-name form inside login, and logout. */
@RunWith(RobolectricTestRunner.class)
public class AfterLoginTest {

    @Test
    public void bindPhoneAfterRegistering() {
        Console c = start();
        String name = Sessions.newName();
        Sessions.register(c, name, "secret1");
        realName(c, "19900101");
        on(c, "confirm_binding_btn");
        c.type("phone_num_et", "1234");
        c.tap("get_verification_code_tv");
        // A four-digit number is refused before any code is sent.
        toast(c, "please_enter_the_correct_phone_number");
        String taken = Sessions.newPhone();
        // This phone is tied to another account, so binding it fails as occupied whatever code is
        // typed.
        elsewhere(taken, "secret1");
        c.type("phone_num_et", taken);
        c.type("verification_code_et", "123456");
        c.tap("confirm_binding_btn");
        toast(c, "phone_occupied");
        String phone = Sessions.newPhone();
        c.type("phone_num_et", phone);
        c.tap("get_verification_code_tv");
        toast(c, "verification_code_sent");
        // wrong() gives a code other than the one sent.
        c.type("verification_code_et", wrong(Sessions.sms(phone)));
        c.tap("confirm_binding_btn");
        toast(c, "verification_code_error");
        c.type("verification_code_et", Sessions.sms(phone));
        c.tap("confirm_binding_btn");
        toast(c, "bind_phone_success");
        SdkServer.Account a = SdkServer.accountByName(name);
        assertEquals(phone, a.phone);
        assertTrue(JqGame.isBindPhone());
        loggedIn(c, a);
    }

    @Test
    public void noRemindForFiveDaysThenLogoutAndNextLoginIsAutomatic() {
        Console c = start();
        String name = Sessions.newName();
        Sessions.register(c, name, "secret1");
        realName(c, "19900101");
        // Ticking the five-day box before putting binding off stores this account and today's date
        // in ConfigPrefs.
        c.tap("five_day_no_remind_again_ll");
        c.tap("say_next_time_btn");
        assertEquals(name, ConfigPrefs.getInstance().getString(str("key_no_remind_account")));
        assertEquals(AppUtils.getCurrentDate(), ConfigPrefs.getInstance().getString(str("key_no_remind_day")));
        SdkServer.Account a = SdkServer.accountByName(name);
        loggedIn(c, a);
        View ball = ball();
        c.tap("logout_btn");
        // Logout empties the token and removes or hides the ball; paying then asks for a login.
        assertEquals("", SdkConfig.token);
        assertTrue(ball == null || ball.getVisibility() != View.VISIBLE);
        c.tap("pay_btn");
        toast(c, "please_login_first");
        String oldToken = a.token;
        // The next login needs no typing: after 3 seconds the server has issued a new token.
        c.tap("login_btn");
        c.waitSeconds(3);
        assertNotEquals(oldToken, a.token);
        loggedIn(c, a); // no bind reminder this time
    }

    @Test
    public void realNameFormChecksThenMinorStartsGameTime() throws Exception {
        Console c = start();
        firstLogin(c);
        // Visitor login creates the account, which is the first saved one, and the real-name form
        // follows.
        c.tap("visitor_login_ll");
        c.waitSeconds(7);
        SdkServer.Account a = SdkServer.accountByName(saved().get(0).getAccount());
        // Each row holds a name, an id number and the expected toast: empty name, empty id, a
        // Latin-letter name, then an id number the format check rejects.
        String[][] tries = {{"", "", "real_name_can_not_null"}, {"\u5f20\u4e09", "", "identity_number_can_not_null"},
                {"zhang", Sessions.idNumber("19900101"), "real_name_wrong_format"},
                {"\u5f20\u4e09", "110101199001010000", "identity_number_wrong_format"}};
        for (String[] t : tries) {
            c.type("real_name_et", t[0]);
            c.type("identity_number_et", t[1]);
            c.tap("authentication_btn");
            toast(c, t[2]);
        }
        java.lang.reflect.Field started = JqGameHandler.class.getDeclaredField("gameTimeTaskStarted");
        started.setAccessible(true);
        started.set(null, false); // this test's own report timer
        // A birth date ten years back makes the player a minor, which starts the game-time
        // reports.
        Calendar tenYearsAgo = Calendar.getInstance();
        tenYearsAgo.add(Calendar.YEAR, -10);
        realName(c, new SimpleDateFormat("yyyyMMdd").format(tenYearsAgo.getTime()));
        toast(c, "real_name_authentication_success");
        loggedIn(c, a);
        assertFalse(a.idNo.isEmpty());
        // Polls up to 100 times at 100 ms, about ten seconds, for the server to record play time.
        for (int i = 0; i < 100 && a.gameTime == 0; i++) Thread.sleep(100);
        assertTrue(a.gameTime > 0);
    }
}
