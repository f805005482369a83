/*
 * Stand-in for the platform's security utilities: only the browser check the pages call.
 */
package ixrano.platform6.api.sysshirolog.utils;

import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

public class SecurityUtil {

    /** Whether the current request comes from Internet Explorer 6 or 7 (by its User-Agent). */
    public static boolean fixieBrowser$IE_67() {
        String userAgent = ((ServletRequestAttributes) RequestContextHolder.currentRequestAttributes()).getRequest()
                .getHeader("User-Agent");
        return userAgent != null && (userAgent.contains("MSIE 6") || userAgent.contains("MSIE 7"));
    }
}
