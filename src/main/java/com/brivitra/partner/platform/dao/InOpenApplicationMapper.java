/*
 * MyBatis mapper for in_open_application rows, including a query for the highest serial number in
 * use.
 */
package com.brivitra.partner.platform.dao;

import com.brivitra.partner.platform.model.InOpenApplication;

public interface InOpenApplicationMapper {

    InOpenApplication selectByPrimaryKey(Long id);

    Long selectMaxSerialNumber();

    int insertSelective(InOpenApplication record);

    int updateByPrimaryKeySelective(InOpenApplication record);
}
