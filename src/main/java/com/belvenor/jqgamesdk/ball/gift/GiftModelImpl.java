/*
 * Implements the model by building each request with the RequestBuilder singleton and passing it,
 * with the caller's Observer, to the RetrofitUtils singleton. Results and errors reach only that
 * Observer, and nothing is stored here.
 */
package com.belvenor.jqgamesdk.ball.gift;

import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.bean.result.ResultGiftDataBody;
import com.belvenor.jqgamesdk.utils.RequestBuilder;
import com.belvenor.jqgamesdk.utils.RetrofitUtils;

import io.reactivex.Observer;

import org.json.JSONObject;

public class GiftModelImpl implements GiftContract.GiftModel {
    @Override
    public void getGiftData(String uid, String serverId, String roleName, Observer<ResultContent<ResultGiftDataBody>> observer) {
        // Loading gift data needs only the user's uid, server id and role name, with no activity
        // id.
        RetrofitUtils.getInstance().getGiftData(RequestBuilder.getInstance().buildGiftDataRequest(uid, serverId, roleName), observer);
    }

    @Override
    public void participateTask(String activityId, String uid, String serverId, String roleName, Observer<ResultContent<JSONObject>> observer) {
        // Joining sends the activity id together with the same three user fields.
        RetrofitUtils.getInstance().participateTask(RequestBuilder.getInstance().buildParticipateTaskRequest(activityId, uid, serverId, roleName), observer);
    }

    @Override
    public void receive(String ticketId, String uid, String activityId, String serverId, String type, String roleName, Observer<ResultContent<JSONObject>> observer) {
        // Parameters pass through in order, so callers must put uid, serverId and type in
        // the same slots the request builder expects.
        RetrofitUtils.getInstance().receive(RequestBuilder.getInstance().buildReceiveRequest(ticketId, uid, activityId, serverId, type, roleName), observer);
    }
}
