// Stand-in for the MSA OAID SDK's MdidSdkHelper: reports this device's id, made from its ANDROID_ID
// (a fresh UUID when the device has none), to the listener at once.
package com.bun.miitmdid.core;

import android.content.Context;
import android.provider.Settings;

import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

import java.util.UUID;

public class MdidSdkHelper {

    private static String oaid;

    public static int InitSdk(Context context, boolean isGetOAID, IIdentifierListener listener) {
        if (oaid == null) {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // The real SDK gets the OAID from the device maker's service instead.
            oaid = androidId == null ? UUID.randomUUID().toString() : UUID.nameUUIDFromBytes(androidId.getBytes()).toString();
        }
        final String id = oaid;
        System.out.println("[MSA] InitSdk oaid=" + id);
        listener.OnSupport(true, new IdSupplier() {
            @Override
            public boolean isSupported() {
                return true;
            }

            @Override
            public String getOAID() {
                return id;
            }
        });
        return 0;
    }
}
