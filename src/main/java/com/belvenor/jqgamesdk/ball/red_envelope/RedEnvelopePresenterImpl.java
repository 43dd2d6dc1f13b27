/*
 * Loads banner data for the current SdkConfig.uid when onStart is called, and hands the body to
 * the view's showBanner when the response code matches. Errors and other codes are ignored, so the
 * view keeps its placeholder images and its default URL. The constructor registers itself with the
 * view through setPresenter.
 */
package com.belvenor.jqgamesdk.ball.red_envelope;

import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.bean.result.ResultFloatRedEnvelopeBody;
import com.belvenor.jqgamesdk.config.SdkConfig;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class RedEnvelopePresenterImpl implements RedEnvelopeContract.RedEnvelopePresenter {

    private RedEnvelopeContract.RedEnvelopeView view;
    private RedEnvelopeContract.RedEnvelopeModel model;

    public RedEnvelopePresenterImpl(RedEnvelopeContract.RedEnvelopeView view, RedEnvelopeContract.RedEnvelopeModel model) {
        this.view = view;
        this.model = model;

        // After this call, the view's presenter refers to this instance.
        this.view.setPresenter(this);
    }

    @Override
    public void onStart() {
        loadRedEnvelope(SdkConfig.uid);
    }


    public void loadRedEnvelope(String uid) {
        model.requestRedEnvelope(uid, new Observer<ResultContent<ResultFloatRedEnvelopeBody>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResultContent<ResultFloatRedEnvelopeBody> result) {
                handleResult(result);
            }


            public void handleResult(ResultContent<ResultFloatRedEnvelopeBody> result) {
                // Only a response code of "00000" updates the view; any other code leaves the
                // banner images and the target URL unchanged.
                if ("00000".equals(result.getHead().getResponseCode())) {
                    view.showBanner(result.getBody());
                }
            }

            // Failures are dropped with no toast and no retry.
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
