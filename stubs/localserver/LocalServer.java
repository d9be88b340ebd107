// Local replacement for the app's business and update servers (weather and horoscope through WeatherApi): JDK HttpServer + Gson on 127.0.0.1.
package localserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Answers what the app asks of its servers, from its own state (users, orders, messages) and the data files in
 * {@link #DATA}. Business requests are POSTs of {"packageName", "content"} whose content is the AES-encrypted JSON
 * of the request bean (or the bean itself); replies are {"status", "msg", "data"}.
 */
public class LocalServer {
    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    public static File DATA = new File(System.getProperty("localserver.data", "stubs/localserver/data"));
    /** The key the app encrypts request content with (MyUtils.getPasswordOfAES). */
    static final String AES_KEY = "YOUR_AES_KEY_16B";
    static final int OK = 200, BAD = 400, TOKEN_EXPIRED = 401, NOT_FOUND = 404;

    private static final List<JsonObject> users = new ArrayList<>();
    private static final List<JsonObject> orders = new ArrayList<>();
    private static final List<JsonObject> messages = new ArrayList<>();
    private static long nextId = 10001;

    public static void main(String[] args) throws IOException {
        System.out.println("local server on http://127.0.0.1:" + start(8642) + "/ (data: " + DATA.getAbsolutePath() + ")");
    }

    /** Starts a server on 127.0.0.1 (port 0: a free one) and returns its port. */
    public static int start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", LocalServer::handle);
        WeatherApi.install(server);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "local-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        return server.getAddress().getPort();
    }

    /** The feedback messages received so far (JSON objects with message, mobile, userId). */
    public static synchronized List<JsonObject> messages() {
        return new ArrayList<>(messages);
    }

    static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        try {
            if (path.startsWith("help/") || path.startsWith("icons/") || path.startsWith("page/") || path.startsWith("app/apk/")) {
                sendFile(ex, path);
            } else if (path.equals("app/version")) {
                send(ex, OK, GSON.toJson(version(query(ex))));
            } else if ("POST".equals(ex.getRequestMethod())) {
                JsonObject reply = business(path, content(read(ex)), "http://" + ex.getRequestHeaders().getFirst("Host") + "/");
                if (reply == null) send(ex, NOT_FOUND, "{}");
                else send(ex, OK, GSON.toJson(reply));
            } else {
                send(ex, NOT_FOUND, "{}");
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, GSON.toJson(reply(500, "服务器错误: " + e.getMessage(), null)));
        }
    }

    /** One business endpoint; null for an unknown path. */
    static synchronized JsonObject business(String path, JsonObject req, String base) throws Exception {
        JsonObject user = byToken(str(req, "token"));
        switch (path) {
            case "commonconfig/common/appStart": {
                String device = str(req, "deviceId");
                for (JsonObject u : users) {
                    if (u.get("userType").getAsInt() == 0 && device != null && device.equals(str(u, "_deviceId"))) return ok(view(u));
                }
                JsonObject guest = newUser(0);
                guest.addProperty("_deviceId", device);
                return ok(view(guest));
            }
            case "memorandum/personal/login": {
                int type = req.has("userType") ? req.get("userType").getAsInt() : 0;
                String openid = str(req, "openid");
                if ((type != 2 && type != 3) || openid == null || openid.isEmpty()) return reply(BAD, "缺少登录信息", null);
                JsonObject account = null;
                for (JsonObject u : users) {
                    if (u.get("userType").getAsInt() == type && openid.equals(str(u, "_openid"))) account = u;
                }
                if (account == null) {
                    account = newUser(type);
                    account.addProperty("_openid", openid);
                }
                account.addProperty("nickname", str(req, "nickname"));
                account.addProperty("avatar", str(req, "avatar"));
                // a guest who bought VIP keeps it in the account it signs in to
                if (user != null && user != account && user.get("vip").getAsInt() > 0 && account.get("vip").getAsInt() == 0) {
                    account.add("vip", user.get("vip"));
                    account.add("vipExpireDate", user.get("vipExpireDate"));
                }
                return ok(view(account));
            }
            case "memorandum/personal/getUserInfo":
                return user == null ? reply(TOKEN_EXPIRED, "登录已过期", null) : ok(view(user));
            case "memorandum/personal/cancel":
                if (user == null) return reply(TOKEN_EXPIRED, "登录已过期", null);
                users.remove(user);
                return ok(null);
            case "memorandum/common/getVipInfo":
                return ok(data("goods.json"));
            case "memorandum/personal/createOrder":
                return createOrder(req, user);
            case "memorandum/common/getCsdInfog":
                return ok(config().get("contacts"));
            case "commonconfig/common/packageStatus":
                return ok(config().get("audit"));
            case "memorandum/common/getShare": {
                JsonObject share = config().getAsJsonObject("share");
                share.addProperty("url", base + str(share, "url"));
                share.addProperty("icon", base + str(share, "icon"));
                return ok(share);
            }
            case "commonconfig/menu/list": {
                JsonArray groups = data("menu.json").getAsJsonArray();
                for (JsonElement g : groups) {
                    for (JsonElement item : g.getAsJsonObject().getAsJsonArray("data")) {
                        String icon = str(item.getAsJsonObject(), "menuIcon");
                        if (icon != null && !icon.startsWith("http")) item.getAsJsonObject().addProperty("menuIcon", base + icon);
                    }
                }
                return ok(groups);
            }
            case "commonconfig/common/addLeavingMessage": {
                String message = str(req, "message");
                if (message == null || message.trim().isEmpty()) return reply(BAD, "留言内容不能为空", null);
                JsonObject m = new JsonObject();
                m.addProperty("id", messages.size() + 1);
                m.addProperty("userId", user == null ? 0 : user.get("id").getAsLong());
                m.addProperty("message", message);
                m.addProperty("mobile", str(req, "mobile"));
                messages.add(m);
                return ok(m);
            }
            case "memorandum/instruction/getInstructionImg": {
                String type = str(req, "instructionType");
                if (type == null || !type.matches("[A-Z_]+") || !new File(DATA, "help/" + type + ".png").isFile()) {
                    return reply(NOT_FOUND, "没有该指引", null);
                }
                JsonObject help = new JsonObject();
                help.addProperty("orgImg", base + "help/" + type + ".png");
                return ok(help);
            }
            default:
                return null;
        }
    }

    /** Makes an unpaid order for a goods item; the payment services never report back here, so nobody is marked paid. */
    static JsonObject createOrder(JsonObject req, JsonObject user) throws Exception {
        if (user == null) return reply(TOKEN_EXPIRED, "登录已过期", null);
        JsonObject goods = null;
        for (JsonElement g : data("goods.json").getAsJsonArray()) {
            if (req.has("goodsId") && g.getAsJsonObject().get("id").getAsLong() == req.get("goodsId").getAsLong()) goods = g.getAsJsonObject();
        }
        if (goods == null) return reply(BAD, "商品不存在", null);
        int payType = req.has("payType") ? req.get("payType").getAsInt() : 0;
        if (payType != 1 && payType != 2) return reply(BAD, "不支持的支付方式", null);
        JsonObject pay = config().getAsJsonObject("pay");
        String orderNo = String.valueOf(System.currentTimeMillis()) + (orders.size() + 1);
        JsonObject order = new JsonObject();
        order.addProperty("orderNo", orderNo);
        order.add("userId", user.get("id"));
        order.add("goodsId", goods.get("id"));
        order.addProperty("payType", payType);
        order.add("price", goods.get("disPrice"));
        order.addProperty("state", "UNPAID");
        orders.add(order);
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        if (payType == 1) {
            JsonObject vo = new JsonObject();
            vo.addProperty("appid", str(pay, "wxAppId"));
            vo.addProperty("mch_id", str(pay, "mchId"));
            vo.addProperty("nonce_str", UUID.randomUUID().toString().replace("-", ""));
            vo.addProperty("package", "Sign=WXPay");
            vo.addProperty("timeStamp", time);
            // The prepay id is made up here from the order number, while real WeChat Pay prepay
            // ids are issued by its unified-order call, so WeChat Pay has no record of this one.
            vo.addProperty("prepay_id", "wx" + orderNo);
            vo.addProperty("sign", md5("appid=" + str(vo, "appid") + "&noncestr=" + str(vo, "nonce_str") + "&package=Sign=WXPay&partnerid="
                    + str(vo, "mch_id") + "&prepayid=" + str(vo, "prepay_id") + "&timestamp=" + time + "&key=" + str(pay, "key")));
            return ok(vo);
        }
        JsonObject biz = new JsonObject();
        biz.addProperty("out_trade_no", orderNo);
        biz.add("total_amount", goods.get("disPrice"));
        biz.add("subject", goods.get("subTitle"));
        // This order string is signed with the MD5 of the string plus the key and has no
        // sign_type, charset or version field, whereas Alipay's app payment expects an RSA2
        // signature and those fields.
        String info = "app_id=" + str(pay, "aliAppId") + "&biz_content=" + URLEncoder.encode(GSON.toJson(biz), "UTF-8")
                + "&method=alipay.trade.app.pay&timestamp=" + time;
        return ok(GSON.toJsonTree(info + "&sign=" + md5(info + str(pay, "key"))));
    }

    /** Update check: the version published for the package in version.json. */
    static JsonObject version(Map<String, String> q) throws IOException {
        JsonObject all = data("version.json").getAsJsonObject();
        String pkg = q.get("packageName");
        JsonObject r = new JsonObject();
        if (pkg == null || !all.has(pkg)) {
            r.addProperty("code", NOT_FOUND);
            return r;
        }
        r.addProperty("code", OK);
        r.add("data", all.get(pkg));
        return r;
    }

    static JsonObject newUser(int type) {
        JsonObject u = new JsonObject();
        u.addProperty("id", nextId++);
        u.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        u.addProperty("userType", type);
        u.addProperty("vip", 0);
        users.add(u);
        return u;
    }

    static JsonObject byToken(String token) {
        for (JsonObject u : users) if (token != null && token.equals(str(u, "token"))) return u;
        return null;
    }

    /** The user as the app sees it: without the server's own "_" fields. */
    static JsonObject view(JsonObject u) {
        JsonObject v = new JsonObject();
        for (Map.Entry<String, JsonElement> e : u.entrySet()) if (!e.getKey().startsWith("_")) v.add(e.getKey(), e.getValue());
        return v;
    }

    static JsonObject ok(JsonElement data) {
        return reply(OK, "ok", data);
    }

    static JsonObject reply(int status, String msg, JsonElement data) {
        JsonObject r = new JsonObject();
        r.addProperty("status", status);
        r.addProperty("msg", msg);
        r.add("data", data == null ? JsonNull.INSTANCE : data);
        return r;
    }

    /** The request bean: the content decrypted (release form) or as sent (debug form). */
    static JsonObject content(String body) throws Exception {
        JsonElement c = body.isEmpty() ? null : JsonParser.parseString(body).getAsJsonObject().get("content");
        if (c == null || c.isJsonNull()) return new JsonObject();
        if (c.isJsonObject()) return c.getAsJsonObject();
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
        String json = new String(cipher.doFinal(Base64.getDecoder().decode(c.getAsString())), StandardCharsets.UTF_8);
        return JsonParser.parseString(json).getAsJsonObject();
    }

    static JsonElement data(String name) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(new File(DATA, name).toPath()), StandardCharsets.UTF_8));
    }

    static JsonObject config() throws IOException {
        return data("config.json").getAsJsonObject();
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static String md5(String s) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02X", b));
        return sb.toString();
    }

    public static Map<String, String> query(HttpExchange ex) throws IOException {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String kv : raw.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) q.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
        }
        return q;
    }

    static String read(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    public static void send(HttpExchange ex, int status, String json) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(ex, status, json.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int status, byte[] body) throws IOException {
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** A file under DATA (help images, menu icons, legal pages, the APK). */
    static void sendFile(HttpExchange ex, String path) throws IOException {
        File f = new File(DATA, path);
        if (path.contains("..") || !f.isFile()) {
            send(ex, NOT_FOUND, "{}");
            return;
        }
        ex.getResponseHeaders().set("Content-Type", path.endsWith(".png") ? "image/png"
                : path.endsWith(".html") ? "text/html; charset=utf-8" : "application/vnd.android.package-archive");
        send(ex, OK, Files.readAllBytes(f.toPath()));
    }
}
