/*
 * Declares read-only queries over merchant applications: a list filtered by a condition object, a
 * count for the same condition type, and a single record fetched by numeric id.
 */
package com.brivitra.application.query.dal.mapper;

import com.brivitra.application.query.condition.MerchantApplicationCondition;
import com.brivitra.application.query.dto.MerchantApplicationDTO;

import java.util.List;

/**
 * Holds signatures only, so what each query returns depends on its implementation.
 */
public interface MerchantApplicationDalMapper {

    /***
     * 查询所有应用信息
     * @return
     */
    List<MerchantApplicationDTO> searchAllapplicationList(MerchantApplicationCondition merchantApplicationCondition);

    /***
     *  没有分页的初始数查询
     * @param merchantApplicationCondition
     * @return
     */
    int searchAapplicationCount(MerchantApplicationCondition merchantApplicationCondition);

    /***
     * 获取应用的详情信息
     * @param id
     * @return
     */
    MerchantApplicationDTO getApplicationDetail(Long id);
}
