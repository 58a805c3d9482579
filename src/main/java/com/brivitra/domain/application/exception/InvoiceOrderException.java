/*
 * Invoice-order error: the one-argument form fixes the code at "320", the other takes a
 * caller-chosen code.
 */
package com.brivitra.domain.application.exception;

import com.brivitra.commons.exception.BaseException;

public class InvoiceOrderException extends BaseException {
    public InvoiceOrderException(String errMessage) {
        super("320",errMessage);
    }

    public InvoiceOrderException(String errCode, String errMessage) {
        super(errCode, errMessage);
    }
}
