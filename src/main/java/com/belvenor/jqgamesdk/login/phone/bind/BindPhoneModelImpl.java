/*
 * Sends the two phone-binding requests through the shared RetrofitUtils client. RequestBuilder
 * builds each body, and results go straight to the caller's observer.
 */
package com.belvenor.jqgamesdk.login.phone.bind;

import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.utils.AppUtils;
import com.belvenor.jqgamesdk.utils.RequestBuilder;
import com.belvenor.jqgamesdk.utils.RetrofitUtils;

import io.reactivex.Observer;

import org.json.JSONObject;

public class BindPhoneModelImpl implements BindPhoneContract.BindPhoneModel {
    @Override
    public void requestVerificationCode(String phone, Observer<ResultContent<JSONObject>> rxObserver) {
        // The phone number is used as given, already checked by the presenter; the request also
        // carries the text of the string resource verification_code_bind_phone.
        RetrofitUtils.getInstance().getVerificationCode(
                RequestBuilder.getInstance().buildVerificationCodeRequest(phone,
                        AppUtils.getString(AppUtils.getResourceId("verification_code_bind_phone", "string"))),
                rxObserver);
    }

    @Override
    public void bindPhone(String account, String phone, String code, Observer<ResultContent<JSONObject>> rxObserver) {
        // Account, phone and code go into one request body unchanged; the observer receives the
        // reply or the error.
        RetrofitUtils.getInstance().bindPhone(
                RequestBuilder.getInstance().buildBindPhoneRequest(account, phone, code),
                rxObserver);
    }
}
