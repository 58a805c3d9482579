/*
 * Row for one merchant registration's return-backs, holding a count and a string of the times they
 * happened.
 */
package com.brivitra.partner.platform.model;

import java.util.Date;

import lombok.Data;

@Data
public class InMerchantRegisterReturnBackr {

    private Long id;

    private Long merchantRegisterId;

    private Integer returnCount;

    private String returnTimeList;

    private Date createTime;

    private Date updateTime;
}
