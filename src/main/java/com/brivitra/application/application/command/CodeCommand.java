package com.brivitra.application.application.command;

import lombok.Data;

/**
 *
 * 扫码信息
 */
@Data
public class CodeCommand {

    //跳转页面url
  private String firstUrl;

}
