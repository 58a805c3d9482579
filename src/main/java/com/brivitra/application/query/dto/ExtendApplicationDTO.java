/*
 * Display data for an extension application: id, name, picture reference and target URL.
 */
package com.brivitra.application.query.dto;

import lombok.Data;

/**
 * 扩展应用
 */
@Data
public class ExtendApplicationDTO {

    private Long id;

    private String applicationName;

    private String applicationPicture;

    private String url;
}
