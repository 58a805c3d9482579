/*
 * Read-only access to merchants: fromId turns an InMerchantMapper row into a Merchant with its
 * flag id, or returns null if no row matches.
 */
package com.brivitra.domain.merchant.model;

import com.brivitra.dddbase.Repository;
import com.brivitra.partner.platform.dao.InMerchantMapper;
import com.brivitra.partner.platform.model.InMerchant;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MerchantRepository implements Repository<Merchant, MerchantId> {

    @Autowired
    private InMerchantMapper inMerchantMapper;

    @Override
    public Merchant fromId(MerchantId merchantId) {
        // Throws NullPointerException for a null merchantId, since getId is called on it.
        InMerchant inMerchant = inMerchantMapper.selectByPrimaryKey(merchantId.getId());
        return inMerchant == null ? null : new Merchant(new MerchantId(inMerchant.getId()), inMerchant.getFlagId());
    }

    @Override
    public void save(Merchant merchant) {
        // Merchants are never written here; save and update always throw
        // UnsupportedOperationException.
        throw new UnsupportedOperationException("商户由商户系统维护");
    }

    @Override
    public void update(Merchant merchant) {
        throw new UnsupportedOperationException("商户由商户系统维护");
    }
}
