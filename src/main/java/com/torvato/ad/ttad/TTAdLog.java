/*
 * Prints messages prefixed with "TTAdSdk-" to standard output, only while Constants.isDebug is
 * true.
 */
package com.torvato.ad.ttad;

import com.torvato.open.utils.Constants;
import com.torvato.open.utils.OUtils;

public class TTAdLog extends OUtils {
    public static void log(String msg) {
        if (Constants.isDebug) {
            System.out.println("TTAdSdk-" + msg);
        }
    }
}
