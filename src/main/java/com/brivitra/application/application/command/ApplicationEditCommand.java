/*
 * Request data for editing a merchant application, identified by appid and owning merchant user,
 * with its replacement display fields.
 */
package com.brivitra.application.application.command;

import lombok.Data;

/**
 * 编辑商户应用
 */
@Data
public class ApplicationEditCommand {

    private Long merchantUserId;

    private String appid;

    private String applicationName;

    private String applicationPicture;

    private Byte isShow;

    private String firstUrl;
}
