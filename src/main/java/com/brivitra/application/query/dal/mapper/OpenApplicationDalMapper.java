/*
 * MyBatis mapper for open applications. The page, list and count queries take the same condition
 * type, so the service counts and pages with one filter. Only the detail lookup binds a named
 * parameter, id.
 */
package com.brivitra.application.query.dal.mapper;

import com.brivitra.application.query.condition.OpenApplicationCondition;
import com.brivitra.application.query.dto.OpenApplicationDTO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface OpenApplicationDalMapper {

    List<OpenApplicationDTO> openApplicationPage(OpenApplicationCondition openApplicationCondition);

    List<OpenApplicationDTO> openApplicationList(OpenApplicationCondition openApplicationCondition);

    OpenApplicationDTO openApplicationDetail(@Param("id")Long id);

    Integer openApplicationCount(OpenApplicationCondition openApplicationCondition);
}
