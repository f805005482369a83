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

    /** The roles of the application that the user holds. */
    public List<SysRole> getRolesByUserId(String userId, String appId) {
        List<SysRole> roles = new ArrayList<SysRole>();
        for (Map<String, String> member : Directory.members(Directory.get().getUserRoles(), "userId", userId)) {
            for (SysRole role : Directory.get().getRoles()) {
                if (role.getId().equals(member.get("roleId")) && role.getSysApplicationId().equals(appId)) {
                    roles.add(role);
                }
            }
        }
        return roles;
    }
}
