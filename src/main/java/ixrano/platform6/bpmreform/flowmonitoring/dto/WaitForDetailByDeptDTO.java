package ixrano.platform6.bpmreform.flowmonitoring.dto;

/**
 * Detail row of the waiting, time and hand-over grids of a department:
 * one of the department's tasks.
 */
public class WaitForDetailByDeptDTO extends DetailByBpmDTO {
}
