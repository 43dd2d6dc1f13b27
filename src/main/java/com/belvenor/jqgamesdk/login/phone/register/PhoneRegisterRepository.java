/*
 * Implements the phone-login model as thin delegation. Network calls go through the RequestBuilder
 * and RetrofitUtils singletons with the caller's observer, and account saving goes straight to
 * AccountDb. It holds no fields, so one instance can serve repeated calls.
 */
package com.belvenor.jqgamesdk.login.phone.register;

import com.belvenor.jqgamesdk.bean.result.ResultCheckRealNameAuthBody2;
import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.bean.result.ResultLoginBody;
import com.belvenor.jqgamesdk.db.AccountDb;
import com.belvenor.jqgamesdk.utils.AppUtils;
import com.belvenor.jqgamesdk.utils.RequestBuilder;
import com.belvenor.jqgamesdk.utils.RetrofitUtils;

import io.reactivex.Observer;

import org.json.JSONObject;

public class PhoneRegisterRepository implements PhoneRegisterContract.PhoneRegisterModel {
    @Override
    public void getVerificationCode(String phoneNum, Observer<ResultContent<JSONObject>> observer) {
        // The code type comes from the phone-login string resource, which is separate from the one
        // the recovery repository sends.
        RetrofitUtils.getInstance().getVerificationCode(RequestBuilder.getInstance().buildVerificationCodeRequest(phoneNum, AppUtils.getString(AppUtils.getResourceId("verification_code_phone_login", "string"))), observer);
    }

    @Override
    public void login(String phoneNum, String code, Observer<ResultContent<ResultLoginBody>> observer) {
        // The SMS code goes into the login request together with a login type read from a string
        // resource for phone verification-code login.
        RetrofitUtils.getInstance().login(RequestBuilder.getInstance().buildLoginRequest(phoneNum, code, AppUtils.getString(AppUtils.getResourceId("login_type_phone_verification_code", "string"))), observer);
    }

    @Override
    public void saveLoginInfo(String uid, String userName, String password, String token, String loginType, String phone) {
        // All six values are handed to AccountDb unchanged, in the same order as this method's
        // parameters.
        AccountDb.saveAccount(uid, userName, password, token, loginType, phone);
    }

    @Override
    public void checkRealNameAuthStatus(String user_id, Observer<ResultContent<ResultCheckRealNameAuthBody2>> observer) {
        // Calls the checkRealNameAuthStatus2 endpoint, whose reply is typed as
        // ResultCheckRealNameAuthBody2 to match the contract's observer.
        RetrofitUtils.getInstance().checkRealNameAuthStatus2(RequestBuilder.getInstance().buildCheckRealNameRequest(user_id), observer);
    }
}
