/*
 * A modal logging-in dialog styled by the my_dialog style and inflated from the dialog_logging_in
 * layout. A flag given at construction picks which of two containers is shown, one offering
 * account switching and one not; the two-argument constructor leaves it false. Tapping the
 * switch-account button calls the listener with the dialog, then dismisses it.
 */
package com.belvenor.jqgamesdk.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.belvenor.jqgamesdk.utils.AppUtils;

public class LoggingInDialog extends Dialog implements View.OnClickListener {

    private OnSwitchAccountListener mOnSwitchAccountListener;
    private boolean isShowSwitchAccount = false;
    private LinearLayout mShowSwitchAccountLl;
    private LinearLayout mNotShowSwitchAccountLl;
    private Button mSwitchAccount;

    public LoggingInDialog(Context context, OnSwitchAccountListener listener) {
        super(context, AppUtils.getResourceId("my_dialog", "style"));
        mOnSwitchAccountListener = listener;
    }

    public LoggingInDialog(Context context, boolean isShowSwitchAccount, OnSwitchAccountListener listener) {
        super(context, AppUtils.getResourceId("my_dialog", "style"));
        mOnSwitchAccountListener = listener;
        this.isShowSwitchAccount = isShowSwitchAccount;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppUtils.getResourceId("dialog_logging_in", "layout"));
        // Neither an outside tap nor the back key closes it, so within this class the button is
        // the only way it closes.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        mSwitchAccount = findViewById(AppUtils.getResourceId("switch_account_btn",
                "id"));
        mShowSwitchAccountLl = findViewById(AppUtils.getResourceId(
                "show_switch_account_ll", "id"));
        mNotShowSwitchAccountLl = findViewById(AppUtils.getResourceId(
                "not_show_switch_account_ll", "id"));
        mSwitchAccount.setOnClickListener(this);

        // Exactly one of the two containers is visible after onCreate; the flag is read only here.
        if (isShowSwitchAccount) {
            mShowSwitchAccountLl.setVisibility(View.VISIBLE);
            mNotShowSwitchAccountLl.setVisibility(View.GONE);
        } else {
            mShowSwitchAccountLl.setVisibility(View.GONE);
            mNotShowSwitchAccountLl.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // A null listener is allowed; the dialog still dismisses after the callback.
        if (mOnSwitchAccountListener != null) {
            mOnSwitchAccountListener.onClick(this);
        }
        dismiss();
    }

    public interface OnSwitchAccountListener {
        void onClick(LoggingInDialog loggingInDialog);
    }
}
