/*
 * Stand-in for the platform designer API that offers the process designer the orgs with their
 * roles, groups and positions, answered from the user directory stand-in (Directory,
 * stubs/data/directory.json).
 */
package ixrano.platform6.api.bpmdesigner;

import ixrano.platform6.api.bpmdesigner.dto.DesignerData;
import ixrano.platform6.api.bpmdesigner.dto.Group;
import ixrano.platform6.api.bpmdesigner.dto.MutiOrg;
import ixrano.platform6.api.bpmdesigner.dto.Position;
import ixrano.platform6.api.bpmdesigner.dto.Role;
import ixrano.platform6.api.sysuser.Directory;
import ixrano.platform6.api.sysuser.dto.SysGroup;
import ixrano.platform6.api.sysuser.dto.SysOrg;
import ixrano.platform6.api.sysuser.dto.SysPosition;
import ixrano.platform6.api.sysuser.dto.SysRole;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class BpmOrgAPI {

    /** Every org (a MutiOrg) with its roles. */
    public List<DesignerData> getAllRoleList() {
        return getMutiOrgList(null);
    }

    /** Every org (a MutiOrg) with its groups. */
    public List<DesignerData> getAllSysTemGroupList() {
        return getMutiOrgList(null);
    }

    /** The org of the id, or every org when the id is null (each a MutiOrg), with its positions. */
    public List<DesignerData> getAllPositionList(String orgId) {
        return getMutiOrgList(orgId);
    }

    /** The orgs (all when orgId is null), each with the roles, groups and positions of its identity. */
    private List<DesignerData> getMutiOrgList(String orgId) {
        Directory directory = Directory.get();
        List<DesignerData> list = new ArrayList<DesignerData>();
        for (SysOrg sysOrg : directory.getOrgs()) {
            if (orgId != null && !orgId.equals(sysOrg.getId())) {
                continue;
            }
            MutiOrg mutiOrg = new MutiOrg();
            mutiOrg.setId(sysOrg.getId());
            mutiOrg.setName(sysOrg.getOrgName());
            String orgIdentity = sysOrg.getOrgIdentity();
            for (SysRole sysRole : directory.getRoles()) {
                if (orgIdentity.equals(sysRole.getOrgIdentity())) {
                    mutiOrg.getRoles().add(item(new Role(), sysRole.getId(), sysRole.getRoleName()));
                }
            }
            for (SysGroup sysGroup : directory.getGroups()) {
                if (orgIdentity.equals(sysGroup.getOrgIdentity())) {
                    mutiOrg.getGroups().add(item(new Group(), sysGroup.getId(), sysGroup.getGroupName()));
                }
            }
            for (SysPosition sysPosition : directory.getPositions()) {
                if (orgIdentity.equals(sysPosition.getOrgIdentity())) {
                    mutiOrg.getPositions().add(item(new Position(), sysPosition.getId(), sysPosition.getPositionName()));
                }
            }
            list.add(mutiOrg);
        }
        return list;
    }

    private static <T extends DesignerData> T item(T item, String id, String name) {
        item.setId(id);
        item.setName(name);
        return item;
    }
}
