/*
 * Stand-in for the platform user directory's API of users, answered from the user directory
 * stand-in (Directory, stubs/data/directory.json).
 */
package ixrano.platform6.api.sysuser;

import ixrano.platform6.api.sysuser.dto.SysUser;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class SysUserAPI {

    /** The users whose name or login name contains the text. */
    public List<SysUser> findUserForPopup(String text) {
        List<SysUser> list = new ArrayList<SysUser>();
        for (SysUser sysUser : Directory.get().getUsers()) {
            if (sysUser.getName().contains(text) || sysUser.getLoginName().contains(text)) {
                list.add(sysUser);
            }
        }
        return list;
    }

    /** The user of the id, or null. */
    public SysUser getSysUserById(String sysUserId) {
        return Directory.user(sysUserId);
    }
}
