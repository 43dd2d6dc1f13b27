// Stand-in for the turbo tracker SDK's StringUtils: text clean-up for reported values.
package com.kwai.monitor.utils;

public class StringUtils {

    /** null becomes "", other text is trimmed. */
    public static String sanitize(String s) {
        return s == null ? "" : s.trim();
    }
}
