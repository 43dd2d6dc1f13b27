/*
 * Shows a gift-activity description page inside a floating-ball fragment. The page is loaded into
 * a WebView with JavaScript and DOM storage enabled. A back image pops the fragment back stack.
 */
package com.belvenor.jqgamesdk.ball.gift.description;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.belvenor.jqgamesdk.base.BaseFloatFragment;
import com.belvenor.jqgamesdk.utils.AppUtils;

public class GiftActivityDesFragment extends BaseFloatFragment implements View.OnClickListener {

    private ImageView backButton;
    private WebView webView;

    /**
     * A fixed address, loaded every time the view is created.
     */
    private String activityDescUrl="http://h5.gamesdk.example/bind/activity_desc.html";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AppUtils.getResourceId("fragment_float_gift_activity_des","layout"), container, false);

        // The fragment itself handles touches on its root, which requires BaseFloatFragment to
        // implement View.OnTouchListener.
        view.setOnTouchListener(this);

        initViews(view);

        return view;
    }

    private void initViews(View view) {
        backButton = view.findViewById(AppUtils.getResourceId("float_ball_gift_activity_des_back_iv","id"));
        webView = view.findViewById(AppUtils.getResourceId("float_ball_gift_activity_des_wv","id"));

        backButton.setOnClickListener(this);

        WebSettings ws=webView.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        ws.setDomStorageEnabled(true);
        webView.setVerticalScrollBarEnabled(false);
        // LOAD_NO_CACHE makes the page come from the network on every load rather than from the
        // cache.
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.requestFocus(View.FOCUS_DOWN);
        //设置Web视图
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(activityDescUrl);

    }

    @Override
    public void onClick(View v) {

        // Views are matched by comparing against the id looked up by name at runtime.
        if (v.getId() == AppUtils.getResourceId("float_ball_gift_activity_des_back_iv","id")) {//返回
            // Popping the back stack returns to the fragment shown before this one.
            getFragmentManager().popBackStack();
        }
    }


}
