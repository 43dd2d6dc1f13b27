/*
 * Thin wrappers that null-check the manager and the fragment through AppUtils.requireNonNull and
 * then commit one framework-fragment transaction. Replace and add go onto the back stack, so Back
 * undoes them. Hide and show do not, so Back does not reverse them. commit() runs later and throws
 * IllegalStateException if it is called after the state has been saved.
 */
package com.belvenor.jqgamesdk.utils;

import android.app.Fragment;
import android.app.FragmentManager;

public class FragmentUtils {

    public static void replaceFragment(FragmentManager manager, Fragment fragment,
                                       int containerId) {
        AppUtils.requireNonNull(manager);
        AppUtils.requireNonNull(fragment);

        manager.beginTransaction().replace(containerId, fragment).addToBackStack(null).commit();
    }

    public static void addFragment(FragmentManager manager, Fragment fragment, int containerId,
                                   String tag) {
        AppUtils.requireNonNull(manager);
        AppUtils.requireNonNull(fragment);

        // The tag lets callers find this fragment again later with findFragmentByTag.
        manager.beginTransaction().add(containerId, fragment, tag).addToBackStack(null).commit();
    }

    public static void hideFragment(FragmentManager manager, Fragment fragment) {
        AppUtils.requireNonNull(manager);
        AppUtils.requireNonNull(fragment);

        manager.beginTransaction().hide(fragment).commit();
    }

    public static void showFragment(FragmentManager manager, Fragment fragment) {
        AppUtils.requireNonNull(manager);
        AppUtils.requireNonNull(fragment);

        manager.beginTransaction().show(fragment).commit();
    }
}
