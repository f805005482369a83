/*
 * Declares the monitoring operations: flow-model tree lookups by nodeId and orgIdentity, deleting
 * a history task, per-month start and end counts for a year, instance state counts and an
 * exception instance count. Each method declares a checked Exception.
 */
package ixrano.platform6.bpmreform.bpmmonitor.service;

import ixrano.platform6.bpmreform.bpmdeploy.dto.FlowTypeModel;

import java.util.List;
import java.util.Map;

public interface BpmMonitorService {


    List<FlowTypeModel> getFlowModelTreeById(String nodeId, String orgIdentity) throws Exception;
    List<FlowTypeModel> getAllFlowModelTreeById(String nodeId, String orgIdentity) throws Exception;


    void deleteHistoryTask(String processInstanceId,String taskId)  throws Exception;


    List<Map<String, Object>> getMonthStartProcCountByYear(String year, String orgIdentity) throws Exception;

    List<Map<String, Object>> getMonthEndProcCountByYear(String year, String orgIdentity) throws Exception;

    List<Map<String, Object>> getProcInstStateCount(String orgIdentity) throws Exception;

    Integer getExceptionProcInstCount(String orgIdentity) throws Exception;

}
