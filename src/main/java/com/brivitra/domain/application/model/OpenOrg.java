/*
 * Entity that links an organization id string to the open-platform application it is authorized
 * under; OpenMerchantNo refers to such organizations through OpenOrgId.
 */
package com.brivitra.domain.application.model;

import com.brivitra.dddbase.Entity;

/**
 * 开放平台对接平台
 * */
public class OpenOrg extends Entity<OpenOrgId> {

    /**
     * 机构id
     */
    private String orgId;

    /**
     * 开放平台id
     */
    private OpenApplicationId openApplicationId;

    public String getOrgId(){
        return orgId;
    }

    public OpenApplicationId getOpenApplicationId(){
        return openApplicationId;
    }

    /**
     * 开放平台授权机构
     * @param orgId                     开放平台授权机构id
     * @param openApplicationId         开放平台id
     */
    public OpenOrg(String orgId, OpenApplicationId openApplicationId) {
        // This constructor sets no id.
        this.orgId = orgId;
        this.openApplicationId = openApplicationId;
    }

}
