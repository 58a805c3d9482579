/*
 * Stores and loads MerchantRegister entities through MerchantRegisterMapper. Reads by id, token,
 * outside merchant number or merchant number all pass through transform, which yields null when
 * nothing matches and decodes the stored status bytes. save and update go through conversion. save
 * fills the generated id back into the entity.
 */
package com.brivitra.domain.application.model;

import com.brivitra.application.dal.mapper.MerchantRegisterMapper;
import com.brivitra.dddbase.Repository;
import com.brivitra.partner.platform.model.InMerchantRegister;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 商户入驻申请仓储
 */
@Component
public class MerchantRegisterRepository implements Repository<MerchantRegister, MerchantRegisterId> {

    @Autowired
    private MerchantRegisterMapper merchantRegisterMapper;

    @Override
    public MerchantRegister fromId(MerchantRegisterId merchantRegisterId) {
        return transform(merchantRegisterMapper.selectByPrimaryKey(merchantRegisterId.getId()));
    }

    /** 保存后把新的 id 写回实体 */
    @Override
    public void save(MerchantRegister merchantRegister) {
        InMerchantRegister row = conversion(merchantRegister);
        merchantRegisterMapper.insertSelective(row);
        // Relies on the mapper filling the generated key into row before getId is read.
        merchantRegister.setId(new MerchantRegisterId(row.getId()));
    }

    @Override
    public void update(MerchantRegister merchantRegister) {
        merchantRegisterMapper.updateByPrimaryKeySelective(conversion(merchantRegister));
    }

    public MerchantRegister fromToken(String token) {
        return transform(merchantRegisterMapper.selectByToken(token));
    }

    public MerchantRegister fromOutMerchantNo(String outMerchantNo) {
        return transform(merchantRegisterMapper.selectByOutMerchantNo(outMerchantNo));
    }

    public MerchantRegister fromMerchantNo(String merchantNo) {
        return transform(merchantRegisterMapper.selectByMerchantNo(merchantNo));
    }

    private MerchantRegister transform(InMerchantRegister row) {
        if (row == null) {
            return null;
        }
        // Status decoding throws IllegalArgumentException for a stored byte with no matching
        // constant, so one bad row makes the whole lookup fail.
        return new MerchantRegister(new MerchantRegisterId(row.getId()), row.getMerchantName(), row.getContactName(),
                row.getMobilePhone(), row.getEmail(), row.getAddress(), row.getReturnUrl(), row.getAppid(),
                row.getOrgId(), row.getOutMerchantNo(), row.getToken(), row.getMerchantNo(),
                MerchantRegister.Status.getStatus(row.getStatus()),
                MerchantRegister.ReturnStatus.getReturnStatus(row.getReturnStatus()),
                row.getCreateTime(), row.getUpdateTime());
    }

    private InMerchantRegister conversion(MerchantRegister merchantRegister) {
        InMerchantRegister row = new InMerchantRegister();
        // 同名同类型的属性直接拷贝,id 与枚举另行设置
        BeanUtils.copyProperties(merchantRegister, row);
        if (merchantRegister.getId() != null) {
            row.setId(merchantRegister.getId().getId());
        }
        // Both states are required; a null status here throws NullPointerException.
        row.setStatus(merchantRegister.getStatus().value);
        row.setReturnStatus(merchantRegister.getReturnStatus().value);
        return row;
    }
}
