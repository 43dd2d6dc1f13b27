/*
 * Runs the pay flow for the one order that comes in the intent. On a fresh start it sends a pay
 * check for the order's bill number. On a successful answer with a body, it registers the order
 * with three trackers and then places a single fragment in content_fl. Either a failed answer or a
 * request error reports failure through JqGameHandler.payCallBack and closes the activity.
 */
package com.belvenor.jqgamesdk.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.belvenor.jqgamesdk.base.BaseActivity;
import com.belvenor.jqgamesdk.bean.ByteDancePayInfo;
import com.belvenor.jqgamesdk.bean.GDTPayInfo;
import com.belvenor.jqgamesdk.bean.TurboAgentPayInfo;
import com.belvenor.jqgamesdk.bean.cp.PaymentInfo;
import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.bean.result.ResultPayCheckBody;
import com.belvenor.jqgamesdk.common.JqGameHandler;
import com.belvenor.jqgamesdk.login.authentication.RealNameAuthenticationFragment;
import com.belvenor.jqgamesdk.login.authentication.RealNameModelImpl;
import com.belvenor.jqgamesdk.login.authentication.RealNamePresenterImpl;
import com.belvenor.jqgamesdk.pay.local.LocalPayFragment;
import com.belvenor.jqgamesdk.pay.local.LocalPayModelImpl;
import com.belvenor.jqgamesdk.pay.local.LocalPayPresenter;
import com.belvenor.jqgamesdk.pay.web.WebPayFragment;
import com.belvenor.jqgamesdk.result.ResponseCodeConstant;
import com.belvenor.jqgamesdk.utils.AppUtils;
import com.belvenor.jqgamesdk.utils.ByteDanceTracker;
import com.belvenor.jqgamesdk.utils.GdtTracker;
import com.belvenor.jqgamesdk.utils.RequestBuilder;
import com.belvenor.jqgamesdk.utils.RetrofitUtils;
import com.belvenor.jqgamesdk.utils.TurboAgentHelper;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * The pay page: asks the server whether the order needs real-name first or goes to a web pay URL,
 * then shows the real-name form (pay mode), the web pay page or the local pay page in content_fl.
 */
public class PayActivity extends BaseActivity {

    /**
     * Read from the intent in every onCreate and passed to each page under "paymentInfo". It must
     * be non-null, since checkPay reads its bill number at once.
     */
    private PaymentInfo paymentInfo;

    /**
     * The caller starts the returned intent. PaymentInfo travels as a Parcelable under the same
     * key that onCreate reads back.
     */
    public static Intent createIntent(Activity activity, PaymentInfo paymentInfo) {
        Intent intent = new Intent(activity, PayActivity.class);
        intent.putExtra("paymentInfo", paymentInfo);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppUtils.getResourceId("activity_pay", "layout"));
        paymentInfo = getIntent().getParcelableExtra("paymentInfo");
        // Runs only on a first start. After recreation the fragment manager restores the page
        // already shown, so checking again would send a second request and replace that page.
        if (savedInstanceState == null) {
            checkPay();
        }
    }

    private void checkPay() {
        RetrofitUtils.getInstance().payCheck(RequestBuilder.getInstance().buildPayCheckRequest(paymentInfo.getCpBillNo()), new Observer<ResultContent<ResultPayCheckBody>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResultContent<ResultPayCheckBody> content) {
                // Success needs both the success code and a body. A success code with no body
                // falls to the failure branch, with the server's message.
                if (ResponseCodeConstant.SUCCESS.equals(content.getHead().getResponseCode()) && content.getBody() != null) {
                    trackOrder();
                    showPayPage(content.getBody());
                } else {
                    payFail(content.getHead().getResponseMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                // A request error carries no server message, so a fixed string resource is
                // reported instead.
                payFail(AppUtils.getString(AppUtils.getResourceId("pay_error", "string")));
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private void showPayPage(ResultPayCheckBody body) {
        // The answer can arrive after the player has left. No page is committed to an activity
        // that is finishing.
        if (isFinishing()) {
            return;
        }
        String keyPayUrl = AppUtils.getString(AppUtils.getResourceId("key_pay_url", "string"));
        Bundle bundle = new Bundle();
        bundle.putParcelable("paymentInfo", paymentInfo);
        // Every page gets the change-pay URL in its arguments, even when it is empty, under a key
        // that is itself read from a string resource.
        bundle.putString(keyPayUrl, body.getChangePayUrl());
        Fragment fragment;
        if (body.isNeedAuth()) {
            RealNameAuthenticationFragment realNameFragment = RealNameAuthenticationFragment.newInstance();
            bundle.putInt(AppUtils.getString(AppUtils.getResourceId("key_real_name_show_type", "string")), 2);
            new RealNamePresenterImpl(realNameFragment, new RealNameModelImpl());
            fragment = realNameFragment;
        } else if (!TextUtils.isEmpty(body.getChangePayUrl())) {
            // false marks this URL as the pay-check one; LocalPayFragment's wechat route passes
            // true for its H5 URL.
            bundle.putBoolean(AppUtils.getString(AppUtils.getResourceId("key_is_bank_card_web_pay", "string")), false);
            fragment = WebPayFragment.newInstance();
        } else {
            LocalPayFragment localPayFragment = LocalPayFragment.newInstance();
            // The presenter is not kept here. LocalPayFragment calls its presenter in
            // onCreateView, so the presenter must be set on the fragment before the transaction
            // below runs.
            new LocalPayPresenter(new LocalPayModelImpl(), localPayFragment);
            fragment = localPayFragment;
        }
        // Arguments are set before the commit because the fragments read them in onCreate.
        // commitAllowingStateLoss lets the page appear even if the answer comes after the activity
        // saved its state, though such a page is not restored later.
        fragment.setArguments(bundle);
        // The first page is not put on the back stack: going back from it leaves the pay page.
        getSupportFragmentManager().beginTransaction()
                .replace(AppUtils.getResourceId("content_fl", "id"), fragment, fragment.getClass().getName())
                .commitAllowingStateLoss();
    }

    /** Hands the started order to the trackers; each reports the purchase once the order is paid. */
    private void trackOrder() {
        String billNo = paymentInfo.getCpBillNo();
        double amount;
        try {
            // Both a non-numeric amount and a null one throw here and skip all three trackers. For
            // example, "6.00" parses to 6.0, while "abc" returns early.
            amount = Double.parseDouble(paymentInfo.getOrderAmount());
        } catch (RuntimeException e) {
            return;
        }
        GDTPayInfo gdtPayInfo = new GDTPayInfo();
        gdtPayInfo.setCpBillNo(billNo);
        // GDT gets the amount as the original string, unlike the other two trackers.
        gdtPayInfo.setOrderAmount(paymentInfo.getOrderAmount());
        gdtPayInfo.setUid(paymentInfo.getUid());
        GdtTracker.scheduleOrderCheck(gdtPayInfo);
        // ByteDance gets the amount rounded to a whole number: "6.50" becomes 7 and "6.49" becomes
        // 6. The subject and the bill number each fill two of the five arguments.
        ByteDanceTracker.scheduleOrderCheck(new ByteDancePayInfo(paymentInfo.getSubject(),
                paymentInfo.getSubject(), billNo, (int) Math.round(amount), billNo));
        TurboAgentPayInfo turboPayInfo = new TurboAgentPayInfo();
        turboPayInfo.setCpBillNo(billNo);
        // TurboAgent gets the parsed double without rounding.
        turboPayInfo.setOrderAmount(amount);
        TurboAgentHelper.scheduleOrderQuery(turboPayInfo);
    }

    private void payFail(String msg) {
        // payCallBack is a static field and must be set before this page starts, or this line
        // throws.
        JqGameHandler.payCallBack.onFail(msg);
        // Every failure of the pay check therefore ends the pay page.
        finish();
    }
}
