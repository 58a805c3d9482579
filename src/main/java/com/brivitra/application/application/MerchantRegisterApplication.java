/*
 * Thin transactional entry point for merchant registration that hands all work to
 * MerchantRegisterDomainService. An apply command becomes a MerchantApply, and a callback wraps
 * the raw merchant id in a MerchantId.
 */
package com.brivitra.application.application;

import com.brivitra.application.application.command.MerchantApplyCommand;
import com.brivitra.domain.application.result.MerchantApplyResult;
import com.brivitra.domain.application.service.MerchantRegisterDomainService;
import com.brivitra.domain.application.service.model.MerchantApply;
import com.brivitra.domain.merchant.model.MerchantId;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
public class MerchantRegisterApplication {

    @Autowired
    private MerchantRegisterDomainService merchantRegisterDomainService;

    public MerchantApplyResult merchantApply(MerchantApplyCommand merchantApplyCommand) {
        MerchantApply merchantApply = new MerchantApply();
        // Spring's BeanUtils.copyProperties copies only properties with matching names and
        // compatible types, and anything else on MerchantApply keeps its default.
        BeanUtils.copyProperties(merchantApplyCommand,merchantApply);
        return merchantRegisterDomainService.merchantApply(merchantApply);
    }

    public void callback(Long merchantId) {
        merchantRegisterDomainService.callback(new MerchantId(merchantId));
    }

}
