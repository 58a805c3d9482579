/*
 * Detail view of one merchant application, filled by property copy plus explicit byte values for
 * status and isShow.
 */
package com.brivitra.application.query.dto;

import java.util.Date;

import lombok.Data;

/**
 * 商户应用详情
 */
@Data
public class ApplicationInfoDTO {

    private String appId;

    private String appSecret;

    private String applicationName;

    private String applicationPicture;

    private String firstUrl;

    private Byte status;

    private Byte isShow;

    private Date createTime;
}
