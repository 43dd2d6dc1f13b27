/*
 * Lets the player choose between phone login and platform-account login. Each button builds its
 * target fragment, a new model and a presenter, then puts the fragment into the content_fl
 * container in place of this one. The presenter objects are not stored here, so they stay alive
 * only through references held by the fragment or model they were given. All view and resource ids
 * are looked up by name at run time through AppUtils.
 */
package com.belvenor.jqgamesdk.login.second.other;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvenor.jqgamesdk.base.BaseFragment;
import com.belvenor.jqgamesdk.login.jqaccount.JqAccountModelImpl;
import com.belvenor.jqgamesdk.login.jqaccount.JqAccountPresenter;
import com.belvenor.jqgamesdk.login.jqaccount.JqAccountRegisterOrLoginFragment;
import com.belvenor.jqgamesdk.login.phone.PhoneCheckModelImpl;
import com.belvenor.jqgamesdk.login.phone.PhoneLoginFragment;
import com.belvenor.jqgamesdk.login.phone.PhoneLoginPresenter;
import com.belvenor.jqgamesdk.utils.AppUtils;
import com.belvenor.jqgamesdk.utils.SupportFragmentUtils;

/**
 * 登录方式选择
 */
public class OtherLoginMethodFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Shows a title text set in onActivityCreated, after initViews has found it.
     */
    private TextView titleView;
    private ImageView phoneLoginView;
    private ImageView jqAccountLoginView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(AppUtils.getResourceId("fragment_other_login_method", "layout"), container, false);
        rootView.setOnTouchListener(this);
        initViews(rootView);
        return rootView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // An int resource id is passed, so TextView.setText(int) looks up the string itself;
        // getString is not needed here.
        titleView.setText(AppUtils.getResourceId("please_select_the_login_method", "string"));
    }

    private void initViews(View rootView) {
        titleView = rootView.findViewById(AppUtils.getResourceId("title_tv", "id"));
        phoneLoginView = rootView.findViewById(AppUtils.getResourceId("phone_login_iv", "id"));
        jqAccountLoginView = rootView.findViewById(AppUtils.getResourceId("jq_account_login_iv", "id"));

        // Both image views share this fragment as their click listener, and onClick tells them
        // apart by view id.
        phoneLoginView.setOnClickListener(this);
        jqAccountLoginView.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // 手机登录
        if (v.getId() == AppUtils.getResourceId("phone_login_iv", "id")) {
            showPhoneLogin();

            // 平台账号登录
        } else if (v.getId() == AppUtils.getResourceId("jq_account_login_iv", "id")) {
            showJqAccountLogin();
        }
    }

    // 跳转至手机登录
    private void showPhoneLogin() {
        PhoneLoginFragment phoneLoginFragment = PhoneLoginFragment.newInstance();
        PhoneCheckModelImpl phoneCheckModel = new PhoneCheckModelImpl();
        // The presenter is built only for its side effects on the fragment and model; nothing here
        // keeps the returned object.
        new PhoneLoginPresenter(phoneLoginFragment, phoneCheckModel);
        // Replaces the current fragment in content_fl using getFragmentManager, so the chooser is
        // swapped out rather than stacked on.
        SupportFragmentUtils.replaceFragment(getFragmentManager(), phoneLoginFragment, AppUtils.getResourceId("content_fl", "id"));
    }

    // 跳转至平台账号登录
    private void showJqAccountLogin() {
        JqAccountRegisterOrLoginFragment jqAccountFragment = JqAccountRegisterOrLoginFragment.newInstance();
        Bundle bundle = new Bundle();
        // Passes true under the key named by the key_is_login_view resource. The account fragment
        // reads this from its arguments, so the key string must match on both sides.
        bundle.putBoolean(AppUtils.getString(AppUtils.getResourceId("key_is_login_view", "string")), true);
        jqAccountFragment.setArguments(bundle);
        JqAccountModelImpl jqAccountModel = new JqAccountModelImpl();
        new JqAccountPresenter(jqAccountFragment, jqAccountModel);
        SupportFragmentUtils.replaceFragment(getFragmentManager(), jqAccountFragment, AppUtils.getResourceId("content_fl", "id"));
    }
}
