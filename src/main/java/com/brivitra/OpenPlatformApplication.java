/*
 * Boot entry point. @MapperScan registers MyBatis mapper interfaces only from the three listed
 * packages, so a mapper placed in another package is not found by this scan.
 */
package com.brivitra;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * 开放平台应用与查询层的启动类: 启动 Spring 上下文(全部组件、MyBatis mapper 与数据库表结构)
 */
@SpringBootApplication
@MapperScan({"com.brivitra.partner.platform.dao", "com.brivitra.application.dal.mapper",
        "com.brivitra.application.query.dal.mapper"})
public class OpenPlatformApplication {

    public static void main(String[] args) {
        SpringApplication.run(OpenPlatformApplication.class, args);
    }
}
