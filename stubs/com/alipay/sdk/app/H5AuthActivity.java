// Stand-in for the Alipay SDK's H5AuthActivity: only its class name is read (the SDK's own pages).
package com.alipay.sdk.app;

import android.app.Activity;

public class H5AuthActivity extends Activity {
}
