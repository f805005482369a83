/*
 * Stand-in for the platform commons library's utilities: null-safe strings, new record ids and the
 * column of a property.
 */
package ixrano.platform6.commons.utils;

import java.lang.reflect.Field;
import java.util.UUID;

public class ComUtil {

    public static String replaceNull2Space(String value) {
        return value == null ? "" : value;
    }

    public static String getId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * The column of a property of the class or its superclasses: the property's words in capitals
     * joined by underscores ("deployDate" gives "DEPLOY_DATE"); null when there is no such property.
     */
    public static String getColumn(Class<?> type, String property) {
        for (Class<?> owner = type; owner != null; owner = owner.getSuperclass()) {
            for (Field field : owner.getDeclaredFields()) {
                if (field.getName().equals(property)) {
                    return property.replaceAll("([A-Z])", "_$1").toUpperCase();
                }
            }
        }
        return null;
    }
}
