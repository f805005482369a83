/*
 * Stand-in for the platform security library's helpers, answered from the user directory
 * stand-in (Directory, stubs/data/directory.json).
 */
package ixrano.platform6.api.sysshirolog.utils;

import ixrano.platform6.api.sysuser.Directory;
import ixrano.platform6.api.sysuser.dto.SysUser;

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
}
