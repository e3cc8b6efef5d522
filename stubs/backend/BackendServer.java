/*
 * Stand-in for the maker's backend server: users, one product per vip type, orders. Only
 * payLatestOrder, the billing service's word, marks an order paid.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BackendServer {

    /** Price, original price; the product's id and vip type are the index + 1. */
    private static final double[][] PRODUCTS = {{12.5, 30}, {30, 90}, {98, 360}, {198, 998}};

    private final String appId;
    private final HttpServer server;
    /** token -> phone, password, vip type */
    private final Map<String, String[]> users = new HashMap<>();
    /** token, product id, pay type */
    private final List<String[]> orders = new ArrayList<>();

    public BackendServer(int port, String appId) throws IOException {
        this.appId = appId;
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080, "com.brarefen.basics").addUser("13800000000", "123456", 0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized void addUser(String phone, String password, int vipType) {
        users.put(UUID.randomUUID().toString(), new String[]{phone, password, String.valueOf(vipType)});
    }

    public synchronized List<String[]> orders() {
        return orders;
    }

    public synchronized void payLatestOrder() {
        String[] order = orders.get(orders.size() - 1);
        users.get(order[0])[2] = order[1];
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] field = pair.split("=", 2);
            form.put(field[0], URLDecoder.decode(field[field.length - 1], StandardCharsets.UTF_8));
        }
        String token = form.get("token");
        String path = exchange.getRequestURI().getPath();
        String reply = reply(404, "not found", "null");
        if (path.equals("/user/login")) {
            reply = reply(400, "手机号或密码错误", "null");
            for (Map.Entry<String, String[]> user : users.entrySet()) {
                if (user.getValue()[0].equals(form.get("phone")) && user.getValue()[1].equals(form.get("password"))) {
                    reply = user(user.getKey());
                }
            }
        } else if (path.equals("/user/info")) {
            reply = user(token);
        } else if (path.equals("/product/list")) {
            List<String> products = new ArrayList<>();
            for (int type = 1; appId.equals(form.get("app_id")) && type <= PRODUCTS.length; type++) {
                products.add(String.format("{\"id\":%d,\"vip_type\":%1$d,\"price\":%s,\"original_price\":%s}",
                        type, PRODUCTS[type - 1][0], PRODUCTS[type - 1][1]));
            }
            reply = reply(200, "ok", products.toString());
        } else if (path.equals("/order/create")) {
            reply = createOrder(token, form.get("app_id"), form.get("product_id"), form.get("pay_type"));
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private String user(String token) {
        String[] user = users.get(token);
        return user == null ? reply(401, "登录已失效", "null")
                : reply(200, "ok", String.format("{\"token\":\"%s\",\"vip_type\":%s}", token, user[2]));
    }

    private String createOrder(String token, String orderAppId, String productId, String payType) {
        if (!users.containsKey(token)) {
            return user(token);
        }
        if (!appId.equals(orderAppId) || !productId.matches("[1-4]") || !payType.matches("[01]")) {
            return reply(400, "订单参数错误", "null");
        }
        orders.add(new String[]{token, productId, payType});
        String order = String.format("app_id=%s&out_trade_no=%d&total_amount=%.2f", appId, orders.size(),
                PRODUCTS[Integer.parseInt(productId) - 1][0]);
        String sign = Integer.toHexString(order.hashCode());
        if (payType.equals("0")) {
            return reply(200, "ok", "\"" + order + "&sign=" + sign + "\"");
        }
        return reply(200, "ok", String.format("{\"appid\":\"wx%x\",\"partnerid\":\"1900000001\",\"prepayid\":\"prepay%d\","
                + "\"packagevalue\":\"Sign=WXPay\",\"noncestr\":\"%s\",\"timestamp\":%d,\"sign\":\"%s\"}",
                appId.hashCode(), orders.size(), UUID.randomUUID(), System.currentTimeMillis() / 1000, sign));
    }

    private static String reply(int code, String msg, String data) {
        return String.format("{\"code\":%d,\"msg\":\"%s\",\"data\":%s}", code, msg, data);
    }
}
