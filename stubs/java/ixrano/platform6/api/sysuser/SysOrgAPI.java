/*
 * Stand-in for the platform user directory's API of orgs, answered from the user directory
 * stand-in (Directory, stubs/data/directory.json).
 */
package ixrano.platform6.api.sysuser;

import ixrano.platform6.api.sysuser.dto.SysOrg;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class SysOrgAPI {

    /** The orgs directly under the org; "-1" gives the top orgs. */
    public List<SysOrg> getSubSysOrgListBySysOrgId(String sysOrgId) {
        List<SysOrg> list = new ArrayList<SysOrg>();
        for (SysOrg sysOrg : Directory.get().getOrgs()) {
            if (sysOrg.getParentOrgId().equals(sysOrgId)) {
                list.add(sysOrg);
            }
        }
        return list;
    }

    /** The org's name; the directory holds one name, whatever the language. */
    public String getSysOrgNameBySysOrgId(String sysOrgId, String languageCode) {
        return Directory.org(sysOrgId).getOrgName();
    }

    public SysOrg getSysOrgBySysOrgId(String sysOrgId) {
        return Directory.org(sysOrgId);
    }

    public List<SysOrg> getAllSysOrgList() {
        return Directory.get().getOrgs();
    }
}
