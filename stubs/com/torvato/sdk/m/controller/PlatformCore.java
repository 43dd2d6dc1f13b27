// Stand-in for the platform host's PlatformCore: the base a channel plug-in extends. Its m* methods
// are the host's defaults (they log); it holds the game's callback and reads the platform login
// server's answer {"code":0,"msg":"...","data":{...}}.
package com.torvato.sdk.m.controller;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.torvato.sdk.m.interfaces.MLoginCallback;
import com.torvato.sdk.m.interfaces.PlatformCallBack;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

public class PlatformCore {

    private PlatformCallBack platformCallBack;

    public void setPlatformCallBack(PlatformCallBack callBack) {
        platformCallBack = callBack;
    }

    public PlatformCallBack getPlatformCallBack() {
        return platformCallBack;
    }

    public void sendLog(String msg) {
        System.out.println("[Platform] " + msg);
    }

    public String mapToJson(HashMap<String, String> map) {
        return new JSONObject(map).toString();
    }

    /** code 0 gives the data object's fields in a Bundle; any other code, or an unreadable answer, fails. */
    public void mLoginSuccess(String response, MLoginCallback callback) {
        try {
            JSONObject answer = new JSONObject(response);
            if (answer.optInt("code", -1) != 0) {
                callback.onFail(answer.optString("msg", "platform login refused"));
                return;
            }
            Bundle bundle = new Bundle();
            JSONObject data = answer.optJSONObject("data");
            for (Iterator<String> keys = data == null ? null : data.keys(); keys != null && keys.hasNext(); ) {
                String key = keys.next();
                bundle.putString(key, data.optString(key));
            }
            callback.onSuccess(bundle);
        } catch (Exception e) {
            callback.onFail("bad platform login answer: " + response);
        }
    }

    public void handleLoginAndSwitchCallbackBundle(boolean isSwitch, Bundle bundle) {
        if (isSwitch) {
            platformCallBack.onSwitchSuccess(bundle);
        } else {
            platformCallBack.onLoginSuccess(bundle);
        }
    }

    public void handleLoginAndSwitchCallbackFail(boolean isSwitch, String msg) {
        if (isSwitch) {
            platformCallBack.onSwitchFail(msg);
        } else {
            platformCallBack.onLoginFail(msg);
        }
    }

    public void mInit(Context activity) {
        sendLog("host mInit");
    }

    public void mUserLogin(Context activity) {
        sendLog("host mUserLogin");
    }

    public void mUserSwitch(Context activity) {
        sendLog("host mUserSwitch");
    }

    public void mUserLogout(Context activity) {
        sendLog("host mUserLogout");
    }

    public void mExitGame(Context activity) {
        sendLog("host mExitGame");
    }

    public void mUserPay(Context activity, HashMap<String, String> orderInfoData) {
        sendLog("host mUserPay " + orderInfoData);
    }

    public void mRoleCreate(HashMap<String, String> roleData) {
        sendLog("host mRoleCreate");
    }

    public void mRoleEnterGame(HashMap<String, String> roleData) {
        sendLog("host mRoleEnterGame");
    }

    public void mRoleUpgrade(HashMap<String, String> roleData) {
        sendLog("host mRoleUpgrade");
    }

    public void mRoleUpdate(HashMap<String, String> roleData) {
        sendLog("host mRoleUpdate");
    }

    public void mOnStart() {
        sendLog("host mOnStart");
    }

    public void mOnResume() {
        sendLog("host mOnResume");
    }

    public void mOnPause() {
        sendLog("host mOnPause");
    }

    public void mOnStop() {
        sendLog("host mOnStop");
    }

    public void mOnRestart() {
        sendLog("host mOnRestart");
    }

    public void mOnDestroy() {
        sendLog("host mOnDestroy");
    }

    public void mOnActivityResult(int requestCode, int resultCode, Intent data) {
        sendLog("host mOnActivityResult " + requestCode + " " + resultCode);
    }

    public void mOnNewIntent(Intent intent) {
        sendLog("host mOnNewIntent");
    }

    public void mOnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        sendLog("host mOnRequestPermissionsResult " + requestCode);
    }

    public void mOnConfigurationChanged(Configuration newConfig) {
        sendLog("host mOnConfigurationChanged");
    }
}
