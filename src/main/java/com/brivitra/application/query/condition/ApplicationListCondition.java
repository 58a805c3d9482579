/*
 * Holds merchant user and merchant id filters for listing applications. Lombok's generated equals
 * and hashCode compare only these two fields, not inherited ones.
 */
package com.brivitra.application.query.condition;

import com.brivitra.commons.QueryCondition;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 应用列表查询封装条件
 */
@Getter
@Setter
@EqualsAndHashCode
@ToString
public class ApplicationListCondition extends QueryCondition {
    private Long merchantUserId;
    private Long   merchantId;
}
