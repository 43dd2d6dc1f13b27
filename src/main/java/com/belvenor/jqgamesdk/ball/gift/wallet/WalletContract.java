/*
 * Declares the wallet page's presenter, model and view roles. The view passes a uid and amount to
 * the presenter, the model sends them with an observer, and the presenter answers through the view
 * methods declared here.
 */
package com.belvenor.jqgamesdk.ball.gift.wallet;

import com.belvenor.jqgamesdk.base.BasePresenter;
import com.belvenor.jqgamesdk.base.BaseView;
import com.belvenor.jqgamesdk.bean.result.ResultContent;

import io.reactivex.Observer;

import org.json.JSONObject;

public interface WalletContract {

    interface WalletPresenter extends BasePresenter {

        void withdraw(String uid, String amount);

    }

    interface WalletModel {

        void withdraw(String uid, String amount, Observer<ResultContent<JSONObject>> obs);
    }

    interface WalletView extends BaseView<WalletPresenter> {

        void openReceiveMethod();

        void showToast(String s);

        void onWithdrawSuccess();
    }

}
