/*
 * Adds application-name and merchant-name filters to QueryCondition; only accessors are generated
 * here, so equals and toString are inherited.
 */
package com.brivitra.application.query.condition;

import com.brivitra.commons.QueryCondition;
import lombok.Getter;
import lombok.Setter;

/**
 *  商户应用查询条件
 */
@Getter
@Setter
public class MerchantApplicationCondition  extends QueryCondition{

	private String applicationName;
	
	private String merName;
	

}
