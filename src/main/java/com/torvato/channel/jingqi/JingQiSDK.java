/*
 * Adapts the JqGame channel SDK to the PlatformCore interface. Most m-methods call their super
 * version, log, and forward to JqGame; the results come back through getPlatformCallBack(). Login
 * has two steps: the channel login yields a uid and token, these are sent to the login server with
 * MReqPublic.mLogin, and the response goes to mLoginSuccess. The outcome is passed to the
 * handleLoginAndSwitchCallback methods together with isPlatformSwitch. The uid from the channel
 * login is attached to role reports and payments. JqGame calls that take an activity use the one
 * saved by mInit, so mInit must come first.
 */
package com.torvato.channel.jingqi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.torvato.sdk.framework.http.HttpCallBack;
import com.torvato.sdk.m.controller.PlatformCore;
import com.torvato.sdk.m.http.MReqPublic;
import com.torvato.sdk.m.interfaces.MLoginCallback;
import com.belvenor.jqgamesdk.bean.cp.LoginInfo;
import com.belvenor.jqgamesdk.bean.cp.PaymentInfo;
import com.belvenor.jqgamesdk.bean.cp.RoleInfo;
import com.belvenor.jqgamesdk.common.JqGame;
import com.belvenor.jqgamesdk.result.IResult;
import com.belvenor.jqgamesdk.result.OnExitListener;
import com.belvenor.jqgamesdk.result.SwitchAccountListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Describe:JingQi平台接入接口
 */
public class JingQiSDK extends PlatformCore {

    /**
     * Set by mInit and null before it, so the calls that pass it to JqGame need mInit to have run.
     */
    private Activity activity;
    /**
     * Read when the login server answers, not when the login starts. Its value at that moment is
     * what goes to the handleLoginAndSwitchCallback methods.
     */
    private boolean isPlatformSwitch = false;  //是否是点击切换平台
    private String PlatformName = "JingQiSDK-";  //平台名称
    /**
     * The channel uid from the last successful JqGame login. It keeps its initial value until then
     * and is put into RoleInfo and PaymentInfo.
     */
    private String uid = "";


    /**
     * 渠道初始化
     *
     * @param activity 上下文
     */
    @Override
    public void mInit(Context activity) {
        super.mInit(activity);
        sendLog(PlatformName + "mInit");
        // The cast requires the Context passed in to be an Activity; anything else throws
        // ClassCastException before SdkInit runs.
        this.activity = (Activity) activity;
        SdkInit();
    }

    /**
     * 渠道的初始化接口
     */
    private void SdkInit() {
        // JqGame.onCreate is called before init. init's outcome goes to onInitSuccess or
        // onInitFail, and the switch listener turns a channel-side logout into onLogoutSuccess.
        JqGame.onCreate(activity);
        JqGame.init(activity, new IResult<String>() {
            @Override
            public void onSuccess(String s) {
                getPlatformCallBack().onInitSuccess();
            }

            @Override
            public void onFail(String s) {
                getPlatformCallBack().onInitFail(s);
            }
        });
        JqGame.setSwitchAccountListener(new SwitchAccountListener() {
            @Override
            public void onLogout() {
                getPlatformCallBack().onLogoutSuccess();
            }
        });
    }


    /**
     * 渠道的登录接口
     *
     * @param activity 上下文
     */
    @Override
    public void mUserLogin(Context activity) {
        super.mUserLogin(activity);
        sendLog(PlatformName + "mUserLogin");
        // A normal login clears the switch flag so its result is handled as a login.
        isPlatformSwitch = false;
        channelLogin();
    }

    private void channelLogin() {
        JqGame.login(activity, new IResult<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo loginInfo) {
                // The uid is saved before the server step, so it stays set even if the server
                // login fails afterwards.
                uid = loginInfo.getUid();
                platformLogin(loginInfo);
            }

            @Override
            public void onFail(String s) {
                getPlatformCallBack().onLoginFail(s);
            }
        });
    }

    private void platformLogin(LoginInfo loginInfo) {

        // The channel token and uid make up the whole login payload, which mapToJson turns into
        // JSON.
        HashMap<String, String> login_param = new HashMap<>();
        login_param.put("token", loginInfo.getToken());
        login_param.put("uid",loginInfo.getUid());

        MReqPublic.mLogin(activity, mapToJson(login_param), new HttpCallBack() {
            @Override
            public void onSuccess(String response) {
                // mLoginSuccess receives the raw response body. Both its success and failure
                // routes pass isPlatformSwitch as it stands at that moment.
                mLoginSuccess(response ,new MLoginCallback() {
                    @Override
                    public void onSuccess(Bundle bundle) {
                        handleLoginAndSwitchCallbackBundle(isPlatformSwitch, bundle);
                    }

                    @Override
                    public void onFail(String msg) {
                        handleLoginAndSwitchCallbackFail(isPlatformSwitch, msg);
                    }

                    @Override
                    public void onSwitch() {

                    }
                });
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                // A failed HTTP request reports its error message through the same failure handler
                // as a failed mLoginSuccess.
                handleLoginAndSwitchCallbackFail(isPlatformSwitch, errorMsg);
            }
        } ,false);

    }

    /**
     * 渠道的切换接口
     *
     * @param activity 上下文
     */
    @Override
    public void mUserSwitch(Context activity) {
        super.mUserSwitch(activity);
        sendLog(PlatformName + "mUserSwitch");
        // Sets the flag that the login callbacks read, then leaves the account change to
        // JqGame.switchAccount.
        isPlatformSwitch = true;
        JqGame.switchAccount();
    }

    /**
     * 渠道的登出接口
     *
     * @param activity 上下文
     */
    @Override
    public void mUserLogout(Context activity) {
        super.mUserLogout(activity);
        sendLog(PlatformName + "mUserLogout");
        JqGame.logout();
    }

    /**
     * 渠道的退出接口
     *
     * @param activity 上下文
     */
    @Override
    public void mExitGame(Context activity) {
        super.mExitGame(activity);
        sendLog(PlatformName + "mExitGame");
        // Uses the Activity saved by mInit, not the Context argument. onExitGameSuccess is sent
        // only when JqGame calls onExit.
        JqGame.exit(this.activity, new OnExitListener() {
            @Override
            public void onExit() {
                getPlatformCallBack().onExitGameSuccess();
            }
        });
    }

    @Override
    public void mRoleCreate(HashMap<String, String> roleData) {
        super.mRoleCreate(roleData);
        sendLog(PlatformName + "mRoleCreate");
        // Tags the caller's own map with the event name before submitting. The other three role
        // methods do the same with their own name.
        roleData.put("dataType", "mRoleCreate");
        SdkSubmitExtendData(roleData);
    }

    @Override
    public void mRoleEnterGame(HashMap<String, String> roleData) {
        super.mRoleEnterGame(roleData);
        sendLog(PlatformName + "mRoleEnterGame");
        roleData.put("dataType", "mRoleEnterGame");
        SdkSubmitExtendData(roleData);
    }

    @Override
    public void mRoleUpgrade(HashMap<String, String> roleData) {
        super.mRoleUpgrade(roleData);
        sendLog(PlatformName + "mRoleUpgrade");
        roleData.put("dataType", "mRoleUpgrade");
        SdkSubmitExtendData(roleData);
    }

    @Override
    public void mRoleUpdate(HashMap<String, String> roleData) {
        super.mRoleUpdate(roleData);
        sendLog(PlatformName + "mRoleUpdate");
        roleData.put("dataType", "mRoleUpdate");
        SdkSubmitExtendData(roleData);
    }

    private void SdkSubmitExtendData(HashMap<String, String> roleData) {
        // A null map is ignored. Any exception while building or submitting is logged and
        // swallowed, so the caller never sees an error.
        if (roleData == null) {
            return;
        }

        try {
            sendLog(PlatformName + " 提交角色：" + roleData.toString());
            String dataType = getMapValue(roleData, "dataType");
            String server_id = getMapValue(roleData, "server_id");
            String server_name = getMapValue(roleData, "server_name");
            String role_id = getMapValue(roleData, "role_id");
            String role_name = getMapValue(roleData, "role_name");
            String role_level = getMapValue(roleData, "role_level");
            String party_name = getMapValue(roleData, "role_partyname");
            String vip_level = getMapValue(roleData, "role_vip", "0");
            String role_balance = getMapValue(roleData, "role_balance", "0");
            String role_createtime = getMapValue(roleData, "role_createtime", "0");
            // The default update time is the current time in whole seconds; for example, 1,500 ms
            // since the epoch gives "1".
            String role_updatetime = getMapValue(roleData, "role_updatetime", System.currentTimeMillis() / 1000 + "");
            RoleInfo roleInfo = new RoleInfo();
            // RoleInfo gets the uid from the last channel login, plus the server, level, name, id
            // and creation time read above.
            roleInfo.setUid(uid);
            roleInfo.setGameServerId(server_id);
            roleInfo.setRoleLev(role_level);
            roleInfo.setRoleName(role_name);
            roleInfo.setRoleId(role_id);
            roleInfo.setGameServerName(server_name);
            roleInfo.setRoleCreateTime(role_createtime);
            JqGame.commitRoleInfo(roleInfo);
        } catch (Exception e) {
            e.printStackTrace();
            sendLog(PlatformName + "提交角色失败");
        }

    }

    private String getMapValue(Map<String, String> map, String key) {
        return getMapValue(map, key, "");
    }

    private String getMapValue(Map<String, String> map, String key, String defaultValue) {
        // A key mapped to null or an empty string counts as absent. For example, role_vip mapped
        // to "" with default "0" returns "0".
        if (map != null && map.containsKey(key) && !TextUtils.isEmpty(map.get(key))) {
            return map.get(key);
        }
        return defaultValue;
    }

    /**
     * 渠道的生命周期-启动
     */
    @Override
    public void mOnStart() {
        // Each lifecycle method runs the PlatformCore version first, then forwards the same event
        // to JqGame with the saved activity.
        super.mOnStart();
        JqGame.onStart(activity);
    }

    /**
     * 渠道的生命周期-恢复
     */
    @Override
    public void mOnResume() {
        super.mOnResume();
        JqGame.onResume(activity);
    }

    /**
     * 渠道的生命周期-暂停
     */
    @Override
    public void mOnPause() {
        super.mOnPause();
        JqGame.onPause(activity);
    }

    /**
     * 渠道的生命周期-停止
     */
    @Override
    public void mOnStop() {
        super.mOnStop();
        JqGame.onStop(activity);
    }

    /**
     * 渠道的生命周期-重启
     */
    @Override
    public void mOnRestart() {
        super.mOnRestart();
        JqGame.onRestart(activity);
    }

    /**
     * 渠道的生命周期-销毁
     */
    @Override
    public void mOnDestroy() {
        super.mOnDestroy();
        JqGame.onDestroy(activity);
    }

    /**
     * 渠道的生命周期-请求接口回调
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        返回数据
     */
    @Override
    public void mOnActivityResult(int requestCode, int resultCode, Intent data) {
        super.mOnActivityResult(requestCode, resultCode, data);
        JqGame.onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void mOnNewIntent(Intent intent) {
        super.mOnNewIntent(intent);
        JqGame.onNewIntent(activity, intent);
    }

    /**
     * 渠道的生命周期-运行权限
     *
     * @param requestCode  请求码
     * @param permissions  申请的权限
     * @param grantResults 权限结果
     */
    @Override
    public void mOnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    /**
     * 渠道的生命周期-配置更改的回调
     *
     * @param newConfig 配置数据
     */
    @Override
    public void mOnConfigurationChanged(Configuration newConfig) {
        super.mOnConfigurationChanged(newConfig);
    }

    /**
     * 渠道的支付接口
     *
     * @param activity      上下文
     * @param orderInfoData 支付参数
     */
    @Override
    public void mUserPay(Context activity, HashMap<String, String> orderInfoData) {
        super.mUserPay(activity, orderInfoData);
        // Payment is delegated to detailUserPay after the base class's mUserPay has run.
        sendLog(PlatformName + "mUserPay");
        detailUserPay(orderInfoData);
    }

    /**
     * Payment fields come from the JSON string under "order_cch_data". If it cannot be parsed, the
     * catch is reached before JqGame.pay is called, and the pay failure is reported.
     */
    private void detailUserPay(HashMap<String, String> orderInfoData) {
        try {
            String order_cch_data = orderInfoData.get("order_cch_data");
            JSONObject order_json = new JSONObject(order_cch_data);
            PaymentInfo paymentInfo = new PaymentInfo();
            // Each field is read with optString, so a key missing from order_cch_data becomes an
            // empty string instead of failing the payment.
            paymentInfo.setOrderAmount(order_json.optString("orderAmount"));
            paymentInfo.setSubject(order_json.optString("subject"));
            paymentInfo.setRoleName(order_json.optString("roleName"));
            paymentInfo.setCpBillNo(order_json.optString("cpBillNo"));
            // The uid comes from the channel login, not from the order data.
            paymentInfo.setUid(uid);
            paymentInfo.setServerId(order_json.optString("serverId"));
            paymentInfo.setExtraInfo(order_json.optString("extraInfo"));
            paymentInfo.setRemark(order_json.optString("remark"));
            paymentInfo.setRoleLevel(order_json.optString("roleLevel"));
            paymentInfo.setRoleId(order_json.optString("roleId"));
            paymentInfo.setPartyName(order_json.optString("partyName"));
            paymentInfo.setServerName(order_json.optString("serverName"));
            paymentInfo.setProductId(order_json.optString("productId"));
            JqGame.pay(activity, paymentInfo, new IResult<String>() {

                @Override
                public void onSuccess(String s) {
                    // Success carries an empty Bundle; the channel's success string is not passed
                    // on.
                    getPlatformCallBack().onPaySuccess(new Bundle());
                }

                @Override
                public void onFail(String msg) {
                    getPlatformCallBack().onPayFail(msg);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            // Parse and setup failures report the exception's toString as the failure message.
            getPlatformCallBack().onPayFail(e.toString());
        }


    }

}
