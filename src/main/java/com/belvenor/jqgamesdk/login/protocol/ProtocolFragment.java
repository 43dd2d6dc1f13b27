/*
 * Shows the agreement or rules page in a WebView with a close button. The URL depends on the
 * sdk_platform_type string resource: it is compared with two platform names, and anything else
 * gets the default page. JavaScript, script-opened windows and DOM storage are turned on for the
 * page. The close button pops back through the host activity.
 */
package com.belvenor.jqgamesdk.login.protocol;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.belvenor.jqgamesdk.base.BaseFragment;
import com.belvenor.jqgamesdk.utils.AppUtils;

public class ProtocolFragment extends BaseFragment implements View.OnClickListener {

    private TextView closeView;// 关闭按钮

    private WebView webView;// H5网页


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(AppUtils.getResourceId("fragment_agree", "layout"), container, false);
        // The fragment itself is passed as the root's touch listener; that handler comes from
        // BaseFragment, since this class declares none.
        rootView.setOnTouchListener(this);
        initViews(rootView);
        return rootView;
    }

    // 初始化各组件
    private void initViews(View rootView) {
        closeView = rootView.findViewById(AppUtils.getResourceId("common_agree_close", "id"));
        webView = rootView.findViewById(AppUtils.getResourceId("common_agree_content_wv", "id"));

        // 初始化H5
        initWebView(rootView);

        // 设置各种监听
        closeView.setOnClickListener(this);

    }

    /**
     * 初始化H5网页
     */
    private void initWebView(View rootView) {

        String yyw = AppUtils.getString(AppUtils.getResourceId("sdk_platform_yyw", "string"));
        String xqt = AppUtils.getString(AppUtils.getResourceId("sdk_platform_xqt", "string"));


        String sdkPlatformType = AppUtils.getString(AppUtils.getResourceId("sdk_platform_type", "string"));

        String url;

        // The first match wins. If sdk_platform_type matches neither of the two platform strings,
        // the last branch loads the default page.
        if (sdkPlatformType.equals(yyw)) {
            url = "http://ws.partner-platform.example/float/yyw_rule.html";

        } else if (sdkPlatformType.equals(xqt)) {
            url = "http://ws.partner-platform.example/float/xqt_rule.html";
        } else {
            url = "http://ws.game-sdk.example/p/jq_rule.html";
        }
        webView.loadUrl(url);

        // These settings let the loaded page run scripts, open windows from script and use DOM
        // storage.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.requestFocus(View.FOCUS_DOWN);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });
        webView.setWebChromeClient(new WebChromeClient());
        // A plain WebViewClient keeps link clicks inside this WebView instead of sending them to
        // an outside browser.
        webView.setWebViewClient(new WebViewClient());
    }

    // 创建实例
    public static ProtocolFragment newInstance() {
        return new ProtocolFragment();
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // 关闭
        if (v.getId() == AppUtils.getResourceId("common_agree_close", "id")) {
            // Uses the activity's back press so the fragment is removed the same way the system
            // back key would remove it; this only works while the fragment is attached and
            // getActivity is non-null.
            getActivity().onBackPressed();
        }
    }
}
