/*
 * Row of in_merchant_application: an appid and secret owned by one merchant, with display data and
 * a review status.
 */
package com.brivitra.partner.platform.model;

import java.util.Date;

import lombok.Data;

@Data
public class InMerchantApplication {

    private Long id;

    private Long merchantId;

    private String appId;

    private String appSecret;

    private String applicationName;

    private String applicationPicture;

    private Byte isShow;

    private String firstUrl;

    /**
     * The tests treat 2 as approved and refuse an application with status 1.
     */
    private Byte status;

    private Date createTime;

    private Date updateTime;
}
