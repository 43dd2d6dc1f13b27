/*
 * Defines the MVP contract for the account panel. Every model method delivers its server reply
 * asynchronously to an Observer, except saveUserInfo, which takes none. The fragment triggers the
 * presenter methods from clicks. The presenter drives the view callbacks to switch sub-layouts,
 * start SMS countdowns, read inputs and show toasts.
 */
package com.belvenor.jqgamesdk.ball.informatoin;

import com.belvenor.jqgamesdk.base.BaseView;
import com.belvenor.jqgamesdk.bean.result.ResultCheckRealNameAuthBody;
import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.bean.result.ResultGetPlatformBalanceBody;

import io.reactivex.Observer;

import org.json.JSONObject;

public interface InformationContract {

    interface InformationModel {
        void checkRealNameAuth(String uid, Observer<ResultContent<ResultCheckRealNameAuthBody>> observer);

        void getPlatformBalance(String uid, Observer<ResultContent<ResultGetPlatformBalanceBody>> observer);

        /**
         * Sends an SMS code to the phone for changing the bound number.
         */
        void sendModifyBindCode(String phone, Observer<ResultContent<JSONObject>> observer);

        void sendBindCode(String phoneNumber, Observer<ResultContent<JSONObject>> observer);

        void bindPhone(String uid, String phoneNumber, String verificationCode, Observer<ResultContent<JSONObject>> observer);

        void submitRealName(String realName, String idNumber, Observer<ResultContent<JSONObject>> observer);

        /**
         * Checks the code sent to the bound phone, before the binding is changed.
         */
        void verifyPhone(String phone, String verifyCode, Observer<ResultContent<JSONObject>> observer);

        /**
         * Stores the new phone in the saved account of this uid.
         */
        void saveUserInfo(String uid, String phone);

        void changePassword(String uid, String oldPassword, String newPassword, Observer<ResultContent<JSONObject>> observer);

        void modifyBindPhone(String uid, String phone, String verifyCode, Observer<ResultContent<JSONObject>> observer);
    }

    interface InformationPresenter {

        void release();

        void loadPlatformBalance(String uid);

        /**
         * The fragment passes true with SdkConfig.phone from the verify screen, and false with the
         * newly typed number in modify mode.
         */
        void sendVerifyCode(String phone, boolean forCurrentPhone);

        void checkSmsCode(String smsCode);

        void submitModifyBind(String uid);

        /**
         * Takes only the user name. The phone and code come from the view's getBindPhone and
         * getVerifyCode.
         */
        void bindPhone(String userName);

        /**
         * Takes no arguments. The target number is read through the view's getBindPhone.
         */
        void sendNewBindCode();

        void realNameAuth(String name, String identityNumber);

        void changePassword(String uid, String oldPassword, String newPassword);

        void checkRealNameAuth(String uid);
    }

    interface InformationView extends BaseView<InformationPresenter> {

        /**
         * Runs the timer on the verify layout's get-code label. startBindCountDown does the same
         * on the bind layout.
         */
        void startVerifyCountDown();

        void showRealNameStatus(ResultCheckRealNameAuthBody body);

        void showModifyBindView();

        void showMessage(String msg);

        void showBalance(String platformBalance, String presentBalance);

        /**
         * Both getters return the trimmed text of the bind layout's inputs.
         */
        String getBindPhone();

        void startBindCountDown();

        void showBoundState();

        String getVerifyCode();

        /**
         * In the fragment, showMainLayout and backToMain have the same effect.
         */
        void showMainLayout();

        void backToMain();
    }
}
