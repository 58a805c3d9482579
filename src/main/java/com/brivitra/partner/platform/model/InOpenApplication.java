/*
 * Row of in_open_application: an appid with its key, display data, status and serial number.
 */
package com.brivitra.partner.platform.model;

import java.util.Date;

import lombok.Data;

@Data
public class InOpenApplication {

    private Long id;

    private String appId;

    private String key;

    private String applicationName;

    private String applicationPicture;

    private String url;

    /**
     * The tests treat 1 as usable and 0 as refused.
     */
    private Byte status;

    private Long serialNumber;

    private Date createTime;

    private Date updateTime;
}
