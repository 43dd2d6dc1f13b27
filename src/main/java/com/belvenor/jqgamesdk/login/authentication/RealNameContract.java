/*
 * Defines the three roles of real-name verification. The model sends the name and ID number to the
 * server, the presenter validates the input and calls the model, and the view shows messages and
 * reacts to success.
 */
package com.belvenor.jqgamesdk.login.authentication;

import com.belvenor.jqgamesdk.base.BasePresenter;
import com.belvenor.jqgamesdk.base.BaseView;
import com.belvenor.jqgamesdk.bean.result.ResultContent;

import io.reactivex.Observer;

import org.json.JSONObject;

public interface RealNameContract {

    interface RealNameModel {
        void requestRealName(String realName, String identityNumber, Observer<ResultContent<JSONObject>> observer);
    }

    interface RealNamePresenter extends BasePresenter {
        void authenticate(String realName, String identityNumber);
    }

    interface RealNameView extends BaseView<RealNamePresenter> {
        void showMessage(String msg);

        void onAuthSuccess();
    }
}
