/*
 * Shows the gift wallet balance and a two-column grid of withdrawal amounts, and sends a
 * withdrawal for the chosen amount through a presenter it creates. The balance and a
 * comma-separated list of amounts come from the fragment arguments read in onCreate. The grid's
 * adapter reports taps back, and the chosen amount string is kept in selectedAmount. A withdraw
 * click checks the selection and balance locally before calling the presenter, which answers
 * through onWithdrawSuccess, openReceiveMethod or showToast.
 */
package com.belvenor.jqgamesdk.ball.gift.wallet;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvenor.jqgamesdk.ball.gift.receive.ReceiveMethodFragment;
import com.belvenor.jqgamesdk.ball.gift.wallet.withdrawrecord.GiftWithDrawRecordFragment;
import com.belvenor.jqgamesdk.base.BaseFloatFragment;
import com.belvenor.jqgamesdk.config.SdkConfig;
import com.belvenor.jqgamesdk.utils.AppUtils;
import com.belvenor.jqgamesdk.utils.FragmentUtils;
import com.belvenor.jqgamesdk.utils.ToastUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GiftWalletFragment extends BaseFloatFragment implements View.OnClickListener, WalletContract.WalletView {

    private WalletContract.WalletPresenter presenter;
    private ImageView backImageView;
    private TextView balanceTextView, withdrawRecordTextView;
    private Button withdrawButton;

    private LinearLayout amountContainer;
    /**
     * The adapter keeps a reference to this same list object, so the position it reports indexes
     * this list.
     */
    private List<String> amountOptions = new ArrayList<>();
    /**
     * "0" marks that no amount has been picked yet, and the withdraw click will not go on while it
     * holds this value.
     */
    private String selectedAmount = "0";
    /**
     * The balance as text, taken from argument TYPE_WALLET_AMOUNT ("0" when the key is absent) and
     * recomputed after a successful withdrawal.
     */
    private String balance;
    /**
     * Comma-separated amounts from TYPE_WITHDRAW_CONFIG, one grid cell per piece.
     */
    private String withdrawConfig;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            balance = getArguments().getString("TYPE_WALLET_AMOUNT", "0");
            withdrawConfig = getArguments().getString("TYPE_WITHDRAW_CONFIG");
        }
    }

    public static GiftWalletFragment newInstance() {
        return new GiftWalletFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AppUtils.getResourceId("fragment_float_gift_wallet", "layout"), container, false);
        view.setOnTouchListener(this);
        new WalletPresenterImpl(this, new WalletModelImpl());
        initView(view);
        return view;
    }

    @SuppressLint("SetTextI18n")
    private void initView(View view) {
        backImageView = view.findViewById(AppUtils.getResourceId("float_ball_gift_activity_wallet_back_iv", "id"));
        amountContainer = view.findViewById(AppUtils.getResourceId("float_ball_gift_activity_wallet_item_ll", "id"));
        balanceTextView = view.findViewById(AppUtils.getResourceId("float_ball_gift_activity_wallet_balance_tv", "id"));
        withdrawButton = view.findViewById(AppUtils.getResourceId("float_ball_gift_activity_wallet_withdraw_btn", "id"));
        withdrawRecordTextView = view.findViewById(AppUtils.getResourceId("float_ball_gift_activity_wallet_withdraw_record_tv", "id"));
        // The balance text and the grid are built only when both values are non-empty. Otherwise
        // the container stays empty, no amount can be picked and selectedAmount keeps "0".
        if (!TextUtils.isEmpty(balance) && !TextUtils.isEmpty(withdrawConfig)) {
            balanceTextView.setText(balance + "元");

            // The list outlives the view, so clearing it first stops amounts from being added
            // twice when the view is created again.
            amountOptions.clear();
            // split(",") turns "10,50,100" into three cells. The pieces are used as they are, for
            // display and as the withdrawal amount.
            amountOptions.addAll(Arrays.asList(withdrawConfig.split(",")));
            RecyclerView recyclerView = new RecyclerView(AppUtils.getAppContext());
            recyclerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            recyclerView.setBackgroundColor(Color.WHITE);
            recyclerView.setLayoutManager(new GridLayoutManager(AppUtils.getAppContext(), 2));
            // This dimension is the top gap that SpacingItemDecoration adds to cells from adapter
            // position 2 on, that is, below the first row.
            int spacing = (int) AppUtils.getDimension(AppUtils.getResourceId("float_message_rv_divider", "dimen"));
            recyclerView.addItemDecoration(new SpacingItemDecoration(spacing));
            WalletAmountAdapter amountAdapter = new WalletAmountAdapter(amountOptions);
            recyclerView.setAdapter(amountAdapter);
            amountAdapter.setOnItemSelectListener(new WalletAmountAdapter.OnItemSelectListener() {
                @Override
                public void onItemSelected(int position) {
                    // The amount string is stored instead of the position, so the withdraw click
                    // and onWithdrawSuccess use it directly.
                    selectedAmount = amountOptions.get(position);
                }
            });
            recyclerView.setFocusable(false);
            recyclerView.setNestedScrollingEnabled(false);
            amountContainer.addView(recyclerView);
        }
        backImageView.setOnClickListener(this);
        withdrawButton.setOnClickListener(this);
        withdrawRecordTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == AppUtils.getResourceId("float_ball_gift_activity_wallet_back_iv", "id")) {//返回键
            getFragmentManager().popBackStack();
        } else if (v.getId() == AppUtils.getResourceId("float_ball_gift_activity_wallet_withdraw_record_tv", "id")) {//提现记录
            openWithdrawRecord();
        } else if (v.getId() == AppUtils.getResourceId("float_ball_gift_activity_wallet_withdraw_btn", "id")) {
            // Checks run in order. Nothing selected gives a plain toast, then a balance string of
            // "0" or "0.0" gives the lack-of-balance toast, and only after both does the request
            // go out.
            if (selectedAmount.equals("0")) {
                ToastUtils.showShortToast("请选择要提现的金额");
            } else {
                if (balance.equals("0.0") || balance.equals("0")) {
                    showToast( AppUtils.getString( AppUtils.getResourceId("float_ball_gift_withdraw_lack_of_balance", "string")));
                } else {
                    // The uid is read from SdkConfig at click time.
                    presenter.withdraw(SdkConfig.uid, selectedAmount);
                }
            }
        }
    }

    @Override
    public void setPresenter(WalletContract.WalletPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void openReceiveMethod() {
        // Reached when the presenter receives 30213 or 30214. The wallet page in content_fl is
        // replaced by the phone-binding page.
        ReceiveMethodFragment receiveFragment = new ReceiveMethodFragment();
        FragmentUtils.replaceFragment(getFragmentManager(), receiveFragment, AppUtils.getResourceId("content_fl", "id"));
    }

    @Override
    public void onWithdrawSuccess() {
        showToast(AppUtils.getString(  AppUtils.getResourceId("float_ball_gift_withdraw_success", "string")));
        // Subtracts the withdrawn amount and formats to two decimals, so balance "10.5" and amount
        // "2" give "8.50". The next zero-balance check in onClick reads this value.
        DecimalFormat df = new DecimalFormat("0.00");
        balance = df.format(Double.valueOf(balance) - Double.valueOf(selectedAmount));
        openWithdrawRecord();
    }

    private void openWithdrawRecord() {
        GiftWithDrawRecordFragment recordFragment = GiftWithDrawRecordFragment.newInstance();
        FragmentUtils.replaceFragment(getFragmentManager(), recordFragment, AppUtils.getResourceId("content_fl", "id"));
    }

    @Override
    public void showToast(String s) {
        ToastUtils.showShortToast(s);
    }
}
