/*
 * Row of in_order_invoice_third: an invoice order with the caller's out serial number, the
 * generated serial number, appid, call-back url and two status bytes.
 */
package com.brivitra.partner.platform.model;

import java.util.Date;

import lombok.Data;

@Data
public class InOrderInvoiceThird {

    private Long id;

    private String orderNumber;

    private String outSerialNo;

    private String serialNo;

    private String appid;

    private String callBackUrl;

    /**
     * The tests expect both status bytes to start at 0; a call-back sets status to 1, and a
     * delivered push sets pushStatus to 1.
     */
    private Byte status;

    private Byte pushStatus;

    private Date createTime;

    private Date updateTime;
}
