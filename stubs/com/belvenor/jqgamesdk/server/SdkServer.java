/*
 * Stand-in for the SDK's own server, which can't be had here. It answers the paths of
 * request.RequestService over HTTP on this machine's loopback address: it reads each request as
 * RetrofitUtils sends it (URL-encoded JSON, {"head":{...},"body":{...}}) and answers ResultContent
 * JSON ({"head":{"responseCode","responseMsg"},"body":...}) with the codes of
 * result.ResponseCodeConstant. Its answers are computed from what it is sent and what it was told
 * before, kept in memory. start() points the SDK at it through the system property
 * jqgamesdk.base_url, which RetrofitUtils reads. It also stands in for the SMS gateway: each code it
 * makes is printed on its console. It serves the game box package (FloatPaths.GAME_BOX) as any
 * bytes. It refuses a request whose signature (head.verificationCode)
 * does not match its body and timestamp.
 */
package com.belvenor.jqgamesdk.server;

import com.belvenor.jqgamesdk.result.ResponseCodeConstant;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class SdkServer {

    /** One request: its path, head and body, and the answer being built. */
    public static class Call {
        public final String path;
        public final JsonObject head;
        public final JsonObject body;
        public String code = ResponseCodeConstant.SUCCESS;
        public String msg = "success";
        public Object answer;

        Call(String path, JsonObject head, JsonObject body) {
            this.path = path;
            this.head = head;
            this.body = body;
        }

        public String head(String name) {
            return text(head, name);
        }

        public String body(String name) {
            return text(body, name);
        }

        /** Answers with a failure code; returns true so a path can end with "return call.fail(...)". */
        public boolean fail(String code, String msg) {
            this.code = code;
            this.msg = msg;
            return true;
        }

        /** The signed-in account, known by the token the header carries. */
        public Account account() {
            return accountByToken(head("token"));
        }
    }

    /** The paths of one area of the server; answer returns false for a path that is not its own. */
    public interface Paths {
        boolean answer(Call call);
    }

    /** An account as the server keeps it. */
    public static class Account {
        public String uid;
        public String name;
        public String pwd;
        public String token;
        public String phone = "";
        public String realName = "";
        public String idNo = "";
        public String birthday = "";
        public String roleName = "";
        public String serverId = "";
        public String roleLevel = "";
        public long balance;
        public int gameTime;
        public String device = "";
        public final long created = System.nanoTime();
    }

    /** A game's settings, as the init answer gives them; a test may change them. */
    public static class Game {
        public String closeState = "0";
        public String closeUrl = "";
        public String updateState = "0";
        public String updateUrl = "";
        public String linkQq = "800012345";
        public String serviceTime = "9:00-21:00";
        public String wxQrCode = "";
        public String isFloatDisable = "0";
        public String linkTel = "400-000-0000";
        public String thirdPartyPrams = "{\"TTAppId\":164000,\"TTAppName\":\"JqGameDemo\"}";
        public String realNameSwitch = "1";
        /** The web pay page payCheck sends the player to; empty for the SDK's own pay page. */
        public String payUrl = "";
        public final Set<String> bannedDevices = new HashSet<>();
    }

    public static final Map<String, Account> accounts = new ConcurrentHashMap<>();
    public static final Map<String, Game> games = new ConcurrentHashMap<>();
    /** Codes sent by SMS, by phone: {code, type, time sent}. */
    public static final Map<String, String[]> smsCodes = new ConcurrentHashMap<>();
    /** The orders (cpBillNo) that are paid: by the platform balance, or by a test. */
    public static final Set<String> paidOrders = ConcurrentHashMap.newKeySet();
    /** How long an SMS code stays good, in milliseconds. */
    public static long smsCodeLife = 5 * 60_000;
    /** While true, every request is refused with HTTP 503, as a server that is down. */
    public static volatile boolean down;
    /** Each area's paths, asked in order under the class's lock; a test may put its own first. */
    public static final List<Paths> areas = new ArrayList<>();
    static final Random random = new Random();
    static final Gson gson = new Gson();
    private static HttpServer server;
    private static String url;

    static {
        areas.add(new InitPaths());
        areas.add(new LoginPaths());
        areas.add(new PayPaths());
        areas.add(new FloatPaths());
        areas.add(new OrderPaths());
    }

    /** Starts the server once and points the SDK at it; returns its base URL. */
    public static synchronized String start() {
        if (server == null) {
            try {
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(),
                        Integer.getInteger("jqgamesdk.server_port", 0)), 0);
                server.createContext("/", SdkServer::handle);
                server.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "sdk-server");
                    t.setDaemon(true);
                    return t;
                }));
                server.start();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        }
        System.setProperty("jqgamesdk.base_url", url);
        return url;
    }

    public static Game game(String appId) {
        return games.computeIfAbsent(appId == null ? "" : appId, k -> new Game());
    }

    public static Account accountByName(String name) {
        return name == null ? null : accounts.get(name);
    }

    public static Account accountByToken(String token) {
        if (token == null || token.isEmpty()) return null;
        for (Account a : accounts.values()) {
            if (token.equals(a.token)) return a;
        }
        return null;
    }

    public static Account accountByUid(String uid) {
        for (Account a : accounts.values()) {
            if (a.uid.equals(uid)) return a;
        }
        return null;
    }

    public static Account accountByPhone(String phone) {
        if (phone == null || phone.isEmpty()) return null;
        for (Account a : accounts.values()) {
            if (phone.equals(a.phone)) return a;
        }
        return null;
    }

    /** Makes an account with a new uid and token. */
    public static Account newAccount(String name, String pwd) {
        Account a = new Account();
        a.uid = String.valueOf(100000 + accounts.size() + random.nextInt(1000) * 1000);
        a.name = name;
        a.pwd = pwd;
        newToken(a);
        accounts.put(name, a);
        return a;
    }

    public static String newToken(Account a) {
        a.token = Long.toHexString(random.nextLong() & Long.MAX_VALUE) + a.uid;
        return a.token;
    }

    /** Sends a code by the stand-in SMS gateway: remembers it and prints it on the console. */
    public static String sendSms(String phone, String type) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, new String[]{code, type, String.valueOf(System.currentTimeMillis())});
        System.out.println("[sms] to " + phone + ": code " + code + " (type " + type + ")");
        return code;
    }

    /**
     * Checks a code sent to the phone for the given use (a code sent for another use is wrong); a good
     * code is used up. Fails the call when wrong or stale.
     */
    public static boolean checkSms(Call call, String phone, String code, String type) {
        String[] sent = smsCodes.get(phone == null ? "" : phone);
        if (sent == null || !sent[1].equals(type) || !sent[0].equals(code)) {
            call.fail(ResponseCodeConstant.Login.VERIFICATION_CODE_ERROR, "verification code error");
            return false;
        }
        if (System.currentTimeMillis() - Long.parseLong(sent[2]) > smsCodeLife) {
            call.fail(ResponseCodeConstant.Login.VERIFICATION_CODE_EXPIRED, "verification code expired");
            return false;
        }
        smsCodes.remove(phone);
        return true;
    }

    /**
     * Checks the request's signature: the body's fields sorted by name (name then value), then the
     * timestamp, hashed with MD5 (upper-case hex); its last 8 characters are the DES key that
     * encrypts the hash (ECB, PKCS5 padding, Base64).
     */
    static boolean signed(Call call) {
        try {
            Map<String, String> fields = new TreeMap<>();
            if (call.body != null) {
                for (Map.Entry<String, JsonElement> field : call.body.entrySet()) {
                    fields.put(field.getKey(), field.getValue().isJsonNull() ? "" : field.getValue().getAsString());
                }
            }
            StringBuilder text = new StringBuilder();
            for (Map.Entry<String, String> field : fields.entrySet()) text.append(field.getKey()).append(field.getValue());
            text.append(call.head("timestamp"));
            String hash = md5(text.toString());
            String key = hash.substring(hash.length() - 8);
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES")
                    .generateSecret(new DESKeySpec(key.getBytes("UTF-8"))));
            String expected = Base64.getEncoder().encodeToString(cipher.doFinal(hash.getBytes("UTF-8")));
            return expected.equals(call.head("verificationCode"));
        } catch (Exception e) {
            return false;
        }
    }

    /** The MD5 of the text's UTF-8 bytes, in upper-case hex. */
    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            return String.format("%032X", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String text(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static void handle(HttpExchange exchange) {
        try {
            String path = exchange.getRequestURI().getPath().substring(1);
            if (down) {
                exchange.sendResponseHeaders(503, -1);
                return;
            }
            if (path.equals(FloatPaths.GAME_BOX)) {
                // The package that the red envelope banner offers: any bytes stand for it.
                byte[] file = ("stand-in package " + FloatPaths.GAME_BOX).getBytes("UTF-8");
                exchange.sendResponseHeaders(200, file.length);
                try (OutputStream os = exchange.getResponseBody()) {
                    os.write(file);
                }
                return;
            }
            String request = URLDecoder.decode(read(exchange.getRequestBody()), "UTF-8");
            JsonObject json = request.isEmpty() ? new JsonObject() : JsonParser.parseString(request).getAsJsonObject();
            Call call = new Call(path, json.getAsJsonObject("head"), json.getAsJsonObject("body"));
            int status = 200;
            synchronized (SdkServer.class) {
                boolean known = !signed(call) && call.fail(ResponseCodeConstant.Login.SIGNATURE_ERROR, "signature error");
                for (Paths area : areas) {
                    if (!known && area.answer(call)) {
                        known = true;
                        break;
                    }
                }
                if (!known) status = 404;
            }
            JsonObject head = new JsonObject();
            head.addProperty("responseCode", call.code);
            head.addProperty("responseMsg", call.msg);
            JsonObject out = new JsonObject();
            out.add("head", head);
            if (call.answer != null) out.add("body", gson.toJsonTree(call.answer));
            System.out.println("[server] " + path + " " + call.body + " -> " + call.code + " " + call.msg);
            byte[] bytes = out.toString().getBytes("UTF-8");
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(bytes);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                exchange.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
            }
        } finally {
            exchange.close();
        }
    }

    /** The whole of a request's body, as UTF-8 text. */
    public static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
        return bytes.toString("UTF-8");
    }
}
