/*
 * Feeds a list of saved accounts into a RecyclerView. onCreateViewHolder inflates a row layout
 * looked up by resource name, and onBindViewHolder hands each AccountInfo to
 * AccountViewHolder.bind and wires the row and its clear button to the AccountActionListener. The
 * adapter keeps the caller's list by reference, so the owner can remove entries and call
 * notifyDataSetChanged; the listener receives positions and resolves them against that same list.
 */
package com.belvenor.jqgamesdk.login.second.select;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvenor.jqgamesdk.bean.AccountInfo;
import com.belvenor.jqgamesdk.utils.AppUtils;

import java.util.List;

public class AccountListAdapter extends RecyclerView.Adapter<AccountViewHolder> {

    private List<AccountInfo> accounts;

    private AccountActionListener listener;

    public AccountListAdapter(List<AccountInfo> accounts, AccountActionListener listener) {
        this.accounts = accounts;
        this.listener = listener;
    }

    @Override
    public AccountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(AppUtils.getAppContext()).inflate(AppUtils.getResourceId("item_loggedin_account", "layout"),
                parent, false);

        return new AccountViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final AccountViewHolder vh, final int position) {
        vh.bind(accounts.get(position));

        vh.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured at bind time; notifyDataSetChanged rebinds the rows, so
                // each listener gets the current index again.
                listener.onItemClick(position);
            }
        });

        vh.clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemDelete(position);
            }
        });

        if (accounts.size() == 1) {
            // With a single account the clear button is hidden, so the last remaining entry cannot
            // be deleted from this list.
            vh.clearButton.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return accounts.size();
    }

    interface AccountActionListener{
        void onItemClick(int position);
        void onItemDelete(int position);
    }
}
