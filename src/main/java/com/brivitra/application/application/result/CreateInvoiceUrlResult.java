/*
 * Data holder for an invoice-link request's result; Lombok @Data generates its accessors, equals,
 * hashCode and toString.
 */
package com.brivitra.application.application.result;

import lombok.Data;

@Data
public class CreateInvoiceUrlResult {
    /**
     * 开放平台返回流水号
     */
    private String serialNo;
    /**
     * 第三方机构返回流水号
     */
    private String outSerialNo;
    /**
     * 开票二维码
     */
    private String invoiceUrl;
}
