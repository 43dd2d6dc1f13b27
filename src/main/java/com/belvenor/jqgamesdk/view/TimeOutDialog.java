/*
 * A modal tip dialog built from the dialog_times_tips layout and closed only through its two
 * buttons. SdkConfig.isRealNameVerified, read once in onCreate, selects the tip text and whether
 * the go-to-real-name option shows. The exit button calls JqGameHandler.exitGame and the real-name
 * button forwards to the listener; either way the dialog then dismisses.
 */
package com.belvenor.jqgamesdk.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belvenor.jqgamesdk.common.JqGameHandler;
import com.belvenor.jqgamesdk.config.SdkConfig;
import com.belvenor.jqgamesdk.utils.AppUtils;

public class TimeOutDialog extends Dialog implements View.OnClickListener {

    private TextView tvTips;
    private TextView tvExit;
    private TextView tvRealName;
    private OnClickListener mOnClickListener;

    public TimeOutDialog(Context context, OnClickListener onClickListener) {
        super(context, AppUtils.getResourceId("my_dialog", "style"));
        mOnClickListener = onClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppUtils.getResourceId("dialog_times_tips", "layout"));
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        tvTips = findViewById(AppUtils.getResourceId("time_out_tips_tv", "id"));
        tvExit = findViewById(AppUtils.getResourceId("confirm_exit_tv", "id"));
        tvRealName = findViewById(AppUtils.getResourceId("go_to_real_name_tv", "id"));

        // A verified player who timed out is under age, so the verification option is hidden.
        if (SdkConfig.isRealNameVerified) {
            tvTips.setText(AppUtils.getString(AppUtils.getResourceId("times_out_not_adult_tips", "string")));
            tvRealName.setVisibility(View.GONE);
        } else {
            tvTips.setText(AppUtils.getString(AppUtils.getResourceId("times_out_not_real_name_tips", "string")));
            tvRealName.setVisibility(View.VISIBLE);
        }

        tvExit.setOnClickListener(this);
        tvRealName.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The clicked view is matched against ids resolved by name on each click, because this
        // code has no compile-time id constants.
        if (v.getId() == AppUtils.getResourceId("confirm_exit_tv", "id")) {
            JqGameHandler.exitGame();
        } else if (v.getId() == AppUtils.getResourceId("go_to_real_name_tv", "id")) {
            if (mOnClickListener != null) {
                mOnClickListener.onClickRealName();
            }
        }
        // Runs after either button, including after exitGame returns; a null listener only skips
        // the callback.
        dismiss();
    }

    public interface OnClickListener {
        void onClickRealName();
    }
}
