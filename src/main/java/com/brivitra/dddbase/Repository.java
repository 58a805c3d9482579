/*
 * Generic repository contract: find by identity, store new and update existing entities.
 */
package com.brivitra.dddbase;

/**
 * 仓储接口
 */
public interface Repository<T, ID> {

    T fromId(ID id);

    void save(T t);

    void update(T t);
}
