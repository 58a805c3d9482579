/*
 * Result of a merchant application: the external merchant number and onboarding address, with null
 * fields omitted from JSON.
 */
package com.brivitra.domain.application.result;

import com.fasterxml.jackson.annotation.JsonInclude;
import lombok.Data;

@Data
@JsonInclude(JsonInclude.Include.NON_NULL)
public class MerchantApplyResult {

    /**
     * 外部商户编号
     */
    private String outMerchantNo;

    /**
     * 入驻详情地址
     */
    private String enteringUrl;
}
