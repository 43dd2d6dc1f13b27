// Stand-in for the platform host's MReqPublic: posts the channel login JSON to the platform login
// server named by the system property "platform.login.url" and answers on the main thread.
package com.torvato.sdk.m.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.torvato.sdk.framework.http.HttpCallBack;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends the login POST on a new thread and reports back through a main-looper Handler: only HTTP
 * 200 reaches onSuccess with the body, while any other status, an exception's text or an unset URL
 * (code -1) reaches onFail.
 */
public class MReqPublic {

    public static void mLogin(Context context, final String json, final HttpCallBack callBack, boolean showLoading) {
        final String url = System.getProperty("platform.login.url");
        final Handler main = new Handler(Looper.getMainLooper());
        if (url == null || url.isEmpty()) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onFail(-1, "platform login server not set (platform.login.url)");
                }
            });
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                int code = -1;
                String body;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(json.getBytes("UTF-8"));
                    }
                    code = conn.getResponseCode();
                    InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    for (int n; in != null && (n = in.read(buf)) > 0; ) {
                        bytes.write(buf, 0, n);
                    }
                    body = bytes.toString("UTF-8");
                } catch (Exception e) {
                    body = e.toString();
                }
                final int status = code;
                final String answer = body;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (status == 200) {
                            callBack.onSuccess(answer);
                        } else {
                            callBack.onFail(status, answer);
                        }
                    }
                });
            }
        }).start();
    }
}
