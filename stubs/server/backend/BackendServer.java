// Stand-in for the app's backend server, which can't be had here: an in-memory HTTP server that
// answers the API of com.solrovio.zjzzz.retrofit.ApiClient from users and orders seeded from a
// JSON file ("{base}" in it becomes this server's URL), and serves photos as generated solid PNGs.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public class BackendServer {
    private final HttpServer http;
    /**
     * Ends with a slash, so relative paths such as images/ ones append directly; both the seed
     * text and new avatar URLs are built from it.
     */
    public final String baseUrl;
    public final JsonObject state;
    /** Paths asked for, in order. */
    public final List<String> requests = new ArrayList<>();
    /** token → user id; 0 for a guest. */
    private final Map<String, Integer> tokens = new ConcurrentHashMap<>();

    /**
     * Passing port 0 lets the system pick a free port; the server answers as soon as construction
     * returns, and stop must be called to release the port.
     */
    public BackendServer(int port, Path seed) throws Exception {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // Reads the bound port back rather than using the argument, so a port of 0 still puts the
        // real port in the URL.
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        // The placeholder is replaced in the raw text before parsing, so any seed string
        // containing {base} points back at this server.
        String text = new String(Files.readAllBytes(seed), StandardCharsets.UTF_8).replace("{base}", baseUrl);
        state = new Gson().fromJson(text, JsonObject.class);
        http.createContext("/", this::handle);
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    /**
     * Scans the shared orders array and returns the first match or null; it is synchronized with
     * request handling, which adds and changes orders on the server's thread, so outside callers
     * see a consistent array.
     */
    public synchronized JsonObject order(String orderNumber) {
        for (JsonElement order : state.getAsJsonArray("orders")) {
            if (order.getAsJsonObject().get("orderNumber").getAsString().equals(orderNumber)) {
                return order.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Strips the leading slash, so "/order/list" dispatches as "order/list"; every path is logged
     * in requests before any parsing, images included.
     */
    private void handle(HttpExchange exchange) {
        String path = exchange.getRequestURI().getPath().substring(1);
        synchronized (this) {
            requests.add(path);
        }
        try {
            // Photo paths skip body and token handling and get a generated PNG, so any path under
            // images/ succeeds.
            if (path.startsWith("images/")) {
                send(exchange, "image/png", png(path));
                return;
            }
            // Gson gives null for an empty body, which is turned into an empty object below;
            // malformed JSON throws and lands in the catch.
            JsonObject body = new Gson().fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
            // A token that was never issued maps to null, the same as sending no header.
            String token = exchange.getRequestHeaders().getFirst("token");
            JsonObject reply;
            // answer runs under the same lock as order and the requests log, so each call's reads
            // and changes to state happen as one step.
            synchronized (this) {
                reply = answer(path, body == null ? new JsonObject() : body, token == null ? null : tokens.get(token));
            }
            send(exchange, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            exchange.close();
        }
    }

    /**
     * The order is looked up for every path and is null when nothing matches; only the order cases
     * use it.
     */
    private JsonObject answer(String path, JsonObject body, Integer userId) {
        String orderNumber = body.has("orderNumber") ? body.get("orderNumber").getAsString() : "";
        JsonObject order = order(orderNumber);
        switch (path) {
            case "user/guest":
                return ok(login(0));
            case "user/login":
                // Finds or registers the user by mobile and logs them in; a body without mobile
                // throws, which closes the connection.
                return ok(login(user(body.get("mobile").getAsString()).get("id").getAsInt()));
            case "service/message":
                return ok(msg(state.get("message").getAsString()));
            case "share/app":
                return ok(state.get("share"));
            case "order/list":
                // Both a missing or unknown token (null) and a guest token (0) are refused.
                if (userId == null || userId == 0) {
                    return error(401, "请先登录");
                }
                JsonArray list = new JsonArray();
                for (JsonElement each : state.getAsJsonArray("orders")) {
                    if (each.getAsJsonObject().get("userId").getAsInt() == userId) {
                        list.add(each);
                    }
                }
                return ok(list);
            case "order/detail":
                return order == null ? error(404, "订单不存在") : ok(order);
            case "order/prepay":
                // Only status 10 can be paid; any other status, or no order, gets code 1.
                return order == null || order.get("status").getAsInt() != 10 ? error(1, "订单不可支付") : ok(prePay(order));
            case "order/notify":
                // Same guard as prepay, so a second notify for an order already at 20 is refused.
                if (order == null || order.get("status").getAsInt() != 10) {
                    return error(1, "订单不可支付");
                }
                order.addProperty("status", 20);
                order.addProperty("payTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                return ok(msg("支付成功"));
            case "order/status":
                // Any status of 20 or above counts as paid, so 22 and 24 also answer success.
                return order != null && order.get("status").getAsInt() >= 20 ? ok(msg("支付成功")) : error(1, "未支付");
            case "order/confirm":
                // Confirmation moves 22 to 24 only; an order that is merely paid at 20 is refused.
                if (order == null || order.get("status").getAsInt() != 22) {
                    return error(1, "订单不可确认收货");
                }
                order.addProperty("status", 24);
                return ok(msg("已确认收货"));
            case "order/print":
                // Without a valid token the new order is owned by user 0.
                return print(body, userId == null ? 0 : userId);
            default:
                return error(404, "接口不存在");
        }
    }

    /**
     * Issues a fresh random token on each call, so one user can hold several live tokens; nickname
     * and avatar are copied only when a user with that id exists, so a guest gets just the token
     * unless the seed has a user with id 0.
     */
    private JsonObject login(int userId) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, userId);
        JsonObject data = new JsonObject();
        data.addProperty("token", token);
        for (JsonElement user : state.getAsJsonArray("users")) {
            if (user.getAsJsonObject().get("id").getAsInt() == userId) {
                data.add("nickname", user.getAsJsonObject().get("nickname"));
                data.add("avatar", user.getAsJsonObject().get("avatar"));
            }
        }
        return data;
    }

    /**
     * Registers unknown mobiles on the fly: with three users the new one gets id 4, a nickname of
     * 用户 plus the last four digits (a mobile ending 1234 gives 用户1234, and shorter numbers are
     * used whole) and an avatar under images/ that png serves.
     */
    private JsonObject user(String mobile) {
        JsonArray users = state.getAsJsonArray("users");
        for (JsonElement user : users) {
            if (user.getAsJsonObject().get("mobile").getAsString().equals(mobile)) {
                return user.getAsJsonObject();
            }
        }
        JsonObject user = new JsonObject();
        user.addProperty("id", users.size() + 1);
        user.addProperty("mobile", mobile);
        user.addProperty("nickname", "用户" + mobile.substring(Math.max(0, mobile.length() - 4)));
        user.addProperty("avatar", baseUrl + "images/avatar" + (users.size() + 1) + ".png");
        users.add(user);
        return user;
    }

    /**
     * Builds both payment payloads from the order; sign is the hex hash of the wx fields' JSON
     * text so far, so it changes with the random nonce and the timestamp.
     */
    private JsonObject prePay(JsonObject order) {
        JsonObject wx = new JsonObject();
        wx.addProperty("appid", "wx0000000000000000");
        wx.addProperty("partnerid", "1900000000");
        wx.addProperty("prepayid", "wx" + order.get("orderNumber").getAsString());
        wx.addProperty("package", "Sign=WXPay");
        wx.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
        wx.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        wx.addProperty("sign", Integer.toHexString(wx.toString().hashCode()));
        JsonObject data = new JsonObject();
        data.add("weixinParameter", wx);
        // For order ZJ205 at 15.00 this gives out_trade_no=ZJ205&total_amount=15.00.
        data.addProperty("alipayParameter", "out_trade_no=" + order.get("orderNumber").getAsString()
                + "&total_amount=" + order.get("amount").getAsString());
        return data;
    }

    /**
     * Matches body idnumber against every order's photo id without stopping, so the last match
     * wins; every order needs a photo object or the scan throws.
     */
    private JsonObject print(JsonObject body, int userId) {
        JsonObject source = null;
        for (JsonElement each : state.getAsJsonArray("orders")) {
            if (each.getAsJsonObject().getAsJsonObject("photo").get("id").getAsString().equals(body.get("idnumber").getAsString())) {
                source = each.getAsJsonObject();
            }
        }
        if (source == null) {
            return error(404, "照片不存在");
        }
        JsonArray orders = state.getAsJsonArray("orders");
        int count = Integer.parseInt(body.get("printCount").getAsString());
        JsonObject order = new JsonObject();
        // Id and number come from the array size before adding: with 5 orders the new one gets id
        // 205 and number ZJ205.
        order.addProperty("id", 200 + orders.size());
        order.addProperty("userId", userId);
        order.addProperty("orderNumber", "ZJ" + (200 + orders.size()));
        order.addProperty("status", 10);
        order.addProperty("type", 2);
        // Exact decimal pricing at 5.00 per print, so printCount 3 gives "15.00"; printCount
        // arrives as a string and a non-number throws above.
        order.addProperty("amount", new BigDecimal("5.00").multiply(new BigDecimal(count)).toString());
        order.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        order.addProperty("recipientsName", body.get("name").getAsString());
        order.addProperty("recipientsMobile", body.get("mobile").getAsString());
        // Only a single address line is taken; the region fields stay empty.
        order.addProperty("province", "");
        order.addProperty("city", "");
        order.addProperty("district", "");
        order.addProperty("detailedAddress", body.get("address").getAsString());
        order.addProperty("printCount", count);
        order.add("photo", source.get("photo"));
        order.add("spec", source.get("spec"));
        orders.add(order);
        return ok(order);
    }

    private static JsonObject msg(String text) {
        JsonObject data = new JsonObject();
        data.addProperty("msg", text);
        return data;
    }

    /**
     * Success envelope: code 0 and message ok, with data added to the same shape that error
     * builds.
     */
    private static JsonObject ok(JsonElement data) {
        JsonObject reply = error(0, "ok");
        reply.add("data", data);
        return reply;
    }

    /**
     * Every reply, success or failure, uses this code and message shape and still goes out as HTTP
     * 200 from send.
     */
    private static JsonObject error(int code, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("message", message);
        return reply;
    }

    /**
     * Solid 60x80 image whose hue comes from the low 8 bits of the path's hash, so a given path
     * always gets the same colour and paths spread over 256 hues.
     */
    private static byte[] png(String path) throws Exception {
        BufferedImage image = new BufferedImage(60, 80, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.5f, 0.9f);
        for (int x = 0; x < 60; x++) {
            for (int y = 0; y < 80; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /**
     * Always HTTP 200 with the exact byte length; closing the body stream completes the exchange.
     */
    private static void send(HttpExchange exchange, String type, byte[] bytes) throws Exception {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
