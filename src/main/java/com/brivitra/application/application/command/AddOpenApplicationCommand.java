/*
 * Request data for adding an open application: a display name, a picture reference and the URL the
 * application opens.
 */
package com.brivitra.application.application.command;

import lombok.Data;

/**
 * 添加开放应用
 */
@Data
public class AddOpenApplicationCommand {

    private String applicationName;

    private String applicationPicture;

    private String url;
}
