/*
 * Covers guest registration, account-name registration and account login, driving the app under
 * Robolectric. It checks the server's accounts, the accounts saved on the device and a file
 * written to external storage. The guest test compares the shown name and password with the server
 * record and waits for the account card image to be written. The second test walks the register
 * form's checks, a one-shot server fault and a success, then clears the saved data and logs in
 * again by name.
 */
package com.belvenor.jqgamesdk.login;

import static com.belvenor.jqgamesdk.login.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.belvenor.jqgamesdk.bean.AccountInfo;
import com.belvenor.jqgamesdk.config.SdkConfig;
import com.belvenor.jqgamesdk.db.AccountDb;
import com.belvenor.jqgamesdk.server.SdkServer;
import com.belvenor.jqgamesdk.start.Console;
import com.belvenor.jqgamesdk.start.Sessions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** Jobs 2 and 3: guest registration, account registration and account login. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @Test
    public void guestGetsAccountCardScreenshotAndLoginInfo() {
        Console c = start();
        firstLogin(c);
        c.tap("visitor_login_ll");
        SdkServer.Account a = SdkServer.accountByName(text(c, "account_tv"));
        // The screen shows the plain password while the server stores its MD5, so hashing the
        // shown text must give the stored value.
        assertEquals(a.pwd, md5(text(c, "pwd_tv")));
        assertEquals(str("capture_saved"), text(c, "tips_tv"));
        AccountInfo card = saved().get(0);
        assertEquals(a.name + " " + str("login_type_visitor"), card.getAccount() + " " + card.getLoginType());
        // Six seconds gives the card image time to be written before its file length is checked.
        c.waitSeconds(6);
        assertTrue(new File(Environment.getExternalStorageDirectory(), "JqGame/jq_account_info.png").length() > 0);
        skipRealName(c);
        loggedIn(c, a);
    }

    @Test
    public void accountFormChecksRegistersListsNamesAndLogsIn() {
        // Clearing the cached name list makes the app ask for it again, and the empty answer
        // queued next keeps it empty.
        SdkConfig.userNames = null;
        Console c = start();
        SdkServer.Account taken = elsewhere(Sessions.newPhone(), "secret1");
        firstLogin(c);
        nextAnswer("getNameList", "00000", new java.util.HashMap<String, Object>()); // no name list
        c.tap("jq_account_login_ll");
        if (c.screen().contains("register_account_tv")) c.tap("register_account_tv"); // names registered here before
        on(c, "jq_register_btn");
        String name = Sessions.newName();
        // Each row holds a name, a password and the expected toast: a name starting with a digit,
        // an empty password, a five-character password and a name the server already holds.
        String[][] tries = {{"1abcdef", "secret1", "please_enter_correct_account"}, {name, "", "please_enter_the_pwd"},
                {name, "12345", "pwd_length"}, {taken.name, "secret1", "account_exist"}};
        c.tap("common_agree_cb");
        for (String[] t : tries) {
            c.type("jq_account_et", t[0]);
            c.type("pwd_et", t[1]);
            c.tap("jq_register_btn");
            c.waitSeconds(2);
            toast(c, t[2]);
        }
        c.type("jq_account_et", name);
        c.type("pwd_et", "secret1");
        nextAnswer("register", "40007", null); // a server fault
        c.tap("jq_register_btn");
        c.waitSeconds(2);
        toast(c, "register_fail");
        // The queued fault answers one register call only, so the same form submitted again
        // succeeds.
        c.tap("jq_register_btn");
        c.waitSeconds(2);
        toast(c, "register_success");
        SdkServer.Account a = SdkServer.accountByName(name);
        assertEquals(md5("secret1"), a.pwd);
        skipRealName(c);
        loggedIn(c, a);

        // the player clears the app's data: no saved account, and the name list is fetched again
        SdkConfig.userNames = null;
        // With every saved row deleted, the name that appears in the field afterwards cannot come
        // from the local store.
        AccountDb.deleteAccounts(null, null);
        AccountDb.closeDatabase();
        firstLogin(c);
        c.tap("jq_account_login_ll");
        assertEquals(name, text(c, "jq_account_et"));
        c.tap("drop_down_iv");
        assertTrue(c.screen(), c.screen().contains("jq_account_tv: " + name));
        c.tap("jq_account_tv");
        c.type("pwd_et", "secret2");
        c.tap("jq_login_btn");
        c.waitSeconds(2);
        toast(c, "account_or_pwd_error");
        // An unknown name with the right password gets the same toast as a wrong password.
        c.type("jq_account_et", Sessions.newName());
        c.type("pwd_et", "secret1");
        c.tap("jq_login_btn");
        c.waitSeconds(2);
        toast(c, "account_or_pwd_error");
        c.type("jq_account_et", name);
        nextAnswer("login", "40007", null); // a server fault
        c.tap("jq_login_btn");
        c.waitSeconds(2);
        toast(c, "background_service_exception");
        c.tap("jq_login_btn");
        c.waitSeconds(2);
        toast(c, "login_success");
        skipRealName(c);
        loggedIn(c, a);
    }
}
