/*
 * Stand-in for the platform's three-role separation ("san yuan") switch: on when the setting
 * sanyuan.enable of platform.properties is "true"; a system property of the same name overrides it.
 */
package ixrano.platform6.api.sanyuan;

import ixrano.platform6.core.rest.client.RestClientConfig;

import org.springframework.stereotype.Component;

@Component
public class SanYuanAPI {

    /** Whether the platform runs with three-role separation (its fixed admin roles kept apart). */
    public boolean sanYuanEnable() {
        return Boolean.parseBoolean(System.getProperty("sanyuan.enable",
                RestClientConfig.load().getProperty("sanyuan.enable")));
    }
}
