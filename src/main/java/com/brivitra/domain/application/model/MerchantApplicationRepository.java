/*
 * Maps merchant application rows from InMerchantApplicationMapper to MerchantApplication entities
 * and back. Every lookup passes the row through transform, which returns null when no row matches,
 * so callers must check for null. Writes go through conversion. save inserts and then writes the
 * generated id back into the entity, so a new application carries an id only after save returns.
 */
package com.brivitra.domain.application.model;

import com.brivitra.dddbase.Repository;
import com.brivitra.domain.merchant.model.MerchantId;
import com.brivitra.partner.platform.dao.InMerchantApplicationMapper;
import com.brivitra.partner.platform.model.InMerchantApplication;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 商户应用仓储
 */
@Component
public class MerchantApplicationRepository implements Repository<MerchantApplication, MerchantApplicationId> {

    @Autowired
    private InMerchantApplicationMapper inMerchantApplicationMapper;

    @Override
    public MerchantApplication fromId(MerchantApplicationId merchantApplicationId) {
        return transform(inMerchantApplicationMapper.selectByPrimaryKey(merchantApplicationId.getId()));
    }

    @Override
    public void save(MerchantApplication merchantApplication) {
        InMerchantApplication record = conversion(merchantApplication);
        inMerchantApplicationMapper.insertSelective(record);
        // The id is read from the row after the insert, so this relies on the mapper filling the
        // generated key into the record; the entity passed in is changed in place.
        merchantApplication.setId(new MerchantApplicationId(record.getId()));
    }

    @Override
    public void update(MerchantApplication merchantApplication) {
        inMerchantApplicationMapper.updateByPrimaryKeySelective(conversion(merchantApplication));
    }

    /** 任意状态下该 appid 的应用 */
    public MerchantApplication appId(String appId) {
        return transform(inMerchantApplicationMapper.selectByAppId(appId));
    }

    /** 审核通过的该 appid 的应用 */
    public MerchantApplication fromAppId(String appId) {
        // Unlike appId, this matches only rows whose stored status equals Status.SUCCESS.value, so
        // an application in any other state comes back as null.
        return transform(inMerchantApplicationMapper.selectByAppIdAndStatus(appId, MerchantApplication.Status.SUCCESS.value));
    }

    public MerchantApplication fromAppIdAndAppSecret(String appId, String appSecret) {
        return transform(inMerchantApplicationMapper.selectByAppIdAndAppSecret(appId, appSecret));
    }

    private MerchantApplication transform(InMerchantApplication row) {
        if (row == null) {
            return null;
        }
        return new MerchantApplication(new MerchantApplicationId(row.getId()), new MerchantId(row.getMerchantId()),
                row.getAppId(), row.getAppSecret(), row.getApplicationName(), row.getApplicationPicture(),
                MerchantApplication.IsShow.getIsShow(row.getIsShow()), row.getFirstUrl(),
                MerchantApplication.Status.getStatus(row.getStatus()), row.getCreateTime(), row.getUpdateTime());
    }

    private InMerchantApplication conversion(MerchantApplication merchantApplication) {
        InMerchantApplication row = new InMerchantApplication();
        // A new entity has no id yet, so the row id is left unset and the insert can assign one.
        if (merchantApplication.getId() != null) {
            row.setId(merchantApplication.getId().getId());
        }
        // The merchant id is required: a null MerchantId here throws NullPointerException.
        row.setMerchantId(merchantApplication.getMerchantId().getId());
        row.setAppId(merchantApplication.getAppId());
        row.setAppSecret(merchantApplication.getAppSecret());
        row.setApplicationName(merchantApplication.getApplicationName());
        row.setApplicationPicture(merchantApplication.getApplicationPicture());
        // Enums are stored as their byte value, so IsShow and Status must be non-null.
        row.setIsShow(merchantApplication.getIsShow().value);
        row.setFirstUrl(merchantApplication.getFirstUrl());
        row.setStatus(merchantApplication.getStatus().value);
        row.setCreateTime(merchantApplication.getCreateTime());
        row.setUpdateTime(merchantApplication.getUpdateTime());
        return row;
    }
}
