// Stand-in for the SDK's servers (init, user centre and heartbeat, statistics and crash upload, GSC notices, orders, gift codes): one in-memory HTTP server.
package stubhost;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.zenmelin.sdk.base.utils.LTSDKUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Paths (ltgame.cfg points at them): /init and /ucenter take the SDK's DES text (plain JSON is
 * answered in plain JSON), /logreceiver/log takes statistics packets, /logreceiver/uploadcrash
 * crash files, and the GSC notice paths plain JSON. Every reply is built from the request and the
 * users, tokens, orders and codes held here.
 */
public class SdkServer {
    public static final int PORT = 18321;
    private static final String UCENTER_PATH = "/ucenter";
    private static final String STATISTICS_PATH = "/logreceiver/log";

    private static HttpServer server;
    private static int counter = 10000000;
    private static final Set<String> sessions = new HashSet<String>();
    private static final Map<String, JSONObject> users = new HashMap<String, JSONObject>();
    private static final Map<String, String> userByDevice = new HashMap<String, String>();
    private static final Map<String, String> userByThird = new HashMap<String, String>();
    private static final Map<String, String> userByToken = new HashMap<String, String>();
    private static final Map<String, JSONObject> heartbeatLimits = new HashMap<String, JSONObject>();
    private static final Map<String, JSONObject> orders = new HashMap<String, JSONObject>();
    private static final Map<String, String> giftCodes = new HashMap<String, String>();
    private static final List<JSONObject> notices = new ArrayList<JSONObject>();
    private static final Set<String> activities = new HashSet<String>();
    private static final List<JSONObject> statisticsLogs = new ArrayList<JSONObject>();
    private static final List<JSONObject> crashUploads = new ArrayList<JSONObject>();
    private static final Map<String, Object> initValues = new HashMap<String, Object>();

    /** Starts the server (once) and returns the handle that stops it. */
    public static synchronized SdkServer start() throws IOException, JSONException {
        if (server != null) {
            return new SdkServer();
        }
        if (notices.isEmpty()) {
            for (String code : new String[]{"LTGIFT001", "LTGIFT002", "LTGIFT003"}) {
                giftCodes.put(code, "");
            }
            notices.add(notice("1001", "login", "Welcome", "<p>Server maintenance at 02:00.</p>"));
            notices.add(notice("2001", "activity", "Weekend event", "<p>Double rewards this weekend.</p>"));
            activities.add("3001");
            for (String name : new String[]{"ann", "bob"}) { // accounts the login page signs in: 10000001, 10000002
                users.get(newUser("common", "", "Player")).put("userName", name).put("password", name + "-pass");
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        server.start();
        return new SdkServer();
    }

    public void stop() {
        HttpServer running;
        synchronized (SdkServer.class) {
            running = server;
            server = null;
        }
        // outside the lock: stopping waits for the exchange in hand, which may need the lock
        if (running != null) running.stop(0);
    }

    /** The statistics logs taken so far. */
    public static synchronized List<JSONObject> statisticsLogs() {
        return new ArrayList<JSONObject>(statisticsLogs);
    }

    /** The crash uploads taken so far: the log's id, code, message and detail, and the zip's file names. */
    public static synchronized List<JSONObject> crashUploads() {
        return new ArrayList<JSONObject>(crashUploads);
    }

    /** The limit the next heartbeats of a user answer: status 2 experience over, 3 logout, 4 tip. */
    public static synchronized void setHeartbeatLimit(String userId, String status, String desc) throws JSONException {
        heartbeatLimits.put(userId, new JSONObject().put("status", status).put("desc", desc));
    }

    /** The init answer carries these values (script line @init key=value ...) in place of its defaults; each key is one of its fields. */
    public static synchronized void setInitValues(String... pairs) throws JSONException {
        JSONObject defaults = init("").getJSONObject("data");
        for (String pair : pairs) {
            String[] kv = pair.split("=", 2);
            Object value = defaults.opt(kv[0]);
            if (value == null || kv.length < 2) {
                throw new IllegalArgumentException("not key=value of a field of the init answer: " + pair);
            }
            initValues.put(kv[0], value instanceof Integer ? (Object) Integer.valueOf(kv[1])
                    : value instanceof Boolean ? (Object) Boolean.valueOf(kv[1]) : kv[1]);
        }
    }

    private static synchronized void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        byte[] raw = read(exchange.getRequestBody());
        String body = new String(raw, "UTF-8");
        int code = 200;
        String reply;
        try {
            if (path.endsWith("/logreceiver/uploadcrash")) {
                reply = crashUpload(exchange.getRequestHeaders().getFirst("Content-Type"), raw).toString();
            } else if (path.equals(STATISTICS_PATH)) {
                reply = statistics(new JSONObject(body)).toString();
            } else if (path.contains("/api/sdk/")) {
                reply = gsc(path, new JSONObject(body), base).toString();
            } else if (path.equals("/init") || path.equals(UCENTER_PATH)) {
                boolean encrypted = !body.trim().startsWith("{");
                JSONObject request = new JSONObject(encrypted ? LTSDKUtils.DecryptByDESFromKey(body) : body);
                JSONObject result = path.equals("/init") ? init(base) : userCentre(request);
                reply = encrypted ? LTSDKUtils.EncryptToDESFromKey(result.toString()) : result.toString();
            } else {
                code = 404;
                reply = "not found";
            }
        } catch (Exception e) {
            code = 400;
            reply = String.valueOf(e);
        }
        System.out.println("[SdkServer] " + path + " -> " + code);
        byte[] bytes = reply.getBytes("UTF-8");
        exchange.sendResponseHeaders(code, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int len = in.read(buffer); len != -1; len = in.read(buffer)) {
            bytes.write(buffer, 0, len);
        }
        return bytes.toByteArray();
    }

    /**
     * Takes a multipart crash upload: a jsonStr part (the request with its log) and an uploadFile
     * part (a zip). Throws, so the answer is 400, unless every part is well formed and the zip opens.
     */
    private static JSONObject crashUpload(String contentType, byte[] raw) throws IOException, JSONException {
        String boundary = contentType.substring(contentType.indexOf("boundary=") + 9);
        String[] parts = ("\r\n" + new String(raw, "ISO-8859-1")).split("\r\n--" + Pattern.quote(boundary), -1);
        if (parts.length < 3 || !parts[0].isEmpty() || !parts[parts.length - 1].startsWith("--")) {
            throw new IOException("not a multipart body");
        }
        Map<String, String> fields = new HashMap<String, String>();
        for (int i = 1; i < parts.length - 1; i++) {
            int end = parts[i].indexOf("\r\n\r\n");
            if (!parts[i].startsWith("\r\n") || end < 0) {
                throw new IOException("part " + i + " has no headers");
            }
            String name = null;
            for (String header : parts[i].substring(2, end).split("\r\n")) {
                if (header.indexOf(':') < 1) {
                    throw new IOException("bad header line " + header);
                }
                int at = header.indexOf("name=\"");
                if (header.toLowerCase().startsWith("content-disposition:") && at > 0) {
                    name = header.substring(at + 6, header.indexOf('"', at + 6));
                }
            }
            fields.put(name, parts[i].substring(end + 4));
        }
        JSONObject log = new JSONObject(new String(fields.get("jsonStr").getBytes("ISO-8859-1"), "UTF-8"))
                .getJSONArray("logs").getJSONObject(0);
        JSONArray files = new JSONArray();
        ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(fields.get("uploadFile").getBytes("ISO-8859-1")));
        for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
            files.put(entry.getName());
        }
        if (files.length() == 0) {
            throw new IOException("uploadFile is no zip");
        }
        JSONObject val = log.getJSONObject("val");
        JSONObject upload = new JSONObject().put("id", log.getString("id")).put("code", val.optString("code"))
                .put("message", val.optString("message")).put("detail", val.optString("detail")).put("files", files);
        crashUploads.add(upload);
        System.out.println("[SdkServer] crash upload " + upload.getString("id") + " " + upload.getString("code") + " "
                + upload.getString("message") + " " + files);
        return new JSONObject().put("status", "1");
    }

    private static JSONObject ok(Object data) throws JSONException {
        return new JSONObject().put("status", "1").put("errorCode", "0").put("errorDesc", "").put("data", data);
    }

    private static JSONObject fail(String errorCode, String errorDesc) throws JSONException {
        return new JSONObject().put("status", "0").put("errorCode", errorCode).put("errorDesc", errorDesc);
    }

    private static JSONObject init(String base) throws JSONException {
        String sessionId = UUID.randomUUID().toString();
        sessions.add(sessionId);
        JSONObject cdn = new JSONObject().put("sourceDomain", base + "/cdn").put("domainList", base + "/cdn");
        JSONObject data = new JSONObject().put("sessionId", sessionId).put("activateTokenId", "")
                .put("userCentreUrl", base + UCENTER_PATH).put("heartbeatUrl", base + UCENTER_PATH)
                .put("heartbeatTime", "5").put("statisticsUrl", base + STATISTICS_PATH).put("h5Url", base + "/h5")
                .put("noticeSwitch", 0).put("tipExitGame", false).put("openActivateWin", 0)
                .put("agreementSwitch", "0").put("agreementVersion", "1").put("userVersion", 2)
                .put("payIdentityAuth", 0).put("cdnPathList", cdn).put("updateType", 3);
        for (Map.Entry<String, Object> value : initValues.entrySet()) {
            data.put(value.getKey(), value.getValue());
        }
        return ok(data);
    }

    private static JSONObject userCentre(JSONObject request) throws JSONException {
        if (!sessions.contains(request.optString("sessionId"))) {
            return fail("1001", "session invalid");
        }
        String service = request.optString("service");
        String userId = request.optString("userId");
        if (service.equals("palm.platform.ucenter.createRandomDeviceId")) {
            return ok(new JSONObject().put("randomDeviceId", "D" + UUID.randomUUID().toString().replace("-", "")));
        } else if (service.equals("palm.platform.ucenter.speedyLogin")) {
            String deviceId = request.optString("deviceId");
            if (deviceId.isEmpty()) {
                return fail("1003", "deviceId missing");
            }
            boolean known = userByDevice.containsKey(deviceId);
            if (!known) {
                userByDevice.put(deviceId, newUser("speedy", "", "Guest"));
            }
            return login(userByDevice.get(deviceId), known ? "speedyLogin" : "speedyRegister");
        } else if (service.equals("palm.platform.ucenter.loginByAccessToken")) {
            String tokenUser = userByToken.get(request.optString("accessToken"));
            return tokenUser == null ? fail("1002", "accessToken invalid") : login(tokenUser, "accessTokenLogin");
        } else if (service.equals("palm.platform.ucenter.thirdHiddenLogin")) {
            JSONObject sdkParams = request.optJSONObject("sdkParams");
            String thirdId = sdkParams == null ? "" : sdkParams.optString("userId");
            if (thirdId.isEmpty() || sdkParams.optString("accessToken").isEmpty()) {
                return fail("1003", "third login params missing");
            }
            String key = request.optString("userPlatformId") + ":" + thirdId;
            boolean known = userByThird.containsKey(key);
            if (!known) {
                userByThird.put(key, newUser("third", request.optString("userPlatformId"), "Player"));
            }
            return login(userByThird.get(key), known ? "thirdHiddenLogin" : "thirdHiddenRegister");
        } else if (service.equals("palm.platform.ucenter.commonLogin")) {
            String account = request.optString("userName");
            for (JSONObject user : users.values()) {
                if (!account.isEmpty() && (account.equals(user.optString("userName")) || account.equals(user.optString("phone")) || account.equals(user.optString("email")))) {
                    return user.optString("password").equals(request.optString("password"))
                            ? login(user.getString("userId"), user.getString("currentUserType") + "Login") : fail("1005", "wrong password");
                }
            }
            return fail("1004", "user unknown");
        } else if (service.equals("palm.platform.pcenter.googleVerify")) {
            String orderId = request.optString("orderId");
            JSONObject order = orders.get(orderId);
            JSONObject purchase = new JSONObject(request.optString("purchaseData", "{}"));
            if (order == null || !orderId.equals(purchase.optString("developerPayload"))
                    || !order.getString("propId").equals(purchase.optString("productId")) || purchase.optInt("purchaseState", -1) != 0) {
                return fail("2001", "purchase not verified");
            }
            return ok(new JSONObject().put("orderId", orderId));
        }
        JSONObject user = users.get(userId);
        if (user == null) {
            return fail("1004", "user unknown");
        }
        if (service.equals("palm.platform.ucenter.heartbeat_v2")) {
            JSONObject limit = heartbeatLimits.get(userId);
            return ok(new JSONObject().put("messages", new JSONArray().put(new JSONObject().put("show", 0)))
                    .put("limit", limit != null ? limit : new JSONObject().put("status", "1").put("desc", "")));
        } else if (service.equals("palm.platform.ucenter.bindGame")) {
            JSONObject role = new JSONObject().put("roleId", request.optString("roleId"))
                    .put("roleName", request.optString("roleName")).put("serverId", request.optString("serverId"));
            user.getJSONArray("roles").put(role);
            return ok(role.put("userId", userId));
        } else if (service.equals("palm.platform.pcenter.createOrder")) {
            String orderId = String.valueOf(++counter);
            String cash = request.optString("chargeCash");
            orders.put(orderId, new JSONObject().put("userId", userId).put("propId", request.optString("propId")).put("chargeCash", cash));
            return ok(new JSONObject().put("orderId", orderId).put("currencyPrice", cash).put("chargeType", "googleplay")
                    .put("combinePrice", cash).put("data", new JSONObject().put("propId", request.optString("propId"))));
        } else if (service.equals("palm.platform.ucenter.exchangeGiftCode")) {
            String giftCode = request.optString("giftCode");
            if (!"".equals(giftCodes.get(giftCode))) {
                return fail("3001", "gift code invalid or used");
            }
            giftCodes.put(giftCode, userId);
            return ok(new JSONObject().put("giftCode", giftCode).put("userId", userId).put("roleId", request.optString("roleId")));
        }
        return fail("1000", "unknown service " + service);
    }

    private static String newUser(String userType, String platformId, String nickPrefix) throws JSONException {
        String userId = String.valueOf(++counter);
        users.put(userId, new JSONObject().put("userId", userId).put("userIdV1", userId).put("userIdV2", userId)
                .put("userPlatformId", platformId).put("userName", "").put("nickName", nickPrefix + userId)
                .put("originalUserType", userType).put("currentUserType", userType).put("isPayedUser", 0)
                .put("roles", new JSONArray()));
        return userId;
    }

    /** The user's data with a new access token. */
    private static JSONObject login(String userId, String loginType) throws JSONException {
        String token = UUID.randomUUID().toString();
        userByToken.put(token, userId);
        JSONObject data = new JSONObject(users.get(userId).toString());
        data.remove("roles");
        data.remove("password");
        return ok(data.put("loginType", loginType).put("accessToken", token)
                .put("loginTime", String.valueOf(System.currentTimeMillis()))
                .put("limit", new JSONObject().put("isLimit", "0").put("limitDesc", "")));
    }

    /** Takes a packet's logs; a packet without its logs array is refused. */
    private static JSONObject statistics(JSONObject packet) throws JSONException {
        JSONArray logs = packet.getJSONArray("logs");
        JSONArray validLogs = new JSONArray();
        Object specAttr = packet.opt("specAttr"); // the special attributes the game set, sent with each packet
        for (int i = 0; i < logs.length(); i++) {
            JSONObject log = logs.getJSONObject(i);
            statisticsLogs.add(log);
            System.out.println("[SdkServer] log " + log.getString("id") + " " + log.optString("key") + " " + log.opt("val")
                    + (specAttr == null || "".equals(specAttr) ? "" : " specAttr " + specAttr));
            validLogs.put(log.getString("id"));
        }
        return new JSONObject().put("status", "1").put("validLogs", validLogs)
                .put("logConfigs", new JSONObject().put("period", 300).put("type", 0).put("logs", new JSONObject()));
    }

    private static JSONObject notice(String noticeId, String type, String title, String content) throws JSONException {
        return new JSONObject().put("noticeId", noticeId).put("type", type).put("title", title)
                .put("content", content).put("version", "1");
    }

    private static JSONObject gsc(String path, JSONObject request, String base) throws JSONException {
        String type = request.optString("type");
        if (path.endsWith("/api/sdk/notice/list.htm")) {
            JSONArray list = new JSONArray();
            for (JSONObject notice : notices) {
                if ((type.isEmpty() || type.equals(notice.getString("type")))
                        && (!request.has("noticeId") || request.getString("noticeId").equals(notice.getString("noticeId")))) {
                    list.put(notice);
                }
            }
            return ok(list);
        } else if (path.endsWith("/api/sdk/notice/status.htm")) {
            boolean any = false;
            for (JSONObject notice : notices) {
                any |= type.equals(notice.getString("type"));
            }
            return ok(new JSONObject().put("isNotice", any ? "1" : "0"));
        } else if (path.endsWith("/api/sdk/inner/activity/get.htm")) {
            String activityId = request.optString("activityId");
            if (!activities.contains(activityId)) {
                return fail("1", "activity not found");
            }
            return ok(new JSONObject().put("activityId", activityId).put("url", base + "/h5/activity/" + activityId));
        }
        return fail("404", "unknown path " + path);
    }
}
