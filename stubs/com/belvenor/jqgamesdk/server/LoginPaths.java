/*
 * Part of the stand-in SDK server (see SdkServer): the login paths. Accounts are registered by
 * name (jq_account), as guests (the server makes the name and password) or by a phone code; they
 * log in by name and password, by phone and password, by phone and SMS code, or by token. A login
 * gives the account a new token and retires the old one; a recovered password retires it as
 * "password modified". Passwords are kept as the client sends them (MD5); a guest's is kept as the
 * MD5 of the password the server made and showed. It also keeps the real-name records and counts
 * the game time that is reported, one minute per report (the client reports once a minute).
 */
package com.belvenor.jqgamesdk.server;

import com.belvenor.jqgamesdk.result.ResponseCodeConstant;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class LoginPaths implements SdkServer.Paths {

    static final String NAME_REGEX = "^[a-zA-Z][a-zA-Z0-9_]{5,15}$";
    static final String PHONE_REGEX = "^1\\d{10}$";
    static final List<String> SMS_TYPES = Arrays.asList("phone_login", "forget_pwd", "bind_phone", "modify_bind_phone");
    /** Tokens that no longer sign in, with the code checkToken answers for them. */
    static final Map<String, String> retiredTokens = new ConcurrentHashMap<>();
    /** How long a phone waits before another code is sent to it, in milliseconds. */
    static long smsInterval = 60_000;

    @Override
    public boolean answer(SdkServer.Call call) {
        switch (call.path) {
            case "register": return register(call);
            case "login": return login(call);
            case "checkToken": return checkToken(call);
            case "checkUserPhone": return checkUserPhone(call);
            case "getNameList": return getNameList(call);
            case "getVerificationCode": return getVerificationCode(call);
            case "bindPhone": return bindPhone(call);
            case "recoverPwd": return recoverPwd(call);
            case "checkRealNameAuth2": return checkRealNameAuth2(call);
            case "realNameAuthentication": return realNameAuthentication(call);
            case "sendGameTime": return sendGameTime(call);
            default: return false;
        }
    }

    private boolean register(SdkServer.Call call) {
        String type = call.body("loginType");
        String name = call.body("userName");
        String pwd = call.body("pwd");
        String shownPwd = pwd;
        if (type.equals("visitor")) {
            do {
                name = "g" + (10000000 + SdkServer.random.nextInt(90000000));
            } while (SdkServer.accounts.containsKey(name));
            shownPwd = "";
            while (shownPwd.length() < 8) shownPwd += "abcdefghjkmnpqrstuvwxyz23456789".charAt(SdkServer.random.nextInt(31));
            pwd = SdkServer.md5(shownPwd);
        } else if (!type.equals("jq_account")) {
            return call.fail(ResponseCodeConstant.Register.REGISTER_EXCEPTION, "register type not known");
        } else if (!name.matches(NAME_REGEX) || pwd.isEmpty()) {
            return call.fail(ResponseCodeConstant.Register.REQUEST_PARAMS_ERROR, "request params error");
        } else if (SdkServer.accounts.containsKey(name)) {
            return call.fail(ResponseCodeConstant.Register.ACCOUNT_EXIST, "account exists");
        }
        SdkServer.Account a = SdkServer.newAccount(name, pwd);
        a.device = call.head("imei");
        Map<String, String> body = answer(a);
        body.put("pwd", shownPwd);
        call.answer = body;
        return true;
    }

    private boolean login(SdkServer.Call call) {
        String type = call.body("loginType");
        String name = call.body("userName");
        String pwd = call.body("pwd");
        if (name.isEmpty() || pwd.isEmpty()) {
            return call.fail(ResponseCodeConstant.Login.REQUEST_PARAMS_ERROR, "request params error");
        }
        SdkServer.Account a;
        switch (type) {
            case "jq_account":
            case "visitor":
                a = SdkServer.accountByName(name);
                if (a == null || !a.pwd.equalsIgnoreCase(type.equals("visitor") ? SdkServer.md5(pwd) : pwd)) {
                    return call.fail(ResponseCodeConstant.Login.ACCOUNT_OR_PWD_ERROR, "account or password error");
                }
                break;
            case "phone_pwd":
                a = SdkServer.accountByPhone(name);
                if (a == null || a.pwd.isEmpty() || !a.pwd.equalsIgnoreCase(pwd)) {
                    return call.fail(ResponseCodeConstant.Login.ACCOUNT_OR_PWD_ERROR, "phone or password error");
                }
                break;
            case "phone_code":
                if (!name.matches(PHONE_REGEX)) {
                    return call.fail(ResponseCodeConstant.Login.REQUEST_PARAMS_ERROR, "request params error");
                }
                if (!SdkServer.checkSms(call, name, pwd, "phone_login")) return true;
                a = SdkServer.accountByPhone(name);
                if (a == null) {
                    a = SdkServer.newAccount("m" + name, "");
                    a.phone = name;
                    a.device = call.head("imei");
                }
                break;
            default:
                return call.fail(ResponseCodeConstant.Login.LOGIN_TYPE_EXCEPTION, "login type not known");
        }
        retiredTokens.put(a.token, ResponseCodeConstant.CheckToken.TOKEN_INVALID);
        SdkServer.newToken(a);
        call.answer = answer(a);
        return true;
    }

    /** The token of the header signs in; the body names the account by its uid (or its token). */
    private boolean checkToken(SdkServer.Call call) {
        SdkServer.Account a = call.account();
        String named = call.body("token");
        if (a == null || !named.isEmpty() && !named.equals(a.uid) && !named.equals(a.token)) {
            String code = retiredTokens.get(call.head("token"));
            return call.fail(code == null ? ResponseCodeConstant.CheckToken.TOKEN_INVALID : code, "token invalid");
        }
        Map<String, String> body = new LinkedHashMap<>();
        body.put("token", a.token);
        call.answer = body;
        return true;
    }

    private boolean checkUserPhone(SdkServer.Call call) {
        String phone = call.body("phone");
        if (!phone.matches(PHONE_REGEX)) {
            return call.fail(ResponseCodeConstant.CheckUserPhone.REQUEST_PARAMS_ERROR, "request params error");
        }
        Map<String, String> body = new LinkedHashMap<>();
        body.put("status", String.valueOf(SdkServer.accountByPhone(phone) != null));
        call.answer = body;
        return true;
    }

    /** The names of the accounts registered from the requesting device, newest first. */
    private boolean getNameList(SdkServer.Call call) {
        List<SdkServer.Account> mine = new ArrayList<>();
        for (SdkServer.Account a : SdkServer.accounts.values()) {
            if (a.device.equals(call.head("imei")) && !a.pwd.isEmpty()) mine.add(a);
        }
        mine.sort((x, y) -> Long.compare(y.created, x.created));
        List<String> names = new ArrayList<>();
        for (SdkServer.Account a : mine) names.add(a.name);
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("userNames", names);
        call.answer = body;
        return true;
    }

    private boolean getVerificationCode(SdkServer.Call call) {
        String phone = call.body("phone");
        String type = call.body("type");
        if (!SMS_TYPES.contains(type)) {
            return call.fail(ResponseCodeConstant.SendMsg.SMS_TYPE_ERROR, "sms type error");
        }
        if (!phone.matches(PHONE_REGEX)) {
            return call.fail(ResponseCodeConstant.SendMsg.SMS_SEND_ERROR, "sms send error");
        }
        String[] sent = SdkServer.smsCodes.get(phone);
        if (sent != null && sent[1].equals(type) && System.currentTimeMillis() - Long.parseLong(sent[2]) < smsInterval) {
            return call.fail(ResponseCodeConstant.SendMsg.VERIFICATION_CODE_EXIST, "verification code exists");
        }
        SdkServer.sendSms(phone, type);
        return true;
    }

    /** Binds a phone to the signed-in account (the header token), whatever the body names it. */
    private boolean bindPhone(SdkServer.Call call) {
        SdkServer.Account a = call.account();
        String phone = call.body("phone");
        if (a == null || !phone.matches(PHONE_REGEX)) {
            return call.fail(ResponseCodeConstant.BindPhone.BIND_PHONE_FAIL, "bind phone fail");
        }
        SdkServer.Account owner = SdkServer.accountByPhone(phone);
        if (owner != null && owner != a) {
            return call.fail(ResponseCodeConstant.BindPhone.PHONE_EXIST, "phone exists");
        }
        if (!SdkServer.checkSms(call, phone, call.body("code"), "bind_phone")) return true;
        a.phone = phone;
        return true;
    }

    private boolean recoverPwd(SdkServer.Call call) {
        String phone = call.body("phone");
        SdkServer.Account a = SdkServer.accountByPhone(phone);
        if (a == null) {
            return call.fail(ResponseCodeConstant.Recover.PHONE_NO_EXIST, "phone not exist");
        }
        if (call.body("pwd").isEmpty()) {
            return call.fail(ResponseCodeConstant.Recover.ALTER_PWD_FAIL, "alter password fail");
        }
        if (!SdkServer.checkSms(call, phone, call.body("code"), "forget_pwd")) return true;
        a.pwd = call.body("pwd");
        retiredTokens.put(a.token, ResponseCodeConstant.CheckToken.PWD_MODIFIED);
        SdkServer.newToken(a);
        return true;
    }

    private boolean checkRealNameAuth2(SdkServer.Call call) {
        SdkServer.Account a = user(call);
        if (a == null) {
            return call.fail(ResponseCodeConstant.Login.REQUEST_PARAMS_ERROR, "request params error");
        }
        Map<String, String> body = new LinkedHashMap<>();
        body.put("switch", SdkServer.game(call.head("appId")).realNameSwitch);
        body.put("isAuth", a.idNo.isEmpty() ? "0" : "1");
        body.put("birthday", a.birthday);
        call.answer = body;
        return true;
    }

    private boolean realNameAuthentication(SdkServer.Call call) {
        SdkServer.Account a = user(call);
        String name = call.body("realName");
        String idNo = call.body("idCard");
        if (a == null || name.isEmpty() || !idNo.matches("^\\d{17}[\\dXx]$")) {
            return call.fail(ResponseCodeConstant.Login.REQUEST_PARAMS_ERROR, "request params error");
        }
        a.realName = name;
        a.idNo = idNo.toUpperCase();
        a.birthday = idNo.substring(6, 14);
        return true;
    }

    private boolean sendGameTime(SdkServer.Call call) {
        SdkServer.Account a = user(call);
        if (a == null) {
            return call.fail(ResponseCodeConstant.Login.REQUEST_PARAMS_ERROR, "request params error");
        }
        a.gameTime++;
        Map<String, String> body = new LinkedHashMap<>();
        body.put("times", String.valueOf(a.gameTime));
        call.answer = body;
        return true;
    }

    /** The account the body names by uid, else the signed-in one. */
    private static SdkServer.Account user(SdkServer.Call call) {
        SdkServer.Account a = SdkServer.accountByUid(call.body("uid"));
        return a != null ? a : call.account();
    }

    private static Map<String, String> answer(SdkServer.Account a) {
        Map<String, String> body = new LinkedHashMap<>();
        body.put("uid", a.uid);
        body.put("userName", a.name);
        body.put("pwd", a.pwd);
        body.put("token", a.token);
        body.put("phone", a.phone);
        return body;
    }
}
