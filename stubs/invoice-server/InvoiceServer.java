/*
 * Stand-in for the aggregated invoice service, which cannot be had here (see README, "Stubs").
 * A small HTTP server that keeps invoice orders in memory by serial number. GET / answers 200; every
 * POST must carry the signature that stubs/signsdk makes with the shared secret. A create answers a QR
 * URL of this server that names the order; opening that URL issues the invoice (code, number and date
 * of its own), after which the result query reports it.
 *
 * Start: java stubs/invoice-server/InvoiceServer.java [port] [secret]   (defaults 10108, local-invoice-secret)
 */
package com.brivitra.invoiceserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

public class InvoiceServer {

    private final HttpServer server;
    private final String secret;
    private final String baseUrl;
    private final Map<String, Map<String, String>> orders = new ConcurrentHashMap<>();
    private final AtomicInteger invoiceNumbers = new AtomicInteger(10000000);

    private InvoiceServer(int port, String secret) throws IOException {
        this.secret = secret;
        this.baseUrl = "http://localhost:" + port;
        this.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public static InvoiceServer start(int port, String secret) throws IOException {
        InvoiceServer invoiceServer = new InvoiceServer(port, secret);
        invoiceServer.server.start();
        return invoiceServer;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 10108;
        String secret = args.length > 1 ? args[1] : "local-invoice-secret";
        start(port, secret);
        System.out.println("invoice server on " + port);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if ("GET".equals(exchange.getRequestMethod())) {
            if (path.startsWith("/qr/") && orders.containsKey(path.substring(4))) {
                Map<String, String> order = orders.get(path.substring(4));
                issue(order);
                reply(exchange, 200, "invoice " + order.get("invoiceNo") + " issued");
            } else {
                reply(exchange, "/".equals(path) ? 200 : 404, "invoice server");
            }
            return;
        }
        Map<String, String> params = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        if (!sign(params).equals(params.get("sign"))) {
            reply(exchange, 200, fail("签名错误"));
            return;
        }
        reply(exchange, 200, switch (path) {
            case "/invoice/qrcode/create", "/invoice/url/create" -> create(params);
            case "/invoice/url/query" -> urlQuery(params.get("outSerialNo"));
            case "/invoice/result/query" -> resultQuery(params.get("outSerialNo"));
            default -> fail("未知接口 " + path);
        });
    }

    private String create(Map<String, String> params) {
        String serialNo = params.get("serialNo");
        if (serialNo == null || params.get("amount") == null) {
            return fail("流水号与金额不能为空");
        }
        Map<String, String> order = new LinkedHashMap<>(params);
        order.remove("sign");
        order.put("qrcodeUrl", baseUrl + "/qr/" + serialNo);
        order.put("status", "0");
        if (orders.putIfAbsent(serialNo, order) != null) {
            return fail("流水号重复");
        }
        return ok(Map.of("qrcodeUrl", order.get("qrcodeUrl")));
    }

    private String urlQuery(String serialNo) {
        Map<String, String> order = serialNo == null ? null : orders.get(serialNo);
        return order == null ? fail("订单不存在") : ok(Map.of("qrcodeUrl", order.get("qrcodeUrl")));
    }

    private String resultQuery(String serialNo) {
        Map<String, String> order = serialNo == null ? null : orders.get(serialNo);
        if (order == null) {
            return fail("订单不存在");
        }
        Map<String, String> result = new LinkedHashMap<>();
        for (String key : new String[]{"status", "invoiceCode", "invoiceNo", "invoiceDate", "dataFile"}) {
            if (order.get(key) != null) {
                result.put(key, order.get(key));
            }
        }
        return ok(result);
    }

    private synchronized void issue(Map<String, String> order) {
        if ("1".equals(order.get("status"))) {
            return;
        }
        String invoiceNo = String.valueOf(invoiceNumbers.incrementAndGet());
        order.put("invoiceCode", "0440" + LocalDate.now().getYear() + "0001");
        order.put("invoiceNo", invoiceNo);
        order.put("invoiceDate", LocalDate.now().toString());
        order.put("dataFile", baseUrl + "/files/" + invoiceNo + ".pdf");
        order.put("status", "1");
    }

    /** Same rule as the SDK: sorted k=v joined by &, then &key=secret, MD5 in upper-case hex. */
    private String sign(Map<String, String> params) {
        String text = new TreeMap<>(params).entrySet().stream().filter(e -> !"sign".equals(e.getKey()))
                .map(e -> e.getKey() + "=" + e.getValue()).collect(Collectors.joining("&")) + "&key=" + secret;
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> params = new TreeMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static String ok(Map<String, String> fields) {
        return "{\"success\":true" + fields.entrySet().stream()
                .map(e -> ",\"" + e.getKey() + "\":\"" + escape(e.getValue()) + "\"").collect(Collectors.joining()) + "}";
    }

    private static String fail(String errMsg) {
        return "{\"success\":false,\"errMsg\":\"" + escape(errMsg) + "\"}";
    }

    private static String escape(String value) {
        return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
