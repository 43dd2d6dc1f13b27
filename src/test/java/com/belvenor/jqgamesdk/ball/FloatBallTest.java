/*
 * Drives the floating ball and its panel end to end after a login. A Console taps and types on
 * views by id name, and the assertions read its toasts and screen text, the account record
 * SdkServer keeps and the wallets FloatPaths keeps. Before each test, login() clears the ball and
 * panel singletons by reflection and the committed server and role, then logs in, so every test
 * starts with a fresh ball on MainActivity. Helpers find the ball and panel in the top activity,
 * send raw touches and bind a phone with the code the server sent. Some tests change static server
 * state and put it back in finally blocks.
 */
package com.belvenor.jqgamesdk.ball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.belvenor.jqgamesdk.MainActivity;
import com.belvenor.jqgamesdk.R;
import com.belvenor.jqgamesdk.ball.informatoin.AccountInfoRepository;
import com.belvenor.jqgamesdk.ball.message.FloatMessageFragment;
import com.belvenor.jqgamesdk.bean.result.ResultFloatMessageBody;
import com.belvenor.jqgamesdk.common.JqGameHandler;
import com.belvenor.jqgamesdk.config.SdkConfig;
import com.belvenor.jqgamesdk.db.AccountCursor;
import com.belvenor.jqgamesdk.db.AccountDb;
import com.belvenor.jqgamesdk.pay.PayActivity;
import com.belvenor.jqgamesdk.server.FloatPaths;
import com.belvenor.jqgamesdk.server.SdkServer;
import com.belvenor.jqgamesdk.start.Console;
import com.belvenor.jqgamesdk.start.Sessions;
import com.belvenor.jqgamesdk.utils.DeviceInfo;
import com.belvenor.jqgamesdk.utils.Md5Utils;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.TreeSet;

/** The float ball and its panel after a login, each tab driven as a user would through the demo app. */
@RunWith(RobolectricTestRunner.class)
public class FloatBallTest {
    /**
     * Console driving the demo; its top() is the activity in front, and its toasts() returns the
     * toasts shown since the last call.
     */
    Console c;
    /**
     * Session from Sessions.login(); its name and pwd are the logged-in account's credentials, and
     * pwd serves as the old password on the change-password form.
     */
    Sessions.Session session;
    /**
     * The server's record for the session's account; tests read it to see what the server stored
     * and set its fields to change what the server answers.
     */
    SdkServer.Account account;

    /**
     * Formats a string resource through the app, so assertions compare against exactly the text
     * the SDK shows.
     */
    static String s(int id, Object... args) {
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    @Before
    public void login() throws Exception {
        // The ball and panel managers are process singletons; a new app starts without them.
        for (Class<?> type : Arrays.asList(FloatingBallManager.class, FloatingMagnetManager.class, JqGameHandler.class)) {
            // JqGameHandler holds its ball in floatBall and the two managers hold themselves in
            // instance; each of these static fields is set to null.
            Field field = type.getDeclaredField(type == JqGameHandler.class ? "floatBall" : "instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        // With no server id or role name committed, the gift tab opens with its no-server error
        // until a test taps commit_role_info_btn.
        SdkConfig.serverId = SdkConfig.roleName = null;
        session = Sessions.login();
        c = session.console;
        // The account object the server updates, so later assertions see binds, password changes
        // and real-name data.
        account = SdkServer.accountByName(session.name);
        // Drains the login's toasts so each test's toast assertions list only its own.
        c.toasts();
    }

    ImageView ball() {
        // Looks in whichever activity is on top, so it returns null once the ball has moved to
        // another activity.
        return (ImageView) c.top().findViewById(R.id.floating_icon_iv);
    }

    /** The open panel (content_fl's panel), or null. */
    View panel() {
        View content = c.top().findViewById(R.id.content_fl);
        // content_fl sits two levels under the panel's root view, so its grandparent is the panel
        // whose type the tests check.
        return content == null ? null : (View) content.getParent().getParent();
    }

    void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same and meta state is 0; dispatching to the view
        // itself skips hit testing, and settling lets work the view posts run before the next
        // event.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        c.settle();
    }

    /** Taps the ball, a second after the last tap (taps closer together are ignored). */
    void tapBall() {
        c.waitSeconds(1);
        ImageView ball = ball();
        // Down and up at the same point, a few pixels in from the ball's position, read as a tap
        // and not a drag.
        float x = ball.getX() + 5, y = ball.getY() + 5;
        touch(ball, MotionEvent.ACTION_DOWN, x, y);
        touch(ball, MotionEvent.ACTION_UP, x, y);
    }

    /** On a shown bind-phone form: types the phone, gets a code for it, types the code and confirms. */
    void bindWithCode(String phone) {
        c.type("information_bind_phone_phone_num_et", phone);
        c.tap("information_bind_phone_get_verification_code_tv");
        // Sessions.sms reads the code the server sent to this phone, so it is called only after
        // the get-code tap.
        c.type("information_bind_phone_verification_code_et", Sessions.sms(phone));
        c.tap("information_bind_phone_bind_btn");
    }

    @Test
    public void ballShowsOnTheGameOnlyCollapsesSnapsOpensThePanelAndGoesWithLogoutAndDestroy() throws Exception {
        ImageView ball = ball();
        // The ball shows on the game's activity, is hidden while PayActivity covers it and shows
        // again on return.
        assertTrue(c.top() instanceof MainActivity);
        assertTrue(ball.isShown());
        c.tap("pay_btn");
        assertTrue(c.top() instanceof PayActivity);
        assertFalse(ball.isShown());
        c.back();
        assertTrue(c.top() instanceof MainActivity);
        assertTrue(ball.isShown());

        // Waits real time past the configured hide delay, with 300 ms to spare, then settles so
        // the collapse has run.
        Thread.sleep(RuntimeEnvironment.getApplication().getResources().getInteger(R.integer.hide_float_ball_delay) + 300);
        c.settle();
        int hidden = RuntimeEnvironment.getApplication().getResources().getDimensionPixelSize(R.dimen.float_ball_hide_width);
        // Collapsed, the ball narrows to float_ball_hide_width and rests at the left edge.
        assertEquals(hidden, ball.getLayoutParams().width);
        assertEquals(0f, ball.getX(), 0);

        // A drag from near the left edge to 40 px short of the right edge, then a release, snaps
        // the ball to the right edge and widens it again: on a 1080 px screen with a 120 px ball,
        // x ends at 960.
        touch(ball, MotionEvent.ACTION_DOWN, 10, 100);
        touch(ball, MotionEvent.ACTION_MOVE, DeviceInfo.getScreenWidth() - 40, 200);
        touch(ball, MotionEvent.ACTION_UP, DeviceInfo.getScreenWidth() - 40, 200);
        assertEquals(DeviceInfo.getScreenWidth() - ball.getWidth(), ball.getX(), 0);
        assertTrue(ball.getWidth() > hidden);
        // A drag opens no panel.
        assertNull(panel());

        tapBall();
        View panel = panel();
        // A tap opens the panel on the gift tab and hides the ball while the panel is open.
        assertTrue(panel instanceof FloatingMagnetInfoView);
        assertFalse(ball.isShown());
        assertTrue(c.screen().contains("float_ball_gift_activity_participate_btn"));
        // Tapping the panel's own root, named by its class, closes it and brings the ball back.
        c.tap("FloatingMagnetInfoView");
        assertNull(panel());
        assertTrue(ball.isShown());

        c.tap("logout_btn");
        assertFalse(ball.isShown());
        // Kept so that, after the app ends, the test can check the ball's container was taken off
        // the window.
        View overlay = (View) ball.getParent();
        c.back();
        // button1 is the dialog's positive button; confirming the exit ends the app.
        c.tap("button1");
        assertTrue(c.ended);
        // Runs whatever is still queued on the main looper, so a removal queued during teardown
        // has happened before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(overlay.getParent());
    }

    @Test
    public void accountTabBindsChangesPhoneChangesPasswordAndVerifiesTheRealName() {
        tapBall();
        // Opens the account tab; with no phone bound it shows the bind button and a zero balance.
        c.tap("information_iv");
        String screen = c.screen();
        assertTrue(screen, screen.contains(s(R.string.id_number_format, session.name)));
        assertTrue(screen, screen.contains(s(R.string.platform_balance_format, "0.00")));
        assertTrue(screen, screen.contains("information_bind_btn"));

        String phone = Sessions.newPhone();
        c.tap("information_bind_btn");
        bindWithCode(phone);
        assertEquals(phone, account.phone);
        // The tab masks the middle of the number: the first three digits, four stars, then the
        // digits from index 7, so 13800001234 shows as 138****1234.
        assertTrue(c.screen().contains(s(R.string.phone_number_format, phone.substring(0, 3) + "****" + phone.substring(7))));

        // Changing the phone first verifies the old one by code.
        c.tap("information_modify_bind_btn");
        c.tap("information_verify_phone_get_verification_code_tv");
        // Types a code sure to differ from the real one: 111111 if the real one is 000000,
        // otherwise 000000.
        c.type("information_verify_phone_verification_code_et", "000000".equals(Sessions.sms(phone)) ? "111111" : "000000");
        c.tap("information_verify_phone_next_btn");
        assertTrue(c.toasts().contains(s(R.string.verification_code_error)));
        c.type("information_verify_phone_verification_code_et", Sessions.sms(phone));
        c.tap("information_verify_phone_next_btn");
        String newPhone = Sessions.newPhone();
        // The bind form's code button is still counting down from the first bind.
        c.waitSeconds(RuntimeEnvironment.getApplication().getResources().getInteger(R.integer.sms_count_down));
        bindWithCode(newPhone);
        assertTrue(c.toasts().contains(s(R.string.modify_bind_phone_success)));
        assertEquals(newPhone, account.phone);
        // The local account table row for this uid must hold the new phone too; the cursor and the
        // database are closed afterwards.
        AccountCursor saved = new AccountCursor(AccountDb.queryAccounts("uid = ?", new String[]{account.uid}));
        assertTrue(saved.moveToFirst());
        assertEquals(newPhone, saved.getAccountInfo().getPhone());
        saved.close();
        AccountDb.closeDatabase();
        // A query that throws before its cursor exists (no uid to bind) saves nothing and is no crash.
        new AccountInfoRepository().saveUserInfo(null, newPhone);

        c.tap("information_change_password_ll");
        // The change-password form shows the linkQq contact of game 10001.
        assertTrue(c.screen().contains(s(R.string.customer_service_qq_format, SdkServer.game("10001").linkQq)));
        c.type("information_change_pwd_old_pwd_et", session.pwd);
        // A five-character new password fails the length check, and reusing the old password fails
        // the next check, one toast each.
        c.type("information_change_pwd_new_pwd_et", "12345");
        c.tap("information_change_pwd_confirm_btn");
        c.type("information_change_pwd_new_pwd_et", session.pwd);
        c.tap("information_change_pwd_confirm_btn");
        assertEquals(Arrays.asList(s(R.string.pwd_length), s(R.string.twice_pwd_is_consistent)), c.toasts());
        c.type("information_change_pwd_new_pwd_et", "newpw123");
        c.tap("information_change_pwd_confirm_btn");
        assertEquals(Collections.singletonList(s(R.string.change_pwd_success_tips)), c.toasts());
        // The server keeps an MD5 hex digest; the compare ignores case so either hex case matches.
        assertTrue(Md5Utils.hashString("newpw123").equalsIgnoreCase(account.pwd));

        c.tap("information_real_name_authentication_ll");
        // The session account is already verified, so the first tap only shows a tip; clearing
        // realName on the server lets the form open.
        assertEquals(Collections.singletonList(s(R.string.real_name_certification_tips)), c.toasts());
        account.realName = "";
        c.tap("information_real_name_authentication_ll");
        c.type("information_real_name_real_name_et", "\u674e\u56db");
        c.type("information_real_name_identity_number_et", Sessions.idNumber("19850101"));
        c.tap("information_real_name_authentication_btn");
        assertEquals(Collections.singletonList(s(R.string.real_name_authentication_success)), c.toasts());
        assertEquals("\u674e\u56db", account.realName);
        // Verified and bound, the account tab now offers to change the bound phone.
        assertTrue(c.screen().contains("information_modify_bind_btn"));
    }

    @Test
    public void giftTabJoinsClaimsRowsAndShowsTheDescription() {
        tapBall();
        // Opened before any role is committed, the tab reports no server and the wallet stays
        // unjoined.
        assertEquals(Collections.singletonList(s(R.string.float_ball_gift_participate_error_activity_no_server)), c.toasts());
        assertFalse(FloatPaths.wallet(account.uid).joined);
        // A press on the panel's top-left corner, away from its content, dismisses the panel
        // before the role is committed.
        touch(panel(), MotionEvent.ACTION_DOWN, 1, 1);

        c.tap("commit_role_info_btn");
        // Recharged 6 on the server, so the recharge task for 6 can be claimed later.
        FloatPaths.wallet(account.uid).recharged = new BigDecimal("6");
        tapBall();
        String screen = c.screen();
        // With a role committed the tab joins by itself, shows the role name, offers the level 10
        // reward and marks level 80 undone.
        assertTrue(screen, screen.contains("float_ball_gift_activity_participate_btn: " + s(R.string.float_ball_gift_participated_activity_btn_text)));
        assertTrue(screen, screen.contains("float_ball_gift_activity_user_role_name_tv: " + s(R.string.float_ball_gift_activity_role) + "\u5468\u661f\u661f"));
        assertTrue(screen, screen.contains(s(R.string.float_ball_gift_activity_task_level_tv_text, "10") + "\nfloat_ball_gift_activity_is_enable_btn: "
                + s(R.string.float_ball_gift_activity_task_receive_btn_text)));
        assertTrue(screen, screen.contains(s(R.string.float_ball_gift_activity_task_level_tv_text, "80") + "\nfloat_ball_gift_activity_is_enable_btn: "
                + s(R.string.float_ball_gift_activity_task_undone_btn_text)));
        // Taps the first claim button, level 10's, which adds 1 to the wallet.
        c.tap("float_ball_gift_activity_is_enable_btn");
        assertEquals(Collections.singletonList(s(R.string.receive_success)), c.toasts());
        assertTrue(c.screen().contains("float_ball_gift_new_activity_wallet_amount_tv: 1\u5143"));

        // The recharge list replaces the level list, with the 6 row claimable.
        c.tap("float_ball_gift_activity_recharge_tv");
        screen = c.screen();
        assertTrue(screen, screen.contains(s(R.string.float_ball_gift_activity_task_recharge_tv_text, "6") + "\nfloat_ball_gift_activity_is_enable_btn: "
                + s(R.string.float_ball_gift_activity_task_receive_btn_text)));
        assertFalse(screen.contains(s(R.string.float_ball_gift_activity_task_level_tv_text, "10")));
        c.tap("float_ball_gift_activity_is_enable_btn");
        assertEquals(Collections.singletonList(s(R.string.receive_success)), c.toasts());
        // 1 from level 10 plus 1 from the recharge row gives 2; the claimed keys go through a
        // TreeSet so the compare does not depend on the set's order.
        assertEquals(new BigDecimal("2"), FloatPaths.wallet(account.uid).balance);
        assertEquals(Arrays.asList("L10", "R6"), new ArrayList<>(new TreeSet<>(FloatPaths.wallet(account.uid).claimed)));

        c.tap("float_ball_gift_new_activity_des_rl");
        WebView page = (WebView) c.top().findViewById(R.id.float_ball_gift_activity_des_wv);
        // The description opens in a WebView; back returns to the wallet, which still shows 2.
        assertTrue(page.getUrl().endsWith("activity_desc.html"));
        c.tap("float_ball_gift_activity_des_back_iv");
        assertTrue(c.screen().contains("float_ball_gift_new_activity_wallet_amount_tv: 2\u5143"));
    }

    @Test
    public void giftTabOpensTheReachedRowWhenTheServerSendsTheLevelsUnsorted() {
        // Puts level 80 before level 10 in the server's reward map, and checks that the reached
        // level 10 row is still the claimable one.
        FloatPaths.activity.levelRewards.clear();
        FloatPaths.activity.levelRewards.put("80", "5");
        FloatPaths.activity.levelRewards.put("10", "1");
        try {
            c.tap("commit_role_info_btn");
            tapBall();
            String screen = c.screen();
            assertTrue(screen, screen.contains(s(R.string.float_ball_gift_activity_task_level_tv_text, "10") + "\nfloat_ball_gift_activity_is_enable_btn: "
                    + s(R.string.float_ball_gift_activity_task_receive_btn_text)));
        } finally {
            // Restores the 10-then-80 rewards the other tests expect, even if an assertion failed.
            FloatPaths.activity.levelRewards.clear();
            FloatPaths.activity.levelRewards.put("10", "1");
            FloatPaths.activity.levelRewards.put("80", "5");
        }
    }

    @Test
    public void giftTabTellsAFailedClaimAndKeepsTheRowClaimable() {
        c.tap("commit_role_info_btn");
        tapBall();
        // Drains the toasts from opening the tab.
        c.toasts();
        String claimable = s(R.string.float_ball_gift_activity_task_level_tv_text, "10") + "\nfloat_ball_gift_activity_is_enable_btn: "
                + s(R.string.float_ball_gift_activity_task_receive_btn_text);
        // The server fails this one claim; down is reset in finally so a throwing tap cannot leave
        // it down for the later steps.
        SdkServer.down = true;
        try {
            c.tap("float_ball_gift_activity_is_enable_btn");
        } finally {
            SdkServer.down = false;
        }
        assertEquals(Collections.singletonList(s(R.string.float_ball_gift_receive_error_receive_fail)), c.toasts());
        // A failed claim leaves the row claimable.
        assertTrue(c.screen(), c.screen().contains(claimable));
        String level = account.roleLevel;
        // Role level 5 is below the level 10 task, so the server answers level undone; the real
        // level is then put back, the claim succeeds once, and only L10 ends up claimed.
        account.roleLevel = "5";
        c.tap("float_ball_gift_activity_is_enable_btn");
        assertEquals(Collections.singletonList(s(R.string.float_ball_gift_receive_error_level_undone)), c.toasts());
        assertTrue(c.screen(), c.screen().contains(claimable));
        account.roleLevel = level;
        c.tap("float_ball_gift_activity_is_enable_btn");
        assertEquals(Collections.singletonList(s(R.string.receive_success)), c.toasts());
        assertEquals(Collections.singleton("L10"), FloatPaths.wallet(account.uid).claimed);
    }

    @Test
    public void walletWithdrawsAfterTheReceivePhoneIsBoundAndListsEachRecordStatus() {
        c.tap("commit_role_info_btn");
        tapBall();
        // Claims level 10, for a balance of 1, then opens the wallet, which lists the amounts 1
        // and 5.
        c.tap("float_ball_gift_activity_is_enable_btn");
        c.tap("float_ball_gift_activity_withdraw_btn");
        assertTrue(c.screen().contains("float_ball_gift_activity_wallet_balance_tv: 1\u5143\n"
                + "float_ball_gift_activity_wallet_item_tv: 1\u5143\nfloat_ball_gift_activity_wallet_item_tv: 5\u5143\n"));
        c.toasts();
        // The index counts matching views from 1: picking 5 exceeds the balance, while picking 1
        // passes the balance check but first needs a phone bound in the SDK.
        c.tap("float_ball_gift_activity_wallet_item_tv", 2);
        c.tap("float_ball_gift_activity_wallet_withdraw_btn");
        c.tap("float_ball_gift_activity_wallet_item_tv", 1);
        c.tap("float_ball_gift_activity_wallet_withdraw_btn");
        assertEquals(Arrays.asList(s(R.string.float_ball_gift_withdraw_lack_of_balance), s(R.string.float_ball_gift_receive_error_no_bing_at_sdk)), c.toasts());

        String phone = Sessions.newPhone();
        // The wallet's bind form binds the phone and then shows it masked.
        bindWithCode(phone);
        assertTrue(c.screen().contains(s(R.string.float_ball_gift_bing_phone_tv, phone.substring(0, 3) + "****" + phone.substring(7))));
        assertEquals(phone, account.phone);
        c.tap("float_ball_gift_activity_des_back_iv");
        // With payee false the server refuses the withdrawal with the no_bing_at_wechat toast;
        // with payee true the withdrawal of 1 goes through.
        FloatPaths.wallet(account.uid).payee = false;
        c.tap("float_ball_gift_activity_wallet_item_tv", 1);
        c.tap("float_ball_gift_activity_wallet_withdraw_btn");
        c.tap("float_ball_gift_activity_des_back_iv");
        FloatPaths.wallet(account.uid).payee = true;
        c.tap("float_ball_gift_activity_wallet_item_tv", 1);
        c.tap("float_ball_gift_activity_wallet_withdraw_btn");
        assertEquals(Arrays.asList(s(R.string.verification_code_sent), s(R.string.bind_phone_success),
                s(R.string.float_ball_gift_receive_error_no_bing_at_wechat), s(R.string.float_ball_gift_withdraw_success)), c.toasts());
        // The withdrawal opens the record list with the amount under review.
        assertTrue(c.screen(), c.screen().contains("float_ball_gift_activity_withdraw_record_amount_tv: 1\n"));
        assertTrue(c.screen().contains("float_ball_gift_activity_withdraw_record_status_tv: " + s(R.string.float_ball_gift_activity_task_under_review_tv_text)));
        // stripTrailingZeros turns a zero of any scale, such as 0.00, into one equal to
        // BigDecimal.ZERO, since equals also compares scale.
        assertEquals(BigDecimal.ZERO, FloatPaths.wallet(account.uid).balance.stripTrailingZeros());

        c.tap("float_ball_gift_activity_withdraw_record_back_iv");
        // The balance is now enough, yet a second withdrawal is refused with the no-withdraw-time
        // tip.
        FloatPaths.wallet(account.uid).balance = new BigDecimal("5");
        c.tap("float_ball_gift_activity_wallet_item_tv", 1);
        c.tap("float_ball_gift_activity_wallet_withdraw_btn");
        assertEquals(Collections.singletonList(s(R.string.float_ball_gift_no_withdraw_time_tips)), c.toasts());

        // Puts three more records at the front of the server's list, one for each of statuses 2, 3
        // and 4, each with its own withdraw time.
        for (String status : new String[]{"2", "3", "4"}) {
            FloatPaths.Record record = new FloatPaths.Record();
            record.amount = "5";
            record.withdrawTime = "2020-01-0" + status + " 10:00:00";
            record.status = status;
            FloatPaths.wallet(account.uid).records.add(0, record);
        }
        c.tap("float_ball_gift_activity_wallet_withdraw_record_tv");
        StringBuilder shown = new StringBuilder();
        for (String line : c.screen().split("\n")) {
            // 52 is the length of the status view's prefix, so only the label is kept.
            if (line.startsWith("float_ball_gift_activity_withdraw_record_status_tv: ")) shown.append(line.substring(52)).append(',');
        }
        // Each of the four records shows a different status label, in this order.
        assertEquals(s(R.string.float_ball_gift_activity_task_under_review_tv_text) + "," + s(R.string.float_ball_gift_activity_task_review_fail_tv_text)
                + "," + s(R.string.float_ball_gift_activity_task_issued_tv_text) + "," + s(R.string.float_ball_gift_activity_task_fail_tv_text) + ",", shown.toString());
    }

    @Test
    public void redEnvelopeAndServiceTabsOpenTheirLinksAndContactServiceOpensTheServiceTab() throws Exception {
        // Contact service opens the panel straight on the service tab, showing the game's service
        // time and phone, with the ball hidden.
        c.tap("contact_btn");
        String screen = c.screen();
        assertTrue(screen, screen.contains("service_time_tv: " + s(R.string.customer_service_time_format, SdkServer.game("10001").serviceTime)));
        assertTrue(screen, screen.contains("service_phone_tv: " + SdkServer.game("10001").linkTel));
        assertFalse(ball().isShown());
        // The contact icon starts a chat intent carrying the game's linkQq number.
        c.top().findViewById(R.id.service_qq_iv).performClick();
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("mqqwpa://im/chat?chat_type=crm&uin=" + SdkServer.game("10001").linkQq, chat.getDataString());

        String page = System.getProperty("jqgamesdk.base_url") + "h5/redEnvelope";
        // The red envelope link is set only while the tab opens; the tab keeps it as the thunder
        // icon's tag, and tapping the icon opens the page in an outside activity.
        FloatPaths.redEnvelopeLink = page;
        try {
            c.tap("red_envelope_iv");
        } finally {
            FloatPaths.redEnvelopeLink = null;
        }
        assertNotNull(c.top().findViewById(R.id.red_envelope_thunder_iv).getTag());
        c.tap("red_envelope_thunder_iv");
        assertEquals(page, c.outside.get(c.outside.size() - 1).getDataString());

        // Closed and reopened with no link set, the tab's scratch icon starts downloading the game
        // box.
        c.tap("FloatingMagnetInfoView");
        tapBall();
        c.tap("red_envelope_iv");
        c.toasts();
        // Clears earlier outside intents so the first one after the scratch is the install intent.
        c.outside.clear();
        c.tap("red_envelope_scratch_iv");
        // Waits up to 50 zero-second rounds for the install intent, since it does not arrive
        // within the tap.
        for (int i = 0; i < 50 && c.outside.isEmpty(); i++) c.waitSeconds(0);
        assertEquals(Collections.singletonList(s(R.string.start_download_gift_box)), c.toasts());
        Intent install = c.outside.get(0);
        // The install intent carries the APK MIME type and a FileProvider content URI for the
        // downloaded file.
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://com.belvenor.jqgamesdk.fileprovider/downloads/GameBox.apk", install.getDataString());
        File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "GameBox.apk");
        // The file in public Downloads holds the bytes the server returned for
        // FloatPaths.GAME_BOX.
        assertEquals("stand-in package " + FloatPaths.GAME_BOX, new String(Files.readAllBytes(apk.toPath()), "UTF-8"));

        // Finishing the game's activity makes the ball manager drop its ballView reference.
        c.top().finish();
        c.settle();
        Field ball = FloatingBallManager.class.getDeclaredField("ballView");
        ball.setAccessible(true);
        assertNull(ball.get(FloatingBallManager.getInstance()));
    }

    @Test
    public void panelShowsAgainWhenShownRightAfterDismissAndBallAndPanelFollowANewActivity() {
        tapBall();
        // Dismissing and at once showing again must leave the panel on screen after the settle;
        // show(true) opens it on the service tab, as the screen check shows.
        FloatingMagnetManager.getInstance().dismiss().show(true);
        c.settle();
        assertTrue(panel() instanceof FloatingMagnetInfoView);
        assertTrue(c.screen(), c.screen().contains("service_phone_tv: " + SdkServer.game("10001").linkTel));

        // The game's next activity: a null layout first must not make the ball forget where it sits.
        Activity other = Robolectric.buildActivity(Activity.class).create().get();
        // Attaches the ball and the panel to the next activity, after which the old activity holds
        // neither.
        FloatingBallManager.getInstance().attachToLayout(null).attachToActivity(other);
        FloatingMagnetManager.getInstance().attachToContainer(null).attachToActivity(other);
        assertNull(ball());
        assertNotNull(other.findViewById(R.id.floating_icon_iv));
        assertNull(panel());
        c.settle();
        // The panel now lives in the new activity, where its account tab opens.
        other.findViewById(R.id.information_iv).performClick();
        c.settle();
        assertNotNull(other.findViewById(R.id.information_id_number_tv));
    }

    @Test
    public void messageListShowsOneListAfterARefresh() {
        FloatMessageFragment messages = new FloatMessageFragment();
        // Adds the message fragment over the top activity's content.
        c.top().getFragmentManager().beginTransaction().add(android.R.id.content, messages).commit();
        c.settle();
        ResultFloatMessageBody body = new Gson().fromJson("{\"messages\":[{\"messageContext\":\"hi\",\"createTime\":\"2020-01-01\"}]}",
                ResultFloatMessageBody.class);
        // Shown twice with the same body, the list must still hold one row, not two.
        messages.showMessages(body);
        messages.showMessages(body);
        assertEquals(1, ((ViewGroup) messages.getView().findViewById(R.id.message_rv_ll)).getChildCount());
    }
}
