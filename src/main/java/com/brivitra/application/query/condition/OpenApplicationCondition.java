/*
 * Paged query condition for open applications, adding a name filter to the page number and size
 * inherited from QueryCondition.
 */
package com.brivitra.application.query.condition;

import com.brivitra.commons.QueryCondition;
import lombok.Getter;
import lombok.Setter;

/**
 * 开放应用查询条件
 */
@Getter
@Setter
public class OpenApplicationCondition extends QueryCondition {

    private String applicationName;
}
