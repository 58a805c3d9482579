/*
 * Adds no fields to QueryCondition; null properties are left out when serialized to JSON.
 */
package com.brivitra.application.query.condition;

import com.brivitra.commons.QueryCondition;
import com.fasterxml.jackson.annotation.JsonInclude;
import lombok.Data;

@JsonInclude(JsonInclude.Include.NON_NULL)
@Data
public class ExtendApplicationCondition extends QueryCondition {

}
