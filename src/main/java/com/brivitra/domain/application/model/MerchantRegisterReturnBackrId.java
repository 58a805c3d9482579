/*
 * Typed long identifier for a merchant registration return record.
 */
package com.brivitra.domain.application.model;

import com.brivitra.dddbase.LongIdentity;

public class MerchantRegisterReturnBackrId  extends LongIdentity {


    public MerchantRegisterReturnBackrId(long id) {
        super(id);
    }

}
