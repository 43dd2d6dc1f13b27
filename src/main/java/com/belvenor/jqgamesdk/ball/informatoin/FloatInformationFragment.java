/*
 * Shows an account panel with five sub-layouts inside one view: main info, verify the current
 * phone, bind or re-bind a phone, change password, and real-name authentication. Clicks go to a
 * presenter backed by AccountInfoRepository, and the presenter calls back through the
 * InformationView methods to switch layouts, start SMS timers or show toasts. initViews calls
 * presenter.loadPlatformBalance, so the presenter must have registered itself through setPresenter
 * while being constructed, before initViews runs. The bind layout is shared by first binding and
 * by changing the bound number, and isBinding decides which presenter calls its buttons make. Two
 * countdown timers disable the get-code labels and are cancelled when the view is destroyed.
 */
package com.belvenor.jqgamesdk.ball.informatoin;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvenor.jqgamesdk.base.BaseFloatFragment;
import com.belvenor.jqgamesdk.bean.result.ResultCheckRealNameAuthBody;
import com.belvenor.jqgamesdk.config.SdkConfig;
import com.belvenor.jqgamesdk.utils.AppUtils;
import com.belvenor.jqgamesdk.utils.ToastUtils;

public class FloatInformationFragment extends BaseFloatFragment implements View.OnClickListener, InformationContract.InformationView {
    private InformationContract.InformationPresenter presenter;
    private TextView idNumberText;
    private TextView phoneText;
    private TextView platformBalanceText;
    private TextView presentBalanceText;
    private LinearLayout unbindLayout;
    private LinearLayout boundLayout;
    private LinearLayout changePasswordItem;
    private LinearLayout realNameAuthItem;
    private Button bindButton;
    private Button modifyBindButton;
    private LinearLayout mainLayout;
    private LinearLayout verifyPhoneLayout;
    private ImageView verifyPhoneBackIv;
    private EditText verifyCodeEdit;
    private TextView verifyPhoneText;
    private TextView verifyGetCodeText;
    private Button verifyNextButton;
    private LinearLayout bindPhoneLayout;
    private ImageView bindPhoneBackIv;
    private TextView bindTitleText;
    private EditText bindPhoneEdit;
    private EditText bindCodeEdit;
    private TextView bindGetCodeText;
    private Button bindConfirmButton;
    private LinearLayout changePwdLayout;
    private ImageView changePwdBackIv;
    private EditText oldPwdEdit;
    private EditText newPwdEdit;
    private Button changePwdConfirmButton;
    private TextView customerServiceQqText;
    private LinearLayout realNameLayout;
    private ImageView realNameBackIv;
    private EditText realNameEdit;
    private EditText identityNumberEdit;
    private Button realNameAuthButton;
    /**
     * True after the bind button opens the bind layout, false after showModifyBindView opens it.
     * The get-code and confirm handlers read this flag to choose between the bind calls and the
     * modify calls.
     */
    private boolean isBinding = true;
    /**
     * Both timers are kept in fields so onDestroyView can cancel any that are still running.
     */
    private CountDownTimer verifyCountDown;
    private CountDownTimer bindCountDown;

    public static FloatInformationFragment newInstance() {
        return new FloatInformationFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutId = AppUtils.getResourceId("fragment_float_information", "layout");
        View view = inflater.inflate(layoutId, container, false);
        view.setOnTouchListener(this);
        // The created object is not kept here. The fragment receives it through setPresenter,
        // which initViews relies on just below.
        new AccountSecurityPresenterImpl(this, new AccountInfoRepository());
        initViews(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The root must be focusable and hold focus, or the key listener below never receives
        // back-key events.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Consume the back key release
                if (KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_BACK == keyCode) {
                    return true;
                } else {
                    // The back-key down event and all other keys return false and pass on.
                    return false;
                }
            }
        });
    }

    private void initViews(View view) {
        mainLayout = view.findViewById(AppUtils.getResourceId("information_ll", "id"));
        verifyPhoneLayout = view.findViewById(AppUtils.getResourceId("information_verify_phone_ll", "id"));
        bindPhoneLayout = view.findViewById(AppUtils.getResourceId("information_bind_phone_ll", "id"));
        changePwdLayout = view.findViewById(AppUtils.getResourceId("information_change_pwd_ll", "id"));
        realNameLayout = view.findViewById(AppUtils.getResourceId("information_real_name_ll", "id"));
        verifyPhoneBackIv = view.findViewById(AppUtils.getResourceId("information_verify_phone_back_iv", "id"));
        bindPhoneBackIv = view.findViewById(AppUtils.getResourceId("information_bind_phone_back_iv", "id"));
        changePwdBackIv = view.findViewById(AppUtils.getResourceId("information_change_pwd_back_iv", "id"));
        realNameBackIv = view.findViewById(AppUtils.getResourceId("information_real_name_back_iv", "id"));
        idNumberText = view.findViewById(AppUtils.getResourceId("information_id_number_tv", "id"));
        phoneText = view.findViewById(AppUtils.getResourceId("information_phone_num_tv", "id"));
        platformBalanceText = view.findViewById(AppUtils.getResourceId("information_platform_balance_tv", "id"));
        presentBalanceText = view.findViewById(AppUtils.getResourceId("information_present_balance_tv", "id"));
        unbindLayout = view.findViewById(AppUtils.getResourceId("information_unbind_ll", "id"));
        boundLayout = view.findViewById(AppUtils.getResourceId("information_bound_ll", "id"));
        changePasswordItem = view.findViewById(AppUtils.getResourceId("information_change_password_ll", "id"));
        realNameAuthItem = view.findViewById(AppUtils.getResourceId("information_real_name_authentication_ll", "id"));
        bindButton = view.findViewById(AppUtils.getResourceId("information_bind_btn", "id"));
        modifyBindButton = view.findViewById(AppUtils.getResourceId("information_modify_bind_btn", "id"));

        verifyPhoneText = view.findViewById(AppUtils.getResourceId("information_verify_phone_phone_tv", "id"));
        verifyCodeEdit = view.findViewById(AppUtils.getResourceId("information_verify_phone_verification_code_et", "id"));
        verifyGetCodeText = view.findViewById(AppUtils.getResourceId("information_verify_phone_get_verification_code_tv", "id"));
        verifyNextButton = view.findViewById(AppUtils.getResourceId("information_verify_phone_next_btn", "id"));

        bindTitleText = view.findViewById(AppUtils.getResourceId("information_bind_phone_title_tv", "id"));
        bindPhoneEdit = view.findViewById(AppUtils.getResourceId("information_bind_phone_phone_num_et", "id"));
        bindCodeEdit = view.findViewById(AppUtils.getResourceId("information_bind_phone_verification_code_et", "id"));
        bindGetCodeText = view.findViewById(AppUtils.getResourceId("information_bind_phone_get_verification_code_tv", "id"));
        bindConfirmButton = view.findViewById(AppUtils.getResourceId("information_bind_phone_bind_btn", "id"));

        oldPwdEdit = view.findViewById(AppUtils.getResourceId("information_change_pwd_old_pwd_et", "id"));
        newPwdEdit = view.findViewById(AppUtils.getResourceId("information_change_pwd_new_pwd_et", "id"));
        changePwdConfirmButton = view.findViewById(AppUtils.getResourceId("information_change_pwd_confirm_btn", "id"));
        customerServiceQqText = view.findViewById(AppUtils.getResourceId("information_change_pwd_customer_service_qq_tv", "id"));

        realNameEdit = view.findViewById(AppUtils.getResourceId("information_real_name_real_name_et", "id"));
        identityNumberEdit = view.findViewById(AppUtils.getResourceId("information_real_name_identity_number_et", "id"));
        realNameAuthButton = view.findViewById(AppUtils.getResourceId("information_real_name_authentication_btn", "id"));

        verifyPhoneBackIv.setOnClickListener(this);
        bindPhoneBackIv.setOnClickListener(this);
        changePwdBackIv.setOnClickListener(this);
        realNameBackIv.setOnClickListener(this);
        bindButton.setOnClickListener(this);
        modifyBindButton.setOnClickListener(this);
        changePasswordItem.setOnClickListener(this);
        realNameAuthItem.setOnClickListener(this);
        verifyGetCodeText.setOnClickListener(this);
        verifyNextButton.setOnClickListener(this);
        bindGetCodeText.setOnClickListener(this);
        bindConfirmButton.setOnClickListener(this);
        changePwdConfirmButton.setOnClickListener(this);
        realNameAuthButton.setOnClickListener(this);
        // The user name is placed into the id_number_format string.
        idNumberText.setText(String.format(AppUtils.getString(AppUtils.getResourceId("id_number_format", "string")), SdkConfig.userName));
        // An empty SdkConfig.phone is treated as no bound phone, so the bind prompt is shown.
        // Otherwise the value is masked and shown as the phone number.
        if (TextUtils.isEmpty(SdkConfig.phone)) {
            unbindLayout.setVisibility(View.VISIBLE);
            boundLayout.setVisibility(View.GONE);
        } else {
            unbindLayout.setVisibility(View.GONE);
            boundLayout.setVisibility(View.VISIBLE);
            phoneText.setText(String.format(AppUtils.getString(AppUtils.getResourceId("phone_number_format", "string")), AppUtils.maskPhoneNumber(SdkConfig.phone)));
        }
        // The balance result reaches the view later through showBalance.
        presenter.loadPlatformBalance(SdkConfig.uid);

        // The customer-service line is shown only when SdkConfig.serviceQq is non-empty, and
        // that value is placed in the format string.
        if (TextUtils.isEmpty(SdkConfig.serviceQq)) {
            customerServiceQqText.setVisibility(View.GONE);
        } else {
            customerServiceQqText.setVisibility(View.VISIBLE);
            customerServiceQqText.setText(String.format(AppUtils.getString(AppUtils.getResourceId("customer_service_qq_format", "string")), SdkConfig.serviceQq));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null checks are needed because a timer exists only after its code has been requested.
        if (verifyCountDown != null) {
            verifyCountDown.cancel();
        }
        if (bindCountDown != null) {
            bindCountDown.cancel();
        }
    }

    @Override
    public void setPresenter(InformationContract.InformationPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        // Each branch compares the clicked id with a resource id looked up by name, so the names
        // must match the layout.
        if (v.getId() == AppUtils.getResourceId("information_bind_btn", "id")) {
            isBinding = true;
            hideAllLayouts();
            bindPhoneLayout.setVisibility(View.VISIBLE);
            bindTitleText.setText(AppUtils.getString(AppUtils.getResourceId("bind_phone", "string")));
            bindConfirmButton.setText(AppUtils.getString(AppUtils.getResourceId("bind", "string")));
            bindPhoneEdit.setHint(AppUtils.getString(AppUtils.getResourceId("please_enter_the_phone_number", "string")));
            // The bind layout is shared with modify mode, so its title, button text, hint and
            // inputs are all reset on every open.
            bindPhoneEdit.setText("");
            bindCodeEdit.setText("");
        } else if (v.getId() == AppUtils.getResourceId("information_modify_bind_btn", "id")) {
            hideAllLayouts();
            verifyPhoneLayout.setVisibility(View.VISIBLE);
            // Changing the number starts by verifying the current phone, which is shown masked.
            verifyPhoneText.setText(AppUtils.maskPhoneNumber(SdkConfig.phone));
            verifyCodeEdit.setText("");
        } else if (v.getId() == AppUtils.getResourceId("information_change_password_ll", "id")) {
            hideAllLayouts();
            changePwdLayout.setVisibility(View.VISIBLE);
            newPwdEdit.setText("");
            oldPwdEdit.setText("");
        } else if (v.getId() == AppUtils.getResourceId("information_real_name_authentication_ll", "id")) {
            // No layout is switched here. showRealNameStatus chooses between opening the form and
            // showing a tip once the check returns.
            presenter.checkRealNameAuth(SdkConfig.uid);
        } else if (v.getId() == AppUtils.getResourceId("information_verify_phone_back_iv", "id")) {
            hideAllLayouts();
            mainLayout.setVisibility(View.VISIBLE);
        } else if (v.getId() == AppUtils.getResourceId("information_bind_phone_back_iv", "id")) {
            hideAllLayouts();
            mainLayout.setVisibility(View.VISIBLE);
        } else if (v.getId() == AppUtils.getResourceId("information_change_pwd_back_iv", "id")) {
            hideAllLayouts();
            mainLayout.setVisibility(View.VISIBLE);
        } else if (v.getId() == AppUtils.getResourceId("information_real_name_back_iv", "id")) {
            hideAllLayouts();
            mainLayout.setVisibility(View.VISIBLE);
        } else if (v.getId() == AppUtils.getResourceId("information_verify_phone_get_verification_code_tv", "id")) {
            // Sends the code to the stored phone. The true flag marks it as the current number.
            presenter.sendVerifyCode(SdkConfig.phone, true);
        } else if (v.getId() == AppUtils.getResourceId("information_verify_phone_next_btn", "id")) {
            // The code is passed untrimmed, unlike the other inputs on this panel.
            presenter.checkSmsCode(verifyCodeEdit.getText().toString());
        } else if (v.getId() == AppUtils.getResourceId("information_bind_phone_get_verification_code_tv", "id")) {
            if (isBinding) {
                presenter.sendNewBindCode();
            } else {
                // In modify mode the code goes to the new number typed in, with false meaning it
                // is not the current phone.
                presenter.sendVerifyCode(getBindPhone(), false);
            }
        } else if (v.getId() == AppUtils.getResourceId("information_bind_phone_bind_btn", "id")) {
            if (isBinding) {
                // Binding passes only the user name. The phone and code are exposed through
                // getBindPhone and getVerifyCode.
                presenter.bindPhone(SdkConfig.userName);
            } else {
                presenter.submitModifyBind(SdkConfig.uid);
            }
        } else if (v.getId() == AppUtils.getResourceId("information_change_pwd_confirm_btn", "id")) {
            // Passwords are trimmed and passed on with no local checks on length or emptiness.
            String oldPassword = oldPwdEdit.getText().toString().trim();
            String newPassword = newPwdEdit.getText().toString().trim();
            presenter.changePassword(SdkConfig.uid, oldPassword, newPassword);
        } else if (v.getId() == AppUtils.getResourceId("information_real_name_authentication_btn", "id")) {
            String name = realNameEdit.getText().toString().trim();
            String identityNumber = identityNumberEdit.getText().toString().trim();
            presenter.realNameAuth(name, identityNumber);
        }
    }

    /**
     * Every layout switch calls this first and then makes exactly one sub-layout visible.
     */
    private void hideAllLayouts() {
        mainLayout.setVisibility(View.GONE);
        verifyPhoneLayout.setVisibility(View.GONE);
        bindPhoneLayout.setVisibility(View.GONE);
        changePwdLayout.setVisibility(View.GONE);
        realNameLayout.setVisibility(View.GONE);
    }

    @Override
    public void showBalance(String platformBalance, String presentBalance) {
        platformBalanceText.setText(String.format(AppUtils.getString(AppUtils.getResourceId("platform_balance_format", "string")), platformBalance));
        presentBalanceText.setText(String.format(AppUtils.getString(AppUtils.getResourceId("present_balance_format", "string")), presentBalance));
    }

    @Override
    public String getBindPhone() {
        return bindPhoneEdit.getText().toString().trim();
    }

    @Override
    public String getVerifyCode() {
        return bindCodeEdit.getText().toString().trim();
    }

    @Override
    public void startVerifyCountDown() {
        verifyGetCodeText.setEnabled(false);
        String countText = AppUtils.getInteger(AppUtils.getResourceId("sms_count_down", "integer")) + "";
        verifyGetCodeText.setText(countText);
        // The duration is the sms_count_down integer times 1000 ms, ticking each second. For
        // example, 60 gives 60000 ms and labels "59s"…"0s". The timer is kept and cancelled in
        // onDestroyView, so it does not fire after the view is gone.
        verifyCountDown = new CountDownTimer(AppUtils.getInteger(AppUtils.getResourceId("sms_count_down", "integer")) * 1000, 1000) {

            public void onTick(long millisUntilFinished) {
                String countText = millisUntilFinished / 1000 + "s";
                verifyGetCodeText.setText(countText);
            }

            public void onFinish() {
                verifyGetCodeText.setEnabled(true);
                verifyGetCodeText.setText(AppUtils.getString(AppUtils.getResourceId("get_verification_code", "string")));
            }
        }.start();
    }

    @Override
    public void showModifyBindView() {
        isBinding = false;
        hideAllLayouts();
        bindPhoneLayout.setVisibility(View.VISIBLE);
        bindTitleText.setText(AppUtils.getString(AppUtils.getResourceId("modify_bind_phone", "string")));
        bindConfirmButton.setText(AppUtils.getString(AppUtils.getResourceId("confirm_modify_bind_phone", "string")));
        bindPhoneEdit.setHint(AppUtils.getString(AppUtils.getResourceId("please_enter_new_phone_number", "string")));
        bindPhoneEdit.setText("");
        bindCodeEdit.setText("");
    }

    @Override
    public void startBindCountDown() {
        bindGetCodeText.setEnabled(false);
        String countText = AppUtils.getInteger(AppUtils.getResourceId("sms_count_down", "integer")) + "";
        bindGetCodeText.setText(countText);
        bindCountDown = new CountDownTimer(AppUtils.getInteger(AppUtils.getResourceId("sms_count_down", "integer")) * 1000, 1000) {
            public void onTick(long millisUntilFinished) {
                String countText = millisUntilFinished / 1000 + "s";
                bindGetCodeText.setText(countText);
            }

            public void onFinish() {
                bindGetCodeText.setEnabled(true);
                bindGetCodeText.setText(AppUtils.getString(AppUtils.getResourceId("get_verification_code", "string")));
            }
        }.start();
    }

    @Override
    public void showBoundState() {
        // Returns to the main layout and replaces the unbound prompt with the bound-phone block.
        hideAllLayouts();
        mainLayout.setVisibility(View.VISIBLE);
        unbindLayout.setVisibility(View.GONE);
        boundLayout.setVisibility(View.VISIBLE);
        // Reads SdkConfig.phone, so it must be updated before this call to show the new
        // number.
        phoneText.setText(String.format(AppUtils.getString(AppUtils.getResourceId("phone_number_format", "string")), AppUtils.maskPhoneNumber(SdkConfig.phone)));
    }

    @Override
    public void showMainLayout() {
        hideAllLayouts();
        mainLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showRealNameStatus(ResultCheckRealNameAuthBody body) {
        // equals is called on getIsAuth, so a null value throws. Values other than "0" and "1" do
        // nothing.
        if (body.getIsAuth().equals("0")) {
            hideAllLayouts();
            realNameLayout.setVisibility(View.VISIBLE);
        } else if (body.getIsAuth().equals("1")) {
            String msg = AppUtils.getString(AppUtils.getResourceId("real_name_certification_tips", "string"));
            showMessage(msg);
        }
    }

    @Override
    public void backToMain() {
        hideAllLayouts();
        mainLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showMessage(String msg) {
        ToastUtils.showShortToast(msg);
    }

}
