/*
 * Holds the views of one saved-account row and fills them from an AccountInfo. The constructor
 * casts the inflated row root to a RelativeLayout and finds the text view and clear button by
 * resource name; bind chooses which account field to show from the login type.
 */
package com.belvenor.jqgamesdk.login.second.select;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvenor.jqgamesdk.bean.AccountInfo;
import com.belvenor.jqgamesdk.utils.AppUtils;

public class AccountViewHolder extends RecyclerView.ViewHolder {

    public RelativeLayout rootLayout;
    private TextView accountText;
    public Button clearButton;

    public AccountViewHolder(View itemView) {
        super(itemView);
        rootLayout = (RelativeLayout) itemView;
        accountText = itemView.findViewById(AppUtils.getResourceId("logged_in_account_tv", "id"));
        clearButton = itemView.findViewById(AppUtils.getResourceId("clear_btn", "id"));
    }

    public void bind(AccountInfo account) {
        String loginType = account.getLoginType();

        // Visitor and jq-account logins show the account name; any other login type, including a
        // null one, shows the phone number.
        if (AppUtils.getString(AppUtils.getResourceId("login_type_visitor", "string")).equals(loginType)) {
            accountText.setText(account.getAccount());

        } else if (AppUtils.getString(AppUtils.getResourceId("login_type_jq_account", "string")).equals(loginType)) {
            accountText.setText(account.getAccount());

        } else {
            accountText.setText(account.getPhone());
        }
    }
}
