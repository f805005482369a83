package ixrano.platform6.bpmreform.bpmtask.dto;

/**
 * A task of a process instance. The console only names its class, for the sort column of the
 * model search.
 */
public class TaskInfo {
}
