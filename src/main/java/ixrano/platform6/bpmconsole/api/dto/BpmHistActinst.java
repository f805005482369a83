/*
 * Holds one history record of a flow activity instance. It covers the record's id and version, the
 * owning process instance, the event type, execution, activity name and alias, start, end and
 * duration, the transition taken, and links to a next index, a task, the previous history record
 * and a super execution. It is a plain Serializable bean with no logic: each field is read and
 * written through its own getter and setter, and three more methods return fixed log values.
 */
package ixrano.platform6.bpmconsole.api.dto;

import ixrano.platform6.core.properties.PlatformConstant;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * flow activities information entity - dto
 * 
 *
 */
public class BpmHistActinst implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * Object ID
	 */
    private String dbid_;
    /**
     * The underscore makes the getter getClass_, which does not clash with Object.getClass. The
     * bean property is class_, separate from the class property every object already has.
     */
    private String class_;
    /**
     * BigDecimal equals counts scale, so 1 and 1.0 are unequal under equals while compareTo
     * returns 0 for them. The same applies to duration_ and nextidx_.
     */
    private BigDecimal dbversion_;
    /**
	 * 流程实例ID(外键)
	 */
    private String hproci_;
    /**
     * 事件类型
     */
    private String type_;
    /**
     * 所属活动ID(跟踪活动)	
     */
    private String execution_;
    /**
     *  所属的活动、任务、SUB流程名字	
     */
    private String activity_name_;
    /**
     *  事件的启动时间	
     */
    private Date   start_;
    /**
     * 事件的结束时间	
     */
    private Date   end_;
    /**
     * 运行时间	
     */
    private BigDecimal   duration_;
    /**
     * 事件引发的流程线名字	
     */
    private String transition_;
    /**
     * 下一个事件的索引	
     */
    private BigDecimal   nextidx_;
    /**
     * 对应于TYPE_=TASK的时候，任务编号	
     */
    private String htask_;
    /**
     * 事件引入的类型	
     */
    private String deal_type_;
    /**
     * 活动在流程定义中的别名	
     */
    private String alias_;
    /**
     * HIST_ACTI的前一步的ID	
     */
    private String hist_acti_pre_;
    /**
     * 子流程的活动ID	
     */
    private String superexec_;
    public String getDbid_() {
        return dbid_;
    }
    public void setDbid_(String dbid_) {
        this.dbid_ = dbid_;
    }
    public String getClass_() {
        return class_;
    }
    public void setClass_(String class_) {
        this.class_ = class_;
    }
    public BigDecimal getDbversion_() {
        return dbversion_;
    }
    public void setDbversion_(BigDecimal dbversion_) {
        this.dbversion_ = dbversion_;
    }
    public String getHproci_() {
        return hproci_;
    }
    public void setHproci_(String hproci_) {
        this.hproci_ = hproci_;
    }
    public String getType_() {
        return type_;
    }
    public void setType_(String type_) {
        this.type_ = type_;
    }
    public String getExecution_() {
        return execution_;
    }
    public void setExecution_(String execution_) {
        this.execution_ = execution_;
    }
    public String getActivity_name_() {
        return activity_name_;
    }
    public void setActivity_name_(String activity_name_) {
        this.activity_name_ = activity_name_;
    }
    
    /**
     * Each time keeps the caller's own Date object. Nothing here checks that end_ falls after
     * start_ or that duration_ matches the gap between them.
     */
    public Date getStart_() {
        return start_;
    }
    public void setStart_(Date start_) {
        this.start_ = start_;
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
    public String getTransition_() {
        return transition_;
    }
    public void setTransition_(String transition_) {
        this.transition_ = transition_;
    }
    public BigDecimal getNextidx_() {
        return nextidx_;
    }
    public void setNextidx_(BigDecimal nextidx_) {
        this.nextidx_ = nextidx_;
    }
    public String getHtask_() {
        return htask_;
    }
    public void setHtask_(String htask_) {
        this.htask_ = htask_;
    }
    public String getDeal_type_() {
        return deal_type_;
    }
    public void setDeal_type_(String deal_type_) {
        this.deal_type_ = deal_type_;
    }
    public String getAlias_() {
        return alias_;
    }
    public void setAlias_(String alias_) {
        this.alias_ = alias_;
    }
    public String getHist_acti_pre_() {
        return hist_acti_pre_;
    }
    public void setHist_acti_pre_(String hist_acti_pre_) {
        this.hist_acti_pre_ = hist_acti_pre_;
    }
    public String getSuperexec_() {
        return superexec_;
    }
    public void setSuperexec_(String superexec_) {
        this.superexec_ = superexec_;
    }
    
    
    public String getLogFormName() {
        return "流程实例信息" ;
    }
    /**
     * The title is the upper-case form of the class name rather than the class name itself, so
     * code that matches log titles must use BPMHISTACTINST exactly.
     */
    public String getLogTitle() {
        return "BPMHISTACTINST";
    }
    public PlatformConstant.LogType getLogType() {
        return PlatformConstant.LogType.system_manage;
    }
}
