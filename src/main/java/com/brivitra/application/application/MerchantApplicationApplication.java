/*
 * Handles the review decision on a stored application and passes download-url lookups through to
 * the domain service. The review loads the application by the command's id, applies a pass or a
 * fail, and writes it back. An unknown id throws MerchantApplicationNoExitException instead of
 * updating.
 */
package com.brivitra.application.application;

import com.brivitra.application.application.command.MerchantApplicationCheck;
import com.brivitra.domain.application.exception.MerchantApplicationNoExitException;
import com.brivitra.domain.application.model.MerchantApplication;
import com.brivitra.domain.application.model.MerchantApplicationId;
import com.brivitra.domain.application.model.MerchantApplicationRepository;
import com.brivitra.domain.application.service.MerchantAapplicationDomainService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MerchantApplicationApplication {
    @Autowired
    private MerchantApplicationRepository merchantApplicationRepository;
    @Autowired
    private MerchantAapplicationDomainService domainService;


    /**
     * 审核 应用接口
     */
    public void checkAplication(MerchantApplicationCheck check){
        //根据ID查询 应用信息
        MerchantApplication merchantApplication=merchantApplicationRepository.fromId(new MerchantApplicationId(check.getId()));
        // Any status other than SUCCESS's value, not only a fail code, takes the checkFail branch,
        // and the comparison is done on the byte value.
        if(merchantApplication != null) {
            //判断是否审核通过
            if (check.getStatus().byteValue() == MerchantApplication.Status.SUCCESS.value) {
                //审核通过
                merchantApplication.checkPass();
            } else {
                //审核不通过
                merchantApplication.checkFail();
            }
            // The command's id is set again on the entity before the update, so the write targets
            // the row that was read.
            merchantApplication.setId(new MerchantApplicationId(check.getId()));
            //更新
            merchantApplicationRepository.update(merchantApplication);
        }else{
            //应用信息不存在异常
            throw  new MerchantApplicationNoExitException();
        }
    }

    /**
     * 获取文件下载地址
     */
    public String getDownloadUrl(String name) throws Exception {
        return domainService.getDownloadUrl(name);
    }

}
