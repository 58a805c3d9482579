/*
 * Entity that pairs an internal merchant number with a third-party business id and with the
 * authorized open-platform organization that owns the pairing. OpenMerchantNoRepository builds it
 * with its stored id; the id-less constructor gives an instance that has no identity yet.
 */
package com.brivitra.domain.application.model;

import com.brivitra.dddbase.Entity;

public class OpenMerchantNo extends Entity<OpenMerchantNoId> {

    /**
     *商户号
     */
    private String merchantNo;

    /**
     *第三方业务id
     */
    private String outMerchantNo;

    /**
     *开放平台授权机构id
     */
    private OpenOrgId openOrgId;

    /**
     * 创建商户号
     * @param openMerchantNoId          商户号id
     * @param merchantNo                商户号
     * @param outMerchantNo             第三方业务id
     * @param openOrgId                 开放平台授权机构id
     */
    public OpenMerchantNo(OpenMerchantNoId openMerchantNoId, String merchantNo, String outMerchantNo,
                          OpenOrgId openOrgId) {
        // Full form used when loading a stored row, with the key wrapped as an OpenMerchantNoId.
        this.setId(openMerchantNoId);
        this.merchantNo = merchantNo;
        this.outMerchantNo = outMerchantNo;
        this.openOrgId = openOrgId;
    }

    public String getMerchantNo(){
        return merchantNo;
    }

    public String getOutMerchantNo(){
        return outMerchantNo;
    }

    public OpenOrgId getOpenOrgId(){
        return openOrgId;
    }

    /**
     * Leaves the id unset, unlike the constructor above.
     */
    public OpenMerchantNo(String merchantNo, String outMerchantNo, OpenOrgId openOrgId) {
        this.merchantNo = merchantNo;
        this.outMerchantNo = outMerchantNo;
        this.openOrgId = openOrgId;
    }

}
