/*
 * Relays invoice queries to the external invoice API, after mapping the caller's serial numbers to
 * a locally stored third-party invoice order. Each query checks the configured API domain, finds
 * the local order, then builds a signed request whose outSerialNo is the local system serial
 * number, with the configured appid and a fresh 32-digit nonce. A successful reply is copied into
 * a DTO whose serial numbers are overwritten from the local order; a failed reply becomes a
 * BaseException with code 320 and the API's error message. The two trans overloads differ: one
 * scopes the lookup by appid, the other does not.
 */
package com.brivitra.application.query;

import com.alibaba.fastjson.JSON;
import com.beust.jcommander.ParameterException;
import com.brivitra.domain.application.constant.SystemConfigParam;
import com.brivitra.domain.application.exception.InvoiceOrderException;
import com.brivitra.domain.application.model.OrderInvoiceThird;
import com.brivitra.domain.application.model.OrderInvoiceThirdRepository;
import com.brivitra.application.query.condition.InvoiceResultQueryCondition;
import com.brivitra.application.query.condition.QueryInvoiceResultCondition;
import com.brivitra.application.query.condition.QueryInvoiceUrlCondition;
import com.brivitra.application.query.dto.InvoiceResultQueryDTO;
import com.brivitra.application.query.dto.QueryInvoiceResultDTO;
import com.brivitra.application.query.dto.QueryInvoiceUrlDTO;
import com.brivitra.commons.BeanUtils;
import com.brivitra.commons.RandomDigital;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.signsdk.DefaultClient;
import com.brivitra.signsdk.request.invoice.InvoiceResultQueryRequest;
import com.brivitra.signsdk.request.invoice.InvoiceUrlQueryRequest;
import com.brivitra.signsdk.response.invoice.InvoiceResultQueryResponse;
import com.brivitra.signsdk.response.invoice.InvoiceUrlQueryResponse;

import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class InvoiceApiQuery {
    private static final Logger log = LoggerFactory.getLogger(InvoiceApiQuery.class);
    private final OrderInvoiceThirdRepository orderInvoiceThirdRepository;
    private final SystemConfigParam systemConfigParam;

    @Autowired
    public InvoiceApiQuery(OrderInvoiceThirdRepository orderInvoiceThirdRepository,
                           SystemConfigParam systemConfigParam) {
        this.orderInvoiceThirdRepository = orderInvoiceThirdRepository;
        this.systemConfigParam = systemConfigParam;
    }

    /**
     * 查询开票结果Api
     */
    public QueryInvoiceResultDTO queryInvoiceResult(QueryInvoiceResultCondition condition) throws Exception {
        // Runs before any lookup, so a domain mismatch fails the call before parameters are
        // checked.
        systemConfigParam.validateDomain(systemConfigParam.invoiceApi);
        // At least one serial number must be non-blank, which also keeps trans below from looking
        // up an empty outSerialNo.
        if (StringUtils.isBlank(condition.getOutSerialNo()) && StringUtils.isBlank(condition.getSerialNo())) {
            throw new ParameterException("系统开票流水号或外部开票流水号必须传一个");
        }
        QueryInvoiceResultDTO dto = new QueryInvoiceResultDTO();
        // Overload resolution picks the appid-scoped trans, which prefers serialNo when both are
        // given.
        OrderInvoiceThird orderInvoiceThird = trans(condition);
        if (Objects.isNull(orderInvoiceThird)) {
            throw new InvoiceOrderException("系统开票流水号或外部开票流水号不正确");
        }
        InvoiceResultQueryRequest request = new InvoiceResultQueryRequest();
        // The upstream call is keyed by the local serial number, not by the caller's external one.
        request.setOutSerialNo(orderInvoiceThird.getSerialNo());
        request.setAppid(systemConfigParam.polyAppId);
        // For example, this yields a string of 32 characters from 0-9, such as 07311…, drawn fresh
        // for each request.
        request.setNonceStr(RandomDigital.randomOnlyNumber(32));
        log.info("查询开票结果---->请求参数:" + JSON.toJSONString(request));
        // A new client is built per call from the configured API URL and secret; nothing is cached
        // between calls.
        DefaultClient defaultClient = new DefaultClient(systemConfigParam.invoiceApi, systemConfigParam.polyAppSecret);
        InvoiceResultQueryResponse invoiceResultQueryResponse;
        // Any client failure is rethrown wrapped in a checked Exception, so the BaseException path
        // below only covers replies that arrived.
        try {
            invoiceResultQueryResponse = defaultClient.execute(request);
        } catch (Exception e) {
            e.printStackTrace();
            throw new Exception(e);
        }
        log.info("查询开票结果<----返回结果:" + JSON.toJSONString(invoiceResultQueryResponse));
        // getSuccess is unboxed here, so the reply must carry a success flag.
        if (invoiceResultQueryResponse.getSuccess()) {
            // Copies same-named fields such as status, invoiceCode, invoiceNo, invoiceDate and
            // dataFile; the serial numbers set next replace whatever the reply held.
            BeanUtils.convertBean(invoiceResultQueryResponse, dto);
            dto.setSerialNo(orderInvoiceThird.getSerialNo());
            dto.setOutSerialNo(orderInvoiceThird.getOutSerialNo());
            return dto;
        } else {
            // Error code 320 carries the upstream message unchanged to the caller.
            throw new BaseException("320", invoiceResultQueryResponse.getErrMsg());
        }
    }

    /**
     * Chooses the lookup by which number is present: a non-blank serialNo wins; otherwise the
     * outSerialNo is used. Both lookups are limited to the condition's appid, so another app's
     * serial number is not found.
     */
    public OrderInvoiceThird trans(QueryInvoiceResultCondition condition) {
        if (StringUtils.isNotBlank(condition.getSerialNo())) {
            return orderInvoiceThirdRepository.fromSerialNoAndAppId(condition.getSerialNo(), condition.getAppid());
        } else {
            return orderInvoiceThirdRepository.fromOutSerialNoAndAppId(condition.getOutSerialNo(), condition.getAppid());
        }
    }

    /**
     * 查询开票二维码地址Api
     */
    public QueryInvoiceUrlDTO queryInvoiceUrl(QueryInvoiceUrlCondition condition) throws Exception {
        // Unlike the result query, only the external serial number is accepted here.
        systemConfigParam.validateDomain(systemConfigParam.invoiceApi);
        if (StringUtils.isBlank(condition.getOutSerialNo())) {
            throw new ParameterException("外部开票流水号不能为空");
        }
        // The order must belong to the caller's appid; a miss gives InvoiceOrderException.
        OrderInvoiceThird orderInvoiceThird = orderInvoiceThirdRepository.fromOutSerialNoAndAppId(condition.getOutSerialNo(), condition.getAppid());
        if (Objects.isNull(orderInvoiceThird)) {
            throw new InvoiceOrderException("外部开票流水号不正确");
        }
        InvoiceUrlQueryRequest request = new InvoiceUrlQueryRequest();
        request.setOutSerialNo(orderInvoiceThird.getSerialNo());
        request.setAppid(systemConfigParam.polyAppId);
        request.setNonceStr(RandomDigital.randomOnlyNumber(32));

        log.info("查询开票结果---->请求参数:" + JSON.toJSONString(request));
        DefaultClient defaultClient = new DefaultClient(systemConfigParam.invoiceApi, systemConfigParam.polyAppSecret);
        // Failures from execute are not wrapped here and propagate as thrown.
        InvoiceUrlQueryResponse invoiceUrlQueryResponse = defaultClient.execute(request);
        log.info("查询开票结果<----返回结果:" + JSON.toJSONString(invoiceUrlQueryResponse));
        QueryInvoiceUrlDTO dto = new QueryInvoiceUrlDTO();
        // Both a null reply and an unsuccessful one fall through to the exception below.
        if (Objects.nonNull(invoiceUrlQueryResponse)) {
            if (invoiceUrlQueryResponse.getSuccess()) {
                dto.setInvoiceUrl(invoiceUrlQueryResponse.getQrcodeUrl());
                dto.setSerialNo(orderInvoiceThird.getSerialNo());
                dto.setOutSerialNo(orderInvoiceThird.getOutSerialNo());
                return dto;
            }
        }
        // A null reply yields code 320 with a null message.
        throw new BaseException("320", Objects.isNull(invoiceUrlQueryResponse) ? null : invoiceUrlQueryResponse.getErrMsg());
    }

    /**
     * 开票结果查询
     * @throws Exception
     */
    public InvoiceResultQueryDTO invoiceResult(InvoiceResultQueryCondition condition) throws Exception {
        //校验域名是否与配置文件域名一致
        systemConfigParam.validateDomain(systemConfigParam.invoiceApi);
        InvoiceResultQueryDTO invoiceResultQueryDTO = new InvoiceResultQueryDTO();
        // Selects the unscoped trans overload, so the order is found by serial number alone,
        // whatever appid the caller has.
        OrderInvoiceThird orderInvoiceThird = trans(condition);
        if(Objects.isNull(orderInvoiceThird)){
            throw new InvoiceOrderException("开票流水号或者外部开票流水号不正确");
        }
        //Api expand request
        InvoiceResultQueryRequest invoiceResultQueryRequest = new InvoiceResultQueryRequest();
        invoiceResultQueryRequest.setOutSerialNo(orderInvoiceThird.getSerialNo());
        invoiceResultQueryRequest.setAppid(systemConfigParam.polyAppId);
        invoiceResultQueryRequest.setNonceStr(RandomDigital.randomOnlyNumber(32));
        log.info("查询开票结果---->请求参数:"+ JSON.toJSONString(invoiceResultQueryRequest));
        DefaultClient defaultClient = new DefaultClient(systemConfigParam.invoiceApi, systemConfigParam.polyAppSecret);
        InvoiceResultQueryResponse invoiceResultQueryResponse;
        try {
            invoiceResultQueryResponse = defaultClient.execute(invoiceResultQueryRequest);
        } catch (Exception e) {
            e.printStackTrace();
            throw new Exception(e);
        }
        log.info("查询开票结果<----返回结果:"+JSON.toJSONString(invoiceResultQueryResponse));
        if(invoiceResultQueryResponse.getSuccess()){
            BeanUtils.convertBean(invoiceResultQueryResponse,invoiceResultQueryDTO);
            invoiceResultQueryDTO.setSerialNo(orderInvoiceThird.getSerialNo());
            invoiceResultQueryDTO.setOutSerialNo(orderInvoiceThird.getOutSerialNo());
            return invoiceResultQueryDTO;
        }else{
            throw new BaseException("320",invoiceResultQueryResponse.getErrMsg());
        }

    }

    /**
     * Looks up by serialNo when non-blank, else by outSerialNo when non-blank, without any appid
     * filter.
     */
    public OrderInvoiceThird trans(InvoiceResultQueryCondition condition){
        if(StringUtils.isNotBlank(condition.getSerialNo())){
            return orderInvoiceThirdRepository.fromSerialNo(condition.getSerialNo());
        }else {
            if (StringUtils.isNotBlank(condition.getOutSerialNo())){
                return orderInvoiceThirdRepository.fromOutSerialNo(condition.getOutSerialNo());
            }else {
                // Both numbers blank gives null, which invoiceResult turns into
                // InvoiceOrderException.
                return null;
            }
        }
    }
}
