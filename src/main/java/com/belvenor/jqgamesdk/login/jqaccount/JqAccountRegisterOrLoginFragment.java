/*
 * Shows the JQ account screen, which holds both a register form and a login form in one layout.
 * The isLoginView flag decides which of the two layouts is visible. Both submit buttons call
 * presenter.submit(); registering first requires the agreement checkbox. The presenter then calls
 * showLoggingIn, which shows a dialog, hides this fragment and posts loginRunnable after a
 * configured delay. Tapping the dialog's switch-account option cancels that runnable. A drop-down
 * of saved names from SdkConfig.userNames can fill the account field. It closes on outside
 * touches, the back key, keyboard display and goBack. The protocol, password recovery, phone
 * binding and real-name screens replace the content_fl container.
 */
package com.belvenor.jqgamesdk.login.jqaccount;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvenor.jqgamesdk.base.BaseFragment;
import com.belvenor.jqgamesdk.config.SdkConfig;
import com.belvenor.jqgamesdk.login.authentication.RealNameAuthenticationFragment;
import com.belvenor.jqgamesdk.login.authentication.RealNameModelImpl;
import com.belvenor.jqgamesdk.login.authentication.RealNamePresenterImpl;
import com.belvenor.jqgamesdk.login.phone.bind.BindPhoneFragment;
import com.belvenor.jqgamesdk.login.phone.bind.BindPhoneModelImpl;
import com.belvenor.jqgamesdk.login.phone.bind.BindPhonePresenterImpl;
import com.belvenor.jqgamesdk.login.phone.recover.RecoverPwdFragment;
import com.belvenor.jqgamesdk.login.phone.recover.RecoverPwdPresenter;
import com.belvenor.jqgamesdk.login.phone.recover.RecoverPwdRepository;
import com.belvenor.jqgamesdk.login.protocol.ProtocolFragment;
import com.belvenor.jqgamesdk.utils.AppUtils;
import com.belvenor.jqgamesdk.utils.SupportFragmentUtils;
import com.belvenor.jqgamesdk.utils.ToastUtils;
import com.belvenor.jqgamesdk.view.LoggingInDialog;
import com.belvenor.jqgamesdk.view.RecyclerViewDivider;

/**
 * JQ账号 注册/登录 界面
 */
public class JqAccountRegisterOrLoginFragment extends BaseFragment implements View.OnClickListener,
        JqAccountContract.JqAccountView {

    private TextView haveAccountLoginTv;
    private TextView registerAccountTv;
    private TextView forgetPwdTv;

    private RelativeLayout jqRegisterLayout;
    private RelativeLayout jqLoginLayout;

    private Button jqRegisterBtn;
    private Button jqLoginBtn;

    private EditText accountEt;
    private EditText pwdEt;
    private ImageView dropDownIv;
    private LinearLayout accountLayout;

    private CheckBox agreeCheckBox;
    private TextView commonAgreeTv;

    /**
     * 账号下拉菜单
     */
    private PopupWindow accountPopup;
    /**
     * Created together with accountPopup on the first tap of the drop-down arrow, and reused after
     * that.
     */
    private RecyclerView accountRecyclerView;
    private JqAccountAdapter accountAdapter;

    /**
     * 是否显示登录界面
     */
    private boolean isLoginView;

    /**
     * JQ账户
     */
    private String jqAccount;

    /**
     * Null until setPresenter is called. submit() and loginRunnable both use it without a null
     * check, so it must be set before either runs.
     */
    private JqAccountContract.JqAccountPresenter presenter;
    /**
     * Replaced with a new dialog on each showLoggingIn call. hideLoggingIn tolerates it being
     * null.
     */
    private LoggingInDialog loggingInDialog;

    /**
     * A single field instance, so handler.removeCallbacks can cancel exactly the pending post.
     * isLoginView is read when the runnable runs, not when it is posted.
     */
    private Runnable loginRunnable = new Runnable() {
        @Override
        public void run() {
            presenter.loginOrRegister(isLoginView);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, isLoginView stays false and jqAccount stays null, so the register
        // form is shown.
        Bundle bundle = getArguments();
        if (bundle != null) {
            isLoginView = bundle.getBoolean(AppUtils.getString(AppUtils.getResourceId("key_is_login_view", "string")));
            jqAccount = bundle.getString(AppUtils.getString(AppUtils.getResourceId("key_jq_account", "string")));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AppUtils.getResourceId("fragment_jq_account_register_or_login", "layout"), container, false);
        // This temporary touch listener is replaced in onResume by one that consumes nothing.
        view.setOnTouchListener(this);
        initViews(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        /*
         * 触摸内容区域时关闭账号下拉菜单
         */
        ((FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content))
                .getChildAt(0).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Each onResume installs fresh listeners, replacing the earlier ones on the same
                // views.
                dismissAccountDropdown();
                // Returning false leaves the touch unconsumed, so closing the menu does not block
                // normal handling of that touch.
                return false;
            }
        });

        /*
         * 替换当前界面的触摸监听，不消费触摸事件
         */
        getView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        /*
         * 获取焦点以接收返回键事件，返回键抬起时关闭账号下拉菜单
         */
        getView().setFocusableInTouchMode(true);
        // Key events reach a view's OnKeyListener only while it has focus. Without
        // setFocusableInTouchMode, the request would fail in touch mode.
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on ACTION_UP closes the menu once per back press instead of on both
                // down and up.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (KeyEvent.KEYCODE_BACK == keyCode) {
                        dismissAccountDropdown();
                    }
                }
                // Returning false lets the back key go on to its normal handling, such as goBack.
                return false;
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (isLoginView) {
            showLoginView();
            // This has to run after showLoginView, because that method clears the field and fills
            // it with the first saved name. A passed-in account therefore overrides that name.
            if (!TextUtils.isEmpty(jqAccount)) {
                accountEt.setText(jqAccount);
            }
        } else {
            showRegisterView();
        }
    }

    /**
     * Sets no arguments, so the register form appears unless the caller adds arguments before the
     * fragment is created.
     */
    public static JqAccountRegisterOrLoginFragment newInstance() {
        return new JqAccountRegisterOrLoginFragment();
    }

    private void initViews(View view) {
        haveAccountLoginTv = view.findViewById(AppUtils.getResourceId("have_account_login_tv", "id"));
        registerAccountTv = view.findViewById(AppUtils.getResourceId("register_account_tv", "id"));
        forgetPwdTv = view.findViewById(AppUtils.getResourceId("forget_pwd_tv", "id"));
        jqRegisterLayout = view.findViewById(AppUtils.getResourceId("jq_register_rl", "id"));
        jqLoginLayout = view.findViewById(AppUtils.getResourceId("jq_login_rl", "id"));
        jqRegisterBtn = view.findViewById(AppUtils.getResourceId("jq_register_btn", "id"));
        jqLoginBtn = view.findViewById(AppUtils.getResourceId("jq_login_btn", "id"));
        accountEt = view.findViewById(AppUtils.getResourceId("jq_account_et", "id"));
        pwdEt = view.findViewById(AppUtils.getResourceId("pwd_et", "id"));
        dropDownIv = view.findViewById(AppUtils.getResourceId("drop_down_iv", "id"));
        accountLayout = view.findViewById(AppUtils.getResourceId("account_ll", "id"));
        agreeCheckBox = view.findViewById(AppUtils.getResourceId("common_agree_cb", "id"));
        commonAgreeTv = view.findViewById(AppUtils.getResourceId("common_agree_tv", "id"));
        haveAccountLoginTv.setOnClickListener(this);
        registerAccountTv.setOnClickListener(this);
        forgetPwdTv.setOnClickListener(this);
        jqRegisterBtn.setOnClickListener(this);
        jqLoginBtn.setOnClickListener(this);
        dropDownIv.setOnClickListener(this);
        commonAgreeTv.setOnClickListener(this);
    }

    private void openProtocol() {
        ProtocolFragment protocolFragment = ProtocolFragment.newInstance();
        SupportFragmentUtils.replaceFragment(getFragmentManager(), protocolFragment,
                AppUtils.getResourceId("content_fl", "id"));
    }

    @Override
    public void onClick(View v) {
        // This is a separate if rather than part of the chain below. The agreement text's id
        // matches none of the later branches, so a tap on it only opens the protocol.
        if (v.getId() == AppUtils.getResourceId("common_agree_tv", "id")) {
            openProtocol();
        }
        if (v.getId() == AppUtils.getResourceId("have_account_login_tv", "id")) {
            switchToLogin();
        } else if (v.getId() == AppUtils.getResourceId("register_account_tv", "id")) {
            switchToRegister();
        } else if (v.getId() == AppUtils.getResourceId("forget_pwd_tv", "id")) {
            openForgetPwd();
        } else if (v.getId() == AppUtils.getResourceId("jq_register_btn", "id")) {
            // Only registration requires the agreement box. Login submits without checking it.
            if (!agreeCheckBox.isChecked()) {
                ToastUtils.showShortToast(AppUtils.getString(AppUtils.getResourceId("common_agree_toast", "string")));
                return;
            }
            submit();
        } else if (v.getId() == AppUtils.getResourceId("jq_login_btn", "id")) {
            submit();
        } else if (v.getId() == AppUtils.getResourceId("drop_down_iv", "id")) {
            toggleAccountDropdown();
        }
    }

    /**
     * 显示登录界面
     */
    private void switchToLogin() {
        isLoginView = true;
        showLoginView();
    }

    /**
     * 显示注册界面
     */
    private void switchToRegister() {
        isLoginView = false;
        showRegisterView();
    }

    /**
     * 显示登录界面
     */
    private void showLoginView() {
        // The form clears both fields. The arrow is shown and the first saved name filled in only
        // when at least one saved name exists; otherwise the arrow keeps its current visibility.
        accountEt.setText("");
        pwdEt.setText("");
        jqLoginLayout.setVisibility(View.VISIBLE);
        jqRegisterLayout.setVisibility(View.GONE);
        if (SdkConfig.userNames != null && SdkConfig.userNames.size() > 0) {
            dropDownIv.setVisibility(View.VISIBLE);
            accountEt.setText(SdkConfig.userNames.get(0));
        }
    }

    /**
     * 显示注册界面
     */
    private void showRegisterView() {
        accountEt.setText("");
        pwdEt.setText("");
        jqLoginLayout.setVisibility(View.GONE);
        jqRegisterLayout.setVisibility(View.VISIBLE);
        // The register form never offers the saved-name drop-down.
        dropDownIv.setVisibility(View.GONE);
    }

    /**
     * 打开忘记密码
     */
    private void openForgetPwd() {
        // The presenter object is not kept here; the fragment and repository are handed to its
        // constructor.
        RecoverPwdFragment recoverPwdFragment = RecoverPwdFragment.newInstance();
        RecoverPwdRepository recoverPwdRepository = new RecoverPwdRepository();
        new RecoverPwdPresenter(recoverPwdFragment, recoverPwdRepository);
        SupportFragmentUtils.replaceFragment(getFragmentManager(), recoverPwdFragment,
                AppUtils.getResourceId("content_fl", "id"));
    }

    /**
     * JQ账号登录或注册
     */
    private void submit() {
        presenter.submit();
    }

    /**
     * 显示/隐藏 账号下拉菜单
     */
    private void toggleAccountDropdown() {
        // The popup is built once, on the first tap. Later taps only show or hide that same
        // instance.
        if (null != accountPopup) {
            if (accountPopup.isShowing()) {
                accountPopup.dismiss();
            } else {
                accountPopup.showAsDropDown(accountLayout, 0,
                        (int) AppUtils.getDimension(AppUtils.getResourceId("popup_window_drop_distance", "dimen")));
            }
        } else {
            showAccountDropdown();
        }
    }

    /**
     * 显示账号下拉菜单
     */
    private void showAccountDropdown() {
        // A click reads SdkConfig.userNames again by position, so it relies on that list lining up
        // with the list given to the adapter.
        accountAdapter = new JqAccountAdapter(SdkConfig.userNames, new JqAccountAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                accountEt.setText(SdkConfig.userNames.get(position));
                dismissAccountDropdown();
            }
        });

        // The list is built in code with the application context instead of being inflated from a
        // layout.
        accountRecyclerView = new RecyclerView(AppUtils.getAppContext());
        accountRecyclerView.setBackgroundResource(AppUtils.getResourceId("shape_edt_bg", "drawable"));
        accountRecyclerView.setLayoutManager(new LinearLayoutManager(AppUtils.getAppContext()));
        accountRecyclerView.setAdapter(accountAdapter);
        accountRecyclerView.setItemAnimator(new DefaultItemAnimator());
        RecyclerViewDivider divider = new RecyclerViewDivider(LinearLayoutManager.VERTICAL);
        // Rows are separated by a 2-unit divider. 0xFFE2E2E2 is an ARGB color with full alpha, a
        // light gray.
        divider.setSize(2);
        divider.setColor(0xFFE2E2E2);
        accountRecyclerView.addItemDecoration(divider);

        // 宽度与账号输入区域一致，高度自适应
        accountPopup = new PopupWindow(accountRecyclerView, accountLayout.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        // The popup width is taken from accountLayout's width when the popup is built. That works
        // because building happens only on an arrow tap, after the layout has been measured. The
        // vertical offset comes from the popup_window_drop_distance dimension.
        accountPopup.showAsDropDown(accountLayout, 0,
                (int) AppUtils.getDimension(AppUtils.getResourceId("popup_window_drop_distance", "dimen")));
    }

    /**
     * 消失账号下拉菜单
     */
    private void dismissAccountDropdown() {
        // Safe to call before the popup exists or while it is hidden, which is why the touch, key,
        // keyboard and goBack paths all use it.
        if (null != accountPopup && accountPopup.isShowing()) {
            accountPopup.dismiss();
        }
    }

    @Override
    public void setPresenter(JqAccountContract.JqAccountPresenter presenter) {
        // The fragment keeps whatever presenter is passed; a later call replaces it.
        this.presenter = presenter;
    }

    @Override
    public String getAccount() {
        // Surrounding spaces are removed, so " abc " becomes "abc". Text made only of spaces
        // becomes empty.
        return accountEt.getText().toString().trim();
    }

    @Override
    public String getPwd() {
        return pwdEt.getText().toString().trim();
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showShortToast(msg);
    }

    @Override
    public void showLoggingIn() {
        // The switch-account callback removes the pending loginRunnable, so loginOrRegister is
        // never called, and brings this fragment back.
        loggingInDialog = new LoggingInDialog(activity, new LoggingInDialog.OnSwitchAccountListener() {
            @Override
            public void onClick(LoggingInDialog dialog) {
                handler.removeCallbacks(loginRunnable);
                showFragment();
            }
        });
        loggingInDialog.show();
        // The fragment is hidden while the dialog shows. hideLoggingIn or the switch-account
        // callback shows it again.
        hideFragment();
        // postDelayed takes milliseconds, so the delayed_login_duration integer resource is a
        // delay in milliseconds.
        handler.postDelayed(loginRunnable, AppUtils.getInteger(AppUtils.getResourceId("delayed_login_duration", "integer")));
    }

    @Override
    public void finishActivity() {
        // Closes the whole host activity, not just this fragment.
        getActivity().finish();
    }

    @Override
    public void hideLoggingIn() {
        // showFragment still runs even when no dialog was ever created.
        if (null != loggingInDialog) {
            if (loggingInDialog.isShowing()) {
                loggingInDialog.dismiss();
            }
        }
        showFragment();
    }

    @Override
    public void openBindPhone(String account) {
        BindPhoneFragment bindPhoneFragment = BindPhoneFragment.newInstance();

        Bundle bundle = new Bundle();
        // Uses the same key_jq_account key that onCreate in this class reads, passing the account
        // on to the phone-binding screen.
        bundle.putString(AppUtils.getString(AppUtils.getResourceId("key_jq_account", "string")), account);
        bindPhoneFragment.setArguments(bundle);

        BindPhoneModelImpl bindPhoneModel = new BindPhoneModelImpl();
        new BindPhonePresenterImpl(bindPhoneFragment, bindPhoneModel);
        SupportFragmentUtils.replaceFragment(getFragmentManager(), bindPhoneFragment,
                AppUtils.getResourceId("content_fl", "id"));
    }

    @Override
    public void openRealNameAuth(String account, String phone) {
        RealNameAuthenticationFragment realNameAuthenticationFragment =
                RealNameAuthenticationFragment.newInstance();

        Bundle bundle = new Bundle();
        bundle.putString(AppUtils.getString(AppUtils.getResourceId("key_jq_account", "string")), account);
        // The phone travels under key_jq_phone next to the account, along with a show-type value
        // of 1.
        bundle.putString(AppUtils.getString(AppUtils.getResourceId("key_jq_phone", "string")), phone);
        bundle.putInt(AppUtils.getString(AppUtils.getResourceId("key_real_name_show_type", "string")), 1);
        realNameAuthenticationFragment.setArguments(bundle);

        RealNameModelImpl repository = new RealNameModelImpl();
        new RealNamePresenterImpl(realNameAuthenticationFragment, repository);

        SupportFragmentUtils.replaceFragment(getFragmentManager(), realNameAuthenticationFragment,
                AppUtils.getResourceId("content_fl", "id"));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only to RESULT_OK with request code 1. A missing extra gives false, which means
        // the register form. Only the flag is updated here; the visible form is chosen from it in
        // onActivityCreated.
        if (Activity.RESULT_OK == resultCode) {
            if (1 == requestCode) {
                if (data != null) {
                    this.isLoginView = data.getBooleanExtra(AppUtils
                            .getString(AppUtils.getResourceId("key_is_login_view", "string")), false);
                }
            }
        }
    }

    @Override
    public void goBack() {
        // Back from the login form goes to the register form. Back from the register form uses
        // BaseFragment's goBack.
        if (isLoginView) {
            isLoginView = false;
            showRegisterView();
        } else {
            super.goBack();
        }
        // Runs on both paths, so the drop-down never stays open over the next screen.
        dismissAccountDropdown();
    }

    @Override
    public void onKeyboardShown() {
        // Closes the drop-down whenever the keyboard appears.
        dismissAccountDropdown();
    }
}
