/*
 * Looks up a registered merchant by either of two merchant numbers, rejecting a condition that
 * carries neither before the mapper query runs.
 */
package com.brivitra.application.query;

import com.brivitra.application.query.condition.MerchantQueryCondition;
import com.brivitra.application.query.dal.mapper.MerchantRegisterDalMapper;
import com.brivitra.application.query.dto.MerchantQueryDTO;
import com.brivitra.domain.application.exception.OpenApplicationException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MerchantRegisterQuery {

    @Autowired
    private MerchantRegisterDalMapper merchantRegisterDalMapper;

    public MerchantQueryDTO merchantQuery(MerchantQueryCondition merchantQueryCondition){
        // If both numbers are null, this fails with code 300; supplying either one, or both,
        // passes the condition unchanged to the mapper.
        if (merchantQueryCondition.getMerchantNo() == null && merchantQueryCondition.getOutMerchantNo() == null){
            throw new OpenApplicationException("300","外部商户号与部商户号中必须传一个");
        }
        return merchantRegisterDalMapper.merchantQuery(merchantQueryCondition);
    }

}
