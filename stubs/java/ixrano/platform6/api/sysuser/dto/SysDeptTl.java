/*
 * Stand-in for the platform user directory's DTO of a department's name in one language.
 */
package ixrano.platform6.api.sysuser.dto;

import java.io.Serializable;

public class SysDeptTl implements Serializable {

    private static final long serialVersionUID = 1L;

    private String deptName;

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }
}
