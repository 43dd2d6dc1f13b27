// Stand-in for the MSA OAID SDK's JLibrary: the native-library entry, which here only notes the call.
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {

    public static void InitEntry(Context context) {
        System.out.println("[MSA] InitEntry");
    }
}
