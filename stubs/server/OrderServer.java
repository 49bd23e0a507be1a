/*
 * Stand-in (stubs/): one small HTTP server on this machine for two servers that can't be had here:
 * the game's pre-pay order server (POST of the form field "data", the Base64 JSON order that
 * PlatformState signs) and the Dorrevik platform's payment order server (GET with act=getquickpay_alipay
 * or act=getquickpay_udpay, as CommonWebLayout asks). Its port is the one that the settings name.
 */
package server;

import com.lk.sdk.MD5;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class OrderServer implements HttpHandler {
    /** The pre-pay server's own copy of the key that the game signs its orders with. */
    public static final String SIGN_KEY = "szrad-prepay-sign-key";

    private final AtomicLong lastTransaction = new AtomicLong(System.currentTimeMillis());
    private final String signKey;
    private final HttpServer server;

    private OrderServer(int port, String signKey) throws IOException {
        this.signKey = signKey;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this);
        server.start();
    }

    /** Starts the server on 127.0.0.1:port, checking signs against signKey. */
    public static OrderServer start(int port, String signKey) throws IOException {
        return new OrderServer(port, signKey);
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String answer;
        try {
            if ("POST".equals(exchange.getRequestMethod())) {
                answer = prePay(fields(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            } else {
                answer = paymentOrder(fields(exchange.getRequestURI().getRawQuery()));
            }
        } catch (Exception e) {
            status = 400;
            answer = String.valueOf(e);
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Code "1" when the order's sign holds, "0" when it doesn't. */
    private String prePay(Map<String, String> form) throws Exception {
        JSONObject order = new JSONObject(new String(Base64.getMimeDecoder().decode(form.get("data")),
                StandardCharsets.UTF_8));
        String sign = MD5.getMD5(order.getString("userName") + order.getString("orderidClient")
                + order.getString("requestId") + order.getString("chargeMoney") + signKey);
        return new JSONObject().put("code", sign.equals(order.optString("sign")) ? "1" : "0").toString();
    }

    /** An Alipay order string made from the order's fields, or a UnionPay transaction number. */
    private String paymentOrder(Map<String, String> query) {
        String act = query.remove("act");
        if ("getquickpay_alipay".equals(act)) {
            StringBuilder order = new StringBuilder();
            for (Map.Entry<String, String> field : query.entrySet()) {
                order.append(order.length() == 0 ? "" : "&").append(field.getKey())
                        .append("=\"").append(field.getValue()).append('"');
            }
            return order.toString();
        }
        if ("getquickpay_udpay".equals(act)) {
            return String.format("%021d", lastTransaction.incrementAndGet());
        }
        throw new IllegalArgumentException("unknown act " + act);
    }

    private static Map<String, String> fields(String encoded) {
        Map<String, String> fields = new LinkedHashMap<String, String>();
        for (String pair : encoded == null ? new String[0] : encoded.split("&")) {
            int eq = pair.indexOf('=');
            fields.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return fields;
    }
}
