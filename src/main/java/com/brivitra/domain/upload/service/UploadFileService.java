/*
 * Turns a stored file name into a download address by delegating to
 * MerchantAapplicationDomainService.
 */
package com.brivitra.domain.upload.service;

import com.brivitra.domain.application.service.MerchantAapplicationDomainService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 文件服务: 文件名转下载地址,交由 MerchantAapplicationDomainService 处理
 */
@Component
public class UploadFileService {

    @Autowired
    private MerchantAapplicationDomainService merchantAapplicationDomainService;

    public String getDownloadUrl(String name) {
        try {
            return merchantAapplicationDomainService.getDownloadUrl(name);
        } catch (Exception e) {
            throw new IllegalStateException("获取文件下载地址失败: " + name, e);
        }
    }
}
