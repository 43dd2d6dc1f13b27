/*
 * Shows the real-name verification form and decides what happens after the user verifies or skips,
 * based on an integer mode read from the fragment arguments. The name and ID number go to the
 * presenter, which answers through showMessage and, on a server success code, onAuthSuccess.
 * Success sets the shared SdkConfig.isRealNameVerified and isAdult flags. Then, depending on the
 * mode, it schedules play-time reporting, opens phone binding, hands off to local or web payment
 * in the same content_fl container, reports to the game's result callback, or opens the time-limit
 * page. It then finishes the activity unless another screen took over.
 */
package com.belvenor.jqgamesdk.login.authentication;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.belvenor.jqgamesdk.base.BaseFragment;
import com.belvenor.jqgamesdk.bean.cp.PaymentInfo;
import com.belvenor.jqgamesdk.common.JqGame;
import com.belvenor.jqgamesdk.common.JqGameHandler;
import com.belvenor.jqgamesdk.config.SdkConfig;
import com.belvenor.jqgamesdk.login.phone.bind.BindPhoneFragment;
import com.belvenor.jqgamesdk.login.phone.bind.BindPhoneModelImpl;
import com.belvenor.jqgamesdk.login.phone.bind.BindPhonePresenterImpl;
import com.belvenor.jqgamesdk.pay.local.LocalPayFragment;
import com.belvenor.jqgamesdk.pay.local.LocalPayModelImpl;
import com.belvenor.jqgamesdk.pay.local.LocalPayPresenter;
import com.belvenor.jqgamesdk.pay.web.WebPayFragment;
import com.belvenor.jqgamesdk.utils.AppUtils;
import com.belvenor.jqgamesdk.utils.SupportFragmentUtils;
import com.belvenor.jqgamesdk.utils.ToastUtils;

public class RealNameAuthenticationFragment extends BaseFragment implements View.OnClickListener, RealNameContract
        .RealNameView {

    private ImageView jumpOverIv;
    private EditText realNameEt;
    private EditText identityNumberEt;
    private Button authenticationBtn;

    /**
     * Mode from the arguments: 1 carries account and phone for the phone-binding step, 2 carries
     * the payment data, 3 reports to JqGame.sIResultRealName, and 4 hides the skip button. It
     * stays 0 when there are no arguments or the key is absent.
     */
    private int showType = 0;
    /**
     * Set through setPresenter, which RealNamePresenterImpl's constructor calls; it must be set
     * before the verify button is tapped.
     */
    private RealNameContract.RealNamePresenter presenter;
    /**
     * Filled only in mode 1; used by goCheckBindPhone and goBindPhone to decide on and start phone
     * binding.
     */
    private String jqAccount;
    private String jqPhone;
    /**
     * Filled only in mode 2 and forwarded to whichever payment fragment is opened.
     */
    private PaymentInfo paymentInfo;
    /**
     * Mode 2 only: empty or null selects local payment; otherwise web payment is opened with this
     * URL.
     */
    private String payUrl;

    public RealNameAuthenticationFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional; without them every field keeps its default and the screen runs
        // in mode 0.
        if (getArguments() != null) {

            showType = getArguments().getInt(AppUtils.getString(AppUtils.getResourceId("key_real_name_show_type", "string")),
                    0);

            if (showType == 1) {
                jqAccount = getArguments().getString(AppUtils.getString(AppUtils.getResourceId("key_jq_account",
                        "string")));
                jqPhone = getArguments().getString(AppUtils.getString(AppUtils.getResourceId("key_jq_phone",
                        "string")));
            } else if (showType == 2) {

                // The payment info uses the literal key "paymentInfo", the same key goLocalPay and
                // goWebPay write for the payment screens.
                paymentInfo = getArguments().getParcelable("paymentInfo");
                payUrl = getArguments().getString(AppUtils.getString(AppUtils.getResourceId("key_pay_url",
                        "string")));
            }
        }
    }

    public static RealNameAuthenticationFragment newInstance() {
        return new RealNameAuthenticationFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AppUtils.getResourceId("fragment_real_name_authentication", "layout"),
                container, false);
        view.setOnTouchListener(this);
        initViews(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focus is requested because a view receives key events only while it has focus; without
        // it the listener below would never fire.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        // Consumes the release of the back key so the screen is not dismissed with back. The press
        // event and all other keys return false and pass on.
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

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void initViews(View view) {
        jumpOverIv = view.findViewById(AppUtils.getResourceId("jump_over_iv", "id"));
        realNameEt = view.findViewById(AppUtils.getResourceId("real_name_et", "id"));
        identityNumberEt = view.findViewById(AppUtils.getResourceId("identity_number_et", "id"));
        authenticationBtn = view.findViewById(AppUtils.getResourceId("authentication_btn", "id"));

        // Mode 4 offers no way to skip, so verification must succeed before the screen closes.
        if (showType == 4) {
            jumpOverIv.setVisibility(View.GONE);
        } else {
            jumpOverIv.setVisibility(View.VISIBLE);
        }

        jumpOverIv.setOnClickListener(this);
        authenticationBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Skipping always clears SdkConfig.isRealNameVerified and then closes the activity,
        // whatever the type.
        if (v.getId() == AppUtils.getResourceId("jump_over_iv", "id")) {
            SdkConfig.isRealNameVerified = false;
            // Modes 0 and 1 both start play-time reporting when skipped. Mode 4 cannot reach here
            // because its skip button is hidden.
            if (showType == 0) {
                JqGameHandler.scheduleGameTimeReport();
            } else if (showType == 1) {
                JqGameHandler.scheduleGameTimeReport();
            } else if (showType == 2) {

                // Type 2 shows a toast before finishing, so the payment is abandoned.
                showMessage(AppUtils.getString(AppUtils.getResourceId("pay_request_fail_without_real_name_auth",
                        "string")));
                // The game is told the payment failed, with the same text.
                JqGameHandler.payCallBack.onFail(AppUtils.getString(AppUtils.getResourceId("pay_request_fail_without_real_name_auth", "string")));

            } else if (showType == 3) {

                // Mode 3 reports the skip to the game's real-name callback as a failure with the
                // cancel text.
                JqGame.sIResultRealName.onFail(AppUtils.getString(AppUtils.getResourceId
                        ("real_name_authentication_cancel", "string")));

            }
            getActivity().finish();
        } else if (v.getId() == AppUtils.getResourceId("authentication_btn", "id")) {
            // Both fields are only trimmed here; the presenter rejects empty or malformed values
            // before any request is sent.
            String realName = realNameEt.getText().toString().trim();
            String identityNumber = identityNumberEt.getText().toString().trim();
            presenter.authenticate(realName, identityNumber);
        }
    }

    @Override
    public void setPresenter(RealNameContract.RealNamePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showMessage(String msg) {
        ToastUtils.showShortToast(msg);
    }

    @Override
    public void onAuthSuccess() {

        // Runs only after the server returned the success code. The flags are set before any
        // branch, so code reached from every mode sees them.
        SdkConfig.isRealNameVerified = true;
        // digits 7-14 of the identity number hold the birth date
        SdkConfig.isAdult = AppUtils.isAdult(identityNumberEt.getText().toString().trim().substring(6, 14));

        // Minors are scheduled for play-time reporting.
        if (showType == 0) {

            if (!SdkConfig.isAdult) {
                JqGameHandler.scheduleGameTimeReport();
            }

        } else if (showType == 1) {

            // Adults in mode 1 skip reporting and go to the phone-binding check. That check
            // finishes the activity or replaces this screen itself, hence the early return.
            if (SdkConfig.isAdult) {
                goCheckBindPhone();
                return;
            } else {
                JqGameHandler.scheduleGameTimeReport();
            }

        } else if (showType == 2) {

            // Both payment paths return early because the payment fragment replaces this one
            // inside the same activity, which must stay open.
            if (TextUtils.isEmpty(payUrl)) {
                // local pay
                goLocalPay();
                return;
            } else {
                // web pay
                goWebPay();
                return;
            }

        } else if (showType == 3) {

            // The game receives the same success text the presenter has just shown as a toast.
            JqGame.sIResultRealName.onSuccess(AppUtils.getString(AppUtils.getResourceId("real_name_authentication_success", "string")));

        } else if (showType == 4) {

            // Minors in mode 4 get the time-limit page instead of scheduled reporting; adults go
            // straight to finish.
            if (!SdkConfig.isAdult) {
                JqGameHandler.openGameTimeLimitPage();
            }
        }

        // Reached in modes 0 and 3, for minors in mode 1, in mode 4, and for any other mode value.
        getActivity().finish();
    }

    /**
     * Binding is offered only when no phone is on record and AppUtils.shouldShowReminder approves
     * for this account; in every other case the activity just finishes.
     */
    private void goCheckBindPhone() {
        if (TextUtils.isEmpty(jqPhone)) {
            if (AppUtils.shouldShowReminder(jqAccount)) {
                goBindPhone();
            } else {
                getActivity().finish();
            }
        } else {
            getActivity().finish();
        }
    }

    /**
     * Passes only the account to the binding screen, builds its presenter with a fresh model, and
     * swaps the binding screen into content_fl in place of this fragment.
     */
    public void goBindPhone() {
        BindPhoneFragment bindPhoneFragment = BindPhoneFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putString(AppUtils.getString(AppUtils.getResourceId("key_jq_account", "string")), jqAccount);
        bindPhoneFragment.setArguments(bundle);
        BindPhoneModelImpl bindPhoneModelImpl = new BindPhoneModelImpl();
        new BindPhonePresenterImpl(bindPhoneFragment, bindPhoneModelImpl);
        SupportFragmentUtils.replaceFragment(getFragmentManager(), bindPhoneFragment, AppUtils.getResourceId
                ("content_fl", "id"));
    }

    private void goLocalPay() {
        LocalPayFragment localPayFragment = LocalPayFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putParcelable("paymentInfo", paymentInfo);
        localPayFragment.setArguments(bundle);
        LocalPayModelImpl localPayModel = new LocalPayModelImpl();
        new LocalPayPresenter(localPayModel, localPayFragment);
        // The tagged replace stores the fragment under the LocalPayFragment class name, so the
        // fragment manager can look it up by that tag.
        SupportFragmentUtils.replaceFragmentWithTag(getFragmentManager(), localPayFragment, AppUtils
                        .getResourceId("content_fl", "id"),
                LocalPayFragment.class.getName());
    }

    private void goWebPay() {

        // No presenter is built here. The web payment screen receives the payment URL, the payment
        // info, and a false flag under key_is_bank_card_web_pay.
        WebPayFragment webPayFragment = WebPayFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putBoolean(AppUtils.getString(AppUtils.getResourceId("key_is_bank_card_web_pay", "string")), false);
        bundle.putString(AppUtils.getString(AppUtils.getResourceId("key_pay_url", "string")), payUrl);
        bundle.putParcelable("paymentInfo", paymentInfo);
        webPayFragment.setArguments(bundle);
        SupportFragmentUtils.replaceFragment(getFragmentManager(), webPayFragment, AppUtils.getResourceId
                ("content_fl", "id"));
    }
}
