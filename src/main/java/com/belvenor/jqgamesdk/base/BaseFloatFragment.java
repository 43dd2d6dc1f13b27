/*
 * Base for panel fragments built on the framework Fragment class. It keeps the host Activity,
 * binds optional back controls and a phone line found by resource name, consumes touches, and
 * watches global layout to report when the window's visible frame shrinks. The layout listener is
 * registered in onResume and removed in onPause, so layout changes are tracked only between those
 * calls. Subclasses must return a view from onCreateView, since every lookup here calls getView().
 */
package com.belvenor.jqgamesdk.base;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvenor.jqgamesdk.config.SdkConfig;
import com.belvenor.jqgamesdk.utils.AppUtils;

public class BaseFloatFragment extends Fragment implements View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener {

    public ImageView backImageView;
    public TextView backTextView;
    public TextView servicePhoneTextView;

    /**
     * Zero marks that no frame has been measured yet. The value survives pause and resume.
     */
    private int lastVisibleBottom = 0;
    private int visibleBottom = 0;

    protected Activity activity;

    protected Handler handler = new Handler();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must be an Activity. Any other Context makes this cast throw
        // ClassCastException.
        activity = (Activity) context;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views absent from the layout come back null and are skipped below.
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
            // An empty servicePhone clears the phone line instead of formatting an empty number
            // into the text.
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
        // removeOnGlobalLayoutListener exists only from API 16, so older devices need the older
        // method name.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            getView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
        } else {
            getView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    public void goBack() {
        // popBackStack runs asynchronously and does nothing when the back stack is empty.
        getFragmentManager().popBackStack();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        getView().getWindowVisibleDisplayFrame(r);
        visibleBottom = r.bottom;
        // Example: the first layout gives a bottom of 1920, which is stored. A keyboard shrinks it
        // to 1100, so the hook fires and 1100 is stored. Growing back to 1920 fires nothing.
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

    /**
     * Empty hook for subclasses. It is called on each layout where the visible bottom moved up
     * compared with the previous layout.
     */
    protected void onKeyboardShown() {

    }

}
