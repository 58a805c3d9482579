/*
 * Thin wrapper over Spring's property copier, keeping callers independent of the Spring class
 * name.
 */
package com.brivitra.commons;

/**
 * 对象属性拷贝
 */
public class BeanUtils {

    /**
     * 将 from 中同名同类型的属性拷贝到 to
     */
    public static void convertBean(Object from, Object to) {
        // Copies matching readable to writable properties from one object to the other; properties
        // only one side has are left untouched.
        org.springframework.beans.BeanUtils.copyProperties(from, to);
    }
}
