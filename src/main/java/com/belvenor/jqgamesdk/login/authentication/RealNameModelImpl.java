/*
 * Sends a real-name verification request: RequestBuilder builds the request body from the name and
 * ID number, and RetrofitUtils performs the call, delivering the response or error to the caller's
 * observer.
 */
package com.belvenor.jqgamesdk.login.authentication;

import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.utils.RequestBuilder;
import com.belvenor.jqgamesdk.utils.RetrofitUtils;

import io.reactivex.Observer;

import org.json.JSONObject;

public class RealNameModelImpl implements RealNameContract.RealNameModel {

    @Override
    public void requestRealName(String realName, String identityNumber, Observer<ResultContent<JSONObject>> observer) {

        RetrofitUtils.getInstance().realNameAuthentication(RequestBuilder.getInstance()
                .buildRealNameRequest(realName, identityNumber), observer);

    }
}
