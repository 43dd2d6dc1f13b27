package com.belvenor.jqgamesdk.ball.gift.wallet;

import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.utils.RequestBuilder;
import com.belvenor.jqgamesdk.utils.RetrofitUtils;

import io.reactivex.Observer;

import org.json.JSONObject;

public class WalletModelImpl implements WalletContract.WalletModel {

    @Override
    public void withdraw(String uid, String amount, Observer<ResultContent<JSONObject>> obs) {
        // Builds the withdraw request from the uid and amount, and passes the observer to the
        // network call.
        RetrofitUtils.getInstance().withdraw(RequestBuilder.getInstance().buildWithDrawRequest(uid, amount), obs);
    }
}
