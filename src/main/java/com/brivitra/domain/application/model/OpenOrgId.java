/*
 * Typed long identifier for an authorized open-platform organization.
 */
package com.brivitra.domain.application.model;

import com.brivitra.dddbase.LongIdentity;

/**
 * 开放平台授权机构的id
 * */
public class OpenOrgId extends LongIdentity {


    public OpenOrgId(long id) {
        super(id);
    }

}
