/*
 * Drives login and registration with an account and password. The view supplies the input and
 * shows toasts and progress: submit checks the input, and loginOrRegister hashes the password and
 * sends it through the model. On a success code both paths go to onLoginSuccess, which stores the
 * session in SdkConfig, starts the real-name check, saves the account and calls the game's login
 * callback. Each reply or error from the real-name check ends by closing the screen, opening
 * verification, or routing by phone in routeAfterAuth.
 */
package com.belvenor.jqgamesdk.login.jqaccount;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.belvenor.jqgamesdk.bean.cp.LoginInfo;
import com.belvenor.jqgamesdk.bean.result.ResultCheckRealNameAuthBody2;
import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.bean.result.ResultLoginBody;
import com.belvenor.jqgamesdk.bean.result.ResultRegisterBody;
import com.belvenor.jqgamesdk.common.JqGameHandler;
import com.belvenor.jqgamesdk.config.SdkConfig;
import com.belvenor.jqgamesdk.utils.AppUtils;
import com.belvenor.jqgamesdk.utils.ByteDanceTracker;
import com.belvenor.jqgamesdk.utils.GdtTracker;
import com.belvenor.jqgamesdk.utils.Md5Utils;
import com.belvenor.jqgamesdk.utils.TurboAgentHelper;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 账户登录presenter
 */
public class JqAccountPresenter implements JqAccountContract.JqAccountPresenter {

    private JqAccountContract.JqAccountView view;
    private JqAccountContract.JqAccountModel model;

    /**
     * The constructor registers itself on the view, so creating the presenter is enough to connect
     * the two.
     */
    public JqAccountPresenter(JqAccountContract.JqAccountView view, JqAccountContract.JqAccountModel model) {
        this.view = view;
        this.model = model;

        this.view.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void submit() {
        // 账号、密码校验
        String account = view.getAccount();
        String password = view.getPwd();
        // The checks stop at the first failure, each with its own toast: account format, then an
        // empty password, then a password shorter than the pwd_min_length integer resource.
        if (!AppUtils.matchesRegex(account)) {
            view.showToast(AppUtils.getString(AppUtils.getResourceId("please_enter_correct_account", "string")));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            view.showToast(AppUtils.getString(AppUtils.getResourceId("please_enter_the_pwd", "string")));
            return;
        }
        if (password.length() < AppUtils.getInteger(AppUtils.getResourceId("pwd_min_length", "integer"))) {
            view.showToast(AppUtils.getString(AppUtils.getResourceId("pwd_length", "string")));
            return;
        }
        // Reaching this point only puts the view into its logging-in state. No request is sent
        // here; the network call is made in loginOrRegister.
        view.showLoggingIn();
    }

    @Override
    public void loginOrRegister(final boolean isLoginView) {
        String account = view.getAccount();
        // Only the value from Md5Utils.hashString is sent, for both login and register. This same
        // hashed value is what onLoginSuccess later passes to saveAccount.
        String password = Md5Utils.hashString(view.getPwd());

        if (isLoginView) {
            // 登录
            model.login(account, password, new Observer<ResultContent<ResultLoginBody>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(ResultContent<ResultLoginBody> result) {
                    // The response code is matched as a string. "00000" hands off to
                    // onLoginSuccess, which hides the progress itself. Every other code shows its
                    // own message and hides the progress here, so the user can try again.
                    switch (result.getHead().getResponseCode()) {
                        case "00000":
                            view.showToast(AppUtils.getString(AppUtils.getResourceId("login_success", "string")));
                            ResultLoginBody body = result.getBody();
                            onLoginSuccess(body.getUid(), body.getUserName(), password, body.getToken(), body.getPhone());
                            break;
                        case "30013":
                            view.showToast(AppUtils.getString(AppUtils.getResourceId("signature_error", "string")));
                            view.hideLoggingIn();
                            break;
                        case "30010":
                            view.showToast(AppUtils.getString(AppUtils.getResourceId("request_params_error", "string")));
                            view.hideLoggingIn();
                            break;
                        case "30001":
                            view.showToast(AppUtils.getString(AppUtils.getResourceId("account_or_pwd_error", "string")));
                            view.hideLoggingIn();
                            break;
                        case "30003":
                            view.showToast(AppUtils.getString(AppUtils.getResourceId("account_not_exist", "string")));
                            view.hideLoggingIn();
                            break;
                        case "30045":
                            view.showToast(AppUtils.getString(AppUtils.getResourceId("phone_num_no_exist", "string")));
                            view.hideLoggingIn();
                            break;
                        case "30021":
                            view.showToast(AppUtils.getString(AppUtils.getResourceId("login_type_exception", "string")));
                            view.hideLoggingIn();
                            break;
                        case "30017":
                            view.showToast(AppUtils.getString(AppUtils.getResourceId("verification_code_error", "string")));
                            view.hideLoggingIn();
                            break;
                        case "30018":
                            view.showToast(AppUtils.getString(AppUtils.getResourceId("verification_code_expired", "string")));
                            view.hideLoggingIn();
                            break;
                        case "30002":
                            // The account-closed message is filled with the support QQ and phone
                            // held in SdkConfig.
                            String toast = AppUtils.getFormattedString(AppUtils.getResourceId("your_account_has_been_closed", "string"), SdkConfig.serviceQq, SdkConfig.servicePhone);
                            view.showToast(toast);
                            view.hideLoggingIn();
                            break;
                        default:
                            view.showToast(AppUtils.getString(AppUtils.getResourceId("background_service_exception", "string")));
                            view.hideLoggingIn();
                            break;
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // Any error from the request shows a toast. It also reports the failure to the
                    // game's login callback before the progress is hidden.
                    view.showToast(AppUtils.getString(AppUtils.getResourceId("login_fail_please_check_network", "string")));
                    JqGameHandler.loginCallBack.onFail(AppUtils.getString(AppUtils.getResourceId("login_fail_please_check_network", "string")));
                    view.hideLoggingIn();
                }

                @Override
                public void onComplete() {

                }
            });

        } else {
            // 注册
            model.register(account, password, new Observer<ResultContent<ResultRegisterBody>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(ResultContent<ResultRegisterBody> result) {
                    switch (result.getHead().getResponseCode()) {
                        // On success the registration is reported to three trackers first. The new
                        // user is then logged in through the same onLoginSuccess path as a login.
                        case "00000":
                            view.showToast(AppUtils.getString(AppUtils.getResourceId("register_success", "string")));
                            GdtTracker.logRegister();
                            ByteDanceTracker.reportRegister(AppUtils.getString(AppUtils.getResourceId("byte_dance_type_jq", "string")));

                            TurboAgentHelper.reportRegister();

                            ResultRegisterBody body = result.getBody();
                            // A register reply carries no phone, so an empty string is stored.
                            // routeAfterAuth treats that as no phone bound.
                            onLoginSuccess(body.getUid(), body.getUserName(), password, body.getToken(), "");
                            break;
                        case "30005":
                            view.showToast(AppUtils.getString(AppUtils.getResourceId("account_exist", "string")));
                            view.hideLoggingIn();
                            break;
                        case "30010":
                            view.showToast(AppUtils.getString(AppUtils.getResourceId("request_params_error", "string")));
                            view.hideLoggingIn();
                            break;
                        case "30022":
                            view.showToast(AppUtils.getString(AppUtils.getResourceId("register_exception", "string")));
                            view.hideLoggingIn();
                            break;
                        default:
                            view.showToast(AppUtils.getString(AppUtils.getResourceId("register_fail", "string")));
                            view.hideLoggingIn();
                            break;
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // Unlike the login error path, this only shows a toast and hides the progress;
                    // the game's login callback is not called.
                    view.showToast(AppUtils.getString(AppUtils.getResourceId("register_fail", "string")));
                    view.hideLoggingIn();
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    /**
     * Asks the server for the real-name status of uid and sets the SdkConfig flags from the reply.
     * The switch and isAuth values are compared with the string "0". Example: a switch of "1", an
     * isAuth of "1" and an adult birthday set isRealNameRequired, isRealNameVerified and isAdult
     * to true, then route by phone.
     */
    public void checkRealName(String uid, final String userName, final String phone) {
        model.checkRealNameAuth(uid, new Observer<ResultContent<ResultCheckRealNameAuthBody2>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResultContent<ResultCheckRealNameAuthBody2> result) {
                Log.i("****", "checkAuthentication2: " + new Gson().toJson(result));
                // Only "00000" reads the body. Any other code skips the flags and goes straight to
                // routeAfterAuth, just as onError does.
                if ("00000".equals(result.getHead().getResponseCode())) {
                    ResultCheckRealNameAuthBody2 authBean = result.getBody();
                    if (authBean.getRealNameSwitch().equals("0")) {
                        // 开关为0
                        SdkConfig.isRealNameRequired = false;
                        routeAfterAuth(userName, phone);
                    } else {
                        // 开关不为0
                        SdkConfig.isRealNameRequired = true;
                        String isAuth = authBean.getIsAuth();
                        // An isAuth of "0" opens the verification screen with the user name and
                        // phone; routeAfterAuth is not called on this branch.
                        if (isAuth.equals("0")) {
                            SdkConfig.isRealNameVerified = false;
                            // 未认证
                            view.openRealNameAuth(userName, phone);
                        } else {
                            SdkConfig.isRealNameVerified = true;
                            // 已认证，计算年龄
                            boolean isAdult = AppUtils.isAdult(authBean.getBirthday());
                            // AppUtils.isAdult works out the age from the reply's birthday. An
                            // adult goes on to routeAfterAuth. A minor skips phone binding: the
                            // screen is closed, isAdult is cleared and JqGameHandler schedules
                            // game-time reporting.
                            if (isAdult) {
                                // 成年
                                SdkConfig.isAdult = true;
                                routeAfterAuth(userName, phone);
                            } else {
                                // 未成年
                                // 关闭Activity
                                view.finishActivity();
                                SdkConfig.isAdult = false;
                                JqGameHandler.scheduleGameTimeReport();
                            }
                        }
                    }
                } else {
                    // 实名认证失败
                    routeAfterAuth(userName, phone);
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                routeAfterAuth(userName, phone);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 认证完成后的跳转逻辑：
     * 未绑定手机且需要提醒时跳转绑定手机界面，否则关闭Activity
     */
    private void routeAfterAuth(String userName, String phone) {

        // An empty phone, including the "" stored after registration, opens phone binding only
        // when AppUtils.shouldShowReminder allows it for this user name. Otherwise, and whenever a
        // phone is set, the screen just closes.
        if (TextUtils.isEmpty(phone)) {
            // 绑定手机
            if (AppUtils.shouldShowReminder(userName)) {
                view.openBindPhone(userName);
            } else {
                // 不需要绑定手机
                view.finishActivity();
            }
        } else {
            view.finishActivity();
        }
    }

    /**
     * 登录注册接口请求成功后，保存信息到服务器，然后执行回调接口
     */
    private void onLoginSuccess(String uid, String loginName, String psw, String fullToken, String phoneNum) {
        // The progress is hidden first. Then the token, user name, phone and uid are written into
        // SdkConfig before the real-name check starts. psw is the hashed password from
        // loginOrRegister.
        view.hideLoggingIn();
        //保存登录的信息
        SdkConfig.token = fullToken;
        SdkConfig.userName = loginName;
        SdkConfig.phone = phoneNum;
        SdkConfig.uid = uid;
        // 弹起实名认证界面
        checkRealName(uid, loginName, phoneNum);
        // 上报抖音
        ByteDanceTracker.reportLogin(AppUtils.getString(AppUtils.getResourceId("byte_dance_type_jq", "string")));

        //提交玩家信息到服务
        String loginType = AppUtils.getString(AppUtils.getResourceId("login_type_jq_account", "string"));
        // The account is saved through the model, with the login type read from the
        // login_type_jq_account string resource.
        model.saveAccount(uid, loginName, psw, fullToken, loginType, phoneNum);

        //执行回调接口
        LoginInfo info = new LoginInfo(uid, fullToken);
        // The game's callback receives only the uid and the token. It is skipped when no callback
        // has been set.
        if (JqGameHandler.loginCallBack != null) {
            JqGameHandler.loginCallBack.onSuccess(info);
        }
    }
}
