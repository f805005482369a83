package ixrano.platform6.bpmconsole.api.dto;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 人员排名: the tasks of one user in the period (done or still to do), or the process
 * instances it started, their number and their average duration.
 */
public class BpmUserAnalysis implements Serializable {

    private static final long serialVersionUID = 1L;

    private String userid;
    private String username;
    /**
     * Number of tasks or started instances.
     */
    private Integer num;
    /**
     * Average duration in milliseconds; a task or instance still open counts the time so far.
     */
    private BigDecimal duration;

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
