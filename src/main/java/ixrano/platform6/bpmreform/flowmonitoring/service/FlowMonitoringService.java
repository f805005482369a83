/*
 * Declares the query contract for flow-monitoring statistics and has no behaviour of its own. Most
 * queries filter by the ids in orgIdArr plus a startCycle and an endCycle Date, and the Activity
 * queries insert an activityIdArr list after orgIdArr. Summary queries return rows as
 * List<Map<String,Object>>, so callers read columns by key. Most summaries are followed by a
 * ByPage twin that takes the same filters plus a PageParameter and returns a QueryRespBean of
 * DetailByBpmDTO. The SD queries at the end page through typed DTO rows instead. Every method
 * declares a checked Exception.
 */
package ixrano.platform6.bpmreform.flowmonitoring.service;

import ixrano.platform6.bpmreform.flowmonitoring.dto.DetailByBpmDTO;
import ixrano.platform6.bpmreform.flowmonitoring.dto.TimeAndPutDetailDTO;
import ixrano.platform6.bpmreform.flowmonitoring.dto.WaitForDetailByDeptDTO;
import ixrano.platform6.bpmreform.flowmonitoring.dto.WaitForDetailByPosDTO;
import ixrano.platform6.bpmreform.flowmonitoring.dto.WaitForDetailByUserDTO;
import ixrano.platform6.bpmreform.flowmonitoring.dto.WaitForDetailDTO;
import ixrano.platform6.core.rest.msg.PageParameter;
import ixrano.platform6.core.rest.msg.QueryRespBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Parameters are typed as ArrayList rather than List, so callers must pass that concrete class; a
 * List from List.of(...) does not compile here.
 */
public interface FlowMonitoringService {


    /**
     * First summary query; its ByPage twin below repeats orgIdArr, startCycle and endCycle in the
     * same order and adds the PageParameter.
     */
    List<Map<String,Object>> getInstCountByProcSA(ArrayList<String> orgIdArr
            ,Date startCycle,Date endCycle) throws Exception;

    /**
     * 查询单个流程、多个流程分析 -> 实例数量 细节
     *
     * @param orgIdArr
     * @param pageParameter
     * @return
     * @throws Exception
     */
    public QueryRespBean<DetailByBpmDTO> getInstCountByProcSAByPage(ArrayList<String> orgIdArr, Date startCycle,Date endCycle
            ,final PageParameter pageParameter)
            throws Exception;

    /**
     * Shares the exact parameter list of getInstCountByProcSA, so the compiler cannot catch a call
     * to the wrong one of the two; only the name tells them apart.
     */
    List<Map<String,Object>> getTaskCountByProcSA(ArrayList<String> orgIdArr,Date startCycle,Date endCycle) throws Exception;

    /**
     * 查询单个流程、多个流程分析 -> 任务数量 -> 细节
     *
     * @param orgIdArr
     * @param pageParameter
     * @return
     * @throws Exception
     */
    public QueryRespBean<DetailByBpmDTO> getTaskCountByProcSAByPage(ArrayList<String> orgIdArr, Date startCycle,Date endCycle
            ,final PageParameter pageParameter)
            throws Exception;

    /**
     * The Date parameters are java.util.Date, so a java.sql.Timestamp can also be passed because
     * it is a subclass of Date.
     */
    List<Map<String,Object>> getToDeptCountByProcSA(ArrayList<String> orgIdArr,Date startCycle,Date endCycle) throws Exception;

    /**
     * 满足到达条件数量 -> 到部门
     *
     * @param orgIdArr
     * @param pageParameter
     * @return
     * @throws Exception
     */
    public QueryRespBean<DetailByBpmDTO> getToDeptCountByProcSAByPage(ArrayList<String> orgIdArr, Date startCycle,Date endCycle
            ,final PageParameter pageParameter)
            throws Exception;

    /**
     * Like the other summaries, it fixes no key names for the returned maps; they depend on the
     * implementation.
     */
    List<Map<String,Object>> getToPosCountByProcSA(ArrayList<String> orgIdArr,Date startCycle,Date endCycle) throws Exception;

    /**
     * 满足到达条件数量 -> 到岗位
     *
     * @param orgIdArr
     * @param pageParameter
     * @return
     * @throws Exception
     */
    public QueryRespBean<DetailByBpmDTO> getToPosCountByProcSAByPage(ArrayList<String> orgIdArr, Date startCycle,Date endCycle
            ,final PageParameter pageParameter)
            throws Exception;

    /**
     * The interface sets no rule for a null or empty orgIdArr or for startCycle after endCycle;
     * implementations decide.
     */
    List<Map<String,Object>> getInstCountByUserSA(ArrayList<String> orgIdArr,Date startCycle,Date endCycle) throws Exception;

    /**
     * 查询单个流程、多个流程分析 -> 实例数量 细节
     *
     * @param orgIdArr
     * @param pageParameter
     * @return
     * @throws Exception
     */
    public QueryRespBean<DetailByBpmDTO> getInstCountByUserSAByPage(ArrayList<String> orgIdArr, Date startCycle,Date endCycle
            ,final PageParameter pageParameter)
            throws Exception;

    /**
     * Its ByPage twin, like the others, is marked public and final. Interface methods are public
     * anyway, and final on a parameter does not bind implementations.
     */
    List<Map<String,Object>> getInstCountByDeptSA(ArrayList<String> orgIdArr,Date startCycle,Date endCycle) throws Exception;

    /**
     * 查询单个流程、多个流程分析 -> 实例数量 细节
     *
     * @param orgIdArr
     * @param pageParameter
     * @return
     * @throws Exception
     */
    public QueryRespBean<DetailByBpmDTO> getInstCountByDeptSAByPage(ArrayList<String> orgIdArr, Date startCycle,Date endCycle
            ,final PageParameter pageParameter)
            throws Exception;


    /**
     * Summary rows only; the matching detail rows come from getTaskCountByUserSAByPage just below,
     * which returns DetailByBpmDTO and not maps.
     */
    List<Map<String,Object>> getTaskCountByUserSA(ArrayList<String> orgIdArr,Date startCycle,Date endCycle) throws Exception;

    /**
     * 查询单个流程、多个流程分析 -> 任务数量 -> 细节
     *
     * @param orgIdArr
     * @param pageParameter
     * @return
     * @throws Exception
     */
    public QueryRespBean<DetailByBpmDTO> getTaskCountByUserSAByPage(ArrayList<String> orgIdArr, Date startCycle,Date endCycle
            ,final PageParameter pageParameter)
            throws Exception;

    /**
     * Same signature as the other task and instance count summaries; callers choose the query by
     * name alone.
     */
    List<Map<String,Object>> getTaskCountByDeptSA(ArrayList<String> orgIdArr,Date startCycle,Date endCycle) throws Exception;

    /**
     * 查询单个流程、多个流程分析 -> 任务数量 -> 细节
     *
     * @param orgIdArr
     * @param pageParameter
     * @return
     * @throws Exception
     */
    public QueryRespBean<DetailByBpmDTO> getTaskCountByDeptSAByPage(ArrayList<String> orgIdArr, Date startCycle,Date endCycle
            ,final PageParameter pageParameter)
            throws Exception;

    /**
     * The ByPage twin's paging state travels in PageParameter, while the filter arguments stay the
     * same as this call's.
     */
    List<Map<String,Object>> getInstCountByPosSA(ArrayList<String> orgIdArr,Date startCycle,Date endCycle) throws Exception;

    /**
     * 查询单个流程、多个流程分析 -> 实例数量 细节
     *
     * @param orgIdArr
     * @param pageParameter
     * @return
     * @throws Exception
     */
    public QueryRespBean<DetailByBpmDTO> getInstCountByPosSAByPage(ArrayList<String> orgIdArr, Date startCycle,Date endCycle
            ,final PageParameter pageParameter)
            throws Exception;

    /**
     * The last of the summaries without activities; from here on, the Activity variants add a
     * second ArrayList<String>.
     */
    List<Map<String,Object>> getTaskCountByPosSA(ArrayList<String> orgIdArr,Date startCycle,Date endCycle) throws Exception;

    /**
     * 查询单个流程、多个流程分析 -> 任务数量 -> 细节
     *
     * @param orgIdArr
     * @param pageParameter
     * @return
     * @throws Exception
     */
    public QueryRespBean<DetailByBpmDTO> getTaskCountByPosSAByPage(ArrayList<String> orgIdArr, Date startCycle,Date endCycle
            ,final PageParameter pageParameter)
            throws Exception;

    /**
     * activityIdArr sits between orgIdArr and the dates. Both are ArrayList<String>, so swapping
     * them compiles silently, and call sites must keep the order.
     */
    List<Map<String,Object>> getTaskCountByActivitySA(ArrayList<String> orgIdArr,ArrayList<String> activityIdArr,Date startCycle,Date endCycle) throws Exception;

    /**
     * 任务类别分析 -> 任务数量 -> 细节
     *
     * @param orgIdArr
     * @param pageParameter
     * @return
     * @throws Exception
     */
    public QueryRespBean<DetailByBpmDTO> getTaskCountByActivitySAByPage(ArrayList<String> orgIdArr, ArrayList<String> activityIdArr,Date startCycle,Date endCycle
            ,final PageParameter pageParameter)
            throws Exception;

    /**
     * Same argument order as getTaskCountByActivitySA; its ByPage twin also takes activityIdArr
     * second.
     */
    List<Map<String,Object>> getToDeptCountByActivitySA(ArrayList<String> orgIdArr,ArrayList<String> activityIdArr,Date startCycle,Date endCycle) throws Exception;

    /**
     * 任务类别分析 -> 到达部门 -> 细节
     *
     * @param orgIdArr
     * @param pageParameter
     * @return
     * @throws Exception
     */
    public QueryRespBean<DetailByBpmDTO> getToDeptCountByActivitySAByPage(ArrayList<String> orgIdArr, ArrayList<String> activityIdArr,Date startCycle,Date endCycle
            ,final PageParameter pageParameter)
            throws Exception;

    /**
     * The third Activity summary; its twin keeps the same four filters before the PageParameter.
     */
    List<Map<String,Object>> getToPosCountByActivitySA(ArrayList<String> orgIdArr,ArrayList<String> activityIdArr,Date startCycle,Date endCycle) throws Exception;

    /**
     * 任务类别分析 -> 到达岗位 -> 细节
     *
     * @param orgIdArr
     * @param pageParameter
     * @return
     * @throws Exception
     */
    public QueryRespBean<DetailByBpmDTO> getToPosCountByActivitySAByPage(ArrayList<String> orgIdArr, ArrayList<String> activityIdArr,Date startCycle,Date endCycle
            ,final PageParameter pageParameter)
            throws Exception;


    /**
     * Starts a block of twelve summaries that declare no ByPage twin.
     */
    List<Map<String,Object>> getWaitForTaskCountByProc(ArrayList<String> orgIdArr,Date startCycle,Date endCycle) throws Exception;

    /**
     * Shares one signature with its eleven neighbours, so a call to the wrong one still compiles.
     */
    List<Map<String,Object>> getMaxTimeByProc(ArrayList<String> orgIdArr,Date startCycle,Date endCycle) throws Exception;

    /**
     * Summary rows only; no paged variant is declared for this query.
     */
    List<Map<String,Object>> getTaskCountByProc(ArrayList<String> orgIdArr,Date startCycle,Date endCycle) throws Exception;

    /**
     * Summary rows only, with the same orgIdArr and Date window as the block.
     */
    List<Map<String,Object>> getWaitForTaskCountByUser(ArrayList<String> orgIdArr,Date startCycle,Date endCycle) throws Exception;

    /**
     * The result is still a list of maps, even though the name suggests a single figure per row;
     * rows and keys come from the implementation.
     */
    List<Map<String,Object>> getAvgTaskTimeByUser(ArrayList<String> orgIdArr,Date startCycle,Date endCycle) throws Exception;

    /**
     * Summary rows only; no ByPage twin is declared.
     */
    List<Map<String,Object>> getTaskCountByUser(ArrayList<String> orgIdArr,Date startCycle,Date endCycle) throws Exception;

    /**
     * Same filter shape as the other queries in the block; returns untyped rows.
     */
    List<Map<String,Object>> getWaitForTaskCountByDept(ArrayList<String> orgIdArr,Date startCycle,Date endCycle) throws Exception;

    /**
     * Returns untyped rows like its neighbours; callers read values by key.
     */
    List<Map<String,Object>> getAvgTaskTimeByDept(ArrayList<String> orgIdArr,Date startCycle,Date endCycle) throws Exception;

    /**
     * Summary rows only; no ByPage twin is declared.
     */
    List<Map<String,Object>> getTaskCountByDept(ArrayList<String> orgIdArr,Date startCycle,Date endCycle) throws Exception;

    /**
     * Same filter shape as the other queries in the block; returns untyped rows.
     */
    List<Map<String,Object>> getWaitForTaskCountByPos(ArrayList<String> orgIdArr,Date startCycle,Date endCycle) throws Exception;

    /**
     * Returns untyped rows like its neighbours; callers read values by key.
     */
    List<Map<String,Object>> getAvgTaskTimeByPos(ArrayList<String> orgIdArr,Date startCycle,Date endCycle) throws Exception;

    /**
     * Last query of the block without a paged variant.
     */
    List<Map<String,Object>> getTaskCountByPos(ArrayList<String> orgIdArr,Date startCycle,Date endCycle) throws Exception;


    /**
     * Starts the KPI and Eff queries, where each summary is again followed by a ByPage twin taking
     * the same three filters.
     */
    List<Map<String,Object>> getKPIAnalyzeForProcS(ArrayList<String> orgIdArr,Date startCycle,Date endCycle) throws Exception;

    /**
     * KPI分析 -> 单个流程、多个流程分析 -> KPI -> 细节
     *
     * @param orgIdArr
     * @param pageParameter
     * @return
     * @throws Exception
     */
    public QueryRespBean<DetailByBpmDTO> getKPIAnalyzeForProcSByPage(ArrayList<String> orgIdArr, Date startCycle,Date endCycle
            ,final PageParameter pageParameter)
            throws Exception;

    /**
     * Same signature as getKPIAnalyzeForProcS; only the name selects the query.
     */
    List<Map<String,Object>> getKPIAnalyzeForTaskS(ArrayList<String> orgIdArr,Date startCycle,Date endCycle) throws Exception;

    /**
     * KPI分析 -> 任务活动分析 -> KPI -> 细节
     *
     * @param orgIdArr
     * @param pageParameter
     * @return
     * @throws Exception
     */
    public QueryRespBean<DetailByBpmDTO> getKPIAnalyzeForTaskSByPage(ArrayList<String> orgIdArr, Date startCycle,Date endCycle
            ,final PageParameter pageParameter)
            throws Exception;

    /**
     * Eff summary; its ByPage twin returns QueryRespBean<DetailByBpmDTO> like the KPI twins do.
     */
    List<Map<String,Object>> getEffAnalyzeForProcS(ArrayList<String> orgIdArr,Date startCycle,Date endCycle) throws Exception;

    /**
     * 效率分析 -> 单个流程、多个流程分析 -> 效率分析 -> 细节
     *
     * @param orgIdArr
     * @param pageParameter
     * @return
     * @throws Exception
     */
    public QueryRespBean<DetailByBpmDTO> getEffAnalyzeForProcSByPage(ArrayList<String> orgIdArr, Date startCycle,Date endCycle
            ,final PageParameter pageParameter)
            throws Exception;

    /**
     * Same filters as the other Eff and KPI summaries; the twin follows directly.
     */
    List<Map<String,Object>> getEffAnalyzeForTaskS(ArrayList<String> orgIdArr,Date startCycle,Date endCycle) throws Exception;

    /**
     * 效率分析 -> 任务活动分析 -> 效率分析 -> 细节
     *
     * @param orgIdArr
     * @param pageParameter
     * @return
     * @throws Exception
     */
    public QueryRespBean<DetailByBpmDTO> getEffAnalyzeForTaskSByPage(ArrayList<String> orgIdArr, Date startCycle,Date endCycle
            ,final PageParameter pageParameter)
            throws Exception;

    /**
     * Begins the ByOrgS group; the signature is unchanged and takes no extra org list beyond
     * orgIdArr.
     */
    List<Map<String,Object>> getKPIAnalyzeForProcByOrgS(ArrayList<String> orgIdArr,Date startCycle,Date endCycle) throws Exception;

    /**
     * KPI分析 -> 按组织结构分析 -> 流程实例 -> KPI -> 细节
     *
     * @param orgIdArr
     * @param pageParameter
     * @return
     * @throws Exception
     */
    public QueryRespBean<DetailByBpmDTO> getKPIAnalyzeForProcByOrgSByPage(ArrayList<String> orgIdArr, Date startCycle,Date endCycle
            ,final PageParameter pageParameter)
            throws Exception;

    /**
     * Same parameter list as getKPIAnalyzeForProcByOrgS; only the name selects the query.
     */
    List<Map<String,Object>> getKPIAnalyzeForTaskByOrgS(ArrayList<String> orgIdArr,Date startCycle,Date endCycle) throws Exception;

    /**
     * KPI分析 -> 按组织结构分析 -> 任务 -> KPI -> 细节
     *
     * @param orgIdArr
     * @param pageParameter
     * @return
     * @throws Exception
     */
    public QueryRespBean<DetailByBpmDTO> getKPIAnalyzeForTaskByOrgSByPage(ArrayList<String> orgIdArr, Date startCycle,Date endCycle
            ,final PageParameter pageParameter)
            throws Exception;

    /**
     * Eff counterpart within the ByOrgS group, with the same filter order.
     */
    List<Map<String,Object>> getEffAnalyzeForProcByOrgS(ArrayList<String> orgIdArr,Date startCycle,Date endCycle) throws Exception;

    /**
     * 效率分析 -> 按组织结构分析 -> 流程实例 -> 效率分析 -> 细节
     *
     * @param orgIdArr
     * @param pageParameter
     * @return
     * @throws Exception
     */
    public QueryRespBean<DetailByBpmDTO> getEffAnalyzeForProcByOrgSByPage(ArrayList<String> orgIdArr, Date startCycle,Date endCycle
            ,final PageParameter pageParameter)
            throws Exception;

    /**
     * Last of the ByOrgS group; its ByPage twin follows directly.
     */
    List<Map<String,Object>> getEffAnalyzeForTaskByOrgS(ArrayList<String> orgIdArr,Date startCycle,Date endCycle) throws Exception;

    /**
     * 效率分析 -> 按组织结构分析 -> 任务 -> 效率分析 -> 细节
     *
     * @param orgIdArr
     * @param pageParameter
     * @return
     * @throws Exception
     */
    public QueryRespBean<DetailByBpmDTO> getEffAnalyzeForTaskByOrgSByPage(ArrayList<String> orgIdArr, Date startCycle,Date endCycle
            ,final PageParameter pageParameter)
            throws Exception;

    /**
     * Begins the ByDeptS group, which keeps the same three filters as the ByOrgS group.
     */
    List<Map<String,Object>> getKPIAnalyzeForProcByDeptS(ArrayList<String> orgIdArr,Date startCycle,Date endCycle) throws Exception;

    /**
     * KPI分析 -> 按部门分析 -> 流程实例 -> KPI -> 细节
     *
     * @param orgIdArr
     * @param pageParameter
     * @return
     * @throws Exception
     */
    public QueryRespBean<DetailByBpmDTO> getKPIAnalyzeForProcByDeptSByPage(ArrayList<String> orgIdArr, Date startCycle,Date endCycle
            ,final PageParameter pageParameter)
            throws Exception;

    /**
     * Same parameter list as getKPIAnalyzeForProcByDeptS; only the name selects the query.
     */
    List<Map<String,Object>> getKPIAnalyzeForTaskByDeptS(ArrayList<String> orgIdArr,Date startCycle,Date endCycle) throws Exception;

    /**
     * KPI分析 -> 按部门分析 -> 任务 -> KPI -> 细节
     *
     * @param orgIdArr
     * @param pageParameter
     * @return
     * @throws Exception
     */
    public QueryRespBean<DetailByBpmDTO> getKPIAnalyzeForTaskByDeptSByPage(ArrayList<String> orgIdArr, Date startCycle,Date endCycle
            ,final PageParameter pageParameter)
            throws Exception;

    /**
     * Eff counterpart within the ByDeptS group; its twin pages DetailByBpmDTO rows.
     */
    List<Map<String,Object>> getEffAnalyzeForProcByDeptS(ArrayList<String> orgIdArr,Date startCycle,Date endCycle) throws Exception;

    /**
     * 效率分析 -> 按部门分析 -> 流程实例 -> 效率分析 -> 细节
     *
     * @param orgIdArr
     * @param pageParameter
     * @return
     * @throws Exception
     */
    public QueryRespBean<DetailByBpmDTO> getEffAnalyzeForProcByDeptSByPage(ArrayList<String> orgIdArr, Date startCycle,Date endCycle
            ,final PageParameter pageParameter)
            throws Exception;

    /**
     * Last of the ByDeptS group; its ByPage twin follows directly.
     */
    List<Map<String,Object>> getEffAnalyzeForTaskByDeptS(ArrayList<String> orgIdArr,Date startCycle,Date endCycle) throws Exception;

    /**
     * 效率分析 -> 按部门分析 -> 任务 -> 效率分析 -> 细节
     *
     * @param orgIdArr
     * @param pageParameter
     * @return
     * @throws Exception
     */
    public QueryRespBean<DetailByBpmDTO> getEffAnalyzeForTaskByDeptSByPage(ArrayList<String> orgIdArr, Date startCycle,Date endCycle
            ,final PageParameter pageParameter)
            throws Exception;

    /**
     * Begins the ByPosS group, which has the same shape as the ByOrgS and ByDeptS groups.
     */
    List<Map<String,Object>> getKPIAnalyzeForProcByPosS(ArrayList<String> orgIdArr,Date startCycle,Date endCycle) throws Exception;

    /**
     * KPI分析 -> 按岗位分析 -> 流程实例 -> KPI -> 细节
     *
     * @param orgIdArr
     * @param pageParameter
     * @return
     * @throws Exception
     */
    public QueryRespBean<DetailByBpmDTO> getKPIAnalyzeForProcByPosSByPage(ArrayList<String> orgIdArr, Date startCycle,Date endCycle
            ,final PageParameter pageParameter)
            throws Exception;

    /**
     * Same parameter list as getKPIAnalyzeForProcByPosS; only the name selects the query.
     */
    List<Map<String,Object>> getKPIAnalyzeForTaskByPosS(ArrayList<String> orgIdArr,Date startCycle,Date endCycle) throws Exception;

    /**
     * KPI分析 -> 按岗位分析 -> 任务 -> KPI -> 细节
     *
     * @param orgIdArr
     * @param pageParameter
     * @return
     * @throws Exception
     */
    public QueryRespBean<DetailByBpmDTO> getKPIAnalyzeForTaskByPosSByPage(ArrayList<String> orgIdArr, Date startCycle,Date endCycle
            ,final PageParameter pageParameter)
            throws Exception;

    /**
     * Eff counterpart within the ByPosS group, with the same filter order.
     */
    List<Map<String,Object>> getEffAnalyzeForProcByPosS(ArrayList<String> orgIdArr,Date startCycle,Date endCycle) throws Exception;

    /**
     * 效率分析 -> 按岗位分析 -> 流程实例 -> 效率分析 -> 细节
     *
     * @param orgIdArr
     * @param pageParameter
     * @return
     * @throws Exception
     */
    public QueryRespBean<DetailByBpmDTO> getEffAnalyzeForProcByPosSByPage(ArrayList<String> orgIdArr, Date startCycle,Date endCycle
            ,final PageParameter pageParameter)
            throws Exception;

    /**
     * Last of the ByPosS group; its ByPage twin follows directly.
     */
    List<Map<String,Object>> getEffAnalyzeForTaskByPosS(ArrayList<String> orgIdArr,Date startCycle,Date endCycle) throws Exception;

    /**
     * 效率分析 -> 按岗位分析 -> 任务 -> 效率分析 -> 细节
     *
     * @param orgIdArr
     * @param pageParameter
     * @return
     * @throws Exception
     */
    public QueryRespBean<DetailByBpmDTO> getEffAnalyzeForTaskByPosSByPage(ArrayList<String> orgIdArr, Date startCycle,Date endCycle
            ,final PageParameter pageParameter)
            throws Exception;

    /**
     * The KPI Activity query takes activityIdArr second, like the earlier Activity queries, and so
     * has the same risk from swapped lists.
     */
    List<Map<String,Object>> getKPIAnalyzeForActivityS(ArrayList<String> orgIdArr,ArrayList<String> activityIdArr,Date startCycle,Date endCycle) throws Exception;

    /**
     * KPI分析 -> 任务类别分析 -> 单个任务 -> KPI -> 细节
     *
     * @param orgIdArr
     * @param pageParameter
     * @return
     * @throws Exception
     */
    public QueryRespBean<DetailByBpmDTO> getKPIAnalyzeForActivitySByPage(ArrayList<String> orgIdArr, ArrayList<String> activityIdArr,Date startCycle,Date endCycle
            ,final PageParameter pageParameter)
            throws Exception;

    /**
     * Eff Activity query; its twin repeats all four filters before the PageParameter.
     */
    List<Map<String,Object>> getEffAnalyzeForActivityS(ArrayList<String> orgIdArr,ArrayList<String> activityIdArr,Date startCycle,Date endCycle) throws Exception;

    /**
     * 效率分析 -> 任务类别分析 -> 单个任务 -> 效率分析 -> 细节
     *
     * @param orgIdArr
     * @param pageParameter
     * @return
     * @throws Exception
     */
    public QueryRespBean<DetailByBpmDTO> getEffAnalyzeForActivitySByPage(ArrayList<String> orgIdArr, ArrayList<String> activityIdArr,Date startCycle,Date endCycle
            ,final PageParameter pageParameter)
            throws Exception;

    /**
     * Unlike the ByPage twins, the SD queries page typed rows. Here each WaitForDetailDTO carries
     * id, procName, taskName, cycleEnd and reasTime.
     */
    QueryRespBean<WaitForDetailDTO> getWaitForDetailForProcSD(ArrayList<String> orgIdArr,Date startCycle,Date endCycle
            ,final PageParameter pageParameter) throws Exception;

    /**
     * Rows are TimeAndPutDetailDTO objects holding id, procName, instID, cycleFrom, cycleEnd and a
     * double duRation. The DTO computes nothing, so duRation is whatever the implementation sets.
     */
    QueryRespBean<TimeAndPutDetailDTO> getTimeAndPutDetailForProcSD(ArrayList<String> orgIdArr,Date startCycle,Date endCycle
            ,final PageParameter pageParameter) throws Exception;

    /**
     * The three user SD queries all return WaitForDetailByUserDTO, so the page type does not show
     * which of them produced it.
     */
    QueryRespBean<WaitForDetailByUserDTO> getWaitForDetailForUserSD(ArrayList<String> orgIdArr,Date startCycle,Date endCycle
            ,final PageParameter pageParameter) throws Exception;

    /**
     * Same row type as getWaitForDetailForUserSD; only the name separates the two.
     */
    QueryRespBean<WaitForDetailByUserDTO> getTimeDetailForUserSD(ArrayList<String> orgIdArr,Date startCycle,Date endCycle
            ,final PageParameter pageParameter) throws Exception;

    /**
     * Same filters and row type as the other two user SD queries.
     */
    QueryRespBean<WaitForDetailByUserDTO> getPutDetailForUserSD(ArrayList<String> orgIdArr,Date startCycle,Date endCycle
            ,final PageParameter pageParameter) throws Exception;

    /**
     * The three dept SD queries share WaitForDetailByDeptDTO as their row type.
     */
    QueryRespBean<WaitForDetailByDeptDTO> getWaitForDetailForDeptSD(ArrayList<String> orgIdArr,Date startCycle,Date endCycle
            ,final PageParameter pageParameter) throws Exception;

    /**
     * Same row type and filters as getWaitForDetailForDeptSD.
     */
    QueryRespBean<WaitForDetailByDeptDTO> getTimeDetailForDeptSD(ArrayList<String> orgIdArr,Date startCycle,Date endCycle
            ,final PageParameter pageParameter) throws Exception;

    /**
     * Completes the dept SD trio with the same signature shape.
     */
    QueryRespBean<WaitForDetailByDeptDTO> getPutDetailForDeptSD(ArrayList<String> orgIdArr,Date startCycle,Date endCycle
            ,final PageParameter pageParameter) throws Exception;

    /**
     * The three pos SD queries share WaitForDetailByPosDTO as their row type.
     */
    QueryRespBean<WaitForDetailByPosDTO> getWaitForDetailForPosSD(ArrayList<String> orgIdArr,Date startCycle,Date endCycle
            ,final PageParameter pageParameter) throws Exception;

    /**
     * Same row type and filters as getWaitForDetailForPosSD.
     */
    QueryRespBean<WaitForDetailByPosDTO> getTimeDetailForPosSD(ArrayList<String> orgIdArr,Date startCycle,Date endCycle
            ,final PageParameter pageParameter) throws Exception;

    /**
     * Last SD query; like every method here, it declares a checked Exception that callers must
     * handle.
     */
    QueryRespBean<WaitForDetailByPosDTO> getPutDetailForPosSD(ArrayList<String> orgIdArr,Date startCycle,Date endCycle
            ,final PageParameter pageParameter) throws Exception;

}
