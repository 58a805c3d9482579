/*
 * Stand-in for the aggregated invoice service's SDK, which cannot be had here (see README, "Stubs").
 * The QR code URL of the created order.
 */
package com.brivitra.signsdk.response.invoice;

import com.brivitra.signsdk.BaseResponse;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class CreateInvoiceURLRespose extends BaseResponse {

    private String qrcodeUrl;
}
