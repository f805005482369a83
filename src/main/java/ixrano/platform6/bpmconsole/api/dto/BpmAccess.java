/*
 * Holds one flow-start permission record: a database id, a target type and id, a deployment, an
 * access value, a type, and a target name. Values move only through getters and setters that do no
 * checking, so every field reads null until it is set, and three more getters return fixed log
 * values.
 */
package ixrano.platform6.bpmconsole.api.dto;

import ixrano.platform6.core.properties.PlatformConstant;

import java.io.Serializable;

/**
 * flow start power management entity - dto
 * 
 *
 */
public class BpmAccess implements Serializable {
    private static final long serialVersionUID = 1L;
    private String dbid_;
    private String targettype_;
    private String targetid_;
    private String deployment_;
    /**
     * access type
     */
    private String access_;
    private String type_;

    /**
     * Unlike its siblings this field has no trailing underscore, so its bean property is
     * targetName, while the others are dbid_, targettype_ and so on.
     */
    private String targetName;

    public String getDbid_() {
        return dbid_;
    }

    public void setDbid_(String dbid_) {
        this.dbid_ = dbid_;
    }

    public String getTargettype_() {
        return targettype_;
    }

    public void setTargettype_(String targettype_) {
        this.targettype_ = targettype_;
    }

    public String getTargetid_() {
        return targetid_;
    }

    public void setTargetid_(String targetid_) {
        this.targetid_ = targetid_;
    }

    public String getDeployment_() {
        return deployment_;
    }

    public void setDeployment_(String deployment_) {
        this.deployment_ = deployment_;
    }

    public String getAccess_() {
        return access_;
    }

    public void setAccess_(String access_) {
        this.access_ = access_;
    }

    public String getType_() {
        return type_;
    }

    public void setType_(String type_) {
        this.type_ = type_;
    }

    /**
     * Returns the same constant whatever the fields hold; with no setter, bean tools see
     * logFormName, logTitle and logType as read-only properties.
     */
    public String getLogFormName() {
        return "流程启动权限管理" ;
    }
    public String getLogTitle() {
        return "BpmAccess";
    }
    public PlatformConstant.LogType getLogType() {
        return PlatformConstant.LogType.system_manage;
    }

    public String getTargetName() {
        return targetName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }
}
