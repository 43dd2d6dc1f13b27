/*
 * The support-library version of FragmentUtils' replace. Both methods null-check their arguments
 * through AppUtils.requireNonNull, swap the container's contents and add the change to the back
 * stack. The tag variant lets findFragmentByTag find the fragment later.
 */
package com.belvenor.jqgamesdk.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

public class SupportFragmentUtils {

    public static void replaceFragment(FragmentManager manager, Fragment fragment,
                                       int containerId) {
        AppUtils.requireNonNull(manager);
        AppUtils.requireNonNull(fragment);

        manager.beginTransaction().replace(containerId, fragment).addToBackStack(null).commit();
    }

    public static void replaceFragmentWithTag(FragmentManager manager, Fragment fragment,
                                              int containerId, String tag) {
        AppUtils.requireNonNull(manager);
        AppUtils.requireNonNull(fragment);

        // commit() runs later, so the fragment is not attached yet when this method returns.
        manager.beginTransaction().replace(containerId, fragment, tag).addToBackStack(null).
                commit();
    }

}
