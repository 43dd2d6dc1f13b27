/*
 * Drives a two-step password recovery screen inside one fragment: the first step collects the
 * phone number and SMS code, and the second collects and confirms the new password. Clicks go to
 * the presenter given through setPresenter, which calls back into this view's getters and step
 * methods. The verifyStep flag records which step is visible, and both goBack and the back-key
 * listener use it to return to the code step before leaving the fragment. A CountDownTimer
 * disables the get-code link while it runs and is cancelled when the view is destroyed.
 */
package com.belvenor.jqgamesdk.login.phone.recover;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvenor.jqgamesdk.base.BaseFragment;
import com.belvenor.jqgamesdk.config.SdkConfig;
import com.belvenor.jqgamesdk.utils.AppUtils;
import com.belvenor.jqgamesdk.utils.ToastUtils;

public class RecoverPwdFragment extends BaseFragment implements View.OnClickListener, RecoverPwdContract.RecoverPwdView {

    private LinearLayout verificationCodeLayout, resetPasswordLayout;
    private EditText phoneNumEdit, verificationCodeEdit, newPwdEdit, confirmPwdEdit;
    private TextView getCodeText, customerServiceQqText;
    private Button nextStepButton, finishButton;

    /**
     * Phone number passed in the arguments; it is used only to prefill the phone field.
     */
    private String phoneNum;
    /**
     * True while the code step is visible and false on the reset step; only showCodeStep and
     * showResetStep set it.
     */
    private boolean verifyStep;
    private CountDownTimer timer;
    private RecoverPwdContract.RecoverPwdPresenterApi presenter;//P层接口实现类

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The argument key is itself read from a string resource, so the caller must build the
            // Bundle with that same resource string.
            phoneNum = getArguments().getString(AppUtils.getString(AppUtils.getResourceId("key_phone_num", "string")));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AppUtils.getResourceId("fragment_recover_pwd", "layout"), container, false);
        view.setOnTouchListener(this);//防找回密码操作被穿透
        initViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs here and not in onCreate because the views exist only after onCreateView has
        // called initViews.
        if (!TextUtils.isEmpty(phoneNum)) {
            phoneNumEdit.setText(phoneNum);//对传入的手机号进行恢复操作
        }
        // With no configured number the customer service line is hidden; otherwise the number is
        // filled into the format string.
        if (TextUtils.isEmpty(SdkConfig.serviceQq)) {
            customerServiceQqText.setVisibility(View.GONE);
        } else {
            customerServiceQqText.setVisibility(View.VISIBLE);
            customerServiceQqText.setText(String.format(AppUtils.getString(AppUtils.getResourceId("customer_service_qq_format", "string")), SdkConfig.serviceQq));
        }
        //先显示验证码的布局，隐藏重置密码的布局
        showCodeStep();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The root view must be focusable and focused for its key listener to receive the back
        // key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key release is handled, so a single back tap is acted on once.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    // On the reset step, back returns to the code step and consumes the event. On
                    // the code step it returns false, so the host handles back as usual.
                    if (KeyEvent.KEYCODE_BACK == keyCode && !verifyStep) {//处于重置密码步骤，需要显示验证码的布局
                        showCodeStep();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    public static RecoverPwdFragment newInstance() {
        return new RecoverPwdFragment();
    }

    private void initViews(View view) {
        verificationCodeLayout = view.findViewById(AppUtils.getResourceId("get_verification_code_ll", "id"));
        resetPasswordLayout = view.findViewById(AppUtils.getResourceId("reset_password_ll", "id"));
        phoneNumEdit = view.findViewById(AppUtils.getResourceId("phone_num_et", "id"));
        verificationCodeEdit = view.findViewById(AppUtils.getResourceId("verification_code_et", "id"));
        getCodeText = view.findViewById(AppUtils.getResourceId("get_verification_code_tv", "id"));
        nextStepButton = view.findViewById(AppUtils.getResourceId("next_step_btn", "id"));
        newPwdEdit = view.findViewById(AppUtils.getResourceId("new_pwd_input_et", "id"));
        confirmPwdEdit = view.findViewById(AppUtils.getResourceId("new_pwd_enter_et", "id"));
        finishButton = view.findViewById(AppUtils.getResourceId("finish_btn", "id"));
        customerServiceQqText = view.findViewById(AppUtils.getResourceId("customer_service_qq_tv", "id"));
        nextStepButton.setOnClickListener(this);
        finishButton.setOnClickListener(this);
        getCodeText.setOnClickListener(this);
    }

    /**
     * 处理下一步、完成和获取验证码的点击
     */
    @Override
    public void onClick(View v) {
        // Each branch only delegates, and validation and network calls happen in the presenter.
        // The presenter must therefore have been set through setPresenter before any click.
        if (v.getId() == AppUtils.getResourceId("next_step_btn", "id")) {
            presenter.verifyPhoneAndCode();//校验手机号和验证码后进入下一步
        } else if (v.getId() == AppUtils.getResourceId("finish_btn", "id")) {
            presenter.resetPassword();
        } else if (v.getId() == AppUtils.getResourceId("get_verification_code_tv", "id")) {
            presenter.getVerificationCode();
        }
    }

    @Override
    public void goBack() {
        // Mirrors the back-key listener: from the reset step it goes back inside the fragment, and
        // from the code step it pops the fragment off the back stack.
        if (verifyStep) {//验证码布局，退回后就可以了
            getFragmentManager().popBackStack();
        } else {
            showCodeStep();
        }
    }

    /**
     * 获取EditText中输入的验证码
     */
    @Override
    public String getCode() {
        return verificationCodeEdit.getText().toString().trim();
    }

    /**
     * 获取手机号码
     */
    @Override
    public String getPhoneNum() {
        return phoneNumEdit.getText().toString().trim();
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showShortToast(msg);
    }

    @Override
    public String getNewPassword() {
        return newPwdEdit.getText().toString().trim();
    }

    @Override
    public String getConfirmPassword() {
        return confirmPwdEdit.getText().toString().trim();
    }

    /***
     * 找回密码完成
     */
    @Override
    public void finishRecover() {
        getFragmentManager().popBackStack();
    }

    /**
     * 重新加载验证码获取动画
     */
    @Override
    public void startCountDown() {
        getCodeText.setEnabled(false);
        // The countdown length in seconds comes from an integer resource, and the label first
        // shows the bare number. Ticks then add an "s" suffix and truncate by integer division: a
        // tick with 59,400 ms left shows "59s".
        String current = AppUtils.getInteger(AppUtils.getResourceId("sms_count_down", "integer")) + "";
        getCodeText.setText(current);
        //倒计时，获取验证码按钮不可点击，以秒为间隔
        timer = new CountDownTimer(AppUtils.getInteger(AppUtils.getResourceId("sms_count_down", "integer")) * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                String result = millisUntilFinished / 1000 + "s";
                getCodeText.setText(result);
            }

            @Override
            public void onFinish() {
                // Re-enabling the link only here means another code can be requested only after
                // the full countdown has run.
                getCodeText.setEnabled(true);
                getCodeText.setText(AppUtils.getString(AppUtils.getResourceId("get_verification_code", "string")));//重新获取验证码
            }
        };
        timer.start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling stops ticks that would otherwise keep writing to the text view after the
        // layout is torn down.
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * 找回密码Presenter必须调用它setPresenter(T presenter) ,用于和P层交互
     */
    @Override
    public void setPresenter(RecoverPwdContract.RecoverPwdPresenterApi presenter) {
        this.presenter = presenter;
    }

    /**
     * 显示验证码获取步骤
     */
    private void showCodeStep() {
        verifyStep = true;
        verificationCodeLayout.setVisibility(View.VISIBLE);
        resetPasswordLayout.setVisibility(View.GONE);
    }

    /**
     * 显示重置密码步骤
     */
    @Override
    public void showResetStep() {
        // Both password fields are cleared each time this step opens, so going back and forward
        // again starts with empty fields.
        verifyStep = false;
        verificationCodeLayout.setVisibility(View.GONE);
        resetPasswordLayout.setVisibility(View.VISIBLE);
        newPwdEdit.setText("");
        confirmPwdEdit.setText("");
    }

}
