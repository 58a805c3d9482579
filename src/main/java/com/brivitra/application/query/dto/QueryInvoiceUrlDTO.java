/*
 * Returns an invoice URL keyed by service and external order numbers.
 */
package com.brivitra.application.query.dto;

import lombok.Data;

@Data
public class QueryInvoiceUrlDTO {

    private String serialNo;

    private String outSerialNo;

    private String invoiceUrl;
}
