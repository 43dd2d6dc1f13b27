package com.belvenor.jqgamesdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.widget.TextView;

import com.belvenor.jqgamesdk.MainActivity;
import com.belvenor.jqgamesdk.ball.FloatingBallManager;
import com.belvenor.jqgamesdk.bean.AccountInfo;
import com.belvenor.jqgamesdk.db.AccountCursor;
import com.belvenor.jqgamesdk.db.AccountDb;
import com.belvenor.jqgamesdk.server.SdkServer;
import com.belvenor.jqgamesdk.start.Console;
import com.belvenor.jqgamesdk.start.Sessions;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Steps the login tests share: the user's moves on the app's screens, and what they then see. */
class Steps {

    /** The demo app started against the stand-in, back on MainActivity after init. */
    static Console start() {
        SdkServer.start();
        Console c = new Console(MainActivity.class, System.out);
        // Polls up to 30 seconds for MainActivity; it returns even if it never comes back, leaving
        // the first check to fail.
        for (int i = 0; i < 30 && !(c.top() instanceof MainActivity); i++) c.waitSeconds(1);
        return c;
    }

    static String str(String name) {
        // Looks a string resource up by name, so the tests name strings as plain text and compare
        // with the app's own wording.
        return RuntimeEnvironment.getApplication().getString(RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(name, "string", RuntimeEnvironment.getApplication().getPackageName()));
    }

    /** The toast (by its string name) was shown since the last look. */
    static void toast(Console c, String name) {
        List<String> shown = c.toasts();
        // The toast must equal the whole string, not merely contain it.
        assertTrue(name + " not in " + shown, shown.contains(str(name)));
    }

    static void on(Console c, String id) {
        // Screen lines read "id: text"; the colon keeps an id from matching a longer id that
        // begins with it.
        assertTrue(id + " not shown:\n" + c.screen(), c.screen().contains(id + ":"));
    }

    static String text(Console c, String id) {
        // Throws when the top activity has no such view or the view is not a TextView.
        return ((TextView) c.top().findViewById(c.top().getResources().getIdentifier(id, "id", c.top().getPackageName())))
                .getText().toString();
    }

    /** MainActivity shows the LoginInfo of the account. */
    static void loggedIn(Console c, SdkServer.Account a) {
        assertTrue(c.top() instanceof MainActivity);
        // Checking uid and token ties the screen to this account and its latest token, so a stale
        // token fails.
        assertTrue(text(c, "info_text"), text(c, "info_text").contains("uid='" + a.uid + "'"));
        assertEquals("CurrentToken:" + a.token, text(c, "token_text"));
    }

    /** Skips the real-name form that follows a login of an unverified account. */
    static void skipRealName(Console c) {
        c.waitSeconds(2);
        // The form must be up within two seconds, or the tap misses.
        c.tap("jump_over_iv");
    }

    /** From MainActivity on a fresh device: the first login screen, agreed. */
    static void firstLogin(Console c) {
        c.tap("login_btn");
        // One tap, so the box must start unticked, as on a fresh device.
        c.tap("common_agree_cb");
    }

    /** On a code screen: asks for a code and types the one the stand-in's console shows. */
    static void code(Console c, String phone) {
        c.tap("get_verification_code_tv");
        c.type("verification_code_et", Sessions.sms(phone));
        c.waitSeconds(2);
    }

    /** A code that is not the one sent. */
    static String wrong(String code) {
        // Swaps only the first digit: 9 becomes 1, anything else becomes 9. "123456" gives
        // "923456" and "923456" gives "123456". Throws on an empty code.
        return (code.charAt(0) == '9' ? "1" : "9") + code.substring(1);
    }

    /** An account registered elsewhere, with a phone and a password (as the client sends it, MD5). */
    static SdkServer.Account elsewhere(String phone, String pwd) {
        // Stored as MD5 so a.pwd compares with md5() in the tests.
        SdkServer.Account a = SdkServer.newAccount(Sessions.newName(), md5(pwd));
        a.phone = phone;
        return a;
    }

    /** Completes the real-name form that follows a login, as someone born on the day (yyyyMMdd). */
    static void realName(Console c, String birthday) {
        c.waitSeconds(2);
        c.type("real_name_et", "\u5f20\u4e09");
        c.type("identity_number_et", Sessions.idNumber(birthday));
        c.tap("authentication_btn");
    }

    /** The float ball's view, or null when there is none. */
    static android.view.View ball() {
        try {
            // Reads the private field by reflection; renaming it makes this throw
            // IllegalStateException.
            java.lang.reflect.Field f = FloatingBallManager.class.getDeclaredField("ballView");
            f.setAccessible(true);
            return (android.view.View) f.get(FloatingBallManager.getInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The stand-in answers the next request on the path with the code (and body, if any) instead, as the real server may. */
    static void nextAnswer(String path, String code, Object body) {
        synchronized (SdkServer.class) {
            // Put at the front so it is asked before the other handlers.
            SdkServer.areas.add(0, new SdkServer.Paths() {
                boolean used;

                @Override
                public boolean answer(SdkServer.Call call) {
                    // Answers one matching call only; afterwards it passes every call on, though
                    // it stays in the list.
                    if (used || !call.path.equals(path)) return false;
                    used = true;
                    call.answer = body;
                    return call.fail(code, "answer of the test");
                }
            });
        }
    }

    static String md5(String pwd) {
        return com.belvenor.jqgamesdk.utils.Md5Utils.hashString(pwd);
    }

    /** The accounts saved on the device, newest first. */
    static List<AccountInfo> saved() {
        List<AccountInfo> list = new ArrayList<>();
        Cursor cursor = AccountDb.queryAllAccounts();
        AccountCursor rows = new AccountCursor(cursor);
        // Rows come in the cursor's order, and the cursor and database are closed after every
        // read.
        for (rows.moveToFirst(); !rows.isAfterLast(); rows.moveToNext()) list.add(rows.getAccountInfo());
        rows.close();
        AccountDb.closeDatabase();
        return list;
    }
}
