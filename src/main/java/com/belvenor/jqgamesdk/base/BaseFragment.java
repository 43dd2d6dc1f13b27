/*
 * Base for panel fragments built on the support-library Fragment. The host Activity is stored on
 * attach, and back controls and a phone line are bound by resource name once the activity exists.
 * A layout listener, added in onResume and removed in onPause, compares the window's visible
 * bottom between layouts and calls onKeyboardShown when it shrinks. Subclasses must return a view
 * from onCreateView, since every lookup here calls getView().
 */
package com.belvenor.jqgamesdk.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvenor.jqgamesdk.config.SdkConfig;
import com.belvenor.jqgamesdk.utils.AppUtils;
import com.belvenor.jqgamesdk.utils.ToastUtils;

/**
 * Same behaviour as BaseFloatFragment, but built on the support-library Fragment. It adds show,
 * hide and toast helpers.
 */
public class BaseFragment extends Fragment implements View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener {

    public ImageView backImageView;
    public TextView backTextView;
    public TextView servicePhoneTextView;

    /**
     * A lastVisibleBottom of zero means nothing has been measured yet. It is not reset on pause,
     * so a later resume compares against the last frame seen.
     */
    private int lastVisibleBottom = 0;
    private int visibleBottom = 0;

    protected Activity activity;

    /**
     * new Handler() binds to the Looper of the thread that constructs the fragment.
     */
    protected Handler handler = new Handler();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This throws ClassCastException unless the host context is an Activity.
        activity = (Activity) context;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        backImageView = getView().findViewById(AppUtils.getResourceId("back_iv", "id"));
        backTextView = getView().findViewById(AppUtils.getResourceId("back_tv", "id"));
        servicePhoneTextView = getView().findViewById(AppUtils.getResourceId("customer_service_phone_tv", "id"));
        if (backImageView != null) {
            backImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goBack();
                }
            });
        }
        if (backTextView != null) {
            backTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goBack();
                }
            });
        }
        if (servicePhoneTextView != null) {
            // An empty servicePhone blanks the phone line.
            if (TextUtils.isEmpty(SdkConfig.servicePhone)) {
                servicePhoneTextView.setText("");
            } else {
                String text = AppUtils.getFormattedString(AppUtils.getResourceId("customer_service_phone", "string"), SdkConfig.servicePhone);
                servicePhoneTextView.setText(text);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getView().getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            getView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
        } else {
            getView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    public void goBack() {
        // Pops the top back-stack entry asynchronously. With an empty stack, nothing happens.
        getFragmentManager().popBackStack();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes every touch that reaches a view using this listener.
        return true;
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        getView().getWindowVisibleDisplayFrame(r);
        visibleBottom = r.bottom;
        // Example: bottoms of 1920, then 1100, then 1920 give one onKeyboardShown call, on the
        // drop to 1100.
        if (lastVisibleBottom == 0) {
            lastVisibleBottom = visibleBottom;
        } else {
            // the visible area shrank, e.g. a soft keyboard appeared
            if (visibleBottom < lastVisibleBottom) {
                onKeyboardShown();
            }
            lastVisibleBottom = visibleBottom;
        }
    }

    protected void onKeyboardShown() {

    }

    public void showFragment(){
        // The isHidden check skips committing a transaction that would change nothing. commit() is
        // asynchronous and throws if the host has already saved its state.
        if(isHidden())
            getFragmentManager().beginTransaction().show(this).commit();
    }

    public void hideFragment(){
        // Mirror of showFragment: it hides the fragment only when it is currently shown.
        if(!isHidden())
            getFragmentManager().beginTransaction().hide(this).commit();
    }

    public void showToast(String message){
        ToastUtils.showShortToast(message);
    }
}
