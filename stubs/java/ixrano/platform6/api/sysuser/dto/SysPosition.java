/*
 * Stand-in for the platform user directory's DTO of a position (post) of an org.
 */
package ixrano.platform6.api.sysuser.dto;

import java.io.Serializable;

public class SysPosition implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String positionName;
    private String positionDesc;
    private String orgIdentity;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public String getPositionDesc() {
        return positionDesc;
    }

    public void setPositionDesc(String positionDesc) {
        this.positionDesc = positionDesc;
    }

    public String getOrgIdentity() {
        return orgIdentity;
    }

    public void setOrgIdentity(String orgIdentity) {
        this.orgIdentity = orgIdentity;
    }
}
