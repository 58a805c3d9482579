/*
 * Request data for changing an open application, identified by id, with its new name, picture and
 * URL.
 */
package com.brivitra.application.application.command;

import lombok.Data;

/**
 * 修改开放应用
 */
@Data
public class UpdateOpenApplicationCommand {

    private Long id;

    private String applicationName;

    private String applicationPicture;

    private String url;
}
