/*
 * Wraps a long key as the identity of OrderInvoiceThird records.
 */
package com.brivitra.domain.application.model;

import com.brivitra.dddbase.LongIdentity;

public class OrderInvoiceThirdId extends LongIdentity {

    public OrderInvoiceThirdId(long id) {
        super(id);
    }

}
