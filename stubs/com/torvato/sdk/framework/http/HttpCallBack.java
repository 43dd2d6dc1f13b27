// Stand-in for the platform host's HttpCallBack: the answer to one of the host's requests.
package com.torvato.sdk.framework.http;

public interface HttpCallBack {

    void onSuccess(String response);

    void onFail(int errorCode, String errorMsg);
}
