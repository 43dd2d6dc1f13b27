/*
 * Shows the re-login screen for a known phone number, switching between a password panel and an
 * SMS code panel and tracking which one is active in isPwdLogin. Clicks and a completed code entry
 * go to the presenter, which calls back into the view methods here. A login is not sent at once:
 * showLoggingIn hides the form behind a dialog and posts loginRunnable after a configured delay,
 * and the dialog can cancel it during that delay. After a successful login the presenter either
 * finishes the activity or swaps in the real-name fragment.
 */
package com.belvenor.jqgamesdk.login.phone.again;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvenor.jqgamesdk.base.BaseFragment;
import com.belvenor.jqgamesdk.login.authentication.RealNameAuthenticationFragment;
import com.belvenor.jqgamesdk.login.authentication.RealNameModelImpl;
import com.belvenor.jqgamesdk.login.authentication.RealNamePresenterImpl;
import com.belvenor.jqgamesdk.login.phone.recover.RecoverPwdFragment;
import com.belvenor.jqgamesdk.login.phone.recover.RecoverPwdPresenter;
import com.belvenor.jqgamesdk.login.phone.recover.RecoverPwdRepository;
import com.belvenor.jqgamesdk.utils.AppUtils;
import com.belvenor.jqgamesdk.utils.KeyboardUtils;
import com.belvenor.jqgamesdk.utils.SupportFragmentUtils;
import com.belvenor.jqgamesdk.utils.ToastUtils;
import com.belvenor.jqgamesdk.view.LoggingInDialog;
import com.belvenor.jqgamesdk.view.VerifyEditText;

public class PhoneLoginAgainFragment extends BaseFragment implements View.OnClickListener, PhoneLoginAgainContract.PhoneLoginAgainView, VerifyEditText.inputCompleteListener {

    private TextView verificationLoginTextView;
    private EditText pwdEditText;
    private EditText phoneEditText;
    private TextView getCodeTextView;
    private TextView phoneNumTextView;
    private VerifyEditText codeEditText;
    private LinearLayout pwdLayout;
    private LinearLayout verificationLayout;
    private Button loginButton;
    private TextView forgetPwdTextView;

    private String phoneNum;
    /**
     * Starts true and is set again by showPwdLogin in onActivityCreated; it selects both the field
     * that is validated and the login type that is sent.
     */
    private boolean isPwdLogin = true;

    private LoggingInDialog loggingInDialog;
    private CountDownTimer timer;

    private PhoneLoginAgainContract.PhoneLoginAgainPresenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 获取手机号
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The argument key is itself a string resource; goRecoverPwd uses the same key to pass
            // the number on to the recovery screen.
            phoneNum = bundle.getString(AppUtils.getString(AppUtils.getResourceId("key_phone_num", "string")));
        }

        View view = inflater.inflate(AppUtils.getResourceId("fragment_phone_login_again", "layout"), container, false);
        // 设置消息穿透
        view.setOnTouchListener(this);
        initViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Password mode is the starting panel. The next line copies the argument number into the
        // edit field, and getPhoneNum reads from that field from then on, so a user's edit
        // replaces the argument value.
        showPwdLogin();
        // 加入手机号
        phoneEditText.setText(phoneNum);
    }

    private void initViews(View view) {
        pwdLayout = view.findViewById(AppUtils.getResourceId("enter_pwd_ll", "id"));
        verificationLayout = view.findViewById(AppUtils.getResourceId("enter_verification_code_ll", "id"));
        phoneEditText = view.findViewById(AppUtils.getResourceId("phone_edt", "id"));
        pwdEditText = view.findViewById(AppUtils.getResourceId("pwd_et", "id"));
        loginButton = view.findViewById(AppUtils.getResourceId("login_btn", "id"));
        forgetPwdTextView = view.findViewById(AppUtils.getResourceId("forget_pwd_tv", "id"));
        verificationLoginTextView = view.findViewById(AppUtils.getResourceId("verification_code_login_tv", "id"));
        phoneNumTextView = view.findViewById(AppUtils.getResourceId("phone_num_tv", "id"));
        getCodeTextView = view.findViewById(AppUtils.getResourceId("get_verification_code_tv", "id"));
        codeEditText = view.findViewById(AppUtils.getResourceId("verification_code_et", "id"));
        verificationLoginTextView.setOnClickListener(this);
        getCodeTextView.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        forgetPwdTextView.setOnClickListener(this);
        codeEditText.setInputCompleteListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids are resolved by name at runtime, so each branch compares against a lookup rather
        // than a constant; a click on any other view does nothing.
        int id = v.getId();
        if (id == AppUtils.getResourceId("verification_code_login_tv", "id")) {
            presenter.onVerificationLoginClicked();
        } else if (id == AppUtils.getResourceId("get_verification_code_tv", "id")) {
            presenter.getVerificationCode(getPhoneNum());
        } else if (id == AppUtils.getResourceId("login_btn", "id")) {
            presenter.onLoginClicked(isPwdLogin);
        } else if (id == AppUtils.getResourceId("forget_pwd_tv", "id")) {
            goRecoverPwd();
        }
    }

    @Override
    public void inputComplete(VerifyEditText et, String verification) {
        // Completing the code entry acts like pressing login. The passed code is ignored because
        // the presenter reads getVerifyCode again, and isPwdLogin is false in this mode, so the
        // code is what gets checked.
        presenter.onLoginClicked(isPwdLogin);
    }

    public static PhoneLoginAgainFragment newInstance() {
        return new PhoneLoginAgainFragment();
    }

    @Override
    public void goBack() {
        // In verification mode, back returns to the password panel through the presenter instead
        // of leaving. Only the password panel falls through to the base behaviour.
        if (!isPwdLogin){
            presenter.onBackPressed();
        }else {
            super.goBack();
        }
    }

    private void goRecoverPwd() {
        Bundle args = new Bundle();
        // Passes the number currently in the edit field, not the original argument.
        args.putString(AppUtils.getString(AppUtils.getResourceId("key_phone_num", "string")), getPhoneNum());
        RecoverPwdFragment recoverPwdFragment = RecoverPwdFragment.newInstance();
        recoverPwdFragment.setArguments(args);
        // The presenter is constructed with the fragment and is not kept here.
        new RecoverPwdPresenter(recoverPwdFragment, new RecoverPwdRepository());
        SupportFragmentUtils.replaceFragment(getFragmentManager(), recoverPwdFragment, AppUtils.getResourceId("content_fl", "id"));
    }

    @Override
    public void showLoggingIn() {
        loggingInDialog = new LoggingInDialog(activity, new LoggingInDialog.OnSwitchAccountListener() {
            @Override
            public void onClick(LoggingInDialog dialog) {
                // Removing the pending runnable stops the delayed request, so switching accounts
                // before the delay ends sends nothing and brings the form back. Once the delay has
                // passed, the request is already under way and the removal has no effect on it.
                handler.removeCallbacks(loginRunnable);

                showFragment();
            }
        });
        loggingInDialog.show();
        // The form stays hidden while the dialog shows; dismissLoggingIn and the dialog's listener
        // show it again.
        hideFragment();

        // The delay is an integer resource, read as milliseconds by postDelayed.
        handler.postDelayed(loginRunnable, AppUtils.getInteger(AppUtils.getResourceId("delayed_login_duration", "integer")));
    }

    /**
     * Reads the phone text and isPwdLogin when it runs, not when login was clicked, so changes
     * made during the delay are used.
     */
    private Runnable loginRunnable = new Runnable() {
        @Override
        public void run() {
            // 调用登录
            presenter.login(getPhoneNum(), isPwdLogin);
        }
    };

    @Override
    public void dismissLoggingIn() {
        // Guarded because no dialog may exist yet or it may already be closed; the form is
        // restored in either case.
        if (loggingInDialog != null && loggingInDialog.isShowing()) {
            loggingInDialog.dismiss();
        }

        showFragment();
    }

    @Override
    public void toRealNameAuth() {
        RealNameAuthenticationFragment realNameAuthenticationFragment = RealNameAuthenticationFragment.newInstance();
        new RealNamePresenterImpl(realNameAuthenticationFragment, new RealNameModelImpl());
        // Replaces this fragment in content_fl with the real-name form, and the activity stays
        // open.
        SupportFragmentUtils.replaceFragment(getFragmentManager(), realNameAuthenticationFragment, AppUtils.getResourceId("content_fl", "id"));
    }

    @Override
    public void setPresenter(PhoneLoginAgainContract.PhoneLoginAgainPresenter presenter) {
        this.presenter = presenter;
    }

    public String getPhoneNum() {
        // Trimmed, so surrounding spaces never reach the request or the recovery screen.
        return phoneEditText.getText().toString().trim();
    }

    @Override
    public String getPwd() {
        return pwdEditText.getText().toString().trim();
    }

    @Override
    public String getVerifyCode() {
        return codeEditText.getContent();
    }

    @Override
    public void closeActivity() {
        getActivity().finish();
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showShortToast(msg);
    }

    @Override
    public void showPwdLogin() {
        isPwdLogin = true;
        pwdLayout.setVisibility(View.VISIBLE);
        verificationLayout.setVisibility(View.GONE);
    }

    @Override
    public void showVerificationLogin() {
        isPwdLogin = false;
        // The label is rebuilt on each switch, so it shows the number as currently edited.
        phoneNumTextView.setText(String.format(AppUtils.getString(AppUtils.getResourceId("send_to_format", "string")), getPhoneNum()));
        verificationLayout.setVisibility(View.VISIBLE);
        pwdLayout.setVisibility(View.GONE);
        KeyboardUtils.hideKeyboard(getActivity());
    }

    @Override
    public void startCountDown() {
        // 点击了获取验证码之后就将获取验证码按钮置灰
        getCodeTextView.setEnabled(false);
        // The button first shows the bare number of seconds, without the "s" that onTick appends.
        String countDown = AppUtils.getInteger(AppUtils.getResourceId("sms_count_down", "integer")) + "";
        getCodeTextView.setText(countDown);
        // 开启倒计时来激活获取验证码按钮
        timer = new CountDownTimer(AppUtils.getInteger(AppUtils.getResourceId("sms_count_down", "integer")) * 1000,
                1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division floors the remaining time. If the resource is 60, the timer
                // runs 60,000 ms, and with 5,400 ms left the label reads "5s".
                String millis = millisUntilFinished / 1000 + "s";
                getCodeTextView.setText(millis);
            }

            @Override
            public void onFinish() {
                // The button is enabled again only here, so no new code can be requested while the
                // countdown runs.
                getCodeTextView.setEnabled(true);
                getCodeTextView.setText(AppUtils.getString(AppUtils.getResourceId("get_verification_code", "string")));
            }
        };
        timer.start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (timer != null) {
            // Stops further ticks from writing to the label after the view is destroyed.
            timer.cancel();
        }
    }
}
