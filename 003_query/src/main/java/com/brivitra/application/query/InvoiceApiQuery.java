package com.brivitra.application.query;

import com.alibaba.fastjson.JSON;
import com.brivitra.application.query.condition.InvoiceResultQueryCondition;
import com.brivitra.application.query.dto.InvoiceResultQueryDTO;
import com.brivitra.commons.BeanUtils;
import com.brivitra.commons.RandomDigital;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.domain.application.constant.SystemConfigParam;
import com.brivitra.domain.application.exception.InvoiceOrderException;
import com.brivitra.domain.application.model.OrderInvoiceThird;
import com.brivitra.domain.application.model.OrderInvoiceThirdRepository;
import com.brivitra.signsdk.DefaultClient;
import com.brivitra.signsdk.request.invoice.InvoiceResultQueryRequest;
import com.brivitra.signsdk.response.invoice.InvoiceResultQueryResponse;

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
    public InvoiceApiQuery(OrderInvoiceThirdRepository orderInvoiceThirdRepository, SystemConfigParam systemConfigParam) {
        this.orderInvoiceThirdRepository = orderInvoiceThirdRepository;
        this.systemConfigParam = systemConfigParam;
    }

    /**
     * 开票结果查询
     * @throws Exception
     */
    public InvoiceResultQueryDTO invoiceResult(InvoiceResultQueryCondition condition) throws Exception {
        //校验域名是否与配置文件域名一致
        systemConfigParam.vliDateDomain(systemConfigParam.invoiceApi);
        InvoiceResultQueryDTO invoiceResultQueryDTO = new InvoiceResultQueryDTO();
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
            throw new Exception();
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

    public OrderInvoiceThird trans(InvoiceResultQueryCondition condition){
        if(StringUtils.isNotBlank(condition.getSerialNo())){
            return orderInvoiceThirdRepository.fromSerialNo(condition.getSerialNo());
        }else {
            if (StringUtils.isNotBlank(condition.getOutSerialNo())){
                return orderInvoiceThirdRepository.fromOutSerialNo(condition.getOutSerialNo());
            }else {
                return null;
            }
        }
    }
}
