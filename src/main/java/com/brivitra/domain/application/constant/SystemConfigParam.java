/*
 * Spring bean holding invoice and open-platform settings bound from properties, plus a host check
 * run before remote invoice calls.
 */
package com.brivitra.domain.application.constant;

import com.brivitra.commons.UrlUtils;
import com.brivitra.commons.exception.BaseException;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class SystemConfigParam {

    /** 聚合发票服务域名 */
    public String invoiceApi = "http://localhost:10108";
    /**
     * The empty default after the colon lets startup succeed without the property, leaving an
     * empty string.
     */
    @Value("${poly.pay.customer.appid:}")
    public String polyAppId;
    @Value("${poly.pay.customer.secret:}")
    public String polyAppSecret;

    @Value("${open.api.domain:}")
    public String openApi;

    public void validateDomain(String openHost) throws BaseException {
        // StringUtils.isEmpty also rejects null; only a 404 from the connection test fails, so any
        // other status passes.
        if(StringUtils.isEmpty(openHost) || UrlUtils.testWsdlConnection(openHost) == 404) {
            throw new BaseException("321", "发票服务运行异常,请稍后再试");
        }
    }

}
