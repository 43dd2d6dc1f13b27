/*
 * A Runnable version of GdtTracker's order-status poll. Each run raises the counter on the held
 * GDTPayInfo and asks the server for the order's status by cpBillNo. Code "00000" hands the order
 * to GdtTracker.logPurchase. Any other code, or an error, goes back to
 * GdtTracker.scheduleOrderCheck, whose limit of two attempts ends the loop.
 */
package com.belvenor.jqgamesdk.utils;

import com.belvenor.jqgamesdk.bean.GDTPayInfo;
import com.belvenor.jqgamesdk.bean.result.ResultContent;

import org.json.JSONObject;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

final class GdtOrderStatusTask implements Runnable {

    final GDTPayInfo payInfo;

    GdtOrderStatusTask(GDTPayInfo payInfo) {
        this.payInfo = payInfo;
    }

    @Override
    public void run() {
        // Counting before the request means a failed call still uses up an attempt, so the loop
        // cannot retry forever.
        payInfo.setQueryTimes(payInfo.getQueryTimes() + 1);

        RetrofitUtils.getInstance().getOrderStatus(RequestBuilder.getInstance().
                        buildOrderStatusRequest(payInfo.getCpBillNo()),
                new Observer<ResultContent<JSONObject>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResultContent<JSONObject> t) {
                        handleOrderStatus(t);
                    }

                    @Override
                    public void onError(Throwable e) {
                        GdtTracker.scheduleOrderCheck(payInfo);
                    }

                    @Override
                    public void onComplete() {

                    }

                    public void handleOrderStatus(ResultContent<JSONObject> result) {
                        if ("00000".equals(result.getHead().getResponseCode())) {
                            GdtTracker.logPurchase(payInfo);
                        } else {
                            GdtTracker.scheduleOrderCheck(payInfo);
                        }
                    }
                });
    }
}
