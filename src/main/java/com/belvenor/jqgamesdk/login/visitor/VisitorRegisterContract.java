/*
 * Declares the three roles of visitor registration. The presenter starts registration and the
 * real-name check, the data source calls the server and stores the account, and the view shows the
 * credentials and follows the results.
 */
package com.belvenor.jqgamesdk.login.visitor;

import com.belvenor.jqgamesdk.base.BasePresenter;
import com.belvenor.jqgamesdk.base.BaseView;
import com.belvenor.jqgamesdk.bean.result.ResultCheckRealNameAuthBody2;
import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.bean.result.ResultRegisterBody;

import io.reactivex.Observer;

public interface VisitorRegisterContract {
    /*负责与UI交互*/
    interface VisitorRegisterPresenterContract extends BasePresenter {

        void register();

        void checkRealNameAuth(String uid);
    }
    /*负责与数据交互*/
    interface VisitorRegisterDataSource {
        void register(Observer<ResultContent<ResultRegisterBody>> observer);

        void checkRealNameAuthStatus(String uid, Observer<ResultContent<ResultCheckRealNameAuthBody2>> observer);

        /**
         * Takes the six account fields in this order; the presenter passes an empty phone for
         * visitor accounts.
         */
        void saveAccount(String uid, String account, String pwd, String token, String loginType, String phone);
    }
    /*负责UI和用户交互，以及展示数据*/
    interface VisitorRegisterView extends BaseView<VisitorRegisterContract.VisitorRegisterPresenterContract> {

        void showAccount(String account);

        void showPassword(String password);

        void onRegisterSuccess(ResultRegisterBody resultBody);

        void openRealNameAuth();

        void showToast(String msg);

        void finishActivity();

    }
}
