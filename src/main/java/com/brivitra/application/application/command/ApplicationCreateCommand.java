/*
 * Request data for creating an application on behalf of a merchant user, carrying its display
 * settings and first URL.
 */
package com.brivitra.application.application.command;

import lombok.Data;

/**
 * 创建商户应用
 */
@Data
public class ApplicationCreateCommand {

    private Long merchantUserId;

    private String applicationName;

    private String applicationPicture;

    private Byte isShow;

    private String firstUrl;
}
