// Stand-in for the turbo tracker SDK's ResponseCallback: receives the service's answer.
package com.kwai.monitor.network;

import com.kwai.monitor.model.ApiResponse;

public interface ResponseCallback {

    void onResponse(ApiResponse response);
}
