/*
 * Shows the SMS code entry screen for a phone number passed in the arguments, and sends the code
 * to the presenter once the code input reports completion. When the presenter calls showLoggingIn,
 * the fragment hides itself behind a dialog and posts loginRunnable after a configured delay.
 * Tapping switch account in the dialog before the delay ends cancels the login. hideLoggingIn
 * undoes the hiding, startRealNameAuth replaces this screen with the authentication screen, and
 * finishActivity ends the host activity.
 */
package com.belvenor.jqgamesdk.login.phone.register;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvenor.jqgamesdk.base.BaseFragment;
import com.belvenor.jqgamesdk.login.authentication.RealNameAuthenticationFragment;
import com.belvenor.jqgamesdk.login.authentication.RealNameModelImpl;
import com.belvenor.jqgamesdk.login.authentication.RealNamePresenterImpl;
import com.belvenor.jqgamesdk.utils.AppUtils;
import com.belvenor.jqgamesdk.utils.SupportFragmentUtils;
import com.belvenor.jqgamesdk.utils.ToastUtils;
import com.belvenor.jqgamesdk.view.LoggingInDialog;
import com.belvenor.jqgamesdk.view.VerifyEditText;

public class PhoneRegisterFragment extends BaseFragment implements View.OnClickListener, PhoneRegisterContract.PhoneRegisterView, VerifyEditText.inputCompleteListener {
    private TextView phoneNumText, getCodeText;
    private VerifyEditText codeEdit;

    /**
     * Read from the arguments in onCreateView. It is displayed, sent with code requests and sent
     * with the delayed login, and it stays null if no arguments were given.
     */
    private String phoneNum;
    private CountDownTimer countDownTimer;
    private PhoneRegisterContract.PhoneRegisterPresenterApi presenter;
    private LoggingInDialog loggingInDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        /**
         * 点击登录按钮，携带手机号传递过来
         */
        Bundle bundle = getArguments();
        if (bundle != null) {
            phoneNum = bundle.getString(AppUtils.getString(AppUtils.getResourceId("key_phone_num", "string")));
        }
        View view = inflater.inflate(AppUtils.getResourceId("fragment_phone_register", "layout"), container, false);
        view.setOnTouchListener(this);//防穿透
        initViews(view);
        return view;
    }

    /**
     * 显示验证码发送到的手机号
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // If no number was passed, String.format renders the null as the text "null" in this
        // label.
        phoneNumText.setText(String.format(AppUtils.getString(AppUtils.getResourceId("send_to_format", "string")), phoneNum));//显示已发送至xxx
    }

    public static PhoneRegisterFragment newInstance() {
        return new PhoneRegisterFragment();
    }

    private void initViews(View view) {
        phoneNumText = view.findViewById(AppUtils.getResourceId("phone_num_tv", "id"));
        codeEdit = view.findViewById(AppUtils.getResourceId("verification_code_et", "id"));
        getCodeText = view.findViewById(AppUtils.getResourceId("get_verification_code_tv", "id"));
        getCodeText.setOnClickListener(this);
        codeEdit.setInputCompleteListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == AppUtils.getResourceId("get_verification_code_tv", "id")) {
            presenter.getVerificationCode(phoneNum);
        }
    }

    /**
     * 验证码输入完成，回调
     */
    @Override
    public void inputComplete(VerifyEditText et, String content) {
        presenter.submitVerificationCode(et.getContent());
    }

    /**
     * 显示登录中
     */
    @Override
    public void showLoggingIn() {
        /**
         * 点击切换账号时取消延迟登录并重新显示本页面
         * */
        loggingInDialog = new LoggingInDialog(activity, new LoggingInDialog.OnSwitchAccountListener() {
            @Override
            public void onClick(LoggingInDialog loggingInDialog) {
                // Removing the pending runnable cancels the delayed login, so switching account
                // has this effect only while the delay has not yet elapsed.
                handler.removeCallbacks(loginRunnable);
                showFragment();
            }
        });
        loggingInDialog.show();
        // The fragment stays hidden while the dialog is up and is shown again by hideLoggingIn or
        // a switch-account tap.
        hideFragment();
        // The delay comes from an integer resource and is taken as milliseconds, as postDelayed
        // expects.
        handler.postDelayed(loginRunnable, AppUtils.getInteger(AppUtils.getResourceId("delayed_login_duration", "integer")));
    }

    @Override
    public void hideLoggingIn() {
        // The dialog may never have been created or may already be dismissed, so it is checked
        // first; the fragment is shown again either way.
        if (loggingInDialog != null && loggingInDialog.isShowing()) {
            loggingInDialog.dismiss();
        }
        showFragment();
    }

    @Override
    public void startRealNameAuth() {
        RealNameAuthenticationFragment fragment = RealNameAuthenticationFragment.newInstance();
        new RealNamePresenterImpl(fragment, new RealNameModelImpl());// 这里只实例化, 结果未使用
        SupportFragmentUtils.replaceFragment(getFragmentManager(), fragment, AppUtils.getResourceId("content_fl", "id"));
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showShortToast(msg);
    }

    /**
     * 完成登录流程
     */
    @Override
    public void finishActivity() {
        getActivity().finish();
    }

    @Override
    public void setPresenter(PhoneRegisterContract.PhoneRegisterPresenterApi presenter) {
        this.presenter = presenter;
    }

    /**
     * 重新加载验证码获取动画
     */
    @Override
    public void startCountDown() {
        getCodeText.setEnabled(false);
        String current = AppUtils.getInteger(AppUtils.getResourceId("sms_count_down", "integer")) + "";
        getCodeText.setText(current);
        // Seconds from the resource times 1000 give the total in milliseconds, with one-second
        // ticks. For example, 60 gives 60,000 ms and labels counting down from about "60s".
        countDownTimer = new CountDownTimer(AppUtils.getInteger(AppUtils.getResourceId("sms_count_down", "integer")) * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                String current = millisUntilFinished / 1000 + "s";
                getCodeText.setText(current);
            }

            @Override
            public void onFinish() {
                getCodeText.setEnabled(true);
                getCodeText.setText(AppUtils.getString(AppUtils.getResourceId("get_verification_code", "string")));
            }
        };
        countDownTimer.start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling keeps ticks from updating the text view after the layout is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }


    /**
     * The phone number and code are read when the runnable runs, not when it is posted, so the
     * code showing at the end of the delay is the one submitted.
     */
    private Runnable loginRunnable = new Runnable() {
        @Override
        public void run() {
            presenter.login(phoneNum, codeEdit.getContent());
        }
    };

}
