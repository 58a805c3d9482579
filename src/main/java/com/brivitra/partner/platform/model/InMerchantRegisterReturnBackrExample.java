/*
 * Query conditions for InMerchantRegisterReturnBackr, kept as an ordered column-to-value map.
 */
package com.brivitra.partner.platform.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * InMerchantRegisterReturnBackr 的查询条件: 各条件以 AND 相连,列名 = 值
 */
public class InMerchantRegisterReturnBackrExample {

    private final Criteria criteria = new Criteria();

    /**
     * Returns the one Criteria the example holds, so calling it again adds to the same conditions
     * instead of starting a new group.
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

        public Criteria andMerchantRegisterIdEqualTo(Long value) {
            // put replaces an earlier value for the same column, so calling this twice keeps only
            // the last id.
            conditions.put("merchant_register_id", value);
            return this;
        }
    }
}
