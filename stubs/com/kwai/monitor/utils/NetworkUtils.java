// Stand-in for the turbo tracker SDK's NetworkUtils: the active network's type name.
package com.kwai.monitor.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    /** "WIFI", "MOBILE" (the type names of the active network) or "NONE". */
    public static String getNetworkType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            return info != null && info.isConnected() ? info.getTypeName().toUpperCase() : "NONE";
        } catch (RuntimeException e) {
            return "NONE";
        }
    }
}
