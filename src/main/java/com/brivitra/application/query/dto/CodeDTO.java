/*
 * Carries an authorization code and a first URL, with accessors generated by Lombok.
 */
package com.brivitra.application.query.dto;

import lombok.Data;

/**
 * 用户授权成功的dto
 *
 */
@Data
public class CodeDTO {

    private String code;

    private String firstUrl;
}
