/*
 * Typed long identifier for an open-platform application.
 */
package com.brivitra.domain.application.model;

import com.brivitra.dddbase.LongIdentity;

public class OpenApplicationId extends LongIdentity {


    public OpenApplicationId(long id) {
        super(id);
    }

}
