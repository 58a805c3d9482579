/*
 * Stand-in for the aggregated invoice service's SDK, which cannot be had here (see README, "Stubs").
 * Asks the invoice of the order whose serial number is outSerialNo.
 */
package com.brivitra.signsdk.request.invoice;

import com.brivitra.signsdk.BaseRequest;
import com.brivitra.signsdk.response.invoice.InvoiceResultQueryResponse;
import lombok.Data;

@Data
public class InvoiceResultQueryRequest extends BaseRequest<InvoiceResultQueryResponse> {

    private String appid;

    private String nonceStr;

    private String outSerialNo;

    @Override
    public String path() {
        return "/invoice/result/query";
    }

    @Override
    public Class<InvoiceResultQueryResponse> responseType() {
        return InvoiceResultQueryResponse.class;
    }
}
