/*
 * Checks the number typed on the phone screen and chooses the next step. It first rejects an empty
 * or badly formatted number with a toast. It then asks the model whether the number is known, and
 * a success reply opens either the login-again screen or registration. Other codes and errors only
 * show a message, so the user stays on the screen.
 */
package com.belvenor.jqgamesdk.login.phone;

import android.text.TextUtils;

import com.belvenor.jqgamesdk.bean.result.ResultCheckUserPhoneBody;
import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.utils.AppUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class PhoneLoginPresenter implements PhoneLoginContract.PhonePresenter {

    private PhoneLoginContract.PhoneCheckModel model;
    private PhoneLoginContract.PhoneView view;

    public PhoneLoginPresenter(PhoneLoginContract.PhoneView phoneView, PhoneLoginContract.PhoneCheckModel phoneCheckModel) {
        this.model = phoneCheckModel;
        this.view = phoneView;
        phoneView.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void checkPhone() {
        // Declared final so the observer can pass this same number on to the next screen.
        final String phone = view.getPhone();
        // 不能为空
        if (TextUtils.isEmpty(phone)) {
            view.showToast(AppUtils.getString(AppUtils.getResourceId("phone_number_can_not_be_empty", "string")));
            return;
        }

        if (!AppUtils.isPhoneNumber(phone)) {
            view.showToast(AppUtils.getString(AppUtils.getResourceId("please_enter_the_correct_phone_number", "string")));
            return;
        }

        model.checkUserPhone(phone, new Observer<ResultContent<ResultCheckUserPhoneBody>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResultContent<ResultCheckUserPhoneBody> result) {
                switch (result.getHead().getResponseCode()) {
                    case "00000":
                        String trueValue = AppUtils.getString(AppUtils.getResourceId("value_true", "string"));
                        // The status is compared with the value_true string resource: a match
                        // opens the login-again screen. Any other status, including null, opens
                        // registration.
                        if (trueValue.equals(result.getBody().getStatus())) {
                            view.showLoginAgain(phone);
                        } else {
                            view.showRegister(phone);
                        }
                        break;
                    case "30010":
                        view.showToast(AppUtils.getString(AppUtils.getResourceId("request_params_error", "string")));
                        break;
                    default:
                        view.showToast(AppUtils.getString(AppUtils.getResourceId("background_service_exception", "string")));
                        break;
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed request only shows a network-error toast. No screen change is made, so
                // the user can tap next again.
                view.showToast(AppUtils.getString(AppUtils.getResourceId("network_error_tips", "string")));
            }

            @Override
            public void onComplete() {

            }
        });
    }


}
