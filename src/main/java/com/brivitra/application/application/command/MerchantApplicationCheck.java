/*
 * Review decision for one merchant application: its id and the status byte to apply.
 */
package com.brivitra.application.application.command;

import lombok.Data;

/**
 * 商户应用审核
 */
@Data
public class MerchantApplicationCheck {

    private Long id;

    private Byte status;
}
