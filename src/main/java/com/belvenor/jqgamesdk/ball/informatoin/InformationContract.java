package com.belvenor.jqgamesdk.ball.informatoin;

import com.belvenor.jqgamesdk.base.BaseView;
import com.belvenor.jqgamesdk.bean.result.ResultCheckRealNameAuthBody;
import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.bean.result.ResultGetPlatformBalanceBody;

import io.reactivex.Observer;

import org.json.JSONObject;

/**
 * MVP contract for the account information screen: balance, phone binding and rebinding by SMS,
 * password change, and real-name authentication.
 */
public interface InformationContract {

    interface InformationModel {
        void checkRealNameAuth(String uid, Observer<ResultContent<ResultCheckRealNameAuthBody>> observer);

        void getPlatformBalance2(String uid, Observer<ResultContent<ResultGetPlatformBalanceBody>> observer);

        /**
         * Checks an SMS code against a serial id. The parameter name differs from the view's use,
         * so go by the implementation.
         */
        void checkSmsCode(String smsSerialId, Observer<ResultContent<JSONObject>> observer);

        void modifyBindPhone2(String phoneNumber, Observer<ResultContent<JSONObject>> observer);

        void bindPhone3(String uid, String phoneNumber, String verificationCode, Observer<ResultContent<JSONObject>> observer);

        void checkBindStatus(String realName, String idNumber, Observer<ResultContent<JSONObject>> observer);

        /**
         * sceneId picks the SMS purpose on the server side. phoneNumber is the target number.
         */
        void sendSmsCode(String sceneId, String phoneNumber, Observer<ResultContent<JSONObject>> observer);

        /**
         * Stores role id and name locally. The view reads them back from SdkConfig.
         */
        void saveUserInfo(String roleId, String roleName);

        void changePassword(String oldPassword, String newPassword, String uid, Observer<ResultContent<JSONObject>> observer);

        void submitRealName(String idcard, String name, String uid, Observer<ResultContent<JSONObject>> observer);
    }

    interface InformationPresenter {

        void release();

        void loadPlatformBalance(String uid);

        /**
         * The boolean selects verification of the current number (true) versus sending to a new
         * number during rebinding (false), as the fragment calls it.
         */
        void sendVerifyCode(String phone, boolean forCurrentPhone);

        /**
         * Receives the code typed into the verify-phone field.
         */
        void checkSmsCode(String smsCode);

        void submitModifyBind(String uid);

        /**
         * Phone and code are read from the view through getBindPhone and getVerifyCode, not passed
         * in.
         */
        void bindPhone(String userName);

        void sendNewBindCode();

        void realNameAuth(String name, String identityNumber);

        void changePassword(String uid, String oldPassword, String newPassword);

        void checkRealNameAuth(String uid);
    }

    /**
     * Views also serve input back to the presenter (getBindPhone, getVerifyCode), so the presenter
     * depends on the view's current field contents.
     */
    interface InformationView extends BaseView<InformationPresenter> {

        void startVerifyCountDown();

        void showRealNameStatus(ResultCheckRealNameAuthBody body);

        void showModifyBindView();

        void showMessage(String msg);

        void showBalance(String platformBalance, String presentBalance);

        String getBindPhone();

        void startBindCountDown();

        void showBoundState();

        String getVerifyCode();

        void showMainLayout();

        void backToMain();
    }
}
