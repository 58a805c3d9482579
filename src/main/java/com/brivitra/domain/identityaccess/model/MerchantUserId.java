/*
 * Typed long identity for a merchant backend user.
 */
package com.brivitra.domain.identityaccess.model;

import com.brivitra.dddbase.LongIdentity;

public class MerchantUserId extends LongIdentity {

    public MerchantUserId(long id) {
        super(id);
    }
}
