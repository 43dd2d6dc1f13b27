package com.belvenor.jqgamesdk.ball.gift;

import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.bean.result.ResultGiftDataBody;
import com.belvenor.jqgamesdk.utils.RequestBuilder;
import com.belvenor.jqgamesdk.utils.RetrofitUtils;

import io.reactivex.Observer;

import org.json.JSONObject;

public class GiftModelImpl implements GiftContract.GiftModel {
    @Override
    public void getGiftData2(String userId, String userToken, String model, Observer<ResultContent<ResultGiftDataBody>> observer) {
        // Each call only builds the request and passes it to the shared Retrofit client; threading
        // and error handling are left to that client and the observer.
        RetrofitUtils.getInstance().getGiftData(RequestBuilder.getInstance().buildGiftDataRequest(userId, userToken, model), observer);
    }

    @Override
    public void participateTask2(String userId, String userToken, String activityId, String account, Observer<ResultContent<JSONObject>> observer) {
        RetrofitUtils.getInstance().participateTask(RequestBuilder.getInstance().buildParticipateTaskRequest(userId, userToken, activityId, account), observer);
    }

    @Override
    public void receive2(String activityId, String md5Sign, String type, String serverId, String userId, String account, Observer<ResultContent<JSONObject>> observer) {
        // Parameters pass through in order, so callers must put md5Sign, serverId and userId in
        // the same slots the request builder expects.
        RetrofitUtils.getInstance().receive(RequestBuilder.getInstance().buildReceiveRequest(activityId, md5Sign, type, serverId, userId, account), observer);
    }
}
