/*
 * Stand-in for the platform security library's helpers: whether a login name is a system user's
 * (answered from the user directory stand-in), and whether the current request comes from
 * Internet Explorer 6 or 7 (its User-Agent names MSIE 6.0 or MSIE 7.0).
 */
package ixrano.platform6.api.sysshirolog.utils;

import ixrano.platform6.api.sysuser.Directory;
import ixrano.platform6.api.sysuser.dto.SysUser;

import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

public class SecurityUtil {

    /** Whether the login name is that of a system user (type "1"). */
    public static boolean isAdministrator(String loginName) {
        for (SysUser sysUser : Directory.get().getUsers()) {
            if (sysUser.getLoginName().equals(loginName)) {
                return "1".equals(sysUser.getType());
            }
        }
        return false;
    }

    public static boolean fixieBrowser$IE_67() {
        String agent = ((ServletRequestAttributes) RequestContextHolder.currentRequestAttributes()).getRequest()
                .getHeader("User-Agent");
        return agent != null && (agent.contains("MSIE 6.0") || agent.contains("MSIE 7.0"));
    }
}
