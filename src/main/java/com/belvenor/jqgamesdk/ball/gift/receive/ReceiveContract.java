package com.belvenor.jqgamesdk.ball.gift.receive;

import com.belvenor.jqgamesdk.base.BasePresenter;
import com.belvenor.jqgamesdk.base.BaseView;
import com.belvenor.jqgamesdk.bean.result.ResultContent;

import io.reactivex.Observer;

import org.json.JSONObject;

/**
 * Contract for the phone-binding page. The presenter handles clicks, the model sends requests, and
 * the view exposes the inputs and feedback.
 */
public interface ReceiveContract {

    interface ReceivePresenter extends BasePresenter {

        void requestVerificationCode();

        void bindPhone(String userName);
    }

    interface ReceiveModel {

        /**
         * Results arrive only through obs, and the model never reads the view.
         */
        void sendVerificationCode(String phone, Observer<ResultContent<JSONObject>> obs);

        /**
         * userName, phone and code are passed on as given. Any checks on them happen in the
         * presenter before this call.
         */
        void bindPhone(String userName, String phone, String code, Observer<ResultContent<JSONObject>> obs);
    }

    interface ReceiveView extends BaseView<ReceivePresenter> {

        /**
         * 点击获取验证码，显示秒数的接口
         */
        void startCountDown();

        /**
         * 获取手机号接口
         *
         * @return 手机号
         */
        String getPhone();

        /**
         * 获取验证码接口
         *
         * @return 验证码
         */
        String getVerificationCode();

        /**
         * 显示已绑定的手机号
         */
        void showBoundPhone();

        /**
         * 显示sdk提供的提示框接口
         *
         * @param s 传入的字符串
         */
        void showToast(String s);
    }
}
