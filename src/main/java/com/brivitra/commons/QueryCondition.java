/*
 * Base for paged query conditions, defaulting to page 1 of 10 rows and deriving the SQL start row.
 */
package com.brivitra.commons;

import lombok.Getter;
import lombok.Setter;

/**
 * 分页查询条件基类,pageNo 从 1 开始
 */
@Getter
@Setter
public class QueryCondition {

    private int pageNo = 1;

    private int pageSize = 10;

    /** 分页 SQL 的起始行 */
    public int getOffset() {
        // For example, pageNo 3 with pageSize 10 gives offset 20; pageNo 0 or below is treated as
        // 1, giving 0.
        return (Math.max(pageNo, 1) - 1) * pageSize;
    }
}
