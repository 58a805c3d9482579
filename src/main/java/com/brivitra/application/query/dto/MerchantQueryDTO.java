/*
 * Carries the result of one merchant registration lookup.
 */
package com.brivitra.application.query.dto;

import com.fasterxml.jackson.annotation.JsonInclude;
import lombok.Data;

@JsonInclude(value = JsonInclude.Include.NON_NULL)
@Data
public class MerchantQueryDTO {
    /**
     * 商家编号
     */
    private String merchantNo;

    /**
     * 三方商家编号
     */
    private String outMerchantNo;

    /**
     * 进件地址
     */
    private String enteringUrl;

    /**
     * 进件状态
     */
    private Byte status;
}
