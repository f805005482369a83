/*
 * Stand-in for the platform commons library's utilities: null-safe strings and new record ids.
 */
package ixrano.platform6.commons.utils;

import java.util.UUID;

public class ComUtil {

    public static String replaceNull2Space(String value) {
        return value == null ? "" : value;
    }

    public static String getId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
