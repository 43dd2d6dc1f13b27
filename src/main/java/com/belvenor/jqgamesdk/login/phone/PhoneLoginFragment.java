/*
 * Screen where the user types a phone number before logging in or registering. The next button
 * asks the attached presenter to check the number. The presenter then calls back into showRegister
 * or showLoginAgain, which build the next fragment, pass it the number, give it a presenter and
 * swap it into the content_fl container. A second icon switches to account-and-password login in
 * the same container. A number passed in the arguments is shown in the input when the screen
 * opens.
 */
package com.belvenor.jqgamesdk.login.phone;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.belvenor.jqgamesdk.base.BaseFragment;
import com.belvenor.jqgamesdk.login.jqaccount.JqAccountModelImpl;
import com.belvenor.jqgamesdk.login.jqaccount.JqAccountPresenter;
import com.belvenor.jqgamesdk.login.jqaccount.JqAccountRegisterOrLoginFragment;
import com.belvenor.jqgamesdk.login.phone.again.PhoneLoginAgainFragment;
import com.belvenor.jqgamesdk.login.phone.again.PhoneLoginAgainModelImpl;
import com.belvenor.jqgamesdk.login.phone.again.PhoneLoginAgainPresenterImpl;
import com.belvenor.jqgamesdk.login.phone.register.PhoneLoginPresenterImpl;
import com.belvenor.jqgamesdk.login.phone.register.PhoneRegisterFragment;
import com.belvenor.jqgamesdk.login.phone.register.PhoneRegisterRepository;
import com.belvenor.jqgamesdk.utils.AppUtils;
import com.belvenor.jqgamesdk.utils.SupportFragmentUtils;
import com.belvenor.jqgamesdk.utils.ToastUtils;

/**
 * 手机登录Fragment
 */
public class PhoneLoginFragment extends BaseFragment implements View.OnClickListener, PhoneLoginContract.PhoneView {

    private EditText phoneEdit;
    private Button nextButton;
    private ImageView loginWayIcon;

    private PhoneLoginContract.PhonePresenter presenter;
    private String phoneNum;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The bundle key is itself read from a string resource, so it matches only bundles
            // built with the same key_phone_num resource, as showRegister and showLoginAgain do.
            phoneNum = arguments.getString(AppUtils.getString(AppUtils.getResourceId("key_phone_num", "string")));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AppUtils.getResourceId("fragment_phone_login", "layout"), container, false);
        view.setOnTouchListener(this);

        bindViews(view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 如果有手机号，显示手机号
        if (!TextUtils.isEmpty(phoneNum)) {
            // The prefill waits until this point because phoneEdit is only bound in onCreateView,
            // which runs before onActivityCreated.
            phoneEdit.setText(phoneNum);
        }
    }

    /**
     * Returns a fragment with no arguments, so no number is prefilled. A presenter must be
     * attached through setPresenter before the next button is tapped, because onClick calls it
     * directly.
     */
    public static PhoneLoginFragment newInstance() {
        return new PhoneLoginFragment();
    }

    private void bindViews(View view) {
        phoneEdit = view.findViewById(AppUtils.getResourceId("phone_num_et", "id"));
        nextButton = view.findViewById(AppUtils.getResourceId("next_step_btn", "id"));
        loginWayIcon = view.findViewById(AppUtils.getResourceId("jq_account_login_way_iv", "id"));

        nextButton.setOnClickListener(this);
        loginWayIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // View ids are looked up by name at runtime through AppUtils, so these names must match
        // the ids used in the layout.
        if (v.getId() == AppUtils.getResourceId("next_step_btn", "id")) {
            presenter.checkPhone();
        } else if (v.getId() == AppUtils.getResourceId("jq_account_login_way_iv", "id")) {
            openJqAccountLogin();
        }
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showShortToast(msg);
    }

    @Override
    public String getPhone() {
        // Trimmed so that stray spaces do not fail the presenter's empty and format checks.
        return phoneEdit.getText().toString().trim();
    }

    @Override
    public void setPresenter(PhoneLoginContract.PhonePresenter paramPresenter) {
        this.presenter = paramPresenter;
    }

    @Override
    public void showRegister(String phoneNumber) {
        // Each next screen gets the number under the key_phone_num key. It is then paired with its
        // own presenter and data source, and swapped into content_fl.
        PhoneRegisterFragment newInstance = PhoneRegisterFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putString(AppUtils.getString(AppUtils.getResourceId("key_phone_num", "string")), phoneNumber);
        newInstance.setArguments(bundle);
        new PhoneLoginPresenterImpl(newInstance, new PhoneRegisterRepository());
        SupportFragmentUtils.replaceFragment(getFragmentManager(), newInstance, AppUtils.getResourceId("content_fl", "id"));
    }

    @Override
    public void showLoginAgain(String phoneNumber) {
        PhoneLoginAgainFragment newInstance = PhoneLoginAgainFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putString(AppUtils.getString(AppUtils.getResourceId("key_phone_num", "string")), phoneNumber);
        newInstance.setArguments(bundle);
        // This presenter takes the model first and the fragment second, the opposite order from
        // the register presenter.
        new PhoneLoginAgainPresenterImpl(new PhoneLoginAgainModelImpl(), newInstance);
        SupportFragmentUtils.replaceFragment(getFragmentManager(), newInstance, AppUtils.getResourceId("content_fl", "id"));
    }

    private void openJqAccountLogin() {
        JqAccountRegisterOrLoginFragment fragment = JqAccountRegisterOrLoginFragment.newInstance();
        Bundle bundle = new Bundle();
        // Opens the account screen in login mode rather than in registration mode.
        bundle.putBoolean(AppUtils.getString(AppUtils.getResourceId("key_is_login_view", "string")), true);
        fragment.setArguments(bundle);
        // The presenter is not stored here; the JqAccountPresenter constructor registers itself on
        // the fragment through setPresenter.
        new JqAccountPresenter(fragment, new JqAccountModelImpl());
        SupportFragmentUtils.replaceFragment(getFragmentManager(), fragment, AppUtils.getResourceId("content_fl", "id"));
    }
}
