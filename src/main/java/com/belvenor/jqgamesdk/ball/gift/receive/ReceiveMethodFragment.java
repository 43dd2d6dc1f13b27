/*
 * Shows a form for binding a phone number to the account, or the masked bound number when
 * SdkConfig.phone is already set. The fragment is the view of a presenter it creates in
 * onCreateView, and it passes button clicks to that presenter. The presenter reads the phone and
 * code back through getPhone and getVerificationCode, and answers with startCountDown,
 * showBoundPhone or showToast. A successful bind writes SdkConfig.phone, which this page and later
 * instances read to choose between the form and the bound-number display.
 */
package com.belvenor.jqgamesdk.ball.gift.receive;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvenor.jqgamesdk.base.BaseFloatFragment;
import com.belvenor.jqgamesdk.config.SdkConfig;
import com.belvenor.jqgamesdk.utils.AppUtils;
import com.belvenor.jqgamesdk.utils.ToastUtils;

public class ReceiveMethodFragment extends BaseFloatFragment implements View.OnClickListener, ReceiveContract.ReceiveView {

    private EditText phoneEditText, codeEditText;
    private TextView getCodeTextView, boundPhoneTextView;
    private ImageView backImageView;
    private ReceiveContract.ReceivePresenter presenter;
    private Button bindButton;
    private LinearLayout bindPhoneLayout;
    /**
     * Holds the timer started by the latest startCountDown so that onDestroyView can cancel it. It
     * stays null until a code request passes the presenter's phone check.
     */
    private CountDownTimer countDownTimer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AppUtils.getResourceId("fragment_float_gift_receiving_method", "layout"), container, false);
        view.setOnTouchListener(this);
        // The presenter's constructor calls setPresenter on this fragment, so the returned object
        // need not be kept. This runs before initView registers click listeners, so presenter is
        // set whenever onClick can run.
        new ReceivePresenterImpl(this, new ReceiveModelImpl());
        initView(view);
        return view;
    }

    private void initView(View view) {
        backImageView = view.findViewById(AppUtils.getResourceId("float_ball_gift_activity_des_back_iv", "id"));
        phoneEditText = view.findViewById(AppUtils.getResourceId("information_bind_phone_phone_num_et", "id"));
        codeEditText = view.findViewById(AppUtils.getResourceId("information_bind_phone_verification_code_et", "id"));
        getCodeTextView = view.findViewById(AppUtils.getResourceId("information_bind_phone_get_verification_code_tv", "id"));
        bindButton = view.findViewById(AppUtils.getResourceId("information_bind_phone_bind_btn", "id"));
        boundPhoneTextView = view.findViewById(AppUtils.getResourceId("information_phone_num_tv", "id"));
        bindPhoneLayout = view.findViewById(AppUtils.getResourceId("float_ball_gift_bing_phone_ll", "id"));
        // A non-empty SdkConfig.phone is treated as an already bound phone. The bind
        // form is then hidden and the masked number is shown instead.
        if (!TextUtils.isEmpty(SdkConfig.phone)) {
            bindPhoneLayout.setVisibility(View.GONE);
            boundPhoneTextView.setVisibility(View.VISIBLE);
            boundPhoneTextView.setText(String.format(AppUtils.getString(AppUtils.getResourceId("float_ball_gift_bing_phone_tv", "string")), AppUtils.maskPhoneNumber(SdkConfig.phone)));
        }else {
            bindPhoneLayout.setVisibility(View.VISIBLE);
            boundPhoneTextView.setVisibility(View.GONE);
        }
        backImageView.setOnClickListener(this);
        getCodeTextView.setOnClickListener(this);
        bindButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks are matched by comparing the view id with ids looked up by resource name, the
        // same lookups initView used to find the views.
        if (v.getId() == AppUtils.getResourceId("float_ball_gift_activity_des_back_iv", "id")) {
            getFragmentManager().popBackStack();
        } else if (v.getId() == AppUtils.getResourceId("information_bind_phone_get_verification_code_tv", "id")) {
            presenter.requestVerificationCode();
        } else if (v.getId() == AppUtils.getResourceId("information_bind_phone_bind_btn", "id")) {
            // The user name is read from SdkConfig when the button is clicked, not when the page is
            // built.
            presenter.bindPhone(SdkConfig.userName);
        }
    }

    /**
     * 点击获取验证码，显示秒数的接口
     */
    @Override
    public void startCountDown() {
        // Disabling the text view blocks further clicks until onFinish, so no second timer starts
        // while one runs and countDownTimer is not replaced.
        getCodeTextView.setEnabled(false);
        // The starting label is the integer resource sms_count_down, shown without the "s" suffix
        // until the first tick. The same value times 1000 is the timer length, so 60 gives 60000
        // ms with a tick every 1000 ms.
        String number = AppUtils.getInteger(AppUtils.getResourceId("sms_count_down", "integer")) + "";
        getCodeTextView.setText(number);
        countDownTimer = new CountDownTimer(AppUtils.getInteger(AppUtils.getResourceId("sms_count_down", "integer")) * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates the remaining milliseconds, so 59400 ms left shows
                // "59s".
                String second = (millisUntilFinished / 1000) + "s";
                getCodeTextView.setText(second);
            }

            @Override
            public void onFinish() {
                // Re-enabling the view and restoring its label lets the user request another code.
                getCodeTextView.setEnabled(true);
                getCodeTextView.setText(AppUtils.getString(AppUtils.getResourceId("get_verification_code", "string")));
            }
        }.start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The countdown dies with the page's views; a new page starts with the button enabled.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * 获取手机号接口
     *
     * @return 手机号
     */
    @Override
    public String getPhone() {
        // Whitespace is trimmed before the presenter's phone check sees the value.
        return phoneEditText.getText().toString().trim();
    }

    /**
     * 获取验证码接口
     *
     * @return 验证码
     */
    @Override
    public String getVerificationCode() {
        // The code is trimmed too, so a code of only spaces becomes empty and the presenter asks
        // for a code instead of binding.
        return codeEditText.getText().toString().trim();
    }

    @Override
    public void showBoundPhone() {
        // This gives the same display as the bound branch of initView. It relies on
        // SdkConfig.phone already holding the new number.
        bindPhoneLayout.setVisibility(View.GONE);
        boundPhoneTextView.setVisibility(View.VISIBLE);
        boundPhoneTextView.setText(String.format(AppUtils.getString(AppUtils.getResourceId("float_ball_gift_bing_phone_tv", "string")), AppUtils.maskPhoneNumber(SdkConfig.phone)));
    }

    /**
     * 显示sdk提供的提示框接口
     *
     * @param s 传入的字符串
     */
    @Override
    public void showToast(String s) {
        ToastUtils.showShortToast(s);
    }

    /**
     * 设置presenter
     *
     * @param presenter 接收传入的presenter
     */
    @Override
    public void setPresenter(ReceiveContract.ReceivePresenter presenter) {
        this.presenter = presenter;
    }
}
