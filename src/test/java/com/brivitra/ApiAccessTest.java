/*
 * Checks ApplicationQuery.fromOpenApplicationUserInfo in its two modes against rows written
 * directly. Given an appid alone, or an appid and openid, it resolves an approved merchant
 * application and, when an openid is given, the merchant user. Given an org id plus a merchant
 * number or out merchant number, it resolves an open application through in_open_org and the
 * merchant through in_open_merchant_no. Failures are OpenApplicationException with errCode 200
 * when the application cannot be used, and 300 when the merchant or user does not belong.
 */
package com.brivitra;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.brivitra.application.query.ApplicationQuery;
import com.brivitra.application.query.condition.OpenApplicationUserInfoCondition;
import com.brivitra.application.query.dto.OpenApplicationUserInfoDTO;
import com.brivitra.domain.application.exception.OpenApplicationException;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class ApiAccessTest extends IntegrationTestSupport {

    @Autowired
    private ApplicationQuery applicationQuery;

    /**
     * Passes only if the call throws OpenApplicationException and its errCode field equals the
     * expected code.
     */
    private void assertCode(OpenApplicationUserInfoCondition condition, String code) {
        assertThatThrownBy(() -> applicationQuery.fromOpenApplicationUserInfo(condition))
                .isInstanceOf(OpenApplicationException.class).extracting("errCode").isEqualTo(code);
    }

    @Test
    void merchantModeGivesTheApprovedAppAndTheOpenidUser() {
        long merchantId = merchant(unique("m"), "api shop");
        String openid = unique("o");
        long userId = merchantUser(merchantId, 77L, openid);
        // Adds a user of another merchant with its own openid, so the lookup must pick the user by
        // openid rather than take any row.
        merchantUser(merchant(unique("m"), "other"), 88L, unique("o"));
        String appId = unique("hf");
        // Status 2 makes the application approved, and the DTO returns that status byte unchanged.
        merchantApp(merchantId, appId, "merchant-secret", "api", 2);

        OpenApplicationUserInfoDTO dto = applicationQuery.fromOpenApplicationUserInfo(new OpenApplicationUserInfoCondition(appId, openid));
        assertThat(dto.getAppid()).isEqualTo(appId);
        assertThat(dto.getAppsecret()).isEqualTo("merchant-secret");
        assertThat(dto.getStatus()).isEqualTo((byte) 2);
        assertThat(dto.getMerchantId()).isEqualTo(merchantId);
        assertThat(dto.getMerchantUserId()).isEqualTo(userId);
        assertThat(dto.getStoreId()).isEqualTo(77L);
        // Without an openid no user is resolved, so the merchant user id comes back null.
        assertThat(applicationQuery.fromOpenApplicationUserInfo(new OpenApplicationUserInfoCondition(appId)).getMerchantUserId()).isNull();
    }

    @Test
    void merchantModeRefusesUnapprovedAppsAndForeignOpenids() {
        long merchantId = merchant(unique("m"), "api shop");
        String pending = unique("hf");
        merchantApp(merchantId, pending, "s", "pending", 1);
        String approved = unique("hf");
        merchantApp(merchantId, approved, "s", "approved", 2);
        String foreignOpenid = unique("o");
        // This openid exists but belongs to a different merchant, with no store.
        merchantUser(merchant(unique("m"), "other"), null, foreignOpenid);

        // Pending status and an unknown appid both fail with 200; an approved app with another
        // merchant's openid fails with 300.
        assertCode(new OpenApplicationUserInfoCondition(pending), "200");
        assertCode(new OpenApplicationUserInfoCondition("missing"), "200");
        assertCode(new OpenApplicationUserInfoCondition(approved, foreignOpenid), "300");
    }

    @Test
    void organisationModeGivesTheMerchantAndTheOpenApplicationKey() {
        String orgId = unique("org");
        String appId = unique("op");
        // An enabled open application with serial 1; the in_open_org row links it to the org, and
        // the merchant number row points at that org row's id.
        long openAppId = openApp(appId, "org-key", "org app", "http://localhost/org", 1, 1);
        long orgRow = insert("INSERT INTO in_open_org (org_id, open_application_id) VALUES (?, ?)", orgId, openAppId);
        String merchantNo = unique("mn");
        String outMerchantNo = unique("out");
        // The merchant's flag id is the merchant number, which is how the in_open_merchant_no row
        // reaches in_merchant.
        long merchantId = merchant(merchantNo, "org merchant");
        insert("INSERT INTO in_open_merchant_no (merchant_no, out_merchant_no, open_org_id) VALUES (?, ?, ?)",
                merchantNo, outMerchantNo, orgRow);
        String openid = unique("o");
        long userId = merchantUser(merchantId, 5L, openid);

        // The merchant is found from the out merchant number with the merchant number null, and
        // the secret returned is the open application's key.
        OpenApplicationUserInfoDTO byOut = applicationQuery.fromOpenApplicationUserInfo(
                new OpenApplicationUserInfoCondition(appId, orgId, null, outMerchantNo, openid));
        assertThat(byOut.getMerchantId()).isEqualTo(merchantId);
        assertThat(byOut.getAppid()).isEqualTo(appId);
        assertThat(byOut.getAppsecret()).isEqualTo("org-key");
        assertThat(byOut.getMerchantUserId()).isEqualTo(userId);
        assertThat(byOut.getStoreId()).isEqualTo(5L);
        // The same merchant is found from the merchant number alone, without an openid.
        OpenApplicationUserInfoDTO byNo = applicationQuery.fromOpenApplicationUserInfo(
                new OpenApplicationUserInfoCondition(appId, orgId, merchantNo, null));
        assertThat(byNo.getMerchantId()).isEqualTo(merchantId);

        // An unknown merchant number, an org that does not own the merchant, or an unknown openid
        // each fail with 300.
        assertCode(new OpenApplicationUserInfoCondition(appId, orgId, unique("mn"), null), "300");
        assertCode(new OpenApplicationUserInfoCondition(appId, unique("org"), merchantNo, null), "300");
        assertCode(new OpenApplicationUserInfoCondition(appId, orgId, merchantNo, null, unique("o")), "300");
        // With no merchant given, an unknown org fails with 200, and so does the right org once
        // the open application's status is set to 0.
        assertCode(new OpenApplicationUserInfoCondition(appId, unique("org"), null), "200");
        jdbc.update("UPDATE in_open_application SET status = 0 WHERE id = ?", openAppId);
        assertCode(new OpenApplicationUserInfoCondition(appId, orgId, null), "200");
    }
}
