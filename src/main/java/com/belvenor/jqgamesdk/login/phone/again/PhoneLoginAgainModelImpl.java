/*
 * Carries out the re-login model by handing requests built by RequestBuilder to the shared
 * RetrofitUtils instance. The caller's Observer is passed straight through, so results arrive only
 * through that Observer. Account storage goes to AccountDb with no network call.
 */
package com.belvenor.jqgamesdk.login.phone.again;

import com.belvenor.jqgamesdk.bean.result.ResultCheckRealNameAuthBody2;
import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.bean.result.ResultLoginBody;
import com.belvenor.jqgamesdk.db.AccountDb;
import com.belvenor.jqgamesdk.utils.AppUtils;
import com.belvenor.jqgamesdk.utils.RequestBuilder;
import com.belvenor.jqgamesdk.utils.RetrofitUtils;

import io.reactivex.Observer;

import org.json.JSONObject;

public class PhoneLoginAgainModelImpl implements PhoneLoginAgainContract.PhoneLoginAgainModel {
    @Override
    public void getVerificationCode(String phoneNum, Observer<ResultContent<JSONObject>> observer) {
        // The code request carries the verification_code_phone_login string resource as its type,
        // next to the phone number.
        RetrofitUtils.getInstance().getVerificationCode(RequestBuilder.getInstance().buildVerificationCodeRequest(phoneNum,
                AppUtils.getString(AppUtils.getResourceId("verification_code_phone_login", "string"))), observer);
    }

    @Override
    public void login(String phoneNum, String pwdOrVerificationCode, String loginType, Observer<ResultContent<ResultLoginBody>> observer) {
        RetrofitUtils.getInstance().login(RequestBuilder.getInstance().buildLoginRequest(phoneNum,
                pwdOrVerificationCode, loginType), observer);
    }

    @Override
    public void saveLoginInfo(String uid, String userName, String password, String token, String loginType, String phone) {
        // Stores whatever password value the presenter passes; the presenter shown passes the
        // Md5Utils hash or the SMS code.
        AccountDb.saveAccount(uid, userName, password, token, loginType, phone);
    }

    @Override
    public void checkRealNameAuth(String uid, Observer<ResultContent<ResultCheckRealNameAuthBody2>> observer) {
        // Uses the second real-name status call, whose ResultCheckRealNameAuthBody2 body carries
        // the switch, auth and birthday fields the presenter reads.
        RetrofitUtils.getInstance().checkRealNameAuthStatus2(RequestBuilder.getInstance().
                buildCheckRealNameRequest(uid), observer);
    }
}
