/*
 * Holds the id of an open application and the name, picture and url to set on it.
 */
package com.brivitra.domain.openapplication.model;

import lombok.Data;

/**
 * 修改开放应用的数据
 */
@Data
public class UpdateOpenApplication {

    private Long id;

    private String applicationName;

    private String applicationPicture;

    private String url;
}
