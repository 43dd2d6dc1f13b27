/*
 * Checks a phone number with the server: RequestBuilder builds the request from the number, and
 * RetrofitUtils sends it and delivers the reply to the caller's observer.
 */
package com.belvenor.jqgamesdk.login.phone;

import com.belvenor.jqgamesdk.bean.result.ResultCheckUserPhoneBody;
import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.utils.RequestBuilder;
import com.belvenor.jqgamesdk.utils.RetrofitUtils;

import io.reactivex.Observer;

/**
 * 手机号检查model
 */
public class PhoneCheckModelImpl implements PhoneLoginContract.PhoneCheckModel {

    @Override
    public void checkUserPhone(String phone, Observer<ResultContent<ResultCheckUserPhoneBody>> observer) {
        RetrofitUtils.getInstance().checkUserPhone(RequestBuilder.getInstance().buildCheckUserPhoneRequest(phone), observer);
    }
}
