/*
 * Binds each withdrawal record to one row showing amount, withdrawal time and a status label. The
 * label's text and color depend on a status code from "1" to "4". The list it is given is read
 * directly and is not copied. Rows use a single layout, and the four child views are looked up
 * once per holder and reused.
 */
package com.belvenor.jqgamesdk.ball.gift.wallet.withdrawrecord;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvenor.jqgamesdk.bean.result.ResultWithDrawRecordBody;
import com.belvenor.jqgamesdk.utils.AppUtils;

import java.util.List;

public class WithDrawRecordAdapter extends RecyclerView.Adapter {
    private List<ResultWithDrawRecordBody.RecordBean> records;

    public WithDrawRecordAdapter(List<ResultWithDrawRecordBody.RecordBean> records) {
        this.records = records;
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored because there is only one row type.
        return createItemHolder(parent, viewType);
    }

    public WithDrawRecordAdapter.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        int layoutId = AppUtils.getResourceId("fragment_float_gift_withdraw_record_item", "layout");
        // attachToRoot is false, so the RecyclerView adds the row itself once it is bound.
        View itemView = LayoutInflater.
                from(AppUtils.getAppContext()).
                inflate(layoutId, parent, false);
        return new WithDrawRecordAdapter.ViewHolder(itemView);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder comes from createItemHolder.
        bindItem((WithDrawRecordAdapter.ViewHolder) holder, position);
    }

    public void bindItem(WithDrawRecordAdapter.ViewHolder holder, int position) {
        ResultWithDrawRecordBody.RecordBean item = records.get(position);
        holder.amountText.setText(item.getAmount());
        holder.dateText.setText(item.getWithdrawTime());
        // The icon is hidden first because holders are recycled. Only status "4" shows it again,
        // so without this reset a reused row could keep an earlier row's icon.
        holder.statusIcon.setVisibility(View.GONE);
        // A switch on a String throws NullPointerException when the status is null. Codes other
        // than "1" to "4" leave statusText as it was, so a recycled row can keep a label from a
        // previous record.
        switch (item.getStatus()) {
            case "1":
                //审核中
                holder.statusText.setText(AppUtils.getString(AppUtils.getResourceId("float_ball_gift_activity_task_under_review_tv_text", "string")));
                // The colors are ARGB with 0xFF alpha, so each label is fully opaque.
                holder.statusText.setTextColor(0xFFFF8000);
                break;
            case "2":
                //审核失败
                holder.statusText.setText(AppUtils.getString(AppUtils.getResourceId("float_ball_gift_activity_task_review_fail_tv_text", "string")));
                holder.statusText.setTextColor(0xFFF5342C);
                break;
            case "3":
                //已到账
                holder.statusText.setText(AppUtils.getString(AppUtils.getResourceId("float_ball_gift_activity_task_issued_tv_text", "string")));
                holder.statusText.setTextColor(0xFF0EC144);
                break;
            case "4":
                //失败
                holder.statusIcon.setVisibility(View.VISIBLE);
                holder.statusText.setText(AppUtils.getString(AppUtils.getResourceId("float_ball_gift_activity_task_fail_tv_text", "string")));
                holder.statusText.setTextColor(0xFF666666);
                break;
        }
    }

    /**
     * Caches the row's amount, date, status text and status icon views so binding does not search
     * the layout again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView amountText;
        private TextView dateText;
        private TextView statusText;
        private ImageView statusIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            amountText = itemView.findViewById(AppUtils.getResourceId("float_ball_gift_activity_withdraw_record_amount_tv", "id"));
            dateText = itemView.findViewById(AppUtils.getResourceId("float_ball_gift_activity_withdraw_record_date_tv", "id"));
            statusText = itemView.findViewById(AppUtils.getResourceId("float_ball_gift_activity_withdraw_record_status_tv", "id"));
            statusIcon = itemView.findViewById(AppUtils.getResourceId("float_ball_gift_activity_withdraw_record_status_iv", "id"));
        }
    }
}
