/*
 * Upload settings for application files, read from configuration with defaults when the properties
 * are absent.
 */
package com.brivitra.domain.application.model;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * 应用文件上传配置
 */
@Component
public class ApplicationUploadConfig {

    /** 上传系统: fastdfs 或 oss */
    @Value("${application.upload.system:oss}")
    private String uploadSystem;

    /** fastdfs 文件访问前缀 */
    @Value("${application.upload.fastdfs-access-path:}")
    private String fastdfsAccessPath;

    public String getUploadSystem() {
        return uploadSystem;
    }

    public String getFastdfsAccessPath() {
        return fastdfsAccessPath;
    }
}
