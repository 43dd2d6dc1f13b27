/*
 * Shows one row per gift-activity entry in a RecyclerView, working from a private copy of the list
 * it was given. Each bind chooses between the action button and the status label, using the shared
 * canReceive flag and the entry's isEnable and applyStatus strings. It then fills the condition
 * and reward text from formatted string resources found by name. Clicks on the action button are
 * passed to the listener registered with setOnItemClickListener. enableReceive switches canReceive
 * on and rebinds a single row.
 */
package com.belvenor.jqgamesdk.ball.gift;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvenor.jqgamesdk.bean.result.ResultGiftDataBody;
import com.belvenor.jqgamesdk.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class GiftActivityAdapter extends RecyclerView.Adapter {

    /**
     * Invoked from every action-button click without a null check, so it must be set before any
     * enabled button can be clicked.
     */
    private OnItemClickListener onItemClickListener;

    /**
     * The constructor's addAll fills this private list, so adding or removing items in the
     * caller's list later does not change the rows; the entry objects themselves are shared.
     */
    private List<ResultGiftDataBody.ActivityDetails> activityDetails = new ArrayList<>();

    // 根据领取状态，判断是否能够领取礼包
    private boolean canReceive = false;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses the same layout.
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates GiftActivityViewHolder
        // instances.
        bindItem((GiftActivityViewHolder) holder, position);
    }

    public GiftActivityAdapter(List<ResultGiftDataBody.ActivityDetails> activityDetails, boolean canReceive) {
        this.activityDetails.addAll(activityDetails);
        this.canReceive = canReceive;
    }

    public GiftActivityViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // The layout is looked up by name at runtime. Passing parent with false lets the
        // RecyclerView supply layout params while still attaching the row itself.
        View view = LayoutInflater.from(AppUtils.getAppContext()).inflate(AppUtils.getResourceId("item_gift_detail","layout"), parent, false);
        return new GiftActivityViewHolder(view);
    }

    /**
     * Example: with canReceive true, isEnable "2" and applyStatus "3", the button is hidden and
     * the label shows the received text in the issue color.
     */
    public void bindItem(final GiftActivityViewHolder holder, final int position) {
        // 判断此时是否能够进行礼包领取
        if (!canReceive) {
            holder.actionButton.setVisibility(View.VISIBLE);
            holder.statusText.setVisibility(View.GONE);

            holder.actionButton.setBackgroundResource(AppUtils.getResourceId("shape_gift_participate_btn_circle_bg", "drawable"));
            holder.actionButton.setText(AppUtils.getString(AppUtils.getResourceId("float_ball_gift_activity_task_undone_btn_text","string")));
            holder.actionButton.setEnabled(false);
        } else {
            // Only an isEnable of exactly "1" produces an enabled receive button; "0" gives the
            // same disabled undone look as the canReceive false branch.
            if (activityDetails.get(position).getIsEnable().equals("1")) {
                holder.actionButton.setVisibility(View.VISIBLE);
                holder.statusText.setVisibility(View.GONE);

                holder.actionButton.setBackgroundResource(AppUtils.getResourceId("shape_gift_participate_circle_bg", "drawable"));
                holder.actionButton.setText(AppUtils.getString(AppUtils.getResourceId("float_ball_gift_activity_task_receive_btn_text","string")));
                holder.actionButton.setEnabled(true);
            } else if (activityDetails.get(position).getIsEnable().equals("0")) {
                holder.actionButton.setVisibility(View.VISIBLE);
                holder.statusText.setVisibility(View.GONE);

                holder.actionButton.setBackgroundResource(AppUtils.getResourceId("shape_gift_participate_btn_circle_bg", "drawable"));
                holder.actionButton.setText(AppUtils.getString(AppUtils.getResourceId("float_ball_gift_activity_task_undone_btn_text","string")));
                holder.actionButton.setEnabled(false);
            } else {
                // Any isEnable other than "1" or "0" shows the status label. An applyStatus
                // outside "1" to "4" leaves the label text and color as they were from this
                // holder's previous bind.
                holder.actionButton.setVisibility(View.GONE);
                holder.statusText.setVisibility(View.VISIBLE);
                if (activityDetails.get(position).getApplyStatus().equals("1")) {
                    holder.statusText.setText(AppUtils.getString(AppUtils.getResourceId("float_ball_gift_activity_task_under_review_tv_text","string")));
                    holder.statusText.setTextColor(AppUtils.getColor(AppUtils.getResourceId("gift_activity_item_review_tv_color","color")));
                } else if (activityDetails.get(position).getApplyStatus().equals("2")) {
                    holder.statusText.setText(AppUtils.getString(AppUtils.getResourceId("float_ball_gift_activity_task_review_fail_tv_text","string")));
                    holder.statusText.setTextColor(AppUtils.getColor(AppUtils.getResourceId("gift_activity_item_review_fail_tv_color","color")));
                } else if (activityDetails.get(position).getApplyStatus().equals("3")) {
                    holder.statusText.setText(AppUtils.getString(AppUtils.getResourceId("float_ball_gift_activity_task_received_btn_text","string")));
                    holder.statusText.setTextColor(AppUtils.getColor(AppUtils.getResourceId("gift_activity_item_issue_tv_color","color")));
                } else if (activityDetails.get(position).getApplyStatus().equals("4")) {
                    holder.statusText.setText(AppUtils.getString(AppUtils.getResourceId("float_ball_gift_activity_task_fail_tv_text","string")));
                    holder.statusText.setTextColor(AppUtils.getColor(AppUtils.getResourceId("gift_activity_item_review_fail_tv_color","color")));
                }
            }
        }

        // 无等级参数时为充值活动，否则为等级活动（可附带登录天数）
        if (TextUtils.isEmpty(activityDetails.get(position).getLevel())) {

            // An empty or null level means the amount is formatted into the recharge text.
            holder.levelText.setText(AppUtils.getFormattedString(AppUtils.getResourceId("float_ball_gift_activity_task_recharge_tv_text","string"), activityDetails.get(position).getAmount()));
        } else {
            String days=activityDetails.get(position).getDays();
            // Example: days "7" with level "30" formats both values, days first, into the
            // days-and-level text; days that are null, empty or "0" fall back to the level-only
            // text.
            if (!TextUtils.isEmpty(days)&&!days.equals("0")){//天数不为0，有天数参数
                holder.levelText.setText(AppUtils.getFormattedString(AppUtils.getResourceId("float_ball_gift_activity_task_level_days_tv_text","string"),days, activityDetails.get(position).getLevel()));
            }else {
                holder.levelText.setText(AppUtils.getFormattedString(AppUtils.getResourceId("float_ball_gift_activity_task_level_tv_text","string"), activityDetails.get(position).getLevel()));
            }
        }

        // 设置金额文本拼接
        holder.amountText.setText(AppUtils.getFormattedString(AppUtils.getResourceId("float_ball_gift_activity_amount_splice","string"), activityDetails.get(position).getReward()));

        // 最后一项隐藏根布局中索引为4的子视图，其余项显示
        if (activityDetails.size() == (position + 1)) {
            ((RelativeLayout) holder.rootView).getChildAt(4).setVisibility(View.GONE);
        } else {
            ((RelativeLayout) holder.rootView).getChildAt(4).setVisibility(View.VISIBLE);
        }

        // A new listener is attached on each bind, capturing that bind's position, so a recycled
        // holder always reports the position it was last bound to.
        holder.actionButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(holder, position);
            }
        });

    }

    /**
     * No method sets canReceive back to false. Only the given row is rebound, so other rows keep
     * their old look until they are bound again.
     */
    public void enableReceive(int position) {
        if (!canReceive) {
            canReceive = true;
        }
        notifyItemChanged(position);
    }

    @Override
    public int getItemCount() {
        // The row count is the size of the private copy, which only the constructor fills.
        return activityDetails.size();
    }

    /**
     * Looks up four child views by resource name once per holder. rootView is the row's root,
     * which bindItem casts to RelativeLayout to reach its child at index 4.
     */
    class GiftActivityViewHolder extends RecyclerView.ViewHolder {
        private TextView amountText;
        private TextView levelText;
        private TextView statusText;
        private Button actionButton;
        private View rootView;

        public GiftActivityViewHolder(View itemView) {
            super(itemView);
            amountText = itemView.findViewById(AppUtils.getResourceId("float_ball_gift_activity_task_amout_tv","id"));
            levelText = itemView.findViewById(AppUtils.getResourceId("float_ball_gift_activity_task_level_tv","id"));
            statusText = itemView.findViewById(AppUtils.getResourceId("float_ball_gift_activity_task_statu_tv","id"));
            actionButton = itemView.findViewById(AppUtils.getResourceId("float_ball_gift_activity_is_enable_btn","id"));
            rootView = itemView;
        }

        /**
         * The listener receives the whole holder, and these getters give it access to the status
         * label and action button.
         */
        public TextView getStatusText() {
            return statusText;
        }

        public Button getActionButton() {
            return actionButton;
        }
    }

    /**
     * Package-private, so only code in this package can implement it.
     */
    interface  OnItemClickListener {
       void onItemClick(GiftActivityViewHolder holder, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

}
