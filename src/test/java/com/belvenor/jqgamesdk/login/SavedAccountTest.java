/*
 * Tests logins that start from an account saved on the device: auto-login by token, the
 * phone-number screen shown once that token is no longer valid, and switching between saved
 * accounts. Between taps the server state is changed directly so that the saved credentials fail.
 * This is done by issuing a new token, replacing an account's password hash or queuing a one-shot
 * fault with nextAnswer. A listener set on JqGame records that switching logs the game out.
 */
package com.belvenor.jqgamesdk.login;

import static com.belvenor.jqgamesdk.login.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belvenor.jqgamesdk.common.JqGame;
import com.belvenor.jqgamesdk.server.SdkServer;
import com.belvenor.jqgamesdk.start.Console;
import com.belvenor.jqgamesdk.start.Sessions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicBoolean;

/** Jobs 6, 10 and 11: auto-login with a saved account, the phone-number screen, switching accounts. */
@RunWith(RobolectricTestRunner.class)
public class SavedAccountTest {

    @Test
    public void autoLoginByTokenThenExpiredTokenGoesToPhoneScreen() {
        Console c = start();
        firstLogin(c);
        String phone = Sessions.newPhone();
        c.type("phone_edt", phone);
        c.tap("start_game_bt");
        code(c, phone);
        skipRealName(c);
        SdkServer.Account a = SdkServer.accountByPhone(phone);
        c.tap("logout_btn");
        // With a saved account, login_btn opens the logging-in dialog and signs in after a short
        // wait without any form.
        c.tap("login_btn");
        on(c, "switch_account_btn"); // the logging-in dialog
        c.waitSeconds(2);
        skipRealName(c);
        loggedIn(c, a);
        SdkServer.newToken(a); // signed in on another device: this one's token is no longer known
        c.tap("logout_btn");
        c.tap("login_btn");
        c.waitSeconds(2);
        toast(c, "token_code_expired");
        // After the expired-token toast, the phone screen comes filled in with the saved number.
        assertEquals(phone, text(c, "phone_num_et"));
        SdkServer.down = true;
        try {
            c.tap("next_step_btn");
        } finally {
            SdkServer.down = false;
        }
        toast(c, "network_error_tips");
        c.type("phone_num_et", "");
        c.tap("next_step_btn");
        toast(c, "phone_number_can_not_be_empty");
        // This number is eleven digits long yet is still refused as incorrect rather than empty.
        c.type("phone_num_et", "23800138000");
        c.tap("next_step_btn");
        toast(c, "please_enter_the_correct_phone_number");
        c.type("phone_num_et", phone);
        c.tap("next_step_btn");
        on(c, "pwd_et");
        c.tap("verification_code_login_tv");
        code(c, phone);
        toast(c, "login_success");
        skipRealName(c);
        loggedIn(c, a);
    }

    @Test
    public void switchAccountListsRemovesAndLogsInTheChosenOne() {
        Console c = start();
        firstLogin(c);
        c.tap("visitor_login_ll");
        // Seven seconds covers the guest card step before the real-name form is skipped.
        c.waitSeconds(7);
        skipRealName(c);
        SdkServer.Account guest = SdkServer.accountByName(saved().get(0).getAccount());
        AtomicBoolean loggedOut = new AtomicBoolean();
        JqGame.setSwitchAccountListener(() -> loggedOut.set(true));
        c.tap("switch_account_btn");
        // The switch button must call the listener set just before it, so the game learns it was
        // logged out.
        assertTrue(loggedOut.get());
        assertEquals(guest.name, text(c, "account_tv"));
        c.tap("other_login_way_iv");
        String phone = Sessions.newPhone();
        c.type("phone_num_et", phone);
        c.tap("next_step_btn");
        code(c, phone);
        skipRealName(c);
        loggedIn(c, SdkServer.accountByPhone(phone));
        c.tap("switch_account_btn");
        assertEquals(phone, text(c, "account_tv"));
        c.tap("switch_account_ll");
        // The trailing newline makes the match hold only for a row whose text is exactly the phone
        // number.
        assertTrue(c.screen(), c.screen().contains("logged_in_account_tv: " + phone + "\n"));
        c.tap("logged_in_account_tv", 2);
        assertEquals(guest.name, text(c, "account_tv"));
        c.tap("switch_account_ll");
        c.tap("clear_btn", 1);
        // Removing one of the two rows leaves a single saved account, and the row tapped next is
        // the one logged into.
        assertEquals(1, saved().size());
        c.tap("logged_in_account_tv");
        c.tap("login_btn");
        c.waitSeconds(2);
        toast(c, "login_success");
        skipRealName(c);
        loggedIn(c, guest);
    }

    @Test
    public void loggingInDialogSwitchButtonOpensSavedAccounts() {
        Console c = start();
        String name = Sessions.newName();
        Sessions.register(c, name, "secret1");
        realName(c, "19900101");
        c.tap("say_next_time_btn");
        SdkServer.Account a = SdkServer.accountByName(name);
        // Only the server's hash changes, so the password saved on the device no longer matches
        // and the login from the dialog reports a wrong password.
        a.pwd = md5("changed1"); // the password was changed on another device
        c.tap("logout_btn");
        c.tap("login_btn");
        c.tap("switch_account_btn");
        assertEquals(name, text(c, "account_tv"));
        c.tap("login_btn");
        c.waitSeconds(2);
        toast(c, "account_or_pwd_error");
        assertEquals(name, text(c, "jq_account_et"));
        c.type("pwd_et", "changed1");
        c.tap("jq_login_btn");
        c.waitSeconds(2);
        toast(c, "login_success");
        c.tap("say_next_time_btn");
        loggedIn(c, a);
        c.tap("logout_btn");
        nextAnswer("login", "30003", null); // the account is gone from the server
        c.tap("login_btn");
        c.waitSeconds(2);
        toast(c, "account_not_exist");
        // When the account is gone, the user stays on the saved-account screen with its name
        // shown.
        assertEquals(name, text(c, "account_tv"));
    }
}
