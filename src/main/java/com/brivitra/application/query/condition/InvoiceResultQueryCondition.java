/*
 * Carries the outSerialNo and serialNo values used to find invoice results, with Lombok-generated
 * accessors, equals, hashCode and toString.
 */
package com.brivitra.application.query.condition;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 发票信息查询条件
 */
@Getter
@Setter
@EqualsAndHashCode
@ToString
public class InvoiceResultQueryCondition {
    private String outSerialNo;
    private String serialNo;
}
