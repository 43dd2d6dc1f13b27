/*
 * Implements what JqGame exposes, keeping the SDK's session state in static fields. initialized is
 * set only by initCallBack, and loggedIn is set true only by loginCallBack and cleared by its
 * onFail, switchAccount and logout; these flags gate login and the account actions, which toast
 * otherwise. Results flow from the ICallBack objects to the listeners JqGame stored, while network
 * calls go through RetrofitUtils with Observers that map server response codes to toasts or
 * callbacks. Account data lives in SdkConfig and is wiped by clearAccount, the floating ball is
 * created on login, hidden on logout and removed on destroy or exit, and a Timer reports play time
 * for accounts that need it.
 */
package com.belvenor.jqgamesdk.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.belvenor.jqgamesdk.ball.FloatingBallManager;
import com.belvenor.jqgamesdk.ball.FloatingMagnetManager;
import com.belvenor.jqgamesdk.bean.cp.AuthInfo;
import com.belvenor.jqgamesdk.bean.cp.LoginInfo;
import com.belvenor.jqgamesdk.bean.cp.PaymentInfo;
import com.belvenor.jqgamesdk.bean.cp.RoleInfo;
import com.belvenor.jqgamesdk.bean.result.ResultCheckRealNameAuthBody;
import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.bean.result.ResultSendGameTime;
import com.belvenor.jqgamesdk.config.SdkConfig;
import com.belvenor.jqgamesdk.init.InitActivity;
import com.belvenor.jqgamesdk.login.LoginActivity;
import com.belvenor.jqgamesdk.pay.PayActivity;
import com.belvenor.jqgamesdk.result.ICallBack;
import com.belvenor.jqgamesdk.utils.ByteDanceTracker;
import com.belvenor.jqgamesdk.utils.AppUtils;
import com.belvenor.jqgamesdk.utils.GdtTracker;
import com.belvenor.jqgamesdk.utils.LogUtils;
import com.belvenor.jqgamesdk.utils.RequestBuilder;
import com.belvenor.jqgamesdk.utils.RetrofitUtils;
import com.belvenor.jqgamesdk.utils.ToastUtils;
import com.belvenor.jqgamesdk.utils.TurboAgentHelper;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * SDK 接口的具体实现
 */
public final class JqGameHandler {

    /**
     * 工作线程Handler
     */
    public static Handler workHandler;

    static {
        // The worker looper thread starts only when at least one tracker is available; otherwise
        // workHandler stays null for the life of the process.
        if (ByteDanceTracker.isAvailable() || GdtTracker.isAvailable() || TurboAgentHelper.isAvailable()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Looper.prepare must run before new Handler() because a Handler binds to the
                    // calling thread's looper; loop() then blocks and runs posted work. The field
                    // is assigned on this thread, so it is null until the thread gets this far.
                    Looper.prepare();
                    workHandler = new Handler();
                    Looper.loop();
                }
            }).start();
        }
    }

    /**
     * Both flags start false in every new process, so init and login are needed again after
     * exitGame kills the process.
     */
    private static boolean initialized = false;
    private static boolean loggedIn = false;
    /**
     * Kept across logout, which only hides it, so ensureFloatBall shows the same ball again; only
     * destroyFloatBall sets it back to null.
     */
    private static FloatingBallManager floatBall;

    /**
     * 初始化回调
     */
    public static ICallBack<String> initCallBack = new ICallBack<String>() {

        @Override
        public void onSuccess(String data) {
            onInitSuccess(data);
        }

        @Override
        public void onFail(String failMsg) {
            // A failed init clears the flag even after an earlier success, so login is refused
            // until init succeeds again.
            initialized = false;
            if (JqGame.sIResultInit != null) {
                JqGame.sIResultInit.onFail(failMsg);
            }
        }

        public void onInitSuccess(String data) {
            initialized = true;
            if (JqGame.sIResultInit != null) {
                JqGame.sIResultInit.onSuccess(data);
            }
        }
    };

    /**
     * 登录回调
     */
    public static ICallBack<LoginInfo> loginCallBack = new ICallBack<LoginInfo>() {
        @Override
        public void onSuccess(LoginInfo info) {
            onLoginSuccess(info);
        }

        @Override
        public void onFail(String failMsg) {
            // Clears the gate even if an earlier login succeeded; the SdkConfig account fields are
            // left as they are.
            loggedIn = false;
            if (JqGame.sIResultLoginInfo != null) {
                JqGame.sIResultLoginInfo.onFail(failMsg);
            }
        }

        public void onLoginSuccess(LoginInfo info) {
            // SdkConfig.uid is the user key for the real-name check and game-time reports.
            SdkConfig.uid = info.getUid();
            // Set before the listener runs, so a game that calls pay or other login-gated methods
            // from inside onSuccess is accepted.
            loggedIn = true;
            ensureFloatBall();
            ByteDanceTracker.setUserId(info.getUid());
            if (JqGame.sIResultLoginInfo != null) {
                JqGame.sIResultLoginInfo.onSuccess(info);
            }
            // Counted after the listener returns; the counter only feeds this log line.
            JqGame.sLoginSuccessTimes++;
            Log.i("JqGameTimes","登录成功次数: " + JqGame.sLoginSuccessTimes + "uid:" + info.getUid());
        }
    };

    /**
     * 支付 回调
     */
    public static ICallBack<String> payCallBack = new ICallBack<String>() {
        @Override
        public void onSuccess(String data) {
            onPaySuccess(data);
        }

        @Override
        public void onFail(String failMsg) {
            if (JqGame.sIResultPay != null) {
                JqGame.sIResultPay.onFail(failMsg);
            }
        }

        public void onPaySuccess(String orderId) {
            if (JqGame.sIResultPay != null) {
                JqGame.sIResultPay.onSuccess(orderId);
            }
        }
    };

    /**
     * 绑定手机号 回调
     */
    public static ICallBack<String> bindPhoneCallBack = new ICallBack<String>() {

        @Override
        public void onSuccess(String data) {
            onBindSuccess(data);
        }

        @Override
        public void onFail(String failMsg) {
            if (JqGame.sIResultBind != null) {
                JqGame.sIResultBind.onFail(failMsg);
            }
        }

        public void onBindSuccess(String msg) {
            if (JqGame.sIResultBind != null) {
                JqGame.sIResultBind.onSuccess(msg);
            }
        }
    };


    /**
     * initialized is not checked here, so init can be repeated; the result arrives through
     * initCallBack.
     */
    protected static void startInit(Activity activity) {
        Intent intent = new Intent(activity, InitActivity.class);
        activity.startActivity(intent);
        LogUtils.log("JqGameHandler", "init: startActivity");
    }

    protected static void login(Activity activity) {
        // Only the init flag is checked, so calling login while already logged in opens the login
        // page again.
        if (initialized) {
            Intent intent = LoginActivity.createIntent(activity);
            activity.startActivity(intent);
        } else {
            ToastUtils.showShortToast(AppUtils.getString(AppUtils.getResourceId("please_init_first", "string")));
        }
    }

    protected static void pay(Activity activity, PaymentInfo paymentInfo) {
        if (loggedIn) {
            // The page receives the PaymentInfo through its intent; the outcome comes back through
            // payCallBack.
            Intent intent = PayActivity.createIntent(activity, paymentInfo);
            activity.startActivity(intent);
        } else {
            ToastUtils.showShortToast(AppUtils.getString(AppUtils.getResourceId("please_login_first", "string")));
        }
    }

    protected static void switchAccount() {
        if (loggedIn) {
            // The flag and SdkConfig account data are cleared before the listener runs, so the
            // game sees the logged-out state inside onLogout; unlike logout, the float ball is not
            // hidden.
            loggedIn = false;
            clearAccount();
            if (JqGame.sSwitchAccountListener != null) {
                JqGame.sSwitchAccountListener.onLogout();
            }
            openSwitchAccountPage();
        } else {
            ToastUtils.showShortToast(AppUtils.getString(AppUtils.getResourceId("please_login_first", "string")));
        }
    }

    protected static void logout() {
        if (loggedIn) {
            loggedIn = false;
            clearAccount();
            // Hides rather than removes the ball, so the next successful login shows the same
            // instance again.
            hideFloatBall();
        } else {
            ToastUtils.showShortToast(AppUtils.getString(AppUtils.getResourceId("please_login_first", "string")));
        }
    }

    protected static void commitRoleInfo(RoleInfo roleInfo) {
        // These two fields are saved before the login check, so they update even when the report
        // itself is refused.
        SdkConfig.serverId = roleInfo.getGameServerId();
        SdkConfig.roleName = roleInfo.getRoleName();

        if (loggedIn) {
            RetrofitUtils.getInstance().sendServer(RequestBuilder.getInstance().buildSendServerRequest(roleInfo),
                    new Observer<ResultContent<JSONObject>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(ResultContent<JSONObject> content) {
                            handleServerResponse(content);
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    }
            );

            try {
                // Integer.valueOf throws on a non-numeric level such as "S1"; the catch then skips
                // only the level report, after the server request has already been sent.
                ByteDanceTracker.reportLevel(Integer.valueOf(roleInfo.getRoleLev()));
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            ToastUtils.showShortToast(AppUtils.getString(AppUtils.getResourceId("please_login_first", "string")));
        }
    }

    private static void handleServerResponse(ResultContent<JSONObject> content) {

    }

    protected static void getVerificationCode(String phoneNumber) {
        if (loggedIn) {
            // The code request is sent only for a logged-in user whose number
            // AppUtils.isPhoneNumber accepts; the purpose string comes from a resource.
            if (!AppUtils.isPhoneNumber(phoneNumber)) {
                ToastUtils.showShortToast(AppUtils.getString(AppUtils.getResourceId("please_enter_the_correct_phone_number", "string")));
            } else {
                RetrofitUtils.getInstance().getVerificationCode(RequestBuilder.getInstance().buildVerificationCodeRequest(phoneNumber, AppUtils.getString(AppUtils.getResourceId("verification_code_bind_phone", "string"))),
                        new Observer<ResultContent<JSONObject>>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(ResultContent<JSONObject> content) {
                                onVerificationCodeResponse(content);
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        } else {
            ToastUtils.showShortToast(AppUtils.getString(AppUtils.getResourceId("please_login_first", "string")));
        }
    }

    private static void onVerificationCodeResponse(ResultContent<JSONObject> content) {
        // Each listed code picks its own toast; any other code shows nothing, and network errors
        // are ignored by the observer.
        switch (content.getHead().getResponseCode()) {
            case "00000":
                ToastUtils.showShortToast(AppUtils.getString(AppUtils.getResourceId("verification_code_sent", "string")));
                break;
            case "30016":
                ToastUtils.showShortToast(AppUtils.getString(AppUtils.getResourceId("verification_code_exist", "string")));
                break;
            case "30015":
                ToastUtils.showShortToast(AppUtils.getString(AppUtils.getResourceId("verification_code_send_error", "string")));
                break;
            case "30014":
                ToastUtils.showShortToast(AppUtils.getString(AppUtils.getResourceId("verify_type_error", "string")));
                break;
        }
    }

    /**
     * 绑定手机号
     *
     * @param phoneNumber      手机号
     * @param verificationCode 短信验证码
     */
    protected static void bindPhone(String phoneNumber, String verificationCode) {
        if (loggedIn) {
            // Checks run in order: login, phone format, then a non-empty code; the first failure
            // shows one toast and the bind listener is not called.
            if (!AppUtils.isPhoneNumber(phoneNumber)) {
                ToastUtils.showShortToast(AppUtils.getString(AppUtils.getResourceId("please_enter_the_correct_phone_number", "string")));
            } else if (TextUtils.isEmpty(verificationCode)) {
                ToastUtils.showShortToast(AppUtils.getString(AppUtils.getResourceId("please_enter_verification_code", "string")));
            } else {
                // The request sends SdkConfig.token, which clearAccount resets to "".
                RetrofitUtils.getInstance().bindPhone(RequestBuilder.getInstance().buildBindPhoneRequest(SdkConfig.token, phoneNumber, verificationCode), new Observer<ResultContent<JSONObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResultContent<JSONObject> content) {
                        onBindPhoneResponse(content, phoneNumber);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network error reaches the listener as the generic bind-failure string.
                        bindPhoneCallBack.onFail(AppUtils.getString(AppUtils.getResourceId("bind_phone_fail", "string")));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
            }
        } else {
            ToastUtils.showShortToast(AppUtils.getString(AppUtils.getResourceId("please_login_first", "string")));
        }
    }

    private static void onBindPhoneResponse(ResultContent<JSONObject> resultContent, String phoneNumber) {
        // Only "00000" counts as success: it stores the number in SdkConfig.phone before the
        // listener runs. The three other listed codes call onFail with their own messages, and any
        // other code calls neither method.
        switch (resultContent.getHead().getResponseCode()) {
            case "00000":
                SdkConfig.phone = phoneNumber;
                bindPhoneCallBack.onSuccess(AppUtils.getString(AppUtils.getResourceId("bind_success", "string")));
                break;
            case "30018":
                bindPhoneCallBack.onFail(AppUtils.getString(AppUtils.getResourceId("verification_code_expired", "string")));
                break;
            case "30044":
                bindPhoneCallBack.onFail(AppUtils.getString(AppUtils.getResourceId("phone_occupied", "string")));
                break;
            case "30017":
                bindPhoneCallBack.onFail(AppUtils.getString(AppUtils.getResourceId("verification_code_error", "string")));
                break;
        }
    }


    protected static void contactService(Activity activity) {
        if (loggedIn) {
            // Hides the float ball and shows the magnet panel in its place; hideFloatBall and
            // destroyFloatBall both dismiss that panel again.
            FloatingBallManager.getInstance().setVisible(false);
            FloatingMagnetManager.getInstance().show(true);
        } else {
            ToastUtils.showShortToast(AppUtils.getString(AppUtils.getResourceId("please_login_first", "string")));
        }
    }

    protected static void showExitDialog(Activity activity) {
        // Title and button labels are passed as string resource ids; the negative button has no
        // listener, so cancel only closes the dialog and nothing is reported.
        new AlertDialog.Builder(activity)
                .setTitle(AppUtils.getResourceId("are_you_sure_quit_game", "string"))
                .setPositiveButton(AppUtils.getResourceId("confirm_exit", "string"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        exitGame();
                    }
                })
                .setNegativeButton(AppUtils.getResourceId("cancel_exit", "string"), null)
                .create()
                .show();
    }

    public static void exitGame() {
        // The game's listener runs first, then the ball is removed, then the process is killed, so
        // no code after killProcess runs and all static state here is lost.
        if (JqGame.sOnExitListener != null) {
            JqGame.sOnExitListener.onExit();
        }
        destroyFloatBall();
        Process.killProcess(Process.myPid());
    }

    private static void clearAccount() {
        // Each account field becomes "" rather than null, so the TextUtils.isEmpty checks in
        // isBindPhone and reportGameTime treat the user as gone.
        SdkConfig.userName = "";
        SdkConfig.token = "";
        SdkConfig.phone = "";
        SdkConfig.uid = "";

        ByteDanceTracker.clearUserId();
    }

    private static void openSwitchAccountPage() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // LoginActivity is opened with EXTRA_TYPE 2 here, 3 in realNameAuthentication and 4 in
        // openGameTimeLimitPage; that value is the only difference between the three launches.
        intent.putExtra("EXTRA_TYPE", 2);
        intent.setComponent(new ComponentName(AppUtils.getAppContext().getPackageName(), LoginActivity.class.getName()));
        // The start goes through the application context, which is not an Activity, so Android
        // requires FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppUtils.getAppContext().startActivity(intent);
    }

    private static void ensureFloatBall() {
        // When the init answer disables the float ball, it is never shown.
        if (!SdkConfig.isFloatDisabled) {
            // The first login creates the ball through FloatingBallManager; later logins reuse it,
            // so logout followed by login shows the same ball.
            if (floatBall == null) {
                floatBall = FloatingBallManager.getInstance().show();
            } else {
                floatBall.show();
            }
        }
    }

    public static void showFloatBall() {
        // Acts only on a ball created by a login and not disabled by the init answer; before any
        // login this does nothing.
        if (!SdkConfig.isFloatDisabled && floatBall != null) {
            floatBall.setVisible(true);
        }
    }

    public static void hideFloatBall() {
        // The instance is kept so a later login can show it again; the magnet panel is dismissed
        // either way.
        if (floatBall != null) {
            floatBall.setVisible(false);
        }

        FloatingMagnetManager.getInstance().dismiss();
    }

    public static void destroyFloatBall() {
        // Removing the ball and nulling the field makes the next login build a new one in
        // ensureFloatBall.
        if (floatBall != null) {
            floatBall.removeBall();
            floatBall = null;
        }

        FloatingMagnetManager.getInstance().dismiss();
    }

    public static void realNameAuthentication() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.putExtra("EXTRA_TYPE", 3);
        intent.setComponent(new ComponentName(AppUtils.getAppContext().getPackageName(), LoginActivity.class.getName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppUtils.getAppContext().startActivity(intent);
    }

    public static void checkRealNameAuthStatus() {
        // Sent with whatever SdkConfig.uid currently holds; the answer is passed on to
        // JqGame.sIResultCheckRealName.
        RetrofitUtils.getInstance().checkRealNameAuthStatus(RequestBuilder.getInstance().buildCheckRealNameRequest(SdkConfig.uid),
                new Observer<ResultContent<ResultCheckRealNameAuthBody>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResultContent<ResultCheckRealNameAuthBody> content) {
                        onCheckRealNameResponse(content);
                    }

                    @Override
                    public void onError(Throwable e) {
                        JqGame.sIResultCheckRealName.onFail(AppUtils.getString(AppUtils.getResourceId("check_real_name_fail", "string")));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private static void onCheckRealNameResponse(ResultContent<ResultCheckRealNameAuthBody> content) {
        // On "00000" the body's isAuth and birthday become the AuthInfo; any other code passes the
        // server's message to onFail.
        if ("00000".equals(content.getHead().getResponseCode())) {
            JqGame.sIResultCheckRealName.onSuccess(new AuthInfo(content.getBody().getIsAuth(), content.getBody().getBirthday()));
        } else {
            JqGame.sIResultCheckRealName.onFail(content.getHead().getResponseMsg());
        }
    }

    /**
     * One Timer, running on its own background thread, serves the game-time task for the whole
     * process.
     */
    private static Timer timer = new Timer();

    private static boolean gameTimeTaskStarted = false;

    public static void scheduleGameTimeReport() {
        // The flag turns repeat calls into no-ops, so at most one task is ever scheduled.
        if (!gameTimeTaskStarted) {
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    // Reports only when real-name is required and the user is either unverified or
                    // verified but not adult; for example required, verified and adult sends
                    // nothing, while required, verified and not adult reports.
                    if (SdkConfig.isRealNameRequired) {
                        if (!SdkConfig.isRealNameVerified) {
                            reportGameTime();
                        } else if (!SdkConfig.isAdult) {
                            reportGameTime();
                        }
                    }
                }
            };

            // First run after 1000 ms, then repeated with the period in milliseconds read from the
            // send_game_time_interval integer resource.
            timer.schedule(task, 1000, AppUtils.getInteger(AppUtils.getResourceId("send_game_time_interval", "integer")));

            gameTimeTaskStarted = true;
        }
    }

    private static void reportGameTime() {
        // An empty uid, as after logout or switchAccount, skips the request; the timer keeps
        // ticking without sending.
        if (!TextUtils.isEmpty(SdkConfig.uid)) {
            RetrofitUtils.getInstance().sendGameTime(RequestBuilder.getInstance().buildSendGameTimeRequest(SdkConfig.uid), new Observer<ResultContent<ResultSendGameTime>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(ResultContent<ResultSendGameTime> content) {
                    onSendGameTimeResponse(content);
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                }

                @Override
                public void onComplete() {

                }
            });
        }

    }

    private static void onSendGameTimeResponse(ResultContent<ResultSendGameTime> content) {
        Log.i("****", "sendGameTime: " + new Gson().toJson(content));
        if ("00000".equals(content.getHead().getResponseCode())) {
            // times arrives as a string: "130" opens the limit page and "119" does not, and the
            // page opens again on every later tick while the count stays at 120 or more.
            if (Integer.parseInt(content.getBody().getTimes()) >= 120) {
                openGameTimeLimitPage();
            }
        }
    }

    public static void openGameTimeLimitPage() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.putExtra("EXTRA_TYPE", 4);
        intent.setComponent(new ComponentName(AppUtils.getAppContext().getPackageName(), LoginActivity.class.getName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppUtils.getAppContext().startActivity(intent);
    }

}
