/*
 * Stand-in for the platform core library's REST client settings: the host of each REST key comes
 * from platform.properties, and a system property of the same name overrides it.
 */
package ixrano.platform6.core.rest.client;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class RestClientConfig {

    /** The application id of this console, as the platform names it. */
    public static String systemid = load().getProperty("systemid");

    private static Properties properties;

    public static synchronized Properties load() {
        if (properties == null) {
            properties = new Properties();
            try (InputStream in = RestClientConfig.class.getResourceAsStream("/platform.properties")) {
                properties.load(in);
            } catch (IOException e) {
                throw new IllegalStateException("platform.properties cannot be read", e);
            }
        }
        return properties;
    }

    public static String getRestHost(String key) {
        return System.getProperty(key, load().getProperty(key));
    }
}
