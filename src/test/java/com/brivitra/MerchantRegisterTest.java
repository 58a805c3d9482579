/*
 * Integration tests for merchant registration by a third party and for the callback that pushes
 * the result to that party's returnUrl. A JDK HttpServer on a random local port serves that
 * returnUrl. For each request it records the body and arrival time, then replies with the next
 * queued answer, or SUCCESS once the queue is empty. Tests seed in_merchant_register and
 * in_merchant_register_return_backr rows and call merchantApply, callback or merchantQuery. They
 * then check the pushed bodies, the retry count and the stored status flags. The server is started
 * before and stopped after every test, so each test gets a new port and fresh recorded lists.
 */
package com.brivitra;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.brivitra.application.application.MerchantRegisterApplication;
import com.brivitra.application.application.command.MerchantApplyCommand;
import com.brivitra.application.query.MerchantRegisterQuery;
import com.brivitra.application.query.condition.MerchantQueryCondition;
import com.brivitra.application.query.dto.MerchantQueryDTO;
import com.brivitra.domain.application.exception.OpenApplicationException;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class MerchantRegisterTest extends IntegrationTestSupport {

    @Autowired
    private MerchantRegisterApplication merchantRegisterApplication;
    @Autowired
    private MerchantRegisterQuery merchantRegisterQuery;

    /** The third party's returnUrl: answers from the queue ("SUCCESS" once it is empty) and records each body. */
    private HttpServer thirdParty;
    /**
     * Replies the handler takes one per request; tests queue them before the call under test.
     */
    private final Deque<String> answers = new ArrayDeque<>();
    /**
     * Copy-on-write lists, because the handler writes from the server's thread while the test
     * thread reads them.
     */
    private final List<String> received = new CopyOnWriteArrayList<>();
    private final List<Long> receivedAt = new CopyOnWriteArrayList<>();

    @BeforeEach
    void startThirdParty() throws Exception {
        // Port 0 lets the system pick a free port, which returnUrl() reads back from the server's
        // address.
        thirdParty = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        thirdParty.createContext("/notify", exchange -> {
            received.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            receivedAt.add(System.currentTimeMillis());
            // poll on an empty deque returns null, so emptiness is checked first and SUCCESS is
            // the default reply.
            byte[] answer = (answers.isEmpty() ? "SUCCESS" : answers.poll()).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        thirdParty.start();
    }

    @AfterEach
    void stopThirdParty() {
        // stop(0) shuts down at once without waiting for open exchanges.
        thirdParty.stop(0);
    }

    private String returnUrl() {
        return "http://127.0.0.1:" + thirdParty.getAddress().getPort() + "/notify";
    }

    private MerchantApplyCommand apply(String outMerchantNo) {
        MerchantApplyCommand command = new MerchantApplyCommand();
        command.setMerchantName("applicant");
        command.setContactName("contact");
        command.setMobilePhone("13800000000");
        command.setEmail("a@localhost");
        command.setAddress("street 1");
        command.setReturnUrl(returnUrl());
        command.setAppid("app-1");
        command.setOrgId("org-1");
        command.setOutMerchantNo(outMerchantNo);
        return command;
    }

    /** A registration and its return record, with ids that differ; a decoy return record holds the registration's id. */
    private long[] registration(String merchantNo, String outMerchantNo) {
        // The new ids start 1000 above the highest id in either table. They therefore clash with
        // no existing row, and both tables can take the same value.
        long base = 1000 + jdbc.queryForObject("SELECT GREATEST((SELECT COALESCE(MAX(id), 0) FROM in_merchant_register),"
                + " (SELECT COALESCE(MAX(id), 0) FROM in_merchant_register_return_backr))", Long.class);
        jdbc.update("INSERT INTO in_merchant_register (id, out_merchant_no, merchant_no, return_url, org_id, token,"
                + " status, return_status) VALUES (?, ?, ?, ?, 'org-1', ?, 0, 0)", base, outMerchantNo, merchantNo, returnUrl(), unique("tk"));
        // Row base in return_backr is a decoy: its id equals the registration's id, but its
        // merchant_register_id is -1. Row base+1 is the real record, linked by
        // merchant_register_id = base, with schedule "1,1,1,1". The assertions can then tell which
        // row the callback updated.
        jdbc.update("INSERT INTO in_merchant_register_return_backr (id, merchant_register_id, return_count, return_time_list)"
                + " VALUES (?, -1, 0, '1'), (?, ?, 0, '1,1,1,1')", base, base + 1, base);
        // Index 0 is the registration id (also the decoy's id); index 1 is the real return record.
        return new long[]{base, base + 1};
    }

    private int returnCount(long returnBackrId) {
        return jdbc.queryForObject("SELECT return_count FROM in_merchant_register_return_backr WHERE id = ?", Integer.class, returnBackrId);
    }

    @Test
    void applyStoresTheRegistrationAndItsReturnRecord() {
        String outMerchantNo = unique("out");
        // merchantApply returns the caller's outMerchantNo unchanged.
        assertThat(merchantRegisterApplication.merchantApply(apply(outMerchantNo)).getOutMerchantNo()).isEqualTo(outMerchantNo);

        Map<String, Object> row = jdbc.queryForMap("SELECT * FROM in_merchant_register WHERE out_merchant_no = ?", outMerchantNo);
        assertThat(row).containsEntry("merchant_name", "applicant").containsEntry("return_url", returnUrl())
                .containsEntry("appid", "app-1").containsEntry("org_id", "org-1");
        assertThat((String) row.get("token")).isNotBlank();
        Map<String, Object> backr = jdbc.queryForMap("SELECT * FROM in_merchant_register_return_backr WHERE merchant_register_id = ?", row.get("id"));
        // A new return record starts with count 0 and a schedule of thirteen 5s. registration()
        // instead seeds "1,1,1,1", which the retry test relies on.
        assertThat(backr).containsEntry("return_count", 0).containsEntry("return_time_list", "5,5,5,5,5,5,5,5,5,5,5,5,5");
    }

    @Test
    void applyRefusesAnOutMerchantNoAlreadyUsed() {
        String registered = unique("out");
        merchantRegisterApplication.merchantApply(apply(registered));
        String ofOrganisation = unique("out");
        // An out merchant number already in in_open_merchant_no is refused just like one already
        // in in_merchant_register.
        insert("INSERT INTO in_open_merchant_no (merchant_no, out_merchant_no, open_org_id) VALUES ('x', ?, 0)", ofOrganisation);

        for (String outMerchantNo : List.of(registered, ofOrganisation)) {
            assertThatThrownBy(() -> merchantRegisterApplication.merchantApply(apply(outMerchantNo)))
                    .isInstanceOf(OpenApplicationException.class).extracting("errCode").isEqualTo("300");
        }
        // The refused attempt added no row, so the first registration is still the only one with
        // that number.
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM in_merchant_register WHERE out_merchant_no = ?", Integer.class, registered)).isEqualTo(1);
    }

    @Test
    void callbackPushesOnceWhenTheThirdPartyAnswersSuccess() {
        String merchantNo = unique("mn");
        long merchantId = merchant(merchantNo, "registered");
        long[] ids = registration(merchantNo, "out-" + merchantNo);

        merchantRegisterApplication.callback(merchantId);

        // The pushed body is a form string with the keys code, merchant_no, out_merchant_no and
        // status, in that order.
        assertThat(received).containsExactly("code=0&merchant_no=" + merchantNo + "&out_merchant_no=out-" + merchantNo + "&status=0");
        assertThat(returnCount(ids[1])).isEqualTo(1);
        assertThat(returnCount(ids[0])).as("decoy row with the registration's id").isZero();
        // After a SUCCESS reply, both status and return_status are set to 1.
        assertThat(jdbc.queryForMap("SELECT status, return_status FROM in_merchant_register WHERE id = ?", ids[0]))
                .containsEntry("status", 1).containsEntry("return_status", 1);

        // A second callback sends nothing because this registration's push already succeeded.
        merchantRegisterApplication.callback(merchantId);
        assertThat(received).as("already pushed: nothing is sent").hasSize(1);
    }

    @Test
    void callbackRetriesUntilSuccess() {
        String merchantNo = unique("mn");
        long merchantId = merchant(merchantNo, "retried");
        long[] ids = registration(merchantNo, "out-" + merchantNo);
        // The first two replies are not SUCCESS, so only the third request, answered by the
        // empty-queue default, ends the retries.
        answers.add("FAIL");
        answers.add("busy");

        merchantRegisterApplication.callback(merchantId);

        assertThat(received).hasSize(3);
        // With the "1,1,1,1" schedule, two failures mean two one-second waits, so at least 2000 ms
        // pass between the first and third requests.
        assertThat(receivedAt.get(2) - receivedAt.get(0)).as("two waits of 1 second").isGreaterThanOrEqualTo(2000);
        // return_count counts every push, failed ones included, giving 3.
        assertThat(returnCount(ids[1])).isEqualTo(3);
        assertThat(jdbc.queryForObject("SELECT return_status FROM in_merchant_register WHERE id = ?", Integer.class, ids[0])).isEqualTo(1);
    }

    @Test
    void callbackOfUnknownOrUnregisteredMerchant() {
        // An unknown merchant id throws errCode "300", while a merchant with no registration
        // returns without error.
        assertThatThrownBy(() -> merchantRegisterApplication.callback(-1L))
                .isInstanceOf(OpenApplicationException.class).extracting("errCode").isEqualTo("300");
        merchantRegisterApplication.callback(merchant(unique("mn"), "never registered"));
        String merchantNo = unique("mn");
        long withoutReturnRecord = merchant(merchantNo, "no return record");
        // This registration has no return record, which also throws errCode "300". No request
        // reaches the server in any of these cases.
        insert("INSERT INTO in_merchant_register (out_merchant_no, merchant_no, return_url, org_id, token, status, return_status)"
                + " VALUES (?, ?, ?, 'org-1', ?, 0, 0)", "out-" + merchantNo, merchantNo, returnUrl(), unique("tk"));
        assertThatThrownBy(() -> merchantRegisterApplication.callback(withoutReturnRecord))
                .isInstanceOf(OpenApplicationException.class).extracting("errCode").isEqualTo("300");
        assertThat(received).isEmpty();
    }

    @Test
    void queryByEitherNumber() {
        String merchantNo = unique("mn");
        String outMerchantNo = "out-" + merchantNo;
        registration(merchantNo, outMerchantNo);

        // The condition takes the out merchant number, the org id and the merchant number. The out
        // number only matches together with its org, as the "other-org" lookup returning null
        // shows.
        MerchantQueryDTO byOut = merchantRegisterQuery.merchantQuery(new MerchantQueryCondition(outMerchantNo, "org-1", null));
        assertThat(byOut.getMerchantNo()).isEqualTo(merchantNo);
        assertThat(byOut.getStatus()).isEqualTo((byte) 0);
        assertThat(merchantRegisterQuery.merchantQuery(new MerchantQueryCondition(null, null, merchantNo)).getOutMerchantNo())
                .isEqualTo(outMerchantNo);
        assertThat(merchantRegisterQuery.merchantQuery(new MerchantQueryCondition(outMerchantNo, "other-org", null))).isNull();
        // With neither number given, the query throws errCode "300".
        assertThatThrownBy(() -> merchantRegisterQuery.merchantQuery(new MerchantQueryCondition(null, "org-1", null)))
                .isInstanceOf(OpenApplicationException.class).extracting("errCode").isEqualTo("300");
    }
}
