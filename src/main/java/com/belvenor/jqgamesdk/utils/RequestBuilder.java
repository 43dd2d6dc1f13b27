/*
 * Builds signed JSON request strings. Each public build method fills a request body and hands it
 * to buildHeader. buildHeader reads device, network and SdkConfig globals and signs the body's
 * String fields together with a fresh timestamp. The method then wraps head and body in a
 * ReqContent and serializes it through toJson. The payment bodies choose an order platform by
 * comparing the sdk_platform_type string resource with two channel resources. Values read from
 * SdkConfig, such as token, userName and uid, are shared global state and must be set before the
 * matching build call. The builder itself keeps no per-request state.
 */
package com.belvenor.jqgamesdk.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.belvenor.jqgamesdk.bean.cp.PaymentInfo;
import com.belvenor.jqgamesdk.bean.cp.RoleInfo;
import com.belvenor.jqgamesdk.bean.req.ReqAlipayParamsBody;
import com.belvenor.jqgamesdk.bean.req.ReqBindPhoneBody;
import com.belvenor.jqgamesdk.bean.req.ReqChangePwdAuthBody;
import com.belvenor.jqgamesdk.bean.req.ReqCheckRealNameAuthBody;
import com.belvenor.jqgamesdk.bean.req.ReqCheckTokenBody;
import com.belvenor.jqgamesdk.bean.req.ReqCheckUserPhoneBody;
import com.belvenor.jqgamesdk.bean.req.ReqContent;
import com.belvenor.jqgamesdk.bean.req.ReqDeductPlatformCurrencyBody;
import com.belvenor.jqgamesdk.bean.req.ReqGetGiftDataBody;
import com.belvenor.jqgamesdk.bean.req.ReqGetGiftInfoBody;
import com.belvenor.jqgamesdk.bean.req.ReqGetMessageBody;
import com.belvenor.jqgamesdk.bean.req.ReqGetNameListBody;
import com.belvenor.jqgamesdk.bean.req.ReqGetOrderStatusBody;
import com.belvenor.jqgamesdk.bean.req.ReqGetPlatformBalanceBody;
import com.belvenor.jqgamesdk.bean.req.ReqGetWithDrawRecordBody;
import com.belvenor.jqgamesdk.bean.req.ReqHeader;
import com.belvenor.jqgamesdk.bean.req.ReqInitBody;
import com.belvenor.jqgamesdk.bean.req.ReqLoginBody;
import com.belvenor.jqgamesdk.bean.req.ReqModifyBindPhoneBody;
import com.belvenor.jqgamesdk.bean.req.ReqParticipateTaskBody;
import com.belvenor.jqgamesdk.bean.req.ReqPayCheckBody;
import com.belvenor.jqgamesdk.bean.req.ReqRealNameAuthenticationBody;
import com.belvenor.jqgamesdk.bean.req.ReqReceiveBody;
import com.belvenor.jqgamesdk.bean.req.ReqRecoverPwdBody;
import com.belvenor.jqgamesdk.bean.req.ReqRegisterBody;
import com.belvenor.jqgamesdk.bean.req.ReqSendGameTimeBody;
import com.belvenor.jqgamesdk.bean.req.ReqSendServerBody;
import com.belvenor.jqgamesdk.bean.req.ReqVerificationCodeBody;
import com.belvenor.jqgamesdk.bean.req.ReqVerifyPhoneBody;
import com.belvenor.jqgamesdk.bean.req.ReqWebPayBody;
import com.belvenor.jqgamesdk.bean.req.ReqWechatPayBody;
import com.belvenor.jqgamesdk.bean.req.ReqWithDrawBody;
import com.belvenor.jqgamesdk.config.SdkConfig;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class RequestBuilder {

    private RequestBuilder(){}

    private static class SingletonHolder {
        private static final RequestBuilder INSTANCE = new RequestBuilder();
    }

    /**
     * volatile makes the fully constructed instance visible to every thread that reads this field.
     */
    private static volatile RequestBuilder sInstance;

    public static RequestBuilder getInstance() {
        // The first check skips the lock once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from each creating an instance.
        if (sInstance == null) {
            synchronized (RequestBuilder.class) {
                if (sInstance == null) {
                    sInstance = new RequestBuilder();
                }
            }
        }
        return sInstance;
    }

    /**
     * 获取初始化配置参数请求
     * @return 构建完成的请求
     */
    public String buildInitRequest(){
        // Each request is one ReqContent holding a body and a header whose signature covers that
        // body.
        ReqContent reqInfo = new ReqContent(); //总信息

        // The init body carries only the ad id from SdkConfig, so adId must be set before init.
        ReqInitBody body = new ReqInitBody(SdkConfig.adId);  //包体信息

        // The body must be complete before buildHeader runs, because the signature is computed
        // from its field values at that moment. A field set afterwards would be serialized but not
        // signed.
        ReqHeader head = buildHeader(body); //请求头信息

        reqInfo.setBody(body);
        reqInfo.setHead(head);

        // toJson builds a new Gson for this call; null strings are handled by
        // NullStringAdapterFactory.
        return toJson(reqInfo);
    }

    /**
     * 返回注册请求
     * @param username 用户名
     * @param password 密码
     * @param registerType 注册方式
     * @param identifyCode 验证码
     * @return 构建完成的请求
     */
    public String buildRegisterRequest(String username, String password, String registerType, String identifyCode) {
        ReqContent reqInfo = new ReqContent(); //总信息

        // buildRegisterBody also adds the sdk_platform_type resource as the platform, which the
        // login body does not carry.
        ReqRegisterBody body = buildRegisterBody(username, password, registerType, identifyCode);  //包体信息

        ReqHeader head = buildHeader(body); //请求头信息

        reqInfo.setBody(body);
        reqInfo.setHead(head);

        return toJson(reqInfo);
    }

    /**
     * 返回登录请求
     * @param username 用户名
     * @param password 密码
     * @param loginType 登录方式
     * @return 构建完成的请求
     */
    public String buildLoginRequest(String username, String password, String loginType) {
        ReqContent reqInfo = new ReqContent(); //总信息

        // The login body holds only name, password and type. The header still carries whatever
        // SdkConfig.token holds at this moment.
        ReqLoginBody body = buildLoginBody(username, password, loginType);  //包体信息

        ReqHeader head = buildHeader(body); //请求头信息

        reqInfo.setBody(body);
        reqInfo.setHead(head);

        return toJson(reqInfo);
    }

    /**
     * 返回发送手机验证码请求
     * @param phone 手机号码
     * @param type 发送验证码类型
     * @return 构建完成的请求
     */
    public String buildVerificationCodeRequest(String phone, String type) {
        ReqContent reqInfo = new ReqContent(); //总信息

        // Phone and type are passed through unchanged; this class validates neither.
        ReqVerificationCodeBody body = new ReqVerificationCodeBody(phone, type);  //包体信息

        ReqHeader head = buildHeader(body); //请求头信息

        reqInfo.setBody(body);
        reqInfo.setHead(head);

        return toJson(reqInfo);
    }

    /**
     * 返回绑定手机号码请求
     * @param uid 用户id
     * @param phone 手机号码
     * @param code 验证码
     * @return 构建完成的请求
     */
    public String buildBindPhoneRequest(String uid, String phone, String code) {
        ReqContent reqInfo = new ReqContent(); //总信息

        // Binding uses the uid given by the caller, unlike real-name authentication, which reads
        // SdkConfig.uid.
        ReqBindPhoneBody body = new ReqBindPhoneBody(uid, phone, code);  //包体信息

        ReqHeader head = buildHeader(body); //请求头信息

        reqInfo.setHead(head);
        reqInfo.setBody(body);

        return toJson(reqInfo);
    }

    /**
     * 返回找回密码请求
     * @param phone 手机号
     * @param code 验证码
     * @param password 密码
     * @return 构建完成的请求
     */
    public String buildRecoverPwdRequest(String phone, String code, String password) {
        ReqContent reqInfo = new ReqContent(); //总信息

        // ReqRecoverPwdBody takes its arguments as code, password, phone, which is not this
        // method's parameter order.
        ReqRecoverPwdBody body = new ReqRecoverPwdBody(code, password, phone);  //包体信息

        ReqHeader head = buildHeader(body); //请求头信息

        reqInfo.setHead(head);
        reqInfo.setBody(body);

        return toJson(reqInfo);
    }

    /**
     * 返回查询手机号码是否已注册请求
     * @param phone 手机号码
     * @return 构建完成的请求
     */
    public String buildCheckUserPhoneRequest(String phone){
        ReqContent reqInfo = new ReqContent(); //总信息

        ReqCheckUserPhoneBody body = new ReqCheckUserPhoneBody(phone);    //包体信息

        ReqHeader head = buildHeader(body);   //请求头信息

        reqInfo.setHead(head);
        reqInfo.setBody(body);
        return toJson(reqInfo);
    }

    /**
     * 返回查询会话是否过期请求
     * @return 构建完成的请求
     */
    public String buildCheckTokenRequest(String token){
        ReqContent reqInfo = new ReqContent(); //总信息

        // The token given here goes in the body, while the header separately carries
        // SdkConfig.token, so the two can differ.
        ReqCheckTokenBody body = new ReqCheckTokenBody(token);

        ReqHeader head = buildHeader(body);

        reqInfo.setHead(head);
        reqInfo.setBody(body);

        return toJson(reqInfo);
    }

    /**
     * 返回查询订单状态请求
     * @return 构建完成的请求
     */
    public String buildPayCheckRequest(String orderId){
        ReqContent reqInfo = new ReqContent(); //总信息

        // Pay check and buildOrderStatusRequest both take an order id but build different body
        // classes: ReqPayCheckBody here and ReqGetOrderStatusBody there.
        ReqPayCheckBody body = new ReqPayCheckBody(orderId);

        ReqHeader head = buildHeader(body);

        reqInfo.setHead(head);
        reqInfo.setBody(body);

        return toJson(reqInfo);
    }

    /**
     * 返回上报角色信息请求
     * @return 构建完成的请求
     */
    public String buildSendServerRequest(RoleInfo roleInfo){
        ReqContent reqInfo = new ReqContent(); //总信息

        // All four role fields are copied before buildHeader, so the signature covers each of
        // them.
        ReqSendServerBody body = new ReqSendServerBody();
        body.setGameServerId(roleInfo.getGameServerId());
        body.setRoleLev(roleInfo.getRoleLev());
        body.setRoleName(roleInfo.getRoleName());
        body.setUid(roleInfo.getUid());

        ReqHeader head = buildHeader(body);

        reqInfo.setHead(head);
        reqInfo.setBody(body);

        return toJson(reqInfo);
    }

    /**
     * h5充值参数
     * @param paymentInfo 支付信息
     * @return 构建完成的请求
     */
    public String buildWebPayRequest(PaymentInfo paymentInfo) {
        ReqContent reqInfo = new ReqContent(); //总信息

        // The H5 body uses the same platform mapping as Alipay and also adds order type, user name
        // and an app flag.
        ReqWebPayBody body = buildWebPayBody(paymentInfo);  //包体信息

        ReqHeader head = buildHeader(body); //请求头信息

        reqInfo.setHead(head);
        reqInfo.setBody(body);

        return toJson(reqInfo);
    }

    /**
     * 请求平台币余额
     * @return 构建完成的请求
     */
    public String buildPlatformBalanceRequest(String uid) {
        ReqContent reqInfo = new ReqContent(); //总信息

        ReqGetPlatformBalanceBody body = new ReqGetPlatformBalanceBody(uid);  //包体信息

        ReqHeader head = buildHeader(body); //请求头信息

        reqInfo.setHead(head);
        reqInfo.setBody(body);

        return toJson(reqInfo);
    }

    /**
     * 平台币抵扣参数
     * @param paymentInfo 支付信息
     * @return 构建完成的请求
     */
    public String buildDeductCurrencyRequest(PaymentInfo paymentInfo) {
        ReqContent reqInfo = new ReqContent(); //总信息

        // Deduction reuses PaymentInfo but sets no order platform; see buildDeductCurrencyBody.
        ReqDeductPlatformCurrencyBody body = buildDeductCurrencyBody(paymentInfo);  //包体信息

        ReqHeader head = buildHeader(body); //请求头信息

        reqInfo.setHead(head);
        reqInfo.setBody(body);

        return toJson(reqInfo);
    }

    /**
     * 请求名单列表
     * @return 构建完成的请求
     */
    public String buildNameListRequest(){
        ReqContent reqInfo = new ReqContent(); //总信息

        // With no arguments, the signature covers whatever String fields this body class declares,
        // plus the timestamp. If the class declares none, the timestamp alone is signed.
        ReqGetNameListBody body = new ReqGetNameListBody();
        ReqHeader head = buildHeader(body);

        reqInfo.setHead(head);
        reqInfo.setBody(body);

        return toJson(reqInfo);
    }

    /**
     * 请求支付宝充值参数
     * @param paymentInfo 支付信息
     * @return 构建完成的请求
     */
    public String buildAlipayRequest(PaymentInfo paymentInfo) {
        ReqContent reqInfo = new ReqContent(); //总信息

        // The Alipay, WeChat and H5 bodies copy largely the same PaymentInfo fields and set isTest
        // to "0". They differ in the platform mapping and in the extra fields each one adds.
        ReqAlipayParamsBody body = buildAlipayBody(paymentInfo);  //包体信息

        ReqHeader head = buildHeader(body); //请求头信息

        reqInfo.setHead(head);
        reqInfo.setBody(body);

        return toJson(reqInfo);
    }

    /**
     * 请求微信充值参数
     * @param paymentInfo 支付信息
     * @return 构建完成的请求
     */
    public String buildWechatPayRequest(PaymentInfo paymentInfo) {
        ReqContent reqInfo = new ReqContent(); //总信息

        ReqWechatPayBody body = buildWechatPayBody(paymentInfo);  //包体信息

        ReqHeader head = buildHeader(body); //请求头信息

        reqInfo.setHead(head);
        reqInfo.setBody(body);

        return toJson(reqInfo);
    }

    /**
     * 构建微信充值消息体
     * @param paymentInfo 支付信息
     * @return 微信充值消息体
     */
    private ReqWechatPayBody buildWechatPayBody(PaymentInfo paymentInfo) {
        ReqWechatPayBody payParams = new ReqWechatPayBody();
        payParams.setCpBillNo(paymentInfo.getCpBillNo());
        payParams.setExtraInfo(paymentInfo.getExtraInfo());
        payParams.setIsTest("0");
        String platform_yyw = AppUtils.getString(AppUtils.getResourceId("sdk_platform_yyw", "string"));
        String platform_xqt = AppUtils.getString(AppUtils.getResourceId("sdk_platform_xqt", "string"));
        String platform_type = AppUtils.getString(AppUtils.getResourceId("sdk_platform_type", "string"));

        // If sdk_platform_type equals the sdk_platform_yyw resource, WeChat uses
        // pay_platform_yyw_wechat. If it equals sdk_platform_xqt, it uses pay_platform_sunday. Any
        // other value falls back to pay_platform_jq. The Alipay and H5 bodies run the same test
        // but use pay_platform_yyw_alipay in the first case.
        if (platform_type.equals(platform_yyw)){//该渠道的微信支付平台
            payParams.setOrderPlatform(AppUtils.getString(AppUtils.getResourceId("pay_platform_yyw_wechat", "string")));
        }else if (platform_type.equals(platform_xqt)){//该渠道的支付平台
            payParams.setOrderPlatform(AppUtils.getString(AppUtils.getResourceId("pay_platform_sunday", "string")));
        }else {
            payParams.setOrderPlatform(AppUtils.getString(AppUtils.getResourceId("pay_platform_jq", "string"))); //默认支付平台
        }
        payParams.setOrderAmount(paymentInfo.getOrderAmount());
        // Order type comes from the recharge_game resource, as in the H5 body; the Alipay body
        // sets none.
        payParams.setOrderType(AppUtils.getString(AppUtils.getResourceId("recharge_game", "string")));
        payParams.setRemark(paymentInfo.getRemark());
        payParams.setRoleName(paymentInfo.getRoleName());
        payParams.setServerId(paymentInfo.getServerId());
        payParams.setSubject(paymentInfo.getSubject());
        payParams.setUid(paymentInfo.getUid());
        // The user name comes from SdkConfig, not from paymentInfo, so it has to be set there
        // before a WeChat or H5 payment.
        payParams.setUserName(SdkConfig.userName);

        return payParams;
    }

    /**
     * 返回查询订单状态请求
     * @return 构建完成的请求
     */
    public String buildOrderStatusRequest(String orderId){
        ReqContent reqInfo = new ReqContent(); //总信息

        // The body holds only the order id; the rest of the request context comes from the header.
        ReqGetOrderStatusBody orderStatusBody = new ReqGetOrderStatusBody(orderId);

        ReqHeader head = buildHeader(orderStatusBody);

        reqInfo.setHead(head);
        reqInfo.setBody(orderStatusBody);

        return toJson(reqInfo);
    }


    /**
     * 构建请求头信息
     * @param body 请求主体
     * @return 请求头信息
     */
    private <T> ReqHeader buildHeader(T body) {
        ReqHeader head = new ReqHeader();
        // Joins the OS version and the SDK version with an underscore, e.g. "10" and "29" give
        // "10_29".
        head.setOsInfo(DeviceInfo.getOsVersion() + "_" + DeviceInfo.getSdkVersion());
        head.setModel(DeviceInfo.getDeviceModel());
        // Sends the wifi_mode resource on Wi-Fi and the other_mode resource for any other
        // connection.
        head.setNetworkType(NetworkInfo.isWifi()?AppUtils.getString(AppUtils.getResourceId("wifi_mode", "string")): AppUtils.getString(AppUtils.getResourceId("other_mode", "string")));
        head.setRequestIp(NetworkInfo.getRequestIp(true));
        // Falls back in order: deviceId if it is neither null nor empty, else oaid under the same
        // test, else androidId whatever it holds. For example, deviceId null and oaid "abc" give
        // "abc".
        head.setImei(!TextUtils.isEmpty(SdkConfig.deviceId)?SdkConfig.deviceId:!TextUtils.isEmpty(SdkConfig.oaid)?SdkConfig.oaid:SdkConfig.androidId);
        // IDFA is always sent empty by this builder.
        head.setIdfa("");
        head.setOsType(AppUtils.getString(AppUtils.getResourceId("os_type_android", "string")));
        head.setAppId(SdkConfig.appId);
        head.setChannelId(SdkConfig.channelId);
        head.setAdId(SdkConfig.adId);
        head.setAdFlag(SdkConfig.adFlag);
        head.setSdkVersion(SdkConfig.sdkVersion);
        head.setGameVersion(SdkConfig.gameVersion);
        head.setToken(SdkConfig.token);
        // One timestamp string, in milliseconds since the epoch, fills both the header field and
        // the signature input, so the two always match.
        String timestamp = System.currentTimeMillis() + "";
        head.setTimestamp(timestamp);
        // If computeSignature throws internally it returns null, and the header then carries a
        // null verification code.
        head.setVerificationCode(computeSignature(body, timestamp));
        return head;
    }

    /**
     * 构建注册消息体
     * @param userName 用户名
     * @param password 密码
     * @param verifyCode 验证码
     * @param registerType 注册类型
     * @return 注册消息体
     */
    private ReqRegisterBody buildRegisterBody(String userName, String password, String registerType, String verifyCode) {
        ReqRegisterBody body = new ReqRegisterBody();
        // The platform value is read from resources here; callers do not supply it.
        body.setPlatform(AppUtils.getString(AppUtils.getResourceId("sdk_platform_type", "string")));
        body.setUserName(userName);
        body.setPwd(password);
        body.setLoginType(registerType);
        body.setCode(verifyCode);
        return body;
    }

    /**
     * 构建登录消息体
     * @param userName 用户名
     * @param password 密码
     * @param loginType 登录类型
     * @return 登录消息体
     */
    private ReqLoginBody buildLoginBody(String userName, String password, String loginType) {
        ReqLoginBody body = new ReqLoginBody();
        body.setUserName(userName);
        body.setPwd(password);
        body.setLoginType(loginType);
        return body;
    }

    /**
     * 构建支付宝充值消息体
     * @param paymentInfo 支付信息
     * @return 支付宝充值消息体
     */
    private ReqAlipayParamsBody buildAlipayBody(PaymentInfo paymentInfo) {
        ReqAlipayParamsBody payParams = new ReqAlipayParamsBody();
        payParams.setIsCoin("0");
        String platform_yyw = AppUtils.getString(AppUtils.getResourceId("sdk_platform_yyw", "string"));

        String platform_xqt = AppUtils.getString(AppUtils.getResourceId("sdk_platform_xqt", "string"));
        String platform_type = AppUtils.getString(AppUtils.getResourceId("sdk_platform_type", "string"));

        // Same branch order as the WeChat body, but the yyw channel maps to the Alipay platform
        // resource.
        if (platform_type.equals(platform_yyw)){//该渠道的支付宝支付平台
            payParams.setOrderPlatform(AppUtils.getString(AppUtils.getResourceId("pay_platform_yyw_alipay", "string")));
        }else if (platform_type.equals(platform_xqt)){//该渠道的支付平台
            payParams.setOrderPlatform(AppUtils.getString(AppUtils.getResourceId("pay_platform_sunday", "string")));
        }else {
            payParams.setOrderPlatform(AppUtils.getString(AppUtils.getResourceId("pay_platform_jq", "string")));
        }
        payParams.setOrderAmount(paymentInfo.getOrderAmount());
        payParams.setIsTest("0");
        payParams.setSubject(paymentInfo.getSubject());
        payParams.setRoleName(paymentInfo.getRoleName());
        payParams.setRemark(paymentInfo.getRemark());
        payParams.setCpBillNo(paymentInfo.getCpBillNo());
        payParams.setUid(paymentInfo.getUid());
        payParams.setServerId(paymentInfo.getServerId());
        payParams.setExtraInfo(paymentInfo.getExtraInfo());

        return payParams;
    }

    /**
     * h5充值消息体
     * @param paymentInfo 支付信息
     * @return h5充值消息体
     */
    private ReqWebPayBody buildWebPayBody(PaymentInfo paymentInfo) {
        // Uses the Alipay platform mapping, including pay_platform_yyw_alipay for the yyw channel,
        // and adds order type, SdkConfig.userName and isApp.
        ReqWebPayBody params = new ReqWebPayBody();
        params.setCpBillNo(paymentInfo.getCpBillNo());
        params.setExtraInfo(paymentInfo.getExtraInfo());
        String platform_yyw = AppUtils.getString(AppUtils.getResourceId("sdk_platform_yyw", "string"));

        String platform_xqt = AppUtils.getString(AppUtils.getResourceId("sdk_platform_xqt", "string"));
        String platform_type = AppUtils.getString(AppUtils.getResourceId("sdk_platform_type", "string"));

        if (platform_type.equals(platform_yyw)){//该渠道的支付宝支付平台
            params.setOrderPlatform(AppUtils.getString(AppUtils.getResourceId("pay_platform_yyw_alipay", "string")));
        }else if (platform_type.equals(platform_xqt)){//该渠道的支付平台
            params.setOrderPlatform(AppUtils.getString(AppUtils.getResourceId("pay_platform_sunday", "string")));
        }else {
            params.setOrderPlatform(AppUtils.getString(AppUtils.getResourceId("pay_platform_jq", "string")));
        }
        params.setIsTest("0");
        params.setOrderAmount(paymentInfo.getOrderAmount());
        params.setOrderType(AppUtils.getString(AppUtils.getResourceId("recharge_game", "string")));
        params.setRemark(paymentInfo.getRemark());
        params.setRoleName(paymentInfo.getRoleName());
        params.setServerId(paymentInfo.getServerId());
        params.setSubject(paymentInfo.getSubject());
        params.setUid(paymentInfo.getUid());
        params.setUserName(SdkConfig.userName);
        params.setIsApp("0");

        return params;
    }

    /**
     * 平台币抵扣消息体
     * @param paymentInfo 支付信息
     * @return 平台币抵扣消息体
     */
    private ReqDeductPlatformCurrencyBody buildDeductCurrencyBody(PaymentInfo paymentInfo) {
        // Copies payment fields only. It sets no order platform, order type or user name.
        ReqDeductPlatformCurrencyBody params = new ReqDeductPlatformCurrencyBody();
        params.setUid(paymentInfo.getUid());
        params.setCpBillNo(paymentInfo.getCpBillNo());
        params.setExtraInfo(paymentInfo.getExtraInfo());
        params.setOrderAmount(paymentInfo.getOrderAmount());
        params.setRoleName(paymentInfo.getRoleName());
        params.setRemark(paymentInfo.getRemark());
        params.setIsTest("0");
        params.setSubject(paymentInfo.getSubject());
        params.setServerId(paymentInfo.getServerId());

        return params;
    }

    /**
     * 返回修改密码请求
     * @param userName 用户Id
     * @param oldPwd 旧密码
     * @param newPwd 新密码
     * @return 构建完成的请求
     */
    public String buildChangePwdRequest(String userName, String oldPwd, String newPwd) {
        ReqContent reqInfo = new ReqContent(); //总信息

        ReqChangePwdAuthBody body = new ReqChangePwdAuthBody(userName, oldPwd, newPwd);  //包体信息

        ReqHeader head = buildHeader(body); //请求头信息

        reqInfo.setHead(head);
        reqInfo.setBody(body);

        return toJson(reqInfo);
    }

    /**
     * 返回查询是否实名认证请求
     * @return 构建完成的请求
     */
    public String buildCheckRealNameRequest(String uid){
        ReqContent reqInfo = new ReqContent(); //总信息

        ReqCheckRealNameAuthBody body = new ReqCheckRealNameAuthBody(uid);   //包体信息

        ReqHeader head = buildHeader(body);   //请求头信息

        reqInfo.setHead(head);
        reqInfo.setBody(body);
        return toJson(reqInfo);
    }

    /**
     * 返回上报游戏时长请求
     * @return 构建完成的请求
     */
    public String buildSendGameTimeRequest(String uid){
        ReqContent reqInfo = new ReqContent(); //总信息

        ReqSendGameTimeBody body = new ReqSendGameTimeBody(uid);   //包体信息

        ReqHeader head = buildHeader(body);   //请求头信息

        reqInfo.setHead(head);
        reqInfo.setBody(body);

        return toJson(reqInfo);
    }

    /**
     * 实名认证请求
     * @param realName 真实用户名
     * @param identityCard 身份证号码
     * @return 构建完成的请求
     */
    public String buildRealNameRequest(String realName, String identityCard) {
        ReqContent reqInfo = new ReqContent(); //总信息

        ReqRealNameAuthenticationBody body = buildRealNameBody(realName, identityCard);

        ReqHeader head = buildHeader(body); //请求头信息

        reqInfo.setBody(body);
        reqInfo.setHead(head);

        return toJson(reqInfo);
    }

    /**
     * 返回实名认证消息体
     * @param realName 真实用户名
     * @param identityCard 身份证号码
     * @return 实名认证消息体
     */
    private ReqRealNameAuthenticationBody buildRealNameBody(String realName, String identityCard) {
        // The uid comes from SdkConfig.uid rather than a parameter, so it must already be recorded
        // there.
        ReqRealNameAuthenticationBody body = new ReqRealNameAuthenticationBody();
        body.setRealName(realName);
        body.setIdCard(identityCard);
        body.setUid( SdkConfig.uid);

        return body;
    }

    /**
     * 返回礼包信息请求
     * @return 构建完成的请求
     */
    public String buildGiftInfoRequest(String id){
        ReqContent reqInfo = new ReqContent(); //总信息

        ReqGetGiftInfoBody body = new ReqGetGiftInfoBody(id);   //包体信息

        ReqHeader head = buildHeader(body);   //请求头信息

        reqInfo.setHead(head);
        reqInfo.setBody(body);

        return toJson(reqInfo);
    }

    /**
     * 返回礼包内容请求
     * @return 构建完成的请求
     */
    public String buildGiftDataRequest(String uid,String giftId, String serverId){
        ReqContent reqInfo = new ReqContent(); //总信息

        // Argument order for the gift data body is uid, giftId, serverId.
        ReqGetGiftDataBody body = new ReqGetGiftDataBody(uid, giftId, serverId);   //包体信息

        ReqHeader head = buildHeader(body);   //请求头信息

        reqInfo.setHead(head);
        reqInfo.setBody(body);

        return toJson(reqInfo);
    }

    /**
     * 返回参与任务请求
     * @return 构建完成的请求
     */
    public String buildParticipateTaskRequest(String taskId, String uid, String serverId, String role){
        ReqContent reqInfo = new ReqContent(); //总信息

        // The role argument goes last, after serverId.
        ReqParticipateTaskBody body = new ReqParticipateTaskBody(taskId, uid, serverId,role);   //包体信息

        ReqHeader head = buildHeader(body);   //请求头信息

        reqInfo.setHead(head);
        reqInfo.setBody(body);

        return toJson(reqInfo);
    }

    /**
     * 返回领取任务奖励请求
     * @param taskId 任务id
     * @param uid 用户id
     * @param roleId 角色id
     * @param serverId 服务器id
     * @param status 任务状态
     * @param roleName 角色名称
     * @return 构建完成的请求
     */
    public String buildReceiveRequest(String taskId, String uid, String roleId, String serverId, String status, String roleName){
        ReqContent reqInfo = new ReqContent(); //总信息
        ReqReceiveBody body = new ReqReceiveBody(taskId, uid, roleId, serverId, status, roleName);   //包体信息
        ReqHeader head = buildHeader(body);   //请求头信息

        reqInfo.setHead(head);
        reqInfo.setBody(body);

        return toJson(reqInfo);
    }

    /**
     * 返回申请提现请求
     * @param uid 用户id
     * @param withdrawAmount 提现金额
     * @return 构建完成的请求
     */
    public String buildWithDrawRequest(String uid, String withdrawAmount){
        ReqContent reqInfo = new ReqContent(); //总信息

        // The amount stays a String, like every signed body field, because computeSignature casts
        // each field value to String.
        ReqWithDrawBody body = new ReqWithDrawBody(uid, withdrawAmount);   //包体信息

        ReqHeader head = buildHeader(body);   //请求头信息

        reqInfo.setHead(head);
        reqInfo.setBody(body);

        return toJson(reqInfo);
    }

    /**
     * 返回提现记录请求
     * @param uid 用户id
     * @return 构建完成的请求
     */
    public String buildWithDrawRecordRequest(String uid){
        ReqContent reqInfo = new ReqContent(); //总信息

        ReqGetWithDrawRecordBody body = new ReqGetWithDrawRecordBody(uid);   //包体信息

        ReqHeader head = buildHeader(body);   //请求头信息

        reqInfo.setHead(head);
        reqInfo.setBody(body);

        return toJson(reqInfo);
    }

    /**
     * 返回获取消息请求
     * @param uid 用户id
     * @return 构建完成的请求
     */
    public String buildMessageRequest(String uid){
        ReqContent reqInfo = new ReqContent(); //总信息

        ReqGetMessageBody body = new ReqGetMessageBody(uid);   //包体信息

        ReqHeader head = buildHeader(body);   //请求头信息

        reqInfo.setHead(head);
        reqInfo.setBody(body);

        return toJson(reqInfo);
    }

    /**
     * 返回校验原手机号码请求
     * @param uid 用户id
     * @param phone 手机号码
     * @param verifyCode 验证码
     * @return 构建完成的请求
     */
    public String buildVerifyPhoneRequest(String uid, String phone, String verifyCode){
        ReqContent reqInfo = new ReqContent(); //总信息
        // Verifying the old phone and modifying the binding take the same three arguments but
        // build different body classes.
        ReqVerifyPhoneBody body = new ReqVerifyPhoneBody(uid, phone, verifyCode);   //包体信息
        ReqHeader head = buildHeader(body);   //请求头信息
        reqInfo.setHead(head);
        reqInfo.setBody(body);

        return toJson(reqInfo);
    }

    /**
     * 修改绑定手机号码请求
     * @param uid 用户id
     * @param phone 手机号码
     * @param verifyCode 验证码
     * @return 构建完成的请求
     */
    public String buildModifyBindPhoneRequest(String uid, String phone, String verifyCode){
        ReqContent reqInfo = new ReqContent(); //总信息
        ReqModifyBindPhoneBody body = new ReqModifyBindPhoneBody(uid, phone, verifyCode);   //包体信息
        ReqHeader head = buildHeader(body);   //请求头信息
        reqInfo.setHead(head);
        reqInfo.setBody(body);

        return toJson(reqInfo);
    }

    /**
     * 生成签名：消息体各字段按字段名字母顺序依次拼接，末尾再拼接时间戳
     * @param timestamp 拼接在末尾的时间戳
     * @return 返回加密后的签名，出错时返回null
     */
    private <T> String computeSignature(T t, String timestamp) {
        // Stays null if any step throws; both catch blocks only print the stack trace.
        String verificationCode = null;
        try {
            // TreeMap sorts field names in natural String order, with uppercase before lowercase.
            // This gives a fixed concatenation order regardless of reflection order.
            Map<String, String> map = new TreeMap<>();

            // getDeclaredFields lists only fields declared by the body's own class, static ones
            // included, and none inherited from a superclass. The order it returns is unspecified,
            // hence the sorting.
            Field[] fields = t.getClass().getDeclaredFields();
            for (Field field : fields){
                // Required to read private fields.
                field.setAccessible(true);
                String fieldName = field.getName(); //获取属性的名字
                // A null field counts as an empty string, so null and "" produce the same
                // signature.
                String value = "";
                if (field.get(t) != null){
                    // A field that is not a String makes this cast throw ClassCastException, which
                    // is caught below, so the whole signature becomes null.
                    value = (String) field.get(t);
                }
                map.put(fieldName, value);
            }

            String keyStr;
            Set<String> keySet = map.keySet();
            Iterator<String> it = keySet.iterator();
            StringBuilder sb = new StringBuilder();
            // Example: fields uid="7" and code=null with timestamp "123" give "code" + "" + "uid"
            // + "7" + "123" = "codeuid7123".
            while (it.hasNext()){
                keyStr = it.next();
                sb.append(keyStr).append(map.get(keyStr));
            }
            sb.append(timestamp);
            // The last eight characters of the digest string become the key, and Encryptor.encrypt
            // uses it to encrypt the full digest. A digest shorter than eight characters would
            // throw here and yield null.
            String md5 = Md5Utils.hashString(sb.toString());
            String key = md5.substring(md5.length() - 8, md5.length());
            verificationCode = Encryptor.encrypt(md5, key);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception e){
            e.printStackTrace();
        }

        return verificationCode;
    }

    private <T> String toJson(ReqContent<T> reqInfo) {
        // A new Gson is built on every call with NullStringAdapterFactory and with HTML escaping
        // off. Characters such as <, >, & and = are therefore written literally instead of as
        // unicode escapes.
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringAdapterFactory()).disableHtmlEscaping().create();
        return gson.toJson(reqInfo);
    }
}
