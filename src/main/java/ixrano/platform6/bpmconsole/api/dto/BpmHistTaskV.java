/*
 * Carries the same task history values as BpmHistTask, with matching getter and setter names.
 * These cover ids, version, execution, process instance, assignee and department, priority, the
 * state strings, times and duration, links, sender, type, title, name, form, application id, and
 * the two extra strings assigneeName and assigneeDeptName. Because the property names line up one
 * for one, a copy that matches by name covers every field. No logic runs here: fields stay null
 * until set, and the three log getters return the same constants as BpmHistTask's, so the two
 * classes give identical log form names and titles.
 */
package ixrano.platform6.bpmconsole.api.dto;

import ixrano.platform6.core.properties.PlatformConstant;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * flow task information entity - dto
 * 
 *
 */
public class BpmHistTaskV implements Serializable{
	/**
	 * Java serialization checks this value together with the class name, so a serialized
	 * BpmHistTask cannot be read back as this class even though the fields match.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Accessor names keep the trailing underscore, so the bean properties are dbid_, dbversion_
	 * and so on, not dbid or dbversion.
	 */
	private String dbid_;
    private BigDecimal dbversion_;
    private String execution_;
    private String outcome_;
    /**
     * user id
     */
    private String assignee_;
    /**
     * 优先级
     */
    private BigDecimal priority_;
    /**
     * 状态
     */
    private String state_;
    /**
     * 创建时间
     */
    private Date create_;
    /**
     * create_, open_ and end_ each keep the caller's own Date object, and nothing here checks
     * their order or that duration_ matches them.
     */
    private Date open_;
    private Date end_;
    /**
     * BigDecimal equals counts scale, so a duration of 2 and one of 2.0 are unequal under equals
     * while compareTo returns 0; the same holds for priority_ and nextidx_.
     */
    private BigDecimal duration_;
    private BigDecimal nextidx_;
    private String supertask_;
    private String task_order_;
    /**
     * state_, take_state_, task_state_ and susphiststate_ are independent strings with no shared
     * check.
     */
    private String take_state_;
    /**
     * Process instance ID
     */
    private String procinst_;
    /**
     * remark
     */
    private String descr_;
    private String susphiststate_;
    /**
     * type
     */
    private String task_type_;
    /**
     * business id
     */
    private String task_b_id_;
    /**
     * title
     */
    private String task_title_;
    /**
     * send user 
     */
    private String task_senduser_;
    /**
     * send department 
     */
    private String task_senddept_;
    /**
     * form ID
     */
    private String form_;
    /**
     * Kept as a plain string beside procinst_; nothing here looks it up from or checks it against
     * procinst_.
     */
    private String process_def_name_;
    private String task_finished_;
    /**
     * send state
     */
    private String task_state_;
    /**
     * name
     */
    private String task_name_;
    private String hisactinst_;
    /**
     * participants type
     */
    private String workhand_type_;
    /**
     * participants ID
     */
    private String workhand_user_;
    /**
     * application ID
     */
    private String app_id_;
    /**
     * assignee department 
     */
    private String assignee_dept_;

    /**
     * Set apart from assignee_ and assignee_dept_; nothing here fills them from those ids or keeps
     * them in step.
     */
    private String assigneeName;
    private String assigneeDeptName;

    public String getDbid_() {
        return dbid_;
    }
    public void setDbid_(String dbid_) {
        this.dbid_ = dbid_;
    }
    public BigDecimal getDbversion_() {
        return dbversion_;
    }
    public void setDbversion_(BigDecimal dbversion_) {
        this.dbversion_ = dbversion_;
    }
    public String getExecution_() {
        return execution_;
    }
    public void setExecution_(String execution_) {
        this.execution_ = execution_;
    }
    public String getOutcome_() {
        return outcome_;
    }
    public void setOutcome_(String outcome_) {
        this.outcome_ = outcome_;
    }
    public String getAssignee_() {
        return assignee_;
    }
    public void setAssignee_(String assignee_) {
        this.assignee_ = assignee_;
    }
    /**
     * Returns the stored value as is, possibly null, so code that sorts by priority must handle a
     * missing value.
     */
    public BigDecimal getPriority_() {
        return priority_;
    }
    public void setPriority_(BigDecimal priority_) {
        this.priority_ = priority_;
    }
    public String getState_() {
        return state_;
    }
    public void setState_(String state_) {
        this.state_ = state_;
    }
    public Date getCreate_() {
        return create_;
    }
    public void setCreate_(Date create_) {
        this.create_ = create_;
    }
    public Date getEnd_() {
        return end_;
    }
    public void setEnd_(Date end_) {
        this.end_ = end_;
    }
    public BigDecimal getDuration_() {
        return duration_;
    }
    public void setDuration_(BigDecimal duration_) {
        this.duration_ = duration_;
    }
    public BigDecimal getNextidx_() {
        return nextidx_;
    }
    public void setNextidx_(BigDecimal nextidx_) {
        this.nextidx_ = nextidx_;
    }
    public String getSupertask_() {
        return supertask_;
    }
    public void setSupertask_(String supertask_) {
        this.supertask_ = supertask_;
    }
    public String getTask_order_() {
        return task_order_;
    }
    public void setTask_order_(String task_order_) {
        this.task_order_ = task_order_;
    }
    public String getTake_state_() {
        return take_state_;
    }
    public void setTake_state_(String take_state_) {
        this.take_state_ = take_state_;
    }
    public String getProcinst_() {
        return procinst_;
    }
    public void setProcinst_(String procinst_) {
        this.procinst_ = procinst_;
    }
    public String getDescr_() {
        return descr_;
    }
    public void setDescr_(String descr_) {
        this.descr_ = descr_;
    }
    public String getSusphiststate_() {
        return susphiststate_;
    }
    public void setSusphiststate_(String susphiststate_) {
        this.susphiststate_ = susphiststate_;
    }
    public String getTask_type_() {
        return task_type_;
    }
    public void setTask_type_(String task_type_) {
        this.task_type_ = task_type_;
    }
    public String getTask_b_id_() {
        return task_b_id_;
    }
    public void setTask_b_id_(String task_b_id_) {
        this.task_b_id_ = task_b_id_;
    }
    public String getTask_title_() {
        return task_title_;
    }
    public void setTask_title_(String task_title_) {
        this.task_title_ = task_title_;
    }
    public String getTask_senduser_() {
        return task_senduser_;
    }
    public void setTask_senduser_(String task_senduser_) {
        this.task_senduser_ = task_senduser_;
    }
    public String getTask_senddept_() {
        return task_senddept_;
    }
    public void setTask_senddept_(String task_senddept_) {
        this.task_senddept_ = task_senddept_;
    }
    public String getForm_() {
        return form_;
    }
    public void setForm_(String form_) {
        this.form_ = form_;
    }
    public String getProcess_def_name_() {
        return process_def_name_;
    }
    public void setProcess_def_name_(String process_def_name_) {
        this.process_def_name_ = process_def_name_;
    }
    public String getTask_finished_() {
        return task_finished_;
    }
    public void setTask_finished_(String task_finished_) {
        this.task_finished_ = task_finished_;
    }
    public String getTask_state_() {
        return task_state_;
    }
    public void setTask_state_(String task_state_) {
        this.task_state_ = task_state_;
    }
    public String getTask_name_() {
        return task_name_;
    }
    public void setTask_name_(String task_name_) {
        this.task_name_ = task_name_;
    }
    public String getHisactinst_() {
        return hisactinst_;
    }
    public void setHisactinst_(String hisactinst_) {
        this.hisactinst_ = hisactinst_;
    }
    public String getWorkhand_type_() {
        return workhand_type_;
    }
    public void setWorkhand_type_(String workhand_type_) {
        this.workhand_type_ = workhand_type_;
    }
    public String getWorkhand_user_() {
        return workhand_user_;
    }
    public void setWorkhand_user_(String workhand_user_) {
        this.workhand_user_ = workhand_user_;
    }
    public String getApp_id_() {
        return app_id_;
    }
    public void setApp_id_(String app_id_) {
        this.app_id_ = app_id_;
    }
    public String getAssignee_dept_() {
        return assignee_dept_;
    }
    public void setAssignee_dept_(String assignee_dept_) {
        this.assignee_dept_ = assignee_dept_;
    }
    
    
    /**
     * These return constants and ignore the fields; having no setters, they appear to bean tools
     * only as read-only properties.
     */
    public String getLogFormName() {
        return "流程工作项信息" ;
    }
    public String getLogTitle() {
        return "BPMHISTTASK";
    }
    public PlatformConstant.LogType getLogType() {
        return PlatformConstant.LogType.system_manage;
    }

    /**
     * The accessors for open_ sit here, after the log methods, rather than beside create_ and
     * end_.
     */
    public Date getOpen_() {
        return open_;
    }
    public void setOpen_(Date open_) {
        this.open_ = open_;
    }

    public String getAssigneeName() {
        return assigneeName;
    }
    public void setAssigneeName(String assigneeName) {
        this.assigneeName = assigneeName;
    }

    /**
     * Like assigneeName, this returns null until a caller sets it.
     */
    public String getAssigneeDeptName() {
        return assigneeDeptName;
    }
    public void setAssigneeDeptName(String assigneeDeptName) {
        this.assigneeDeptName = assigneeDeptName;
    }

}
