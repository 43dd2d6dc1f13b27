package com.belvenor.jqgamesdk.ball.gift.wallet.withdrawrecord;

import com.belvenor.jqgamesdk.base.BaseView;
import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.bean.result.ResultWithDrawRecordBody;

import io.reactivex.Observer;

import java.util.List;

/**
 * MVP contract for the withdrawal record screen: a model that fetches, a presenter that loads, and
 * a view that renders or shows a message.
 */
public interface WithDrawRecordContract {
    interface WithDrawRecordModel {
        /**
         * Delivers the server reply asynchronously to the observer. The session uid
         * identifies the session for the request.
         */
        void getWithDrawRecord(String uid, Observer<ResultContent<ResultWithDrawRecordBody>> observer);
    }

    interface WithDrawRecordPresenter {
        void loadRecords();
    }

    interface WithDrawRecordView extends BaseView<WithDrawRecordPresenter> {
        void showRecords(List<ResultWithDrawRecordBody.RecordBean> recordList);

        void showMessage(String msg);
    }
}
