/*
 * Holds an application id plus optional organization, merchant and openid keys for fetching user
 * information. Each constructor takes appId and fills a different subset, leaving the other fields
 * null. No no-argument constructor exists, though setters can change any field afterward.
 */
package com.brivitra.application.query.condition;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 根据商家和应用信息取得用户信息
 */
@Getter
@Setter
@EqualsAndHashCode
@ToString
public class OpenApplicationUserInfoCondition {

    private String appId;
    private String orgId;
    private String merchantNo;//服务商下商家号
    private String outMerchantNo;
    private String openid;

    /**
     * Sets only appId; the other four fields stay null.
     */
    public OpenApplicationUserInfoCondition(String appId){
        this.appId = appId;

    }

    /**
     * Pairs appId with openid, leaving organization and merchant keys null.
     */
    public OpenApplicationUserInfoCondition(String appId, String openid){
        this.appId = appId;
        this.openid = openid;

    }

    /**
     * Adds orgId to the appId and openid pair; both merchant numbers stay null.
     */
    public OpenApplicationUserInfoCondition(String appId, String orgId, String openid){
        this.appId = appId;
        this.orgId = orgId;
        this.openid = openid;

    }

    /**
     * Identifies by merchant keys without an openid, which stays null.
     */
    public OpenApplicationUserInfoCondition(String appId, String orgId, String merchantNo, String outMerchantNo){
        this.appId = appId;
        this.orgId = orgId;
        this.merchantNo = merchantNo;
        this.outMerchantNo = outMerchantNo;

    }

    /**
     * Sets all five fields. The argument order differs from the three-argument form, where openid
     * directly follows orgId.
     */
    public OpenApplicationUserInfoCondition(String appId, String orgId, String merchantNo, String outMerchantNo, String openid){
        this.appId = appId;
        this.orgId = orgId;
        this.merchantNo = merchantNo;
        this.outMerchantNo = outMerchantNo;
        this.openid = openid;

    }

}
