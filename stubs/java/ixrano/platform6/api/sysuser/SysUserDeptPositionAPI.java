/*
 * Stand-in for the platform user directory's API of who belongs to which department in which position, answered from the user directory
 * stand-in (Directory, stubs/data/directory.json).
 */
package ixrano.platform6.api.sysuser;

import ixrano.platform6.api.sysuser.dto.SysDept;

import org.springframework.stereotype.Component;

@Component
public class SysUserDeptPositionAPI {

    /** The id of the user's own department (isChief "1"), or null for an unknown user. */
    public String getChiefDeptIdBySysUserId(String userId) {
        SysDept dept = Directory.chiefDept(userId);
        return dept == null ? null : dept.getId();
    }
}
