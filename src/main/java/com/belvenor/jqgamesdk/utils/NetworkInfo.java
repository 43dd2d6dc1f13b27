/*
 * Reads connectivity through the app context's ConnectivityManager and finds a local IP by
 * scanning the network interfaces. All methods are static, and each call asks the system again.
 * This class shares its name with android.net.NetworkInfo, so that type is written out in full.
 */
package com.belvenor.jqgamesdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * The device's network state and address, as the request header reports them.
 */
public class NetworkInfo {

    private static android.net.NetworkInfo getActiveNetwork() {
        ConnectivityManager manager = (ConnectivityManager) AppUtils.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager gives null, which both callers below treat as no network.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable() {
        android.net.NetworkInfo info = getActiveNetwork();
        return info != null && info.isConnected();
    }

    public static boolean isWifi() {
        android.net.NetworkInfo info = getActiveNetwork();
        // Mobile and other connection types give false here, even when connected.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * The first non-loopback address of the device, IPv4 or IPv6 as asked; "" when there is none.
     */
    public static String getRequestIp(boolean useIPv4) {
        try {
            // Interfaces are walked in the order the system lists them, so with several active
            // ones, such as Wi-Fi and mobile, the first match wins.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (address.isLoopbackAddress()) {
                        continue;
                    }
                    boolean isIPv4 = address instanceof Inet4Address;
                    if (isIPv4 == useIPv4) {
                        String host = address.getHostAddress();
                        // drops an IPv6 zone suffix such as %wlan0
                        int zone = host.indexOf('%');
                        return zone < 0 ? host : host.substring(0, zone);
                    }
                }
            }
        } catch (Exception e) {
            // getNetworkInterfaces can throw a SocketException or return null; both end here and
            // the method returns "".
            e.printStackTrace();
        }
        return "";
    }
}
