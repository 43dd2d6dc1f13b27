/*
 * Turns the presenter's code and bind requests into network calls. Each method builds a request
 * through RequestBuilder and hands it, with the presenter's observer, to the matching
 * RetrofitUtils call, so results reach the presenter only through that observer.
 */
package com.belvenor.jqgamesdk.ball.gift.receive;

import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.utils.AppUtils;
import com.belvenor.jqgamesdk.utils.RequestBuilder;
import com.belvenor.jqgamesdk.utils.RetrofitUtils;

import io.reactivex.Observer;

import org.json.JSONObject;

public class ReceiveModelImpl implements ReceiveContract.ReceiveModel {

    @Override
    public void sendVerificationCode(String phone, Observer<ResultContent<JSONObject>> obs) {
        // The phone goes into the request together with the text of the string resource
        // verification_code_bind_phone.
        RetrofitUtils.getInstance().getVerificationCode(RequestBuilder.getInstance().buildVerificationCodeRequest(phone, AppUtils.getString(AppUtils.getResourceId("verification_code_bind_phone", "string"))), obs);
    }

    @Override
    public void bindPhone(String userName, String phone, String code, Observer<ResultContent<JSONObject>> obs) {
        RetrofitUtils.getInstance().bindPhone(RequestBuilder.getInstance().buildBindPhoneRequest(userName, phone, code), obs);
    }
}
