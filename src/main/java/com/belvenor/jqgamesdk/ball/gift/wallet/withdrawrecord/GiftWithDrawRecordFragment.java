/*
 * Shows the user's withdrawal records in a floating panel. onCreateView inflates the layout and
 * creates a presenter with a Retrofit-backed model. The presenter registers itself through
 * setPresenter, and the fragment then asks it to load records. loadRecords runs before initViews,
 * so showRecords depends on the reply arriving after initViews has set recordContainer. On each
 * reply, showRecords rebuilds the list view inside that container.
 */
package com.belvenor.jqgamesdk.ball.gift.wallet.withdrawrecord;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belvenor.jqgamesdk.base.BaseFloatFragment;
import com.belvenor.jqgamesdk.bean.result.ResultWithDrawRecordBody;
import com.belvenor.jqgamesdk.utils.AppUtils;
import com.belvenor.jqgamesdk.utils.ToastUtils;
import com.belvenor.jqgamesdk.view.GapItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 提现记录
 */
public class GiftWithDrawRecordFragment extends BaseFloatFragment implements View.OnClickListener, WithDrawRecordContract.WithDrawRecordView {
    private WithDrawRecordContract.WithDrawRecordPresenter presenter;
    private ImageView backView;
    private LinearLayout recordContainer;
    /**
     * Owned by the fragment and handed to the adapter by reference, so showRecords refills this
     * one list rather than replacing it.
     */
    private List<ResultWithDrawRecordBody.RecordBean> records = new ArrayList<>();

    public static GiftWithDrawRecordFragment newInstance() {
        return new GiftWithDrawRecordFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutId = AppUtils.getResourceId("fragment_float_gift_withdraw_record", "layout");
        View view = inflater.inflate(layoutId, container, false);
        view.setOnTouchListener(this);
        new WithDrawRecordPresenterImpl(this, new RetrofitWithDrawRecordModel()).loadRecords();
        initViews(view);
        return view;
    }

    /**
     * 初始化View
     */
    @SuppressLint("SetTextI18n")
    private void initViews(View view) {
        backView = view.findViewById(AppUtils.getResourceId("float_ball_gift_activity_withdraw_record_back_iv", "id"));
        recordContainer = view.findViewById(AppUtils.getResourceId("float_ball_gift_activity_withdraw_record_item_ll", "id"));
        backView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == AppUtils.getResourceId("float_ball_gift_activity_withdraw_record_back_iv", "id")) {
            // Leaves this panel and returns to whatever fragment was on the back stack before it.
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public void setPresenter(WithDrawRecordContract.WithDrawRecordPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showRecords(List<ResultWithDrawRecordBody.RecordBean> recordList) {
        // Clear, then addAll: the adapter reads this same list, so its contents are swapped in
        // place while the reference stays the same.
        records.clear();
        records.addAll(recordList);
        // A fresh RecyclerView is built on every reply. removeAllViews below keeps the container
        // from stacking one list per reply.
        RecyclerView recyclerView = new RecyclerView(AppUtils.getAppContext());
        recyclerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        recyclerView.setBackgroundColor(Color.WHITE);
        recyclerView.setLayoutManager(new LinearLayoutManager(AppUtils.getAppContext()));
        // The divider dimension is cast to int, which drops any fraction, so a value of 1.5 gives
        // a 1-pixel gap.
        int width = (int) AppUtils.getDimension(AppUtils.getResourceId("float_message_rv_divider", "dimen"));
        recyclerView.addItemDecoration(new GapItemDecoration(width, true));
        recyclerView.setAdapter(new WithDrawRecordAdapter(records));
        recyclerView.setFocusable(false);
        // Nested scrolling is off, so the list does not scroll on its own inside its parent
        // layout.
        recyclerView.setNestedScrollingEnabled(false);
        recordContainer.removeAllViews();
        recordContainer.addView(recyclerView);
    }

    @Override
    public void showMessage(String msg) {
        ToastUtils.showShortToast(msg);
    }
}
