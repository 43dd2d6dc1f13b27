/*
 * Drives the local payment screen: each public request method hands the model an RxJava Observer,
 * and its onNext passes the server's ResultContent to a private handler that switches on the
 * head's response code. The SUCCESS code moves the view forward: it shows the balance, opens
 * Alipay or WeChat with server-supplied parameters, or reports a completed deduction. Other codes
 * become failure text from string resources. The presenter keeps no state beyond the model and
 * view it was built with, and every onSubscribe and onComplete is empty, so each answer is handled
 * only through onNext or onError.
 */
package com.belvenor.jqgamesdk.pay.local;

import com.belvenor.jqgamesdk.bean.cp.PaymentInfo;
import com.belvenor.jqgamesdk.bean.result.ResultAlipayBody;
import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.bean.result.ResultGetPlatformBalanceBody;
import com.belvenor.jqgamesdk.bean.result.ResultWechatPayBody;
import com.belvenor.jqgamesdk.result.ResponseCodeConstant.DeductPlatformCurrency;
import com.belvenor.jqgamesdk.utils.AppUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

import static com.belvenor.jqgamesdk.result.ResponseCodeConstant.SUCCESS;

public class LocalPayPresenter implements LocalPayContract.Presenter {
    private LocalPayContract.Model model;
    private LocalPayContract.View view;

    /**
     * Registers itself with the view during construction, so the view can call back into this
     * presenter as soon as the constructor returns; a null view throws here.
     */
    public LocalPayPresenter(LocalPayContract.Model model, LocalPayContract.View view) {
        this.model = model;
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void start() {
    }

    @Override
    public void loadPlatformBalance(String uid) {
        // Only a SUCCESS answer reaches the view; a failure code or an onError leaves the shown
        // balance unchanged.
        model.getPlatformBalance(uid, new Observer<ResultContent>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResultContent resultContent) {
                handleBalanceResult(resultContent);
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    public void payWithPlatformBalance(PaymentInfo paymentInfo) {
        // Transport errors land in onError and show the generic pay_error text, while every server
        // answer, refusals included, goes through handlePayResult.
        model.deductPlatformCurrency(paymentInfo, new Observer<ResultContent>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResultContent resultContent) {
                handlePayResult(resultContent);
            }

            @Override
            public void onError(Throwable e) {
                view.showPayFailure(AppUtils.getString(AppUtils.getResourceId("pay_error", "string")));
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    public void payWithAlipay(PaymentInfo paymentInfo) {
        model.getAlipayParams(paymentInfo, new Observer<ResultContent>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResultContent resultContent) {
                handleAlipayBody(resultContent);
            }

            @Override
            public void onError(Throwable e) {
                view.showPayFailure(AppUtils.getString(AppUtils.getResourceId("pay_error", "string")));
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    public void payWithWechat(PaymentInfo paymentInfo) {
        model.getWechatPayParams(paymentInfo, new Observer<ResultContent>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResultContent resultContent) {
                handleWechatResult(resultContent);
            }

            @Override
            public void onError(Throwable e) {
                view.showPayFailure(AppUtils.getString(AppUtils.getResourceId("pay_error", "string")));
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Switching on a String throws NullPointerException if the head carries no code; any
     * non-SUCCESS code is appended to the pay_fail text, so code "30070" shows that text followed
     * by 30070.
     */
    private void handleWechatResult(ResultContent<ResultWechatPayBody> content) {
        switch (content.getHead().getResponseCode()) {
            case SUCCESS:
                view.startWechatPay(content.getBody().getPayUrl());
                break;
            default:
                view.showPayFailure(AppUtils.getString(AppUtils.getResourceId("pay_fail", "string")) + content.getHead().getResponseCode());
                break;

        }
    }

    private void handleBalanceResult(ResultContent<ResultGetPlatformBalanceBody> content) {
        // SUCCESS.equals tolerates a null code, unlike the String switches in the other handlers.
        if (SUCCESS.equals(content.getHead().getResponseCode())) {
            String balance = content.getBody().getBalance();
            String giftCurrency = content.getBody().getGiftCurrency();
            view.showPlatformBalance(balance, giftCurrency);
        }
    }

    /**
     * Two deduction-specific codes get their own messages: "30064" maps to insufficient_balance
     * and "30067" to deduct_platform_currency_fail. Every other non-SUCCESS code falls to the
     * generic pay_error text, without the code appended.
     */
    private void handlePayResult(ResultContent<JSONObject> content) {
        switch (content.getHead().getResponseCode()) {
            case SUCCESS:
                view.onPaySuccess();
                break;
            case DeductPlatformCurrency.FAIL:
                view.showPayFailure(AppUtils.getString(AppUtils.getResourceId("deduct_platform_currency_fail", "string")));
                break;
            case DeductPlatformCurrency.INSUFFICIENT_BALANCE:
                view.showPayFailure(AppUtils.getString(AppUtils.getResourceId("insufficient_balance", "string")));
                break;
            default:
                view.showPayFailure(AppUtils.getString(AppUtils.getResourceId("pay_error", "string")));
                break;
        }
    }

    private void handleAlipayBody(ResultContent<ResultAlipayBody> content) {
        // A failure answer may come with no body; its code is still passed on.
        handleAlipayResult(content.getHead().getResponseCode(), content.getBody() == null ? null : content.getBody().getPayParam());
    }

    /**
     * Public, so it can be called with a raw code and parameter string; payParam is used only on
     * SUCCESS, so it may be null for failures, but a null responseCode throws NullPointerException
     * at the switch.
     */
    public void handleAlipayResult(final String responseCode, final String payParam) {
        switch (responseCode) {
            case SUCCESS:
                view.startAlipay(payParam);
                break;
            default:
                view.showPayFailure(AppUtils.getString(AppUtils.getResourceId("pay_fail", "string")) + responseCode);
                break;

        }
    }
}
