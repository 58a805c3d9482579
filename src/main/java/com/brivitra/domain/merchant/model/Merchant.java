/*
 * Merchant entity with its id and merchant number, both fixed at construction and loaded by
 * MerchantRepository.
 */
package com.brivitra.domain.merchant.model;

import com.brivitra.dddbase.Entity;

/**
 * 商户
 */
public class Merchant extends Entity<MerchantId> {

    /** 商户号 */
    private final String flagId;

    public Merchant(MerchantId merchantId, String flagId) {
        this.setId(merchantId);
        this.flagId = flagId;
    }

    public String getFlagId() {
        return flagId;
    }
}
