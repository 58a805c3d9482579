/*
 * Handles the invoicing service's result notification. callBack finds the local invoice record by
 * serial number, updates its status and saves it. It then forwards the invoice details as a
 * URL-encoded form POST to the record's callback URL, and marks the record pushed when that POST
 * returns a non-blank body. createSerialNo builds serial numbers, retrying until no stored record
 * matches, and encode turns each forwarded value into a UTF-8 form value. The repository and
 * configuration arrive through the constructor and are the only shared state.
 */
package com.brivitra.application.application;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brivitra.application.application.command.CreateInvoiceUrlCommand;
import com.brivitra.application.application.command.InvoiceCallBackCommand;
import com.brivitra.application.application.result.CreateInvoiceUrlResult;
import com.brivitra.application.domain.constant.SystemConfigParam;
import com.brivitra.application.domain.exception.InvoiceOrderException;
import com.brivitra.application.domain.model.OrderInvoiceThird;
import com.brivitra.application.domain.model.OrderInvoiceThirdRepository;
import com.brivitra.commons.HttpService;
import com.brivitra.commons.RandomDigital;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.signsdk.DefaultClient;
import com.brivitra.signsdk.request.invoice.CreateInvoiceURLRequest;
import com.brivitra.signsdk.response.invoice.CreateInvoiceURLRespose;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class InvoiceApiApplication {

    private static final Logger log = LoggerFactory.getLogger(InvoiceApiApplication.class);

    private final OrderInvoiceThirdRepository orderInvoiceThirdRepository;

    private final SystemConfigParam systemConfigParam;

    @Autowired
    public InvoiceApiApplication(
            OrderInvoiceThirdRepository orderInvoiceThirdRepository,
            SystemConfigParam systemConfigParam) {
        this.orderInvoiceThirdRepository = orderInvoiceThirdRepository;
        this.systemConfigParam = systemConfigParam;
    }

    private String createSerialNo() {
        String serialNo = null;
        OrderInvoiceThird orderInvoiceThird;
        do {
            StringBuffer buffer = new StringBuffer();
            // The serial number is the current yyyyMMddHHmmss time followed by
            // RandomDigital.randomNumberAll(30). The loop repeats only while fromOutSerialNo still
            // finds a stored record with that value.
            buffer.append(new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())).append(RandomDigital.randomNumberAll(30));
            serialNo = buffer.toString();
            orderInvoiceThird = orderInvoiceThirdRepository.fromOutSerialNo(serialNo);
        } while (!Objects.isNull(orderInvoiceThird));
        return serialNo;
    }

    /**
     * 聚合支付开票回调
     */
    public void callBack(InvoiceCallBackCommand invoiceCallBack) throws Exception {
        OrderInvoiceThird orderInvoiceThird = orderInvoiceThirdRepository.fromSerialNo(invoiceCallBack.getSerialNo());
        if (Objects.nonNull(orderInvoiceThird)) {
            // The status change is persisted before the outbound POST, so it stays saved even when
            // forwarding later fails and a BaseException is thrown.
            orderInvoiceThird.updateStatus();
            orderInvoiceThirdRepository.update(orderInvoiceThird);
            //回调第三方机构
            StringBuilder sb = new StringBuilder();
            // Values go through encode, so a null field such as a missing invoice date is sent as
            // the text null rather than being left out.
            sb.append("out_serial_no=" + encode(orderInvoiceThird.getOutSerialNo()))
                    .append("&serial_No=" + encode(orderInvoiceThird.getSerialNo()))
                    .append("&invoice_code=" + encode(invoiceCallBack.getInvoiceCode()))
                    .append("&invoice_no=" + encode(invoiceCallBack.getInvoiceNo()))
                    .append("&invoice_date=" + encode(invoiceCallBack.getInvoiceDate()))
                    .append("&data_file=" + encode(invoiceCallBack.getDataFile()))
                    .append("&status=" + encode(invoiceCallBack.getStatus()));
            log.info("回调通知---->请求参数:"+JSON.toJSONString(sb.toString()));
            try{
                String callBackResult = HttpService.sendPost(orderInvoiceThird.getCallBackUrl(), sb.toString());
                log.info("第三方机构回调<----回调结果:"+JSON.toJSONString(callBackResult));
                // Only a non-blank reply marks the record pushed. A blank reply leaves the push
                // status as it was, and a reply that fails to parse or is not a JSON object ends
                // in the catch below.
                if (StringUtils.isNotBlank(callBackResult)) {
                    JSONObject jsonObject = (JSONObject) JSONObject.parse(callBackResult);
                    orderInvoiceThird.updatePushStatus();
                    orderInvoiceThirdRepository.update(orderInvoiceThird);
                }
            }catch(Exception e){
                // Every failure of the POST, the parsing or the second update is reported as this
                // one BaseException, and the original exception is not attached.
                throw new BaseException("500001", "第三方机构回调服务异常，本次回调失败");
            }
        }else{
            // An unknown serial number is rejected before anything is saved or sent.
            throw new BaseException("500001", "开放平台数据异常");
        }
    }

    private static String encode(Object value) {
        // Form-encodes in UTF-8, so a space becomes + and & becomes %26, keeping each value inside
        // its own form field.
        return URLEncoder.encode(String.valueOf(value), StandardCharsets.UTF_8);
    }
}
