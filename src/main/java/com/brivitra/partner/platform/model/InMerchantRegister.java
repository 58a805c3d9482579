/*
 * Row of in_merchant_register: a merchant sign-up with contact details, the appid and org it came
 * through, the merchant numbers involved, a return url and token, and separate status and return
 * status bytes.
 */
package com.brivitra.partner.platform.model;

import java.util.Date;

import lombok.Data;

@Data
public class InMerchantRegister {

    private Long id;

    private String merchantName;

    private String contactName;

    private String mobilePhone;

    private String email;

    private String address;

    private String returnUrl;

    private String appid;

    private String orgId;

    private String outMerchantNo;

    private String token;

    private String merchantNo;

    private Byte status;

    private Byte returnStatus;

    private Date createTime;

    private Date updateTime;
}
