/*
 * Business exception with fixed code 011002 for a repeated open application serial number.
 */
package com.brivitra.domain.application.exception;

import com.brivitra.commons.exception.BaseException;

public class OpenAppilicationSerialNumberRepeatException extends BaseException {
    public OpenAppilicationSerialNumberRepeatException() {
        super("011002", "开放应用序号重复");
    }
}
