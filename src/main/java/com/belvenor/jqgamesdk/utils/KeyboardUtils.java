/*
 * A static helper that hides an activity's soft keyboard.
 */
package com.belvenor.jqgamesdk.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {

    /**
     * Hides the soft keyboard from the activity's focused view; does nothing without one.
     */
    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        // Closing the keyboard needs the window token of the focused view; with no focused view
        // there is nothing to hide.
        View view = activity.getCurrentFocus();
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (view != null && manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
