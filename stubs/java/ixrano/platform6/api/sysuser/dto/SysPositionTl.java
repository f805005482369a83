/*
 * Stand-in for the platform user directory's DTO of a position's name and description in one language.
 */
package ixrano.platform6.api.sysuser.dto;

import java.io.Serializable;

public class SysPositionTl implements Serializable {

    private static final long serialVersionUID = 1L;

    private String positionName;
    private String positionDesc;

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
}
