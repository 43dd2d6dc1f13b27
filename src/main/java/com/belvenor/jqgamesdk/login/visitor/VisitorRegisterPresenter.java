/*
 * Carries out visitor registration and the real-name check that follows it. register asks the
 * repository for a new visitor account. On success, handleRegisterBody reports the registration to
 * the trackers, stores the token in SdkConfig, shows the credentials, saves the account locally
 * and tells the view. The view later calls checkRealNameAuth, which sets the SdkConfig real-name
 * and age flags and either opens real-name verification or closes the activity.
 */
package com.belvenor.jqgamesdk.login.visitor;

import android.util.Log;

import com.google.gson.Gson;
import com.belvenor.jqgamesdk.bean.result.ResultCheckRealNameAuthBody2;
import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.bean.result.ResultRegisterBody;
import com.belvenor.jqgamesdk.common.JqGameHandler;
import com.belvenor.jqgamesdk.config.SdkConfig;
import com.belvenor.jqgamesdk.utils.ByteDanceTracker;
import com.belvenor.jqgamesdk.utils.GdtTracker;
import com.belvenor.jqgamesdk.utils.ToastUtils;
import com.belvenor.jqgamesdk.utils.TurboAgentHelper;
import com.belvenor.jqgamesdk.utils.AppUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class VisitorRegisterPresenter implements VisitorRegisterContract.VisitorRegisterPresenterContract {

    private VisitorRegisterContract.VisitorRegisterView view;
    private VisitorRegisterContract.VisitorRegisterDataSource repository;

    public VisitorRegisterPresenter(VisitorRegisterContract.VisitorRegisterView view, VisitorRegisterContract.VisitorRegisterDataSource repository) {
        this.view = view;
        this.repository = repository;

        // Registers itself with the view, so the view can call register once its activity is
        // created.
        view.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void register() {

        repository.register(new Observer<ResultContent<ResultRegisterBody>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResultContent<ResultRegisterBody> resultContent) {

                handleRegisterResult(resultContent);
            }

                private void handleRegisterResult(ResultContent<ResultRegisterBody> resultContent) {

                // Only 00000 continues the flow. Other codes show a toast and leave the user on
                // the screen, with no countdown and no login callback.
                switch(resultContent.getHead().getResponseCode()) {
                    case "00000":
                        ResultRegisterBody body = resultContent.getBody();
                        handleRegisterBody(body);
                        break;
                    case "30022":
                        view.showToast(AppUtils.getString(AppUtils.getResourceId("register_exception","string")));
                        break;
                    case "30010":
                        view.showToast(AppUtils.getString(AppUtils.getResourceId("request_params_error","string")));
                        break;
                    case "30005":
                        view.showToast(AppUtils.getString(AppUtils.getResourceId("account_exist","string")));
                        break;
                    default:
                        view.showToast(AppUtils.getString(AppUtils.getResourceId("register_fail","string")));
                        break;
                }
            }

            @Override
            public void onError(Throwable e) {

                // A failed request fails the game's login through the callback, with the same
                // message that is shown in the toast.
                ToastUtils.showShortToast(AppUtils.getString(AppUtils.getResourceId("login_fail","string")));
                JqGameHandler.loginCallBack.onFail(AppUtils.getString(AppUtils.getResourceId("login_fail", "string")));
            }

            @Override
            public void onComplete() {

            }
        });

    }

    private void handleRegisterBody(ResultRegisterBody body) {

        // All three trackers record the registration before any screen update.
        GdtTracker.logRegister();
        ByteDanceTracker.reportRegister(AppUtils.getString(AppUtils.getResourceId("byte_dance_type_visitor","string")));
        TurboAgentHelper.reportRegister();

        SdkConfig.token = body.getToken();
        String account = body.getUserName();
        String pwd = body.getPwd();
        view.showAccount(account);
        view.showPassword(pwd);

        // The visitor account is saved with the visitor login type and an empty phone number.
        repository.saveAccount(body.getUid(), account, pwd, body.getToken(), AppUtils.getString(AppUtils.getResourceId("login_type_visitor","string")), "");

        // Called last, after the credentials are on screen, since the view's success handling
        // saves a screenshot of its layout.
        view.onRegisterSuccess(body);
    }

    @Override
    public void checkRealNameAuth(String uid) {

        // Unlike the account-select flow, every ending except the unverified case closes the
        // activity directly; no phone-binding step follows.
        repository.checkRealNameAuthStatus(uid, new Observer<ResultContent<ResultCheckRealNameAuthBody2>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResultContent<ResultCheckRealNameAuthBody2> resultContent) {

                handleRealNameResult(resultContent);
            }

                private void handleRealNameResult(ResultContent<ResultCheckRealNameAuthBody2> resultContent) {
                    Log.i("****", "checkAuthentication6: "+new Gson().toJson(resultContent));
                    if ("00000".equals(resultContent.getHead().getResponseCode())) {

                        ResultCheckRealNameAuthBody2 body = resultContent.getBody();

                        // Switch "0" means real-name checks are off, so the activity closes
                        // without touching the verified or adult flags.
                        if (body.getRealNameSwitch().equals("0")) {
                            SdkConfig.isRealNameRequired = false;
                            view.finishActivity();
                        } else {
                            //开启状态
                            SdkConfig.isRealNameRequired = true;
                            if (body.getIsAuth().equals("0")) {
                                //未实名认证
                                SdkConfig.isRealNameVerified = false;

                                view.openRealNameAuth();

                            } else {
                                //已认证
                                SdkConfig.isRealNameVerified = true;

                                // For a minor, the activity is closed, isAdult is cleared and the
                                // game-time report is scheduled. For an adult, only the flag is
                                // set before closing.
                                if (!AppUtils.isAdult(body.getBirthday())) {
                                    //未成年人
                                    view.finishActivity();
                                    SdkConfig.isAdult = false;
                                    JqGameHandler.scheduleGameTimeReport();
                                } else {
                                    //成年人
                                    SdkConfig.isAdult = true;
                                    view.finishActivity();
                                }
                            }
                        }
                    } else {
                        //接口异常，默认成年
                        view.finishActivity();
                    }
                }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // A failed request still lets the user in: the error is printed and the activity
                // closes.
                view.finishActivity();
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
