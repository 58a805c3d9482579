/*
 * Query conditions for InOrderInvoiceThird, kept as an ordered column-to-value map and built by
 * chaining the EqualTo methods.
 */
package com.brivitra.partner.platform.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * InOrderInvoiceThird 的查询条件: 各条件以 AND 相连,列名 = 值
 */
public class InOrderInvoiceThirdExample {

    private final Criteria criteria = new Criteria();

    /**
     * createCriteria and getCriteria return the same instance, so each example carries exactly one
     * AND group.
     */
    public Criteria createCriteria() {
        return criteria;
    }

    public Criteria getCriteria() {
        return criteria;
    }

    public static class Criteria {

        /** 列名 -> 值 */
        private final Map<String, Object> conditions = new LinkedHashMap<>();

        public Map<String, Object> getConditions() {
            return conditions;
        }

        /**
         * Each method returns this for chaining; for example
         * andAppidEqualTo(a).andOutSerialNoEqualTo(b) yields appid = a, then out_serial_no = b, in
         * call order.
         */
        public Criteria andOutSerialNoEqualTo(String value) {
            conditions.put("out_serial_no", value);
            return this;
        }

        /**
         * Repeating a column replaces its value, so a chain holds at most these four conditions.
         */
        public Criteria andAppidEqualTo(String value) {
            conditions.put("appid", value);
            return this;
        }

        public Criteria andSerialNoEqualTo(String value) {
            conditions.put("serial_no", value);
            return this;
        }

        public Criteria andOrderNumberEqualTo(String value) {
            conditions.put("order_number", value);
            return this;
        }
    }
}
