/*
 * Domain entity for a merchant's application, with credentials, display settings and a review
 * status. New applications start in CREATE; audit, checkPass and checkFail move the status, and
 * every change to fields, secret or status refreshes updateTime. The byte values of the Status and
 * IsShow enums are what query DTOs and the credential check compare against, for example SUCCESS
 * as 2.
 */
package com.brivitra.domain.application.model;

import com.brivitra.dddbase.Entity;
import com.brivitra.domain.merchant.model.MerchantId;

import java.util.Date;

/**
 * 商户应用
 */
public class MerchantApplication extends Entity<MerchantApplicationId> {

    private MerchantId merchantId;

    private String appId;

    private String appSecret;

    private String applicationName;

    private String applicationPicture;

    private IsShow isShow;

    private String firstUrl;

    private Status status;

    private Date createTime;

    private Date updateTime;

    //审核状态
    public enum Status {
        /**
         * The byte values are what is stored and compared; reordering constants leaves them
         * unchanged, but editing a value changes the meaning of existing records.
         */
        CREATE("未提交", (byte) 0),
        PENDING("待审核", (byte) 1),
        SUCCESS("审核通过", (byte) 2),
        FAIL("审核不通过", (byte) 3),
        ;
        public final String name;

        public final byte value;

        Status(String name, byte value) {
            this.name = name;
            this.value = value;
        }

        /**
         * Linear search by byte; an unknown value such as 4 throws IllegalArgumentException rather
         * than returning null.
         */
        public static Status getStatus(byte value) {
            for (Status status : Status.values()) {
                if (status.value == value) {
                    return status;
                }
            }
            throw new IllegalArgumentException("审核状态有误");
        }
    }

    //是否展示
    public enum IsShow {
        HIDE("不展示", (byte) 0),
        SHOW("展示", (byte) 1),
        ;
        public final String name;

        public final byte value;

        IsShow(String name, byte value) {
            this.name = name;
            this.value = value;
        }

        /**
         * Linear search by byte; any value other than 0 or 1 throws IllegalArgumentException.
         */
        public static IsShow getIsShow(byte value) {
            for (IsShow isShow : IsShow.values()) {
                if (isShow.value == value) {
                    return isShow;
                }
            }
            throw new IllegalArgumentException("是否展示有误");
        }
    }

    /**
     * 创建应用,状态为未提交
     */
    public MerchantApplication(MerchantId merchantId, String appId, String appSecret, String applicationName,
                               String applicationPicture, IsShow isShow, String firstUrl) {
        this.merchantId = merchantId;
        this.appId = appId;
        this.appSecret = appSecret;
        this.applicationName = applicationName;
        this.applicationPicture = applicationPicture;
        this.isShow = isShow;
        this.firstUrl = firstUrl;
        // A new application always starts as CREATE, and updateTime starts equal to createTime.
        this.status = Status.CREATE;
        this.createTime = new Date();
        this.updateTime = this.createTime;
    }

    public MerchantApplication(MerchantApplicationId id, MerchantId merchantId, String appId, String appSecret,
                               String applicationName, String applicationPicture, IsShow isShow, String firstUrl,
                               Status status, Date createTime, Date updateTime) {
        // Reuses the creating constructor and then overwrites status and both times with the
        // stored values, so a loaded entity keeps its persisted state.
        this(merchantId, appId, appSecret, applicationName, applicationPicture, isShow, firstUrl);
        this.setId(id);
        this.status = status;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }

    /**
     * Replaces all four display fields at once, so a caller editing one must pass the current
     * values of the others.
     */
    public void edit(String applicationName, String applicationPicture, IsShow isShow, String firstUrl) {
        this.applicationName = applicationName;
        this.applicationPicture = applicationPicture;
        this.isShow = isShow;
        this.firstUrl = firstUrl;
        this.updateTime = new Date();
    }

    /**
     * Replaces the secret and refreshes updateTime; the status is not affected.
     */
    public void appSecret(String appSecret) {
        this.appSecret = appSecret;
        this.updateTime = new Date();
    }

    /** 提交审核 */
    public void audit() {
        changeStatus(Status.PENDING);
    }

    public void checkPass() {
        changeStatus(Status.SUCCESS);
    }

    public void checkFail() {
        changeStatus(Status.FAIL);
    }

    /**
     * No transition check is made here: any status may follow any other, for example FAIL straight
     * from CREATE.
     */
    private void changeStatus(Status status) {
        this.status = status;
        this.updateTime = new Date();
    }

    public MerchantId getMerchantId() {
        return merchantId;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public String getApplicationName() {
        return applicationName;
    }

    public String getApplicationPicture() {
        return applicationPicture;
    }

    public IsShow getIsShow() {
        return isShow;
    }

    public String getFirstUrl() {
        return firstUrl;
    }

    public Status getStatus() {
        return status;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public Date getUpdateTime() {
        return updateTime;
    }
}
