/*
 * Loads and stores OpenApplication entities through InOpenApplicationMapper. fromId rebuilds an
 * entity or returns null. save inserts and writes the generated id back, update writes the
 * converted row by primary key, and maxSerialNumber reports the highest sort number.
 */
package com.brivitra.domain.openapplication.model;

import com.brivitra.dddbase.Repository;
import com.brivitra.domain.application.model.OpenApplicationId;
import com.brivitra.partner.platform.dao.InOpenApplicationMapper;
import com.brivitra.partner.platform.model.InOpenApplication;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 开放平台应用仓储
 */
@Component
public class OpenApplicationRepository implements Repository<OpenApplication, OpenApplicationId> {

    @Autowired
    private InOpenApplicationMapper inOpenApplicationMapper;

    @Override
    public OpenApplication fromId(OpenApplicationId openApplicationId) {
        InOpenApplication row = inOpenApplicationMapper.selectByPrimaryKey(openApplicationId.getId());
        if (row == null) {
            return null;
        }
        // A stored status byte other than 0 or 1 makes getStatus throw IllegalArgumentException.
        return new OpenApplication(new OpenApplicationId(row.getId()), row.getAppId(), row.getKey(),
                row.getApplicationName(), row.getApplicationPicture(), row.getUrl(),
                OpenApplication.Status.getStatus(row.getStatus()), row.getSerialNumber(),
                row.getCreateTime(), row.getUpdateTime());
    }

    @Override
    public void save(OpenApplication openApplication) {
        InOpenApplication row = conversion(openApplication);
        inOpenApplicationMapper.insertSelective(row);
        // Relies on the insert filling the generated key into row before getId is read.
        openApplication.setId(new OpenApplicationId(row.getId()));
    }

    @Override
    public void update(OpenApplication openApplication) {
        inOpenApplicationMapper.updateByPrimaryKeySelective(conversion(openApplication));
    }

    /** 当前最大的序号,没有应用时为 0 */
    public long maxSerialNumber() {
        Long max = inOpenApplicationMapper.selectMaxSerialNumber();
        // Unboxing null would throw NullPointerException, so the null case is mapped first.
        return max == null ? 0L : max;
    }

    private InOpenApplication conversion(OpenApplication openApplication) {
        InOpenApplication row = new InOpenApplication();
        // Same-named, type-compatible properties are copied. id and status differ in type between
        // entity and row, so they are set by hand below.
        BeanUtils.copyProperties(openApplication, row);
        if (openApplication.getId() != null) {
            row.setId(openApplication.getId().getId());
        }
        row.setStatus(openApplication.getStatus().value);
        return row;
    }
}
