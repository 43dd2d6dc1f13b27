/*
 * Shows a payment page in a WebView and finishes the host activity when the flow ends. onCreate
 * builds the page URL from the fragment arguments, onCreateView inflates the layout and finds the
 * WebView and close button, and onActivityCreated configures the WebView and loads that URL. Links
 * with weixin or alipay schemes are handed to installed apps, while a link matching the
 * return-game string or a close-button tap finishes the activity.
 */
package com.belvenor.jqgamesdk.pay.web;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import com.belvenor.jqgamesdk.base.BaseFragment;
import com.belvenor.jqgamesdk.bean.cp.PaymentInfo;
import com.belvenor.jqgamesdk.utils.RequestBuilder;
import com.belvenor.jqgamesdk.utils.AppUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class WebPayFragment extends BaseFragment implements View.OnClickListener {

    private String payUrl;
    private WebView webView;
    private Button closeButton;
    private PaymentInfo paymentInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are required: newInstance sets none, so the caller must attach a Bundle before
        // onCreate runs, or args.getBoolean throws NullPointerException. Both keys are looked up
        // from string resources rather than literals.
        Bundle args = getArguments();
        // 银行卡网页支付直接使用传入的URL,否则在URL后拼接编码后的支付参数
        if (args.getBoolean(AppUtils.getString(AppUtils.getResourceId("key_is_bank_card_web_pay", "string")), false)) {
            payUrl = getArguments().getString(AppUtils.getString(AppUtils.getResourceId("key_pay_url", "string")));
        } else {
            paymentInfo = args.getParcelable("paymentInfo");
            // For a base URL P the result is P?jsonData= followed by the form-encoded JSON
            // request, with spaces turned into + and braces into %7B and %7D.
            payUrl = getArguments().getString(AppUtils.getString(AppUtils.getResourceId("key_pay_url", "string"))) + "?jsonData="
                    + urlEncode(RequestBuilder.getInstance().buildWebPayRequest(paymentInfo));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AppUtils.getResourceId("fragment_web_pay", "layout"), container, false);
        view.setOnTouchListener(this);
        initViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 初始化配置WebView
        setupWebView();
    }

    public static WebPayFragment newInstance() {
        return new WebPayFragment();
    }

    private void initViews(View view) {
        webView = view.findViewById(AppUtils.getResourceId("pay_wv", "id"));
        closeButton = view.findViewById(AppUtils.getResourceId("close_btn", "id"));
        closeButton.setOnClickListener(this);
    }

    /*
    配置WebView
     */
    private void setupWebView() {

        /************* 设置可以使用JavaScript *************/
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // 支持本地存储
        webView.getSettings().setDomStorageEnabled(true);

        //获得焦点
        webView.requestFocus(View.FOCUS_DOWN);
        webView.setWebViewClient(new WebViewClient() {

            // Returning true stops the WebView from loading the URL itself, so the return-game and
            // payment-app branches leave the page as it is; other URLs get the default behaviour.
            // The return-game test passes when the resource string ends with the requested URL.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // 如果是返回游戏的地址,关闭当前Activity,返回对应的游戏界面
                boolean override = true;
                if (AppUtils.getString(AppUtils.getResourceId("return_game", "string")).endsWith(url)) {
                    closeActivity();
                } else if (url.startsWith("weixin:") || url.startsWith("alipays:") || url.startsWith("alipay")) { // 开启支付宝和微信APP支付
                    try {
                        // ACTION_VIEW with the raw scheme URL lets the system pick the payment
                        // app; if none can handle it, ActivityNotFoundException is thrown and a
                        // toast asks the user to check that the client is installed.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(activity, "请检查是否安装客户端", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    override = super.shouldOverrideUrlLoading(view, url);
                }
                return override;

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
        webView.loadUrl(payUrl);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == AppUtils.getResourceId("close_btn", "id")) {
            closeActivity();
        }
    }

    private void closeActivity() {
        // getActivity() returns null once the fragment is detached, so this must run while it is
        // attached.
        getActivity().finish();
    }

    /**
     * On UnsupportedEncodingException the stack trace is printed and the initial value is
     * returned; UTF-8 is a charset every Java platform must support.
     */
    private String urlEncode(String data) {
        String encodeData = "";
        try {
            encodeData = URLEncoder.encode(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return encodeData;
    }
}
