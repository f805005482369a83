/*
 * Stand-in for the platform's system profile API: the profile values of the application are
 * settings of platform.properties ("profile.<code>"). PLATFORM_V6_NETTYS, the base URLs of the
 * engine nodes told to reload a definition, defaults to the bpmadmin REST host: the BPM service
 * stand-in.
 */
package ixrano.platform6.api.sysprofile;

import ixrano.platform6.core.rest.client.RestClientConfig;

import org.springframework.stereotype.Component;

@Component
public class SysProfileAPI {

    private static final String NETTYS = "PLATFORM_V6_NETTYS";

    /** The value of the profile code, or null when the application has none. */
    public String getProfileValueByCodeByAppId(String code, String appId) {
        String value = RestClientConfig.load().getProperty("profile." + code);
        return value == null && NETTYS.equals(code) ? RestClientConfig.getRestHost("bpmadmin") : value;
    }
}
