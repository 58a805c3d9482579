/*
 * Business exception whose code and message are both chosen by the caller.
 */
package com.brivitra.domain.application.exception;

import com.brivitra.commons.exception.BaseException;

public class OtherException extends BaseException {
    public OtherException(String errCode, String errMessage) {
        super(errCode, errMessage);
    }
}
