/*
 * Row of in_merchant: id, flag id and merchant name.
 */
package com.brivitra.partner.platform.model;

import lombok.Data;

@Data
public class InMerchant {

    private Long id;

    private String flagId;

    private String merName;
}
