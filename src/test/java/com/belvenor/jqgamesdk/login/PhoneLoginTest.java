/*
 * Drives the demo app through the phone-number login screens under Robolectric. Each test starts
 * the server with start(), acts through the Console's taps and typing, then checks toasts, screen
 * text and the server's Account records. The first test checks that the agreement box gates every
 * entry on the first screen before the number is validated. The second logs in a number the server
 * does not know, and the third recovers a password. The static server switches SdkServer.down and
 * smsCodeLife are set around a single step and then put back.
 */
package com.belvenor.jqgamesdk.login;

import static com.belvenor.jqgamesdk.login.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belvenor.jqgamesdk.server.SdkServer;
import com.belvenor.jqgamesdk.start.Console;
import com.belvenor.jqgamesdk.start.Sessions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 1, 4, 5 and 7: the first login screen, phone login by code or password, recovering the password. */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginTest {

    @Test
    public void agreementGatesFirstScreenAndRegisteredNumberLogsInByCode() {
        Console c = start();
        c.tap("login_btn");
        // Each of the three entry points, tapped before the agreement box is ticked, must show the
        // agree toast and leave the user on the first screen.
        for (String id : new String[]{"start_game_bt", "visitor_login_ll", "jq_account_login_ll"}) {
            c.tap(id);
            toast(c, "common_agree_toast");
            on(c, "start_game_bt");
        }
        c.tap("common_agree_tv");
        on(c, "common_agree_content_wv");
        c.tap("common_agree_close");
        c.tap("common_agree_cb");
        c.tap("start_game_bt");
        toast(c, "phone_number_can_not_be_empty");
        // Seven digits are too short for a phone number, so the next tap gets the format toast
        // rather than the empty one.
        c.type("phone_edt", "1380013");
        c.tap("start_game_bt");
        toast(c, "please_enter_the_correct_phone_number");
        String phone = Sessions.newPhone();
        c.type("phone_edt", phone);
        c.tap("start_game_bt");
        assertTrue(text(c, "phone_num_tv").contains(phone));
        c.back();
        // Going back may show the agreement box unticked again. It is tapped only when the screen
        // shows it empty, so the tap never unticks it.
        if (c.screen().contains("common_agree_cb: [ ]")) c.tap("common_agree_cb");
        String known = Sessions.newPhone();
        // A number that already has a password opens the password screen with the number filled
        // in, and the test switches to code login from there.
        SdkServer.Account a = elsewhere(known, "secret1");
        c.type("phone_edt", known);
        c.tap("start_game_bt");
        on(c, "pwd_et");
        assertEquals(known, text(c, "phone_edt"));
        c.tap("verification_code_login_tv");
        code(c, known);
        toast(c, "login_success");
        skipRealName(c);
        loggedIn(c, a);
    }

    @Test
    public void newNumberLogsInByCode() {
        Console c = start();
        firstLogin(c);
        String phone = Sessions.newPhone();
        c.type("phone_edt", phone);
        // The server is marked down for this one tap only, so the request fails with the network
        // toast. The finally block clears the flag so the retry reaches the server.
        SdkServer.down = true;
        try {
            c.tap("start_game_bt");
        } finally {
            SdkServer.down = false;
        }
        toast(c, "network_error_tips");
        c.tap("start_game_bt");
        c.tap("get_verification_code_tv");
        toast(c, "verification_code_sent");
        String code = Sessions.sms(phone);
        // wrong() changes only the first digit, so it never matches the sent code; for example
        // 123456 becomes 923456 and 912345 becomes 112345.
        c.type("verification_code_et", wrong(code));
        c.waitSeconds(2);
        toast(c, "verification_code_error");
        // The life is saved here so it can be restored after the expired try; otherwise the
        // correct code typed next would be refused as well.
        long life = SdkServer.smsCodeLife;
        SdkServer.smsCodeLife = -1; // the code goes stale
        c.type("verification_code_et", code);
        c.waitSeconds(2);
        SdkServer.smsCodeLife = life;
        toast(c, "verification_code_expired");
        c.type("verification_code_et", code);
        c.waitSeconds(2);
        toast(c, "login_success");
        SdkServer.Account a = SdkServer.accountByPhone(phone);
        // A first login by code saves the account on the device with the check-token login type.
        assertEquals(str("login_type_check_token"), saved().get(0).getLoginType());
        skipRealName(c);
        loggedIn(c, a);
    }

    @Test
    public void recoveredPasswordLogsInAndOldOneDoesNot() {
        Console c = start();
        String phone = Sessions.newPhone();
        SdkServer.Account a = elsewhere(phone, "oldpwd1");
        firstLogin(c);
        c.type("phone_edt", phone);
        c.tap("start_game_bt");
        c.tap("login_btn");
        toast(c, "please_enter_the_pwd");
        c.type("pwd_et", "nopwd12");
        c.tap("login_btn");
        c.waitSeconds(2);
        toast(c, "phone_num_or_pwd_error");
        c.tap("forget_pwd_tv");
        assertEquals(phone, text(c, "phone_num_et"));
        c.tap("get_verification_code_tv");
        toast(c, "verification_code_sent");
        // Each row holds the new password, its confirmation and the expected toast. The last row
        // is valid, so only the wrong code typed before it is left to fail.
        String[][] tries = {{"newpwd1", "newpwd2", "twice_pwd_no_consistent"}, {"new1", "new1", "pwd_length"},
                {"newpwd1", "newpwd1", "verification_code_error"}};
        c.type("verification_code_et", wrong(Sessions.sms(phone)));
        c.tap("next_step_btn");
        for (String[] t : tries) {
            c.type("new_pwd_input_et", t[0]);
            c.type("new_pwd_enter_et", t[1]);
            c.tap("finish_btn");
            toast(c, t[2]);
        }
        c.back();
        // Going back may or may not leave the reset screen, so forget_pwd_tv is tapped again only
        // when next_step_btn is not shown.
        if (!c.screen().contains("next_step_btn:")) c.tap("forget_pwd_tv");
        c.type("verification_code_et", Sessions.sms(phone));
        c.tap("next_step_btn");
        c.type("new_pwd_input_et", "newpwd1");
        c.type("new_pwd_enter_et", "newpwd1");
        c.tap("finish_btn");
        toast(c, "recover_pwd_success");
        // The server keeps the MD5 of the new password, the form in which the client sends it.
        assertEquals(md5("newpwd1"), a.pwd);
        c.type("pwd_et", "oldpwd1");
        c.tap("login_btn");
        c.waitSeconds(2);
        toast(c, "phone_num_or_pwd_error");
        c.type("pwd_et", "newpwd1");
        nextAnswer("login", "40007", null); // a server fault
        c.tap("login_btn");
        c.waitSeconds(2);
        toast(c, "background_service_exception");
        // nextAnswer faults only the next login call, so the same password tapped again succeeds.
        c.tap("login_btn");
        c.waitSeconds(2);
        toast(c, "login_success");
        skipRealName(c);
        loggedIn(c, a);
    }
}
