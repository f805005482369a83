/*
 * Stand-in for the platform user directory's API of roles, answered from the user directory
 * stand-in (Directory, stubs/data/directory.json).
 */
package ixrano.platform6.api.sysuser;

import ixrano.platform6.api.sysuser.dto.SysRole;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class SysRoleAPI {

    public List<SysRole> getAllSysRoles() {
        return Directory.get().getRoles();
    }

    /** The roles the user holds in the application. */
    public List<SysRole> getRolesByUserId(String sysUserId, String sysApplicationId) {
        List<SysRole> list = new ArrayList<SysRole>();
        for (Map<String, String> row : Directory.members(Directory.get().getUserRoles(), "userId", sysUserId)) {
            for (SysRole sysRole : getAllSysRoles()) {
                if (sysRole.getId().equals(row.get("roleId")) && sysRole.getSysApplicationId().equals(sysApplicationId)) {
                    list.add(sysRole);
                }
            }
        }
        return list;
    }

    /** The role's name, or null for an unknown id. */
    public String getSysRoleNameById(String sysRoleId) {
        SysRole sysRole = getSysRoleById(sysRoleId);
        return sysRole == null ? null : sysRole.getRoleName();
    }

    /** The role of the id, or null. */
    public SysRole getSysRoleById(String sysRoleId) {
        for (SysRole sysRole : getAllSysRoles()) {
            if (sysRole.getId().equals(sysRoleId)) {
                return sysRole;
            }
        }
        return null;
    }
}
