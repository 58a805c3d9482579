/*
 * Resolves the merchant-number mapping for a third-party business id. fromOutMerchantNo queries
 * through the mapper and builds an OpenMerchantNo that carries its stored id and its owning
 * organization's id.
 */
package com.brivitra.domain.application.model;

import com.brivitra.dddbase.Repository;
import com.brivitra.partner.platform.dao.InOpenMerchantNoMapper;
import com.brivitra.partner.platform.model.InOpenMerchantNo;
import com.brivitra.partner.platform.model.InOpenMerchantNoExample;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.stereotype.Service;

@Component
@Service
public class OpenMerchantNoRepository implements Repository<OpenMerchantNo, OpenMerchantNoId> {

    @Autowired
    private InOpenMerchantNoMapper inOpenMerchantNoMapper;


    @Override
    public OpenMerchantNo fromId(OpenMerchantNoId openMerchantNoId) {
        return null;
    }

    @Override
    public void update(OpenMerchantNo openMerchantNo) {

    }

    @Override
    public void save(OpenMerchantNo openMerchantNo) {

    }

    /**
     * Matches rows on outMerchantNo alone.
     */
    public OpenMerchantNo fromOutMerchantNo(String outMerchantNo) {
        InOpenMerchantNoExample inOpenMerchantNoExample = new InOpenMerchantNoExample();
        inOpenMerchantNoExample.createCriteria().andOutMerchantNoEqualTo(outMerchantNo);
        List<InOpenMerchantNo> inOpenMerchantNos = inOpenMerchantNoMapper.selectByExample(inOpenMerchantNoExample);
        // A null or empty result falls through to return null; when more than one row shares the
        // outMerchantNo, only the first returned is used.
        if (inOpenMerchantNos != null && inOpenMerchantNos.size() > 0){
            InOpenMerchantNo inOpenMerchantNo = inOpenMerchantNos.get(0);
            // Wraps the row's numeric keys in typed ids, so the returned entity has an identity,
            // unlike one built with the id-less constructor.
            return new OpenMerchantNo(new OpenMerchantNoId(inOpenMerchantNo.getId()),
                    inOpenMerchantNo.getMerchantNo(),
                    inOpenMerchantNo.getOutMerchantNo(),
                    new OpenOrgId(inOpenMerchantNo.getOpenOrgId())
            );

        }

        return null;
    }
}
