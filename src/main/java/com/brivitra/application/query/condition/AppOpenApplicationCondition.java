/*
 * Query condition holding the merchant id whose applications are counted.
 */
package com.brivitra.application.query.condition;

import lombok.Data;

/**
 * 商户应用数量查询条件
 */
@Data
public class AppOpenApplicationCondition {

    private Long merchantId;
}
