package com.brivitra.application.query.dal.mapper;

import com.brivitra.application.query.condition.AppOpenApplicationCondition;
import com.brivitra.application.query.condition.ExtendApplicationCondition;
import com.brivitra.application.query.dto.ExtendApplicationDTO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 阿里的扩展应用查询
 */
public interface ExtendApplicationDalMapper {

    //查询扩展应用总数
    Integer findCount();

    /*
     * 条件分页查询扩展应用列表
     *
     * @param extendApplicationCondition
     * @return 扩展应用列表
     */
    List<ExtendApplicationDTO> findAppByPage(@Param("extendApplicationCondition") ExtendApplicationCondition extendApplicationCondition);

    //查询阿里对接的扩展应用列表
    List<ExtendApplicationDTO> findApp();

    //阿里商户应用数量(只有应用)
    Integer findOnlyApplication(@Param ("appOpenApplicationCondition")  AppOpenApplicationCondition appOpenApplicationCondition);
}
