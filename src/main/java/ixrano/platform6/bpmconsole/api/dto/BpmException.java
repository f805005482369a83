/*
 * Carries one recorded flow exception for a statistics view. It records where the exception
 * happened (instance, execution, activity and process definition), the exception text, the user
 * and department involved, a state and a time. It extends BeanBpmLog and holds only getters and
 * setters that do no checking, plus three log getters that return constants.
 */
package ixrano.platform6.bpmconsole.api.dto;

import ixrano.platform6.core.domain.BeanBpmLog;
import ixrano.platform6.core.properties.PlatformConstant;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Transient;

/**
 * Process exception statistics module
 * 
 *
 */
public class BpmException  extends BeanBpmLog implements Serializable{
    /**
     * Java serialization checks this fixed value. Adding or removing fields still lets older
     * serialized forms load, with new fields left null, but changing a field's type, say state_
     * from String to Integer, makes loading fail.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 异常实体ID
     */
    private String dbid_;
    /**
     * 实例ID
     */
    private String instanceid_;
    /**
     * 执行ID
     */
    private String executionid_;
    /**
     * 活动ID
     */
    private String activityid_;
    /**
     * 活动名称
     */
    private String activityname_;
    /**
     * 流程定义ID
     */
    private String pdid_;
    /**
     * 流程名称
     */
    private String pdname_;
    /**
     * 异常信息
     */
    private String exception_;
    /**
     * 用户ID
     */
    private String userid_;
    /**
     * 用户名称
     */
    private String username_;
    /**
     * 部门ID
     */
    private String deptid_;
    /**
     * 部门名称
     */
    private String deptname_;
    /**
     * 状态
     */
    private String state_;
    /**
     * 创建时间
     */
    private Date time_;


    /**
     * Accessor names keep the trailing underscore, so tools that bind by bean property name see
     * dbid_, instanceid_ and so on, not dbid or instanceid.
     */
    public String getDbid_() {
        return dbid_;
    }
    public void setDbid_(String dbid_) {
        this.dbid_ = dbid_;
    }

    public String getInstanceid_() {
        return instanceid_;
    }
    public void setInstanceid_(String instanceid_) {
        this.instanceid_ = instanceid_;
    }

    public String getExecutionid_() {
        return executionid_;
    }
    public void setExecutionid_(String executionid_) {
        this.executionid_ = executionid_;
    }

    public String getActivityid_() {
        return activityid_;
    }
    public void setActivityid_(String activityid_) {
        this.activityid_ = activityid_;
    }

    public String getActivityname_() {
        return activityname_;
    }
    public void setActivityname_(String activityname_) {
        this.activityname_ = activityname_;
    }

    public String getPdid_() {
        return pdid_;
    }
    public void setPdid_(String pdid_) {
        this.pdid_ = pdid_;
    }

    public String getPdname_() {
        return pdname_;
    }
    public void setPdname_(String pdname_) {
        this.pdname_ = pdname_;
    }

    public String getException_() {
        return exception_;
    }
    public void setException_(String exception_) {
        this.exception_ = exception_;
    }

    public String getUserid_() {
        return userid_;
    }
    public void setUserid_(String userid_) {
        this.userid_ = userid_;
    }

    public String getUsername_() {
        return username_;
    }
    public void setUsername_(String username_) {
        this.username_ = username_;
    }

    public String getDeptid_() {
        return deptid_;
    }
    public void setDeptid_(String deptid_) {
        this.deptid_ = deptid_;
    }

    public String getDeptname_() {
        return deptname_;
    }
    public void setDeptname_(String deptname_) {
        this.deptname_ = deptname_;
    }

    public String getState_() {
        return state_;
    }
    public void setState_(String state_) {
        this.state_ = state_;
    }

    /**
     * The Date is stored and returned by reference, so a caller that changes the returned object
     * also changes this bean's time.
     */
    public Date getTime_() {
        return time_;
    }
    public void setTime_(Date time_) {
        this.time_ = time_;
    }

    /**
     * javax.persistence Transient marks these getters as not persistent, so a JPA provider mapping
     * this class through its properties does not look for columns holding the log values. The
     * fields carry no mapping annotations here.
     */
    @Transient
    public String getLogFormName() {
        return "流程异常统计模块" ;
    }
    @Transient
    public String getLogTitle() {
        return "BpmException";
    }
    @Transient
    public PlatformConstant.LogType getLogType() {
        return PlatformConstant.LogType.system_manage;
    }
}
