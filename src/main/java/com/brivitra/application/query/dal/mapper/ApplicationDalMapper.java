/*
 * MyBatis mapper declaring lookups over applications, merchants and developer apps; each @Param
 * name is the key its mapped SQL statement uses to reference that argument.
 */
package com.brivitra.application.query.dal.mapper;

import com.brivitra.application.query.condition.ApplicationListCondition;
import com.brivitra.application.query.dto.ApplicationListDTO;
import com.brivitra.application.query.dto.OpenApplicationUserInfoDTO;
import com.brivitra.partner.platform.model.InOpenApplication;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface ApplicationDalMapper {
    /**
     * Takes the same condition as applicationSearch, so callers can pair a total row count with
     * the returned list.
     */
    int applicationSearchCount(@Param("applicationListCondition")ApplicationListCondition applicationListCondition);
    List<ApplicationListDTO> applicationSearch(@Param("applicationListCondition")ApplicationListCondition applicationListCondition);
    /**
     * Single-result MyBatis method: it yields null when no row matches and throws if the statement
     * returns more than one row.
     */
    OpenApplicationUserInfoDTO fromMerchantUserByOpenidAndMerchantId(@Param("merchantId")Long merchantId, @Param("openid")String openid);

    /**
     * 查询开发商旗下唯一商户app
     * @param appId
     * @return
     */
    OpenApplicationUserInfoDTO fromAppsecretByMerchantAppid(@Param("appId")String appId);

    /**
     * 通过商户appId查询开发商信息
     * @param appId
     * @param orgId
     * @return
     */
    InOpenApplication fromOpenApplicationByAgentAppid(@Param("appId")String appId, @Param("orgId") String orgId);

    /**
     * 通过外部商户号,商户号,查询商户信息
     * @param merchantNo
     * @param outMerchantNo
     * @param orgId
     * @return
     */
    OpenApplicationUserInfoDTO fromMerchantByOutMerchantNoOrMerchantNo(@Param("merchantNo") String merchantNo, @Param("outMerchantNo") String outMerchantNo, @Param("orgId") String orgId);

}
