/*
 * Hosts the login screens in one container and lets LoginPresenterImpl decide which one to show.
 * onCreate connects the presenter to this activity, then reads the intent's type extra to pick a
 * path: the normal start, the saved-account screen, the real-name form or the timeout dialog. Each
 * show method builds a fragment, its model and its presenter. It puts arguments in a Bundle under
 * keys read from string resources and replaces the content of content_fl. A Handler delays
 * auto-login while the logging-in dialog is shown, and choosing to switch account or destroying
 * the activity cancels that pending call.
 */
package com.belvenor.jqgamesdk.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.belvenor.jqgamesdk.base.BaseActivity;
import com.belvenor.jqgamesdk.bean.AccountInfo;
import com.belvenor.jqgamesdk.config.SdkConfig;
import com.belvenor.jqgamesdk.login.authentication.RealNameAuthenticationFragment;
import com.belvenor.jqgamesdk.login.authentication.RealNameModelImpl;
import com.belvenor.jqgamesdk.login.authentication.RealNamePresenterImpl;
import com.belvenor.jqgamesdk.login.first.FirstLoginFragment;
import com.belvenor.jqgamesdk.login.first.FirstLoginModelImpl;
import com.belvenor.jqgamesdk.login.first.FirstLoginPresenterImpl;
import com.belvenor.jqgamesdk.login.jqaccount.JqAccountModelImpl;
import com.belvenor.jqgamesdk.login.jqaccount.JqAccountPresenter;
import com.belvenor.jqgamesdk.login.jqaccount.JqAccountRegisterOrLoginFragment;
import com.belvenor.jqgamesdk.login.phone.PhoneCheckModelImpl;
import com.belvenor.jqgamesdk.login.phone.PhoneLoginFragment;
import com.belvenor.jqgamesdk.login.phone.PhoneLoginPresenter;
import com.belvenor.jqgamesdk.login.phone.bind.BindPhoneFragment;
import com.belvenor.jqgamesdk.login.phone.bind.BindPhoneModelImpl;
import com.belvenor.jqgamesdk.login.phone.bind.BindPhonePresenterImpl;
import com.belvenor.jqgamesdk.login.second.select.AccountModelImpl;
import com.belvenor.jqgamesdk.login.second.select.AccountSelectPresenter;
import com.belvenor.jqgamesdk.login.second.select.SwitchLoggedinAccountFragment;
import com.belvenor.jqgamesdk.utils.AppUtils;
import com.belvenor.jqgamesdk.utils.SupportFragmentUtils;
import com.belvenor.jqgamesdk.utils.ToastUtils;
import com.belvenor.jqgamesdk.view.LoggingInDialog;
import com.belvenor.jqgamesdk.view.TimeOutDialog;

/**
 * 进入SDK的入口，经过Presenter的逻辑，选择进入相应的登陆方式
 *
 */

public class LoginActivity extends BaseActivity implements LoginContract.LoginView {

    /**
     * Created while the activity is constructed, so it posts to the main thread's looper and
     * autoLoginRunnable runs on the UI thread.
     */
    private Handler handler = new Handler();
    /**
     * Starts auto-login once the logging-in dialog has been shown for the configured delay.
     */
    private Runnable autoLoginRunnable = new Runnable() {
        @Override
        public void run() {
            // Reads the last saved account and sends either the token check or a new login
            // request; the presenter closes the dialog through hideLoggingIn once a response or
            // error arrives.
            presenter.autoLogin();
        }
    };

    /**
     * Filled by setPresenter, which the LoginPresenterImpl constructor calls; it is null until
     * then.
     */
    private LoginContract.LoginPresenter presenter;
    /**
     * Holds only the dialog most recently created by showLoggingIn, and hideLoggingIn dismisses
     * only that one.
     */
    private LoggingInDialog loggingInDialog;

    /**
     * Always sets type 1, which is also the default that onCreate reads; types 2 to 4 need an
     * intent that puts another value under the same key.
     */
    public static Intent createIntent(Activity context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("EXTRA_TYPE", 1);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppUtils.getResourceId("activity_login", "layout"));
        // Type 1 runs the presenter's start and 2 shows the last account's switch screen. Types 3
        // and 4 skip the presenter and rely on the name and phone already held in SdkConfig. Any
        // other value leaves the container empty.
        int extraType = getIntent().getIntExtra("EXTRA_TYPE", 1);
        LoginContract.LoginDataSource model = new LoginDataSourceImpl();
        // The new instance is not stored here: its constructor calls setPresenter, which fills the
        // presenter field that the switch below uses.
        new LoginPresenterImpl(this, model);
        switch (extraType) {
            case 1:
                presenter.start();
                break;
            case 2:
                presenter.showLastAccount();
                break;
            case 3:
                showRealNameFromLaunch();
                break;
            case 4:
                showTimeOutDialog();
                break;
            default:
                break;
        }

    }

    @Override
    public void setPresenter(LoginContract.LoginPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showLoggingIn() {
        // The switch-account button cancels the delayed auto-login before it opens the
        // saved-account screen, so no login request starts after the user has chosen to switch.
        loggingInDialog = new LoggingInDialog(this, true, new LoggingInDialog.OnSwitchAccountListener() {
            @Override
            public void onClick(LoggingInDialog loggingInDialog) {
                handler.removeCallbacks(autoLoginRunnable);
                presenter.showLastAccount();
            }
        });
        loggingInDialog.show();
        // Delay in milliseconds, read from an integer resource, before autoLoginRunnable fires and
        // starts auto-login.
        int delayDuration = AppUtils.getInteger(AppUtils.getResourceId("delayed_login_duration", "integer"));
        handler.postDelayed(autoLoginRunnable, delayDuration);
    }

    @Override
    public void showFirstLogin() {
        // Each show method builds a new fragment, model and presenter, drops the presenter
        // reference, and replaces whatever content_fl holds with the new fragment.
        FirstLoginFragment fragment = FirstLoginFragment.newInstance();
        FirstLoginModelImpl model = new FirstLoginModelImpl();
        new FirstLoginPresenterImpl(fragment, model);
        SupportFragmentUtils.replaceFragment(getSupportFragmentManager(), fragment, AppUtils.getResourceId("content_fl", "id"));
    }

    @Override
    public void showPhoneLogin(AccountInfo accountInfo) {
        // The switch-account screen goes into the container first and is then replaced by the
        // phone login form in the same container.
        showSwitchAccount(accountInfo);
        PhoneLoginFragment phoneLoginView = PhoneLoginFragment.newInstance();
        Bundle bundle = new Bundle();
        String keyPhone = AppUtils.getString(AppUtils.getResourceId("key_phone_num", "string"));
        // The presenter calls this after an expired-token response, so the form is prefilled with
        // that account's phone number.
        bundle.putString(keyPhone, accountInfo.getPhone());
        phoneLoginView.setArguments(bundle);
        PhoneCheckModelImpl model = new PhoneCheckModelImpl();
        new PhoneLoginPresenter(phoneLoginView, model);
        SupportFragmentUtils.replaceFragment(getSupportFragmentManager(), phoneLoginView, AppUtils.getResourceId("content_fl", "id"));
    }

    @Override
    public void showJqAccountLogin(AccountInfo accountInfo) {
        // Follows the same pattern as showPhoneLogin: the switch-account screen goes in first and
        // is then replaced by the account form.
        showSwitchAccount(accountInfo);
        JqAccountRegisterOrLoginFragment jqAccountRegisterLoginView = JqAccountRegisterOrLoginFragment.newInstance();
        Bundle bundle = new Bundle();
        String keyIsLoginView = AppUtils.getString(AppUtils.getResourceId("key_is_login_view", "string"));
        String keyJqAccount = AppUtils.getString(AppUtils.getResourceId("key_jq_account", "string"));
        bundle.putBoolean(keyIsLoginView, true);
        // The presenter calls this after a wrong-password response, so the form receives the
        // account name that was rejected.
        bundle.putString(keyJqAccount, accountInfo.getAccount());
        jqAccountRegisterLoginView.setArguments(bundle);
        JqAccountModelImpl model = new JqAccountModelImpl();
        new JqAccountPresenter(jqAccountRegisterLoginView, model);
        SupportFragmentUtils.replaceFragment(getSupportFragmentManager(), jqAccountRegisterLoginView, AppUtils.getResourceId("content_fl", "id"));
    }

    @Override
    public void showBindPhone(AccountInfo accountInfo) {
        BindPhoneFragment bindPhoneFragment = BindPhoneFragment.newInstance();
        Bundle bundle = new Bundle();
        // Only the account name goes to the bind form; the presenter opens it for an account with
        // no phone when the reminder is due.
        bundle.putString(AppUtils.getString(AppUtils.getResourceId("key_jq_account", "string")), accountInfo.getAccount());
        bindPhoneFragment.setArguments(bundle);
        BindPhoneModelImpl model = new BindPhoneModelImpl();
        new BindPhonePresenterImpl(bindPhoneFragment, model);
        SupportFragmentUtils.replaceFragment(getSupportFragmentManager(), bindPhoneFragment, AppUtils.getResourceId("content_fl", "id"));
    }



    @Override
    public void showRealNameAuth(AccountInfo accountInfo) {
        // Type 1 marks a request from the login flow.
        openRealNameAuth(accountInfo.getAccount(), accountInfo.getPhone(), 1);
    }

    /**
     * SdkConfig.userName and SdkConfig.phone are filled by onLoginSuccess, so this launch uses the
     * account of the last successful login.
     */
    private void showRealNameFromLaunch() {
        openRealNameAuth(SdkConfig.userName, SdkConfig.phone, 3);
    }

    /**
     * Opens the same form as a launch with type 3, but from the timeout dialog's real-name button
     * and with type 4.
     */
    private void showRealNameAfterTimeout() {
        openRealNameAuth(SdkConfig.userName, SdkConfig.phone, 4);
    }

    private void showTimeOutDialog() {
        // The dialog appears over an empty container, and only its real-name button is handled
        // here.
        new TimeOutDialog(this, new TimeOutDialog.OnClickListener() {
            @Override
            public void onClickRealName() {
                showRealNameAfterTimeout();
            }
        }).show();
    }

    private void openRealNameAuth(String account, String phone, int type) {
        RealNameAuthenticationFragment realNameAuthView = RealNameAuthenticationFragment.newInstance();
        Bundle bundle = new Bundle();
        String keyJqAccount = AppUtils.getString(AppUtils.getResourceId("key_jq_account", "string"));
        String keyJqPhone = AppUtils.getString(AppUtils.getResourceId("key_jq_phone", "string"));
        bundle.putString(keyJqAccount, account);
        bundle.putString(keyJqPhone, phone);
        // The type lets the form tell a login-flow request (1) from a launch request (3) or a
        // timeout request (4).
        bundle.putInt(AppUtils.getString(AppUtils.getResourceId("key_real_name_show_type", "string")), type);
        realNameAuthView.setArguments(bundle);
        RealNameModelImpl model = new RealNameModelImpl();
        new RealNamePresenterImpl(realNameAuthView, model);
        SupportFragmentUtils.replaceFragment(getSupportFragmentManager(), realNameAuthView, AppUtils.getResourceId("content_fl", "id"));
    }

    @Override
    public void showSwitchAccount(AccountInfo accountInfo) {
        SwitchLoggedinAccountFragment switchLoggedinAccountView = SwitchLoggedinAccountFragment.newInstance();
        Bundle bundle = new Bundle();
        // AccountInfo must implement Parcelable for putParcelable to compile, and the whole object
        // goes to the fragment.
        bundle.putParcelable(AppUtils.getString(AppUtils.getResourceId("key_account_info", "string")), accountInfo);
        switchLoggedinAccountView.setArguments(bundle);
        AccountModelImpl model = new AccountModelImpl();
        new AccountSelectPresenter(switchLoggedinAccountView, model);
        SupportFragmentUtils.replaceFragment(getSupportFragmentManager(), switchLoggedinAccountView, AppUtils.getResourceId("content_fl", "id"));
    }

    @Override
    public void showToast(String toast) {
        ToastUtils.showShortToast(toast);
    }

    @Override
    public void hideLoggingIn() {
        // The null check covers paths where showLoggingIn never ran, such as the first-login path
        // or onDestroy after a type 3 or 4 launch.
        if (loggingInDialog != null && loggingInDialog.isShowing()) {
            loggingInDialog.dismiss();
        }
    }

    @Override
    public void finishView() {
        // Calling finish leads to onDestroy, which also cancels any pending auto-login.
        finish();
    }

    @Override
    protected void onDestroy() {
        // A finish during the logging-in delay drops the pending auto-login and closes its dialog.
        handler.removeCallbacks(autoLoginRunnable);
        hideLoggingIn();
        super.onDestroy();
    }
}
