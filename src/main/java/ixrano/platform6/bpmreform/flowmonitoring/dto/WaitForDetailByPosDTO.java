package ixrano.platform6.bpmreform.flowmonitoring.dto;

/**
 * Detail row of the waiting, time and hand-over grids of a position:
 * one of the position's tasks.
 */
public class WaitForDetailByPosDTO extends DetailByBpmDTO {
}
