/*
 * Implements the JQ account model by delegating to shared helpers. RequestBuilder builds each
 * request body. RetrofitUtils sends it and delivers the response to the caller's Observer.
 * AccountDb stores accounts locally. The registration and login type values come from string
 * resources, so each request is tagged as a JQ account.
 */
package com.belvenor.jqgamesdk.login.jqaccount;

import com.belvenor.jqgamesdk.bean.result.ResultCheckRealNameAuthBody2;
import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.bean.result.ResultLoginBody;
import com.belvenor.jqgamesdk.bean.result.ResultRegisterBody;
import com.belvenor.jqgamesdk.db.AccountDb;
import com.belvenor.jqgamesdk.utils.AppUtils;
import com.belvenor.jqgamesdk.utils.RequestBuilder;
import com.belvenor.jqgamesdk.utils.RetrofitUtils;

import io.reactivex.Observer;

/**
 * JQ账号登录的Model层实现
 */
public class JqAccountModelImpl implements JqAccountContract.JqAccountModel {
    @Override
    public void register(String account, String pwd, Observer<ResultContent<ResultRegisterBody>> observer) {
        // The register type comes from the register_type_jq_accunt string resource. The fourth
        // argument is passed as an empty string.
        RetrofitUtils.getInstance().register(RequestBuilder.getInstance()
                .buildRegisterRequest(account, pwd,
                        AppUtils.getString(AppUtils.getResourceId("register_type_jq_accunt", "string")),
                        ""), observer);
    }

    @Override
    public void login(String account, String pwd, Observer<ResultContent<ResultLoginBody>> observer) {
        // The login type is read from the login_type_jq_account resource on each call.
        RetrofitUtils.getInstance().login(RequestBuilder.getInstance()
                .buildLoginRequest(account, pwd,
                        AppUtils.getString(AppUtils.getResourceId("login_type_jq_account", "string"))), observer);
    }

    @Override
    public void saveAccount(String uid, String account, String pwd, String token, String loginType, String phone) {
        // Forwards all six values unchanged to AccountDb in the same order.
        AccountDb.saveAccount(uid, account, pwd, token, loginType, phone);
    }

    @Override
    public void checkRealNameAuth(String uid, Observer<ResultContent<ResultCheckRealNameAuthBody2>> observer) {
        // Asks for the real-name status of the given uid. The result goes to the caller's
        // observer.
        RetrofitUtils.getInstance().checkRealNameAuthStatus2(RequestBuilder.getInstance()
                .buildCheckRealNameRequest(uid), observer);
    }
}
