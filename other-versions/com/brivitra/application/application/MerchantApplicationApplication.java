/*
 * Serves the review side of merchant applications: checkAplication loads an application by id and
 * records a pass or a fail from the check command, and getDownloadUrl hands a file name to the
 * domain service.
 */
package com.brivitra.application.application;

import com.brivitra.application.application.command.MerchantApplicationCheck;
import com.brivitra.application.domain.exception.MerchantApplicationNoExitException;
import com.brivitra.application.domain.model.MerchantApplication;
import com.brivitra.application.domain.model.MerchantApplicationId;
import com.brivitra.application.domain.model.MerchantApplicationRepository;
import com.brivitra.application.domain.service.MerchantAapplicationDomainService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MerchantApplicationApplication {

    @Autowired
    private MerchantApplicationRepository merchantApplicationRepository;

    @Autowired
    private MerchantAapplicationDomainService domainService;


    /**
     * 审核
     * @param check
     */
    public void checkAplication(MerchantApplicationCheck check){
        MerchantApplication merchantApplication = merchantApplicationRepository.fromId(new MerchantApplicationId(check.getId()));
        if (merchantApplication!=null){
            // Only a status byte equal to Status.SUCCESS.value counts as a pass; every other
            // value, including unknown codes, goes to checkFail.
            if (check.getStatus().byteValue()==MerchantApplication.Status.SUCCESS.value){
                merchantApplication.checkPass();
            }else{
                merchantApplication.checkFail();
            }
            // The id from the check is set again on the loaded object before update, so the update
            // is keyed by the same id that was looked up.
            merchantApplication.setId(new MerchantApplicationId(check.getId()));
            merchantApplicationRepository.update(merchantApplication);
        }else{
            throw new MerchantApplicationNoExitException();
        }
    }

    /**
     * 获取文件url
     * @param name
     * @return
     * @throws Exception
     */
    public String getDownloadUrl(String name) throws Exception {
        return domainService.getDownloadUrl(name);
    }
}
