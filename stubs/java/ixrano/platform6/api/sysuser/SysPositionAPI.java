/*
 * Stand-in for the platform user directory's API of positions, answered from the user directory
 * stand-in (Directory, stubs/data/directory.json).
 */
package ixrano.platform6.api.sysuser;

import ixrano.platform6.api.sysuser.dto.SysPosition;
import ixrano.platform6.api.sysuser.dto.SysPositionTl;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class SysPositionAPI {

    public List<SysPosition> getAllSysPositionList() {
        return Directory.get().getPositions();
    }

    /** The positions of the org. */
    public List<SysPosition> getAllSysPositionListByOrgId(String orgIdentity) {
        List<SysPosition> list = new ArrayList<SysPosition>();
        for (SysPosition sysPosition : getAllSysPositionList()) {
            if (sysPosition.getOrgIdentity().equals(orgIdentity)) {
                list.add(sysPosition);
            }
        }
        return list;
    }

    /** The position, or null for an unknown id. */
    public SysPosition getSysPositionBySysPositionId(String sysPositionId) {
        return Directory.position(sysPositionId);
    }

    /** The position's name and description in the language; the directory holds one of each for every language. */
    public SysPositionTl getSysPositionTl(String sysPositionId, String languageCode) {
        return getSysPositionTlWithoutLanguageCode(sysPositionId);
    }

    public SysPositionTl getSysPositionTlWithoutLanguageCode(String sysPositionId) {
        SysPosition sysPosition = getSysPositionBySysPositionId(sysPositionId);
        SysPositionTl sysPositionTl = new SysPositionTl();
        sysPositionTl.setPositionName(sysPosition.getPositionName());
        sysPositionTl.setPositionDesc(sysPosition.getPositionDesc());
        return sysPositionTl;
    }

    public String getSysPositionNameBySysPositionId(String sysPositionId, String languageCode) {
        return getSysPositionBySysPositionId(sysPositionId).getPositionName();
    }
}
