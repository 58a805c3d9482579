/*
 * Lombok-generated accessors carry an invoice-result query's two order numbers and the developer
 * app id.
 */
package com.brivitra.application.query.condition;

import lombok.Data;

@Data
public class QueryInvoiceResultCondition {

    /**外部订单号**/
    private String outSerialNo;

    /**服务订单号**/
    private String serialNo;

    /**开发商应用id*/
    private String appid;
}
