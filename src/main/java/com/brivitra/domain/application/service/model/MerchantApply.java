/*
 * Carries the onboarding request fields from the caller into merchantApply, which copies them into
 * a new MerchantRegister.
 */
package com.brivitra.domain.application.service.model;

import lombok.Data;

/**
 * 商户入驻申请数据
 */
@Data
public class MerchantApply {

    private String merchantName;

    private String contactName;

    private String mobilePhone;

    private String email;

    private String address;

    private String returnUrl;

    private String appid;

    private String orgId;

    private String outMerchantNo;
}
