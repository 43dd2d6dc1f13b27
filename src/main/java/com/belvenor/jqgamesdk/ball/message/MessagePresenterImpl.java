/*
 * Drives the message screen. loadMessages shows the spinner and asks the model for the uid's
 * messages. On a reply it either passes the body to the view or leaves the list as it is, and it
 * hides the spinner afterwards. The constructor registers itself with the view, so creating it is
 * all a view needs to do to get its presenter.
 */
package com.belvenor.jqgamesdk.ball.message;

import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.bean.result.ResultFloatMessageBody;
import com.belvenor.jqgamesdk.utils.AppUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class MessagePresenterImpl implements MessageContract.MessagePresenter {

    private MessageContract.MessageView view;
    private MessageContract.MessageModel model;

    public MessagePresenterImpl(MessageContract.MessageView view, MessageContract.MessageModel model) {
        this.view = view;
        this.model = model;

        // Because of this call, the view can call loadMessages as soon as the constructor returns.
        this.view.setPresenter(this);
    }

    /**
     * Does nothing; the fragment starts the first load itself.
     */
    @Override
    public void onStart() {
    }


    @Override
    public void loadMessages(final String uid) {
        view.showLoading();//显示加载

        model.requestMessages(uid, new Observer<ResultContent<ResultFloatMessageBody>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResultContent<ResultFloatMessageBody> result) {
                handleResult(result);
            }

            public void handleResult(ResultContent<ResultFloatMessageBody> result) {
                // The list is shown only when the response code is "00000" and the message list is
                // non-null with at least one entry. For example, a "00000" reply with zero
                // messages just stops the spinner and keeps the old list or the empty state.
                if ("00000".equals(result.getHead().getResponseCode()) && result.getBody().getMessages() != null
                        && result.getBody().getMessages().size() > 0) {
                    view.showMessages(result.getBody());
                }
                view.hideLoading();
            }

            // A failed request stops the spinner and shows the network error text, leaving the
            // list unchanged.
            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                view.showToast(AppUtils.getString(AppUtils.getResourceId("network_error_tips", "string")));
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
