package ixrano.platform6.bpmreform.flowmonitoring.dto;

import java.sql.Timestamp;

/**
 * Detail row of the analysis grids (the ...ByPage queries): one process instance or one task
 * behind a chart figure, with who held it and by when it should have ended. id, procName,
 * instID, cycleFrom, cycleEnd and duRation (hours) come from TimeAndPutDetailDTO.
 */
public class DetailByBpmDTO extends TimeAndPutDetailDTO {

    private static final long serialVersionUID = 1L;

    /**
     * Alias of the task's activity; null on a process-instance row.
     */
    private String taskName;

    private String empName;

    private String deptName;

    private String posName;

    /**
     * By when it should have ended: cycleFrom plus the reasonable time of its
     * activity (of all its task activities, for a process instance).
     */
    private Timestamp reasTime;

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
     * 获取 empName
     * </pre>
     *
     * @return String empName
     */
    public String getEmpName() {
        return this.empName;
    }

    /**
     *
     * <pre>
     * 设置 empName
     * </pre>
     *
     * @param String empName
     */
    public void setEmpName(final String empName) {
        this.empName = empName;
    }

    /**
     *
     * <pre>
     * 获取 deptName
     * </pre>
     *
     * @return String deptName
     */
    public String getDeptName() {
        return this.deptName;
    }

    /**
     *
     * <pre>
     * 设置 deptName
     * </pre>
     *
     * @param String deptName
     */
    public void setDeptName(final String deptName) {
        this.deptName = deptName;
    }

    /**
     *
     * <pre>
     * 获取 posName
     * </pre>
     *
     * @return String posName
     */
    public String getPosName() {
        return this.posName;
    }

    /**
     *
     * <pre>
     * 设置 posName
     * </pre>
     *
     * @param String posName
     */
    public void setPosName(final String posName) {
        this.posName = posName;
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
