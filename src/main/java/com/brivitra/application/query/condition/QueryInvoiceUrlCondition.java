/*
 * Carries the external order number and app id for invoice URL lookups.
 */
package com.brivitra.application.query.condition;

import lombok.Data;

@Data
public class QueryInvoiceUrlCondition {

    /**外部订单号**/
    private String outSerialNo;

    /**开发商应用id*/
    private String appid;
}
