/*
 * Callback data from the aggregated invoice service, reporting an invoice's code, number, date,
 * file and status by serial number.
 */
package com.brivitra.application.application.command;

import java.util.Date;

import lombok.Data;

/**
 * 聚合发票服务的开票回调
 */
@Data
public class InvoiceCallBackCommand {

    private String serialNo;

    private String invoiceCode;

    private String invoiceNo;

    private String invoiceDate;

    private String dataFile;

    private String status;
}
