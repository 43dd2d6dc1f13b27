/*
 * An EditText with a clear icon at its right edge: tapping inside the icon's strip empties the
 * field. The icon is the right compound drawable from the layout, or the clear_input drawable when
 * none is set, sized to 13dp. A text watcher shows it only while focused and non-empty, and a
 * global-layout listener shows it whenever the trimmed text is non-empty, so prefilled text gets
 * the icon too; setClearIconVisible swaps only the right drawable.
 */
package com.belvenor.jqgamesdk.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.widget.EditText;

import com.belvenor.jqgamesdk.utils.AppUtils;

public class ClearableEditText extends EditText {
    private static final int RIGHT_DRAWABLE_SIZE = 13;
    private Drawable mRightDrawable;
    private Context mContext;

    public ClearableEditText(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        mRightDrawable = getCompoundDrawables()[2];
        if (mRightDrawable == null) {
            mRightDrawable = ContextCompat.getDrawable(mContext, AppUtils.getResourceId("clear_input", "drawable"));
        }
        // Bounds are set by hand because setCompoundDrawables uses the drawable's existing bounds;
        // this also resizes a drawable taken from the layout.
        mRightDrawable.setBounds(0, 0, dip2px(RIGHT_DRAWABLE_SIZE), dip2px(RIGHT_DRAWABLE_SIZE));

        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                setClearIconVisible(isFocused() && !TextUtils.isEmpty(s));
            }
        });

        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Trimming keeps whitespace-only text from showing the icon; this listener only
                // ever shows it and never hides it.
                if (!TextUtils.isEmpty(getText().toString().trim())) {
                    setClearIconVisible(true);
                }
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // The hit area is the 13dp strip left of the right padding, at any height: width
            // 300px, right padding 20px and density 3 give 39px, so x between 241 and 280 clears.
            // Clearing fires afterTextChanged with empty text, which hides the icon.
            float touchMinX = getWidth() - getPaddingRight() - dip2px(RIGHT_DRAWABLE_SIZE);
            float touchMaxX = getWidth() - getPaddingRight();
            if (event.getX() > touchMinX && event.getX() < touchMaxX) {
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] compoundDrawables = getCompoundDrawables();
        Drawable rightIcon = visible ? mRightDrawable : null;
        if (compoundDrawables[2] == rightIcon) return; // unchanged: no new layout pass (each pass calls back here)
        setCompoundDrawables(compoundDrawables[0], compoundDrawables[1], rightIcon,
                compoundDrawables[3]);
    }

    private int dip2px(float dpValue) {
        float scale = mContext.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 13dp at density 2.75 is 35.75,
        // giving 36.
        return (int) (dpValue * scale + 0.5f);
    }
}
