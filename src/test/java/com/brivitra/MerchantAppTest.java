/*
 * Integration tests for the merchant-application services, run against a real database, with
 * results checked by reading in_merchant_application rows through jdbc. Each test seeds its own
 * merchants, merchant users and apps with helpers of IntegrationTestSupport. It uses unique(...)
 * values so rows from other tests cannot match its queries. It then calls a command service
 * (Application, MerchantApplicationApplication) or a query service and asserts on the stored row
 * or the returned DTO. Most calls take a merchant user id, and the tests check that the services
 * resolve it to a merchant and refuse users of another merchant. The upload config bean is shared
 * state: one test changes it and restores it in a finally block.
 */
package com.brivitra;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.brivitra.application.application.Application;
import com.brivitra.application.application.MerchantApplicationApplication;
import com.brivitra.application.application.command.ApplicationCreateCommand;
import com.brivitra.application.application.command.ApplicationEditCommand;
import com.brivitra.application.application.command.MerchantApplicationCheck;
import com.brivitra.application.query.ApplicationQuery;
import com.brivitra.application.query.MerchantApplicationQuery;
import com.brivitra.application.query.condition.ApplicationListCondition;
import com.brivitra.application.query.condition.MerchantApplicationCondition;
import com.brivitra.application.query.dto.ApplicationInfoDTO;
import com.brivitra.application.query.dto.ApplicationListDTO;
import com.brivitra.application.query.dto.MerchantApplicationDTO;
import com.brivitra.commons.page.PagingResult;
import com.brivitra.domain.application.exception.MerchantApplicationNoExitException;
import com.brivitra.domain.application.model.ApplicationUploadConfig;
import com.brivitra.domain.merchant.exception.MerchantNotExistsException;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.util.ReflectionTestUtils;

class MerchantAppTest extends IntegrationTestSupport {

    @Autowired
    private Application application;
    @Autowired
    private MerchantApplicationApplication merchantApplicationApplication;
    @Autowired
    private ApplicationQuery applicationQuery;
    @Autowired
    private MerchantApplicationQuery merchantApplicationQuery;
    @Autowired
    private ApplicationUploadConfig uploadConfig;

    /**
     * Reads the whole stored row, so assertions see the persisted state rather than what a service
     * returned. queryForMap throws if no row has that id.
     */
    private Map<String, Object> appRow(long id) {
        return jdbc.queryForMap("SELECT * FROM in_merchant_application WHERE id = ?", id);
    }

    @Test
    void createStoresAnAppOfTheUsersMerchant() {
        // create is given only the user id, so the merchant has to be reached through the user
        // attached here.
        long merchantId = merchant(unique("m"), "create shop");
        long userId = merchantUser(merchantId, null, null);
        ApplicationCreateCommand command = new ApplicationCreateCommand();
        command.setMerchantUserId(userId);
        command.setApplicationName("create app");
        command.setApplicationPicture("create.png");
        command.setIsShow((byte) 1);
        command.setFirstUrl("http://localhost/create");
        application.create(command);

        Map<String, Object> row = jdbc.queryForMap("SELECT * FROM in_merchant_application WHERE merchant_id = ?", merchantId);
        // The app id must be "hf", then the merchant id zero-padded to six digits, then four
        // lowercase letters or digits. For merchant id 42 that is hf000042 followed by four such
        // characters. %06d only pads, so an id of seven or more digits would print in full.
        assertThat((String) row.get("app_id")).matches("hf" + String.format("%06d", merchantId) + "[0-9a-z]{4}");
        // The secret is generated, so only its length of 32 can be checked.
        assertThat((String) row.get("app_secret")).hasSize(32);
        assertThat(row).containsEntry("application_name", "create app").containsEntry("application_picture", "create.png")
                .containsEntry("first_url", "http://localhost/create");
        assertThat(((Number) row.get("is_show")).intValue()).isEqualTo(1);
        // A newly created app starts at status 0; the audit and check tests below move it to 1, 2
        // or 3.
        assertThat(((Number) row.get("status")).intValue()).isZero();

        // A user id that matches no row makes create throw MerchantNotExistsException.
        command.setMerchantUserId(-1L);
        assertThatThrownBy(() -> application.create(command)).isInstanceOf(MerchantNotExistsException.class);
    }

    @Test
    void editResetAndAuditOnlyForTheOwningMerchant() {
        long merchantId = merchant(unique("m"), "owner");
        long userId = merchantUser(merchantId, null, null);
        // The stranger belongs to a different merchant, so its calls below must be refused even
        // though the app exists.
        long strangerId = merchantUser(merchant(unique("m"), "stranger"), null, null);
        String appId = unique("hf");
        // The last merchantApp argument is the status, here 0. The fixed secret "old-secret" lets
        // the reset be seen to change it.
        long id = merchantApp(merchantId, appId, "old-secret", "before", 0);

        ApplicationEditCommand edit = new ApplicationEditCommand();
        edit.setMerchantUserId(userId);
        edit.setAppid(appId);
        edit.setApplicationName("after");
        edit.setApplicationPicture("after.png");
        edit.setIsShow((byte) 0);
        edit.setFirstUrl("http://localhost/after");
        // edit identifies the app by its appid string, while resetAppSecret and audit below take
        // the numeric row id.
        application.edit(edit);
        assertThat(appRow(id)).containsEntry("application_name", "after").containsEntry("application_picture", "after.png")
                .containsEntry("first_url", "http://localhost/after");
        assertThat(((Number) appRow(id).get("is_show")).intValue()).isZero();

        application.resetAppSecret(userId, id);
        assertThat((String) appRow(id).get("app_secret")).hasSize(32).isNotEqualTo("old-secret");

        // audit moves status from 0 to 1, the status the check test starts from.
        application.audit(userId, id);
        assertThat(((Number) appRow(id).get("status")).intValue()).isEqualTo(1);

        edit.setMerchantUserId(strangerId);
        edit.setApplicationName("hijacked");
        // Every stranger call throws MerchantApplicationNoExitException. The audit uses id -1, so
        // a missing row gives the same exception as a wrong owner.
        assertThatThrownBy(() -> application.edit(edit)).isInstanceOf(MerchantApplicationNoExitException.class);
        assertThatThrownBy(() -> application.resetAppSecret(strangerId, id)).isInstanceOf(MerchantApplicationNoExitException.class);
        assertThatThrownBy(() -> application.audit(strangerId, -1L)).isInstanceOf(MerchantApplicationNoExitException.class);
        // The refused edit leaves the row as it was, so the ownership refusal happens before any
        // write.
        assertThat(appRow(id)).containsEntry("application_name", "after");
    }

    @Test
    void checkApprovesOnSuccessAndRejectsOtherwise() {
        long merchantId = merchant(unique("m"), "audited");
        // Both apps start at status 1, the state reached by audit.
        long passed = merchantApp(merchantId, unique("hf"), "s", "pass", 1);
        long failed = merchantApp(merchantId, unique("hf"), "s", "fail", 1);
        MerchantApplicationCheck check = new MerchantApplicationCheck();
        check.setId(passed);
        // A check status of 2 is stored as status 2, while any other value, here 1, is stored as
        // 3, as the assertions below show.
        check.setStatus((byte) 2);
        merchantApplicationApplication.checkAplication(check);
        check.setId(failed);
        check.setStatus((byte) 1);
        merchantApplicationApplication.checkAplication(check);

        assertThat(((Number) appRow(passed).get("status")).intValue()).isEqualTo(2);
        assertThat(((Number) appRow(failed).get("status")).intValue()).isEqualTo(3);
        // Id -1 matches no row, so checkAplication throws instead of silently updating nothing.
        check.setId(-1L);
        assertThatThrownBy(() -> merchantApplicationApplication.checkAplication(check))
                .isInstanceOf(MerchantApplicationNoExitException.class);
    }

    @Test
    void downloadUrlIsPresignedOssOrFastdfsPath() throws Exception {
        // In the default "oss" mode the key becomes a presigned URL on the bucket host. Only the
        // prefix and the Expires and Signature parameter names are stable, so only they are
        // asserted.
        String url = merchantApplicationApplication.getDownloadUrl("pics/logo.png");
        assertThat(url).startsWith("https://open-platform.oss-cn-hangzhou.aliyuncs.com/pics/logo.png?")
                .contains("Expires=").contains("Signature=");

        // uploadSystem is changed by reflection on the shared config bean, which other tests in
        // the same context would also see. The finally block restores "oss" even if the assertion
        // fails.
        ReflectionTestUtils.setField(uploadConfig, "uploadSystem", "fastdfs");
        try {
            // In fastdfs mode nothing is signed: the key is appended to a fixed base URL.
            assertThat(merchantApplicationApplication.getDownloadUrl("pics/logo.png"))
                    .isEqualTo("http://localhost:8888/pics/logo.png");
        } finally {
            ReflectionTestUtils.setField(uploadConfig, "uploadSystem", "oss");
        }
    }

    @Test
    void searchPagesTheMerchantsAppsWithOneFilter() {
        long merchantId = merchant(unique("m"), "lister");
        long userId = merchantUser(merchantId, null, null);
        for (int i = 0; i < 3; i++) {
            // The apps app0, app1 and app2 are inserted in that order, and the search is expected
            // to list them newest first.
            merchantApp(merchantId, unique("hf"), "s", "app" + i, 0);
        }
        // An app of another merchant must not count towards this merchant's total.
        merchantApp(merchant(unique("m"), "other"), unique("hf"), "s", "foreign", 0);
        ApplicationListCondition condition = new ApplicationListCondition();
        condition.setMerchantUserId(userId);
        condition.setPageSize(2);
        PagingResult<ApplicationListDTO> page = applicationQuery.applicationSearch(condition);
        // The total counts all three matching rows while pageSize 2 limits the items. Page 1 holds
        // app2 and app1; page 2 holds only app0.
        assertThat(page.getTotal()).isEqualTo(3);
        assertThat(page.getItems()).extracting(ApplicationListDTO::getApplicationName).containsExactly("app2", "app1");
        condition.setPageNo(2);
        assertThat(applicationQuery.applicationSearch(condition).getItems())
                .extracting(ApplicationListDTO::getApplicationName).containsExactly("app0");

        // A merchant with no apps gives an empty page, whereas an unknown user id throws
        // MerchantNotExistsException. So the user is resolved before the search runs.
        ApplicationListCondition empty = new ApplicationListCondition();
        empty.setMerchantUserId(merchantUser(merchant(unique("m"), "none"), null, null));
        assertThat(applicationQuery.applicationSearch(empty).getItems()).isEmpty();
        empty.setMerchantUserId(-1L);
        assertThatThrownBy(() -> applicationQuery.applicationSearch(empty)).isInstanceOf(MerchantNotExistsException.class);
    }

    @Test
    void detailsAndAppIdLookups() {
        long merchantId = merchant(unique("m"), "detail");
        long userId = merchantUser(merchantId, null, null);
        String appId = unique("hf");
        long id = merchantApp(merchantId, appId, "secret", "detail app", 2);
        String pendingAppId = unique("hf");
        // A second app with status 1 shows that fromAppId ignores an app that is not at status 2.
        merchantApp(merchantId, pendingAppId, "secret", "pending", 1);

        ApplicationInfoDTO info = applicationQuery.details(userId, id);
        assertThat(info.getAppId()).isEqualTo(appId);
        assertThat(info.getStatus()).isEqualTo((byte) 2);
        assertThat(info.getIsShow()).isEqualTo((byte) 1);
        // The stored picture is not returned as is: details builds a signed download URL for the
        // path pic/<appId>.png.
        assertThat(info.getApplicationPicture()).contains("/pic/" + appId + ".png?").contains("Signature=");
        // details returns null rather than throwing, both for a missing id and for an app owned by
        // another merchant.
        assertThat(applicationQuery.details(userId, -1L)).isNull();
        long foreignUserId = merchantUser(merchant(unique("m"), "foreign"), null, null);
        assertThat(applicationQuery.details(foreignUserId, id)).as("another merchant's app").isNull();

        assertThat(applicationQuery.fromAppId(appId).getApplicationName()).isEqualTo("detail app");
        assertThat(applicationQuery.fromAppId(pendingAppId)).isNull();
        // fromAppIdAndAppSecret needs both values to match; a wrong secret or an unknown app id
        // gives null.
        assertThat(applicationQuery.fromAppIdAndAppSecret(appId, "secret").getAppId()).isEqualTo(appId);
        assertThat(applicationQuery.fromAppIdAndAppSecret(appId, "wrong")).isNull();
        assertThat(applicationQuery.fromAppIdAndAppSecret("missing", "secret")).isNull();
    }

    @Test
    void operatorListFiltersByApplicationAndMerchantName() {
        // The random tag makes the name filters match only rows created in this test.
        String tag = unique("t");
        long merchantId = merchant(unique("m"), "shop " + tag);
        long id = merchantApp(merchantId, unique("hf"), "s", "first " + tag, 0);
        merchantApp(merchantId, unique("hf"), "s", "second " + tag, 0);
        // This app has the same application name but belongs to a merchant whose name lacks the
        // tag, so the merName filter drops it.
        merchantApp(merchant(unique("m"), "elsewhere"), unique("hf"), "s", "first " + tag, 0);

        MerchantApplicationCondition condition = new MerchantApplicationCondition();
        condition.setApplicationName("first " + tag);
        // "shop <tag>" is found with the tag alone, so merName matches part of the name. The
        // application name filter excludes the "second" app.
        condition.setMerName(tag);
        PagingResult<MerchantApplicationDTO> page = merchantApplicationQuery.searchAllapplicationList(condition);
        assertThat(page.getTotal()).isEqualTo(1);
        assertThat(page.getItems()).extracting(MerchantApplicationDTO::getId).containsExactly(id);

        // The operator-side detail includes the owning merchant's name along with the app's own
        // fields.
        MerchantApplicationDTO detail = merchantApplicationQuery.getApplicationDetail(id);
        assertThat(detail.getMerName()).isEqualTo("shop " + tag);
        assertThat(detail.getApplicationName()).isEqualTo("first " + tag);
    }
}
