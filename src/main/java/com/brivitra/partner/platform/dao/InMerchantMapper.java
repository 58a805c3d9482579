/*
 * Reads one in_merchant row, holding a flag id and merchant name, by primary key.
 */
package com.brivitra.partner.platform.dao;

import com.brivitra.partner.platform.model.InMerchant;

public interface InMerchantMapper {

    InMerchant selectByPrimaryKey(Long id);
}
