/*
 * Looks up merchant registration data by handing the query condition, unchanged, to the mapper,
 * after checking that at least one merchant identifier was supplied.
 */
package com.brivitra.application.query;

import com.brivitra.application.domain.exception.OpenApplicationException;
import com.brivitra.application.query.condition.MerchantQueryCondition;
import com.brivitra.application.query.dal.mapper.MerchantRegisterDalMapper;
import com.brivitra.application.query.dto.MerchantQueryDTO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 根据外部商户号或商户号查询商户注册信息Query
 */
@Service
public class MerchantRegisterQuery {

    @Autowired
    private MerchantRegisterDalMapper merchantRegisterDalMapper;

    /**
     * 根据外部商户号或商户号查询商户注册信息
     */
    public MerchantQueryDTO merchantQuery(MerchantQueryCondition merchantQueryCondition) {
        // Rejects the request only when both numbers are null; an empty string still passes, and
        // when both are set, the whole condition goes to the mapper.
        if(merchantQueryCondition.getMerchantNo() == null && merchantQueryCondition.getOutMerchantNo() ==null){
            throw new OpenApplicationException("300","外部商户号与部商户号中必须传一个");
        }
        // Whatever the mapper returns, including null, is passed back without further checks.
        MerchantQueryDTO merchantQueryDTO = merchantRegisterDalMapper.merchantQuery(merchantQueryCondition);
        return merchantQueryDTO;
    }

}
