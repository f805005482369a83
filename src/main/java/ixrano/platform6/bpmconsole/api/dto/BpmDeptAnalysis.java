package ixrano.platform6.bpmconsole.api.dto;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 部门排名: the tasks of one department in the period (done or still to do), or the process
 * instances it started, their number and their average duration.
 */
public class BpmDeptAnalysis implements Serializable {

    private static final long serialVersionUID = 1L;

    private String deptid;
    private String deptname;
    /**
     * Number of tasks or started instances.
     */
    private Integer num;
    /**
     * Average duration in milliseconds; a task or instance still open counts the time so far.
     */
    private BigDecimal duration;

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

    public Integer getNum() {
        return num;
    }

    public void setNum(Integer num) {
        this.num = num;
    }

    public BigDecimal getDuration() {
        return duration;
    }

    public void setDuration(BigDecimal duration) {
        this.duration = duration;
    }
}
