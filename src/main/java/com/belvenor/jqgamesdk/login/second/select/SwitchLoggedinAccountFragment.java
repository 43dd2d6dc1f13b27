/*
 * Shows one saved account with a login button and lets the user choose another from a drop-down
 * list before logging in after a delay. The popup is built lazily: the first tap on the account
 * row asks the presenter to load accounts, and showAccounts then creates the adapter and
 * PopupWindow, while later taps only show or hide that same window. Logging in shows a
 * LoggingInDialog, calls hideFragment and posts loginRunnable on the handler; cancelling from the
 * dialog removes the runnable before it runs, and dismissLoading closes the dialog and shows the
 * fragment again. Navigation to the phone, account, bind-phone and real-name screens replaces this
 * fragment in content_fl, each with a newly built presenter and model.
 */
package com.belvenor.jqgamesdk.login.second.select;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvenor.jqgamesdk.base.BaseFragment;
import com.belvenor.jqgamesdk.bean.AccountInfo;
import com.belvenor.jqgamesdk.login.authentication.RealNameAuthenticationFragment;
import com.belvenor.jqgamesdk.login.authentication.RealNameModelImpl;
import com.belvenor.jqgamesdk.login.authentication.RealNamePresenterImpl;
import com.belvenor.jqgamesdk.login.jqaccount.JqAccountModelImpl;
import com.belvenor.jqgamesdk.login.jqaccount.JqAccountPresenter;
import com.belvenor.jqgamesdk.login.jqaccount.JqAccountRegisterOrLoginFragment;
import com.belvenor.jqgamesdk.login.phone.PhoneCheckModelImpl;
import com.belvenor.jqgamesdk.login.phone.PhoneLoginFragment;
import com.belvenor.jqgamesdk.login.phone.PhoneLoginPresenter;
import com.belvenor.jqgamesdk.login.phone.bind.BindPhoneFragment;
import com.belvenor.jqgamesdk.login.phone.bind.BindPhoneModelImpl;
import com.belvenor.jqgamesdk.login.phone.bind.BindPhonePresenterImpl;
import com.belvenor.jqgamesdk.utils.AppUtils;
import com.belvenor.jqgamesdk.utils.SupportFragmentUtils;
import com.belvenor.jqgamesdk.utils.ToastUtils;
import com.belvenor.jqgamesdk.view.LoggingInDialog;
import com.belvenor.jqgamesdk.view.RecyclerViewDivider;

import java.util.List;

public class SwitchLoggedinAccountFragment extends BaseFragment implements View.OnClickListener, SwitchAccountContract.SwitchAccountView {

    /**
     * Tapping it toggles the account popup, which drops down from it and takes its width.
     */
    private LinearLayout switchAccountLayout;
    private TextView accountText;
    private ImageView otherLoginWayIcon;
    private Button loginButton;

    private RecyclerView accountRecyclerView;
    private AccountListAdapter accountAdapter;
    /**
     * Null until showAccounts first runs; togglePopup uses that null to decide whether accounts
     * still have to be loaded.
     */
    private PopupWindow accountPopupWindow;

    /**
     * Account shown in accountText and handed to the presenter on login; it comes from the
     * arguments and is replaced when a row is picked or the selected row is deleted, and stays
     * null if no arguments were given.
     */
    private AccountInfo selectedAccount;

    private SwitchAccountContract.SwitchAccountPresenter presenter;

    /**
     * Null until the first login tap and replaced on every later one.
     */
    private LoggingInDialog loggingInDialog;

    public static SwitchLoggedinAccountFragment newInstance() {
        // The instance has no arguments, so a caller wanting a preselected account must set it
        // under key_account_info before onCreate runs.
        return new SwitchLoggedinAccountFragment();
    }

    @Override
    public void setPresenter(SwitchAccountContract.SwitchAccountPresenter presenter) {
        // Must be set before a tap reaches togglePopup or loginRunnable, which call the presenter
        // without a null check.
        this.presenter = presenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // Arguments are optional; without them selectedAccount stays null and updateAccountText
        // leaves the text as laid out.
        if (args != null) {
            selectedAccount = args.getParcelable(AppUtils.getString(AppUtils.getResourceId("key_account_info", "string")));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(AppUtils.getResourceId("fragment_switch_loggedin_account", "layout"),
                container, false);
        root.setOnTouchListener(this);

        initViews(root);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        updateAccountText();
    }

    private void initViews(View root) {
        // findViewById returns null for an id the layout lacks, so any missing view here fails on
        // the listener calls below.
        switchAccountLayout = root.findViewById(AppUtils.getResourceId("switch_account_ll", "id"));
        accountText = root.findViewById(AppUtils.getResourceId("account_tv", "id"));
        otherLoginWayIcon = root.findViewById(AppUtils.getResourceId("other_login_way_iv", "id"));
        loginButton = root.findViewById(AppUtils.getResourceId("login_btn", "id"));

        switchAccountLayout.setOnClickListener(this);
        otherLoginWayIcon.setOnClickListener(this);
        loginButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids are resolved by name at runtime and are not constants, so they are compared with
        // if/else rather than a switch.
        if (v.getId() == AppUtils.getResourceId("switch_account_ll", "id")) {
            togglePopup();

        } else if (v.getId() == AppUtils.getResourceId("other_login_way_iv", "id")) {
            openPhoneLogin();

        } else if (v.getId() == AppUtils.getResourceId("login_btn", "id")) {
            startLoginWithDelay();
        }
    }

    private void updateAccountText() {
        // Same rule as AccountViewHolder.bind: visitor and jq-account logins show the account
        // name, every other type shows the phone.
        if (selectedAccount != null) {
            String loginType = selectedAccount.getLoginType();

            if (AppUtils.getString(AppUtils.getResourceId("login_type_visitor", "string")).equals(loginType)) {
                accountText.setText(selectedAccount.getAccount());

            } else if (AppUtils.getString(AppUtils.getResourceId("login_type_jq_account", "string")).equals(loginType)) {
                accountText.setText(selectedAccount.getAccount());

            } else {
                accountText.setText(selectedAccount.getPhone());
            }
        }
    }

    private void togglePopup() {
        if (accountPopupWindow != null) {
            if (accountPopupWindow.isShowing()) {
                accountPopupWindow.dismiss();
            } else {
                // Reopening reuses the list loaded the first time; accounts are not reloaded while
                // this window exists.
                accountPopupWindow.showAsDropDown(switchAccountLayout, 0, (int) AppUtils.getDimension(AppUtils.getResourceId("popup_window_drop_distance", "dimen")));
            }
        } else {
            // No window yet, so the popup appears only once showAccounts receives the loaded list.
            presenter.loadAccounts();
        }
    }

    /**
     * 弹窗打开状态下用来监听点击fragment外区域，点击时关闭弹窗
     * 这里通过所在Activity的Window内容视图来获取最外层的根View
     */
    @Override
    public void onResume() {
        super.onResume();
        FrameLayout parentFl = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        // The listener returns false, so after closing the popup the touch still goes on to the
        // views underneath.
        parentFl.getChildAt(0).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismissPopup();
                return false;
            }
        });

        // Replaces the touch listener set on the root in onCreateView with one that consumes
        // nothing.
        getView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // The root has to be focusable and focused to receive key events, which the key listener
        // below relies on.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();

        //拦截返回键
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the release of the back key is consumed; the press, ACTION_DOWN, returns
                // false and is passed on.
                if (KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_BACK == keyCode) {
                    return true;
                }
                return false;
            }
        });
    }

    private void openPhoneLogin() {
        PhoneLoginFragment fragment = PhoneLoginFragment.newInstance();
        // The new presenter is not stored here; its constructor receives the fragment and its
        // model.
        new PhoneLoginPresenter(fragment, new PhoneCheckModelImpl());

        // Replacing this fragment runs onDestroyView, which closes the popup and clears the
        // content touch listener.
        SupportFragmentUtils.replaceFragment(getFragmentManager(), fragment, AppUtils.getResourceId("content_fl", "id"));
    }

    //开启一个异步进行登录的定时任务，并显示loading
    private void startLoginWithDelay() {
        // The dialog's switch-account action cancels the pending login and shows this fragment
        // again.
        loggingInDialog = new LoggingInDialog(activity, new LoggingInDialog.OnSwitchAccountListener() {
            @Override
            public void onClick(LoggingInDialog dialog) {
                handler.removeCallbacks(loginRunnable);
                showFragment();
            }
        });
        loggingInDialog.show();

        hideFragment();
        // loginRunnable reads selectedAccount when it runs, not when it is posted.
        handler.postDelayed(loginRunnable, AppUtils.getInteger(AppUtils.getResourceId("delayed_login_duration", "integer")));
    }

    /**
     * Held in a field so the same instance can be removed from the handler when the dialog cancels
     * the login.
     */
    private Runnable loginRunnable = new Runnable() {
        @Override
        public void run() {
            presenter.loginWithAccount(selectedAccount);
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Closes the popup so it does not outlive the view it drops from.
        dismissPopup();
        // Drops the touch listener that onResume set on the activity's content, which holds this
        // fragment.
        ((FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0).setOnTouchListener(null);
    }

    @Override
    public void showAccounts(List<AccountInfo> accounts) {
        // The adapter and these callbacks share the same list, so removing from accounts here
        // changes what the adapter shows.
        accountAdapter = new AccountListAdapter(accounts, new AccountListAdapter.AccountActionListener() {
            @Override
            public void onItemClick(int position) {
                // Picking a row changes only the selection and its text; logging in still waits
                // for the login button.
                selectedAccount = accounts.get(position);
                updateAccountText();
                dismissPopup();
            }

            @Override
            public void onItemDelete(int position) {
                AccountInfo removedAccount = accounts.get(position);
                accounts.remove(position);
                // The list and adapter are updated before the stored row is deleted through the
                // presenter.
                accountAdapter.notifyDataSetChanged();
                // Removing the first row or the selected account moves the selection to the new
                // first row. Removing any other row leaves the selection as it is.
                if ((position == 0 || selectedAccount != null && removedAccount.getUid().equals(selectedAccount.getUid()))
                        && accounts.size() > 0) {
                    // Example: with A, B and C and B selected, deleting B at index 1 selects A,
                    // while deleting C at index 2 keeps B; if the list ends up empty, the
                    // selection is left unchanged.
                    selectedAccount = accounts.get(0);
                    updateAccountText();
                }
                // The uid comes from removedAccount because the row is already gone from the list
                // at this point.
                presenter.deleteAccount(removedAccount.getUid());
            }
        });

        // The list is built in code with the application context rather than from a layout.
        accountRecyclerView = new RecyclerView(AppUtils.getAppContext());
        accountRecyclerView.setBackgroundResource(AppUtils.getResourceId("shape_edt_bg", "drawable"));
        accountRecyclerView.setLayoutManager(new LinearLayoutManager(AppUtils.getAppContext()));
        accountRecyclerView.setAdapter(accountAdapter);
        accountRecyclerView.setItemAnimator(new DefaultItemAnimator());
        RecyclerViewDivider decoration = new RecyclerViewDivider(LinearLayoutManager.VERTICAL);
        decoration.setSize(2);
        decoration.setColor(0xFFE2E2E2);
        accountRecyclerView.addItemDecoration(decoration);
        // The window is as wide as switchAccountLayout measured at this moment, and as tall as its
        // rows.
        accountPopupWindow = new PopupWindow(accountRecyclerView, switchAccountLayout.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        // Drops below switchAccountLayout by the popup_window_drop_distance dimension, the same
        // offset togglePopup uses when reopening.
        accountPopupWindow.showAsDropDown(switchAccountLayout, 0, (int) AppUtils.getDimension(AppUtils.getResourceId("popup_window_drop_distance", "dimen")));
    }

    public void dismissPopup() {
        // Does nothing when the popup was never built or is already hidden; called on outside
        // touches, row picks and onDestroyView.
        if (accountPopupWindow != null && accountPopupWindow.isShowing()) {
            accountPopupWindow.dismiss();
        }
    }

    @Override
    public void goToPhoneLogin(String phone) {
        PhoneLoginFragment fragment = PhoneLoginFragment.newInstance();
        Bundle bundle = new Bundle();
        // Passes the phone number of the chosen account to the phone login screen under
        // key_phone_num.
        bundle.putString(AppUtils.getString(AppUtils.getResourceId("key_phone_num", "string")), phone);
        fragment.setArguments(bundle);
        new PhoneLoginPresenter(fragment, new PhoneCheckModelImpl());

        SupportFragmentUtils.replaceFragment(getFragmentManager(), fragment, AppUtils.getResourceId("content_fl", "id"));
    }

    @Override
    public void goToJqAccountLogin(String jqAccount) {
        JqAccountRegisterOrLoginFragment fragment = JqAccountRegisterOrLoginFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putBoolean(AppUtils.getString(AppUtils.getResourceId("key_is_login_view", "string")), true);
        bundle.putString(AppUtils.getString(AppUtils.getResourceId("key_jq_account", "string")), jqAccount);
        fragment.setArguments(bundle);
        new JqAccountPresenter(fragment, new JqAccountModelImpl());

        SupportFragmentUtils.replaceFragment(getFragmentManager(), fragment, AppUtils.getResourceId("content_fl", "id"));
    }

    @Override
    public void goToBindPhone(AccountInfo accountInfo) {
        BindPhoneFragment fragment = BindPhoneFragment.newInstance();
        Bundle bundle = new Bundle();
        // Only the account name is passed; the bind-phone screen receives no uid or token from
        // here.
        bundle.putString(AppUtils.getString(AppUtils.getResourceId("key_jq_account", "string")), accountInfo.getAccount());
        fragment.setArguments(bundle);
        new BindPhonePresenterImpl(fragment, new BindPhoneModelImpl());

        SupportFragmentUtils.replaceFragment(getFragmentManager(), fragment, AppUtils.getResourceId("content_fl", "id"));
    }

    @Override
    public void goToRealNameAuth(AccountInfo accountInfo) {
        RealNameAuthenticationFragment fragment = RealNameAuthenticationFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putString(AppUtils.getString(AppUtils.getResourceId("key_jq_account", "string")), accountInfo.getAccount());
        bundle.putString(AppUtils.getString(AppUtils.getResourceId("key_jq_phone", "string")), accountInfo.getPhone());
        bundle.putInt(AppUtils.getString(AppUtils.getResourceId("key_real_name_show_type", "string")), 1);
        fragment.setArguments(bundle);
        new RealNamePresenterImpl(fragment, new RealNameModelImpl());

        SupportFragmentUtils.replaceFragment(getFragmentManager(), fragment, AppUtils.getResourceId("content_fl", "id"));
    }

    @Override
    public void showToast(String message) {
        ToastUtils.showShortToast(message);
    }

    @Override
    public void dismissLoading() {
        // The fragment is shown again even when the dialog was never shown or is already closed,
        // undoing hideFragment from startLoginWithDelay.
        if (loggingInDialog != null && loggingInDialog.isShowing()) {
            loggingInDialog.dismiss();
        }
        showFragment();
    }

    @Override
    public void finishActivity() {
        // Ends the whole host activity, not only this fragment.
        getActivity().finish();
    }
}
