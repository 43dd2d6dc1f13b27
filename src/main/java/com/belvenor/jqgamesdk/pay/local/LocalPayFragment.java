/*
 * Loads the platform balance as soon as its view is made, then turns each button press into a
 * presenter call. It carries out the presenter's answers: on success it reports and closes the
 * activity, for alipay it runs the client on a worker thread, and for wechat it swaps itself for
 * the web pay page. Failures are toasted and reported to the game while this page stays.
 */
package com.belvenor.jqgamesdk.pay.local;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.belvenor.jqgamesdk.base.BaseFragment;
import com.belvenor.jqgamesdk.bean.cp.PaymentInfo;
import com.belvenor.jqgamesdk.common.JqGameHandler;
import com.belvenor.jqgamesdk.pay.web.WebPayFragment;
import com.belvenor.jqgamesdk.utils.AppUtils;
import com.belvenor.jqgamesdk.utils.SupportFragmentUtils;
import com.belvenor.jqgamesdk.utils.ToastUtils;

/**
 * The SDK's own pay page: shows the order and the platform balance, and pays with the platform
 * balance, alipay or wechat.
 */
public class LocalPayFragment extends BaseFragment implements LocalPayContract.View, View.OnClickListener {

    /**
     * Set through setPresenter before the view is made. onCreateView calls it at once, so a
     * fragment without one fails there.
     */
    private LocalPayContract.Presenter presenter;
    private PaymentInfo paymentInfo;
    private TextView balanceText;

    public static LocalPayFragment newInstance() {
        return new LocalPayFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must carry the order under "paymentInfo", as PayActivity puts it. Without
        // arguments, getArguments is null and this throws.
        paymentInfo = getArguments().getParcelable("paymentInfo");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AppUtils.getResourceId("fragment_local_pay", "layout"), container, false);
        view.setOnTouchListener(this);
        ((TextView) view.findViewById(AppUtils.getResourceId("order_amount_tv", "id"))).setText(paymentInfo.getOrderAmount());
        balanceText = view.findViewById(AppUtils.getResourceId("platform_balance_tv", "id"));
        view.findViewById(AppUtils.getResourceId("platform_currency_pay_btn", "id")).setOnClickListener(this);
        view.findViewById(AppUtils.getResourceId("alipay_btn", "id")).setOnClickListener(this);
        view.findViewById(AppUtils.getResourceId("wechat_pay_btn", "id")).setOnClickListener(this);
        // The request is sent on every view creation, not once per fragment.
        presenter.loadPlatformBalance(paymentInfo.getUid());
        return view;
    }

    @Override
    public void onClick(View v) {
        // Ids are looked up at run time rather than taken from R constants, so they are compared
        // in an if chain; a switch needs constant labels.
        if (v.getId() == AppUtils.getResourceId("platform_currency_pay_btn", "id")) {
            presenter.payWithPlatformBalance(paymentInfo);
        } else if (v.getId() == AppUtils.getResourceId("alipay_btn", "id")) {
            presenter.payWithAlipay(paymentInfo);
        } else if (v.getId() == AppUtils.getResourceId("wechat_pay_btn", "id")) {
            presenter.payWithWechat(paymentInfo);
        }
    }

    @Override
    public void setPresenter(LocalPayContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showPlatformBalance(String balance, String giftCurrency) {
        // The format string takes the balance and then the gift currency as its two arguments.
        balanceText.setText(AppUtils.getFormattedString(AppUtils.getResourceId("platform_balance", "string"), balance, giftCurrency));
    }

    @Override
    public void onPaySuccess() {
        // Reports the bill number to the game, then closes the whole pay activity, not just this
        // page.
        JqGameHandler.payCallBack.onSuccess(paymentInfo.getCpBillNo());
        getActivity().finish();
    }

    /**
     * The alipay client blocks, so it runs off the main thread; its status "9000" is paid, any other
     * is told as a failure ending with the status.
     */
    @Override
    public void startAlipay(final String payParam) {
        // The activity is captured here on the main thread, so the worker and the UI callback
        // below do not call getActivity.
        final Activity activity = getActivity();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Blocks this worker thread until the alipay client returns. A missing
                // resultStatus gives null, which is reported as a failure ending in "null".
                final String status = new PayTask(activity).payV2(payParam, true).get("resultStatus");
                // Back on the UI thread, because onPaySuccess finishes the activity and
                // showPayFailure shows a toast.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if ("9000".equals(status)) {
                            onPaySuccess();
                        } else {
                            // For example, status "4000" gives the pay_fail text directly followed
                            // by "4000".
                            showPayFailure(AppUtils.getString(AppUtils.getResourceId("pay_fail", "string")) + status);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * The wechat answer is an H5 pay URL, opened as it is in the web pay page.
     */
    @Override
    public void startWechatPay(String payUrl) {
        WebPayFragment webPayFragment = WebPayFragment.newInstance();
        Bundle bundle = new Bundle();
        // true marks the URL as coming from this page's wechat request; PayActivity passes false
        // for its pay-check URL.
        bundle.putBoolean(AppUtils.getString(AppUtils.getResourceId("key_is_bank_card_web_pay", "string")), true);
        bundle.putString(AppUtils.getString(AppUtils.getResourceId("key_pay_url", "string")), payUrl);
        webPayFragment.setArguments(bundle);
        // getFragmentManager is the manager holding this fragment, so the web page takes this
        // page's place in the same container.
        SupportFragmentUtils.replaceFragment(getFragmentManager(), webPayFragment, AppUtils.getResourceId("content_fl", "id"));
    }

    /**
     * The page stays open, so the player can pay another way; the game is told of each failure.
     */
    @Override
    public void showPayFailure(String msg) {
        ToastUtils.showShortToast(msg);
        JqGameHandler.payCallBack.onFail(msg);
    }
}
