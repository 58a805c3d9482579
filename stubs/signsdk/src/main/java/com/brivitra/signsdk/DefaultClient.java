/*
 * Stand-in for the aggregated invoice service's SDK, which cannot be had here (see README, "Stubs").
 * Signs a request's fields with the secret, posts them as a form to the service and reads the JSON
 * answer into the request's response class.
 */
package com.brivitra.signsdk;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Duration;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

public class DefaultClient {

    private static final HttpClient CLIENT = HttpClient.newHttpClient();

    private final String serverUrl;

    private final String secret;

    public DefaultClient(String serverUrl, String secret) {
        this.serverUrl = serverUrl;
        this.secret = secret;
    }

    public <T extends BaseResponse> T execute(BaseRequest<T> request) throws IOException, InterruptedException {
        Map<String, String> params = new TreeMap<>();
        JSONObject fields = (JSONObject) JSON.toJSON(request);
        fields.forEach((k, v) -> {
            if (v != null && !v.toString().isEmpty()) {
                params.put(k, v.toString());
            }
        });
        params.put("sign", sign(params, secret));
        String body = params.entrySet().stream()
                .map(e -> e.getKey() + "=" + URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8))
                .collect(Collectors.joining("&"));
        HttpRequest httpRequest = HttpRequest.newBuilder(URI.create(serverUrl + request.path()))
                .timeout(Duration.ofSeconds(10))
                .header("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8")
                .POST(HttpRequest.BodyPublishers.ofString(body))
                .build();
        String answer = CLIENT.send(httpRequest, HttpResponse.BodyHandlers.ofString()).body();
        return JSON.parseObject(answer, request.responseType());
    }

    /**
     * 签名: 按键名排序的非空参数 k=v 以 & 相连,再接 &key=密钥,取 MD5 的大写十六进制
     */
    static String sign(Map<String, String> sortedParams, String secret) {
        String text = sortedParams.entrySet().stream().filter(e -> !"sign".equals(e.getKey()))
                .map(e -> e.getKey() + "=" + e.getValue()).collect(Collectors.joining("&")) + "&key=" + secret;
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
