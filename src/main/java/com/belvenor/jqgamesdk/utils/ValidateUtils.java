package com.belvenor.jqgamesdk.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Format checks of the real-name form: the name and the resident identity card number.
 */
public class ValidateUtils {

    /**
     * One weight per digit of the first 17; the index matches the position.
     */
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /**
     * Indexed by sum % 11: remainder 0 gives '1' and remainder 2 gives 'X'.
     */
    private static final String ID_CHECK_CODES = "10X98765432";

    /**
     * 2 to 15 Chinese characters; a minority name may join its parts with a middle dot.
     */
    public static boolean isRealName(String name) {
        // The length counts the dots too, so a two-part name with a dot needs at least 3
        // characters.
        return name != null && name.matches("^[\\u4e00-\\u9fa5]+([·•][\\u4e00-\\u9fa5]+)*$")
                && name.length() >= 2 && name.length() <= 15;
    }

    /**
     * An 18-character number: 17 digits with a real birth date at 7 to 14, and the check
     * character (digit or X) that its weighted sum gives.
     */
    public static boolean isIdentityNumber(String idNumber) {
        // A lower-case x is accepted; it is upper-cased before the compare.
        if (idNumber == null || !idNumber.matches("^\\d{17}[\\dXx]$")) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // Strict parsing: a date such as 20230230 is refused, not rolled over into March.
        format.setLenient(false);
        try {
            Date birthday = format.parse(idNumber.substring(6, 14));
            // Birth dates before 1900 or in the future fail.
            if (birthday.after(new Date()) || birthday.before(format.parse("19000101"))) {
                return false;
            }
        } catch (ParseException e) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idNumber.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        return Character.toUpperCase(idNumber.charAt(17)) == ID_CHECK_CODES.charAt(sum % 11);
    }
}
