/*
 * Validates recovery input read from the view and turns it into two model requests: sending an SMS
 * code and resetting the password. verifyPhoneAndCode does not contact the server. It only checks
 * the phone number and that a code was typed, stores both in fields, and switches the view to the
 * reset step. resetPassword later sends those stored values with an MD5 hash of the new password,
 * so it depends on verifyPhoneAndCode having run first. Server replies are mapped from response
 * codes to toasts, and success closes the recovery screen.
 */
package com.belvenor.jqgamesdk.login.phone.recover;

import android.text.TextUtils;

import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.utils.AppUtils;
import com.belvenor.jqgamesdk.utils.Md5Utils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

public class RecoverPwdPresenter implements RecoverPwdContract.RecoverPwdPresenterApi {
    private RecoverPwdContract.RecoverPwdView view;
    private RecoverPwdContract.RecoverPwdModel model;

    /**
     * Set by verifyPhoneAndCode and read by resetPassword, so the number captured at verification
     * is sent even if the field changes afterwards.
     */
    private String phoneNum;

    public RecoverPwdPresenter(RecoverPwdContract.RecoverPwdView view, RecoverPwdContract.RecoverPwdModel model) {
        this.view = view;
        this.model = model;
        // The presenter registers itself with the view as it is built, so the view can forward
        // clicks as soon as construction finishes.
        view.setPresenter(this);
    }

    /**
     * 定义一个全局的验证码
     */
    private String verificationCode;

    /**
     * RecoverPwdPresenter.这里写了三个接口回调方法
     * 1）RecoverPwdPresenter实现了RecoverPwdPresenterApi接口
     * 2）RecoverPwdPresenterApi接口又继承了BasePresenter接口
     * 3）BasePresenter接口中定义了所有Presenter的基本接口 void start();
     * 所以说在实现类中必须定义实现 start() 方法
     */
    @Override
    public void start() {

    }

    /**
     * 获取验证码
     */
    @Override
    public void getVerificationCode() {
        // This local variable shadows the phoneNum field, so requesting a code does not change the
        // number later used for the reset.
        String phoneNum = view.getPhoneNum();
        if (!AppUtils.isPhoneNumber(phoneNum)) {
            view.showToast(AppUtils.getString(AppUtils.getResourceId("please_enter_the_correct_phone_number", "string")));
            return;
        }
        // The countdown starts before the request is sent and runs whatever the server replies.
        view.startCountDown();
        model.getVerificationCode(phoneNum, new Observer<ResultContent<JSONObject>>() {
                    @Override
                    public void onNext(ResultContent<JSONObject> resultContent) {
                        // Any response code not listed here produces no toast.
                        switch (resultContent.getHead().getResponseCode()) {
                            case "30014"://验证码类型有误
                                view.showToast(AppUtils.getString(AppUtils.getResourceId("verify_type_error", "string")));
                                break;
                            case "30015"://验证码发送失败
                                view.showToast(AppUtils.getString(AppUtils.getResourceId("verification_code_send_error", "string")));
                                break;
                            case "30016"://验证码已经存在
                                view.showToast(AppUtils.getString(AppUtils.getResourceId("verification_code_exist", "string")));
                                break;
                            case "00000":
                                view.showToast(AppUtils.getString(AppUtils.getResourceId("verification_code_sent", "string")));
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport failures and other errors reuse the send-failure message.
                        view.showToast(AppUtils.getString(AppUtils.getResourceId("verification_code_send_error", "string")));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 找回密码中输入手机号码验证验证码
     */
    @Override
    public void verifyPhoneAndCode() {
        phoneNum = view.getPhoneNum();
        //判断手机号
        if (!AppUtils.isPhoneNumber(phoneNum)) {
            view.showToast(AppUtils.getString(AppUtils.getResourceId("please_enter_the_correct_phone_number", "string")));
            return;
        }
        // Only emptiness is checked here; the server checks the code itself only when
        // resetPassword submits it.
        verificationCode = view.getCode();
        if (TextUtils.isEmpty(verificationCode)) {
            view.showToast(AppUtils.getString(AppUtils.getResourceId("please_enter_verification_code", "string")));
        } else {
            view.showResetStep();
        }

    }

    /**
     * 重置密码
     * verificationCode为全局验证码
     */
    @Override
    public void resetPassword() {
        String newPwd = view.getNewPassword();
        String confirmPwd = view.getConfirmPassword();
        // The minimum length comes from an integer resource and is checked before the two entries
        // are compared. With a minimum of 6, "abc" and "abd" produce the length toast, not the
        // mismatch toast.
        if (newPwd.length() < AppUtils.getInteger(AppUtils.getResourceId("pwd_min_length", "integer"))) {
            view.showToast(AppUtils.getString(AppUtils.getResourceId("pwd_length", "string")));
            return;
        } else if (!newPwd.equals(confirmPwd)) {//校验两次密码是否一样
            view.showToast(AppUtils.getString(AppUtils.getResourceId("twice_pwd_no_consistent", "string")));
            return;
        }
        // Only the hash is passed to the model; the plain new password is not.
        String hashedNewPwd = Md5Utils.hashString(newPwd);
        model.recoverPassword(phoneNum, verificationCode, hashedNewPwd,
                new Observer<ResultContent<JSONObject>>() {
                    @Override
                    public void onNext(ResultContent<JSONObject> resultContent) {
                        // Only "00000" ends recovery. Every error code leaves the reset step open
                        // so the user can edit the fields and retry, and unknown codes reach the
                        // default case with no toast.
                        switch (resultContent.getHead().getResponseCode()) {
                            case "30017"://验证码错误
                                view.showToast(AppUtils.getString(AppUtils.getResourceId("verification_code_error", "string")));
                                break;
                            case "30018"://验证码已过期
                                view.showToast(AppUtils.getString(AppUtils.getResourceId("verification_code_expired", "string")));
                                break;
                            case "30045"://手机号不存在
                                view.showToast(AppUtils.getString(AppUtils.getResourceId("phone_num_no_exist", "string")));
                                break;
                            case "30020"://重置密码失败
                                view.showToast(AppUtils.getString(AppUtils.getResourceId("recover_pwd_fail", "string")));
                                break;
                            case "00000"://重置密码成功
                                view.showToast(AppUtils.getString(AppUtils.getResourceId("recover_pwd_success", "string")));
                                view.finishRecover();
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network and other errors show the same text as a reset failure reported
                        // by the server.
                        view.showToast(AppUtils.getString(AppUtils.getResourceId("recover_pwd_fail", "string")));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
