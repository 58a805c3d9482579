/*
 * One row of the merchant application list, with status and isShow as raw bytes and the picture
 * reference.
 */
package com.brivitra.application.query.dto;

import java.util.Date;

import lombok.Data;

/**
 * 商户应用列表项
 */
@Data
public class ApplicationListDTO {

    private Long id;

    private String appId;

    private String applicationName;

    private String applicationPicture;

    private Byte status;

    private Byte isShow;

    private String firstUrl;

    private Date createTime;
}
