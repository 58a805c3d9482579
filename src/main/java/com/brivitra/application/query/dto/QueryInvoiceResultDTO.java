/*
 * Invoice result returned by queryInvoiceResult, with serial numbers taken from the local order
 * record.
 */
package com.brivitra.application.query.dto;

import java.util.Date;

import lombok.Data;

/**
 * 开票结果
 */
@Data
public class QueryInvoiceResultDTO {

    private String serialNo;

    private String outSerialNo;

    private String status;

    private String invoiceCode;

    private String invoiceNo;

    private String invoiceDate;

    private String dataFile;
}
