/*
 * Backend user of a merchant, fixing which merchant the user belongs to; the merchant id cannot
 * change after construction.
 */
package com.brivitra.domain.identityaccess.model;

import com.brivitra.dddbase.Entity;
import com.brivitra.domain.merchant.model.MerchantId;

/**
 * 商户后台用户
 */
public class MerchantUser extends Entity<MerchantUserId> {

    private final MerchantId merchantId;

    public MerchantUser(MerchantUserId merchantUserId, MerchantId merchantId) {
        this.setId(merchantUserId);
        this.merchantId = merchantId;
    }

    public MerchantId getMerchantId() {
        return merchantId;
    }
}
