package com.brivitra.partner.platform.dao;

/**
 * 开放平台授权机构表;授权关系由查询 SQL 直接读取,这里没有语句
 */
public interface InOpenOrgMapper {
}
