/*
 * Row pairing a merchant number with an out merchant number under one in_open_org row.
 */
package com.brivitra.partner.platform.model;

import lombok.Data;

@Data
public class InOpenMerchantNo {

    private Long id;

    private String merchantNo;

    private String outMerchantNo;

    private Long openOrgId;
}
