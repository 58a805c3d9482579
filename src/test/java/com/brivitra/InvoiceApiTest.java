/*
 * Exercises invoice ordering end to end against a local InvoiceServer that runs on a fixed port
 * for the whole class. invoiceQrCode and createInvoiceUrl create an order at that server and store
 * an in_order_invoice_third row. callBack marks the row issued and pushes the result to the
 * order's call-back url, and InvoiceApiQuery reads results and links back. Errors are checked by
 * exception type and, for BaseException, by errCode. serviceDownOrWrongSecret stops and restarts
 * the shared server, so it must leave it running for the others.
 */
package com.brivitra;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.beust.jcommander.ParameterException;
import com.brivitra.application.application.InvoiceApiApplication;
import com.brivitra.application.application.command.CreateInvoiceUrlCommand;
import com.brivitra.application.application.command.InvoiceCallBackCommand;
import com.brivitra.application.application.command.InvoiceQrCodeUrlCommand;
import com.brivitra.application.application.result.CreateInvoiceUrlResult;
import com.brivitra.application.application.result.InvoiceQrCodeUrlResult;
import com.brivitra.application.query.InvoiceApiQuery;
import com.brivitra.application.query.condition.InvoiceResultQueryCondition;
import com.brivitra.application.query.condition.QueryInvoiceResultCondition;
import com.brivitra.application.query.condition.QueryInvoiceUrlCondition;
import com.brivitra.application.query.dto.InvoiceResultQueryDTO;
import com.brivitra.application.query.dto.QueryInvoiceResultDTO;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.domain.application.constant.SystemConfigParam;
import com.brivitra.domain.application.exception.InvoiceOrderException;
import com.brivitra.domain.application.exception.OpenApplicationException;
import com.brivitra.invoiceserver.InvoiceServer;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class InvoiceApiTest extends IntegrationTestSupport {

    private static InvoiceServer invoiceServer;

    @Autowired
    private InvoiceApiApplication invoiceApiApplication;
    @Autowired
    private InvoiceApiQuery invoiceApiQuery;
    @Autowired
    private SystemConfigParam systemConfigParam;

    /**
     * The server's secret must match SystemConfigParam.polyAppSecret, which
     * serviceDownOrWrongSecret relies on when it changes that field to provoke a signature error.
     */
    @BeforeAll
    static void startInvoiceServer() throws Exception {
        invoiceServer = InvoiceServer.start(10108, "local-invoice-secret");
    }

    @AfterAll
    static void stopInvoiceServer() {
        invoiceServer.stop();
    }

    /**
     * Creates a new merchant with an approved (status 2) application, so each test gets its own
     * appid.
     */
    private String approvedApp() {
        String appId = unique("hf");
        merchantApp(merchant(unique("mn"), "invoicing shop"), appId, "s", "invoicing", 2);
        return appId;
    }

    /**
     * Uses fresh out serial and order numbers on every call, so a repeat happens only when a test
     * copies one number onto another command; the call-back url may be null.
     */
    private InvoiceQrCodeUrlCommand qrCommand(String appId, String callBackUrl) {
        InvoiceQrCodeUrlCommand command = new InvoiceQrCodeUrlCommand();
        command.setAppid(appId);
        command.setOutSerialNo(unique("out"));
        command.setOrderNo(unique("order"));
        command.setAmount(1234);
        command.setPayTime("2026-12-16 10:00:00");
        command.setReturnUrl(callBackUrl);
        return command;
    }

    /**
     * Sends a plain GET and requires status 200; the body is not inspected.
     */
    private static void open(String url) throws Exception {
        HttpResponse<String> response = HttpClient.newHttpClient()
                .send(HttpRequest.newBuilder(URI.create(url)).build(), HttpResponse.BodyHandlers.ofString());
        assertThat(response.statusCode()).isEqualTo(200);
    }

    /**
     * Unlike ApiAccessTest's helper, this accepts any BaseException and compares only its errCode.
     */
    private static void assertCode(org.assertj.core.api.ThrowableAssert.ThrowingCallable call, String code) {
        assertThatThrownBy(call).isInstanceOf(BaseException.class).extracting("errCode").isEqualTo(code);
    }

    @Test
    void qrCodeCreatesTheOrderAtTheServiceAndStoresIt() throws Exception {
        String appId = approvedApp();
        InvoiceQrCodeUrlCommand command = qrCommand(appId, "http://localhost/cb");
        InvoiceQrCodeUrlResult result = invoiceApiApplication.invoiceQrCode(command);

        // The serial number has 44 characters, and the QR url is the invoice server's qr path
        // ending in it.
        assertThat(result.getSerialNo()).hasSize(44);
        assertThat(result.getQrCodeUrl()).isEqualTo("http://localhost:10108/qr/" + result.getSerialNo());
        Map<String, Object> row = jdbc.queryForMap("SELECT * FROM in_order_invoice_third WHERE serial_no = ?", result.getSerialNo());
        // The stored row keeps the caller's numbers, appid and call-back url, with both status
        // columns at 0.
        assertThat(row).containsEntry("out_serial_no", command.getOutSerialNo()).containsEntry("order_number", command.getOrderNo())
                .containsEntry("appid", appId).containsEntry("call_back_url", "http://localhost/cb")
                .containsEntry("status", 0).containsEntry("push_status", 0);
    }

    @Test
    void qrCodeRefusesUnapprovedAppsAndRepeatedNumbers() throws Exception {
        String pending = unique("hf");
        merchantApp(merchant(unique("mn"), "pending"), pending, "s", "pending", 1);
        // A pending application is refused with errCode 200.
        assertThatThrownBy(() -> invoiceApiApplication.invoiceQrCode(qrCommand(pending, null)))
                .isInstanceOf(OpenApplicationException.class).extracting("errCode").isEqualTo("200");

        String appId = approvedApp();
        InvoiceQrCodeUrlCommand first = qrCommand(appId, null);
        invoiceApiApplication.invoiceQrCode(first);
        // Each repeat shares only one number with the first order, so reusing either the out
        // serial number or the order number alone is refused with InvoiceOrderException.
        InvoiceQrCodeUrlCommand sameOut = qrCommand(appId, null);
        sameOut.setOutSerialNo(first.getOutSerialNo());
        InvoiceQrCodeUrlCommand sameOrder = qrCommand(appId, null);
        sameOrder.setOrderNo(first.getOrderNo());
        for (InvoiceQrCodeUrlCommand repeated : List.of(sameOut, sameOrder)) {
            assertThatThrownBy(() -> invoiceApiApplication.invoiceQrCode(repeated)).isInstanceOf(InvoiceOrderException.class);
        }
    }

    @Test
    void createInvoiceUrlStoresTheOrderAndGivesBothSerialNumbers() throws Exception {
        CreateInvoiceUrlCommand command = new CreateInvoiceUrlCommand();
        // No application row exists for this appid, yet the call below succeeds, so this path does
        // not require an approved application.
        command.setAppid(unique("hf"));
        command.setSerialNo(unique("out"));
        command.setOrderNo(unique("order"));
        command.setAmount(500);
        command.setMerchantNum("mn-1");
        command.setStoreId(3L);
        CreateInvoiceUrlResult result = invoiceApiApplication.createInvoiceUrl(command);

        // The caller's serialNo is kept as the out serial number and a new serial number is
        // generated, which the invoice url ends in.
        assertThat(result.getOutSerialNo()).isEqualTo(command.getSerialNo());
        assertThat(result.getInvoiceUrl()).isEqualTo("http://localhost:10108/qr/" + result.getSerialNo());
        assertThat(jdbc.queryForObject("SELECT out_serial_no FROM in_order_invoice_third WHERE serial_no = ?",
                String.class, result.getSerialNo())).isEqualTo(command.getSerialNo());
        // Only the order number changes, so the repeated out serial number alone triggers
        // InvoiceOrderException.
        command.setOrderNo(unique("order"));
        assertThatThrownBy(() -> invoiceApiApplication.createInvoiceUrl(command)).isInstanceOf(InvoiceOrderException.class);
    }

    @Test
    void callBackMarksTheOrderAndPushesTheInvoiceToTheThirdParty() throws Exception {
        // A local third-party endpoint on a free port records each request body and answers with a
        // SUCCESS code; the list is thread-safe because the handler runs on the server's own
        // thread.
        List<String> received = new CopyOnWriteArrayList<>();
        HttpServer thirdParty = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        thirdParty.createContext("/invoice", exchange -> {
            received.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] answer = "{\"code\":\"SUCCESS\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        thirdParty.start();
        try {
            InvoiceQrCodeUrlCommand order = qrCommand(approvedApp(), "http://127.0.0.1:" + thirdParty.getAddress().getPort() + "/invoice");
            String serialNo = invoiceApiApplication.invoiceQrCode(order).getSerialNo();
            InvoiceCallBackCommand callBack = new InvoiceCallBackCommand();
            callBack.setSerialNo(serialNo);
            callBack.setInvoiceCode("044");
            callBack.setInvoiceNo("123");
            callBack.setInvoiceDate("2026-12-16");
            callBack.setDataFile("f.pdf");
            callBack.setStatus("1");
            invoiceApiApplication.callBack(callBack);

            // The push is a form-encoded body in exactly this field order, and the keys are
            // compared as written, including serial_No.
            assertThat(received).containsExactly("out_serial_no=" + order.getOutSerialNo() + "&serial_No=" + serialNo
                    + "&invoice_code=044&invoice_no=123&invoice_date=2026-12-16&data_file=f.pdf&status=1");
            // After a delivered push both status and push status are 1.
            assertThat(jdbc.queryForMap("SELECT status, push_status FROM in_order_invoice_third WHERE serial_no = ?", serialNo))
                    .containsEntry("status", 1).containsEntry("push_status", 1);

            // An unknown serial number makes callBack fail with errCode 500001.
            callBack.setSerialNo("unknown");
            assertCode(() -> invoiceApiApplication.callBack(callBack), "500001");
        } finally {
            thirdParty.stop(0);
        }
    }

    @Test
    void callBackWithAFailedPush() throws Exception {
        // The push to this call-back url fails, so callBack throws 500001, yet the row keeps
        // status 1 with push status left at 0.
        String serialNo = invoiceApiApplication.invoiceQrCode(qrCommand(approvedApp(), "http://127.0.0.1:9/closed")).getSerialNo();
        InvoiceCallBackCommand callBack = new InvoiceCallBackCommand();
        callBack.setSerialNo(serialNo);
        assertCode(() -> invoiceApiApplication.callBack(callBack), "500001");
        assertThat(jdbc.queryForMap("SELECT status, push_status FROM in_order_invoice_third WHERE serial_no = ?", serialNo))
                .containsEntry("status", 1).containsEntry("push_status", 0);
    }

    @Test
    void resultQueriesReportTheIssuedInvoice() throws Exception {
        String appId = approvedApp();
        InvoiceQrCodeUrlCommand order = qrCommand(appId, null);
        InvoiceQrCodeUrlResult created = invoiceApiApplication.invoiceQrCode(order);
        QueryInvoiceResultCondition byOut = new QueryInvoiceResultCondition();
        byOut.setAppid(appId);
        byOut.setOutSerialNo(order.getOutSerialNo());
        // Before the QR url is opened the order reads status 0.
        assertThat(invoiceApiQuery.queryInvoiceResult(byOut).getStatus()).isEqualTo("0");

        // Opening the QR url on the local invoice server issues the invoice, after which the query
        // reports status 1 with invoice number and code filled.
        open(created.getQrCodeUrl());
        QueryInvoiceResultDTO issued = invoiceApiQuery.queryInvoiceResult(byOut);
        assertThat(issued.getStatus()).isEqualTo("1");
        assertThat(issued.getInvoiceNo()).isNotBlank();
        assertThat(issued.getInvoiceCode()).isNotBlank();
        assertThat(issued.getSerialNo()).isEqualTo(created.getSerialNo());
        assertThat(issued.getOutSerialNo()).isEqualTo(order.getOutSerialNo());

        // invoiceResult looks the order up by serial number alone, with no appid, and returns the
        // same invoice number.
        InvoiceResultQueryCondition bySerial = new InvoiceResultQueryCondition();
        bySerial.setSerialNo(created.getSerialNo());
        InvoiceResultQueryDTO result = invoiceApiQuery.invoiceResult(bySerial);
        assertThat(result.getInvoiceNo()).isEqualTo(issued.getInvoiceNo());
        assertThat(result.getOutSerialNo()).isEqualTo(order.getOutSerialNo());
    }

    @Test
    void resultQueryErrors() {
        QueryInvoiceResultCondition condition = new QueryInvoiceResultCondition();
        condition.setAppid("any");
        // With an appid but neither serial number the query fails with ParameterException; an
        // unknown serial number fails with InvoiceOrderException, as does an unknown out serial
        // number in invoiceResult.
        assertThatThrownBy(() -> invoiceApiQuery.queryInvoiceResult(condition)).isInstanceOf(ParameterException.class);
        condition.setSerialNo("unknown");
        assertThatThrownBy(() -> invoiceApiQuery.queryInvoiceResult(condition)).isInstanceOf(InvoiceOrderException.class);
        InvoiceResultQueryCondition unknown = new InvoiceResultQueryCondition();
        unknown.setOutSerialNo("unknown");
        assertThatThrownBy(() -> invoiceApiQuery.invoiceResult(unknown)).isInstanceOf(InvoiceOrderException.class);
    }

    @Test
    void urlQueryWithinTheApp() throws Exception {
        String appId = approvedApp();
        InvoiceQrCodeUrlCommand order = qrCommand(appId, null);
        InvoiceQrCodeUrlResult created = invoiceApiApplication.invoiceQrCode(order);
        QueryInvoiceUrlCondition condition = new QueryInvoiceUrlCondition();
        condition.setAppid(appId);
        condition.setOutSerialNo(order.getOutSerialNo());
        // The url query returns the same QR url that creation gave.
        assertThat(invoiceApiQuery.queryInvoiceUrl(condition).getInvoiceUrl()).isEqualTo(created.getQrCodeUrl());

        // An out serial number matches only within its own appid, so another appid gets
        // InvoiceOrderException, and a blank out serial number is a ParameterException.
        condition.setAppid("other-app");
        assertThatThrownBy(() -> invoiceApiQuery.queryInvoiceUrl(condition)).isInstanceOf(InvoiceOrderException.class);
        condition.setOutSerialNo(" ");
        assertThatThrownBy(() -> invoiceApiQuery.queryInvoiceUrl(condition)).isInstanceOf(ParameterException.class);
    }

    @Test
    void serviceDownOrWrongSecret() throws Exception {
        String appId = approvedApp();
        // polyAppSecret is a public field on the shared SystemConfigParam bean; changing it makes
        // the call fail with 320 and the signature error message, and finally restores it so later
        // tests still sign correctly.
        String secret = systemConfigParam.polyAppSecret;
        systemConfigParam.polyAppSecret = "wrong-secret";
        try {
            assertThatThrownBy(() -> invoiceApiApplication.invoiceQrCode(qrCommand(appId, null)))
                    .isInstanceOf(BaseException.class).extracting("errCode", "message").containsExactly("320", "签名错误");
        } finally {
            systemConfigParam.polyAppSecret = secret;
        }
        // With the server stopped the call fails with 321; restarting it in finally keeps it up
        // for the other tests and for stopInvoiceServer.
        invoiceServer.stop();
        try {
            assertCode(() -> invoiceApiApplication.invoiceQrCode(qrCommand(appId, null)), "321");
        } finally {
            invoiceServer = InvoiceServer.start(10108, "local-invoice-secret");
        }
    }
}
