/*
 * Checks whether a URL answers an HTTP GET, reporting only the status code.
 */
package com.brivitra.commons;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;

/**
 * 地址连通性检测
 */
public class UrlUtils {

    /**
     * Connecting is limited to 3 seconds, and each request below to 5 seconds overall.
     */
    private static final HttpClient CLIENT = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(3)).build();

    /**
     * GET 请求地址,返回 HTTP 状态码;地址无法连通时返回 404
     */
    public static int testWsdlConnection(String url) {
        try {
            HttpRequest request = HttpRequest.newBuilder(URI.create(url)).timeout(Duration.ofSeconds(5)).GET().build();
            // The body is discarded, and redirects are not followed by this default client, so a
            // redirect returns its own 3xx code.
            return CLIENT.send(request, HttpResponse.BodyHandlers.discarding()).statusCode();
        } catch (Exception e) {
            // Every failure, including a malformed URL, timeout or refused connection, is reported
            // as 404, the same as a real not-found reply.
            return 404;
        }
    }
}
