/*
 * Open application record with its appid, display fields, status byte and serial number.
 */
package com.brivitra.application.query.dto;

import java.util.Date;

import lombok.Data;

/**
 * 开放应用
 */
@Data
public class OpenApplicationDTO {

    private Long id;

    private String appId;

    private String applicationName;

    private String applicationPicture;

    private String url;

    private Byte status;

    private Long serialNumber;

    private Date createTime;
}
