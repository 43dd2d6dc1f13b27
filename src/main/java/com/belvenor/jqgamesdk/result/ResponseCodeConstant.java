/*
 * Holds the response codes the backend puts in a reply head, as five-digit strings: one shared
 * SUCCESS value and a nested class per request type. The values are compile-time constants, so
 * they can serve as case labels in String switches, as the payment presenter does with SUCCESS and
 * DeductPlatformCurrency. Values repeat across groups, so a code's meaning depends on the request
 * that produced it.
 */
package com.belvenor.jqgamesdk.result;

/**
 * 后台接口返回的responseCode
 */
public class ResponseCodeConstant {
    /**
     * Compared as text, so the leading zeros matter: "00000" matches only that exact string, not
     * "0".
     */
    public static final String SUCCESS = "00000";

    /**
     * Login's 30002, 30017, 30018 and 30045 reappear under CheckToken, Recover and BindPhone, and
     * 30010 under CheckUserPhone and Register; 40007 is the only code here outside the 3xxxx
     * range.
     */
    public static final class Login {
        public static final String ACCOUNT_OR_PWD_ERROR = "30001";
        public static final String ACCOUNT_CLOSED = "30002";
        public static final String ACCOUNT_NOT_EXIST = "30003";
        public static final String REQUEST_PARAMS_ERROR = "30010";
        public static final String SIGNATURE_ERROR = "30013";
        public static final String VERIFICATION_CODE_ERROR = "30017";
        public static final String VERIFICATION_CODE_EXPIRED = "30018";
        public static final String LOGIN_TYPE_EXCEPTION = "30021";
        public static final String PHONE_NUM_NO_EXIST = "30045";
        public static final String BACKGROUND_SERVICE_EXCEPTION = "40007";
    }

    public static final class SendMsg {
        public static final String SMS_TYPE_ERROR = "30014";
        public static final String SMS_SEND_ERROR = "30015";
        public static final String VERIFICATION_CODE_EXIST = "30016";
    }

    public static final class CheckUserPhone {
        public static final String REQUEST_PARAMS_ERROR = "30010";
    }

    public static final class Register {
        public static final String ACCOUNT_EXIST = "30005";
        public static final String REQUEST_PARAMS_ERROR = "30010";
        public static final String REGISTER_EXCEPTION = "30022";
    }

    public static final class Init {
        public static final String GAME_CONFIGURATION_IS_EMPTY = "30035";
        public static final String PLAYER_IS_BANNED = "30046";
    }

    public static final class Recover {
        public static final String VERIFICATION_CODE_ERROR = "30017";
        public static final String VERIFICATION_CODE_EXPIRED = "30018";
        public static final String ALTER_PWD_FAIL = "30020";
        public static final String PHONE_NO_EXIST = "30045";
    }

    public static final class CheckToken {
        public static final String ACCOUNT_CLOSED = "30002";
        public static final String TOKEN_INVALID = "30011";
        public static final String PWD_MODIFIED = "30059";
    }

    public static final class BindPhone {
        public static final String VERIFICATION_CODE_ERROR = "30017";
        public static final String VERIFICATION_CODE_EXPIRED = "30018";
        public static final String BIND_PHONE_FAIL = "30019";
        public static final String PHONE_EXIST = "30044";
    }

    /**
     * The presenter's handlePayResult maps 30064 and 30067 to their own messages; other codes from
     * this call fall back to a generic error.
     */
    public static final class DeductPlatformCurrency {
        public static final String INSUFFICIENT_BALANCE = "30064";
        public static final String FAIL = "30067";
    }

    public static final class GetAlipayParams {
        public static final String ALIPAY_SDK_PAY_PARAMS_EXCEPTION = "30070";
        public static final String CP_ORDER_REPEAT = "30074";
    }

    /**
     * 30200 is also Participate.GET_ACTIVITY_DATA_FAIL, so these two groups can only be told apart
     * by the request that was made.
     */
    public static final class GetGiftData {
        public static final String GET_DATA_FAIL = "30200";
    }

    public static final class Participate {
        public static final String GET_ACTIVITY_DATA_FAIL = "30200";
        public static final String ACTIVITY_END = "30201";
        public static final String NO_APK = "30202";
        public static final String NO_SERVER = "30203";
        public static final String PARTICIPATE_FAIL = "30204";
    }

    public static final class Receive {
        public static final String GET_ACTIVITY_FAIL = "30205";
        public static final String RECEIVE_FAIL = "30206";
        public static final String RECEIVED = "30207";
        public static final String ROLE_UNDONE = "30208";
        public static final String AMOUNT_UNDONE = "30209";
        public static final String ROLE_TIME_UNDONE = "30210";
        public static final String NO_PARTICIPATE = "30215";
        public static final String OUT_OF_DATE = "30219";
    }

    /**
     * Withdrawal codes 30213, 30214 and 30216 to 30218 interleave with Receive's 30215 and 30219;
     * the order of declaration has no effect on matching.
     */
    public static final class WithDraw {
        public static final String LACK_OF_BALANCE = "30217";
        public static final String WITHDRAW_FAIL = "30216";
        public static final String NO_WITHDRAW_TIME = "30218";
        public static final String NO_MOBILE_AT_SDK = "30213";
        public static final String NO_MOBILE_AT_WECHAT = "30214";
    }
}
