/*
 * MyBatis mapper for merchant application rows, looked up by id, by appId alone, by appId with a
 * status, or by appId with its secret, plus insert and update by primary key.
 */
package com.brivitra.partner.platform.dao;

import com.brivitra.partner.platform.model.InMerchantApplication;

import org.apache.ibatis.annotations.Param;

public interface InMerchantApplicationMapper {

    InMerchantApplication selectByPrimaryKey(Long id);

    InMerchantApplication selectByAppId(@Param("appId") String appId);

    InMerchantApplication selectByAppIdAndStatus(@Param("appId") String appId, @Param("status") Byte status);

    InMerchantApplication selectByAppIdAndAppSecret(@Param("appId") String appId, @Param("appSecret") String appSecret);

    int insertSelective(InMerchantApplication record);

    int updateByPrimaryKeySelective(InMerchantApplication record);
}
