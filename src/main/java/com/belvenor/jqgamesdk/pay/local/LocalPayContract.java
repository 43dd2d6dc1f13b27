/*
 * Links the local pay page to its presenter and model. The View hands button presses to the
 * Presenter, the Presenter asks the Model to send requests, and results come back to the View
 * through its show and start methods.
 */
package com.belvenor.jqgamesdk.pay.local;

import com.belvenor.jqgamesdk.base.BasePresenter;
import com.belvenor.jqgamesdk.base.BaseView;
import com.belvenor.jqgamesdk.bean.cp.PaymentInfo;
import com.belvenor.jqgamesdk.bean.result.ResultContent;

import io.reactivex.Observer;

public interface LocalPayContract {

    interface Presenter extends BasePresenter {
        void loadPlatformBalance(String uid);

        void payWithPlatformBalance(PaymentInfo paymentInfo);

        void payWithAlipay(PaymentInfo paymentInfo);

        void payWithWechat(PaymentInfo paymentInfo);
    }

    interface Model {
        /**
         * Observers take a raw ResultContent, because the body type depends on the request; the
         * presenter must know which type each answer carries.
         */
        void getPlatformBalance(String uid, Observer<ResultContent> observer);

        void deductPlatformCurrency(PaymentInfo paymentInfo, Observer<ResultContent> observer);

        void getAlipayParams(PaymentInfo paymentInfo, Observer<ResultContent> observer);

        void getWechatPayParams(PaymentInfo paymentInfo, Observer<ResultContent> observer);
    }

    interface View extends BaseView<Presenter> {
        void showPlatformBalance(String balance, String giftCurrency);

        void onPaySuccess();

        void startAlipay(String payParam);

        void startWechatPay(String payUrl);

        void showPayFailure(String msg);
    }
}
