// Stand-in for the host app's PHP mall server (ECShop-style, `?m=default&c=...&a=...` routes), which
// is not available: serves the seven JSON routes of com.mellelor.cn.net.ApiService from in-memory
// users, identified by the `user_id` in the `cookie` header.
package com.mellelor.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ShopServer {

    private static class User {
        String name, level, drpId, token;
        boolean isWsd, drpShop;
        int notPay, notShouhuo, notComment;
        final List<Integer> history = new ArrayList<>();
    }

    private final String merchantNo, apiKey, channel;
    private final Map<Integer, User> users = new HashMap<>();
    private final Map<Integer, JsonObject> products = new HashMap<>();
    private int nextShopId = 1;
    private HttpServer server;

    /** merchantNo, apiKey and channel go into every token jointLogin issues. */
    public ShopServer(String merchantNo, String apiKey, String channel) {
        this.merchantNo = merchantNo;
        this.apiKey = apiKey;
        this.channel = channel;
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** level: "common", "senior" or "register". Returns the login cookie ("user_id=<n>"). */
    public synchronized String addUser(String name, String level, boolean isWsd, boolean drpShop) {
        User u = new User();
        u.name = name;
        u.level = level;
        u.isWsd = isWsd;
        u.drpShop = drpShop;
        int id = users.size() + 1;
        users.put(id, u);
        return "user_id=" + id;
    }

    public synchronized void setOrderCounts(String cookie, int notPay, int notShouhuo, int notComment) {
        User u = user(cookie);
        u.notPay = notPay;
        u.notShouhuo = notShouhuo;
        u.notComment = notComment;
    }

    /** Returns the new goods id. */
    public synchronized int addProduct(String name, String price, String icon) {
        int id = products.size() + 1;
        JsonObject p = new JsonObject();
        p.addProperty("icon", icon);
        p.addProperty("name", name);
        p.addProperty("price", price);
        p.addProperty("url", "m=default&c=goods&a=index&id=" + id);
        products.put(id, p);
        return id;
    }

    /** Records that the user viewed the goods page; the latest view comes first in the history. */
    public synchronized void browse(String cookie, int productId) {
        List<Integer> history = user(cookie).history;
        history.remove(Integer.valueOf(productId));
        history.add(0, productId);
    }

    /** The token_in_merchant last issued to the user by jointLogin, or null. */
    public synchronized String issuedToken(String cookie) {
        return user(cookie).token;
    }

    private User user(String cookie) {
        if (cookie == null) {
            return null;
        }
        for (String part : cookie.split(";")) {
            String[] kv = part.trim().split("=", 2);
            if (kv.length == 2 && kv[0].equals("user_id")) {
                try {
                    return users.get(Integer.parseInt(kv[1].trim()));
                } catch (NumberFormatException e) {
                    return null;
                }
            }
        }
        return null;
    }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                q.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        String route = q.get("c") + "/" + q.get("a");
        int status = 200;
        JsonObject body;
        synchronized (this) {
            User u = user(ex.getRequestHeaders().getFirst("cookie"));
            if (!ex.getRequestURI().getPath().equals("/") || !"default".equals(q.get("m"))) {
                status = 404;
                body = error("404", "not found: " + ex.getRequestURI());
            } else if (u == null) {
                body = error("400002", "请先登录");
            } else {
                body = answer(route, u, q);
                if (body == null) {
                    status = 404;
                    body = error("404", "unknown route " + route);
                }
            }
        }
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject answer(String route, User u, Map<String, String> q) {
        JsonObject c = new JsonObject();
        switch (route) {
            case "user/user_base_info":
                c.addProperty("name", u.name);
                c.addProperty("avatar", "");
                c.addProperty("user_level", u.level);
                c.addProperty("level_text", levelText(u.level));
                c.addProperty("drp_shop", u.drpShop);
                c.addProperty("is_shop", u.drpId != null);
                c.addProperty("not_pays", String.valueOf(u.notPay));
                c.addProperty("not_shouhuos", String.valueOf(u.notShouhuo));
                c.addProperty("not_comment", String.valueOf(u.notComment));
                c.addProperty("is_wsd", u.isWsd);
                return ok(c);
            case "user/micro_commercial_loan_app":
                boolean open = "senior".equals(u.level) || u.isWsd;
                c.addProperty("status", open ? 0 : 1);
                c.addProperty("message", open ? "可申请微商贷" : "该服务仅对高级合伙人开放");
                return ok(c);
            case "jointLogin/joint":
                u.token = UUID.randomUUID().toString().replace("-", "");
                c.addProperty("merchant_no", merchantNo);
                c.addProperty("token_in_merchant", u.token);
                c.addProperty("x_channel", channel);
                c.addProperty("api_key", apiKey);
                return ok(c);
            case "user/is_loan":
                String productId = q.get("product_id");
                if (productId == null || productId.isEmpty()) {
                    return error("400", "缺少产品ID");
                }
                boolean may = "senior".equals(u.level);
                c.addProperty("status", may);
                c.addProperty("message", may ? "可借款" : "该产品仅对高级合伙人开放，请先升级");
                return ok(c);
            case "user/query_history":
                JsonArray list = new JsonArray();
                for (int id : u.history) {
                    list.add(products.get(id));
                }
                return ok(list);
            case "user/clear_browse_history":
                u.history.clear();
                return ok(c);
            case "sale/sale_set_end":
                boolean opened = u.drpId != null;
                if (!opened && !(u.drpShop && "senior".equals(u.level))) {
                    return error("400", "您暂无开店资格");
                }
                if (!opened) {
                    u.drpId = String.valueOf(nextShopId++);
                }
                c.addProperty("msg", opened ? "店铺已开通" : "店铺开通成功");
                c.addProperty("drp_id", u.drpId);
                return ok(c);
            default:
                return null;
        }
    }

    private static String levelText(String level) {
        switch (level) {
            case "senior": return "高级合伙人";
            case "common": return "普通会员";
            default: return "注册会员";
        }
    }

    private static JsonObject ok(JsonElement content) {
        JsonObject r = new JsonObject();
        r.addProperty("code", "0");
        r.add("content", content);
        return r;
    }

    private static JsonObject error(String code, String message) {
        JsonObject e = new JsonObject();
        e.addProperty("message", message);
        e.addProperty("details", "");
        e.add("errors", new JsonArray());
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.add("error", e);
        return r;
    }
}
