/*
 * Network layer for the first login screen. Each method has RequestBuilder build the request body
 * (the phone check includes the number) and has RetrofitUtils run the call, which reports the
 * result or error to the given observer.
 */
package com.belvenor.jqgamesdk.login.first;

import com.belvenor.jqgamesdk.bean.result.ResultCheckUserPhoneBody;
import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.bean.result.ResultGetNameList;
import com.belvenor.jqgamesdk.utils.RequestBuilder;
import com.belvenor.jqgamesdk.utils.RetrofitUtils;

import io.reactivex.Observer;

public class FirstLoginModelImpl implements FirstLoginContract.FirstLoginModel {

    @Override
    public void getNameList(Observer<ResultContent<ResultGetNameList>> observer) {

        RetrofitUtils.getInstance().getNameList(RequestBuilder.getInstance().buildNameListRequest(), observer);

    }

    @Override
    public void checkUserPhone(String phone, Observer<ResultContent<ResultCheckUserPhoneBody>> observer) {

        RetrofitUtils.getInstance().checkUserPhone(RequestBuilder.getInstance().buildCheckUserPhoneRequest(phone),
                observer);

    }
}
