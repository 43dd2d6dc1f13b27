// Stand-in for the ad host's AdCallback: the caller's sink for every ad result, a JSONObject with a "code".
package com.torvato.open.interfaces;

import org.json.JSONObject;

public interface AdCallback {
    void callback(JSONObject data);
}
