package ixrano.platform6.bpmreform.flowmonitoring.dto;

/**
 * Detail row of the waiting, time and hand-over grids of a user:
 * one of the user's tasks.
 */
public class WaitForDetailByUserDTO extends DetailByBpmDTO {
}
