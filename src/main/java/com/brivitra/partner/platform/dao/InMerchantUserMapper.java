/*
 * Reads one in_merchant_user row, which ties an openid to a merchant and store, by primary key.
 */
package com.brivitra.partner.platform.dao;

import com.brivitra.partner.platform.model.InMerchantUser;

public interface InMerchantUserMapper {

    InMerchantUser selectByPrimaryKey(Long id);
}
