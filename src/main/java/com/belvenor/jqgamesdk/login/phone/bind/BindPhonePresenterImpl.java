/*
 * Checks the phone and code the view returns, then asks the model to request an SMS code or to
 * bind the phone, and turns the server's response code into a toast. The constructor hands itself
 * to the view, so creating it is enough to wire the screen. A successful bind records the phone in
 * SdkConfig and closes the view. Response codes not listed show nothing.
 */
package com.belvenor.jqgamesdk.login.phone.bind;

import android.text.TextUtils;

import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.config.SdkConfig;
import com.belvenor.jqgamesdk.utils.AppUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

public class BindPhonePresenterImpl implements BindPhoneContract.BindPhonePresenter {

    private BindPhoneContract.BindPhoneView view;
    private BindPhoneContract.BindPhoneModel model;

    /**
     * setPresenter is called last so the view receives a presenter whose view and model are
     * already set.
     */
    public BindPhonePresenterImpl(BindPhoneContract.BindPhoneView view, BindPhoneContract.BindPhoneModel model) {
        this.view = view;
        this.model = model;

        this.view.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void getVerificationCode() {
        // getPhone already trims, so a number typed with surrounding spaces still passes
        // isPhoneNumber.
        String phone = view.getPhone();

        if (!AppUtils.isPhoneNumber(phone)) {
            view.showToast(AppUtils.getString(AppUtils.getResourceId("please_enter_the_correct_phone_number", "string")));
            return;
        } else {
            // The countdown starts before the request is sent, so it runs whether the server
            // accepts, refuses or fails.
            view.showCountDown();
            model.requestVerificationCode(phone, new Observer<ResultContent<JSONObject>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(ResultContent<JSONObject> jsonObjectResultContent) {
                    handleResponse(jsonObjectResultContent);
                }

                // A failed request shows the send-error message; the countdown runs on.
                @Override
                public void onError(Throwable e) {
                    view.showToast(AppUtils.getString(AppUtils.getResourceId("verification_code_send_error", "string")));
                }

                @Override
                public void onComplete() {

                }

                public void handleResponse(ResultContent<JSONObject> resultContentBaseResult) {
                    // The head's code is matched as a string; for example "30016" shows the
                    // verification_code_exist text, while a code not listed reaches default and
                    // shows nothing.
                    String responseCode = resultContentBaseResult.getHead().getResponseCode();
                    switch (responseCode) {
                        // 成功
                        case "00000":
                            // 发送成功
                            view.showToast(AppUtils.getString(AppUtils.getResourceId("verification_code_sent", "string")));
                            break;
                        // 验证码已存在
                        case "30016":
                            // 验证码已发送, 请稍后再试
                            view.showToast(AppUtils.getString(AppUtils.getResourceId("verification_code_exist", "string")));
                            break;
                        // 短信验证码发送失败
                        case "30015":
                            // 验证码发送失败
                            view.showToast(AppUtils.getString(AppUtils.getResourceId("verification_code_send_error", "string")));
                            break;
                        // 验证类型错误
                        case "30014":
                            view.showToast(AppUtils.getString(AppUtils.getResourceId("verify_type_error", "string")));
                            break;

                        default:
                            break;
                    }
                }
            });
        }
    }

    @Override
    public void bindPhone(String account) {
        // The phone is checked before the code is read, and each failure shows one toast and sends
        // nothing; a bad number with an empty code therefore reports only the number.
        String phone = view.getPhone();
        if (!AppUtils.isPhoneNumber(phone)) {
            view.showToast(AppUtils.getString(AppUtils.getResourceId("please_enter_the_correct_phone_number", "string")));
        } else {
            String code = view.getCode();

            if (TextUtils.isEmpty(code)) {
                view.showToast(AppUtils.getString(AppUtils.getResourceId("please_enter_verification_code", "string")));
            } else {
                model.bindPhone(account, phone, code, new Observer<ResultContent<JSONObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResultContent<JSONObject> jsonObjectResultContent) {
                        handleResponse(jsonObjectResultContent);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any error on the request gives the general bind-fail toast; refusals the
                        // server sends as response codes arrive through onNext instead.
                        view.showToast(AppUtils.getString(AppUtils.getResourceId("bind_phone_fail", "string")));
                    }

                    @Override
                    public void onComplete() {

                    }

                    public void handleResponse(ResultContent<JSONObject> resultContentBaseResult) {
                        // Only "00000" changes state: the static SdkConfig.phone is set before
                        // close finishes the activity, while the other listed codes only show a
                        // toast and leave the screen open for another try.
                        String responseCode = resultContentBaseResult.getHead().getResponseCode();
                        switch (responseCode) {
                            // 成功
                            case "00000":
                                view.showToast(AppUtils.getString(AppUtils.getResourceId("bind_phone_success", "string")));
                                // 当前账号保存绑定了手机号码
                                SdkConfig.phone = phone;
                                // 关闭绑定界面
                                view.close();
                                break;
                            // 手机号码被占用
                            case "30044":
                                // 该手机号码已被占用
                                view.showToast(AppUtils.getString(AppUtils.getResourceId("phone_occupied", "string")));
                                break;
                            // 验证码已过期
                            case "30018":
                                // 验证码已过期
                                view.showToast(AppUtils.getString(AppUtils.getResourceId("verification_code_expired", "string")));
                                break;
                            // 验证码错误
                            case "30017":
                                // 验证码错误
                                view.showToast(AppUtils.getString(AppUtils.getResourceId("verification_code_error", "string")));
                                break;
                            default:
                                break;
                        }
                    }
                });
            }
        }
    }
}
