/*
 * Typed long identity for a merchant application, used by its repository.
 */
package com.brivitra.domain.application.model;

import com.brivitra.dddbase.LongIdentity;

public class MerchantApplicationId extends LongIdentity {

    public MerchantApplicationId(long id) {
        super(id);
    }
}
