package com.belvenor.jqgamesdk.base;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the SDK's own activities: a support FragmentActivity, so pages are support Fragments.
 */
public class BaseActivity extends FragmentActivity {
}
