/*
 * Finds in_open_merchant_no rows, which pair a merchant number with an out merchant number under
 * one open organisation, by example conditions.
 */
package com.brivitra.partner.platform.dao;

import com.brivitra.partner.platform.model.InOpenMerchantNo;
import com.brivitra.partner.platform.model.InOpenMerchantNoExample;

import java.util.List;

public interface InOpenMerchantNoMapper {

    List<InOpenMerchantNo> selectByExample(InOpenMerchantNoExample example);
}
