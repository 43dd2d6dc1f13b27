/*
 * Checks the phone number and verification code read from the view, then asks the model to send a
 * code or to bind the phone. Each flow reads its input from the view at call time. Each anonymous
 * observer maps the response head's code to a string-resource toast, and a code not listed in a
 * switch produces no message. After a successful bind the phone is stored in SdkConfig and the
 * view is told to show the bound state.
 */
package com.belvenor.jqgamesdk.ball.gift.receive;

import android.text.TextUtils;

import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.config.SdkConfig;
import com.belvenor.jqgamesdk.utils.AppUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

public class ReceivePresenterImpl implements ReceiveContract.ReceivePresenter {

    private ReceiveContract.ReceiveModel model;
    private ReceiveContract.ReceiveView view;

    public ReceivePresenterImpl(ReceiveContract.ReceiveView view, ReceiveContract.ReceiveModel model) {
        this.model = model;
        this.view = view;
        // Registering here lets the fragment get its presenter just by constructing this object.
        view.setPresenter(this);
    }

    @Override
    public void start() {

    }

    /**
     * 请求获取验证码的方法
     */
    @Override
    public void requestVerificationCode() {
        final String phone = view.getPhone();
        // A number rejected by AppUtils.isPhoneNumber stops here with a toast, so no countdown
        // starts and no request is sent.
        if (!AppUtils.isPhoneNumber(phone)) {
            view.showToast(AppUtils.getString(AppUtils.getResourceId("please_enter_the_correct_phone_number", "string")));
        } else {
            // The countdown starts before the request is sent and runs whatever the server
            // answers, so an error response still leaves the button disabled until the timer ends.
            view.startCountDown();
            model.sendVerificationCode(phone, new Observer<ResultContent<JSONObject>>() {

                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(ResultContent<JSONObject> jsonObjectResultContent) {
                    handleResponse(jsonObjectResultContent);
                }

                public void handleResponse(ResultContent<JSONObject> result) {
                    // The response head's code picks the toast: "00000" shows
                    // verification_code_sent, and each of the three other listed codes shows its
                    // own string resource.
                    final String code = result.getHead().getResponseCode();
                    switch (code) {
                        case "00000":
                            view.showToast(AppUtils.getString(AppUtils.getResourceId("verification_code_sent", "string")));
                            break;
                        case "30014":
                            view.showToast(AppUtils.getString(AppUtils.getResourceId("verify_type_error", "string")));
                            break;
                        case "30015":
                            view.showToast(AppUtils.getString(AppUtils.getResourceId("verification_code_send_error", "string")));
                            break;
                        case "30016":
                            view.showToast(AppUtils.getString(AppUtils.getResourceId("verification_code_exist", "string")));
                            break;
                    }
                }

                // Network errors tell the user that no code was sent.
                @Override
                public void onError(Throwable e) {
                    view.showToast(AppUtils.getString(AppUtils.getResourceId("verification_code_send_error", "string")));
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    @Override
    public void bindPhone(String userName) {
        final String phone = view.getPhone();
        // The number is checked first, then the code is checked only for emptiness. Its content is
        // judged by the server, which reports failures through response codes such as 30017 and
        // 30018.
        if (AppUtils.isPhoneNumber(phone)) {
            String code = view.getVerificationCode();
            if (TextUtils.isEmpty(code)) {//判断验证码是否为空
                view.showToast(AppUtils.getString(AppUtils.getResourceId("please_enter_verification_code", "string")));
            } else {
                // phone is captured by the observer, so the success branch stores exactly the
                // number that was submitted, even if the text field has changed since.
                model.bindPhone(userName, phone, code, new Observer<ResultContent<JSONObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResultContent<JSONObject> content) {
                        handleResponse(content);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network failure shows bind_phone_fail and leaves the form and
                        // SdkConfig.phone unchanged.
                        view.showToast(AppUtils.getString( AppUtils.getResourceId("bind_phone_fail", "string")));
                    }

                    @Override
                    public void onComplete() {

                    }

                    public void handleResponse(ResultContent<JSONObject> content) {
                        // Only "00000" changes state. The other listed codes just show a toast,
                        // and any unlisted code shows nothing.
                        switch (content.getHead().getResponseCode()) {
                            case "00000":
                                view.showToast(AppUtils.getString( AppUtils.getResourceId("bind_phone_success", "string")));
                                // This must be set before showBoundPhone, which reads the number
                                // from SdkConfig.phone. It also makes initView show the
                                // bound state the next time the page opens.
                                SdkConfig.phone = phone;
                                view.showBoundPhone();
                                break;
                            case "30017":
                                view.showToast(AppUtils.getString( AppUtils.getResourceId("verification_code_error", "string")));
                                break;
                            case "30018":
                                view.showToast(AppUtils.getString( AppUtils.getResourceId("verification_code_expired", "string")));
                                break;
                            case "30044":
                                view.showToast(AppUtils.getString( AppUtils.getResourceId("phone_occupied", "string")));
                                break;
                        }
                    }
                });
            }
        } else {
            view.showToast(AppUtils.getString(AppUtils.getResourceId("please_enter_the_correct_phone_number", "string")));
        }
    }
}
