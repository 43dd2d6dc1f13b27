package com.belvenor.jqgamesdk.ball.gift.wallet.withdrawrecord;

import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.bean.result.ResultWithDrawRecordBody;
import com.belvenor.jqgamesdk.utils.RequestBuilder;
import com.belvenor.jqgamesdk.utils.RetrofitUtils;

import io.reactivex.Observer;

/**
 * Model backed by the shared Retrofit client. It builds the request from the session uid and
 * passes the observer through unchanged.
 */
public class RetrofitWithDrawRecordModel implements WithDrawRecordContract.WithDrawRecordModel {

    @Override
    public void getWithDrawRecord(String uid, Observer<ResultContent<ResultWithDrawRecordBody>> observer) {
        RetrofitUtils.getInstance().getWithDrawRecord(RequestBuilder.getInstance().buildWithDrawRecordRequest(uid), observer);
    }
}
