/*
 * Carries one process instance as a serializable bean: all fields start null, each setter stores
 * its argument as given and each getter hands it back, with no checks or conversions. The bean
 * serves two uses: the stored fields describe an instance, while startDateBegin and startDateEnd
 * travel only with a search request, and nothing here derives them from startdate or fills them on
 * a row.
 */
package ixrano.platform6.bpmconsole.api.dto;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * 流程实例: one process instance row of the instance console and the monitor. startDateBegin
 * and startDateEnd are no columns: they carry the start-date range (yyyy-MM-dd) of a search.
 */
public class BpmEntryConsole implements Serializable {

    /**
     * Fixed at 1, so a serialized row still reads back after fields are added or removed, as long
     * as this value stays the same.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 流程实例ID
     */
    private String dbid;
    /**
     * 业务数据ID
     */
    private String entryid;
    /**
     * 流程标题
     */
    private String entryname;
    /**
     * Kept as an opaque string beside definename; nothing here ties the id to the name.
     */
    private String pdid;
    /**
     * 流程名称
     */
    private String definename;
    /**
     * active, suspended or ended
     */
    private String state;
    /**
     * 发起人
     */
    private String userid;
    private String username;
    /**
     * 发起部门
     */
    private String deptid;
    private String deptname;
    /**
     * Both dates are java.util.Date objects held by reference: the setter keeps the caller's
     * object and the getter returns that same object, so changing it outside changes this row too.
     */
    private Date startdate;
    private Date enddate;
    /**
     * Milliseconds from the start to the end, or to now while running.
     */
    private BigDecimal duration;
    /**
     * Kept as text, not Date, so the bounds are passed in their string form; nothing here parses
     * or validates them, and either bound may be null.
     */
    private String startDateBegin;
    private String startDateEnd;

    public String getDbid() {
        return dbid;
    }

    public void setDbid(String dbid) {
        this.dbid = dbid;
    }

    public String getEntryid() {
        return entryid;
    }

    public void setEntryid(String entryid) {
        this.entryid = entryid;
    }

    public String getEntryname() {
        return entryname;
    }

    public void setEntryname(String entryname) {
        this.entryname = entryname;
    }

    public String getPdid() {
        return pdid;
    }

    public void setPdid(String pdid) {
        this.pdid = pdid;
    }

    public String getDefinename() {
        return definename;
    }

    public void setDefinename(String definename) {
        this.definename = definename;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getDeptid() {
        return deptid;
    }

    public void setDeptid(String deptid) {
        this.deptid = deptid;
    }

    public String getDeptname() {
        return deptname;
    }

    public void setDeptname(String deptname) {
        this.deptname = deptname;
    }

    public Date getStartdate() {
        return startdate;
    }

    public void setStartdate(Date startdate) {
        this.startdate = startdate;
    }

    public Date getEnddate() {
        return enddate;
    }

    public void setEnddate(Date enddate) {
        this.enddate = enddate;
    }

    public BigDecimal getDuration() {
        return duration;
    }

    public void setDuration(BigDecimal duration) {
        this.duration = duration;
    }

    public String getStartDateBegin() {
        return startDateBegin;
    }

    public void setStartDateBegin(String startDateBegin) {
        this.startDateBegin = startDateBegin;
    }

    public String getStartDateEnd() {
        return startDateEnd;
    }

    public void setStartDateEnd(String startDateEnd) {
        this.startDateEnd = startDateEnd;
    }
}
