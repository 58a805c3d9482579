/*
 * Builds a download address for a stored file, choosing the storage backend from the injected
 * upload configuration.
 */
package com.brivitra.domain.application.service;

import com.brivitra.domain.application.model.ApplicationUploadConfig;
import com.brivitra.domain.sal.AliyunInterface;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MerchantAapplicationDomainService {

    @Autowired
    private AliyunInterface aliyunInterface;

    @Autowired
    private ApplicationUploadConfig applicationUploadConfig;

    /**
     * 获取文件下载地址
     */
    public String getDownloadUrl(String name) throws Exception{
        // Only an exact, case-sensitive "fastdfs" picks the FastDFS prefix; any other value,
        // including null, falls through to the Aliyun call.
        if("fastdfs".equals(applicationUploadConfig.getUploadSystem())){
            return applicationUploadConfig.getFastdfsAccessPath() + name;
        }else{
            return aliyunInterface.getDownloadURL(name);
        }
    }
}
