/*
 * Implements the recovery model by building each request with the RequestBuilder singleton and
 * handing it, with the caller's observer, to the RetrofitUtils singleton. It keeps no state of its
 * own.
 */
package com.belvenor.jqgamesdk.login.phone.recover;

import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.utils.AppUtils;
import com.belvenor.jqgamesdk.utils.RequestBuilder;
import com.belvenor.jqgamesdk.utils.RetrofitUtils;

import io.reactivex.Observer;

import org.json.JSONObject;

public class RecoverPwdRepository implements RecoverPwdContract.RecoverPwdModel {
    @Override
    public void getVerificationCode(String phoneNum, Observer<ResultContent<JSONObject>> observer) {
        // The code type is read from a string resource that differs from the one the phone-login
        // repository sends, so the two flows request codes of different types.
        RetrofitUtils.getInstance().getVerificationCode(RequestBuilder.getInstance().buildVerificationCodeRequest(phoneNum, AppUtils.getString(AppUtils.getResourceId("verification_code_forget_pwd", "string"))), observer);
    }

    /**
     * 用于恢复密码
     */
    @Override
    public void recoverPassword(String phoneNum, String verificationCode, String newPassword, Observer<ResultContent<JSONObject>> observer) {
        RetrofitUtils.getInstance().recoverPwd(RequestBuilder.getInstance().buildRecoverPwdRequest(phoneNum, verificationCode, newPassword), observer);
    }
}
