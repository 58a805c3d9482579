package com.brivitra.domain.identityaccess.model;

import org.springframework.stereotype.Component;

/**
 * 门店用户仓储;扩展应用只注入它,不调用任何方法
 */
@Component
public class StoreUserRepository {
}
