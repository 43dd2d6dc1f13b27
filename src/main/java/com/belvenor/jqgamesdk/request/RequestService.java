/*
 * Declares the Retrofit endpoints the SDK posts to: set-up and login, phone and password handling,
 * real-name checks, pay checks and pay parameters, play-time reporting, gift, red envelope and
 * message data, and task and withdrawal actions. Each call takes one RequestBody and returns an
 * RxJava Observable of a ResultContent. The body type is one of the result beans, or a JSONObject
 * where the answer has no bean of its own.
 */
package com.belvenor.jqgamesdk.request;

import com.belvenor.jqgamesdk.bean.result.ResultAlipayBody;
import com.belvenor.jqgamesdk.bean.result.ResultCheckRealNameAuthBody;
import com.belvenor.jqgamesdk.bean.result.ResultCheckRealNameAuthBody2;
import com.belvenor.jqgamesdk.bean.result.ResultCheckTokenBody;
import com.belvenor.jqgamesdk.bean.result.ResultCheckUserPhoneBody;
import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.bean.result.ResultFloatGiftBody;
import com.belvenor.jqgamesdk.bean.result.ResultFloatMessageBody;
import com.belvenor.jqgamesdk.bean.result.ResultFloatRedEnvelopeBody;
import com.belvenor.jqgamesdk.bean.result.ResultGetNameList;
import com.belvenor.jqgamesdk.bean.result.ResultGetPlatformBalanceBody;
import com.belvenor.jqgamesdk.bean.result.ResultGiftDataBody;
import com.belvenor.jqgamesdk.bean.result.ResultInitBody;
import com.belvenor.jqgamesdk.bean.result.ResultLoginBody;
import com.belvenor.jqgamesdk.bean.result.ResultPayCheckBody;
import com.belvenor.jqgamesdk.bean.result.ResultRegisterBody;
import com.belvenor.jqgamesdk.bean.result.ResultSendGameTime;
import com.belvenor.jqgamesdk.bean.result.ResultWechatPayBody;
import com.belvenor.jqgamesdk.bean.result.ResultWithDrawRecordBody;

import io.reactivex.Observable;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The server calls behind RetrofitUtils. Each one posts the URL-encoded request JSON that
 * RetrofitUtils builds to the path named after the method, relative to the base URL.
 */
public interface RequestService {

    /**
     * Paths are relative, so Retrofit requires the base URL it is given to end with a slash.
     */
    @POST("init")
    Observable<ResultContent<ResultInitBody>> init(@Body RequestBody body);

    @POST("register")
    Observable<ResultContent<ResultRegisterBody>> register(@Body RequestBody body);

    @POST("login")
    Observable<ResultContent<ResultLoginBody>> login(@Body RequestBody body);

    /**
     * JSONObject is the body type shared by every call here that has no answer bean of its own.
     */
    @POST("checkUserName")
    Observable<ResultContent<JSONObject>> checkUserName(@Body RequestBody body);

    @POST("getVerificationCode")
    Observable<ResultContent<JSONObject>> getVerificationCode(@Body RequestBody body);

    @POST("bindPhone")
    Observable<ResultContent<JSONObject>> bindPhone(@Body RequestBody body);

    @POST("recoverPwd")
    Observable<ResultContent<JSONObject>> recoverPwd(@Body RequestBody body);

    @POST("checkUserPhone")
    Observable<ResultContent<ResultCheckUserPhoneBody>> checkUserPhone(@Body RequestBody body);

    @POST("checkToken")
    Observable<ResultContent<ResultCheckTokenBody>> checkToken(@Body RequestBody body);

    /**
     * PayActivity sends this before showing any pay page, and its body chooses between the
     * real-name, web and local pages.
     */
    @POST("payCheck")
    Observable<ResultContent<ResultPayCheckBody>> payCheck(@Body RequestBody body);

    @POST("sendServer")
    Observable<ResultContent<JSONObject>> sendServer(@Body RequestBody body);

    /**
     * The three wechat parameter calls differ only in path and share one answer type, holding the
     * pay URL. The choice of call is made outside this interface.
     */
    @POST("getYywWechatPayParams")
    Observable<ResultContent<ResultWechatPayBody>> getYywWechatPayParams(@Body RequestBody body);

    @POST("getXqtWechatPayParams")
    Observable<ResultContent<ResultWechatPayBody>> getXqtWechatPayParams(@Body RequestBody body);

    @POST("getJqWechatPayParams")
    Observable<ResultContent<ResultWechatPayBody>> getJqWechatPayParams(@Body RequestBody body);

    /**
     * The local pay page reads this answer to show the balance and the gift currency.
     */
    @POST("getPlatformBalance")
    Observable<ResultContent<ResultGetPlatformBalanceBody>> getPlatformBalance(@Body RequestBody body);

    /**
     * The platform-balance pay option uses this; its answer has no typed body.
     */
    @POST("deductPlatformCurrency")
    Observable<ResultContent<JSONObject>> deductPlatformCurrency(@Body RequestBody body);

    @POST("getNameList")
    Observable<ResultContent<ResultGetNameList>> getNameList(@Body RequestBody body);

    /**
     * The three alipay parameter calls, like the wechat ones, differ only in path and share
     * ResultAlipayBody.
     */
    @POST("getYywAlipayParams")
    Observable<ResultContent<ResultAlipayBody>> getYywAlipayParams(@Body RequestBody body);

    @POST("getXqtAlipayParams")
    Observable<ResultContent<ResultAlipayBody>> getXqtAlipayParams(@Body RequestBody body);

    @POST("getJqAlipayParams")
    Observable<ResultContent<ResultAlipayBody>> getJqAlipayParams(@Body RequestBody body);

    @POST("getOrderStatus")
    Observable<ResultContent<JSONObject>> getOrderStatus(@Body RequestBody body);

    @POST("updatePwd")
    Observable<ResultContent<JSONObject>> updatePwd(@Body RequestBody body);

    /**
     * There are two real-name checks with separate answer beans; checkRealNameAuth2 below returns
     * ResultCheckRealNameAuthBody2.
     */
    @POST("checkRealNameAuth")
    Observable<ResultContent<ResultCheckRealNameAuthBody>> checkRealNameAuth(@Body RequestBody body);

    @POST("checkRealNameAuth2")
    Observable<ResultContent<ResultCheckRealNameAuthBody2>> checkRealNameAuth2(@Body RequestBody body);

    /**
     * The answer bean carries the play time counted so far, as a string.
     */
    @POST("sendGameTime")
    Observable<ResultContent<ResultSendGameTime>> sendGameTime(@Body RequestBody body);

    @POST("realNameAuthentication")
    Observable<ResultContent<JSONObject>> realNameAuthentication(@Body RequestBody body);

    @POST("getGiftInfo")
    Observable<ResultContent<ResultFloatGiftBody>> getGiftInfo(@Body RequestBody body);

    @POST("getRedEnvelopeInfo")
    Observable<ResultContent<ResultFloatRedEnvelopeBody>> getRedEnvelopeInfo(@Body RequestBody body);

    @POST("getMessageList")
    Observable<ResultContent<ResultFloatMessageBody>> getMessageList(@Body RequestBody body);

    @POST("verifyPhone")
    Observable<ResultContent<JSONObject>> verifyPhone(@Body RequestBody body);

    @POST("modifyBindPhone")
    Observable<ResultContent<JSONObject>> modifyBindPhone(@Body RequestBody body);

    @POST("getGiftData")
    Observable<ResultContent<ResultGiftDataBody>> getGiftData(@Body RequestBody body);

    @POST("participateTask")
    Observable<ResultContent<JSONObject>> participateTask(@Body RequestBody body);

    @POST("receive")
    Observable<ResultContent<JSONObject>> receive(@Body RequestBody body);

    @POST("withdraw")
    Observable<ResultContent<JSONObject>> withdraw(@Body RequestBody body);

    /**
     * The answer is a list of withdrawal records, each with amount, time and status strings.
     */
    @POST("getWithDrawRecord")
    Observable<ResultContent<ResultWithDrawRecordBody>> getWithDrawRecord(@Body RequestBody body);
}
