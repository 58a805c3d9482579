/*
 * MyBatis mapper for InMerchantRegisterReturnBackr rows: fetch by id or by an example's
 * conditions, insert, and update by primary key.
 */
package com.brivitra.partner.platform.dao;

import com.brivitra.partner.platform.model.InMerchantRegisterReturnBackr;
import com.brivitra.partner.platform.model.InMerchantRegisterReturnBackrExample;

import java.util.List;

public interface InMerchantRegisterReturnBackrMapper {

    InMerchantRegisterReturnBackr selectByPrimaryKey(Long id);

    /**
     * Takes the example's column-to-value conditions and returns every matching row as a list.
     */
    List<InMerchantRegisterReturnBackr> selectByExample(InMerchantRegisterReturnBackrExample example);

    int insertSelective(InMerchantRegisterReturnBackr record);

    int updateByPrimaryKeySelective(InMerchantRegisterReturnBackr record);
}
