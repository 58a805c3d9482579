package com.brivitra.application.domain.model;

import com.brivitra.dddbase.LongIdentity;

public class OrderInvoiceThirdId extends LongIdentity {

    public OrderInvoiceThirdId(long id) {
        super(id);
    }

}
