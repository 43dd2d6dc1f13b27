/*
 * Loads withdrawal records for a view through a model and routes the reply back to it. The
 * constructor hands itself to the view through setPresenter. loadRecords requests with
 * SdkConfig.uid. A reply with code "00000" and a non-empty list reaches showRecords. Any other
 * code shows the server's message, and a failed request shows a network-error tip.
 */
package com.belvenor.jqgamesdk.ball.gift.wallet.withdrawrecord;

import android.util.Log;

import com.google.gson.Gson;
import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.bean.result.ResultWithDrawRecordBody;
import com.belvenor.jqgamesdk.config.SdkConfig;
import com.belvenor.jqgamesdk.utils.AppUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class WithDrawRecordPresenterImpl implements WithDrawRecordContract.WithDrawRecordPresenter {
    private WithDrawRecordContract.WithDrawRecordModel model;
    private WithDrawRecordContract.WithDrawRecordView view;

    public WithDrawRecordPresenterImpl(WithDrawRecordContract.WithDrawRecordView view, WithDrawRecordContract.WithDrawRecordModel model) {
        this.view = view;
        this.model = model;
        // The view gets its presenter reference here, so the caller does not need to keep the
        // created object.
        this.view.setPresenter(this);
    }

    @Override
    public void loadRecords() {
        requestRecords(SdkConfig.uid);
    }

    /**
     * Public so a caller can pass its own session uid. loadRecords uses SdkConfig.uid.
     */
    public void requestRecords(String uid) {
        model.getWithDrawRecord(uid, new Observer<ResultContent<ResultWithDrawRecordBody>>() {
            // The Disposable is not stored, so nothing in this class cancels the request.
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResultContent<ResultWithDrawRecordBody> bodyResultContent) {
                handleResponse(bodyResultContent);
            }

            public void handleResponse(ResultContent<ResultWithDrawRecordBody> bodyResultContent) {
                Log.i("****", "onNext: " + new Gson().toJson(bodyResultContent.getBody()));
                // On "00000" with an empty list, showRecords is not called, so the view keeps
                // whatever it showed before.
                if ("00000".equals(bodyResultContent.getHead().getResponseCode())) {
                    if (!bodyResultContent.getBody().getRecords().isEmpty()) {
                        view.showRecords(bodyResultContent.getBody().getRecords());
                    }
                } else {
                    view.showMessage(bodyResultContent.getHead().getResponseMsg());
                }
            }

            @Override
            public void onError(Throwable t) {
                t.printStackTrace();
                Log.e("****", "throwable: " + t);
                // Every transport error shows the same localized tip. The Throwable itself is only
                // logged.
                view.showMessage(AppUtils.getString(AppUtils.getResourceId("network_error_tips", "string")));
            }

            @Override
            public void onComplete() {

            }
        });
    }

}
