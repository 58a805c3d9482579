CREATE TABLE IF NOT EXISTS in_merchant (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    flag_id VARCHAR(64) COMMENT '商户号',
    mer_name VARCHAR(128) COMMENT '商户名称'
);

CREATE TABLE IF NOT EXISTS in_merchant_user (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    merchant_id BIGINT NOT NULL,
    store_id BIGINT,
    openid VARCHAR(64)
);

CREATE TABLE IF NOT EXISTS in_merchant_application (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    merchant_id BIGINT NOT NULL,
    app_id VARCHAR(64) NOT NULL UNIQUE,
    app_secret VARCHAR(64) NOT NULL,
    application_name VARCHAR(128),
    application_picture VARCHAR(255),
    is_show TINYINT NOT NULL,
    first_url VARCHAR(255),
    status TINYINT NOT NULL COMMENT '0 未提交 1 待审核 2 审核通过 3 审核不通过',
    create_time DATETIME,
    update_time DATETIME
);

CREATE TABLE IF NOT EXISTS in_merchant_register (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    merchant_name VARCHAR(128),
    contact_name VARCHAR(64),
    mobile_phone VARCHAR(32),
    email VARCHAR(128),
    address VARCHAR(255),
    return_url VARCHAR(255),
    appid VARCHAR(64),
    org_id VARCHAR(64),
    out_merchant_no VARCHAR(64),
    token VARCHAR(64) UNIQUE,
    merchant_no VARCHAR(64) COMMENT '入驻成功后的商户号',
    status TINYINT NOT NULL COMMENT '0 已申请 1 推送中',
    return_status TINYINT NOT NULL COMMENT '0 未推送 1 已推送',
    create_time DATETIME,
    update_time DATETIME
);

CREATE TABLE IF NOT EXISTS in_merchant_register_return_backr (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    merchant_register_id BIGINT NOT NULL,
    return_count INT NOT NULL DEFAULT 0,
    return_time_list VARCHAR(255),
    create_time DATETIME,
    update_time DATETIME
);

CREATE TABLE IF NOT EXISTS in_open_application (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    app_id VARCHAR(64) NOT NULL UNIQUE,
    `key` VARCHAR(64) NOT NULL,
    application_name VARCHAR(128),
    application_picture VARCHAR(255),
    url VARCHAR(255),
    status TINYINT NOT NULL COMMENT '0 停用 1 启用',
    serial_number BIGINT,
    create_time DATETIME,
    update_time DATETIME
);

CREATE TABLE IF NOT EXISTS in_open_org (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    org_id VARCHAR(64) NOT NULL COMMENT '机构号',
    open_application_id BIGINT NOT NULL COMMENT '授权的开放应用'
);

CREATE TABLE IF NOT EXISTS in_open_merchant_no (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    merchant_no VARCHAR(64),
    out_merchant_no VARCHAR(64),
    open_org_id BIGINT NOT NULL
);

CREATE TABLE IF NOT EXISTS in_order_invoice_third (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    order_number VARCHAR(64),
    out_serial_no VARCHAR(64),
    serial_no VARCHAR(64),
    appid VARCHAR(64),
    call_back_url VARCHAR(255),
    status TINYINT NOT NULL COMMENT '0 开票失败 1 开票成功',
    push_status TINYINT NOT NULL COMMENT '0 推送失败 1 推送成功',
    create_time DATETIME,
    update_time DATETIME
);
