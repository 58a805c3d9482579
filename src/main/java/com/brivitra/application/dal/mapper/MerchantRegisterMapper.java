/*
 * MyBatis mapper for merchant onboarding records, reading one record by id, token, external
 * merchant number or merchant number, and inserting or updating by primary key. The @Param names
 * are the placeholders the mapped statements bind to, and the int results are the row counts
 * MyBatis reports.
 */
package com.brivitra.application.dal.mapper;

import com.brivitra.partner.platform.model.InMerchantRegister;

import org.apache.ibatis.annotations.Param;

/**
 * 商户入驻申请
 */
public interface MerchantRegisterMapper {

    InMerchantRegister selectByPrimaryKey(Long id);

    InMerchantRegister selectByToken(@Param("token") String token);

    InMerchantRegister selectByOutMerchantNo(@Param("outMerchantNo") String outMerchantNo);

    InMerchantRegister selectByMerchantNo(@Param("merchantNo") String merchantNo);

    int insertSelective(InMerchantRegister record);

    int updateByPrimaryKeySelective(InMerchantRegister record);
}
