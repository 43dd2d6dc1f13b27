/*
 * Shows the current user's messages in a floating panel, with pull-to-refresh, an empty-state
 * layout and a detail pane for a single message. onCreateView builds a MessagePresenterImpl, whose
 * constructor hands itself back through setPresenter. initViews then wires the listeners and asks
 * that presenter for the first load. The presenter later calls back into showLoading, hideLoading,
 * showMessages and showToast. The list pane and the detail pane share one screen: tapping an item
 * shows the detail pane and hides the list, and the back button reverses this.
 */
package com.belvenor.jqgamesdk.ball.message;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvenor.jqgamesdk.base.BaseFloatFragment;
import com.belvenor.jqgamesdk.bean.result.ResultFloatMessageBody;
import com.belvenor.jqgamesdk.config.SdkConfig;
import com.belvenor.jqgamesdk.utils.AppUtils;
import com.belvenor.jqgamesdk.utils.ToastUtils;
import com.belvenor.jqgamesdk.view.GapItemDecoration;

import java.util.List;

public class FloatMessageFragment extends BaseFloatFragment implements MessageContract.MessageView {

    /**
     * Its spinner is the loading indicator that the presenter turns on and off through showLoading
     * and hideLoading.
     */
    private SwipeRefreshLayout refreshLayout;
    /**
     * Set only through setPresenter, which the presenter's constructor calls; initViews needs it
     * to be non-null.
     */
    private MessageContract.MessagePresenter presenter;
    /**
     * Holds the RecyclerView that showMessages builds, and is emptied before each new list is
     * added.
     */
    private LinearLayout recyclerContainer;
    /**
     * Hidden by showMessages and never shown again here, so it stays visible only until the first
     * non-empty list arrives.
     */
    private RelativeLayout emptyLayout;
    private LinearLayout listLayout;
    private LinearLayout contentLayout;
    private ImageView backButton;
    private TextView contentText;
    private TextView timeText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AppUtils.getResourceId("fragment_float_message", "layout"), container, false);
        view.setOnTouchListener(this);

        // The instance is not stored here; its constructor calls setPresenter, which fills
        // presenter. This line must run before initViews, which calls presenter.loadMessages.
        new MessagePresenterImpl(this, new MessageModelImpl());

        initViews(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Taking focus lets the key listener below receive hardware key events for this view.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            // Returns true only for the release of the back key, which consumes it; the press and
            // every other key are reported as unhandled.
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                //点击返回键无响应
                return KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_BACK == keyCode;
            }
        });
    }

    private void initViews(View view) {
        listLayout = view.findViewById(AppUtils.getResourceId("message_list_ll", "id"));
        contentLayout = view.findViewById(AppUtils.getResourceId("message_content_ll", "id"));
        refreshLayout = view.findViewById(AppUtils.getResourceId("message_srl", "id"));
        recyclerContainer = view.findViewById(AppUtils.getResourceId("message_rv_ll", "id"));
        emptyLayout = view.findViewById(AppUtils.getResourceId("message_no_message_rl", "id"));
        backButton = view.findViewById(AppUtils.getResourceId("message_back_iv", "id"));
        contentText = view.findViewById(AppUtils.getResourceId("message_content_tv", "id"));
        timeText = view.findViewById(AppUtils.getResourceId("message_time_tv", "id"));
        // Returns from the detail pane to the list that is already built, without reloading it.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentLayout.setVisibility(View.GONE);
                listLayout.setVisibility(View.VISIBLE);
            }
        });

        // A pull gesture requests the list again for SdkConfig.uid, and the presenter's loading
        // calls keep the spinner in step.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.loadMessages(SdkConfig.uid);
            }
        });
        //第一次进入页面的时候显示加载进度条
        presenter.loadMessages(SdkConfig.uid);
    }

    @Override
    public void setPresenter(MessageContract.MessagePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showLoading() {
        refreshLayout.setRefreshing(true);
    }

    @Override
    public void hideLoading() {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showShortToast(msg);
    }

    /**
     * Rebuilds the list from scratch on every load that the presenter accepts. A new RecyclerView
     * with margins, a white background, a linear layout manager and gap decoration is swapped into
     * recyclerContainer. The presenter calls this only when the list is non-null and non-empty.
     */
    @Override
    public void showMessages(final ResultFloatMessageBody body) {
        emptyLayout.setVisibility(View.GONE);
        final List<ResultFloatMessageBody.MessagesBean> messages = body.getMessages();
        RecyclerView recyclerView = new RecyclerView(AppUtils.getAppContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Margins come from dimension resources and are cast to int, which drops any fractional
        // pixel.
        params.topMargin = (int) AppUtils.getDimension(AppUtils.getResourceId("float_message_rv_top_margin", "dimen"));
        params.leftMargin = (int) AppUtils.getDimension(AppUtils.getResourceId("float_message_rv_left_margin", "dimen"));
        recyclerView.setLayoutParams(params);
        recyclerView.setBackgroundColor(Color.WHITE);
        recyclerView.setLayoutManager(new LinearLayoutManager(AppUtils.getAppContext()));
        int gap = (int) AppUtils.getDimension(AppUtils.getResourceId("float_message_rv_divider", "dimen"));
        recyclerView.addItemDecoration(new GapItemDecoration(gap, true));
        final MessageAdapter adapter = new MessageAdapter(messages);
        recyclerView.setAdapter(adapter);
        // The handler reads from the same list the adapter shows, so tapping position 2 puts
        // message 2's content and time into the detail pane.
        adapter.setOnItemClickListener(new MessageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                contentLayout.setVisibility(View.VISIBLE);
                listLayout.setVisibility(View.GONE);
                contentText.setText(messages.get(position).getMessageContext());
                timeText.setText(messages.get(position).getCreateTime());
            }
        });
        // Removing the old view first makes a refresh replace the previous list instead of
        // stacking a second one below it.
        recyclerContainer.removeAllViews();
        recyclerContainer.addView(recyclerView);
    }
}
