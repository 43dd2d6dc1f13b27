/*
 * Part of the stand-in SDK server (see SdkServer): the pay paths and the other calls a game makes.
 * Billing is not rebuilt: the platform balance is what the server holds for the account (nothing
 * unless a test puts some there), alipay and wechat only get an order to pay, and an order is paid
 * only by the platform balance or by a test (SdkServer.paidOrders). It also keeps the role a game
 * reports and answers the real-name state (the game time is counted in LoginPaths).
 */
package com.belvenor.jqgamesdk.server;

import com.belvenor.jqgamesdk.result.ResponseCodeConstant;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;

class PayPaths implements SdkServer.Paths {

    @Override
    public boolean answer(SdkServer.Call call) {
        String path = call.path;
        if (!path.matches("payCheck|getPlatformBalance|deductPlatformCurrency|get(Jq|Yyw|Xqt)(Alipay|WechatPay)Params"
                + "|sendServer|checkRealNameAuth")) return false;
        SdkServer.Account a = call.account();
        if (a == null) return call.fail(ResponseCodeConstant.CheckToken.TOKEN_INVALID, "token invalid");
        Map<String, Object> body = new LinkedHashMap<>();
        call.answer = body;
        if (path.equals("payCheck")) {
            if (call.body("orderId").isEmpty()) return params(call);
            SdkServer.Game game = SdkServer.game(call.head("appId"));
            body.put("needAuth", "1".equals(game.realNameSwitch) && a.realName.isEmpty());
            body.put("changePayUrl", game.payUrl);
        } else if (path.equals("getPlatformBalance")) {
            body.put("balance", BigDecimal.valueOf(a.balance, 2).toPlainString());
            body.put("giftCurrency", "0");
        } else if (path.equals("sendServer")) {
            a.serverId = call.body("gameServerId");
            a.roleLevel = call.body("roleLev");
            a.roleName = call.body("roleName");
        } else if (path.equals("checkRealNameAuth")) {
            body.put("isAuth", a.realName.isEmpty() ? "0" : "1");
            body.put("birthday", a.birthday);
        } else {
            long amount = cents(call.body("orderAmount"));
            String order = call.body("cpBillNo");
            if (amount <= 0 || order.isEmpty()) return params(call);
            if (SdkServer.paidOrders.contains(order)) {
                return call.fail(ResponseCodeConstant.GetAlipayParams.CP_ORDER_REPEAT, "order already paid");
            }
            if (path.equals("deductPlatformCurrency")) {
                if (a.balance < amount) {
                    return call.fail(ResponseCodeConstant.DeductPlatformCurrency.INSUFFICIENT_BALANCE, "insufficient balance");
                }
                a.balance -= amount;
                SdkServer.paidOrders.add(order);
            } else if (path.endsWith("AlipayParams")) {
                body.put("payParam", "out_trade_no=" + order + "&total_amount=" + call.body("orderAmount")
                        + "&subject=" + call.body("subject") + "&platform=" + call.body("orderPlatform"));
            } else {
                body.put("payUrl", System.getProperty("jqgamesdk.base_url", "") + "wechatPay?cpBillNo=" + order);
            }
        }
        return true;
    }

    private static boolean params(SdkServer.Call call) {
        call.answer = null;
        return call.fail(ResponseCodeConstant.Login.REQUEST_PARAMS_ERROR, "request params error");
    }

    /** An amount in yuan as cents, or -1 when it is not one. */
    private static long cents(String yuan) {
        try {
            return new BigDecimal(yuan).movePointRight(2).longValueExact();
        } catch (RuntimeException e) {
            return -1;
        }
    }
}
