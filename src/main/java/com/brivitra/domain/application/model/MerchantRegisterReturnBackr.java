/*
 * Entity that counts how many times one merchant registration has been returned, keeping a
 * returnTimeList string and create/update timestamps beside the count. A new record is built from
 * the registration id alone and starts at zero. The repository rebuilds stored records with the
 * id-carrying constructor, and editAddReturnCount raises the count.
 */
package com.brivitra.domain.application.model;

import com.brivitra.dddbase.Entity;

import java.util.Date;

/**
 * 商户注册审核驳回后,再次返回审核原因后的信息
 */
public class MerchantRegisterReturnBackr extends Entity<MerchantRegisterReturnBackrId>{

    /**
     * Link to the owning registration; the repository writes its id on save and finds records by
     * it in fromMerchantRegisterId.
     */
    private MerchantRegisterId merchantRegisterId;

    /**
     * 返回次数
     */
    private Integer returnCount;

    /**
     * 返回时间列表
     */
    private String returnTimeList;

    /**
     * 创建日期
     */
    private Date createTime;

    /**
     * 修改时间
     */
    private Date updateTime;


    /**
     * 创建驳回信息
     * @param merchantRegisterId 所属商户注册审核实体Id
     */
    public MerchantRegisterReturnBackr(MerchantRegisterId merchantRegisterId,String returnTimeList) {
        this.merchantRegisterId = merchantRegisterId;
        // Counting starts at zero, and no id is set here, so the record gets its key only when the
        // repository inserts it through save.
        this.returnCount = 0;
        this.returnTimeList = returnTimeList;
        this.createTime = new Date();
        this.updateTime = new Date();
    }

    /**
     * Rebuilds a stored record together with its id; the repository's transform calls this.
     */
    public MerchantRegisterReturnBackr(MerchantRegisterReturnBackrId merchantRegisterReturnBackrId,
                                       MerchantRegisterId merchantRegisterId, Integer returnCount, String returnTimeList,
                                       Date createTime, Date updateTime) {
        this.setId(merchantRegisterReturnBackrId);
        this.merchantRegisterId = merchantRegisterId;
        this.returnCount = returnCount;
        this.returnTimeList = returnTimeList;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }

    /**
     * 修改返回次数
     */
    public void editAddReturnCount(){
        // Refreshes updateTime and adds one, so a count of 2 becomes 3; a null returnCount, which
        // the loading constructors allow, throws NullPointerException on unboxing.
        this.updateTime = new Date();
        this.returnCount = this.returnCount + 1;
    }

    public MerchantRegisterId getMerchantRegisterId(){
        return merchantRegisterId;
    }

    public Integer getReturnCount(){
        return returnCount;
    }

    public String getReturnTimeList(){
        return returnTimeList;
    }

    public Date getCreateTime(){
        return createTime;
    }

    public Date getUpdateTime(){
        return updateTime;
    }

    /**
     * Takes the same values as the loading constructor but leaves the id unset.
     */
    public MerchantRegisterReturnBackr(MerchantRegisterId merchantRegisterId, Integer returnCount,
                                       String returnTimeList, Date createTime, Date updateTime) {
        this.merchantRegisterId = merchantRegisterId;
        this.returnCount = returnCount;
        this.returnTimeList = returnTimeList;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }

}
