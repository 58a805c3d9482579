/*
 * Request data for obtaining an invoicing QR code for one paid order, keyed by the caller's serial
 * number.
 */
package com.brivitra.application.application.command;

import lombok.Data;

/**
 * 获取开票二维码: amount 单位为分
 */
@Data
public class InvoiceQrCodeUrlCommand {

    private String appid;

    private String outSerialNo;

    private String orderNo;

    private Integer amount;

    private String payTime;

    private String returnUrl;
}
