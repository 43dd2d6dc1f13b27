/*
 * The first login screen: a phone field, a start button, visitor and account entries, and an
 * agreement checkbox with a link to the protocol text. Taps go to the presenter, which answers by
 * calling one of the show methods here. Each show method builds the next fragment, attaches its
 * presenter and model where it has them, and replaces this fragment in the content_fl container.
 * Every action except opening the protocol requires the agreement box to be checked.
 */
package com.belvenor.jqgamesdk.login.first;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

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
import com.belvenor.jqgamesdk.login.protocol.ProtocolFragment;
import com.belvenor.jqgamesdk.login.visitor.VisitorRegisterFragment;
import com.belvenor.jqgamesdk.login.visitor.VisitorRegisterPresenter;
import com.belvenor.jqgamesdk.login.visitor.VisitorRegisterRepository;
import com.belvenor.jqgamesdk.utils.AppUtils;
import com.belvenor.jqgamesdk.utils.SupportFragmentUtils;
import com.belvenor.jqgamesdk.utils.ToastUtils;

/**
 * Holds no login state of its own; the presenter must be set through setPresenter before any tap
 * reaches onClick.
 */
public class FirstLoginFragment extends BaseFragment implements View.OnClickListener,
        FirstLoginContract.FirstLoginView {

    private EditText phoneEdt;
    private Button startGameBtn;
    private LinearLayout visitorLoginLl;
    private LinearLayout jqAccountLoginLl;
    private ProgressBar progressBar;
    private TextView agreeTextView;
    private CheckBox agreeCheckBox;

    private FirstLoginContract.FirstLoginPresenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AppUtils.getResourceId("fragment_first_login", "layout"), container,
                false);
        view.setOnTouchListener(this);
        initViews(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        // Consumes the release of the back key so this screen is not dismissed with back; other
        // key events pass on.
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (KeyEvent.ACTION_UP == event.getAction()) {
                    if (KeyEvent.KEYCODE_BACK == keyCode) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    public static FirstLoginFragment newInstance() {
        return new FirstLoginFragment();
    }

    private void initViews(View view) {
        phoneEdt = view.findViewById(AppUtils.getResourceId("phone_edt", "id"));
        startGameBtn = view.findViewById(AppUtils.getResourceId("start_game_bt", "id"));
        visitorLoginLl = view.findViewById(AppUtils.getResourceId("visitor_login_ll", "id"));
        jqAccountLoginLl = view.findViewById(AppUtils.getResourceId("jq_account_login_ll", "id"));
        progressBar = view.findViewById(AppUtils.getResourceId("pb", "id"));
        agreeCheckBox = view.findViewById(AppUtils.getResourceId("common_agree_cb", "id"));
        agreeTextView = view.findViewById(AppUtils.getResourceId("common_agree_tv", "id"));

        // The checkbox gets no listener; its state is read only when one of the other controls is
        // tapped.
        startGameBtn.setOnClickListener(this);
        visitorLoginLl.setOnClickListener(this);
        jqAccountLoginLl.setOnClickListener(this);
        agreeTextView.setOnClickListener(this);
    }

    @Override
    public void setPresenter(FirstLoginContract.FirstLoginPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showVisitorRegister() {

        // Visitor registration needs no arguments; its presenter is built with a fresh repository
        // before the fragment swap.
        VisitorRegisterFragment visitorRegisterFragment = VisitorRegisterFragment.newInstance();
        VisitorRegisterRepository registerRepository = new VisitorRegisterRepository();
        new VisitorRegisterPresenter(visitorRegisterFragment, registerRepository);
        SupportFragmentUtils.replaceFragment(getFragmentManager(), visitorRegisterFragment,
                AppUtils.getResourceId("content_fl", "id"));
    }

    @Override
    public void showJqAccountRegisterOrLogin(boolean isLogin) {

        // The isLogin flag travels to the account screen under key_is_login_view.
        JqAccountRegisterOrLoginFragment jqAccountRegisterOrLoginFragment = JqAccountRegisterOrLoginFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putBoolean(AppUtils.getString(AppUtils.getResourceId("key_is_login_view", "string")), isLogin);
        jqAccountRegisterOrLoginFragment.setArguments(bundle);
        JqAccountModelImpl registerOrLoginModel = new JqAccountModelImpl();
        new JqAccountPresenter(jqAccountRegisterOrLoginFragment, registerOrLoginModel);

        SupportFragmentUtils.replaceFragment(getFragmentManager(), jqAccountRegisterOrLoginFragment,
                AppUtils.getResourceId("content_fl", "id"));
    }

    private void showProtocol() {

        // The protocol screen is opened with no presenter and no arguments.
        ProtocolFragment protocolFragment = ProtocolFragment.newInstance();

        SupportFragmentUtils.replaceFragment(getFragmentManager(), protocolFragment,
                AppUtils.getResourceId("content_fl", "id"));
    }

    @Override
    public void onClick(View v) {

        // Opening the protocol is exempt from the agreement check.
        if (v.getId() == AppUtils.getResourceId("common_agree_tv", "id")) {
            showProtocol();
            return;
        }

        // Checked before dispatch, so an unchecked box blocks the phone, visitor and account
        // routes with a single toast.
        if (isAgreeUnchecked()) {
            ToastUtils.showShortToast(AppUtils.getString(AppUtils.getResourceId("common_agree_toast", "string")));
            return;
        }

        if (v.getId() == AppUtils.getResourceId("visitor_login_ll", "id")) {

            presenter.onVisitorLogin();

        } else if (v.getId() == AppUtils.getResourceId("start_game_bt", "id")) {

            // The number is only trimmed here; the presenter checks for an empty value and the
            // phone number format.
            presenter.onPhoneSubmit(phoneEdt.getText().toString().trim());

        } else if (v.getId() == AppUtils.getResourceId("jq_account_login_ll", "id")) {

            presenter.onJqAccountLogin();
        }
    }

    private boolean isAgreeUnchecked() {
        return !agreeCheckBox.isChecked();
    }

    /**
     * Only makes the bar visible; the null check covers a call that arrives before initViews has
     * run.
     */
    @Override
    public void showProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showPhoneRegister(String phone) {

        // The number goes to the registration screen under key_phone_num, and that screen's
        // presenter gets a fresh repository.
        PhoneRegisterFragment phoneRegisterFragment = PhoneRegisterFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putString(AppUtils.getString(AppUtils.getResourceId("key_phone_num", "string")), phone);
        phoneRegisterFragment.setArguments(bundle);
        PhoneRegisterRepository phoneRegisterRepository = new PhoneRegisterRepository();
        new PhoneLoginPresenterImpl(phoneRegisterFragment, phoneRegisterRepository);

        SupportFragmentUtils.replaceFragment(getFragmentManager(), phoneRegisterFragment,
                AppUtils.getResourceId("content_fl", "id"));

    }

    @Override
    public void showPhoneLoginAgain(String phone) {

        // Same hand-off as showPhoneRegister, but for a number the server reports as registered.
        // This presenter takes the model first and the view second.
        PhoneLoginAgainFragment phoneLoginAgainFragment = PhoneLoginAgainFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putString(AppUtils.getString(AppUtils.getResourceId("key_phone_num", "string")), phone);
        phoneLoginAgainFragment.setArguments(bundle);
        PhoneLoginAgainModelImpl phoneLoginAgainModel = new PhoneLoginAgainModelImpl();
        new PhoneLoginAgainPresenterImpl(phoneLoginAgainModel, phoneLoginAgainFragment);

        SupportFragmentUtils.replaceFragment(getFragmentManager(), phoneLoginAgainFragment,
                AppUtils.getResourceId("content_fl", "id"));

    }
}
