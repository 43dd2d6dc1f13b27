/*
 * Static entry points the game calls: each method stores the caller's callback in a public static
 * field and hands the work to JqGameHandler, whose callback objects later read those fields to
 * report results. Only one listener per operation is held, so a later call to the same method
 * replaces the earlier one. The lifecycle hooks only log, except onDestroy, which also removes the
 * floating ball. Init must succeed before login is accepted, and most account actions need a
 * login; otherwise the handler shows a toast instead.
 */
package com.belvenor.jqgamesdk.common;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.belvenor.jqgamesdk.bean.cp.AuthInfo;
import com.belvenor.jqgamesdk.bean.cp.LoginInfo;
import com.belvenor.jqgamesdk.bean.cp.PaymentInfo;
import com.belvenor.jqgamesdk.bean.cp.RoleInfo;
import com.belvenor.jqgamesdk.config.SdkConfig;
import com.belvenor.jqgamesdk.result.IResult;
import com.belvenor.jqgamesdk.result.OnExitListener;
import com.belvenor.jqgamesdk.result.SwitchAccountListener;
import com.belvenor.jqgamesdk.utils.LogUtils;

/**
 * 对外暴露接口类
 *
 */
public class JqGame {

    private static final String TAG = "JqGame";
    /**
     * Counts every call to login, whether or not it later succeeds; it is read only by the log
     * line in login.
     */
    private static int sInvokeLoginTimes = 0;
    /**
     * Incremented by JqGameHandler's login callback on each success, so comparing it with the call
     * count in the logs shows how many login calls have not succeeded.
     */
    public static int sLoginSuccessTimes = 0;

    /**
     * Read by JqGameHandler's ICallBack objects; each stays null until its setter method is first
     * called.
     */
    public static IResult<String> sIResultInit;
    public static IResult<LoginInfo> sIResultLoginInfo;
    public static IResult<String> sIResultPay;
    public static OnExitListener sOnExitListener;
    public static SwitchAccountListener sSwitchAccountListener;
    public static IResult<String> sIResultBind;

    public static void onCreate(Activity activity) {
        LogUtils.log(TAG, "onCreate: ");
    }

    public static void onStart(Activity activity) {
        LogUtils.log(TAG, "onStart: ");
    }

    public static void onResume(Activity activity) {
        LogUtils.log(TAG, "onResume: ");
    }

    public static void onPause(Activity activity) {
        LogUtils.log(TAG, "onPause: ");
    }

    public static void onStop(Activity activity) {
        LogUtils.log(TAG, "onStop: ");
    }

    public static void onRestart(Activity activity) {
        LogUtils.log(TAG, "onRestart: ");
    }

    public static void onDestroy(Activity activity) {
        LogUtils.log(TAG, "onDestroy: ");
        // Removes the floating ball and the magnet panel, so the next successful login builds a
        // new ball.
        JqGameHandler.destroyFloatBall();
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        LogUtils.log(TAG, "onNewIntent: ");
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        LogUtils.log(TAG, "onActivityResult:  requestCode: " + requestCode + "resultCode: " + resultCode);
    }

    /**
     * 初始化
     */
    public static void init(Activity activity, IResult<String> result) {
        LogUtils.log(TAG, "init: " + activity.toString());
        // Stored before the init screen starts, so the listener is in place before any init result
        // can arrive.
        sIResultInit = result;
        JqGameHandler.startInit(activity);
    }

    /**
     * 登录
     * 如果未初始化，则会提示先初始化
     */
    public static void login(Activity activity, IResult<LoginInfo> result) {
        sInvokeLoginTimes++;
        Log.i("JqGameTimes","login总次数: " + sInvokeLoginTimes);
        // Replaced even when init has not succeeded; in that case the handler only shows a toast
        // and this listener gets no callback from this call.
        JqGame.sIResultLoginInfo = result;
        JqGameHandler.login(activity);
    }


    /**
     * 支付
     * 如果未登录，则会提示先登录
     */
    public static void pay(Activity activity, PaymentInfo paymentInfo, IResult<String> result) {
        // Replaced even when no one is logged in; the handler then only toasts and this listener
        // is not called.
        sIResultPay = result;
        JqGameHandler.pay(activity, paymentInfo);
    }

    /**
     * 切换账号监听
     */
    public static void setSwitchAccountListener(SwitchAccountListener listener) {
        // Only onLogout is used, by switchAccount, and it runs after the account data has already
        // been cleared.
        sSwitchAccountListener = listener;
    }

    /**
     * 切换账号
     * 如果未登录，则会提示先登录
     */
    public static void switchAccount() {
        JqGameHandler.switchAccount();
    }

    /**
     * 提交角色信息
     */
    public static void commitRoleInfo(RoleInfo roleInfo) {
        JqGameHandler.commitRoleInfo(roleInfo);
    }


    /**
     * 退出
     */
    public static void exit(Activity activity, OnExitListener exitListener) {
        // Stored first because the dialog's confirm button calls exitGame, which notifies this
        // listener before killing the process; cancel leaves it set.
        sOnExitListener = exitListener;
        JqGameHandler.showExitDialog(activity);
    }

    /**
     * 获取游戏H5地址
     */
    public static String getH5GameUrl() {
        // Returns SdkConfig.h5GameUrl as it is now; before that field is set, the caller gets whatever
        // value it holds.
        return SdkConfig.h5GameUrl;
    }


    /**
     * 注销
     */
    public static void logout() {
        JqGameHandler.logout();
    }


    /**
     * 是否绑定手机号
     * SdkConfig.phone = phoneNumber
     *
     * @return true：绑定 false：没有绑定
     */
    public static boolean isBindPhone() {
        // The bound phone is kept in SdkConfig.phone. A successful bind sets it, and logout or a
        // switch of account clears it to "", so this returns false after either.
        return !TextUtils.isEmpty(SdkConfig.phone);
    }


    /**
     * 发送短信验证码
     *
     * @param phoneNumber 手机号
     */
    public static void getVerificationCode(String phoneNumber) {
        JqGameHandler.getVerificationCode(phoneNumber);
    }


    /**
     * 绑定手机号
     *
     * @param phoneNumber      手机号
     * @param verificationCode 短信验证码
     * @param result           绑定回调
     */

    public static void bindPhone(String phoneNumber, String verificationCode, IResult<String> result) {
        // The listener hears back only from the network request; checks that fail locally (not
        // logged in, bad number, empty code) show a toast and never call it.
        JqGame.sIResultBind = result;
        JqGameHandler.bindPhone(phoneNumber, verificationCode);
    }


    /**
     * 联系客服
     */
    public static void contactService(Activity activity) {
        JqGameHandler.contactService(activity);
    }


    /**
     * 实名认证回调接口
     */
    public static IResult<String> sIResultRealName;

    /**
     * 实名认证
     */
    public static void realNameAuthentication(IResult<String> iResult) {
        // No login check is made; the handler opens the real-name page straight away.
        sIResultRealName = iResult;
        JqGameHandler.realNameAuthentication();
    }

    /**
     * 检查实名认证回调接口
     */
    public static IResult<AuthInfo> sIResultCheckRealName;

    /**
     * 检查是否已实名认证
     */
    public static void checkRealNameAuthStatus(IResult<AuthInfo> iResultCheckRealName) {
        // The request runs at once with the current SdkConfig.uid. That is empty after logout,
        // yet the request is still sent.
        sIResultCheckRealName = iResultCheckRealName;
        JqGameHandler.checkRealNameAuthStatus();
    }
}
