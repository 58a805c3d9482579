/*
 * Answers Repository calls for OpenOrg without touching the database: fromId gives null for any
 * id, and update and save return without writing anything.
 */
package com.brivitra.domain.application.model;

import com.brivitra.dddbase.Repository;
import com.brivitra.partner.platform.dao.InOpenOrgMapper;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.stereotype.Service;

/**
 * Spring bean giving OpenOrg the Repository contract, registered as both component and service.
 */
@Component
@Service
public class OpenOrgRepository implements Repository<OpenOrg, OpenOrgId> {

    @Autowired
    private InOpenOrgMapper inOpenOrgMapper;

    @Override
    public OpenOrg fromId(OpenOrgId openOrgId) {
        // Every caller must check for null, because no lookup happens here.
        return null;
    }

    @Override
    public void update(OpenOrg openOrg) {

    }

    @Override
    public void save(OpenOrg openOrg) {

    }

}
