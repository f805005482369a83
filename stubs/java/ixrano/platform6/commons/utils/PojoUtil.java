/*
 * Stand-in for the platform commons library's bean utilities: copying properties into a bean.
 */
package ixrano.platform6.commons.utils;

import org.springframework.beans.BeanUtils;

public class PojoUtil {

    /** Copies the readable properties of src into dest: the destination comes first. */
    public static void copyProperties(Object dest, Object src) {
        BeanUtils.copyProperties(src, dest);
    }
}
