// Stand-in for the turbo tracker SDK's EventSender and its service: answers the global-id request
// with a success and an id it makes, and records and prints each event with the device values the
// tracker sends along (read from the project's DeviceInfo).
package com.kwai.monitor.network;

import com.kwai.monitor.model.ApiResponse;
import com.kwai.monitor.turbo.DeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class EventSender {

    private static final EventSender INSTANCE = new EventSender();

    /** Every event sent, in order. */
    public final List<JSONObject> events = new ArrayList<>();

    public static EventSender getInstance() {
        return INSTANCE;
    }

    public void request(String url, ResponseCallback callback) {
        ApiResponse response = new ApiResponse();
        response.data = new ApiResponse.Data();
        response.data.success = true;
        response.data.globalId = UUID.randomUUID().toString();
        response.message = "ok";
        System.out.println("[TurboService] " + url + " -> globalId " + response.data.globalId);
        callback.onResponse(response);
    }

    public void sendEvent(String url, String eventName, double doubleValue, long longValue, String stringValue,
                          int intValue, JSONObject extra) {
        JSONObject event = new JSONObject();
        try {
            event.put("event", eventName).put("doubleValue", doubleValue).put("longValue", longValue)
                    .put("stringValue", stringValue).put("intValue", intValue).put("extra", extra);
            for (String key : new String[]{"appId", "appName", "appChannel", "oaid", "globalId"}) {
                event.put(key, DeviceInfo.getValue(key));
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        events.add(event);
        System.out.println("[TurboService] event " + event);
    }
}
