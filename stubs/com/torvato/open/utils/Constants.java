// Stand-in for the ad host's Constants: the debug switch the ad modules log under.
package com.torvato.open.utils;

public class Constants {
    public static boolean isDebug;
}
