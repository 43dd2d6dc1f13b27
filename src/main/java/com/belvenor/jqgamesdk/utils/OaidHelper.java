package com.belvenor.jqgamesdk.utils;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.core.JLibrary;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;
import com.belvenor.jqgamesdk.config.SdkConfig;

/**
 * Fetches the OAID through the MSA library if present and stores it in SdkConfig.oaid.
 */
public class OaidHelper {

    private static boolean jLibraryAvailable = false;

    static {
        try {
            Class cls = Class.forName("com.bun.miitmdid.core.JLibrary");
            if (cls != null) {
                jLibraryAvailable = true;
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        Log.i("$sIsJLibraryAvailable", "" + jLibraryAvailable);
    }

    public static void initOaid(Context context) {
        if (jLibraryAvailable) {
            try {
                // A failure here is only logged, and InitSdk below still runs.
                JLibrary.InitEntry(context);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The callback may run later or never, so SdkConfig.oaid stays unset until a supported
            // supplier reports an ID.
            MdidSdkHelper.InitSdk(context, true, new IIdentifierListener() {
                @Override
                public void OnSupport(boolean b, IdSupplier idSupplier) {
                    if (null == idSupplier || !idSupplier.isSupported())
                        return;
                    SdkConfig.oaid = idSupplier.getOAID();
                    Log.i("****", "getOAID: " + SdkConfig.oaid);
                }
            });
        }
    }
}
