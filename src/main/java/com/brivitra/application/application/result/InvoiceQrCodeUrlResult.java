/*
 * Reply to an invoicing QR code request: the QR code URL and the serial number it belongs to.
 */
package com.brivitra.application.application.result;

import lombok.Data;

/**
 * 开票二维码
 */
@Data
public class InvoiceQrCodeUrlResult {

    private String qrCodeUrl;

    private String serialNo;
}
