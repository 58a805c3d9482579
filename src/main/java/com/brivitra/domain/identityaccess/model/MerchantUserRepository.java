/*
 * Read-only repository that rebuilds MerchantUser from InMerchantUserMapper rows, returning null
 * when no row matches; only the id and merchant id are mapped.
 */
package com.brivitra.domain.identityaccess.model;

import com.brivitra.dddbase.Repository;
import com.brivitra.domain.merchant.model.MerchantId;
import com.brivitra.partner.platform.dao.InMerchantUserMapper;
import com.brivitra.partner.platform.model.InMerchantUser;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MerchantUserRepository implements Repository<MerchantUser, MerchantUserId> {

    @Autowired
    private InMerchantUserMapper inMerchantUserMapper;

    @Override
    public MerchantUser fromId(MerchantUserId merchantUserId) {
        InMerchantUser inMerchantUser = inMerchantUserMapper.selectByPrimaryKey(merchantUserId.getId());
        if (inMerchantUser == null) {
            return null;
        }
        return new MerchantUser(new MerchantUserId(inMerchantUser.getId()), new MerchantId(inMerchantUser.getMerchantId()));
    }

    @Override
    public void save(MerchantUser merchantUser) {
        // Writes are refused with UnsupportedOperationException, so any caller of save or update
        // fails at run time; the message says users are kept by the permission system.
        throw new UnsupportedOperationException("商户用户由权限系统维护");
    }

    @Override
    public void update(MerchantUser merchantUser) {
        throw new UnsupportedOperationException("商户用户由权限系统维护");
    }
}
