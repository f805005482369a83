package ixrano.platform6.bpmreform.flowmonitoring.dto;

import java.sql.Timestamp;

/**
 * Detail row for getWaitForDetailForProcSD, filled through setters. Every field stays null until
 * set, and no order is enforced between the two timestamps.
 */
public class WaitForDetailDTO {

    private static final long serialVersionUID = 1L;

    private String id;

    private String procName;

    private String taskName;

    private Timestamp cycleEnd;

    /**
     * java.sql.Timestamp, like cycleEnd. Timestamp.equals returns false against a plain Date, so
     * compare these as Timestamp.
     */
    private Timestamp reasTime;

    /**
     *
     * <pre>
     * 获取 id
     * </pre>
     *
     * @return String id
     */
    public String getId() {
        return this.id;
    }

    /**
     *
     * <pre>
     * 设置 id
     * </pre>
     *
     * @param String id
     */
    public void setId(final String id) {
        this.id = id;
    }

    /**
     *
     * <pre>
     * 获取 procName
     * </pre>
     *
     * @return String procName
     */
    public String getProcName() {
        return this.procName;
    }

    /**
     *
     * <pre>
     * 设置 procName
     * </pre>
     *
     * @param String procName
     */
    public void setProcName(final String procName) {
        this.procName = procName;
    }
    /**
     *
     * <pre>
     * 获取 taskName
     * </pre>
     *
     * @return String taskName
     */
    public String getTaskName() {
        return this.taskName;
    }

    /**
     *
     * <pre>
     * 设置 taskName
     * </pre>
     *
     * @param String taskName
     */
    public void setTaskName(final String taskName) {
        this.taskName = taskName;
    }

    /**
     *
     * <pre>
     * 获取 cycleEnd
     * </pre>
     *
     * @return Timestamp cycleEnd
     */
    public Timestamp getCycleEnd() {
        // Returns the stored instance, not a copy; calling setTime on it alters this row.
        return this.cycleEnd;
    }

    /**
     *
     * <pre>
     * 设置 cycleEnd
     * </pre>
     *
     * @param Timestamp cycleEnd
     */
    public void setCycleEnd(final Timestamp cycleEnd) {
        this.cycleEnd = cycleEnd;
    }


    /**
     *
     * <pre>
     * 获取 reasTime
     * </pre>
     *
     * @return Timestamp reasTime
     */
    public Timestamp getReasTime() {
        return this.reasTime;
    }

    /**
     *
     * <pre>
     * 设置 reasTime
     * </pre>
     *
     * @param Timestamp reasTime
     */
    public void setReasTime(final Timestamp reasTime) {
        this.reasTime = reasTime;
    }



}
