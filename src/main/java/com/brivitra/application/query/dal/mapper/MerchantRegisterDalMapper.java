/*
 * Declares one lookup that maps a merchant query condition to a single registration record rather
 * than a list.
 */
package com.brivitra.application.query.dal.mapper;

import com.brivitra.application.query.condition.MerchantQueryCondition;
import com.brivitra.application.query.dto.MerchantQueryDTO;

public interface MerchantRegisterDalMapper {

    /**
     * 获取商家注册信息
     * @param condition
     * @return
     */
    MerchantQueryDTO merchantQuery(MerchantQueryCondition condition);
}
