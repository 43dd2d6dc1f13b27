/*
 * Defines the first login screen's roles. The model fetches the known user-name list and checks
 * whether a phone number is registered. The presenter handles the phone, visitor and account entry
 * routes, and the view opens the next screen for each outcome and shows toasts and a progress bar.
 */
package com.belvenor.jqgamesdk.login.first;

import com.belvenor.jqgamesdk.base.BasePresenter;
import com.belvenor.jqgamesdk.base.BaseView;
import com.belvenor.jqgamesdk.bean.result.ResultCheckUserPhoneBody;
import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.bean.result.ResultGetNameList;

import io.reactivex.Observer;

public interface FirstLoginContract {

    interface FirstLoginModel {

        void getNameList(Observer<ResultContent<ResultGetNameList>> observer);

        void checkUserPhone(String phone, Observer<ResultContent<ResultCheckUserPhoneBody>> observer);
    }

    interface FirstLoginPresenter extends BasePresenter {

        void onPhoneSubmit(String phone);

        void onVisitorLogin();

        void onJqAccountLogin();

    }

    interface FirstLoginView extends BaseView<FirstLoginPresenter> {

        void showVisitorRegister();

        /**
         * True opens the account screen as a login form, false as a registration form.
         */
        void showJqAccountRegisterOrLogin(boolean isLoginView);

        void showToast(String msg);

        void showPhoneRegister(String phone);

        void showProgress();

        void showPhoneLoginAgain(String phone);
    }
}
