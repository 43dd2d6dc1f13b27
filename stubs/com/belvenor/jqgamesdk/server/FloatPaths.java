/*
 * Part of the stand-in SDK server (see SdkServer): the float ball's paths. It changes an account's
 * phone (the old phone checked first) and password, and keeps for each account its part in the
 * game's reward activity (joined, rewards claimed), its wallet and its withdrawals. The payout of a
 * withdrawal is a billing step it does not take: it records the request as under review and pays
 * nothing out; a test may set a record's status, or that the payout service knows no payee.
 */
package com.belvenor.jqgamesdk.server;

import com.belvenor.jqgamesdk.result.ResponseCodeConstant;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class FloatPaths implements SdkServer.Paths {

    /** The reward activity. Its rows are "L" + a role level to reach and "R" + a total to recharge. */
    public static class Activity {
        public String id = "1";
        public String issue = "1";
        public long endTime = System.currentTimeMillis() + 7 * 86_400_000L;
        /** The amounts a wallet may withdraw, in yuan. */
        public String walletItems = "1,5,10";
        public int withdrawalsPerDay = 1;
        /** Level to reach -> reward, and total to recharge -> reward, in yuan. */
        public final Map<String, String> levelRewards = new LinkedHashMap<>();
        public final Map<String, String> rechargeRewards = new LinkedHashMap<>();

        Activity() {
            levelRewards.put("10", "1");
            levelRewards.put("80", "5");
            rechargeRewards.put("6", "1");
            rechargeRewards.put("30", "5");
        }
    }

    /** What the server holds for one account on the float ball's pages. */
    public static class Wallet {
        public boolean joined;
        public String serverId = "";
        public String roleName = "";
        public final Set<String> claimed = new HashSet<>();
        public BigDecimal balance = BigDecimal.ZERO;
        /** What the account's paid orders add up to, in yuan; the pay stand-in pays none, a test sets it. */
        public BigDecimal recharged = BigDecimal.ZERO;
        /** Whether the payout service knows the bound phone as a payee; without one it answers 30214. */
        public boolean payee = true;
        public final List<Record> records = new ArrayList<>();
        long phoneVerified;
    }

    /** A withdrawal: status 1 under review, 2 review failed, 3 paid, 4 failed. */
    public static class Record {
        public String amount;
        public String withdrawTime;
        public String status = "1";
    }

    public static final Activity activity = new Activity();
    public static final Map<String, Wallet> wallets = new ConcurrentHashMap<>();
    /** The game box package that the server serves, at this path on its own address. */
    public static final String GAME_BOX = "files/GameBox.apk";
    /** The red envelope banner's link; null means the game box package. */
    public static String redEnvelopeLink;

    public static Wallet wallet(String uid) {
        return wallets.computeIfAbsent(uid, k -> new Wallet());
    }

    @Override
    public boolean answer(SdkServer.Call call) {
        if (!call.path.matches("verifyPhone|modifyBindPhone|updatePwd|getGiftData|participateTask|receive|withdraw"
                + "|getWithDrawRecord|getRedEnvelopeInfo")) return false;
        SdkServer.Account a = call.account();
        if (a == null) return call.fail(ResponseCodeConstant.CheckToken.TOKEN_INVALID, "token invalid");
        Wallet w = wallet(a.uid);
        switch (call.path) {
            case "verifyPhone":
                if (!a.uid.equals(call.body("uid")) || !a.phone.equals(call.body("phone"))) return params(call);
                if (SdkServer.checkSms(call, a.phone, call.body("code"), "modify_bind_phone")) w.phoneVerified = System.currentTimeMillis();
                return true;
            case "modifyBindPhone":
                String phone = call.body("phone");
                if (!a.uid.equals(call.body("uid")) || phone.isEmpty()) return params(call);
                if (System.currentTimeMillis() - w.phoneVerified > SdkServer.smsCodeLife) {
                    return call.fail(ResponseCodeConstant.BindPhone.BIND_PHONE_FAIL, "old phone not verified");
                }
                SdkServer.Account owner = SdkServer.accountByPhone(phone);
                if (owner != null && owner != a) return call.fail(ResponseCodeConstant.BindPhone.PHONE_EXIST, "phone exists");
                if (!SdkServer.checkSms(call, phone, call.body("code"), "modify_bind_phone")) return true;
                a.phone = phone;
                w.phoneVerified = 0;
                return true;
            case "updatePwd":
                if (!a.uid.equals(call.body("userName")) && !a.name.equals(call.body("userName"))) return params(call);
                if (a.pwd == null || !a.pwd.equalsIgnoreCase(call.body("oldPwd"))) {
                    return call.fail(ResponseCodeConstant.Login.ACCOUNT_OR_PWD_ERROR, "old password wrong");
                }
                if (call.body("newPwd").isEmpty()) return params(call);
                a.pwd = call.body("newPwd");
                return true;
            case "getGiftData":
                call.answer = giftData(a, w);
                return true;
            case "participateTask":
                if (!activity.id.equals(call.body("taskId"))) {
                    return call.fail(ResponseCodeConstant.Participate.GET_ACTIVITY_DATA_FAIL, "no such activity");
                }
                if (ended()) return call.fail(ResponseCodeConstant.Participate.ACTIVITY_END, "activity ended");
                if (call.body("serverId").isEmpty()) {
                    return call.fail(ResponseCodeConstant.Participate.NO_SERVER, "no game server");
                }
                w.joined = true;
                w.serverId = call.body("serverId");
                w.roleName = call.body("role");
                return true;
            case "receive":
                return receive(call, a, w);
            case "withdraw":
                return withdraw(call, a, w);
            case "getWithDrawRecord":
                List<Record> records = new ArrayList<>(w.records);
                Collections.reverse(records);
                call.answer = Collections.singletonMap("records", records);
                return true;
            default:
                String link = redEnvelopeLink != null ? redEnvelopeLink
                        : System.getProperty("jqgamesdk.base_url", "") + GAME_BOX;
                Map<String, String> body = new LinkedHashMap<>();
                body.put("bannerRed", System.getProperty("jqgamesdk.base_url", "") + "img/banner_red.png");
                body.put("bannerScrape", System.getProperty("jqgamesdk.base_url", "") + "img/banner_scrape.png");
                body.put("bannerUrl", link);
                call.answer = body;
                return true;
        }
    }

    private static Map<String, Object> giftData(SdkServer.Account a, Wallet w) {
        BigDecimal max = BigDecimal.ZERO;
        BigDecimal received = BigDecimal.ZERO;
        List<Map<String, String>> levels = new ArrayList<>();
        List<Map<String, String>> recharges = new ArrayList<>();
        for (String id : rowIds()) {
            String reward = reward(id);
            max = max.add(new BigDecimal(reward));
            if (w.claimed.contains(id)) received = received.add(new BigDecimal(reward));
            Map<String, String> row = new LinkedHashMap<>();
            row.put("id", id);
            row.put(id.startsWith("L") ? "level" : "amount", id.substring(1));
            row.put("reward", reward);
            row.put("isEnable", w.claimed.contains(id) ? "2" : reached(a, w, id) ? "1" : "0");
            row.put("applyStatus", w.claimed.contains(id) ? "3" : "");
            row.put("days", "0");
            (id.startsWith("L") ? levels : recharges).add(row);
        }
        long left = Math.max(0, activity.endTime - System.currentTimeMillis());
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("activityId", activity.id);
        body.put("issue", activity.issue);
        body.put("isReceive", w.joined ? "1" : "0");
        body.put("receivedAmount", yuan(received));
        body.put("maxAmount", yuan(max));
        body.put("status", ended() ? "0" : "1");
        body.put("remaining", left / 86_400_000L + "天" + left % 86_400_000L / 3_600_000L + "小时");
        body.put("serverId", a.serverId.isEmpty() ? w.serverId : a.serverId);
        body.put("serverName", a.serverId.isEmpty() ? w.serverId : a.serverId);
        body.put("roleName", a.roleName.isEmpty() ? w.roleName : a.roleName);
        body.put("roleLevel", a.roleLevel);
        body.put("wallet", yuan(w.balance));
        body.put("walletItems", activity.walletItems);
        body.put("levelList", levels);
        body.put("rebateItem", recharges);
        return body;
    }

    /** The claim of one row, named by taskId, of the type named by status (1 level, 2 recharge). */
    private static boolean receive(SdkServer.Call call, SdkServer.Account a, Wallet w) {
        if (!a.uid.equals(call.body("uid"))) return call.fail(ResponseCodeConstant.Receive.RECEIVE_FAIL, "wrong user");
        if (ended()) return call.fail(ResponseCodeConstant.Receive.OUT_OF_DATE, "activity ended");
        if (!w.joined) return call.fail(ResponseCodeConstant.Receive.NO_PARTICIPATE, "not joined");
        String id = call.body("taskId");
        if (!rowIds().contains(id) || !id.startsWith("1".equals(call.body("status")) ? "L" : "R")) {
            return call.fail(ResponseCodeConstant.Receive.GET_ACTIVITY_FAIL, "no such reward");
        }
        if (w.claimed.contains(id)) return call.fail(ResponseCodeConstant.Receive.RECEIVED, "received");
        if (!reached(a, w, id)) {
            return id.startsWith("L") ? call.fail(ResponseCodeConstant.Receive.ROLE_UNDONE, "level not reached")
                    : call.fail(ResponseCodeConstant.Receive.AMOUNT_UNDONE, "recharge not reached");
        }
        w.claimed.add(id);
        w.balance = w.balance.add(new BigDecimal(reward(id)));
        return true;
    }

    private static boolean withdraw(SdkServer.Call call, SdkServer.Account a, Wallet w) {
        BigDecimal amount;
        try {
            amount = new BigDecimal(call.body("withdrawAmount"));
        } catch (NumberFormatException e) {
            return call.fail(ResponseCodeConstant.WithDraw.WITHDRAW_FAIL, "bad amount");
        }
        if (!a.uid.equals(call.body("uid")) || !Arrays.asList(activity.walletItems.split(",")).contains(call.body("withdrawAmount"))) {
            return call.fail(ResponseCodeConstant.WithDraw.WITHDRAW_FAIL, "bad request");
        }
        if (w.balance.compareTo(amount) < 0) return call.fail(ResponseCodeConstant.WithDraw.LACK_OF_BALANCE, "lack of balance");
        if (a.phone.isEmpty()) return call.fail(ResponseCodeConstant.WithDraw.NO_MOBILE_AT_SDK, "no payee phone");
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        int times = 0;
        for (Record r : w.records) if (r.withdrawTime.startsWith(today)) times++;
        if (times >= activity.withdrawalsPerDay) return call.fail(ResponseCodeConstant.WithDraw.NO_WITHDRAW_TIME, "no withdraw times left");
        // The payout service's part: it must know the phone as a payee; it is sent nothing.
        if (!w.payee) return call.fail(ResponseCodeConstant.WithDraw.NO_MOBILE_AT_WECHAT, "payee unknown");
        Record r = new Record();
        r.amount = yuan(amount);
        r.withdrawTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        w.records.add(r);
        w.balance = w.balance.subtract(amount);
        return true;
    }

    private static List<String> rowIds() {
        List<String> ids = new ArrayList<>();
        for (String level : activity.levelRewards.keySet()) ids.add("L" + level);
        for (String total : activity.rechargeRewards.keySet()) ids.add("R" + total);
        return ids;
    }

    private static String reward(String id) {
        return (id.startsWith("L") ? activity.levelRewards : activity.rechargeRewards).get(id.substring(1));
    }

    private static boolean reached(SdkServer.Account a, Wallet w, String id) {
        BigDecimal goal = new BigDecimal(id.substring(1));
        if (id.startsWith("R")) return w.recharged.compareTo(goal) >= 0;
        return a.roleLevel.matches("\\d+") && new BigDecimal(a.roleLevel).compareTo(goal) >= 0;
    }

    private static boolean ended() {
        return System.currentTimeMillis() > activity.endTime;
    }

    private static String yuan(BigDecimal v) {
        return v.signum() == 0 ? "0" : v.stripTrailingZeros().toPlainString();
    }

    private static boolean params(SdkServer.Call call) {
        return call.fail(ResponseCodeConstant.Login.REQUEST_PARAMS_ERROR, "request params error");
    }
}
