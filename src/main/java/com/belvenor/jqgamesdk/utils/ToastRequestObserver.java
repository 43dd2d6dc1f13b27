/*
 * An RxJava observer that shows the message of the ToastRequest it holds. It shows a short toast
 * when the result's response code is "00000", and a long toast for any other code or a stream
 * error.
 */
package com.belvenor.jqgamesdk.utils;

import com.belvenor.jqgamesdk.bean.result.ResultContent;

import org.json.JSONObject;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class ToastRequestObserver implements Observer {

    final ToastRequest request;

    ToastRequestObserver(ToastRequest request) {
        this.request = request;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onNext(Object result) {
        // Every emitted item must be a ResultContent<JSONObject>; any other type throws
        // ClassCastException here.
        handleResult((ResultContent<JSONObject>) result);
    }

    public void handleResult(ResultContent<JSONObject> resultContent) {
        // The literal comes first, so a null response code counts as failure instead of throwing.
        if ("00000".equals(resultContent.getHead().getResponseCode())) {
            //处理正确结果
            ToastUtils.showShortToast(request.message);
        } else {
            //处理失败结果
            ToastUtils.showLongToast(request.message);
        }
    }

    @Override
    public void onError(Throwable e) {
        ToastUtils.showLongToast(request.message);
    }

    @Override
    public void onComplete() {

    }
}
