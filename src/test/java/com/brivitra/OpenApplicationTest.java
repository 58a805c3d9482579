/*
 * Integration tests for open applications: creation, editing, stopping and starting, key reset,
 * and reordering by serial_number. They also cover the queries that list these applications or
 * count a merchant's apps. Every test begins with an empty in_open_application table, so serial
 * numbers and totals depend only on the rows it seeds with openApp(...). The last two openApp
 * arguments are status and serial number. Results are checked in the stored row through jdbc or
 * through the query services. This also shows how ApplicationQuery sees a status change or a new
 * key.
 */
package com.brivitra;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.brivitra.application.application.ExtendAppApplication;
import com.brivitra.application.application.OpenApplicationApplication;
import com.brivitra.application.application.command.AddOpenApplicationCommand;
import com.brivitra.application.application.command.ClickApplicationCommand;
import com.brivitra.application.application.command.OpenApplicationSerialNumberDTO;
import com.brivitra.application.application.command.UpdateOpenApplicationCommand;
import com.brivitra.application.query.ApplicationQuery;
import com.brivitra.application.query.ExtendApplicationQuery;
import com.brivitra.application.query.OpenApplicationQuery;
import com.brivitra.application.query.condition.AppOpenApplicationCondition;
import com.brivitra.application.query.condition.ExtendApplicationCondition;
import com.brivitra.application.query.condition.OpenApplicationCondition;
import com.brivitra.application.query.condition.OpenApplicationUserInfoCondition;
import com.brivitra.application.query.dto.ExtendApplicationDTO;
import com.brivitra.application.query.dto.OpenApplicationDTO;
import com.brivitra.commons.page.PagingResult;
import com.brivitra.domain.application.exception.OpenAppilicationSerialNumberRepeatException;
import com.brivitra.domain.application.exception.OpenApplicationException;
import com.brivitra.domain.application.exception.OtherException;
import com.brivitra.domain.application.model.OpenApplicationId;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class OpenApplicationTest extends IntegrationTestSupport {

    @Autowired
    private OpenApplicationApplication openApplicationApplication;
    @Autowired
    private ExtendAppApplication extendAppApplication;
    @Autowired
    private OpenApplicationQuery openApplicationQuery;
    @Autowired
    private ExtendApplicationQuery extendApplicationQuery;
    @Autowired
    private ApplicationQuery applicationQuery;

    @BeforeEach
    void clearOpenApplications() {
        // Emptying the table makes "after the last" and the page totals predictable. Linked rows
        // such as in_open_org are not cleared.
        jdbc.update("DELETE FROM in_open_application");
    }

    private Map<String, Object> row(long id) {
        return jdbc.queryForMap("SELECT * FROM in_open_application WHERE id = ?", id);
    }

    private long serial(long id) {
        return ((Number) row(id).get("serial_number")).longValue();
    }

    /**
     * Builds one entry of a reorder request: the row id and the serial number it should take.
     */
    private OpenApplicationSerialNumberDTO move(long id, long newSerialNumber) {
        OpenApplicationSerialNumberDTO dto = new OpenApplicationSerialNumberDTO();
        dto.setId(new OpenApplicationId(id));
        dto.setNewSerialNumber(newSerialNumber);
        return dto;
    }

    @Test
    void addStoresAnEnabledApplicationAfterTheLast() {
        // The only existing row has serial number 7, so the added one should get 8.
        openApp(unique("op"), "k", "existing", "http://localhost/e", 1, 7);
        AddOpenApplicationCommand command = new AddOpenApplicationCommand();
        command.setApplicationName("added");
        command.setApplicationPicture("added.png");
        command.setUrl("http://localhost/added");
        // addOpenApplication returns the generated app id, which is used to find the new row.
        String appId = openApplicationApplication.addOpenApplication(command);

        Map<String, Object> row = jdbc.queryForMap("SELECT * FROM in_open_application WHERE app_id = ?", appId);
        assertThat(row).containsEntry("application_name", "added").containsEntry("application_picture", "added.png")
                .containsEntry("url", "http://localhost/added").containsEntry("status", 1).containsEntry("serial_number", 8L);
        assertThat((String) row.get("key")).hasSize(32);
    }

    @Test
    void updateStopStartAndResetKey() {
        String appId = unique("op");
        long id = openApp(appId, "old-key", "before", "http://localhost/before", 1, 1);
        UpdateOpenApplicationCommand update = new UpdateOpenApplicationCommand();
        update.setId(id);
        update.setApplicationName("after");
        update.setApplicationPicture("after.png");
        update.setUrl("http://localhost/after");
        openApplicationApplication.updateOpenApplication(update);
        assertThat(row(id)).containsEntry("application_name", "after").containsEntry("application_picture", "after.png")
                .containsEntry("url", "http://localhost/after");

        String orgId = unique("org");
        // The org row links an org to this application so that fromOpenApplicationUserInfo can
        // find it by app id and org id.
        insert("INSERT INTO in_open_org (org_id, open_application_id) VALUES (?, ?)", orgId, id);
        openApplicationApplication.shutDown(new OpenApplicationId(id));
        assertThat(row(id)).containsEntry("status", 0);
        // While status is 0, the user-info lookup throws errCode "200".
        assertThatThrownBy(() -> applicationQuery.fromOpenApplicationUserInfo(new OpenApplicationUserInfoCondition(appId, orgId, null)))
                .isInstanceOf(OpenApplicationException.class).extracting("errCode").isEqualTo("200");
        openApplicationApplication.start(new OpenApplicationId(id));
        assertThat(row(id)).containsEntry("status", 1);

        String key = openApplicationApplication.resetKey(new OpenApplicationId(id));
        assertThat(key).hasSize(32).isNotEqualTo("old-key");
        // The lookup returns the current key as appsecret, so a reset takes effect at once.
        assertThat(applicationQuery.fromOpenApplicationUserInfo(new OpenApplicationUserInfoCondition(appId, orgId, null)).getAppsecret())
                .isEqualTo(key);
    }

    @Test
    void serialNumbersOnlySwapAmongTheChangedApplications() {
        long first = openApp(unique("op"), "k", "first", null, 1, 1);
        long second = openApp(unique("op"), "k", "second", null, 1, 2);
        long third = openApp(unique("op"), "k", "third", null, 1, 3);

        // The full swap is accepted because the new numbers are exactly the current numbers of the
        // listed rows, reassigned.
        openApplicationApplication.editSerialNumber(List.of(move(first, 3), move(second, 2), move(third, 1)));
        assertThat(List.of(serial(first), serial(second), serial(third))).containsExactly(3L, 2L, 1L);

        // Each rejected request breaks that rule. {3,2} becoming {2,4} brings in 4. Moving third
        // alone to 2 would clash with second. Giving 1 twice repeats a number.
        assertThatThrownBy(() -> openApplicationApplication.editSerialNumber(List.of(move(first, 2), move(second, 4))))
                .isInstanceOf(OpenAppilicationSerialNumberRepeatException.class);
        assertThatThrownBy(() -> openApplicationApplication.editSerialNumber(List.of(move(third, 2))))
                .isInstanceOf(OpenAppilicationSerialNumberRepeatException.class);
        assertThatThrownBy(() -> openApplicationApplication.editSerialNumber(List.of(move(first, 1), move(second, 1), move(third, 3))))
                .as("two applications given one number").isInstanceOf(OpenAppilicationSerialNumberRepeatException.class);
        // Rejected requests leave every serial number as it was.
        assertThat(List.of(serial(first), serial(second), serial(third))).containsExactly(3L, 2L, 1L);
    }

    @Test
    void pageListAndDetail() {
        long first = openApp(unique("op"), "k", "shop one", "http://localhost/1", 1, 1);
        // The disabled "shop two" still appears in the results, so this search does not filter by
        // status.
        openApp(unique("op"), "k", "shop two", "http://localhost/2", 0, 2);
        openApp(unique("op"), "k", "shop three", "http://localhost/3", 1, 3);
        openApp(unique("op"), "k", "other", "http://localhost/4", 1, 4);

        OpenApplicationCondition condition = new OpenApplicationCondition();
        condition.setApplicationName("shop");
        condition.setPageSize(2);
        PagingResult<OpenApplicationDTO> page = openApplicationQuery.searchOpenApplicationPage(condition);
        // Three names contain "shop". pageSize 2 returns the rows with serial numbers 1 and 2,
        // while searchOpenApplicationList returns all three without paging.
        assertThat(page.getTotal()).isEqualTo(3);
        assertThat(page.getItems()).extracting(OpenApplicationDTO::getApplicationName).containsExactly("shop one", "shop two");
        assertThat(openApplicationQuery.searchOpenApplicationList(condition)).hasSize(3);
        OpenApplicationDTO detail = openApplicationQuery.searchOpenApplicationDetail(first);
        assertThat(detail.getUrl()).isEqualTo("http://localhost/1");
        assertThat(detail.getSerialNumber()).isEqualTo(1L);
    }

    @Test
    void clickGivesTheApplicationUrl() {
        long id = openApp(unique("op"), "k", "clicked", "http://localhost/clicked", 1, 1);
        // An application with a null url cannot be clicked: sendCodeAndUrl throws OtherException
        // for it, as it does for a missing id.
        long withoutUrl = openApp(unique("op"), "k", "no url", null, 1, 2);
        ClickApplicationCommand click = new ClickApplicationCommand();
        click.setId(id);
        assertThat(extendAppApplication.sendCodeAndUrl(click).getFirstUrl()).isEqualTo("http://localhost/clicked");

        for (long missing : new long[]{withoutUrl, -1L}) {
            click.setId(missing);
            assertThatThrownBy(() -> extendAppApplication.sendCodeAndUrl(click)).isInstanceOf(OtherException.class);
        }
    }

    @Test
    void extendedApplicationsWithDownloadUrlsAndCount() {
        String appId = unique("op");
        openApp(appId, "k", "extended", "http://localhost/x", 1, 1);
        openApp(unique("op"), "k", "stopped", "http://localhost/y", 0, 2);
        // Unlike the search above, these queries leave out the application with status 0.
        assertThat(extendApplicationQuery.queryAllApp(new ExtendApplicationCondition()))
                .extracting(ExtendApplicationDTO::getApplicationName).containsExactly("extended");
        PagingResult<ExtendApplicationDTO> page = extendApplicationQuery.queryByPage(new ExtendApplicationCondition());
        assertThat(page.getTotal()).isEqualTo(1);
        // Pictures come back as signed URLs for pic/<appId>.png.
        assertThat(page.getItems().get(0).getApplicationPicture()).contains("/pic/" + appId + ".png?").contains("Signature=");

        long merchantId = merchant(unique("mn"), "counted");
        merchantApp(merchantId, unique("hf"), "s", "a", 0);
        merchantApp(merchantId, unique("hf"), "s", "b", 2);
        AppOpenApplicationCondition count = new AppOpenApplicationCondition();
        count.setMerchantId(merchantId);
        // queryCount counts both of the merchant's apps, whatever their status (0 and 2 here).
        assertThat(extendApplicationQuery.queryCount(count)).isEqualTo(2);
    }
}
