package com.brivitra.application.query.dal.mapper;

/**
 * 支付宝开放查询
 */
public interface AccessTokenDalMapper {
}
