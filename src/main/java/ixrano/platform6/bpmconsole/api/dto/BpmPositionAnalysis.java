package ixrano.platform6.bpmconsole.api.dto;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 岗位排名: the tasks of one position in the period (done or still to do), or the process
 * instances it started, their number and their average duration.
 */
public class BpmPositionAnalysis implements Serializable {

    private static final long serialVersionUID = 1L;

    private String positionid;
    private String positionname;
    /**
     * Number of tasks or started instances.
     */
    private Integer num;
    /**
     * Average duration in milliseconds; a task or instance still open counts the time so far.
     */
    private BigDecimal duration;

    public String getPositionid() {
        return positionid;
    }

    public void setPositionid(String positionid) {
        this.positionid = positionid;
    }

    public String getPositionname() {
        return positionname;
    }

    public void setPositionname(String positionname) {
        this.positionname = positionname;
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
