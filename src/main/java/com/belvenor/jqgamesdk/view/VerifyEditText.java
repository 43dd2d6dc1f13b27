/*
 * Sets itself up in the constructor chain with a numeric keyboard, a length filter that cuts input
 * at CODE_LENGTH, and a text watcher. The watcher calls the listener once the text reaches that
 * length. The one- and two-argument constructors both lead to the three-argument one, so every way
 * of creating the view gets the same setup.
 */
package com.belvenor.jqgamesdk.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The input of an SMS verification code: digits only, at most CODE_LENGTH of them; the listener is
 * told each time the code becomes complete.
 */
public class VerifyEditText extends EditText {

    private static final int CODE_LENGTH = 6;

    private inputCompleteListener inputCompleteListener;

    public VerifyEditText(Context context) {
        this(context, null);
    }

    public VerifyEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public VerifyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // setFilters replaces any filters set before, such as one from a maxLength attribute.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires each time a change leaves the text at full length. For example, deleting
                // to five digits and typing a sixth calls the listener again.
                if (s.length() == CODE_LENGTH && inputCompleteListener != null) {
                    inputCompleteListener.inputComplete(VerifyEditText.this, getContent());
                }
            }
        });
    }

    public void setInputCompleteListener(inputCompleteListener listener) {
        this.inputCompleteListener = listener;
    }

    public String getContent() {
        return getText().toString().trim();
    }

    public interface inputCompleteListener {
        void inputComplete(VerifyEditText et, String content);
    }
}
