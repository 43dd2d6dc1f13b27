/*
 * Drives the phone re-login flow. It checks the entered credential, asks the view for a delayed
 * logging-in dialog, sends the login through the model and maps each response code to a message. A
 * successful login writes the session into SdkConfig, persists it, reports it, calls the game's
 * login callback and starts a real-name check. The result of that check sets further SdkConfig
 * flags and either finishes the activity or opens the real-name form. Every failed login dismisses
 * the dialog so the form can be tried again.
 */
package com.belvenor.jqgamesdk.login.phone.again;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.belvenor.jqgamesdk.bean.cp.LoginInfo;
import com.belvenor.jqgamesdk.bean.result.ResultCheckRealNameAuthBody2;
import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.bean.result.ResultLoginBody;
import com.belvenor.jqgamesdk.common.JqGameHandler;
import com.belvenor.jqgamesdk.config.SdkConfig;
import com.belvenor.jqgamesdk.utils.AppUtils;
import com.belvenor.jqgamesdk.utils.ByteDanceTracker;
import com.belvenor.jqgamesdk.utils.Md5Utils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

public class PhoneLoginAgainPresenterImpl implements PhoneLoginAgainContract.PhoneLoginAgainPresenter {

    private PhoneLoginAgainContract.PhoneLoginAgainModel model;
    private PhoneLoginAgainContract.PhoneLoginAgainView view;

    public PhoneLoginAgainPresenterImpl(PhoneLoginAgainContract.PhoneLoginAgainModel model, PhoneLoginAgainContract.PhoneLoginAgainView view) {
        this.model = model;
        this.view = view;
        // The view receives this presenter during construction, so the presenter must be built
        // before the view handles any click.
        this.view.setPresenter(this);
    }

    @Override
    public void onBackPressed() {
        view.showPwdLogin();
    }

    @Override
    public void onVerificationLoginClicked() {
        view.showVerificationLogin();
    }

    @Override
    public void getVerificationCode(String phoneNum) {
        // The countdown starts before the request and keeps running whatever the outcome, so a
        // failed send still locks the button until it ends.
        view.startCountDown();

        model.getVerificationCode(phoneNum, new Observer<ResultContent<JSONObject>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResultContent<JSONObject> result) {
                switch (result.getHead().getResponseCode()) {

                    case "00000":
                        // 短信发送成功
                        view.showToast(AppUtils.getString(AppUtils.getResourceId("verification_code_sent", "string")));
                        break;

                    case "30016":
                        // 验证码已存在
                        view.showToast(AppUtils.getString(AppUtils.getResourceId("verification_code_exist", "string")));
                        break;

                    case "30015":
                        // 短信发送失败
                        view.showToast(AppUtils.getString(AppUtils.getResourceId("verification_code_send_error", "string")));
                        break;

                    case "30014":
                        // 验证码类型错误
                        view.showToast(AppUtils.getString(AppUtils.getResourceId("verify_type_error", "string")));
                        break;

                    // Any other response code shows no message.
                    default:
                        break;
                }
            }

            @Override
            public void onError(Throwable e) {
                view.showToast(AppUtils.getString(AppUtils.getResourceId("verification_code_send_error", "string")));
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void start() {

    }

    @Override
    public void onLoginClicked(boolean isPwdLogin) {
        // Only the field of the active mode is checked; the other field may be empty.
        if (isPwdLogin) {
            if (TextUtils.isEmpty(view.getPwd())) {
                view.showToast(AppUtils.getString(AppUtils.getResourceId("please_enter_the_pwd", "string")));
                return;
            }
        } else {
            if (TextUtils.isEmpty(view.getVerifyCode())) {
                view.showToast(AppUtils.getString(AppUtils.getResourceId("please_enter_verification_code", "string")));
                return;
            }
        }
        // Does not log in here; the view calls login itself after its delay, unless the user
        // cancels first.
        view.showLoggingIn();
    }

    @Override
    public void login(String phoneNum, boolean isPwdLogin) {
        String pwdOrVerificationCode;
        if (isPwdLogin) {
            // The password is sent as its Md5Utils hash, while the SMS code is sent as typed.
            pwdOrVerificationCode = Md5Utils.hashString(view.getPwd());
        } else {
            pwdOrVerificationCode = view.getVerifyCode();
        }

        String loginType;
        // The same flag picks the login type resource sent with the credential, so credential and
        // type always match.
        if (isPwdLogin) {
            loginType = AppUtils.getString(AppUtils.getResourceId("login_type_phone_pwd", "string"));
        } else {
            loginType = AppUtils.getString(AppUtils.getResourceId("login_type_phone_verification_code", "string"));
        }

        model.login(phoneNum, pwdOrVerificationCode, loginType, new Observer<ResultContent<ResultLoginBody>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResultContent<ResultLoginBody> result) {
                switch (result.getHead().getResponseCode()) {

                    // Success leaves the dialog open, and saveLoginInfo dismisses it. The
                    // credential passed on is the hashed password or the SMS code captured above.
                    case "00000":
                        // 响应成功
                        view.showToast(AppUtils.getString(AppUtils.getResourceId("login_success", "string")));
                        // token 缓存到数据库
                        saveLoginInfo(pwdOrVerificationCode, result.getBody());
                        break;

                    case "30001":
                        // 手机号或密码错误
                        view.showToast(AppUtils.getString(AppUtils.getResourceId("phone_num_or_pwd_error", "string")));
                        view.dismissLoggingIn();
                        break;

                    case "30003":
                        // 账号信息不存在
                        view.showToast(AppUtils.getString(AppUtils.getResourceId("account_not_exist", "string")));
                        view.dismissLoggingIn();
                        break;

                    case "30002":
                        // 封号
                        view.showToast(AppUtils.getFormattedString(AppUtils.getResourceId("your_account_has_been_closed", "string"), SdkConfig.serviceQq, SdkConfig.servicePhone));
                        view.dismissLoggingIn();
                        break;

                    case "30010":
                        // 请求参数错误
                        view.showToast(AppUtils.getString(AppUtils.getResourceId("request_params_error", "string")));
                        view.dismissLoggingIn();
                        break;

                    case "30013":
                        // 签名错误
                        view.showToast(AppUtils.getString(AppUtils.getResourceId("signature_error", "string")));
                        view.dismissLoggingIn();
                        break;

                    case "30017":
                        // 验证码错误
                        view.showToast(AppUtils.getString(AppUtils.getResourceId("verification_code_error", "string")));
                        view.dismissLoggingIn();
                        break;

                    case "30021":
                        // 登录方式有误
                        view.showToast(AppUtils.getString(AppUtils.getResourceId("login_type_exception", "string")));
                        view.dismissLoggingIn();
                        break;

                    case "30045":
                        // 手机号不存在
                        view.showToast(AppUtils.getString(AppUtils.getResourceId("phone_num_no_exist", "string")));
                        view.dismissLoggingIn();
                        break;

                    case "30018":
                        // 验证码已过期
                        view.showToast(AppUtils.getString(AppUtils.getResourceId("verification_code_expired", "string")));
                        view.dismissLoggingIn();
                        break;

                    // Unlisted codes end here, so every non-success response dismisses the dialog.
                    default:
                        // 服务器异常
                        view.showToast(AppUtils.getString(AppUtils.getResourceId("background_service_exception", "string")));
                        view.dismissLoggingIn();
                        break;
                }
            }

            @Override
            public void onError(Throwable e) {
                view.showToast(AppUtils.getString(AppUtils.getResourceId("login_fail_please_check_network", "string")));
                // Network errors also report failure to the game's login callback, which the coded
                // failures above do not.
                JqGameHandler.loginCallBack.onFail(AppUtils.getString(AppUtils.getResourceId("login_fail_please_check_network", "string")));
                view.dismissLoggingIn();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Public but not part of the contract; here it is called only from saveLoginInfo.
     */
    public void checkRealNameAuth(String uid) {
        model.checkRealNameAuth(uid, new Observer<ResultContent<ResultCheckRealNameAuthBody2>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResultContent<ResultCheckRealNameAuthBody2> result) {
                Log.i("****", "checkAuthentication3: " + new Gson().toJson(result));
                // A non-success code, like a network error, closes the activity and leaves the
                // real-name flags in SdkConfig unchanged.
                if ("00000".equals(result.getHead().getResponseCode())) {
                    ResultCheckRealNameAuthBody2 body = result.getBody();
                    // A switch value of "0" skips the check entirely. Otherwise, isAuth "0" sends
                    // the user to the real-name form, and any other isAuth value is treated as
                    // verified.
                    if (body.getRealNameSwitch().equals("0")) {
                        // 不检测实名，关闭窗口，直接进入游戏
                        SdkConfig.isRealNameRequired = false;
                        view.closeActivity();
                    } else {
                        // 检测实名
                        SdkConfig.isRealNameRequired = true;
                        if (body.getIsAuth().equals("0")) {
                            // 没进行实名认证的，去实名认证
                            SdkConfig.isRealNameVerified = false;
                            // The only outcome that keeps the activity open.
                            view.toRealNameAuth();
                        } else {
                            // 进行实名认证的
                            SdkConfig.isRealNameVerified = true;
                            // 已实名，但是没成年就走防沉迷
                            if (!AppUtils.isAdult(body.getBirthday())) {
                                // A verified minor still enters the game, with SdkConfig.isAdult
                                // set to false and the game-time report scheduled.
                                view.closeActivity();
                                SdkConfig.isAdult = false;
                                JqGameHandler.scheduleGameTimeReport();
                            } else {
                                // 已实名，并且已成年
                                SdkConfig.isAdult = true;
                                view.closeActivity();
                            }
                        }
                    }
                } else {
                    view.closeActivity();
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                view.closeActivity();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void saveLoginInfo(String password, ResultLoginBody body) {
        // SdkConfig is filled first, so the real-name request and any code running after the
        // activity closes see the new session.
        SdkConfig.token = body.getToken();
        SdkConfig.userName = body.getUserName();
        SdkConfig.phone = body.getPhone();
        SdkConfig.uid = body.getUid();

        // The check is asynchronous, and its callbacks are not awaited, so the steps below run
        // without its result. The account is then stored with the check-token login type, not the
        // password or code type used for this login.
        checkRealNameAuth(body.getUid());

        // 1. 持久化缓存 token，uid
        model.saveLoginInfo(body.getUid(), body.getUserName(), password,
                body.getToken(), AppUtils.getString(AppUtils.getResourceId("login_type_check_token", "string")), body.getPhone());
        view.dismissLoggingIn();

        // 字节跳动登录注册追踪
        ByteDanceTracker.reportLogin(AppUtils.getString(AppUtils.getResourceId("byte_dance_type_mobile", "string")));

        // 2. 回调登录成功
        LoginInfo loginInfo = new LoginInfo(body.getUid(), body.getToken());
        // The success callback is skipped when the game has registered none.
        if (JqGameHandler.loginCallBack != null) {
            JqGameHandler.loginCallBack.onSuccess(loginInfo);
        }
    }
}
