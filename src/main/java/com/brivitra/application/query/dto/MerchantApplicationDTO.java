/*
 * Merchant application as listed for operators, including the owning merchant's id and name
 * alongside the application fields.
 */
package com.brivitra.application.query.dto;

import java.util.Date;

import lombok.Data;

/**
 * 运营端的商户应用
 */
@Data
public class MerchantApplicationDTO {

    private Long id;

    private String appId;

    private String applicationName;

    private String applicationPicture;

    private String firstUrl;

    private Byte status;

    private Byte isShow;

    private Long merchantId;

    private String merName;

    private Date createTime;
}
