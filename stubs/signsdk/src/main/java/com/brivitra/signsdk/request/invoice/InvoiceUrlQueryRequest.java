/*
 * Stand-in for the aggregated invoice service's SDK, which cannot be had here (see README, "Stubs").
 * Asks the QR code URL of the order whose serial number is outSerialNo.
 */
package com.brivitra.signsdk.request.invoice;

import com.brivitra.signsdk.BaseRequest;
import com.brivitra.signsdk.response.invoice.InvoiceUrlQueryResponse;
import lombok.Data;

@Data
public class InvoiceUrlQueryRequest extends BaseRequest<InvoiceUrlQueryResponse> {

    private String appid;

    private String nonceStr;

    private String outSerialNo;

    @Override
    public String path() {
        return "/invoice/url/query";
    }

    @Override
    public Class<InvoiceUrlQueryResponse> responseType() {
        return InvoiceUrlQueryResponse.class;
    }
}
