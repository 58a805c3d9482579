/*
 * Base for integration tests: it starts OpenPlatformApplication's context, exposes its
 * JdbcTemplate, and offers helpers that insert rows and return their generated ids. No helper
 * deletes rows, so values made with unique keep tests and repeated runs from clashing on the same
 * keys.
 */
package com.brivitra;

import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.support.GeneratedKeyHolder;

/**
 * Boots the program's own context on MariaDB; tests write their rows with plain SQL.
 */
@SpringBootTest(classes = OpenPlatformApplication.class)
public abstract class IntegrationTestSupport {

    @Autowired
    protected JdbcTemplate jdbc;

    /**
     * Takes the prefix plus the first 12 hex digits of a random UUID with dashes removed, so
     * unique("hf") gives a 14-character value starting with hf.
     */
    protected static String unique(String prefix) {
        return prefix + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
    }

    /** Runs an INSERT and returns the generated id. */
    protected long insert(String sql, Object... args) {
        GeneratedKeyHolder keys = new GeneratedKeyHolder();
        jdbc.update(con -> {
            // RETURN_GENERATED_KEYS asks the driver for the auto-increment id, which the key
            // holder collects.
            PreparedStatement ps = con.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
            for (int i = 0; i < args.length; i++) {
                // JDBC parameters are numbered from 1, so args[0] fills the first question mark.
                ps.setObject(i + 1, args[i]);
            }
            return ps;
        }, keys);
        // Each helper inserts a single row, so exactly one generated key is expected here.
        return keys.getKey().longValue();
    }

    protected long merchant(String flagId, String merName) {
        return insert("INSERT INTO in_merchant (flag_id, mer_name) VALUES (?, ?)", flagId, merName);
    }

    protected long merchantUser(long merchantId, Long storeId, String openid) {
        return insert("INSERT INTO in_merchant_user (merchant_id, store_id, openid) VALUES (?, ?, ?)",
                merchantId, storeId, openid);
    }

    /** A merchant application row with the given status (2 = approved). */
    protected long merchantApp(long merchantId, String appId, String secret, String name, int status) {
        // Sets is_show to 1 and derives the picture and first url from the appid, so only status
        // separates approved from pending apps.
        return insert("INSERT INTO in_merchant_application (merchant_id, app_id, app_secret, application_name,"
                + " application_picture, is_show, first_url, status, create_time) VALUES (?, ?, ?, ?, ?, 1, ?, ?, NOW())",
                merchantId, appId, secret, name, "pic/" + appId + ".png", "http://localhost/" + appId, status);
    }

    protected long openApp(String appId, String key, String name, String url, int status, long serialNumber) {
        // key is quoted with backticks because it is a reserved word in MariaDB.
        return insert("INSERT INTO in_open_application (app_id, `key`, application_name, application_picture, url,"
                + " status, serial_number, create_time) VALUES (?, ?, ?, ?, ?, ?, ?, NOW())",
                appId, key, name, "pic/" + appId + ".png", url, status, serialNumber);
    }
}
