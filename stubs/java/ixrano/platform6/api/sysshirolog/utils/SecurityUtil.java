/*
 * Stand-in for the platform security library's helpers: whether the current request comes from
 * Internet Explorer 6 or 7 (its User-Agent names MSIE 6.0 or MSIE 7.0).
 */
package ixrano.platform6.api.sysshirolog.utils;

import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

public class SecurityUtil {

    public static boolean fixieBrowser$IE_67() {
        String agent = ((ServletRequestAttributes) RequestContextHolder.currentRequestAttributes()).getRequest()
                .getHeader("User-Agent");
        return agent != null && (agent.contains("MSIE 6.0") || agent.contains("MSIE 7.0"));
    }
}
