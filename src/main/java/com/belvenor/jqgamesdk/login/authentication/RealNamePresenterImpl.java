/*
 * Validates the entered name and ID number, sends them through the model, and turns the server's
 * reply into view calls. The checks run in order: empty name, empty ID, name format, ID format.
 * The first failure shows its message and nothing is sent. A reply whose head code is "00000"
 * shows the success text and calls onAuthSuccess; any other code, or a network error, shows the
 * generic verification error.
 */
package com.belvenor.jqgamesdk.login.authentication;

import android.text.TextUtils;

import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.utils.AppUtils;
import com.belvenor.jqgamesdk.utils.ValidateUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

public class RealNamePresenterImpl implements RealNameContract.RealNamePresenter {

    private RealNameContract.RealNameView view;

    private RealNameContract.RealNameModel model;

    public RealNamePresenterImpl(RealNameContract.RealNameView view, RealNameContract.RealNameModel model) {
        this.view = view;
        this.model = model;
        // Registers itself with the view, so constructing this object is what connects the
        // fragment to its presenter.
        view.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void authenticate(String realName, String identityNumber) {

        // Emptiness is tested before format so the user gets the more specific "cannot be empty"
        // message.
        if (TextUtils.isEmpty(realName)) {
            view.showMessage(AppUtils.getString(AppUtils.getResourceId("real_name_can_not_null", "string")));
            return;
        }

        if (TextUtils.isEmpty(identityNumber)) {
            view.showMessage(AppUtils.getString(AppUtils.getResourceId("identity_number_can_not_null", "string")));
            return;
        }

        if (!ValidateUtils.isRealName(realName)) {
            view.showMessage(AppUtils.getString(AppUtils.getResourceId("real_name_wrong_format", "string")));
            return;
        }

        if (!ValidateUtils.isIdentityNumber(identityNumber)) {
            view.showMessage(AppUtils.getString(AppUtils.getResourceId("identity_number_wrong_format", "string")));
            return;
        }

        model.requestRealName(realName, identityNumber, new Observer<ResultContent<JSONObject>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResultContent<JSONObject> jsonObjectResultContent) {
                handleResponse(jsonObjectResultContent);
            }

            @Override
            public void onError(Throwable e) {
                view.showMessage(AppUtils.getString(AppUtils.getResourceId("real_name_authentication_error",
                        "string")));
            }

            @Override
            public void onComplete() {

            }

            public void handleResponse(ResultContent<JSONObject> result) {
                // The constant is compared first, so a null response code counts as failure
                // instead of throwing.
                if ("00000".equals(result.getHead().getResponseCode())) {

                    view.showMessage(AppUtils.getString(AppUtils.getResourceId
                            ("real_name_authentication_success", "string")));
                    view.onAuthSuccess();
                } else {

                    view.showMessage(AppUtils.getString(AppUtils.getResourceId
                            ("real_name_authentication_error", "string")));
                }
            }
        });
    }
}
