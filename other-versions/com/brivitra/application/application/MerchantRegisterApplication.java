/*
 * Passes merchant registration requests on to MerchantRegisterDomainService. merchantApply turns
 * the command into a MerchantApply and returns the domain service's result, and callback wraps a
 * raw merchant id in MerchantId before handing it on. The class-level @Transactional runs each
 * call in one transaction.
 */
package com.brivitra.application.application;

import com.brivitra.application.application.command.MerchantApplyCommand;
import com.brivitra.application.domain.result.MerchantApplyResult;
import com.brivitra.application.domain.service.MerchantRegisterDomainService;
import com.brivitra.application.domain.service.model.MerchantApply;
import com.brivitra.merchant.domain.model.MerchantId;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
public class MerchantRegisterApplication {

    @Autowired
    private MerchantRegisterDomainService merchantRegisterDomainService;

    /**
     * 申请
     * @param merchantApplyCommand
     * @return
     */
    public MerchantApplyResult merchantApply(MerchantApplyCommand merchantApplyCommand) {
        MerchantApply merchantApply = new MerchantApply();
        // copyProperties copies only properties whose names match and whose types are compatible;
        // any others stay at their MerchantApply defaults.
        BeanUtils.copyProperties(merchantApplyCommand, merchantApply);
        return merchantRegisterDomainService.merchantApply(merchantApply);
    }

    /**
     * 申请回调
     * @param merchantId
     */
    public void callback(Long merchantId) {
        merchantRegisterDomainService.callback(new MerchantId(merchantId));
    }
}
