/*
 * Data of a third-party merchant's onboarding application: contact details, a return URL and the
 * appid, org and external merchant number.
 */
package com.brivitra.application.application.command;

import lombok.Data;

/**
 * 第三方商户入驻申请
 */
@Data
public class MerchantApplyCommand {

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
