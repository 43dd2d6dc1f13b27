package com.belvenor.jqgamesdk.start;

import com.belvenor.jqgamesdk.MainActivity;
import com.belvenor.jqgamesdk.server.SdkServer;

import java.io.PrintStream;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Signs a new account in through the app's own screens, for tests that need a logged-in game:
 * MainActivity's login button, the first login screen, account registration (jq_account_login_ll),
 * the real-name form (an adult), and "say next time" on the bind-phone reminder, back to MainActivity.
 */
public class Sessions {

    /**
     * The counter is shared by names, phones and identity numbers, so values made in the same run
     * stay distinct.
     */
    private static final AtomicInteger count = new AtomicInteger();

    /** A signed-in session: the phone's Console (on MainActivity) and the new account. */
    public static class Session {
        public Console console;
        public String name;
        public String pwd;
        public String uid;
        public String token;
    }

    public static Session login() {
        return login(System.out);
    }

    /** Starts the server and the demo app, registers a new account and signs it in. */
    public static Session login(PrintStream out) {
        SdkServer.start();
        Session s = new Session();
        s.console = new Console(MainActivity.class, out);
        // MainActivity need not be on top right after the launch. This waits up to 30 one-second
        // steps of the phone's clock for it.
        for (int i = 0; i < 30 && !(s.console.top() instanceof MainActivity); i++) s.console.waitSeconds(1);
        s.name = newName();
        // The password comes from the name, so each new account has its own password.
        s.pwd = "pw" + s.name;
        register(s.console, s.name, s.pwd);
        s.console.type("real_name_et", "\u5f20\u4e09");
        // A birthday of 19900101 makes the holder an adult.
        s.console.type("identity_number_et", idNumber("19900101"));
        s.console.tap("authentication_btn");
        s.console.tap("say_next_time_btn");
        // The uid and token come from the server's record of the account, not from the app.
        SdkServer.Account account = SdkServer.accountByName(s.name);
        s.uid = account.uid;
        s.token = account.token;
        return s;
    }

    /** From MainActivity: login, agree, account login/registration screen, register name/pwd. */
    public static void register(Console c, String name, String pwd) {
        c.tap("login_btn");
        c.tap("common_agree_cb");
        c.tap("jq_account_login_ll");
        // The registration link is tapped only when the login screen lists it by name.
        if (c.screen().contains("register_account_tv")) c.tap("register_account_tv");
        c.type("jq_account_et", name);
        c.type("pwd_et", pwd);
        // The agreement box is tapped a second time, on the registration screen itself.
        c.tap("common_agree_cb");
        c.tap("jq_register_btn");
        // Two seconds on the phone's clock let the registration request answer and the next screen
        // open.
        c.waitSeconds(2);
    }

    /** A new account name, as the `regex` string accepts it. */
    public static String newName() {
        // The time part is written in base 36 and the counter is added at the end, so two names
        // made in the same nanosecond still differ.
        return "u" + Long.toString(System.nanoTime() % 1_000_000_000L, 36) + count.incrementAndGet();
    }

    /** A new phone number. */
    public static String newPhone() {
        // The result is "13" plus nine digits, padded with zeros, for eleven digits in all.
        return "13" + String.format("%09d", (System.nanoTime() / 1000 + count.incrementAndGet()) % 1_000_000_000L);
    }

    /** The code the stand-in last sent to the phone, as its console shows it. */
    public static String sms(String phone) {
        String[] sent = SdkServer.smsCodes.get(phone);
        // The first of the codes sent to this phone is returned, or null when none was sent.
        return sent == null ? null : sent[0];
    }

    /** A well-formed identity number of someone born on the day (yyyyMMdd). */
    public static String idNumber(String birthday) {
        // The last three digits come from the counter, 000 to 999, so they repeat after 1000
        // numbers.
        String body = "110101" + birthday + String.format("%03d", count.incrementAndGet() % 1000);
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        // The 17 digits are weighted and summed; the sum mod 11 picks the check character. For
        // example, body 11010119900101001 sums to 106, and 106 mod 11 = 7, which gives the number
        // 110101199001010015.
        for (int i = 0; i < 17; i++) sum += (body.charAt(i) - '0') * weights[i];
        return body + "10X98765432".charAt(sum % 11);
    }
}
