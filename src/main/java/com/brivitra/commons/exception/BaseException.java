/*
 * Unchecked business exception carrying an error code next to its message, so it needs no throws
 * clause.
 */
package com.brivitra.commons.exception;

/**
 * 业务异常基类,携带错误码与错误信息
 */
public class BaseException extends RuntimeException {

    private final String errCode;

    public BaseException(String errCode, String errMessage) {
        super(errMessage);
        this.errCode = errCode;
    }

    public String getErrCode() {
        return errCode;
    }
}
