/*
 * Open-application error: the no-argument form uses code "011001" with a fixed message, the other
 * passes both through.
 */
package com.brivitra.domain.application.exception;

import com.brivitra.commons.exception.BaseException;

public class OpenApplicationException extends BaseException {
    public OpenApplicationException() {
        super("011001", "开放应用发生错误");
    }

    public OpenApplicationException(String errCode, String errMessage) {
        super(errCode, errMessage);
    }
}
