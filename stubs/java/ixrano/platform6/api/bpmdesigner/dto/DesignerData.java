/*
 * Stand-in for the platform designer API's DTO of an item the process designer offers for choice:
 * its id and name. Orgs (MutiOrg), roles, groups and positions are such items.
 */
package ixrano.platform6.api.bpmdesigner.dto;

import java.io.Serializable;

public class DesignerData implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
