/*
 * Backs visitor registration with network calls through RetrofitUtils and RequestBuilder, and
 * saves accounts through AccountDb. Each method only forwards its arguments, and results arrive on
 * the caller's observer.
 */
package com.belvenor.jqgamesdk.login.visitor;

import com.belvenor.jqgamesdk.bean.result.ResultCheckRealNameAuthBody2;
import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.bean.result.ResultRegisterBody;
import com.belvenor.jqgamesdk.db.AccountDb;
import com.belvenor.jqgamesdk.utils.RequestBuilder;
import com.belvenor.jqgamesdk.utils.RetrofitUtils;
import com.belvenor.jqgamesdk.utils.AppUtils;

import io.reactivex.Observer;

public class VisitorRegisterRepository
        implements VisitorRegisterContract.VisitorRegisterDataSource {

    @Override
    public void register(Observer<ResultContent<ResultRegisterBody>> observer) {
        // The register request carries three empty fields and the visitor register type; the
        // account name and password come back in the response body.
        RetrofitUtils.getInstance().register(RequestBuilder.getInstance()
                        .buildRegisterRequest("", "", AppUtils.getString(AppUtils.getResourceId("register_type_visitor","string")), ""),
                observer);
    }

    @Override
    public void saveAccount(String uid, String account, String pwd, String token, String loginType, String phone) {

        AccountDb.saveAccount(uid, account, pwd, token, loginType, phone);
    }

    @Override
    public void checkRealNameAuthStatus(String uid, Observer<ResultContent<ResultCheckRealNameAuthBody2>> observer) {

        RetrofitUtils.getInstance().checkRealNameAuthStatus2(RequestBuilder.getInstance().buildCheckRealNameRequest(uid), observer);
    }
}
