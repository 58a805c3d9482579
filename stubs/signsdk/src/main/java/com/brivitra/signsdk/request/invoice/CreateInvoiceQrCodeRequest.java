/*
 * Stand-in for the aggregated invoice service's SDK, which cannot be had here (see README, "Stubs").
 * Creates an invoice order and asks for its QR code URL.
 */
package com.brivitra.signsdk.request.invoice;

import com.brivitra.signsdk.BaseRequest;
import com.brivitra.signsdk.response.invoice.CreateInvoiceQrCodeRespose;
import lombok.Data;

@Data
public class CreateInvoiceQrCodeRequest extends BaseRequest<CreateInvoiceQrCodeRespose> {

    private String appid;

    private String nonceStr;

    private String serialNo;

    private String amount;

    private String orderNumber;

    private String merchantNum;

    private String callBackUrl;

    private String payTime;

    @Override
    public String path() {
        return "/invoice/qrcode/create";
    }

    @Override
    public Class<CreateInvoiceQrCodeRespose> responseType() {
        return CreateInvoiceQrCodeRespose.class;
    }
}
