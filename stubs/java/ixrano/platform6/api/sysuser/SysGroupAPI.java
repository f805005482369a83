/*
 * Stand-in for the platform user directory's API of groups, answered from the user directory
 * stand-in (Directory, stubs/data/directory.json).
 */
package ixrano.platform6.api.sysuser;

import ixrano.platform6.api.sysuser.dto.SysGroup;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class SysGroupAPI {

    public List<SysGroup> getAllSysGroupList() {
        return Directory.get().getGroups();
    }

    /** The group's name, or null for an unknown id; the directory holds one name, whatever the language. */
    public String getSysGroupNameBySysGroupId(String sysGroupId, String languageCode) {
        for (SysGroup sysGroup : getAllSysGroupList()) {
            if (sysGroup.getId().equals(sysGroupId)) {
                return sysGroup.getGroupName();
            }
        }
        return null;
    }
}
