/*
 * Feeds a RecyclerView with saved account names from a list the caller supplies, one row per name.
 * The adapter inflates item_jq_account rows into AccountViewHolder. It hands every holder the same
 * click listener, which reports a row position back to the caller.
 */
package com.belvenor.jqgamesdk.login.jqaccount;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.belvenor.jqgamesdk.utils.AppUtils;

import java.util.List;

public class JqAccountAdapter extends RecyclerView.Adapter {
    private List<String> accounts;
    private OnItemClickListener listener;

    /**
     * The callback receives the adapter position, so the caller must index the same list it passed
     * in.
     */
    interface OnItemClickListener{
        void onItemClick(int position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder only ever makes AccountViewHolder instances.
        bindHolder((AccountViewHolder) holder, position);
    }

    public JqAccountAdapter(List<String> accounts, OnItemClickListener listener){
        this.accounts = accounts;
        this.listener = listener;
    }

    public AccountViewHolder createHolder(ViewGroup parent, int viewType){
        // Uses the application context and does not attach the row to the parent, so the
        // RecyclerView can add it itself.
        return new AccountViewHolder(LayoutInflater.from(AppUtils.getAppContext())
                .inflate(AppUtils.getResourceId("item_jq_account", "layout"), parent, false), listener);
    }

    public void bindHolder(AccountViewHolder holder, int position){
        // Each row is bound to its name and its position.
        holder.bind(accounts.get(position), position);
    }

    @Override
    public int getItemCount() {
        return accounts.size();
    }
}
