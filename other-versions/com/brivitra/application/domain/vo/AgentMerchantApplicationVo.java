/*
 * Extends the platform merchant application record with a page, display text and nested records of
 * its own type, so one object can carry a query, a single result or a result list; it holds only
 * plain getters and setters.
 */
package com.brivitra.application.domain.vo;

import com.brivitra.commons.request.Page;
import com.brivinia.partner.platform.model.AgentMerchantApplication;

import java.util.List;

public class AgentMerchantApplicationVo extends AgentMerchantApplication {


    private Page page;



    /**
     * A list of the same type, for nesting application records; the setter keeps the list
     * reference it is given.
     */
    private List<AgentMerchantApplicationVo> agentMerchantApplicationVos;


    private String merName;


    /**
     * A single nested record, kept apart from the list above.
     */
    private AgentMerchantApplicationVo agentMerchantApplicationVo;

    /**
     * Status text set by callers; nothing in this class derives it from other fields.
     */
    private String statusValue;

    public Page getPage() {
        return page;

    }

    public void setPage(Page page) {
        this.page = page;
    }

    public List<AgentMerchantApplicationVo> getAgentMerchantApplicationVos() {
        return agentMerchantApplicationVos;
    }

    public void setAgentMerchantApplicationVos(List<AgentMerchantApplicationVo> agentMerchantApplicationVos) {
        this.agentMerchantApplicationVos = agentMerchantApplicationVos;
    }

    public AgentMerchantApplicationVo getAgentMerchantApplicationVo() {
        return agentMerchantApplicationVo;
    }

    public void setAgentMerchantApplicationVo(AgentMerchantApplicationVo agentMerchantApplicationVo) {
        this.agentMerchantApplicationVo = agentMerchantApplicationVo;
    }

    public String getMerName() {
        return this.merName;
    }

    public void setMerName(String merName) {
        this.merName = merName;
    }

    public String getStatusValue() {
        return this.statusValue;
    }

    public void setStatusValue(String statusValue) {
        this.statusValue = statusValue;
    }
}
