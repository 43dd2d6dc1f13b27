// Stand-in for the Alipay SDK's AuthActivity: only its class name is read (the SDK's own pages).
package com.alipay.sdk.auth;

import android.app.Activity;

public class AuthActivity extends Activity {
}
