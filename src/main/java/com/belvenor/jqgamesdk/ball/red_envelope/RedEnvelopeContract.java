/*
 * Declares the three roles of the banner screen. The model fetches banner data for a uid into an
 * RxJava observer, and the presenter starts that fetch in onStart. The view receives the result in
 * showBanner and gets its presenter through BaseView.
 */
package com.belvenor.jqgamesdk.ball.red_envelope;

import com.belvenor.jqgamesdk.base.BaseView;
import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.bean.result.ResultFloatRedEnvelopeBody;

import io.reactivex.Observer;

public interface RedEnvelopeContract {


    interface RedEnvelopePresenter {
        void onStart();

    }
    interface RedEnvelopeModel{
        void requestRedEnvelope(String uid, Observer<ResultContent<ResultFloatRedEnvelopeBody>> observer);
    }

    interface RedEnvelopeView extends BaseView<RedEnvelopePresenter>{
        void showBanner(ResultFloatRedEnvelopeBody body);
    }
}
