/*
 * Defines the three roles of the phone re-login screen: the model sends network requests and
 * stores accounts, the view exposes the entered text and the panel switches, and the presenter
 * sits between them. Network results come back through RxJava Observers passed into the model, so
 * the presenter decides what each response code means. The view keeps the presenter given to it
 * through setPresenter.
 */
package com.belvenor.jqgamesdk.login.phone.again;

import com.belvenor.jqgamesdk.base.BasePresenter;
import com.belvenor.jqgamesdk.base.BaseView;
import com.belvenor.jqgamesdk.bean.result.ResultCheckRealNameAuthBody2;
import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.bean.result.ResultLoginBody;

import io.reactivex.Observer;

import org.json.JSONObject;

public interface PhoneLoginAgainContract {

    interface PhoneLoginAgainModel {

        void getVerificationCode(String phoneNum, Observer<ResultContent<JSONObject>> observer);

        /**
         * pwdOrVerificationCode carries either the password or the SMS code, and loginType tells
         * the request which one it is; the presenter picks both from the same mode flag.
         */
        void login(String phoneNum, String pwdOrVerificationCode, String loginType, Observer<ResultContent<ResultLoginBody>> observer);

        /**
         * The password argument is stored exactly as given, so the caller decides whether it is
         * hashed.
         */
        void saveLoginInfo(String uid, String userName, String password, String token, String loginType, String phone);

        void checkRealNameAuth(String uid, Observer<ResultContent<ResultCheckRealNameAuthBody2>> observer);
    }

    interface PhoneLoginAgainView extends BaseView<PhoneLoginAgainPresenter> {

        void showToast(String msg);

        String getPwd();

        String getVerifyCode();

        void closeActivity();

        void showPwdLogin();

        void showVerificationLogin();

        void startCountDown();

        void showLoggingIn();

        void dismissLoggingIn();

        void toRealNameAuth();

    }

    interface PhoneLoginAgainPresenter extends BasePresenter {

        void onBackPressed();

        void onVerificationLoginClicked();

        void getVerificationCode(String phoneNum);

        void onLoginClicked(boolean isPwdLogin);

        void login(String phoneNum, boolean isPwdLogin);
    }

}
