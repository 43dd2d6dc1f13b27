/*
 * Shows a gift activity screen inside the floating panel: it asks its presenter for the activity
 * data, fills the header, role fields and one or two reward lists, and sends participate and claim
 * requests back through the presenter. The presenter answers through the GiftView callbacks.
 * showGiftData does a full render, while reloadData makes the next render touch only the wallet
 * fields. Indexes of enabled rows are recorded during a render and used later by
 * onParticipateSuccess, so the row order must stay the same between those two steps. Layout views,
 * strings, colors and dimensions are found by resource name at runtime through AppUtils.
 */
package com.belvenor.jqgamesdk.ball.gift;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvenor.jqgamesdk.ball.gift.description.GiftActivityDesFragment;
import com.belvenor.jqgamesdk.ball.gift.wallet.GiftWalletFragment;
import com.belvenor.jqgamesdk.base.BaseFloatFragment;
import com.belvenor.jqgamesdk.bean.result.ResultGiftDataBody;
import com.belvenor.jqgamesdk.config.SdkConfig;
import com.belvenor.jqgamesdk.utils.AppUtils;
import com.belvenor.jqgamesdk.utils.FragmentUtils;
import com.belvenor.jqgamesdk.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressLint("SetTextI18n")
public class FloatGiftFragment extends BaseFloatFragment implements View.OnClickListener, GiftContract.GiftView {
    /**
     * Set only through setPresenter; the GiftPresenterImpl built in onCreateView is not stored
     * here directly, so every presenter call below relies on setPresenter having run.
     */
    private GiftContract.GiftPresenter presenter;
    private RelativeLayout activityDesLayout;
    private LinearLayout itemContainer;
    private TextView walletAmountView;
    private TextView tipsView;
    private TextView nameView;
    private TextView amountView;
    private TextView timeView;
    private Button withdrawButton;
    private Button participateButton;
    private TextView serverIdView;
    private TextView roleNameView;
    private TextView roleLevelView;
    private TextView levelTab;
    private TextView rechargeTab;
    private RelativeLayout itemDesLayout;

    /**
     * Both lists stay null until a full render builds them, which is why the tab handlers and
     * onParticipateSuccess check them for null.
     */
    private RecyclerView levelList;
    private RecyclerView rechargeList;
    /**
     * These are copied from the last rendered data; the wallet pair is handed to the wallet
     * screen, and the role fields are shown once participation succeeds.
     */
    private String activityId;
    private String roleName;
    private String serverName;
    private String roleLevel;
    private String wallet;
    private String walletItems;
    /**
     * Indexes, in sorted order, of the level and recharge rows whose enable flag is "1"; they are
     * filled only when the data says the user has not joined, and onParticipateSuccess reads them.
     */
    private List<Integer> levelPosition;
    private List<Integer> rechargePosition;
    private static int STATE_ONE = 1;
    private static int STATE_TWO = 2;
    private static int STATE_THREE = 3;
    /**
     * When true, the next renderGiftData updates the stored fields and the wallet text only, then
     * clears itself, so one reload skips exactly one full render.
     */
    private boolean refreshWalletOnly;
    /**
     * The row whose claim was sent last; onReceiveFailed shows its claim button again.
     */
    private GiftActivityAdapter.GiftActivityViewHolder receivingHolder;


    public static FloatGiftFragment newInstance() {
        return new FloatGiftFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 加载布局
        final View view = inflater.inflate(AppUtils.getResourceId("fragment_float_gift_des", "layout"), container, false);
        // The fragment is its own touch listener for the whole layout root.
        view.setOnTouchListener(this);
        // Loading starts here; the answer arrives through showGiftData, which renders into the
        // views bound on the next line.
        new GiftPresenterImpl(this, new GiftModelImpl()).loadGiftList();
        bindViews(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        //覆写返回事件
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the release of the back key is consumed, so that release goes no further;
                // the press and every other key return false and pass on.
                if (event.getAction() == KeyEvent.ACTION_UP && KeyEvent.KEYCODE_BACK == keyCode) {
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    private void bindViews(View v) {
        activityDesLayout = v.findViewById(AppUtils.getResourceId("float_ball_gift_new_activity_des_rl", "id"));
        walletAmountView = v.findViewById(AppUtils.getResourceId("float_ball_gift_new_activity_wallet_amount_tv", "id"));
        withdrawButton = v.findViewById(AppUtils.getResourceId("float_ball_gift_activity_withdraw_btn", "id"));
        tipsView = v.findViewById(AppUtils.getResourceId("float_ball_gift_new_activity_tips_tv", "id"));
        nameView = v.findViewById(AppUtils.getResourceId("float_ball_gift_new_activity_name_tv", "id"));
        amountView = v.findViewById(AppUtils.getResourceId("float_ball_gift_new_activity_amount_tv", "id"));
        timeView = v.findViewById(AppUtils.getResourceId("float_ball_gift_new_activity_time_tv", "id"));
        participateButton = v.findViewById(AppUtils.getResourceId("float_ball_gift_activity_participate_btn", "id"));
        serverIdView = v.findViewById(AppUtils.getResourceId("float_ball_gift_activity_user_server_id_tv", "id"));
        roleNameView = v.findViewById(AppUtils.getResourceId("float_ball_gift_activity_user_role_name_tv", "id"));
        roleLevelView = v.findViewById(AppUtils.getResourceId("float_ball_gift_activity_user_level_tv", "id"));
        levelTab = v.findViewById(AppUtils.getResourceId("float_ball_gift_activity_level_tv", "id"));
        rechargeTab = v.findViewById(AppUtils.getResourceId("float_ball_gift_activity_recharge_tv", "id"));
        itemDesLayout = v.findViewById(AppUtils.getResourceId("float_ball_gift_activity_item_des_rl", "id"));
        itemContainer = v.findViewById(AppUtils.getResourceId("float_ball_gift_activity_item_ll", "id"));
        //绑定监听事件
        activityDesLayout.setOnClickListener(this);
        withdrawButton.setOnClickListener(this);
        participateButton.setOnClickListener(this);
        levelTab.setOnClickListener(this);
        rechargeTab.setOnClickListener(this);
    }

    @Override
    public void setPresenter(GiftContract.GiftPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        // Ids are looked up by name on each click and compared in order; the first match picks the
        // action.
        if (v.getId() == AppUtils.getResourceId("float_ball_gift_new_activity_des_rl", "id")) {//活动规则
            GiftActivityDesFragment activityDesFragment = new GiftActivityDesFragment();
            FragmentUtils.replaceFragment(getFragmentManager(), activityDesFragment, AppUtils.getResourceId("content_fl", "id"));
        } else if (v.getId() == AppUtils.getResourceId("float_ball_gift_activity_withdraw_btn", "id")) {//提取元宝-》可提取的元宝数和提取配置
            GiftWalletFragment walletFragment = GiftWalletFragment.newInstance();
            Bundle bundle = new Bundle();
            // Wallet and walletItems come from the last render and are null if no data has arrived
            // yet.
            bundle.putString("TYPE_WALLET_AMOUNT", wallet);
            bundle.putString("TYPE_WITHDRAW_CONFIG", walletItems);
            walletFragment.setArguments(bundle);
            FragmentUtils.replaceFragment(getFragmentManager(), walletFragment, AppUtils.getResourceId("content_fl", "id"));
        } else if (v.getId() == AppUtils.getResourceId("float_ball_gift_activity_participate_btn", "id")) {//参与活动会刷新页面
            // This click sends the session's uid, server id and role name, not those from the
            // rendered data.
            presenter.participate(activityId, SdkConfig.uid, SdkConfig.serverId, SdkConfig.roleName);
        } else if (v.getId() == AppUtils.getResourceId("float_ball_gift_activity_level_tv", "id")) {//等级
            // The lists exist only after a full render, hence the null checks; the tab then moves
            // the child at index 4 of itemDesLayout to the default margin and gives this tab the
            // highlight color.
            if (levelList != null) {
                levelList.setVisibility(View.VISIBLE);
            }
            if (rechargeList != null) {
                rechargeList.setVisibility(View.GONE);
            }
            setLineLeftMargin((int) AppUtils.getDimension(AppUtils.getResourceId("float_activity_default_line_left_margin", "dimen")));
            levelTab.setTextColor(AppUtils.getColor(AppUtils.getResourceId("gift_new_activity_des_amount_tv_color", "color")));
            rechargeTab.setTextColor(AppUtils.getColor(AppUtils.getResourceId("gift_new_activity_des_tv_color", "color")));
        } else if (v.getId() == AppUtils.getResourceId("float_ball_gift_activity_recharge_tv", "id")) {//累充
            // Mirrors the level tab: the recharge list is shown, the child at index 4 moves to the
            // select margin and the highlight color swaps to this tab.
            if (levelList != null) {
                levelList.setVisibility(View.GONE);
            }
            if (rechargeList != null) {
                rechargeList.setVisibility(View.VISIBLE);
            }
            setLineLeftMargin((int) AppUtils.getDimension(AppUtils.getResourceId("float_activity_select_line_left_margin", "dimen")));
            levelTab.setTextColor(AppUtils.getColor(AppUtils.getResourceId("gift_new_activity_des_tv_color", "color")));
            rechargeTab.setTextColor(AppUtils.getColor(AppUtils.getResourceId("gift_new_activity_des_amount_tv_color", "color")));
        }

    }

    @Override
    public void showGiftData(ResultGiftDataBody giftData) {
        renderGiftData(giftData);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void reloadData() {
        //再次请求一次
        refreshWalletOnly = true;
        presenter.loadGiftList();
    }

    @Override
    public void showToast(String message) {
        ToastUtils.showShortToast(message);
    }

    public void renderGiftData(ResultGiftDataBody element) {
        activityId = element.getActivityId();
        roleName = element.getRoleName();
        serverName = element.getServerName();
        roleLevel = element.getRoleLevel();
        wallet = element.getWallet();
        walletItems = element.getWalletItems();
        // The wallet text is updated on every render, a wallet-only one included, because this
        // happens before the early return.
        walletAmountView.setText(element.getWallet() + "元");
        if (refreshWalletOnly) {
            refreshWalletOnly = false;
            return;
        }
        // A full render builds two new RecyclerViews; the setup methods below fill them and add
        // them to itemContainer.
        levelList = new RecyclerView(AppUtils.getAppContext());
        rechargeList = new RecyclerView(AppUtils.getAppContext());
        tipsView.setVisibility(View.GONE);
        nameView.setText(AppUtils.getAppName() + element.getIssue() + AppUtils.getString(AppUtils.getResourceId("float_ball_gift_activity_name_splice", "string")));
        amountView.setText(AppUtils.getFormattedString(AppUtils.getResourceId("float_ball_gift_activity_amount_splice", "string"),element.getMaxAmount()));
        timeView.setText(AppUtils.getString(AppUtils.getResourceId("float_ball_gift_activity_time_splice", "string")) + element.getRemaining());
        // State "0" means the user has not joined: role fields show "-", the enabled rows are
        // recorded, and participate is sent at once, so onParticipateSuccess later fills the role
        // fields and turns on those rows.
        if (element.getIsReceive().equals("0")) {//未参与活动
            serverIdView.setText(AppUtils.getString(AppUtils.getResourceId("float_ball_gift_activity_service", "string")) + "-");
            roleNameView.setText(AppUtils.getString(AppUtils.getResourceId("float_ball_gift_activity_role", "string")) + "-");
            roleLevelView.setText(AppUtils.getString(AppUtils.getResourceId("float_ball_gift_activity_level", "string")) + "-");
            levelPosition = new ArrayList<>();
            rechargePosition = new ArrayList<>();
            // The lists are sorted first, as setupLevelList and setupRechargeList show them, so the
            // indexes refer to the rows the adapters show.
            Collections.sort(element.getLevelList());
            Collections.sort(element.getRebateItem());
            // Example: sorted level rows with enable flags "0", "1", "1" give levelPosition [1,
            // 2].
            for (int i = 0; i < element.getLevelList().size(); i++) {
                if (element.getLevelList().get(i).getIsEnable().equals("1")) {
                    levelPosition.add(i);
                }
            }
            for (int i = 0; i < element.getRebateItem().size(); i++) {
                if (element.getRebateItem().get(i).getIsEnable().equals("1")) {
                    rechargePosition.add(i);
                }
            }
            // Participation is requested here on its own, without a click on the button.
            presenter.participate(activityId, SdkConfig.uid, SdkConfig.serverId, SdkConfig.roleName);
        } else {//参与过活动
            // Any state other than "0" takes this branch and shows the server, role and level from
            // the data.
            serverIdView.setText(AppUtils.getString(AppUtils.getResourceId("float_ball_gift_activity_service", "string")) + element.getServerName());
            roleNameView.setText(AppUtils.getString(AppUtils.getResourceId("float_ball_gift_activity_role", "string")) + element.getRoleName());
            roleLevelView.setText(AppUtils.getString(AppUtils.getResourceId("float_ball_gift_activity_level", "string")) + element.getRoleLevel());
        }
        //更改参与活动按钮背景及显示
        if (element.getIsReceive().equals("1")) {
            // Only state "1" disables the button; any other value, "0" included, leaves it
            // clickable.
            participateButton.setText(AppUtils.getString(AppUtils.getResourceId("float_ball_gift_participated_activity_btn_text", "string")));
            participateButton.setBackgroundResource(AppUtils.getResourceId("shape_gift_participate_btn_circle_bg", "drawable"));
            participateButton.setClickable(false);
        } else {
            participateButton.setText(AppUtils.getString(AppUtils.getResourceId("float_ball_gift_need_participate_activity_btn_text", "string")));
            participateButton.setBackgroundResource(AppUtils.getResourceId("shape_gift_participate_circle_bg", "drawable"));
            participateButton.setClickable(true);
        }
        //判断等级和累充数据来源
        if (element.getLevelList().size() > 0 && element.getRebateItem().size() > 0) {
            // With both kinds of rows, both tabs show, the child at index 4 sits at the default
            // margin and the level list is shown first.
            rechargeTab.setVisibility(View.VISIBLE);
            levelTab.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) itemDesLayout.getChildAt(4).getLayoutParams();
            params.leftMargin = (int) AppUtils.getDimension(AppUtils.getResourceId("float_activity_default_line_left_margin", "dimen"));
            itemDesLayout.getChildAt(4).setLayoutParams(params);
            setupLevelList(element);
            setupRechargeList(element);
            if (rechargeList != null) {
                rechargeList.setVisibility(View.GONE);
            }
            if (levelList != null) {
                levelList.setVisibility(View.VISIBLE);
            }
        } else if (element.getLevelList().size() > 0) {
            // With only level rows, the recharge tab hides, the level tab widens and is
            // highlighted, and the child at index 4 moves to the center margin.
            rechargeTab.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) levelTab.getLayoutParams();
            params.width = (int) AppUtils.getDimension(AppUtils.getResourceId("float_ball_gift_new_activity_des_width", "dimen"));
            levelTab.setLayoutParams(params);
            levelTab.setTextColor(AppUtils.getColor(AppUtils.getResourceId("gift_new_activity_des_amount_tv_color", "color")));
            //显示在中央
            RelativeLayout.LayoutParams lineParams = (RelativeLayout.LayoutParams) itemDesLayout.getChildAt(4).getLayoutParams();
            lineParams.leftMargin = (int) AppUtils.getDimension(AppUtils.getResourceId("float_activity_center_line_left_margin", "dimen"));
            itemDesLayout.getChildAt(4).setLayoutParams(lineParams);
            setupLevelList(element);
            if (rechargeList != null) {
                rechargeList.setVisibility(View.GONE);
            }
            if (levelList != null) {
                levelList.setVisibility(View.VISIBLE);
            }
        } else if (element.getRebateItem().size() > 0) {
            // With only recharge rows, the level tab hides and the recharge tab widens and is
            // highlighted, while the child at index 4 keeps its margin; with no rows of either
            // kind no branch runs and no list is added.
            levelTab.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rechargeTab.getLayoutParams();
            params.width = (int) AppUtils.getDimension(AppUtils.getResourceId("float_ball_gift_new_activity_des_width", "dimen"));
            rechargeTab.setLayoutParams(params);
            rechargeTab.setTextColor(AppUtils.getColor(AppUtils.getResourceId("gift_new_activity_des_amount_tv_color", "color")));
            setupRechargeList(element);
            if (rechargeList != null) {
                rechargeList.setVisibility(View.VISIBLE);
            }
            if (levelList != null) {
                levelList.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Fills the level RecyclerView as a full-width vertical list with nested scrolling off, binds
     * it to the sorted level rows and appends it to itemContainer.
     */
    private void setupLevelList(final ResultGiftDataBody itemData) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        levelList.setLayoutParams(lp);
        LinearLayoutManager levelManager = new LinearLayoutManager(AppUtils.getAppContext());
        levelList.setLayoutManager(levelManager);
        levelList.setNestedScrollingEnabled(false);
        // Sorting again keeps the order used for levelPosition, since Collections.sort is stable
        // and the list is already sorted.
        Collections.sort(itemData.getLevelList());
        // The flag passed is true for every state except "0".
        GiftActivityAdapter levelAdapter = new GiftActivityAdapter(itemData.getLevelList(), !itemData.getIsReceive().equals("0"));
        levelList.setAdapter(levelAdapter);
        levelAdapter.setOnItemClickListener(new GiftActivityAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(GiftActivityAdapter.GiftActivityViewHolder holder, int position) {
                // The adapter position indexes the same sorted list the adapter was given.
                ResultGiftDataBody.ActivityDetails activityDetails = itemData.getLevelList().get(position);
                // Type "1" claims a level reward. The session uid and server id fill the
                // slots the contract names uid and serverId.
                presenter.receiveReward(activityId, activityDetails.getId(), "1", SdkConfig.uid, itemData.getServerId(), itemData.getRoleName());
                // The row is shown as received before the server answers; a failed claim restores
                // the button through onReceiveFailed.
                receivingHolder = holder;
                holder.getActionButton().setVisibility(View.GONE);
                holder.getStatusText().setVisibility(View.VISIBLE);
                holder.getStatusText().setText(AppUtils.getString(AppUtils.getResourceId("float_ball_gift_activity_task_received_btn_text", "string")));
                holder.getStatusText().setTextColor(AppUtils.getColor(AppUtils.getResourceId("gift_activity_item_issue_tv_color", "color")));
            }
        });
        // Neither the list nor its container takes focus, so focus stays with the root that holds
        // the back-key listener.
        levelList.setFocusable(false);
        itemContainer.setFocusable(false);
        itemContainer.addView(levelList);
    }

    /**
     * Same steps as setupLevelList, for the rebate rows.
     */
    private void setupRechargeList(final ResultGiftDataBody itemData) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rechargeList.setLayoutParams(lp);
        Collections.sort(itemData.getRebateItem());
        LinearLayoutManager rechargeManager = new LinearLayoutManager(AppUtils.getAppContext());
        rechargeList.setLayoutManager(rechargeManager);
        rechargeList.setNestedScrollingEnabled(false);
        GiftActivityAdapter rechargeAdapter = new GiftActivityAdapter(itemData.getRebateItem(), !itemData.getIsReceive().equals("0"));
        rechargeList.setAdapter(rechargeAdapter);
        rechargeAdapter.setOnItemClickListener(new GiftActivityAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(GiftActivityAdapter.GiftActivityViewHolder holder, int position) {
                ResultGiftDataBody.ActivityDetails activityDetails = itemData.getRebateItem().get(position);
                // Type "2" claims a recharge reward; uid comes from the session, while server id
                // and role name come from the rendered data.
                presenter.receiveReward(activityId, activityDetails.getId(), "2", SdkConfig.uid, itemData.getServerId(), itemData.getRoleName());
                // Overwrites any row stored before; onReceiveFailed restores only the row stored
                // last.
                receivingHolder = holder;
                holder.getActionButton().setVisibility(View.GONE);
                holder.getStatusText().setVisibility(View.VISIBLE);
                holder.getStatusText().setText(AppUtils.getString(AppUtils.getResourceId("float_ball_gift_activity_task_received_btn_text", "string")));
                holder.getStatusText().setTextColor(AppUtils.getColor(AppUtils.getResourceId("gift_activity_item_issue_tv_color", "color")));
            }
        });
        rechargeList.setFocusable(false);
        itemContainer.setFocusable(false);
        itemContainer.addView(rechargeList);
    }

    /**
     * Setting the changed params back on the view is what makes it lay out again at the new
     * margin.
     */
    private void setLineLeftMargin(int leftMargin) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) itemDesLayout.getChildAt(4).getLayoutParams();
        params.leftMargin = leftMargin;
        itemDesLayout.getChildAt(4).setLayoutParams(params);
    }

    /**
     * receivingHolder is set only by a row click, so this reverses the early change on the row
     * clicked last: the claim button comes back and the status text hides.
     */
    @Override
    public void onReceiveFailed() {
        //领取失败，恢复领取按钮
        receivingHolder.getActionButton().setVisibility(View.VISIBLE);
        receivingHolder.getStatusText().setVisibility(View.GONE);
    }

    /**
     * Switches the header to the joined state using the role data stored by the last render, then
     * turns on claiming for each index recorded as enabled.
     */
    @Override
    public void onParticipateSuccess() {
        participateButton.setText(AppUtils.getString(AppUtils.getResourceId("float_ball_gift_participated_activity_btn_text", "string")));
        participateButton.setBackgroundResource(AppUtils.getResourceId("shape_gift_participate_btn_circle_bg", "drawable"));
        participateButton.setClickable(false);
        serverIdView.setText(AppUtils.getString(AppUtils.getResourceId("float_ball_gift_activity_service", "string")) + serverName);
        roleNameView.setText(AppUtils.getString(AppUtils.getResourceId("float_ball_gift_activity_role", "string")) + roleName);
        roleLevelView.setText(AppUtils.getString(AppUtils.getResourceId("float_ball_gift_activity_level", "string")) + roleLevel);

        if (rechargeList != null) {
            //更改状态
            GiftActivityAdapter rechargeListAdapter = (GiftActivityAdapter) rechargeList.getAdapter();
            // Indexes refer to the sorted list the adapter holds; for example, recorded position 2
            // enables the third row shown.
            for (Integer num : rechargePosition) {
                rechargeListAdapter.enableReceive(num);//激活领取按钮
            }
        }
        if (levelList != null) {
            GiftActivityAdapter levelListAdapter = (GiftActivityAdapter) levelList.getAdapter();
            for (Integer position : levelPosition) {
                levelListAdapter.enableReceive(position);//激活领取按钮
            }
        }

    }
}
