/*
 * Bundles three merchant identifiers for a merchant lookup. They are set together through one
 * constructor and can be changed later through setters.
 */
package com.brivitra.application.query.condition;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@EqualsAndHashCode
@ToString
public class MerchantQueryCondition {

    private String outMerchantNo;
    private String orgId;
    private String merchantNo;//服务商下商家号

    /**
     * As the only constructor, it removes Java's implicit no-argument one. Each argument is stored
     * as passed, null included.
     */
    public MerchantQueryCondition(String outMerchantNo, String orgId, String merchantNo){
        this.outMerchantNo = outMerchantNo;
        this.orgId = orgId;
        this.merchantNo = merchantNo;

    }
}
