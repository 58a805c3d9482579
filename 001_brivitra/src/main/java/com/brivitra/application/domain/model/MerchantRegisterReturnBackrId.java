package com.brivitra.application.domain.model;

import com.brivitra.dddbase.LongIdentity;

/**
 * Long-valued identity of a MerchantRegisterReturnBackr record.
 */
public class MerchantRegisterReturnBackrId  extends LongIdentity {


    public MerchantRegisterReturnBackrId(long id) {
        super(id);
    }

}
