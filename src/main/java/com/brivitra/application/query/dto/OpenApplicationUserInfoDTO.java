/*
 * Access credentials and merchant binding for an API caller, filled step by step by
 * ApplicationQuery.
 */
package com.brivitra.application.query.dto;

import lombok.Data;

/**
 * 接口接入信息
 */
@Data
public class OpenApplicationUserInfoDTO {

    private String appid;

    private String appsecret;

    private Byte status;

    private Long merchantId;

    private Long merchantUserId;

    private Long storeId;
}
