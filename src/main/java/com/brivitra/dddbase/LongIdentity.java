/*
 * Base for identities wrapping a Long value.
 */
package com.brivitra.dddbase;

/**
 * Long 类型的实体标识
 */
public abstract class LongIdentity {

    private final Long id;

    /**
     * Takes a primitive long, so passing a null Long fails on unboxing with NullPointerException.
     */
    protected LongIdentity(long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }
}
