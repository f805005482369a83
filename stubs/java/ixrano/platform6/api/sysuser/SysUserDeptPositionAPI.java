/*
 * Stand-in for the platform user directory's API of who belongs to which department in which position, answered from the user directory
 * stand-in (Directory, stubs/data/directory.json).
 */
package ixrano.platform6.api.sysuser;

import ixrano.platform6.api.sysuser.dto.SysDept;
import ixrano.platform6.api.sysuser.dto.SysUser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class SysUserDeptPositionAPI {

    /**
     * The users of the department, each once, in the order of their memberships; with
     * includeSubDepts also the users of the departments below it.
     */
    public List<SysUser> getSysUserListBySysDeptId(String sysDeptId, boolean includeSubDepts) {
        List<SysUser> list = usersOf("deptId", sysDeptId);
        for (SysDept sysDept : Directory.get().getDepts()) {
            if (includeSubDepts && sysDept.getParentDeptId().equals(sysDeptId)) {
                for (SysUser sysUser : getSysUserListBySysDeptId(sysDept.getId(), true)) {
                    if (!list.contains(sysUser)) {
                        list.add(sysUser);
                    }
                }
            }
        }
        return list;
    }

    /** The departments the user belongs to, each once, in the order of the memberships. */
    public List<SysDept> getSysDeptListBySysUserId(String sysUserId) {
        List<SysDept> list = new ArrayList<SysDept>();
        for (Map<String, String> row : Directory.members(Directory.get().getUserDeptPositions(), "userId", sysUserId)) {
            SysDept sysDept = Directory.dept(row.get("deptId"));
            if (!list.contains(sysDept)) {
                list.add(sysDept);
            }
        }
        return list;
    }

    /** The users holding the position in any department, each once, in the order of their memberships. */
    public List<SysUser> getSysUserListBySysPositionId(String sysPositionId) {
        return usersOf("positionId", sysPositionId);
    }

    /** The user's own department (isChief "1"), or null. */
    public SysDept getChiefDeptBySysUserId(String sysUserId) {
        return Directory.chiefDept(sysUserId);
    }

    /** The users of the memberships whose field holds the value, each once, in their order. */
    private static List<SysUser> usersOf(String field, String value) {
        List<SysUser> list = new ArrayList<SysUser>();
        for (Map<String, String> row : Directory.members(Directory.get().getUserDeptPositions(), field, value)) {
            SysUser sysUser = Directory.user(row.get("userId"));
            if (!list.contains(sysUser)) {
                list.add(sysUser);
            }
        }
        return list;
    }

    /** The id of the user's own department (isChief "1"), or null for an unknown user. */
    public String getChiefDeptIdBySysUserId(String userId) {
        SysDept dept = Directory.chiefDept(userId);
        return dept == null ? null : dept.getId();
    }
}
