/*
 * Posts a form-encoded body to a URL and returns the reply as text, through one shared JDK HTTP
 * client.
 */
package com.brivitra.commons;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;

/**
 * HTTP 请求
 */
public class HttpService {

    /**
     * Shared by all calls and built once: connecting is limited to 5 seconds, while each request
     * below allows 10 seconds for the whole exchange.
     */
    private static final HttpClient CLIENT = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(5)).build();

    /**
     * 以表单方式 POST 请求体,返回应答的内容
     */
    public static String sendPost(String url, String body) throws IOException, InterruptedException {
        HttpRequest request = HttpRequest.newBuilder(URI.create(url))
                .timeout(Duration.ofSeconds(10))
                .header("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8")
                .POST(HttpRequest.BodyPublishers.ofString(body))
                .build();
        // The body is returned for any status code, so an error page comes back as a normal
        // string; timeouts and connection failures surface as IOException.
        return CLIENT.send(request, HttpResponse.BodyHandlers.ofString()).body();
    }
}
