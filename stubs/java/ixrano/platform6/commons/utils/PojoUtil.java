/*
 * Stand-in for the platform commons library's bean utilities: copying properties into a bean, and
 * the audit fields of a record bean.
 */
package ixrano.platform6.commons.utils;

import ixrano.platform6.core.properties.PlatformConstant;

import org.springframework.beans.BeanUtils;

public class PojoUtil {

    /** Copies the readable properties of src into dest: the destination comes first. */
    public static void copyProperties(Object dest, Object src) {
        BeanUtils.copyProperties(src, dest);
    }

    /**
     * Fills the audit fields of a record bean before it is inserted or updated. The beans the
     * console saves carry none (the BPM service keeps its own), so there is nothing to set.
     */
    public static void setSysProperties(Object bean, PlatformConstant.OpType opType) {
    }
}
