/*
 * Declares the three roles of the login screen: the view that LoginActivity implements, the
 * presenter that picks a screen and runs auto-login, and the data source. The data source covers
 * the saved-account store and the login network calls.
 */
package com.belvenor.jqgamesdk.login;

import com.belvenor.jqgamesdk.base.BasePresenter;
import com.belvenor.jqgamesdk.base.BaseView;
import com.belvenor.jqgamesdk.bean.AccountInfo;
import com.belvenor.jqgamesdk.bean.result.ResultCheckRealNameAuthBody2;
import com.belvenor.jqgamesdk.bean.result.ResultCheckTokenBody;
import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.bean.result.ResultLoginBody;

import io.reactivex.Observer;

public interface LoginContract {

    interface LoginView extends BaseView<LoginPresenter> {

        void showLoggingIn();

        void hideLoggingIn();

        void showFirstLogin();

        void showPhoneLogin(AccountInfo accountInfo);

        void showJqAccountLogin(AccountInfo accountInfo);

        void showRealNameAuth(AccountInfo accountInfo);

        void showSwitchAccount(AccountInfo accountInfo);

        void showBindPhone(AccountInfo accountInfo);

        void showToast(String toast);

        /**
         * 关闭Loginview
         */
        void finishView();
    }

    /**
     * start comes from BasePresenter. LoginActivity calls start, showLastAccount or neither,
     * depending on its launch type, and calls autoLogin from its delayed runnable.
     */
    interface LoginPresenter extends BasePresenter {
        void autoLogin();

        void showLastAccount();
    }

    interface LoginDataSource {
        boolean isAccountEmpty();

        AccountInfo getLastAccount();

        /**
         * 用于保存Uid，Token等登陆所需信息
         */
        void saveAccount(AccountInfo accountInfo);

        /**
         * The three network methods return nothing; each result or failure reaches the given
         * Observer.
         */
        void checkRealNameAuth(String uid, Observer<ResultContent<ResultCheckRealNameAuthBody2>> observer);

        void checkToken(String uid, Observer<ResultContent<ResultCheckTokenBody>> observer);

        void login(String account, String password, String loginType, Observer<ResultContent<ResultLoginBody>> observer);
    }
}
