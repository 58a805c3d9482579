/*
 * Converts the return-record entity to and from the InMerchantRegisterReturnBackr table row
 * through a mapper. Both read paths hand the row to transform, which builds the entity with its id
 * through the full constructor. save inserts a row without an id. update rewrites only the count,
 * the time list and the update time, found by primary key. fromMerchantRegisterId looks a record
 * up by its owning registration and returns null when there is none.
 */
package com.brivitra.domain.application.model;

import com.brivitra.dddbase.Repository;
import com.brivitra.partner.platform.dao.InMerchantRegisterReturnBackrMapper;
import com.brivitra.partner.platform.model.InMerchantRegisterReturnBackr;
import com.brivitra.partner.platform.model.InMerchantRegisterReturnBackrExample;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.stereotype.Service;

@Component
@Service
public class MerchantRegisterReturnBackrRepository implements Repository<MerchantRegisterReturnBackr, MerchantRegisterReturnBackrId> {

    @Autowired
    private InMerchantRegisterReturnBackrMapper inMerchantRegisterReturnBackrMapper;


    @Override
    public MerchantRegisterReturnBackr fromId(MerchantRegisterReturnBackrId merchantRegisterReturnBackrId) {
        // Unlike fromMerchantRegisterId, this passes the mapper result straight to transform with
        // no empty check.
        return transform(inMerchantRegisterReturnBackrMapper.selectByPrimaryKey(merchantRegisterReturnBackrId.getId()));
    }

    @Override
    public void update(MerchantRegisterReturnBackr merchantRegisterReturnBackr) {
        InMerchantRegisterReturnBackr inMerchantRegisterReturnBackr = new InMerchantRegisterReturnBackr();
        // The entity must already carry an id, so it has to come from fromId or
        // fromMerchantRegisterId rather than from the new-record constructor.
        inMerchantRegisterReturnBackr.setId(merchantRegisterReturnBackr.getId().getId());
        // merchantRegisterId and createTime are left null, and updateByPrimaryKeySelective skips
        // null fields, so the stored owner and creation time stay unchanged.
        inMerchantRegisterReturnBackr.setReturnCount(merchantRegisterReturnBackr.getReturnCount());
        inMerchantRegisterReturnBackr.setReturnTimeList(merchantRegisterReturnBackr.getReturnTimeList());
        inMerchantRegisterReturnBackr.setUpdateTime(merchantRegisterReturnBackr.getUpdateTime());
        inMerchantRegisterReturnBackrMapper.updateByPrimaryKeySelective(inMerchantRegisterReturnBackr);
    }

    @Override
    public void save(MerchantRegisterReturnBackr merchantRegisterReturnBackr) {
        // No id is set; the row's key is produced by the insert, and this method does not copy it
        // back onto the entity passed in.
        InMerchantRegisterReturnBackr inMerchantRegisterReturnBackr = new InMerchantRegisterReturnBackr();
        // The entity's merchantRegisterId must be non-null, because getId() is called on it.
        inMerchantRegisterReturnBackr.setMerchantRegisterId(merchantRegisterReturnBackr.getMerchantRegisterId().getId());
        inMerchantRegisterReturnBackr.setReturnCount(merchantRegisterReturnBackr.getReturnCount());
        inMerchantRegisterReturnBackr.setReturnTimeList(merchantRegisterReturnBackr.getReturnTimeList());
        inMerchantRegisterReturnBackr.setUpdateTime(merchantRegisterReturnBackr.getUpdateTime());
        inMerchantRegisterReturnBackr.setCreateTime(merchantRegisterReturnBackr.getCreateTime());
        inMerchantRegisterReturnBackrMapper.insertSelective(inMerchantRegisterReturnBackr);
    }

    public MerchantRegisterReturnBackr fromMerchantRegisterId(MerchantRegisterId merchantRegisterId) {
        InMerchantRegisterReturnBackrExample inMerchantRegisterReturnBackrExample = new InMerchantRegisterReturnBackrExample();
        // Filters only on the owning registration id.
        inMerchantRegisterReturnBackrExample.createCriteria().andMerchantRegisterIdEqualTo(merchantRegisterId.getId());
        List<InMerchantRegisterReturnBackr> inMerchantRegisterReturnBackr = inMerchantRegisterReturnBackrMapper.selectByExample(inMerchantRegisterReturnBackrExample);
        // A null or empty result gives null; when several rows match, the first one returned is
        // used.
        if (inMerchantRegisterReturnBackr == null || inMerchantRegisterReturnBackr.size() <=0){
            return null;
        }else {
            return transform(inMerchantRegisterReturnBackr.get(0));
        }
    }


    /**
     * 数据库实体转换为系统实体
     * @param inMerchantRegisterReturnBackr 驳回信息实体
     * @return 驳回信息
     */
    private MerchantRegisterReturnBackr transform(InMerchantRegisterReturnBackr inMerchantRegisterReturnBackr){
        // Wraps the row's numeric keys in new typed id objects and copies the other four columns
        // as they are.
        return new MerchantRegisterReturnBackr(
                new MerchantRegisterReturnBackrId(inMerchantRegisterReturnBackr.getId()),
                new MerchantRegisterId(inMerchantRegisterReturnBackr.getMerchantRegisterId()),
                inMerchantRegisterReturnBackr.getReturnCount(),
                inMerchantRegisterReturnBackr.getReturnTimeList(),
                inMerchantRegisterReturnBackr.getCreateTime(),
                inMerchantRegisterReturnBackr.getUpdateTime()
        );
    }

}
