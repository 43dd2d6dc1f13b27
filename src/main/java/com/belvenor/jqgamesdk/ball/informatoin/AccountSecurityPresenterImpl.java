/*
 * Presenter for the account security screens. Each action checks its input, read from parameters
 * or from the view, then calls the model. In the Observer's onNext it maps the server response
 * code to a string resource shown through view.showMessage, or to a view switch. Response codes
 * without a case are ignored silently. The static SdkConfig.phone is shared state: checkSmsCode
 * sends it as the current phone, and a successful bind or modify-bind overwrites it. checkSmsCode
 * opens the modify-bind view only on success, and that view's phone and code fields are then read
 * by sendNewBindCode and submitModifyBind.
 */
package com.belvenor.jqgamesdk.ball.informatoin;

import android.text.TextUtils;

import com.belvenor.jqgamesdk.bean.result.ResultCheckRealNameAuthBody;
import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.bean.result.ResultGetPlatformBalanceBody;
import com.belvenor.jqgamesdk.config.SdkConfig;
import com.belvenor.jqgamesdk.utils.AppUtils;
import com.belvenor.jqgamesdk.utils.Md5Utils;
import com.belvenor.jqgamesdk.utils.ValidateUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

/**
 * 账号信息界面的Presenter实现
 */
public class AccountSecurityPresenterImpl implements InformationContract.InformationPresenter {

    /**
     * Model and view are set once in the constructor and used by every action.
     */
    private InformationContract.InformationModel model;
    private InformationContract.InformationView view;

    public AccountSecurityPresenterImpl(InformationContract.InformationView mainView, InformationContract.InformationModel mainModel) {
        view = mainView;
        model = mainModel;
        // Both fields are assigned before the view receives the presenter, so a view that calls
        // back at once finds them set.
        view.setPresenter(this);
    }

    @Override
    public void release() {

    }

    @Override
    public void loadPlatformBalance(String uid) {
        // 初始化面板数据
        model.getPlatformBalance(uid, new Observer<ResultContent<ResultGetPlatformBalanceBody>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResultContent<ResultGetPlatformBalanceBody> resultContent) {
                // "00000" is the success code in every handler here. Calling equals on the literal
                // means a null response code simply counts as failure. On any other code the shown
                // balance is left unchanged.
                if ("00000".equals(resultContent.getHead().getResponseCode())) {
                    /**
                     * 获取平台账户余额，游戏币及积分
                     */
                    String currency = resultContent.getBody().getBalance();
                    // The body's balance is passed as the first argument of showBalance and its
                    // gift currency as the second.
                    String integral = resultContent.getBody().getGiftCurrency();
                    // 刷新余额
                    view.showBalance(currency, integral);
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void sendVerifyCode(String phone, boolean forCurrentPhone) {
        // The countdown starts before the request and whatever its outcome; the flag only chooses
        // which countdown runs. Both branches request the modify-bind type of code.
        if (forCurrentPhone) {
            view.startVerifyCountDown();
        } else {
            view.startBindCountDown();
        }
        // 调用验证码接口
        model.sendModifyBindCode(phone, new Observer<ResultContent<JSONObject>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResultContent<JSONObject> resultContent) {
                String responseCode = resultContent.getHead().getResponseCode();
                // Codes other than the four listed show nothing.
                switch (responseCode) {
                    case "00000":
                        view.showMessage(AppUtils.getString(AppUtils.getResourceId("verification_code_sent", "string")));
                        break;
                    case "30016":
                        view.showMessage(AppUtils.getString(AppUtils.getResourceId("verification_code_exist", "string")));
                        break;
                    case "30015":
                        view.showMessage(AppUtils.getString(AppUtils.getResourceId("verification_code_send_error", "string")));
                        break;
                    case "30014":
                        view.showMessage(AppUtils.getString(AppUtils.getResourceId("verify_type_error", "string")));
                        break;
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed request shows the same message as server code 30015.
                view.showMessage(AppUtils.getString(AppUtils.getResourceId("verification_code_send_error", "string")));
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void checkSmsCode(String smsCode) {
        // 判空
        if (TextUtils.isEmpty(smsCode)) {
            // TextUtils.isEmpty treats null as empty too, so a missing code is stopped here
            // without a request.
            view.showMessage(AppUtils.getString(AppUtils.getResourceId("please_enter_verification_code", "string")));
            return;
        }
        // The phone verified is the currently bound one from SdkConfig.phone, not text from the
        // view.
        model.verifyPhone(SdkConfig.phone,smsCode, new Observer<ResultContent<JSONObject>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResultContent<JSONObject> resultContent) {
                String responseCode = resultContent.getHead().getResponseCode();
                switch (responseCode) {
                    case "00000":
                        // Only a verified code moves the user on to the form for entering a new
                        // phone.
                        view.showModifyBindView();
                        break;
                    case "30018":
                        view.showMessage(AppUtils.getString(AppUtils.getResourceId("verification_code_expired", "string")));
                        break;
                    case "30017":
                        view.showMessage(AppUtils.getString(AppUtils.getResourceId("verification_code_error", "string")));
                        break;
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed request gives the generic network message, not a verification error.
                view.showMessage(AppUtils.getString(AppUtils.getResourceId("network_error_tips", "string")));
            }

            @Override
            public void onComplete() {

            }

        });
    }

    @Override
    public void submitModifyBind(String uid) {
        // The phone is checked before the code is read, so a bad phone is reported first even if
        // the code is also empty.
        String newPhone = view.getBindPhone();
        // 校验手机号
        if (!AppUtils.isPhoneNumber(newPhone)) {
            view.showMessage(AppUtils.getString(AppUtils.getResourceId("please_enter_the_correct_phone_number", "string")));
            return;
        }
        String smsCode = view.getVerifyCode();
        // 判空
        if (TextUtils.isEmpty(smsCode)) {
            view.showMessage(AppUtils.getString(AppUtils.getResourceId("please_enter_verification_code", "string")));
            return;
        }
        // 提交修改绑定手机号码的网络请求
        model.modifyBindPhone(uid, newPhone, smsCode, new Observer<ResultContent<JSONObject>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResultContent<JSONObject> resultContent) {
                String responseCode = resultContent.getHead().getResponseCode();
                switch (responseCode) {
                    case "00000":
                        // On success the new phone is stored in SdkConfig.phone first, then in the
                        // local cache, and the bound state is shown last.
                        view.showMessage(AppUtils.getString(AppUtils.getResourceId("modify_bind_phone_success", "string")));
                        // 更新当前绑定的手机号，然后更新数据库记录
                        SdkConfig.phone = newPhone;
                        // saveUserInfo updates the database only when an account for this uid is
                        // cached; otherwise nothing is written.
                        model.saveUserInfo(uid, newPhone);
                        // 切换视图
                        view.showBoundState();
                        break;
                    case "30018":
                        view.showMessage(AppUtils.getString(AppUtils.getResourceId("verification_code_expired", "string")));
                        break;
                    case "30044":
                        view.showMessage(AppUtils.getString(AppUtils.getResourceId("phone_occupied", "string")));
                        break;
                    case "30017":
                        view.showMessage(AppUtils.getString(AppUtils.getResourceId("verification_code_error", "string")));
                        break;
                }
            }

            @Override
            public void onError(Throwable e) {
                // Any failed request is reported as a failed modification, whatever caused it.
                view.showMessage(AppUtils.getString(AppUtils.getResourceId("modify_bind_phone_fail", "string")));
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void sendNewBindCode() {
        // Unlike sendVerifyCode, the number here comes from the view's bind-phone field and must
        // pass AppUtils.isPhoneNumber before anything is sent.
        String newPhone = view.getBindPhone();
        // 校验手机号
        if (!AppUtils.isPhoneNumber(newPhone)) {
            view.showMessage(AppUtils.getString(AppUtils.getResourceId("please_enter_the_correct_phone_number", "string")));
            return;
        }
        // The bind countdown starts only after the phone passes validation, but before the server
        // replies.
        view.startBindCountDown();
        // 调用验证码接口
        model.sendBindCode(newPhone, new Observer<ResultContent<JSONObject>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResultContent<JSONObject> resultContent) {
                String responseCode = resultContent.getHead().getResponseCode();
                switch (responseCode) {
                    case "00000":
                        view.showMessage(AppUtils.getString(AppUtils.getResourceId("verification_code_sent", "string")));
                        break;
                    case "30016":
                        view.showMessage(AppUtils.getString(AppUtils.getResourceId("verification_code_exist", "string")));
                        break;
                    case "30015":
                        view.showMessage(AppUtils.getString(AppUtils.getResourceId("verification_code_send_error", "string")));
                        break;
                    case "30014":
                        view.showMessage(AppUtils.getString(AppUtils.getResourceId("verify_type_error", "string")));
                        break;
                }
            }

            // A failed request shows the same message as server code 30015.
            @Override
            public void onError(Throwable e) {
                view.showMessage(AppUtils.getString(AppUtils.getResourceId("verification_code_send_error", "string")));
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Checks run in order: minimum length from the integer resource pwd_min_length, then old and
     * new being equal. With a minimum of, say, 6, a 5-character new password stops at the first
     * check. A null newPwd would throw at length().
     */
    @Override
    public void changePassword(String uid, String oldPwd, String newPwd) {
        /**
         * 判断新密码的位数
         */
        if (newPwd.length() < AppUtils.getInteger(AppUtils.getResourceId("pwd_min_length", "integer"))) {
            view.showMessage(AppUtils.getString(AppUtils.getResourceId("pwd_length", "string")));
            return;
        }
        /**
         * 检查新旧密码是否相同
         */
        if (newPwd.equals(oldPwd)) {
            // The comparison is on the plain text, before hashing.
            view.showMessage(AppUtils.getString(AppUtils.getResourceId("twice_pwd_is_consistent", "string")));
            return;
        }

        /**
         * 请求修改密码的网络请求
         */
        // 先密文处理
        String newPwdMd5 = Md5Utils.hashString(newPwd);
        // Both passwords are hashed with Md5Utils, so the model is passed only the hashes.
        String oldPwdMd5 = Md5Utils.hashString(oldPwd);

        // 执行修改密码操作
        model.changePassword(uid, oldPwdMd5, newPwdMd5, new Observer<ResultContent<JSONObject>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResultContent<JSONObject> resultContent) {
                // Any code other than success shows one generic error message, and the main layout
                // is shown only on success.
                if ("00000".equals(resultContent.getHead().getResponseCode())) {
                    view.showMessage(AppUtils.getString(AppUtils.getResourceId("change_pwd_success_tips", "string")));
                    // 切换至主界面
                    view.showMainLayout();
                } else {
                    view.showMessage(AppUtils.getString(AppUtils.getResourceId("change_pwd_error_tips", "string")));
                }

            }

            @Override
            public void onError(Throwable e) {
                // A failed request shows the network message rather than the password-change
                // error.
                view.showMessage(AppUtils.getString(AppUtils.getResourceId("network_error_tips", "string")));
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * The userName parameter is passed as the model's uid argument.
     */
    @Override
    public void bindPhone(String userName) {

        // 获取手机号
        String newPhone = view.getBindPhone();
        // 校验手机号
        if (!AppUtils.isPhoneNumber(newPhone)) {
            view.showMessage(AppUtils.getString(AppUtils.getResourceId("please_enter_the_correct_phone_number", "string")));
            return;
        }
        // 获取验证码
        String smsCode = view.getVerifyCode();
        // 判空
        if (TextUtils.isEmpty(smsCode)) {
            view.showMessage(AppUtils.getString(AppUtils.getResourceId("please_enter_verification_code", "string")));
            return;
        }
        // 执行绑定操作
        model.bindPhone(userName, newPhone, smsCode, new Observer<ResultContent<JSONObject>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResultContent<JSONObject> resultContent) {
                String responseCode = resultContent.getHead().getResponseCode();
                switch (responseCode) {
                    case "00000":
                        view.showMessage(AppUtils.getString(AppUtils.getResourceId("bind_phone_success", "string")));
                        // 绑定成功，更新用户数据
                        SdkConfig.phone = newPhone;
                        // Only SdkConfig.phone is updated on success; unlike submitModifyBind,
                        // this path does not call saveUserInfo to update the cached account.
                        view.showBoundState();
                        break;
                    case "30018":
                        view.showMessage(AppUtils.getString(AppUtils.getResourceId("verification_code_expired", "string")));
                        break;
                    case "30044":
                        view.showMessage(AppUtils.getString(AppUtils.getResourceId("phone_occupied", "string")));
                        break;
                    case "30017":
                        view.showMessage(AppUtils.getString(AppUtils.getResourceId("verification_code_error", "string")));
                        break;
                }
            }

            @Override
            public void onError(Throwable e) {
                // Any failed request is reported as a failed bind.
                view.showMessage(AppUtils.getString(AppUtils.getResourceId("bind_phone_fail", "string")));
            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * Only a success code updates the view. Other codes leave it unchanged, and a failed request
     * shows the network message.
     */
    @Override
    public void checkRealNameAuth(String uid) {
        // 执行检查实名认证请求
        model.checkRealNameAuth(uid, new Observer<ResultContent<ResultCheckRealNameAuthBody>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResultContent<ResultCheckRealNameAuthBody> resultContent) {
                String responseCode = resultContent.getHead().getResponseCode();
                // 成功后显示实名认证状态
                if ("00000".equals(responseCode)) {
                    // The whole response body is passed to the view, which decides how to show the
                    // status.
                    view.showRealNameStatus(resultContent.getBody());
                }
            }

            @Override
            public void onError(Throwable e) {
                view.showMessage(AppUtils.getString(AppUtils.getResourceId("network_error_tips", "string")));
            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * Checks run in order: empty name, empty identity number, name format, then identity number
     * format. The first check that fails shows its message and returns, so only one problem is
     * reported per attempt.
     */
    @Override
    public void realNameAuth(String realName, String idNumber) {
        /**
         * 检查姓名判空
         */
        if (TextUtils.isEmpty(realName)) {
            view.showMessage(AppUtils.getString(AppUtils.getResourceId("real_name_can_not_null", "string")));
            return;
        }
        /**
         * 检查身份证号判空
         */
        if (TextUtils.isEmpty(idNumber)) {
            view.showMessage(AppUtils.getString(AppUtils.getResourceId("identity_number_can_not_null", "string")));
            return;
        }

        // Format checks come after the empty checks, so an empty field always gets the "can not be
        // empty" message rather than a format message.
        if (!ValidateUtils.isRealName(realName)) {
            view.showMessage(AppUtils.getString(AppUtils.getResourceId("real_name_wrong_format", "string")));
            return;
        }

        if (!ValidateUtils.isIdentityNumber(idNumber)) {
            view.showMessage(AppUtils.getString(AppUtils.getResourceId("identity_number_wrong_format", "string")));
            return;
        }
        /**
         * 调用实名认证的网络请求
         */
        model.submitRealName(realName, idNumber, new Observer<ResultContent<JSONObject>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResultContent<JSONObject> resultContent) {
                // Only success shows the success message and returns to the main view; any other
                // code shows the authentication error.
                if ("00000".equals(resultContent.getHead().getResponseCode())) {
                    // 完成实名认证，控制视图切换
                    view.showMessage(AppUtils.getString(AppUtils.getResourceId("real_name_authentication_success", "string")));
                    view.backToMain();
                } else {
                    // 实名认证失败
                    view.showMessage(AppUtils.getString(AppUtils.getResourceId("real_name_authentication_error", "string")));
                }

            }

            @Override
            public void onError(Throwable e) {
                // A failed request shows the same message as a rejection by the server.
                view.showMessage(AppUtils.getString(AppUtils.getResourceId("real_name_authentication_error", "string")));
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
