/*
 * Declares the three-party contract for phone-based password recovery. The view supplies trimmed
 * input and shows steps, toasts and the resend countdown. The presenter validates that input and
 * calls the model. The model sends network requests whose results come back through RxJava
 * observers.
 */
package com.belvenor.jqgamesdk.login.phone.recover;

import com.belvenor.jqgamesdk.base.BasePresenter;
import com.belvenor.jqgamesdk.base.BaseView;
import com.belvenor.jqgamesdk.bean.result.ResultContent;

import io.reactivex.Observer;

import org.json.JSONObject;

public interface RecoverPwdContract {
    /**
     * Presenter
     * */
    interface RecoverPwdPresenterApi extends BasePresenter {
        /**
         * In the shown presenter this sends the phone number and code stored by an earlier
         * verifyPhoneAndCode call, so it must run after that method.
         */
        void resetPassword();

        void verifyPhoneAndCode();

        void getVerificationCode();
    }

    /**
     *  M层写两个接口回调
     */
    interface RecoverPwdModel {
        /**
         * 重置密码
         */
        void recoverPassword(String phoneNum, String verificationCode, String newPassword, Observer<ResultContent<JSONObject>> observer);

        /**
         * 回调获取验证码
         */
        void getVerificationCode(String phoneNum, Observer<ResultContent<JSONObject>> observer);
    }

    /**
     * V层：输入手机号码和验证码后显示重置密码步骤
     */
    interface RecoverPwdView extends BaseView<RecoverPwdPresenterApi> {
        String getCode();
           
        String getPhoneNum();

        void showToast(String msg);

        String getNewPassword();

        String  getConfirmPassword();

        void finishRecover();

        void startCountDown();

        void showResetStep();

    }
}
