/*
 * Spring query component that receives the invoice-record repository and system configuration
 * through its constructor and keeps them in final fields. It declares no query methods beyond that
 * wiring.
 */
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
    /**
     * Constructor injection makes both dependencies required when Spring builds this component,
     * and the final fields cannot be reassigned afterwards.
     */
    @Autowired
    public InvoiceApiQuery(OrderInvoiceThirdRepository orderInvoiceThirdRepository, SystemConfigParam systemConfigParam) {
        this.orderInvoiceThirdRepository = orderInvoiceThirdRepository;
        this.systemConfigParam = systemConfigParam;
    }

}
