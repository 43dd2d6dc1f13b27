/*
 * Fetches banner data for a user: RequestBuilder's gift-info builder makes the request from the
 * uid, and RetrofitUtils sends it to the caller's observer.
 */
package com.belvenor.jqgamesdk.ball.red_envelope;

import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.bean.result.ResultFloatRedEnvelopeBody;
import com.belvenor.jqgamesdk.utils.RequestBuilder;
import com.belvenor.jqgamesdk.utils.RetrofitUtils;

import io.reactivex.Observer;

public class RedEnvelopeModelImpl implements RedEnvelopeContract.RedEnvelopeModel {
    @Override
    public void requestRedEnvelope(String uid, Observer<ResultContent<ResultFloatRedEnvelopeBody>> observer) {

        RetrofitUtils.getInstance().getRedEnvelopeInfo(RequestBuilder.getInstance().buildGiftInfoRequest(uid), observer);
    }
}
