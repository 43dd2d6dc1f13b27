/*
 * Part of the stand-in SDK server (see SdkServer): the init path. It answers with the settings the
 * server holds for the game named by the request's appId, and refuses a banned device.
 */
package com.belvenor.jqgamesdk.server;

import com.belvenor.jqgamesdk.result.ResponseCodeConstant;

import java.util.LinkedHashMap;
import java.util.Map;

class InitPaths implements SdkServer.Paths {

    @Override
    public boolean answer(SdkServer.Call call) {
        if (!call.path.equals("init")) return false;
        String appId = call.head("appId");
        SdkServer.Game game = SdkServer.game(appId);
        if (game.bannedDevices.contains(call.head("imei"))) {
            return call.fail(ResponseCodeConstant.Init.PLAYER_IS_BANNED, "player is banned");
        }
        Map<String, String> body = new LinkedHashMap<>();
        body.put("closeState", game.closeState);
        body.put("closeUrl", game.closeUrl);
        body.put("updateState", game.updateState);
        body.put("updateUrl", game.updateUrl);
        body.put("linkQq", game.linkQq);
        body.put("serviceTime", game.serviceTime);
        body.put("wxQrCode", game.wxQrCode);
        body.put("isFloatDisable", game.isFloatDisable);
        body.put("thirdPartyPrams", game.thirdPartyPrams);
        body.put("linkTel", game.linkTel);
        body.put("h5GameUrl", System.getProperty("jqgamesdk.base_url", "") + "h5/" + appId
                + "?channelId=" + call.head("channelId"));
        body.put("serverStatus", "1");
        call.answer = body;
        return true;
    }
}
