/*
 * Runs the phone login screen's logic: it requests SMS codes and logs in through the model, and
 * maps each server response code to a toast looked up by resource name through AppUtils. A
 * successful login goes through saveLoginInfo. That method sends tracker reports, writes token,
 * user name, phone and uid into static SdkConfig fields, starts checkAuthentication, saves the
 * login through the model, hides the progress dialog and passes a LoginInfo to
 * JqGameHandler.loginCallBack. The real-name check then sets the SdkConfig real-name and adult
 * flags, and either opens the real-name flow or closes the activity.
 */
package com.belvenor.jqgamesdk.login.phone.register;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.belvenor.jqgamesdk.bean.cp.LoginInfo;
import com.belvenor.jqgamesdk.bean.result.ResultCheckRealNameAuthBody2;
import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.bean.result.ResultLoginBody;
import com.belvenor.jqgamesdk.common.JqGameHandler;
import com.belvenor.jqgamesdk.config.SdkConfig;
import com.belvenor.jqgamesdk.login.phone.register.PhoneRegisterContract.PhoneRegisterModel;
import com.belvenor.jqgamesdk.login.phone.register.PhoneRegisterContract.PhoneRegisterPresenterApi;
import com.belvenor.jqgamesdk.login.phone.register.PhoneRegisterContract.PhoneRegisterView;
import com.belvenor.jqgamesdk.utils.AppUtils;
import com.belvenor.jqgamesdk.utils.ByteDanceTracker;
import com.belvenor.jqgamesdk.utils.GdtTracker;
import com.belvenor.jqgamesdk.utils.TurboAgentHelper;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

/**
 * Implements the register contract's presenter API, but every request it sends is a code request,
 * a login or a real-name check; the view and model are fixed once built.
 */
public class PhoneLoginPresenterImpl implements PhoneRegisterPresenterApi {
    private PhoneRegisterView view;
    private PhoneRegisterModel model;

    /**
     * The view must be non-null here, because setPresenter is called on it at once so its input
     * reaches this presenter.
     */
    public PhoneLoginPresenterImpl(PhoneRegisterView view, PhoneRegisterModel model) {
        this.view = view;
        this.model = model;
        //绑定自己
        this.view.setPresenter(this);
    }

    @Override
    public void start() {

    }

    /**
     * The countdown starts before the request is sent, so it still runs when the request fails;
     * onError shows a toast but does not stop or reset it.
     */
    @Override
    public void getVerificationCode(String phoneNum) {
        // 先开始倒计时,再请求验证码
        view.startCountDown();
        model.getVerificationCode(phoneNum, new Observer<ResultContent<JSONObject>>() {
            @Override
            public void onNext(ResultContent<JSONObject> jsonObjectResultContent) {
                // Switching on a String throws NullPointerException if the head's response code is
                // null, so the server must always send one.
                handleVerificationCodeResult(jsonObjectResultContent);
            }


            @Override
            public void onSubscribe(Disposable d) {
                // 此处无事可做
            }


            // 处理获取验证码的响应
            public void handleVerificationCodeResult(ResultContent<JSONObject> resultContent) {
                // 获取响应码
                switch (resultContent.getHead().getResponseCode()) {
                    // 验证码已发送
                    case "00000":
                        view.showToast(AppUtils.getString(AppUtils.getResourceId("verification_code_sent", "string")));
                        break;
                    // 验证码已存在
                    case "30016":
                        view.showToast(AppUtils.getString(AppUtils.getResourceId("verification_code_exist", "string")));
                        break;
                    // 验证码发送失败
                    case "30015":
                        view.showToast(AppUtils.getString(AppUtils.getResourceId("verification_code_send_error", "string")));
                        break;
                    // 验证短信类型异常
                    case "30014":
                        view.showToast(AppUtils.getString(AppUtils.getResourceId("verify_type_error", "string")));
                        break;
                    // Codes not listed, for example "30099", show nothing, and the countdown keeps
                    // running.
                    default:
                        break;
                }
            }


            // 出错时提示验证码发送失败
            @Override
            public void onError(Throwable e) {
                view.showToast(AppUtils.getString(AppUtils.getResourceId("verification_code_send_error", "string")));
            }


            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * A null or empty code only shows a prompt. Otherwise only the logging-in dialog is shown;
     * this method sends no network request itself.
     */
    @Override
    public void submitVerificationCode(String code) {
        // 验证码不能为空
        if (TextUtils.isEmpty(code)) {
            view.showToast(AppUtils.getString(AppUtils.getResourceId("please_enter_verification_code", "string")));
        } else {
            // 显示正在登录对话框
            view.showLoggingIn();
        }
    }


    // 检测是否实名
    public void checkAuthentication(String uid) {
        // Called from saveLoginInfo with the uid just stored. Every outcome closes the activity
        // except an unverified user under an active switch, which gets startRealNameAuth. A
        // non-"00000" code or an error closes the activity and leaves the SdkConfig flags as they
        // were.
        model.checkRealNameAuthStatus(uid, new Observer<ResultContent<ResultCheckRealNameAuthBody2>>() {
            @Override
            public void onNext(ResultContent<ResultCheckRealNameAuthBody2> resultCheckRealNameBodyResultContent) {
                handleAuthenticationResult(resultCheckRealNameBodyResultContent);
            }


            @Override
            public void onSubscribe(Disposable d) {

            }


            // 处理查询实名状态的结果
            public void handleAuthenticationResult(ResultContent<ResultCheckRealNameAuthBody2> resultCheckRealNameBodyResultContent) {
                // Serialises the whole response with Gson for the info log on every call.
                Log.i("****", "checkAuthentication4: " + new Gson().toJson(resultCheckRealNameBodyResultContent));
                // 判断请求响应码是否成功
                if ("00000".equals(resultCheckRealNameBodyResultContent.getHead().getResponseCode())) {

                    // The switch and auth fields are compared by calling equals on them, so a null
                    // value throws. Any value other than "0" counts as on or authenticated: with
                    // switch "1" and isAuth "1", the code goes on to the birthday check.
                    ResultCheckRealNameAuthBody2 resultCheckRealNameAuthBody2 = resultCheckRealNameBodyResultContent.getBody();

                    // 关闭实名认证
                    if (resultCheckRealNameAuthBody2.getRealNameSwitch().equals("0")) {
                        SdkConfig.isRealNameRequired = false;
                        view.finishActivity();

                        // 开启实名认证
                    } else {
                        SdkConfig.isRealNameRequired = true;

                        // 未认证
                        if (resultCheckRealNameAuthBody2.getIsAuth().equals("0")) {
                            SdkConfig.isRealNameVerified = false;
                            // 去实名
                            view.startRealNameAuth();

                            // 已认证
                        } else {
                            SdkConfig.isRealNameVerified = true;
                            // 未成年
                            if (!AppUtils.isAdult(resultCheckRealNameAuthBody2.getBirthday())) {
                                // Only the under-age branch schedules the game-time report; the
                                // activity closes before isAdult is set to false.
                                view.finishActivity();
                                SdkConfig.isAdult = false;
                                JqGameHandler.scheduleGameTimeReport();

                                // 成年人
                            } else {
                                SdkConfig.isAdult = true;
                                view.finishActivity();
                            }

                        }
                    }

                } else {
                    // 响应码错误,直接关闭
                    view.finishActivity();
                }
            }


            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // Closes the screen even when the check fails, so login never stays open waiting
                // on it; the real-name flags keep their earlier values.
                view.finishActivity();
            }


            @Override
            public void onComplete() {

            }
        });
    }


    @Override
    public void login(String phoneNum, String verificationCode) {
        model.login(phoneNum, verificationCode, new Observer<ResultContent<ResultLoginBody>>() {
            @Override
            public void onNext(ResultContent<ResultLoginBody> resultLoginBodyResultContent) {
                handleLoginResult(resultLoginBodyResultContent);
            }


            @Override
            public void onSubscribe(Disposable d) {
                // 此处无事可做
            }


            // 处理登录结果
            public void handleLoginResult(ResultContent<ResultLoginBody> resultLoginBodyResultContent) {
                // 获取响应码来判断
                switch (resultLoginBodyResultContent.getHead().getResponseCode()) {
                    // 登录成功
                    case "00000":
                        // On "00000" the toast shows first, then saveLoginInfo runs. It hides the
                        // dialog itself and calls loginCallBack.onSuccess only if a callback is
                        // set, after calling checkAuthentication. The check's own result is
                        // handled whenever the model's Observer receives it.
                        view.showToast(AppUtils.getString(AppUtils.getResourceId("login_success", "string")));
                        // 保存获取的登录信息
                        saveLoginInfo(resultLoginBodyResultContent.getBody());
                        break;
                    // 验证码已过期
                    case "30018":
                        view.showToast(AppUtils.getString(AppUtils.getResourceId("verification_code_expired", "string")));
                        // Each failure code shows its toast and then hides the dialog, so the user
                        // can retry with the same screen.
                        view.hideLoggingIn();
                        break;
                    // 该用户不存在
                    case "30045":
                        view.showToast(AppUtils.getString(AppUtils.getResourceId("phone_num_no_exist", "string")));
                        view.hideLoggingIn();
                        break;
                    // 登陆类型异常
                    case "30021":
                        view.showToast(AppUtils.getString(AppUtils.getResourceId("login_type_exception", "string")));
                        view.hideLoggingIn();
                        break;
                    // 验证码错误
                    case "30017":
                        view.showToast(AppUtils.getString(AppUtils.getResourceId("verification_code_error", "string")));
                        view.hideLoggingIn();
                        break;
                    // 签名错误
                    case "30013":
                        view.showToast(AppUtils.getString(AppUtils.getResourceId("signature_error", "string")));
                        view.hideLoggingIn();
                        break;
                    // 请求参数错误
                    case "30010":
                        view.showToast(AppUtils.getString(AppUtils.getResourceId("request_params_error", "string")));
                        view.hideLoggingIn();
                        break;
                    case "30002":
                        // Fills the service contact values held in SdkConfig into the
                        // closed-account message through a formatted string resource.
                        view.showToast(AppUtils.getFormattedString(AppUtils.getResourceId("your_account_has_been_closed","string"), SdkConfig.serviceQq, SdkConfig.servicePhone));
                        view.hideLoggingIn();
                        break;
                    case "30003":
                        view.showToast(AppUtils.getString(AppUtils.getResourceId("account_not_exist", "string")));
                        view.hideLoggingIn();
                        break;
                    // 手机号或密码错误
                    case "30001":
                        view.showToast(AppUtils.getString(AppUtils.getResourceId("phone_num_or_pwd_error", "string")));
                        view.hideLoggingIn();
                        break;
                    // 后台服务异常
                    case "40007":
                        view.showToast(AppUtils.getString(AppUtils.getResourceId("background_service_exception", "string")));
                        view.hideLoggingIn();
                        break;
                    // 后台服务异常
                    default:
                        // Any code not listed, for example "50000", gets the same
                        // service-exception toast as "40007", and the dialog is hidden.
                        view.showToast(AppUtils.getString(AppUtils.getResourceId("background_service_exception", "string")));
                        view.hideLoggingIn();
                        break;
                }
            }


            // 网络错误,登录失败
            @Override
            public void onError(Throwable e) {
                // A transport error shows the network-failure text and also sends that same text
                // to loginCallBack.onFail before hiding the dialog.
                view.showToast(AppUtils.getString(AppUtils.getResourceId("login_fail_please_check_network", "string")));
                JqGameHandler.loginCallBack.onFail(AppUtils.getString(AppUtils.getResourceId("login_fail_please_check_network", "string")));
                view.hideLoggingIn();
            }


            @Override
            public void onComplete() {

            }
        });
    }

    // 保存获取的登录信息
    private void saveLoginInfo(ResultLoginBody resultLoggedBody) {

        /* 广点通---------------------------------------- */
        // 开启游戏上报
        GdtTracker.logRegister();

        /* 字节跳动---------------------------------------- */
        // 注册完成
        ByteDanceTracker.reportRegister(AppUtils.getString(AppUtils.getResourceId("byte_dance_type_mobile", "string")));

        // 登录完成
        ByteDanceTracker.reportLogin(AppUtils.getString(AppUtils.getResourceId("byte_dance_type_mobile", "string")));

        /* 图尔博---------------------------------------- */
        TurboAgentHelper.reportRegister();

        /* 保存信息---------------------------------------- */
        // 保存token
        SdkConfig.token = resultLoggedBody.getToken();

        // 保存用户名
        SdkConfig.userName = resultLoggedBody.getUserName();

        // 保存手机号
        SdkConfig.phone = resultLoggedBody.getPhone();

        // 保存uid
        SdkConfig.uid = resultLoggedBody.getUid();

        // 检测实名
        checkAuthentication(resultLoggedBody.getUid());

        // 保存登录信息
        model.saveLoginInfo(resultLoggedBody.getUid(), resultLoggedBody.getUserName(),resultLoggedBody.getPwd(), resultLoggedBody.getToken(), AppUtils.getString(AppUtils.getResourceId("login_type_check_token", "string")), resultLoggedBody.getPhone());

        // 隐藏加载框
        view.hideLoggingIn();

        // 创建用户认证信息类
        LoginInfo loginInfo = new LoginInfo(resultLoggedBody.getUid(), resultLoggedBody.getToken());

        // 返回用户认证信息类
        if (JqGameHandler.loginCallBack != null)
            JqGameHandler.loginCallBack.onSuccess(loginInfo);

    }
}
