/*
 * Defines the three roles of the switch-account screen in a model-view-presenter split. The view
 * renders and navigates, the presenter takes its user actions, and the model does storage and
 * network work. Model network methods return nothing and report through the Observer passed in,
 * and the view exposes dismissLoading, showToast and the goTo navigations as the calls through
 * which outcomes can reach the screen.
 */
package com.belvenor.jqgamesdk.login.second.select;

import com.belvenor.jqgamesdk.base.BasePresenter;
import com.belvenor.jqgamesdk.base.BaseView;
import com.belvenor.jqgamesdk.bean.AccountInfo;
import com.belvenor.jqgamesdk.bean.result.ResultCheckRealNameAuthBody2;
import com.belvenor.jqgamesdk.bean.result.ResultCheckTokenBody;
import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.bean.result.ResultLoginBody;

import io.reactivex.Observer;

import java.util.List;

public interface SwitchAccountContract {

    interface SwitchAccountPresenter extends BasePresenter {

        void loginWithAccount(AccountInfo accountInfo);

        void deleteAccount(String uid);

        void loadAccounts();

    }

    interface SwitchAccountView extends BaseView<SwitchAccountPresenter> {
        void dismissLoading();

        void goToBindPhone(AccountInfo accountInfo);

        void showAccounts(List<AccountInfo> accounts);

        void showToast(String message);

        void finishActivity();

        void goToRealNameAuth(AccountInfo accountInfo);

        void goToPhoneLogin(String phone);

        void goToJqAccountLogin(String jqAccount);
    }

    interface AccountModel {
        List<AccountInfo> loadAccounts();

        void deleteAccount(String uid);

        void saveAccount(AccountInfo accountInfo);

        /**
         * Both checks are keyed only by uid; their results come back on the observer, not as a
         * return value.
         */
        void checkToken(String uid, Observer<ResultContent<ResultCheckTokenBody>> observer);

        void checkRealNameAuth(String uid, Observer<ResultContent<ResultCheckRealNameAuthBody2>> observer);

        void login(String account, String pwd, String loginType, Observer<ResultContent<ResultLoginBody>> observer);
    }
}
