/*
 * Stand-in for the platform user directory's API of positions, answered from the user directory
 * stand-in (Directory, stubs/data/directory.json).
 */
package ixrano.platform6.api.sysuser;

import ixrano.platform6.api.sysuser.dto.SysPosition;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class SysPositionAPI {

    /** The positions of the org. */
    public List<SysPosition> getAllSysPositionListByOrgId(String orgId) {
        List<SysPosition> positions = new ArrayList<SysPosition>();
        for (SysPosition position : Directory.get().getPositions()) {
            if (position.getOrgIdentity().equals(orgId)) {
                positions.add(position);
            }
        }
        return positions;
    }

    /** The position of the id, or null. */
    public SysPosition getSysPositionBySysPositionId(String id) {
        for (SysPosition position : Directory.get().getPositions()) {
            if (position.getId().equals(id)) {
                return position;
            }
        }
        return null;
    }
}
