/*
 * Typed long identity for a merchant, wrapped around the stored row id.
 */
package com.brivitra.domain.merchant.model;

import com.brivitra.dddbase.LongIdentity;

public class MerchantId extends LongIdentity {

    public MerchantId(long id) {
        super(id);
    }
}
