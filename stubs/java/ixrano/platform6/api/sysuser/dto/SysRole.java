/*
 * Stand-in for the platform user directory's DTO of a role of an application.
 */
package ixrano.platform6.api.sysuser.dto;

import java.io.Serializable;

public class SysRole implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String roleCode;
    private String roleName;
    private String roleType;
    private String sysApplicationId;
    private String usageModifier;
    private String validFlag;
    private String orgIdentity;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRoleCode() {
        return roleCode;
    }

    public void setRoleCode(String roleCode) {
        this.roleCode = roleCode;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleType() {
        return roleType;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

    public String getSysApplicationId() {
        return sysApplicationId;
    }

    public void setSysApplicationId(String sysApplicationId) {
        this.sysApplicationId = sysApplicationId;
    }

    public String getUsageModifier() {
        return usageModifier;
    }

    public void setUsageModifier(String usageModifier) {
        this.usageModifier = usageModifier;
    }

    public String getValidFlag() {
        return validFlag;
    }

    public void setValidFlag(String validFlag) {
        this.validFlag = validFlag;
    }

    public String getOrgIdentity() {
        return orgIdentity;
    }

    public void setOrgIdentity(String orgIdentity) {
        this.orgIdentity = orgIdentity;
    }

    private String sysApplicationName;

    public String getSysApplicationName() {
        return sysApplicationName;
    }

    public void setSysApplicationName(String sysApplicationName) {
        this.sysApplicationName = sysApplicationName;
    }
}
