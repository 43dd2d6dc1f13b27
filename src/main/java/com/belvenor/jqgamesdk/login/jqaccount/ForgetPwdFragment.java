/*
 * Shows the forgot-password screen: the customer-service contact line and a button that returns to
 * the previous screen. After the activity is created, a flag string resource chooses whether the
 * line shows SdkConfig.servicePhone or SdkConfig.serviceQq. That contact value is colored red
 * inside the surrounding text. When the fragment is destroyed, it reports RESULT_OK with the
 * login-view flag set to true to its target fragment through onActivityResult.
 */
package com.belvenor.jqgamesdk.login.jqaccount;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.belvenor.jqgamesdk.base.BaseFragment;
import com.belvenor.jqgamesdk.config.SdkConfig;
import com.belvenor.jqgamesdk.utils.AppUtils;

/**
 * 忘记密码 fragment
 */
public class ForgetPwdFragment extends BaseFragment implements View.OnClickListener {

    private TextView customerServiceTv;
    private Button backLoginButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is found by resource name at runtime rather than through a generated R
        // constant. The same pattern is used for every id and string in this file.
        View view = inflater.inflate(AppUtils.getResourceId("fragment_forget_pwd", "layout"), container, false);
        // Passing the fragment itself compiles only because it is a View.OnTouchListener, so the
        // touch handling comes from BaseFragment.
        view.setOnTouchListener(this);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        customerServiceTv = view.findViewById(AppUtils.getResourceId("please_call_customer_service_tv", "id"));
        backLoginButton = view.findViewById(AppUtils.getResourceId("back_login", "id"));
        backLoginButton.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The text is built here rather than in onCreateView. Only the string "1" picks the phone
        // branch; any other value, including an empty string, picks the QQ branch.
        super.onActivityCreated(savedInstanceState);
        // 1：显示客服电话
        if ("1".equals(AppUtils.getString(AppUtils.getResourceId("is_show_customer_service_phone", "string")))) {
            String firstText = AppUtils.getString(AppUtils.getResourceId("please_call_customer_service", "string"));
            String lastText = AppUtils.getString(AppUtils.getResourceId("customer_service_will_change_your_pwd", "string"));
            String text = firstText + SdkConfig.servicePhone + lastText;
            SpannableStringBuilder spannableString = new SpannableStringBuilder(text);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.RED);
            // The span covers exactly the inserted contact value. For example, a 5-character
            // prefix and an 11-character phone give the range [5, 16). EXCLUSIVE_EXCLUSIVE keeps
            // text typed at either edge from taking the red color.
            spannableString.setSpan(foregroundColorSpan, firstText.length(), firstText.length() + SdkConfig.servicePhone.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            customerServiceTv.setText(spannableString);
        } else {
            String firstText = AppUtils.getString(AppUtils.getResourceId("please_contact_customer_service", "string"));
            String lastText = AppUtils.getString(AppUtils.getResourceId("customer_service_will_change_your_pwd", "string"));
            String text = firstText + SdkConfig.serviceQq + lastText;
            SpannableStringBuilder spannableString = new SpannableStringBuilder(text);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.RED);
            spannableString.setSpan(foregroundColorSpan, firstText.length(), firstText.length() + SdkConfig.serviceQq.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            customerServiceTv.setText(spannableString);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == AppUtils.getResourceId("back_login", "id")) {
            // Pops the back stack, which returns to whatever screen added this fragment.
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The extra uses the same key that JqAccountRegisterOrLoginFragment.onActivityResult reads
        // when the request code is 1. There, true selects the login form.
        Intent intent = new Intent();
        intent.putExtra(AppUtils.getString(AppUtils.getResourceId("key_is_login_view", "string")), true);
        // The result goes to the fragment set as target, under the request code the caller chose
        // with it.
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
    }
}
