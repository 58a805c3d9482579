/*
 * Stand-in for the aggregated invoice service's SDK, which cannot be had here (see README, "Stubs").
 * Creates an invoice order (with a store) and asks for its QR code URL.
 */
package com.brivitra.signsdk.request.invoice;

import com.brivitra.signsdk.BaseRequest;
import com.brivitra.signsdk.response.invoice.CreateInvoiceURLRespose;
import lombok.Data;

@Data
public class CreateInvoiceURLRequest extends BaseRequest<CreateInvoiceURLRespose> {

    private String appid;

    private String nonceStr;

    private String serialNo;

    private String amount;

    private String orderNumber;

    private String merchantNum;

    private String callBackUrl;

    private String storeId;

    @Override
    public String path() {
        return "/invoice/url/create";
    }

    @Override
    public Class<CreateInvoiceURLRespose> responseType() {
        return CreateInvoiceURLRespose.class;
    }
}
