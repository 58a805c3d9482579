/*
 * MyBatis mapper for in_order_invoice_third invoice orders: searched by example conditions on
 * serial numbers, appid or order number, inserted, and updated by primary key.
 */
package com.brivitra.partner.platform.dao;

import com.brivitra.partner.platform.model.InOrderInvoiceThird;
import com.brivitra.partner.platform.model.InOrderInvoiceThirdExample;

import java.util.List;

public interface InOrderInvoiceThirdMapper {

    List<InOrderInvoiceThird> selectByExample(InOrderInvoiceThirdExample example);

    int insertSelective(InOrderInvoiceThird record);

    int updateByPrimaryKeySelective(InOrderInvoiceThird record);
}
