/*
 * Shows one account in a list row; the constructor finds the text view by its resource name and
 * sends each row click to the adapter's listener.
 */
package com.belvenor.jqgamesdk.login.jqaccount;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belvenor.jqgamesdk.utils.AppUtils;

public class AccountViewHolder extends RecyclerView.ViewHolder {

    private TextView accountText;
    /**
     * The click handler reads this only when a click happens, so it reports the position from the
     * latest bind call.
     */
    private int position;

    private JqAccountAdapter.OnItemClickListener listener;

    public AccountViewHolder(View itemView, JqAccountAdapter.OnItemClickListener listener) {
        super(itemView);
        this.listener = listener;
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountViewHolder.this.listener.onItemClick(position);
            }
        });
        accountText = itemView.findViewById(AppUtils.getResourceId("jq_account_tv", "id"));
    }

    public void bind(String account, int position) {
        this.position = position;
        accountText.setText(account);
    }
}
