/*
 * Stand-in for the platform user directory's API of roles, answered from the user directory
 * stand-in (Directory, stubs/data/directory.json).
 */
package ixrano.platform6.api.sysuser;

import ixrano.platform6.api.sysuser.dto.SysRole;

import org.springframework.stereotype.Component;

@Component
public class SysRoleAPI {

    /** The role of the id, or null. */
    public SysRole getSysRoleById(String sysRoleId) {
        for (SysRole sysRole : Directory.get().getRoles()) {
            if (sysRole.getId().equals(sysRoleId)) {
                return sysRole;
            }
        }
        return null;
    }
}
