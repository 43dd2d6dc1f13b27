/*
 * Wraps the HTTP API in a lazily built singleton holding one OkHttp client with fixed timeouts,
 * one Retrofit instance with Gson and RxJava 2 adapters, and the RequestService proxy it
 * generates. Each public call takes the request as a JSON string and URL-encodes it through
 * encoderJson. It sends the result as a JSON-typed body through the matching service method, runs
 * the request on the io scheduler and delivers results to the caller's Observer on the Android
 * main thread. The WeChat and Alipay parameter calls choose among three endpoints by comparing
 * platform string resources.
 */
package com.belvenor.jqgamesdk.utils;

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
import com.belvenor.jqgamesdk.request.RequestService;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit 工具
 */

public class RetrofitUtils {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built client and
     * service to every thread.
     */
    private static volatile RetrofitUtils sInstance;

    /**
     * In milliseconds, so 10 seconds. It is applied separately to the read, write and connect
     * phases.
     */
    private static final int TIME_OUT = 10_000;
    /**
     * Default base address. Retrofit rejects a base URL whose path lacks a trailing '/', so any
     * override must keep that slash.
     */
    public static final String BASE_URL = "https://api.gamesdk.example/";

    /**
     * Built once in the constructor and shared by every request method.
     */
    private RequestService mService;

    /**
     * Assigned in the constructor alongside mService.
     */
    private Retrofit mRetrofit;

    private RetrofitUtils() {

        // All requests share this one client and its three timeouts.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(TIME_OUT, TimeUnit.MILLISECONDS);
        builder.writeTimeout(TIME_OUT, TimeUnit.MILLISECONDS);
        builder.connectTimeout(TIME_OUT, TimeUnit.MILLISECONDS);


        // The jqgamesdk.base_url system property replaces BASE_URL when set. It is read only while
        // the singleton is built, so setting it after the first getInstance changes nothing.
        mRetrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("jqgamesdk.base_url", BASE_URL))
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();

        // The proxy is generated from RequestService here; every public method below calls one of
        // its methods.
        mService = mRetrofit.create(RequestService.class);
    }

    public static RetrofitUtils getInstance() {
        // Skips the lock once the client exists. The inner check stops threads that raced past
        // this one from building a second client.
        if (sInstance == null) {
            synchronized (RetrofitUtils.class) {
                if (sInstance == null) {
                    sInstance = new RetrofitUtils();
                }
            }
        }
        return sInstance;
    }

    /**
     * 初始化
     */
    public void init(String requestJson, Observer<ResultContent<ResultInitBody>> observer) {
        // Same pipeline as every call below. The body is URL-encoded JSON, the request runs on
        // Schedulers.io(), and callbacks arrive on the main thread. The observer gets
        // ResultContent<ResultInitBody> through onNext, or a network or parse failure through
        // onError.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encoderJson(requestJson));
        // subscribe returns at once while the request runs on an io thread. The observer's
        // onSubscribe Disposable is the only handle for cancelling it.
        mService.init(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 注册用户
     */
    public void register(String requestJson, Observer<ResultContent<ResultRegisterBody>> observer) {
        // Each call sends its own request with no de-duplication, so two calls produce two
        // register requests.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encoderJson(requestJson));
        mService.register(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 登录
     */
    public void login(String requestJson, Observer<ResultContent<ResultLoginBody>> observer) {
        // The result is typed as ResultLoginBody. Nothing is stored here, so the caller keeps
        // whatever the response holds.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encoderJson(requestJson));
        mService.login(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 检查游戏用户账号是否可用
     */
    public void checkUserName(String requestJson, Observer<ResultContent<JSONObject>> observer) {
        // The result is typed as JSONObject rather than a dedicated bean; Gson performs the
        // conversion configured in the constructor.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encoderJson(requestJson));
        mService.checkUserName(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 获取验证码
     */
    public void getVerificationCode(String requestJson, Observer<ResultContent<JSONObject>> observer) {
        // requestJson is encoded exactly as given; no fields are checked or added here.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encoderJson(requestJson));
        mService.getVerificationCode(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 绑定手机号
     */
    public void bindPhone(String requestJson, Observer<ResultContent<JSONObject>> observer) {
        // Shares the JSONObject result type used by several account calls, so the observer must
        // read fields by name.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encoderJson(requestJson));
        mService.bindPhone(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 找回密码
     */
    public void recoverPwd(String requestJson, Observer<ResultContent<JSONObject>> observer) {
        // Same encode-then-send steps; the response reaches the observer on the main thread.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encoderJson(requestJson));
        mService.recoverPwd(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 检查用户手机号码是否被绑定
     */
    public void checkUserPhone(String requestJson, Observer<ResultContent<ResultCheckUserPhoneBody>> observer) {
        // Typed as ResultCheckUserPhoneBody, unlike bindPhone, which returns a plain JSONObject.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encoderJson(requestJson));
        mService.checkUserPhone(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 校验登录token
     */
    public void checkToken(String requestJson, Observer<ResultContent<ResultCheckTokenBody>> observer) {
        // The token must already be inside requestJson; this method adds no credentials of its
        // own.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encoderJson(requestJson));
        mService.checkToken(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 支付前校验
     */
    public void payCheck(String requestJson, Observer<ResultContent<ResultPayCheckBody>> observer) {
        // The result is typed as ResultPayCheckBody.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encoderJson(requestJson));
        mService.payCheck(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 发送服务器信息
     */
    public void sendServer(String requestJson, Observer<ResultContent<JSONObject>> observer) {
        // A plain JSONObject result. The caller's observer decides what a failure means.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encoderJson(requestJson));
        mService.sendServer(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 获取微信支付参数
     */
    public void getWechatPayParams(String requestJson, Observer<ResultContent<ResultWechatPayBody>> observer) {
        // The body is built before the endpoint is chosen, so all three routes send identical
        // bytes.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encoderJson(requestJson));

        // 获取 platform 类型
        String platformYyw = AppUtils.getString(AppUtils.getResourceId("sdk_platform_yyw", "string"));
        // The three resource strings are looked up again on every call.
        String platformXqt = AppUtils.getString(AppUtils.getResourceId("sdk_platform_xqt", "string"));
        String platform = AppUtils.getString(AppUtils.getResourceId("sdk_platform_type", "string"));
        // A platform equal to the yyw resource wins first, then xqt. Any other value goes to the
        // Jq endpoint. If both platform resources held equal text, the Xqt branch could not run.
        if (platform.equals(platformYyw)) {
            mService.getYywWechatPayParams(requestBody)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);
        } else if (platform.equals(platformXqt)) {
            mService.getXqtWechatPayParams(requestBody)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);
        } else {
            mService.getJqWechatPayParams(requestBody)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);
        }
    }

    /**
     * 获取平台币余额
     */
    public void getPlatformBalance(String requestJson, Observer<ResultContent<ResultGetPlatformBalanceBody>> observer) {
        // The result is typed as ResultGetPlatformBalanceBody.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encoderJson(requestJson));
        mService.getPlatformBalance(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 平台币支付
     */
    public void deductPlatformCurrency(String requestJson, Observer<ResultContent<JSONObject>> observer) {
        // One call sends exactly one request; there is no retry at this level.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encoderJson(requestJson));
        mService.deductPlatformCurrency(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 获取名单列表
     */
    public void getNameList(String requestJson, Observer<ResultContent<ResultGetNameList>> observer) {
        // The result is typed as ResultGetNameList.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encoderJson(requestJson));
        mService.getNameList(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 获取支付宝 支付参数
     */
    public void getAlipayParams(String requestJson, Observer<ResultContent<ResultAlipayBody>> observer) {
        // Uses the same three-way platform choice as getWechatPayParams, but with the Alipay
        // endpoints. Both methods need the same change when a platform is added.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encoderJson(requestJson));

        // 获取 platform 类型
        String platformYyw = AppUtils.getString(AppUtils.getResourceId("sdk_platform_yyw", "string"));
        String platformXqt = AppUtils.getString(AppUtils.getResourceId("sdk_platform_xqt", "string"));
        String platform = AppUtils.getString(AppUtils.getResourceId("sdk_platform_type", "string"));
        // Same order of checks: yyw, then xqt, then the Jq default.
        if (platform.equals(platformYyw)) {
            mService.getYywAlipayParams(requestBody)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);
        } else if (platform.equals(platformXqt)) {
            mService.getXqtAlipayParams(requestBody)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);
        } else {
            mService.getJqAlipayParams(requestBody)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);
        }
    }

    /**
     * 查询订单支付状态
     */
    public void getOrderStatus(String requestJson, Observer<ResultContent<JSONObject>> observer) {
        // A single status query, so any polling has to be driven by the caller.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encoderJson(requestJson));
        mService.getOrderStatus(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }


    /**
     * 修改密码
     */
    public void changePwd(String requestJson, Observer<ResultContent<JSONObject>> observer) {
        // The service method is named updatePwd, not changePwd.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encoderJson(requestJson));
        mService.updatePwd(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 检查实名认证
     */
    public void checkRealNameAuthStatus(String requestJson, Observer<ResultContent<ResultCheckRealNameAuthBody>> observer) {
        // Goes to the checkRealNameAuth endpoint and yields ResultCheckRealNameAuthBody.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encoderJson(requestJson));
        mService.checkRealNameAuth(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 检查实名认证
     */
    public void checkRealNameAuthStatus2(String requestJson, Observer<ResultContent<ResultCheckRealNameAuthBody2>> observer) {
        // A separate endpoint, checkRealNameAuth2, with its own result bean. The observer types
        // differ, so the two checks are not interchangeable.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encoderJson(requestJson));
        mService.checkRealNameAuth2(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 上传开始游戏时间&结束游戏时间
     */
    public void sendGameTime(String requestJson, Observer<ResultContent<ResultSendGameTime>> observer) {
        // The result is typed as ResultSendGameTime; the start and end times must already be in
        // requestJson.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encoderJson(requestJson));
        mService.sendGameTime(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 上传认证信息
     */
    public void realNameAuthentication(String requestJson, Observer<ResultContent<JSONObject>> observer) {
        // The observer receives a plain JSONObject result.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encoderJson(requestJson));
        // This posts the authentication data to realNameAuthentication.
        mService.realNameAuthentication(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 获取礼包信息
     */
    public void getGiftInfo(String requestJson, Observer<ResultContent<ResultFloatGiftBody>> observer) {
        // The result is typed as ResultFloatGiftBody.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encoderJson(requestJson));
        mService.getGiftInfo(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 获取红包信息
     */
    public void getRedEnvelopeInfo(String requestJson, Observer<ResultContent<ResultFloatRedEnvelopeBody>> observer) {
        // The result is typed as ResultFloatRedEnvelopeBody.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encoderJson(requestJson));
        mService.getRedEnvelopeInfo(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 获取消息列表
     */
    public void getMessageList(String requestJson, Observer<ResultContent<ResultFloatMessageBody>> observer) {
        // The result is typed as ResultFloatMessageBody.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encoderJson(requestJson));
        mService.getMessageList(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 校验手机
     */
    public void verifyPhone(String requestJson, Observer<ResultContent<JSONObject>> observer) {
        // A plain JSONObject result; the code or phone must already be in requestJson.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encoderJson(requestJson));
        mService.verifyPhone(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 更换绑定手机
     */
    public void modifyBindPhone(String requestJson, Observer<ResultContent<JSONObject>> observer) {
        // Same pipeline as verifyPhone, but through the modifyBindPhone service method.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encoderJson(requestJson));
        mService.modifyBindPhone(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 获取礼包数据
     */
    public void getGiftData(String requestJson, Observer<ResultContent<ResultGiftDataBody>> observer) {
        // Typed as ResultGiftDataBody, separate from getGiftInfo and its ResultFloatGiftBody.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encoderJson(requestJson));
        mService.getGiftData(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 参与任务
     */
    public void participateTask(String requestJson, Observer<ResultContent<JSONObject>> observer) {
        // A plain JSONObject result.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encoderJson(requestJson));
        mService.participateTask(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 任务领取
     */
    public void receive(String requestJson, Observer<ResultContent<JSONObject>> observer) {
        // The service method is named receive and returns a plain JSONObject result.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encoderJson(requestJson));
        mService.receive(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 申请提现
     */
    public void withdraw(String requestJson, Observer<ResultContent<JSONObject>> observer) {
        // One request per call, with a plain JSONObject result.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encoderJson(requestJson));
        mService.withdraw(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 提现记录
     */
    public void getWithDrawRecord(String requestJson, Observer<ResultContent<ResultWithDrawRecordBody>> observer) {
        // The result is typed as ResultWithDrawRecordBody.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encoderJson(requestJson));
        mService.getWithDrawRecord(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    // -----------------------------------------------------------------------------------------------------------------

    /**
     * encoder json
     */
    private String encoderJson(String request) {
        // Starts empty, so an encoding failure leaves the request body as empty text.
        String encoderString = "";
        try {
            // Applies form encoding, so {"a":1} becomes %7B%22a%22%3A1%7D and spaces become '+'.
            // The receiver therefore has to URL-decode before parsing JSON. Every Java platform
            // must support UTF-8, so the catch below is not expected to run.
            encoderString = URLEncoder.encode(request, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return encoderString;
    }
}
