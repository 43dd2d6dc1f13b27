/*
 * Declares the contract for signing in with a phone number and SMS code. The view shows a
 * countdown, a logging-in dialog and toasts. The presenter requests codes, logs in and routes to
 * real-name authentication. The model wraps the network calls and local account storage, with
 * network results arriving through RxJava observers.
 */
package com.belvenor.jqgamesdk.login.phone.register;

import com.belvenor.jqgamesdk.base.BasePresenter;
import com.belvenor.jqgamesdk.base.BaseView;
import com.belvenor.jqgamesdk.bean.result.ResultCheckRealNameAuthBody2;
import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.bean.result.ResultLoginBody;

import io.reactivex.Observer;

import org.json.JSONObject;

public interface PhoneRegisterContract {
    /**
     * Presenter
     */
    interface PhoneRegisterPresenterApi extends BasePresenter {
        void submitVerificationCode(String code);

        void getVerificationCode(String phoneNum);

        void login(String phoneNum, String code);
    }
        /**
         * M层
         */
    interface PhoneRegisterModel {
        void getVerificationCode(String phoneNum, Observer<ResultContent<JSONObject>> observer);

        void login(String phoneNum, String code, Observer<ResultContent<ResultLoginBody>> observer);

        /**
         * Stores the signed-in account locally; the shown repository passes all six values
         * straight to the account database.
         */
        void saveLoginInfo(String uid, String userName, String password, String token, String loginType, String phone);

        void checkRealNameAuthStatus(String user_id, Observer<ResultContent<ResultCheckRealNameAuthBody2>> observer);
    }

    interface PhoneRegisterView extends BaseView<PhoneRegisterPresenterApi> {
        /*
        重新加载验证码获取动画
         */
        void startCountDown();

        void showToast(String content);

        void showLoggingIn();

        void hideLoggingIn();

        void startRealNameAuth();

        void finishActivity();
    }

}
