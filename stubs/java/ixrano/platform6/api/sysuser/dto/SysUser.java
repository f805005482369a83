/*
 * Stand-in for the platform user directory's DTO of a user: status "1" is active, type "1" a system user, secretLevel a number.
 */
package ixrano.platform6.api.sysuser.dto;

import java.io.Serializable;

public class SysUser implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String loginName;
    private String name;
    private String type;
    private String status;
    private String secretLevel;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSecretLevel() {
        return secretLevel;
    }

    public void setSecretLevel(String secretLevel) {
        this.secretLevel = secretLevel;
    }
}
