/*
 * Row of in_merchant_user: an openid belonging to a merchant, with a store id that may be null.
 */
package com.brivitra.partner.platform.model;

import lombok.Data;

@Data
public class InMerchantUser {

    private Long id;

    private Long merchantId;

    private Long storeId;

    private String openid;
}
