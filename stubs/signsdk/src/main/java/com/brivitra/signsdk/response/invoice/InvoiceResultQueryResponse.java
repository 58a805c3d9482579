/*
 * Stand-in for the aggregated invoice service's SDK, which cannot be had here (see README, "Stubs").
 * The order's invoice: status 0 while not issued, 1 once issued.
 */
package com.brivitra.signsdk.response.invoice;

import com.brivitra.signsdk.BaseResponse;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class InvoiceResultQueryResponse extends BaseResponse {

    private String status;

    private String invoiceCode;

    private String invoiceNo;

    private String invoiceDate;

    private String dataFile;
}
