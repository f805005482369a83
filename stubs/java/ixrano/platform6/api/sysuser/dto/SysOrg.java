/*
 * Stand-in for the platform user directory's DTO of an organisation: its name, parent and identity.
 */
package ixrano.platform6.api.sysuser.dto;

import java.io.Serializable;

public class SysOrg implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String orgName;
    private String parentOrgId;
    private String orgIdentity;
    private String isMulOrg;
    private String validFlag;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getParentOrgId() {
        return parentOrgId;
    }

    public void setParentOrgId(String parentOrgId) {
        this.parentOrgId = parentOrgId;
    }

    public String getOrgIdentity() {
        return orgIdentity;
    }

    public void setOrgIdentity(String orgIdentity) {
        this.orgIdentity = orgIdentity;
    }

    public String getIsMulOrg() {
        return isMulOrg;
    }

    public void setIsMulOrg(String isMulOrg) {
        this.isMulOrg = isMulOrg;
    }

    public String getValidFlag() {
        return validFlag;
    }

    public void setValidFlag(String validFlag) {
        this.validFlag = validFlag;
    }
}
