/*
 * Turns each model call into a request built by RequestBuilder and sends it through the shared
 * RetrofitUtils instance. The presenter's observer is passed straight through, and no method
 * handles an answer itself. The four calls map one to one to the balance, currency deduction,
 * alipay and wechat requests.
 */
package com.belvenor.jqgamesdk.pay.local;

import com.belvenor.jqgamesdk.bean.cp.PaymentInfo;
import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.utils.RequestBuilder;
import com.belvenor.jqgamesdk.utils.RetrofitUtils;

import io.reactivex.Observer;

/**
 * The pay page's requests. The presenter reads each answer's body as the type its request gives,
 * so the observers are handed on unchecked.
 */
@SuppressWarnings("unchecked")
public class LocalPayModelImpl implements LocalPayContract.Model {

    @Override
    public void getPlatformBalance(String uid, Observer<ResultContent> observer) {
        // The raw Observer cast drops ResultContent's type argument so the observer can be handed
        // on. A wrong body type shows up only when the presenter reads the answer.
        RetrofitUtils.getInstance().getPlatformBalance(RequestBuilder.getInstance().buildPlatformBalanceRequest(uid), (Observer) observer);
    }

    @Override
    public void deductPlatformCurrency(PaymentInfo paymentInfo, Observer<ResultContent> observer) {
        RetrofitUtils.getInstance().deductPlatformCurrency(RequestBuilder.getInstance().buildDeductCurrencyRequest(paymentInfo), (Observer) observer);
    }

    @Override
    public void getAlipayParams(PaymentInfo paymentInfo, Observer<ResultContent> observer) {
        RetrofitUtils.getInstance().getAlipayParams(RequestBuilder.getInstance().buildAlipayRequest(paymentInfo), (Observer) observer);
    }

    @Override
    public void getWechatPayParams(PaymentInfo paymentInfo, Observer<ResultContent> observer) {
        RetrofitUtils.getInstance().getWechatPayParams(RequestBuilder.getInstance().buildWechatPayRequest(paymentInfo), (Observer) observer);
    }
}
