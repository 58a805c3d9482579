/*
 * Open platform application with its app id, key, display data, redirect url, enable state and
 * sort number. A new application starts as ENABLE with equal create and update times. The long
 * constructor rebuilds a stored one and overwrites those defaults. Every mutator (edit,
 * changeStatus, resetKey, updateSerialNumber) refreshes updateTime, so the last change time tracks
 * the entity's own edits.
 */
package com.brivitra.domain.openapplication.model;

import com.brivitra.dddbase.Entity;
import com.brivitra.domain.application.model.OpenApplicationId;

import java.util.Date;

/**
 * 开放平台应用
 */
public class OpenApplication extends Entity<OpenApplicationId> {

    private String appId;

    private String key;

    private String applicationName;

    private String applicationPicture;

    /** 重定向地址 */
    private String url;

    private Status status;

    /** 排序序号 */
    private Long serialNumber;

    private Date createTime;

    private Date updateTime;

    //启用状态
    public enum Status {
        /**
         * Stored as its byte value; getStatus maps 0 to DISABLE and 1 to ENABLE.
         */
        DISABLE("停用", (byte) 0),
        ENABLE("启用", (byte) 1),
        ;
        public final String name;

        public final byte value;

        Status(String name, byte value) {
            this.name = name;
            this.value = value;
        }

        /**
         * Any other byte throws IllegalArgumentException instead of returning null.
         */
        public static Status getStatus(byte value) {
            for (Status status : Status.values()) {
                if (status.value == value) {
                    return status;
                }
            }
            throw new IllegalArgumentException("应用状态有误");
        }
    }

    /**
     * 新应用: 启用
     */
    public OpenApplication(String appId, String key, String applicationName, String applicationPicture, String url,
                           Long serialNumber) {
        this.appId = appId;
        this.key = key;
        this.applicationName = applicationName;
        this.applicationPicture = applicationPicture;
        this.url = url;
        this.serialNumber = serialNumber;
        this.status = Status.ENABLE;
        this.createTime = new Date();
        // updateTime shares createTime's Date instance at creation.
        this.updateTime = this.createTime;
    }

    public OpenApplication(OpenApplicationId id, String appId, String key, String applicationName,
                           String applicationPicture, String url, Status status, Long serialNumber,
                           Date createTime, Date updateTime) {
        // The chained constructor sets ENABLE and a new Date, which the next lines replace with
        // the stored status and times.
        this(appId, key, applicationName, applicationPicture, url, serialNumber);
        this.setId(id);
        this.status = status;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }

    /**
     * Replaces all three display fields at once, so a caller must pass current values for fields
     * it keeps; nulls are stored as given.
     */
    public void edit(String applicationName, String applicationPicture, String url) {
        this.applicationName = applicationName;
        this.applicationPicture = applicationPicture;
        this.url = url;
        this.updateTime = new Date();
    }

    public void changeStatus(Status status) {
        this.status = status;
        this.updateTime = new Date();
    }

    /**
     * The new key is supplied by the caller; nothing here checks it.
     */
    public void resetKey(String key) {
        this.key = key;
        this.updateTime = new Date();
    }

    /**
     * The sort number is not checked for duplicates here.
     */
    public void updateSerialNumber(Long serialNumber) {
        this.serialNumber = serialNumber;
        this.updateTime = new Date();
    }

    public String getAppId() {
        return appId;
    }

    public String getKey() {
        return key;
    }

    public String getApplicationName() {
        return applicationName;
    }

    public String getApplicationPicture() {
        return applicationPicture;
    }

    public String getUrl() {
        return url;
    }

    public Status getStatus() {
        return status;
    }

    public Long getSerialNumber() {
        return serialNumber;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public Date getUpdateTime() {
        return updateTime;
    }
}
