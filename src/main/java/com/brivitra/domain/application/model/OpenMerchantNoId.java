/*
 * Typed long identifier for a merchant-number mapping record.
 */
package com.brivitra.domain.application.model;

import com.brivitra.dddbase.LongIdentity;

public class OpenMerchantNoId extends LongIdentity {

    public OpenMerchantNoId(long id) {
        super(id);
    }

}
