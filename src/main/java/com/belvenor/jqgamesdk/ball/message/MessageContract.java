/*
 * Defines the three roles of the message page. The presenter asks the model for a uid's messages,
 * and the model answers through an RxJava Observer of ResultContent. The view then shows loading,
 * the message body or a toast.
 */
package com.belvenor.jqgamesdk.ball.message;

import com.belvenor.jqgamesdk.base.BaseView;
import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.bean.result.ResultFloatMessageBody;

import io.reactivex.Observer;

public interface MessageContract {

    interface MessagePresenter {
        void onStart();

        void loadMessages(String uid);
    }

    interface MessageModel {
        void requestMessages(String uid, Observer<ResultContent<ResultFloatMessageBody>> observer);
    }

    /**
     * The view gets its MessagePresenter through BaseView.setPresenter.
     */
    interface MessageView extends BaseView<MessagePresenter> {
        void showLoading();

        void hideLoading();

        void showMessages(ResultFloatMessageBody body);

        void showToast(String msg);
    }
}
