package ixrano.platform6.bpmconsole.api.dto;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 流程耗时与发起数统计: the instances of one process definition started in the period,
 * their number and their average duration.
 */
public class ProcessDuration implements Serializable {

    private static final long serialVersionUID = 1L;

    private String pdid;
    private String pdname;
    /**
     * Number of instances started in the period.
     */
    private Integer num;
    /**
     * Average duration in milliseconds; a task or instance still open counts the time so far.
     */
    private BigDecimal duration;

    public String getPdid() {
        return pdid;
    }

    public void setPdid(String pdid) {
        this.pdid = pdid;
    }

    public String getPdname() {
        return pdname;
    }

    public void setPdname(String pdname) {
        this.pdname = pdname;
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
