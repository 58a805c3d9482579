/*
 * Holds the outcome of a merchant application; Lombok adds the accessors, and null fields are left
 * out of the JSON output.
 */
package com.brivitra.application.domain.result;

import com.fasterxml.jackson.annotation.JsonInclude;
import lombok.Data;

@Data
@JsonInclude(JsonInclude.Include.NON_NULL)
public class MerchantApplyResult {

    private String outMerchantNo;

    private String enteringUrl;

}
