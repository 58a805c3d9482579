/*
 * Typed long identity for a merchant onboarding request.
 */
package com.brivitra.domain.application.model;

import com.brivitra.dddbase.LongIdentity;

public class MerchantRegisterId extends LongIdentity {

    public MerchantRegisterId(long id) {
        super(id);
    }
}
