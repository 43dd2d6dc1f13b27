/*
 * Registers the SDK with the server and, once registered, sends conversion, active, register, pay
 * and game-duration events. start gets the singleton and calls requestGlobalId. An unregistered
 * device calls the global-id endpoint; on success it marks itself registered, sends the conversion
 * and active events and stores the returned id. A registered device calls again only when
 * DeviceInfo.needRefreshGlobalId allows. Every event goes through a reportEvent overload that
 * drops it with a log line while the device is unregistered, so DeviceInfo.init must run first and
 * events reported before registration succeeds are lost.
 */
package com.kwai.monitor.turbo;

import android.text.TextUtils;

import com.kwai.monitor.model.ApiResponse;
import com.kwai.monitor.network.EventSender;
import com.kwai.monitor.network.ResponseCallback;
import com.kwai.monitor.utils.Logger;

import org.json.JSONObject;

public class EventReporter {

    /**
     * The enum holder yields a single EventReporter, built when the enum is first initialised,
     * which happens on the first getInstance call.
     */
    private enum Holder {
        INSTANCE;

        private EventReporter reporter;

        Holder(){
            reporter = new EventReporter();
        }

        EventReporter get(){
            return reporter;
        }
    }

    public static void start(){
        getInstance().requestGlobalId();
    }

    private EventReporter(){}

    public static EventReporter getInstance(){
        return Holder.INSTANCE.get();
    }

    private void requestGlobalId(){
        if (!DeviceInfo.isRegistered()) {
            EventSender.getInstance().request("https://api.turbo.example/rest/config/client/v1/open/globalId", new ResponseCallback() {
                @Override
                public void onResponse(ApiResponse response) {
                    // Registration counts as successful only when the response and its data are
                    // present and data.success is true; any other outcome leaves the flag unset,
                    // so the next start tries again.
                    if (response != null && response.data != null && response.data.success) {
                        Logger.info("TurboLog","register sdk success");
                        //设置已注册，仅注册成功的时候才标记为已注册
                        DeviceInfo.markRegistered();
                        //注册成功再把数据发送给服务器
                        reportConversion();
                        // Sent with no extras. It runs after markRegistered, so the isRegistered
                        // check in reportEvent passes instead of dropping the event.
                        reportActive(null);
                        // An empty id is not saved, so getGlobalId keeps returning an empty string
                        // and needRefreshGlobalId can still trigger later requests.
                        if (!TextUtils.isEmpty(response.data.globalId)) {
                            DeviceInfo.setGlobalId(response.data.globalId);
                        }
                    }else {
                        Logger.info("TurboLog","register sdk fail :" + (response != null ? response.message : null));
                    }
                }
            });
        }else {
            //如果已经注册过，判断是否需要刷新globalId,每三天刷新一次
            if (DeviceInfo.needRefreshGlobalId()) {
                EventSender.getInstance().request("https://api.turbo.example/rest/config/client/v1/open/globalId", new ResponseCallback() {
                    @Override
                    public void onResponse(ApiResponse response) {
                        // Logged on every callback, even a null or empty response; only a
                        // non-empty globalId replaces the stored one.
                        Logger.debug("TurboLog","request global success");
                        //如果刷新globalId成功，更新本地数据
                        if (response != null && response.data != null && !TextUtils.isEmpty(response.data.globalId)) {
                            DeviceInfo.setGlobalId(response.data.globalId);
                        }
                    }
                });
            }
        }

    }



    /**
     * Without a value, both numeric arguments are passed as -1.
     */
    private void reportEvent(String eventName,JSONObject extraJson){
        if (!DeviceInfo.isRegistered()) {
            Logger.info("TurboLog","onEvent sdk is not init, please init first");
        }else {
            EventSender.getInstance().sendEvent("https://log.turbo.example/api/v2/sdk/log?token=YOUR_TOKEN",eventName,-1,-1,null,-1,extraJson);
        }
    }

    private void reportEvent(String eventName, long value, JSONObject extraJson){
        if (!DeviceInfo.isRegistered()) {
            Logger.info("TurboLog","onEvent sdk is not init, please init first");
        }else {
            // A long value goes in the fourth argument, while the third stays -1.
            EventSender.getInstance().sendEvent("https://log.turbo.example/api/v2/sdk/log?token=YOUR_TOKEN",eventName,-1L,value,null,-1,extraJson);
        }
    }

    private void reportEvent(String eventName, double value, JSONObject extraJson){
        if (!DeviceInfo.isRegistered()) {
            Logger.info("TurboLog","onEvent sdk is not init, please init first");
        }else {
            // A double value goes in the third argument, while the fourth stays -1, mirroring the
            // long overload.
            EventSender.getInstance().sendEvent("https://log.turbo.example/api/v2/sdk/log?token=YOUR_TOKEN",eventName,value,-1L,null,-1,extraJson);
        }
    }

    private void reportConversion(){
        reportEvent("EVENT_CONVERSION",null);
    }

    public void reportActive(JSONObject extraJson){
        reportEvent("EVENT_ACTIVE",extraJson);
    }

    public void reportRegister(JSONObject extraJson){
        reportEvent("EVENT_REGISTER",extraJson);
    }

    public void reportPay(double value,JSONObject extraJson){
        reportEvent("EVENT_PAY",value,extraJson);
    }

    /**
     * Sent with no extra JSON, through the long overload.
     */
    public void reportGameDuration(long value){
        reportEvent("EVENT_GAME_REPORT_DURATION",value,null);
    }


}
