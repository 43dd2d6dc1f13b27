/*
 * Decides where the first login screen goes next. A submitted phone number is checked locally,
 * then sent to the server, and the reply picks either the returning-user login screen or phone
 * registration. The account route reads the user-name list cached in SdkConfig.userNames, fetching
 * it only while that field is null. It opens the account screen as a login form when names exist
 * and as a registration form otherwise. The visitor route goes straight to visitor registration.
 */
package com.belvenor.jqgamesdk.login.first;

import android.text.TextUtils;

import com.belvenor.jqgamesdk.bean.result.ResultCheckUserPhoneBody;
import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.bean.result.ResultGetNameList;
import com.belvenor.jqgamesdk.config.SdkConfig;
import com.belvenor.jqgamesdk.utils.AppUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class FirstLoginPresenterImpl implements FirstLoginContract.FirstLoginPresenter {

    private FirstLoginContract.FirstLoginView view;
    private FirstLoginContract.FirstLoginModel model;

    public FirstLoginPresenterImpl(FirstLoginContract.FirstLoginView view,
                                   FirstLoginContract.FirstLoginModel model) {

        this.view = view;
        // Registers itself with the view during construction, so the fragment gets its presenter
        // from here.
        this.view.setPresenter(this);
        this.model = model;
    }

    @Override
    public void start() {

    }

    @Override
    public void onPhoneSubmit(final String phone) {

        // Local checks come first, so an empty or malformed number never reaches the network.
        if (TextUtils.isEmpty(phone)) {
            view.showToast(AppUtils.getString(AppUtils.getResourceId("phone_number_can_not_be_empty", "string")));
            return;
        }

        if (!AppUtils.isPhoneNumber(phone)) {
            view.showToast(AppUtils.getString(AppUtils.getResourceId("please_enter_the_correct_phone_number",
                    "string")));
            return;
        }

        model.checkUserPhone(phone, new Observer<ResultContent<ResultCheckUserPhoneBody>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResultContent<ResultCheckUserPhoneBody> resultCheckUserPhoneBodyResultContent) {
                handleCheckPhone(resultCheckUserPhoneBodyResultContent);
            }

            @Override
            public void onError(Throwable e) {
                // A network failure only shows a toast; the user stays on this screen and can
                // submit again.
                view.showToast(AppUtils.getString(AppUtils.getResourceId("network_error_tips", "string")));
            }

            @Override
            public void onComplete() {
            }

            public void handleCheckPhone(ResultContent<ResultCheckUserPhoneBody> result) {
                // "00000" and "30010" have their own cases; any other code, or a null one, gets the
                // server-error toast.
                switch (String.valueOf(result.getHead().getResponseCode())) {
                    case "00000":
                        String value = AppUtils.getString(AppUtils.getResourceId("value_true", "string"));
                        // The resource string is compared first, so a null status selects
                        // registration. A status equal to the value_true text opens the
                        // login-again screen with the same number; anything else opens phone
                        // registration.
                        if (value.equals(result.getBody().getStatus())) {
                            view.showPhoneLoginAgain(phone);
                        } else {
                            view.showPhoneRegister(phone);
                        }
                        break;
                    case "30010":

                        view.showToast(AppUtils.getString(AppUtils.getResourceId("request_params_error", "string")));
                        break;
                    default:
                        view.showToast(AppUtils.getString(AppUtils.getResourceId("background_service_exception", "string")));
                        break;
                }
            }
        });

    }

    @Override
    public void onVisitorLogin() {

        view.showVisitorRegister();
    }

    @Override
    public void onJqAccountLogin() {

        // The progress bar is shown on both the cached path and the fetch path.
        view.showProgress();

        // Any non-null cache, even an empty list, skips the network; an empty list opens the
        // registration form directly.
        if (SdkConfig.userNames != null) {
            if (SdkConfig.userNames.size() > 0) {
                view.showJqAccountRegisterOrLogin(true);
            } else {
                view.showJqAccountRegisterOrLogin(false);
            }
            return;
        }

        model.getNameList(new Observer<ResultContent<ResultGetNameList>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResultContent<ResultGetNameList> result) {
                handleNameList(result);
            }

            @Override
            public void onError(Throwable e) {

                // A failure to load the list falls back to the registration form instead of
                // showing an error.
                view.showJqAccountRegisterOrLogin(false);
            }

            @Override
            public void onComplete() {

            }

            public void handleNameList(ResultContent<ResultGetNameList> result) {
                // A non-success code leaves the cache untouched, so while it is still null the
                // next tap fetches again.
                if ("00000".equals(result.getHead().getResponseCode())) {

                    // This caches the list. A null list from the server caches nothing and opens the
                    // register view.
                    SdkConfig.userNames = result.getBody().getUserNames();
                    // An empty list from the server is cached, so later taps open the registration
                    // form without fetching again.
                    if (SdkConfig.userNames != null && SdkConfig.userNames.size() > 0) {
                        view.showJqAccountRegisterOrLogin(true);
                    } else {
                        view.showJqAccountRegisterOrLogin(false);
                    }
                } else {
                    view.showJqAccountRegisterOrLogin(false);
                }
            }
        });
    }
}
