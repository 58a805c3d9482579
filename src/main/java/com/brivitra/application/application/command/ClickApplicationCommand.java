/*
 * Request data naming, by id, the extension application that was clicked.
 */
package com.brivitra.application.application.command;

import lombok.Data;

/**
 * 点击扩展应用
 */
@Data
public class ClickApplicationCommand {

    private Long id;
}
