/*
 * Input for creating an open application: name, picture and redirect url.
 */
package com.brivitra.domain.openapplication.model;

import lombok.Data;

/**
 * 新建开放应用的数据
 */
@Data
public class CreateOpenApplication {

    private String applicationName;

    private String applicationPicture;

    private String url;
}
