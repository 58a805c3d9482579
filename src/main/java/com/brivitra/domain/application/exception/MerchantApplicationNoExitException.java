/*
 * Error for a missing review record, always with code "011000" and a fixed message.
 */
package com.brivitra.domain.application.exception;

import com.brivitra.commons.exception.BaseException;

public class MerchantApplicationNoExitException extends BaseException {
    public MerchantApplicationNoExitException() {
        super("011000", "审核记录不存在");
    }
}
