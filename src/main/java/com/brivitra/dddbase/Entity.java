/*
 * Base for domain entities, holding a typed identity that may be null until assigned.
 */
package com.brivitra.dddbase;

/**
 * 领域实体基类,持有实体标识
 */
public abstract class Entity<ID> {

    private ID id;

    public ID getId() {
        return id;
    }

    public void setId(ID id) {
        this.id = id;
    }
}
