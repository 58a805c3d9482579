/*
 * Builds time-limited download links for objects in one configured OSS bucket, using the endpoint,
 * credentials and expiry from configuration.
 */
package com.brivitra.domain.sal;

import com.aliyun.oss.OSS;
import com.aliyun.oss.OSSClientBuilder;

import java.util.Date;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * 阿里云 OSS: 生成文件的限时下载地址(本地签名,不访问网络)
 */
@Component
public class AliyunInterface {

    @Value("${aliyun.oss.endpoint}")
    private String endpoint;

    @Value("${aliyun.oss.access-key-id}")
    private String accessKeyId;

    @Value("${aliyun.oss.access-key-secret}")
    private String accessKeySecret;

    @Value("${aliyun.oss.bucket}")
    private String bucket;

    @Value("${aliyun.oss.url-expire-seconds:3600}")
    private long urlExpireSeconds;

    public String getDownloadURL(String name) {
        // A fresh client is built on every call and shut down in finally, so no client outlives
        // the call even when signing throws.
        OSS ossClient = new OSSClientBuilder().build(endpoint, accessKeyId, accessKeySecret);
        try {
            // With the default 3600 seconds the link expires 3,600,000 ms, one hour, after now;
            // the long field keeps the product in long arithmetic.
            Date expiration = new Date(System.currentTimeMillis() + urlExpireSeconds * 1000);
            return ossClient.generatePresignedUrl(bucket, name, expiration).toString();
        } finally {
            ossClient.shutdown();
        }
    }
}
