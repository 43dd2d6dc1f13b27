/*
 * Collects a phone number and SMS code and binds them to the account passed in the arguments.
 * Clicks go to the presenter set through setPresenter, which checks the input, calls the model and
 * calls back into showToast, showCountDown or close. A countdown keeps the code button disabled
 * between requests. A tick option is saved to ConfigPrefs with the account and current date when
 * the fragment is destroyed.
 */
package com.belvenor.jqgamesdk.login.phone.bind;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvenor.jqgamesdk.base.BaseFragment;
import com.belvenor.jqgamesdk.utils.AppUtils;
import com.belvenor.jqgamesdk.utils.ConfigPrefs;
import com.belvenor.jqgamesdk.utils.ToastUtils;

public class BindPhoneFragment extends BaseFragment implements
        View.OnClickListener, BindPhoneContract.BindPhoneView {
    /**
     * Set by BindPhonePresenterImpl's constructor through setPresenter; this fragment never
     * creates a presenter itself.
     */
    private BindPhoneContract.BindPhonePresenter presenter;

    /**
     * 下次再说
     */
    private Button sayNextTimeButton;
    /**
     * 确定绑定
     */
    private Button confirmBindingButton;
    /**
     * 获取验证码
     */
    private TextView verificationCodeText;
    /**
     * 手机号码输入框
     */
    private EditText phoneNumberEdit;
    /**
     * 验证码输入框
     */
    private EditText verificationCodeEdit;
    /**
     * 不再提示5天
     */
    private LinearLayout fiveDayNoRemindAgainLayout;
    /**
     * 不再提示
     */
    private ImageView noRemindAgainIcon;
    /**
     * 账号
     */
    private String account = "";
    /**
     * 记录是否五天不再提醒
     */
    private boolean noRemindAgain = false;

    /**
     * Kept so onDestroy can cancel a running countdown; each showCountDown call replaces it.
     */
    private CountDownTimer countDownTimer;

    public static BindPhoneFragment newInstance() {
        return new BindPhoneFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Bundle.getString returns null when the key is absent, so account can become null
            // even though it starts as "".
            account = getArguments().getString(
                    AppUtils.getString(AppUtils.getResourceId("key_jq_account", "string")));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(AppUtils.getResourceId("fragment_bind_phone", "layout"), container, false);

        // 消耗手势
        rootView.setOnTouchListener(this);

        initViews(rootView);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_BACK == keyCode) {
                    // 拦截返回键
                    return true;
                }
                return false;
            }
        });

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Only the flag is reset here; the icon keeps what the layout draws until the first
        // toggle.
        noRemindAgain = false;
    }

    private void initViews(View rootView) {
        verificationCodeText = rootView.findViewById(AppUtils.getResourceId("get_verification_code_tv", "id"));
        sayNextTimeButton = rootView.findViewById(AppUtils.getResourceId("say_next_time_btn", "id"));
        confirmBindingButton = rootView.findViewById(AppUtils.getResourceId("confirm_binding_btn", "id"));
        phoneNumberEdit = rootView.findViewById(AppUtils.getResourceId("phone_num_et", "id"));
        verificationCodeEdit = rootView.findViewById(AppUtils.getResourceId("verification_code_et", "id"));
        fiveDayNoRemindAgainLayout = rootView.findViewById(AppUtils.getResourceId("five_day_no_remind_again_ll", "id"));
        noRemindAgainIcon = rootView.findViewById(AppUtils.getResourceId("no_remind_again_iv", "id"));

        // Only these four views get click listeners; the two edit fields are read on demand
        // through getPhone and getCode.
        sayNextTimeButton.setOnClickListener(this);
        confirmBindingButton.setOnClickListener(this);
        verificationCodeText.setOnClickListener(this);
        fiveDayNoRemindAgainLayout.setOnClickListener(this);

        backImageView = rootView.findViewById(AppUtils.getResourceId("back_iv", "id"));
    }

    @Override
    public void onClick(View v) {

        // Only the account is passed; the presenter reads the phone and code back through getPhone
        // and getCode.
        if (v.getId() == AppUtils.getResourceId("confirm_binding_btn", "id")) {
            // 绑定手机
            presenter.bindPhone(account);
        } else if (v.getId() == AppUtils.getResourceId("say_next_time_btn", "id")) {
            // Skipping finishes the host activity without binding; onDestroy still runs and may
            // save the tick.
            getActivity().finish();
        } else if (v.getId() == AppUtils.getResourceId("get_verification_code_tv", "id")) {
            presenter.getVerificationCode();
        } else if (v.getId() == AppUtils.getResourceId("five_day_no_remind_again_ll", "id")) {
            // 不在提醒
            toggleNoRemindAgain();
        }
    }

    @Override
    public void close() {
        getActivity().finish();
    }

    @Override
    public void setPresenter(BindPhoneContract.BindPhonePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public String getPhone() {
        // Trimmed so surrounding spaces neither fail the presenter's phone check nor reach the
        // request.
        return phoneNumberEdit.getText().toString().trim();
    }

    @Override
    public String getCode() {
        return verificationCodeEdit.getText().toString().trim();
    }

    @Override
    public void showToast(String s) {
        ToastUtils.showShortToast(s);
    }

    @Override
    public void showCountDown() {
        // A disabled view fires no clicks, so no new code request can start until onFinish enables
        // it again.
        verificationCodeText.setEnabled(false);
        // The first text is the bare number of seconds; later ticks add an "s" suffix.
        String second = "" + AppUtils.getInteger(AppUtils.getResourceId("sms_count_down", "integer"));
        verificationCodeText.setText(second);
        // The resource holds seconds, turned into milliseconds with one tick per second; for 60,
        // the timer runs 60000 ms, and a tick with 59400 ms left shows "59s" because integer
        // division drops the remainder.
        countDownTimer = new CountDownTimer(AppUtils.getInteger(AppUtils.getResourceId("sms_count_down", "integer")) * 1000, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                String second = millisUntilFinished / 1000L + "s";
                verificationCodeText.setText(second);
            }

            @Override
            public void onFinish() {
                // Runs once the full time has passed, restoring the clickable label so a new code
                // can be requested.
                verificationCodeText.setEnabled(true);
                verificationCodeText.setText(AppUtils.getString(AppUtils.getResourceId("get_verification_code", "string")));
            }
        };
        countDownTimer.start();
    }

    /**
     * 切换不在提示状态
     */
    private void toggleNoRemindAgain() {
        // Same toggle as on the ask screen, but here onDestroy writes only a true value.
        if (noRemindAgain) {
            noRemindAgain = false;
            noRemindAgainIcon.setImageResource(AppUtils.getResourceId("iv_unselected", "drawable"));
        } else {
            noRemindAgain = true;
            noRemindAgainIcon.setImageResource(AppUtils.getResourceId("iv_selected", "drawable"));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops onTick and onFinish from touching the text views after the fragment is gone; the
        // timer is null if no code was ever requested.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        // 保存五天不再提醒
        if (noRemindAgain) {
            // 保存不再提醒的账号和日期
            ConfigPrefs.getInstance().putString(
                    AppUtils.getString(AppUtils.getResourceId("key_no_remind_account", "string")), account);
            // Account and date are written only when ticked; otherwise nothing is written and
            // earlier saved values stay as they were.
            ConfigPrefs.getInstance().putString(
                    AppUtils.getString(AppUtils.getResourceId("key_no_remind_day", "string")), AppUtils.getCurrentDate());
        }
    }
}
