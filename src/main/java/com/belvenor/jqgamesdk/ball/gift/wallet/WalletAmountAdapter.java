/*
 * Binds a list of amount strings to grid cells and keeps track of one selected cell. A tap records
 * its position in selectedIndex and rebinds every cell, so only that position gets the highlighted
 * background and white text. The position is then reported to the registered listener.
 */
package com.belvenor.jqgamesdk.ball.gift.wallet;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvenor.jqgamesdk.utils.AppUtils;

import java.util.List;

/**
 * Because the adapter type is raw, onBindViewHolder casts each holder back to the AmountViewHolder
 * that createItemViewHolder returns.
 */
public class WalletAmountAdapter extends RecyclerView.Adapter {

    /**
     * The caller's list is kept as a reference, so the caller's later changes show on the next
     * bind.
     */
    private List<String> items;
    /**
     * -1 means no cell is selected, so every cell first binds with the unselected style.
     */
    private int selectedIndex = -1;
    private OnItemSelectListener listener;

    public WalletAmountAdapter(List<String> items) {
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createItemViewHolder(viewGroup, viewType);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindItem((AmountViewHolder) viewHolder, position);
    }

    public AmountViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(AppUtils.getAppContext()).inflate(AppUtils.getResourceId("fragment_float_gift_wallet_item", "layout"), parent, false);
        return new AmountViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    public void bindItem(AmountViewHolder holder, final int position) {
        String amount = items.get(position);
        // Each bind sets both the background and the text color, because a recycled holder may
        // still carry the selected style from another position.
        if (selectedIndex == position) {
            holder.amountText.setBackgroundResource(AppUtils.getResourceId("shape_gift_participate_circle_bg", "drawable"));
            holder.amountText.setTextColor(Color.WHITE);
        } else {
            holder.amountText.setBackgroundResource(AppUtils.getResourceId("shape_gift_activity_withdraw_config_circle_bg", "drawable"));
            holder.amountText.setTextColor(AppUtils.getColor(AppUtils.getResourceId("black_text_color", "color")));
        }
        // "元" is added for display only, and the listener receives the position, not this text.
        holder.amountText.setText(amount + "元");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // notifyDataSetChanged rebinds all cells, which removes the highlight from the
                // previously selected cell before the listener runs.
                selectedIndex = position;
                notifyDataSetChanged();
                // A listener has to be registered before the first tap, and GiftWalletFragment
                // registers one right after setting the adapter.
                listener.onItemSelected(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    public interface OnItemSelectListener {
        void onItemSelected(int position);
    }

    class AmountViewHolder extends RecyclerView.ViewHolder {

        private TextView amountText;

        public AmountViewHolder(View itemView) {
            super(itemView);
            amountText = itemView.findViewById(AppUtils.getResourceId( "float_ball_gift_activity_wallet_item_tv", "id"));
        }
    }
}
