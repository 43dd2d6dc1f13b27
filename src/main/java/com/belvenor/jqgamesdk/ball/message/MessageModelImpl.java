/*
 * Fetches the message list for a user: RequestBuilder builds the request from the uid, and
 * RetrofitUtils sends it and delivers the result to the caller's observer.
 */
package com.belvenor.jqgamesdk.ball.message;

import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.bean.result.ResultFloatMessageBody;
import com.belvenor.jqgamesdk.utils.RequestBuilder;
import com.belvenor.jqgamesdk.utils.RetrofitUtils;

import io.reactivex.Observer;

public class MessageModelImpl implements MessageContract.MessageModel {
    @Override
    public void requestMessages(String uid, Observer<ResultContent<ResultFloatMessageBody>> observer) {
        RetrofitUtils.getInstance().getMessageList(RequestBuilder.getInstance().buildMessageRequest(uid), observer);

    }
}
