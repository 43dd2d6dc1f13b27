// Stand-in for the platform host's login server, which can't be had here: HTTP on this machine's
// loopback address. It reads the channel login MReqPublic.mLogin posts ({"uid","token"}), checks the
// token against the one the stand-in SDK server holds for that uid, and answers
// {"code":0,"msg":"ok","data":{"uid","token","userName"}}, or a non-zero code with the reason.
// start() points MReqPublic at it through the system property platform.login.url.
package com.torvato.sdk.server;

import com.belvenor.jqgamesdk.server.SdkServer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public class PlatformServer {

    private static HttpServer server;

    /** Starts the server once and points MReqPublic at it; returns its login URL. */
    public static synchronized String start() {
        if (server == null) {
            try {
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
                server.createContext("/login", PlatformServer::handle);
                server.start();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/login";
        System.setProperty("platform.login.url", url);
        return url;
    }

    private static void handle(HttpExchange exchange) {
        try {
            JSONObject answer = new JSONObject();
            try {
                JSONObject login = new JSONObject(SdkServer.read(exchange.getRequestBody()));
                String uid = login.optString("uid");
                String token = login.optString("token");
                SdkServer.Account account = SdkServer.accountByUid(uid);
                if (account == null || token.isEmpty() || !token.equals(account.token)) {
                    answer.put("code", 1).put("msg", "login refused: token not valid for uid " + uid);
                } else {
                    answer.put("code", 0).put("msg", "ok").put("data",
                            new JSONObject().put("uid", uid).put("token", token).put("userName", account.name));
                }
            } catch (org.json.JSONException e) {
                answer.put("code", 2).put("msg", "bad request: " + e.getMessage());
            }
            System.out.println("[platform] login -> " + answer.optInt("code") + " " + answer.optString("msg"));
            byte[] bytes = answer.toString().getBytes("UTF-8");
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(bytes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            exchange.close();
        }
    }
}
