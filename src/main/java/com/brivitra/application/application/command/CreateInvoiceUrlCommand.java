/*
 * Request data for creating an invoicing address for one order at a given store and merchant.
 */
package com.brivitra.application.application.command;

import lombok.Data;

/**
 * 创建开票地址: serialNo 为第三方流水号, amount 单位为分
 */
@Data
public class CreateInvoiceUrlCommand {

    private String appid;

    private String serialNo;

    private String orderNo;

    private Integer amount;

    private String merchantNum;

    private Long storeId;

    private String returnUrl;
}
