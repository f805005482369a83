/*
 * Stand-in for the platform designer API's DTO of an org with its roles, groups and positions.
 */
package ixrano.platform6.api.bpmdesigner.dto;

import java.util.ArrayList;
import java.util.List;

public class MutiOrg extends DesignerData {

    private static final long serialVersionUID = 1L;

    private List<Role> roles = new ArrayList<Role>();
    private List<Group> groups = new ArrayList<Group>();
    private List<Position> positions = new ArrayList<Position>();

    public List<Role> getRoles() {
        return roles;
    }

    public List<Group> getGroups() {
        return groups;
    }

    public List<Position> getPositions() {
        return positions;
    }
}
