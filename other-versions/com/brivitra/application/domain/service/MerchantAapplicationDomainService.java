/*
 * Builds a download URL for a stored file name, picking the source from the configured upload
 * system.
 */
package com.brivitra.application.domain.service;

import com.brivitra.application.domain.model.ApplicationUploadConfig;
import com.brivitra.publicmodule.domain.sal.AliyunInterface;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MerchantAapplicationDomainService {

    @Autowired
    private AliyunInterface aliyunInterface;
    @Autowired
    private ApplicationUploadConfig applicationUploadConfig;

    public String getDownloadUrl(String name) throws Exception {

        // Only the exact string "fastdfs" picks the local access path; any other value, null
        // included, goes to the Aliyun lookup.
        if ("fastdfs".equals(applicationUploadConfig.getUploadSystem())){
            // No separator is added, so a path "p/" and the name "a.jpg" give "p/a.jpg".
            return applicationUploadConfig.getFastdfsAccessPath()+name;

        }else {
            return aliyunInterface.getDownloadURL(name);
        }

    }

}
