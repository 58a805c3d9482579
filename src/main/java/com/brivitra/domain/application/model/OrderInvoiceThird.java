/*
 * Entity that tracks one third-party invoicing request: the order, the merchant's and the
 * platform's serial numbers, the requesting app and its callback URL, and two byte-coded states
 * for the invoicing result and the push result. A new request is filled in by
 * saveOrderInvoiceThird on a no-arg instance, with both states set to failure. updateStatus and
 * updatePushStatus each move one state to success and stamp updateTime, and no method here moves a
 * state back. Stored byte codes turn back into enums through getStatus and getPushStatus.
 */
package com.brivitra.domain.application.model;

import com.brivitra.dddbase.Entity;

import java.util.Date;

import org.apache.commons.lang.Validate;

/**
 * 第三方开票  发票id
 *
 */
public class OrderInvoiceThird extends Entity<OrderInvoiceThirdId> {

    private String orderNumber;

    /**
     * 商户单据号
     */
    private String outSerialNo;

    /**
     * 平台发票号
     */
    private String serialNo;

    /**
     * 第三方应用ID
     */
    private String appid;

    /**
     * 回调地址
     */
    private String callBackUrl;

    /**
     * 开票结果状态
     */
    private Status status;

    /**
     * 开票推送状态
     */
    private PushStatus pushStatus;

    /**
     * 创建时间
     */
    private Date createTime;

    /**
     * 修改时间
     */
    private Date updateTime;

    //开票结果状态
    public enum Status{
        /**
         * value is the byte code stored for the state, 0 for failure and 1 for success, and
         * getStatus matches on it.
         */
        FAIL("开票失败",(byte)0),
        SUCCESS("开票成功",(byte)1),
        ;
        public final String name;

        public final byte value;

        Status(String name, byte value){
            this.name = name;
            this.value = value;
        }

        /**
         * Scans every constant for a matching code; for example, (byte)1 returns SUCCESS, while
         * (byte)2 matches nothing and throws IllegalArgumentException.
         */
        public static Status getStatus(byte currentStatus){
            Validate.notNull(currentStatus);
            for(Status status:Status.values()){
                if(status.value == currentStatus){
                    return status;
                }
            }
            throw new IllegalArgumentException("开票状态为空");
        }
    }

    //推送状态
    public enum PushStatus{
        /**
         * Byte codes as in Status, 0 for a failed push and 1 for a successful one.
         */
        PUSHFAIL("推送失败",(byte)0),
        PUSHSUCCESS("推送成功",(byte)1),
        ;
        public final String name;

        public final byte value;

        PushStatus(String name, byte value){
            this.name = name;
            this.value = value;
        }

        /**
         * Same lookup for push codes: (byte)0 returns PUSHFAIL, and any code other than 0 or 1
         * throws IllegalArgumentException.
         */
        public static PushStatus getPushStatus(byte currentPushStatus){
            Validate.notNull(currentPushStatus);
            for(PushStatus pushStatus:PushStatus.values()){
                if(pushStatus.value == currentPushStatus){
                    return pushStatus;
                }
            }
            throw new IllegalArgumentException("推送状态为空");
        }
    }

    /**
     * 保存发票id
     * @param orderNumber
     * @param outSerialNo
     * @param serialNo
     * @param appid
     * @param callBackUrl*/
    public void saveOrderInvoiceThird(String orderNumber, String outSerialNo, String serialNo, String appid,String callBackUrl){
        this.orderNumber = orderNumber;
        this.outSerialNo = outSerialNo;
        this.serialNo = serialNo;
        this.appid = appid;
        this.callBackUrl = callBackUrl;
        // A new request counts as failed for both invoicing and push until updateStatus or
        // updatePushStatus records success.
        this.status = Status.FAIL;
        this.pushStatus = PushStatus.PUSHFAIL;
        // Only createTime is stamped; updateTime keeps its old value, null on a fresh no-arg
        // instance, until a status update sets it.
        this.createTime = new Date();
    }

    /**
     * Rebuilds a stored request with its id and both states already decoded into enums.
     */
    public OrderInvoiceThird(OrderInvoiceThirdId orderInvoiceThirdId, String orderNumber, String outSerialNo,
                             String serialNo, String appid, String callBackUrl, Status status,
                             PushStatus pushStatus, Date createTime, Date updateTime) {
        this.setId(orderInvoiceThirdId);
        this.orderNumber = orderNumber;
        this.outSerialNo = outSerialNo;
        this.serialNo = serialNo;
        this.appid = appid;
        this.callBackUrl = callBackUrl;
        this.status = status;
        this.pushStatus = pushStatus;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }

    /**
     * 开票结果
     */
    public void updateStatus(){
        // Sets SUCCESS whatever the current state, so a second call only refreshes updateTime.
        this.status = Status.SUCCESS;
        this.updateTime = new Date();
    }

    /**
     * 推送结果
     */
    public void updatePushStatus(){
        // Independent of status, so a push success can be recorded while status is still FAIL.
        this.pushStatus = PushStatus.PUSHSUCCESS;
        this.updateTime = new Date();
    }

    public String getOrderNumber(){
        return orderNumber;
    }

    public String getOutSerialNo(){
        return outSerialNo;
    }

    public String getSerialNo(){
        return serialNo;
    }

    public String getAppid(){
        return appid;
    }

    public String getCallBackUrl(){
        return callBackUrl;
    }

    public Status getStatus(){
        return status;
    }

    public PushStatus getPushStatus(){
        return pushStatus;
    }

    public Date getCreateTime(){
        return createTime;
    }

    public Date getUpdateTime(){
        return updateTime;
    }

    /**
     * Takes the same values as the id constructor but leaves the id unset.
     */
    public OrderInvoiceThird(String orderNumber, String outSerialNo, String serialNo, String appid,
                             String callBackUrl, Status status, PushStatus pushStatus, Date createTime,
                             Date updateTime) {
        this.orderNumber = orderNumber;
        this.outSerialNo = outSerialNo;
        this.serialNo = serialNo;
        this.appid = appid;
        this.callBackUrl = callBackUrl;
        this.status = status;
        this.pushStatus = pushStatus;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }

    /**
     * Empty instance for saveOrderInvoiceThird to fill; until then every field is null.
     */
    public OrderInvoiceThird() {
    }
}
