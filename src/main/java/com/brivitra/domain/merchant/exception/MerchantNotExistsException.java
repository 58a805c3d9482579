/*
 * Exception with a fixed code and message for a merchant that does not exist.
 */
package com.brivitra.domain.merchant.exception;

import com.brivitra.commons.exception.BaseException;

public class MerchantNotExistsException extends BaseException {
    public MerchantNotExistsException() {
        super("010001", "商户不存在");
    }
}
