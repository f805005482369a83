package ixrano.platform6.bpmreform.flowmonitoring.dto;

import java.sql.Timestamp;

/**
 * Detail row for getTimeAndPutDetailForProcSD, filled through setters. Nothing is validated:
 * cycleEnd is not checked against cycleFrom, and duRation is not derived from them.
 */
public class TimeAndPutDetailDTO {

    private static final long serialVersionUID = 1L;

    private String id;

    private String procName;

    private String instID;

    /**
     * java.sql.Timestamp keeps nanoseconds. Timestamp.equals is false against a plain Date even
     * for the same instant, so compare these as Timestamp.
     */
    private Timestamp cycleFrom;

    private Timestamp cycleEnd;

    /**
     * Primitive double, so a row whose duration was never set reads 0.0, the same as a zero
     * duration.
     */
    private double duRation;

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
     * 获取 instID
     * </pre>
     *
     * @return String instID
     */
    public String getInstID() {
        return this.instID;
    }

    /**
     *
     * <pre>
     * 设置 instID
     * </pre>
     *
     * @param String instID
     */
    public void setInstID(final String instID) {
        this.instID = instID;
    }

    /**
     *
     * <pre>
     * 获取 cycleFrom
     * </pre>
     *
     * @return Timestamp cycleFrom
     */
    public Timestamp getCycleFrom() {
        // Returns the stored instance, not a copy; mutating it changes this row.
        return this.cycleFrom;
    }

    /**
     *
     * <pre>
     * 设置 cycleFrom
     * </pre>
     *
     * @param Timestamp cycleFrom
     */
    public void setCycleFrom(final Timestamp cycleFrom) {
        this.cycleFrom = cycleFrom;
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
     * 获取 duRation
     * </pre>
     *
     * @return double duRation
     */
    public double getDuRation() {
        return this.duRation;
    }

    /**
     *
     * <pre>
     * 设置 duRation
     * </pre>
     *
     * @param double duRation
     */
    public void setDuRation(final double duRation) {
        this.duRation = duRation;
    }



}
