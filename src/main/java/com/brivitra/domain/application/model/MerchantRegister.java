/*
 * Holds one third-party merchant onboarding request and tracks two independent states: the
 * onboarding Status and whether the result has been pushed (ReturnStatus). A new request is built
 * with the short constructor and starts as APPLY and NOT_RETURN, with equal create and update
 * times. The long constructor rebuilds a stored request. editStatus and editReturnStatus are the
 * only mutators, and each refreshes updateTime; merchantNo can only come in through the long
 * constructor.
 */
package com.brivitra.domain.application.model;

import com.brivitra.dddbase.Entity;

import java.util.Date;

/**
 * 第三方商户入驻申请
 */
public class MerchantRegister extends Entity<MerchantRegisterId> {

    private String merchantName;

    private String contactName;

    private String mobilePhone;

    private String email;

    private String address;

    /** 入驻结果推送地址 */
    private String returnUrl;

    private String appid;

    private String orgId;

    private String outMerchantNo;

    private String token;

    /** 入驻成功后的商户号 */
    private String merchantNo;

    private Status status;

    private ReturnStatus returnStatus;

    private Date createTime;

    private Date updateTime;

    //入驻状态
    public enum Status {
        /**
         * Stored as its byte value; getStatus maps back, e.g. (byte) 1 gives PROCESS.
         */
        APPLY("已申请", (byte) 0),
        PROCESS("推送中", (byte) 1),
        ;
        public final String name;

        public final byte value;

        Status(String name, byte value) {
            this.name = name;
            this.value = value;
        }

        /**
         * Does a linear scan over the constants. Any byte without a constant, such as 2, throws
         * IllegalArgumentException rather than returning null, so a loaded row with an unknown
         * code fails on load.
         */
        public static Status getStatus(byte value) {
            for (Status status : Status.values()) {
                if (status.value == value) {
                    return status;
                }
            }
            throw new IllegalArgumentException("入驻状态有误");
        }
    }

    //推送状态
    public enum ReturnStatus {
        NOT_RETURN("未推送", (byte) 0),
        RETURN("已推送", (byte) 1),
        ;
        public final String name;

        public final byte value;

        ReturnStatus(String name, byte value) {
            this.name = name;
            this.value = value;
        }

        /**
         * Follows the same lookup rule as Status.getStatus: 0 gives NOT_RETURN, 1 gives RETURN,
         * and anything else throws IllegalArgumentException.
         */
        public static ReturnStatus getReturnStatus(byte value) {
            for (ReturnStatus returnStatus : ReturnStatus.values()) {
                if (returnStatus.value == value) {
                    return returnStatus;
                }
            }
            throw new IllegalArgumentException("推送状态有误");
        }
    }

    /**
     * 新的入驻申请: 已申请,未推送
     */
    public MerchantRegister(String merchantName, String contactName, String mobilePhone, String email, String address,
                            String returnUrl, String appid, String orgId, String outMerchantNo, String token) {
        this.merchantName = merchantName;
        this.contactName = contactName;
        this.mobilePhone = mobilePhone;
        this.email = email;
        this.address = address;
        this.returnUrl = returnUrl;
        this.appid = appid;
        this.orgId = orgId;
        this.outMerchantNo = outMerchantNo;
        this.token = token;
        this.status = Status.APPLY;
        this.returnStatus = ReturnStatus.NOT_RETURN;
        // updateTime shares the same Date instance as createTime, so both hold the same instant at
        // creation.
        this.createTime = new Date();
        this.updateTime = this.createTime;
    }

    public MerchantRegister(MerchantRegisterId id, String merchantName, String contactName, String mobilePhone,
                            String email, String address, String returnUrl, String appid, String orgId,
                            String outMerchantNo, String token, String merchantNo, Status status,
                            ReturnStatus returnStatus, Date createTime, Date updateTime) {
        // Chains to the new-request constructor for the plain fields, then overwrites the defaults
        // it set (status, return status, both times) with the stored values; the Date built by the
        // chained call is discarded.
        this(merchantName, contactName, mobilePhone, email, address, returnUrl, appid, orgId, outMerchantNo, token);
        this.setId(id);
        this.merchantNo = merchantNo;
        this.status = status;
        this.returnStatus = returnStatus;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }

    public void editStatus(Status status) {
        this.status = status;
        // Every state change stamps a fresh update time. The new status is not checked against the
        // previous one, so any transition is accepted.
        this.updateTime = new Date();
    }

    public void editReturnStatus(ReturnStatus returnStatus) {
        this.returnStatus = returnStatus;
        this.updateTime = new Date();
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getContactName() {
        return contactName;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public String getEmail() {
        return email;
    }

    public String getAddress() {
        return address;
    }

    public String getReturnUrl() {
        return returnUrl;
    }

    public String getAppid() {
        return appid;
    }

    public String getOrgId() {
        return orgId;
    }

    public String getOutMerchantNo() {
        return outMerchantNo;
    }

    public String getToken() {
        return token;
    }

    /**
     * Null for a request built by the short constructor; it is set only when the request is
     * rebuilt from storage.
     */
    public String getMerchantNo() {
        return merchantNo;
    }

    public Status getStatus() {
        return status;
    }

    public ReturnStatus getReturnStatus() {
        return returnStatus;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public Date getUpdateTime() {
        return updateTime;
    }
}
