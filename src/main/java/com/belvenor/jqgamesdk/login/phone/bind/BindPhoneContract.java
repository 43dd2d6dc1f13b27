/*
 * Defines the view, presenter and model roles of the phone-binding screen. The presenter reads
 * input from the view, calls the model, and reports back through toasts, the countdown or close.
 */
package com.belvenor.jqgamesdk.login.phone.bind;

import com.belvenor.jqgamesdk.base.BasePresenter;
import com.belvenor.jqgamesdk.base.BaseView;
import com.belvenor.jqgamesdk.bean.result.ResultContent;

import io.reactivex.Observer;

import org.json.JSONObject;

public interface BindPhoneContract {
    /**
     * Implemented by BindPhoneFragment; the presenter attaches itself through setPresenter
     * inherited from BaseView.
     */
    interface BindPhoneView extends BaseView<BindPhonePresenter> {

        /**
         * 关闭绑定界面
         */
        void close();

        /**
         * 获取输入的手机号码
         */
        String getPhone();

        /**
         * 获取用户的验证码
         */
        String getCode();

        /**
         * 显示toast
         */
        void showToast(String s);

        /**
         * 显示获取验证码的倒计时
         */
        void showCountDown();


    }

    /**
     * Each call reads its input from the view, so the view must be attached before either is used.
     */
    interface BindPhonePresenter extends BasePresenter {
        /**
         * 绑定手机
         */
        void bindPhone(String account);

        /**
         * 获取验证码
         */
        void getVerificationCode();
    }

    /**
     * Results come back through the given RxJava Observer rather than a return value; the model
     * does no input checks, leaving those to the presenter.
     */
    interface BindPhoneModel {
        /**
         * 请求验证码
         *
         * @param phone      手机号码
         * @param rxObserver 结果回调
         */
        void requestVerificationCode(String phone, Observer<ResultContent<JSONObject>> rxObserver);

        /**
         * 绑定手机
         *
         * @param account    账号
         * @param phone      手机号码
         * @param code       验证码
         * @param rxObserver 结果回调
         */
        void bindPhone(String account, String phone, String code, Observer<ResultContent<JSONObject>> rxObserver);
    }
}
