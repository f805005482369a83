package ixrano.platform6.bpmreform.flowmonitoring.action;

import ixrano.platform6.bpmreform.flowmonitoring.dto.DetailByBpmDTO;
import ixrano.platform6.bpmreform.flowmonitoring.service.FlowMonitoringService;
import ixrano.platform6.core.rest.msg.PageParameter;
import ixrano.platform6.core.rest.msg.QueryRespBean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

/**
 * Controller for the process-monitoring analysis pages. The chart endpoints take epoch-millisecond
 * time bounds plus a list of IDs. The paged endpoints take the same filters as a JSON string in
 * the request parameter "param".
 */
@Controller
@RequestMapping("/bpa/flowmonitoring")
@Scope("prototype")
public class FlowMonitoringAction {

    private static boolean printFlag = true;

    /**
     * Returns only a view name, which the configured view resolver maps to the analysis page.
     */
    @RequestMapping(value = "/bpmAnalyzeIndex", method = {RequestMethod.GET})
    public String bpmAnalyzeIndex() throws Exception {
        return "avicit/platform6/flowMonitoring/bpaDataAnalyze/jsp/analyze";
    }

    /**
     * Builds chart data of instance counts per process. It returns three parallel JSON-array
     * strings: process names, counts and IDs. Entries at the same index describe the same row.
     */
    @RequestMapping("/getInstCountByProcA")
    @ResponseBody
    public ModelAndView getInstCountByProcA(HttpServletRequest request, @RequestBody HashMap map) throws Exception
    {
        Date startDate=null,endDate=null;
        //读取表格传递的时间范围
        if(map.get("startTime")!=null)
        {
            // startTime must arrive as a Long of epoch milliseconds. If it is absent, the bound
            // stays null and is passed to the service as null.
            startDate=new Date((Long)map.get("startTime"));
        }
        if(map.get("endTime")!=null)
        {
            endDate=new Date((Long)map.get("endTime"));
        }

        //通过流程ID集合和时间范围取得对应统计数据
        List<Map<String,Object>> instCountList=flowMonitoringService.getInstCountByProcSA((ArrayList)map.get("procIds"),startDate,endDate);
        // All three buffers are filled in the same loop, so their order always matches the order
        // of the rows returned by the service.
        StringBuffer instCountByProcID=new StringBuffer();
        StringBuffer instCountByProcKey=new StringBuffer();
        StringBuffer instCountByProcVal=new StringBuffer();
        instCountByProcID.append("[");
        instCountByProcKey.append("[");
        instCountByProcVal.append("[");
        // Names and IDs are wrapped in double quotes. Counts are written bare, so they come out as
        // JSON numbers. A null COUNT is written as the text null.
        for(Map<String,Object> procTaskCountMap:instCountList){
            String pos=(String)procTaskCountMap.get("PROC_NAME");
            String posCount=String.valueOf(procTaskCountMap.get("COUNT"));
            instCountByProcKey.append("\"").append(pos).append("\"").append(",");
            instCountByProcVal.append(posCount).append(",");
            String rId=(String)procTaskCountMap.get("ID");
            instCountByProcID.append("\"").append(rId).append("\"").append(",");
        }
        // Drops the trailing comma. Two rows named A and B with counts 3 and 5 give the key buffer
        // ["A","B", which becomes ["A","B" here and ["A","B"] after the closing bracket. The value
        // buffer becomes [3,5].
        String temp1 = instCountByProcKey.substring(0, instCountByProcKey.length() - 1);
        String temp2 = instCountByProcVal.substring(0, instCountByProcVal.length() - 1);
        String temp3 = instCountByProcID.substring(0, instCountByProcID.length() - 1);
        // With no rows, the buffer holds only "[". The trim above would have removed that bracket,
        // so it is put back, and the result is "[]".
        if(instCountList.size() == 0) {
            temp1 = "[";
            temp2 = "[";
            temp3 = "[";
        }
        temp1 = temp1 +"]";
        temp2 = temp2 +"]";
        temp3 = temp3 +"]";

        //ModelAndView设置返回的数据
        ModelAndView mav=new ModelAndView();
        // The model keys are the names the client reads. Renaming them breaks the caller.
        mav.addObject("instCountByProcKey",temp1);
        mav.addObject("instCountByProcVal",temp2);
        mav.addObject("instCountByProcID",temp3);
        return mav;
    }

    /**
     * Paged table of the rows behind the instance-count chart. startTime, endTime and Ids are read
     * from the JSON in "param". Paging comes from the bound PageParameter.
     */
    @RequestMapping("/getInstCountByProcAByPage")
    @ResponseBody
    public Map<String, Object> getInstCountByProcAByPage(HttpServletRequest request, PageParameter pageParameter)throws Exception{
        // 提取条件信息
        String param = request.getParameter("param");
        JSONObject jObj = JSON.parseObject(param);
        HashMap<String,Object> map = new HashMap<String, Object>();

        Date startDate=null,endDate=null;

        if(jObj.get("startTime")!=null) {
            // The value is converted through toString before parsing. Both a JSON number and a
            // numeric string are therefore accepted. Any other text throws NumberFormatException.
            startDate = new Date(Long.valueOf(Long.parseLong(jObj.get("startTime").toString())));
        }
        if(jObj.get("endTime")!=null) {
            endDate = new Date(Long.valueOf(Long.parseLong(jObj.get("endTime").toString())));
        }
        ArrayList<String> aList = new ArrayList<String>();

        // Ids must be present as a JSON array. Each element is added as its string form, so
        // numeric IDs become strings.
        JSONArray jList = (JSONArray)jObj.get("Ids");
        for (Object s : jList) {
            aList.add(s.toString());
        }

        // 执行查询并返回结果
        QueryRespBean<DetailByBpmDTO> effAnalyzeForActivityList = flowMonitoringService.getInstCountByProcSAByPage(aList,startDate,endDate,pageParameter);
        //解析结果
        map.put("records",effAnalyzeForActivityList.getPageParameter().getTotalCount());
        // Response shape: records holds the total row count, page the current page, total the page
        // count and rows the current page's rows.
        map.put("page",effAnalyzeForActivityList.getPageParameter().getPage());
        map.put("total",effAnalyzeForActivityList.getPageParameter().getTotalPage());
        map.put("rows", effAnalyzeForActivityList.getResult());

        return map;
    }

    /**
     * Same as getInstCountByProcA, but counts tasks per process. The model keys carry the
     * taskCountByProc prefix.
     */
    @RequestMapping("/getTaskCountByProcA")
    @ResponseBody
    public ModelAndView getTaskCountByProcA(HttpServletRequest request, @RequestBody HashMap map) throws Exception
    {
        Date startDate=null,endDate=null;
        //读取表格传递的时间范围
        if(map.get("startTime")!=null)
        {
            startDate=new Date((Long)map.get("startTime"));
        }
        if(map.get("endTime")!=null)
        {
            endDate=new Date((Long)map.get("endTime"));
        }

        //通过流程ID集合和时间范围取得对应统计数据
        List<Map<String,Object>> taskCountList=flowMonitoringService.getTaskCountByProcSA((ArrayList)map.get("procIds"),startDate,endDate);
        StringBuffer taskCountByProcID=new StringBuffer();
        StringBuffer taskCountByProcKey=new StringBuffer();
        StringBuffer taskCountByProcVal=new StringBuffer();
        taskCountByProcID.append("[");
        taskCountByProcKey.append("[");
        taskCountByProcVal.append("[");
        for(Map<String,Object> procTaskCountMap:taskCountList){
            String pos=(String)procTaskCountMap.get("PROC_NAME");
            String posCount=String.valueOf(procTaskCountMap.get("COUNT"));
            taskCountByProcKey.append("\"").append(pos).append("\"").append(",");
            taskCountByProcVal.append(posCount).append(",");
            String rId=(String)procTaskCountMap.get("ID");
            taskCountByProcID.append("\"").append(rId).append("\"").append(",");
        }
        String temp1 = taskCountByProcKey.substring(0, taskCountByProcKey.length() - 1);
        String temp2 = taskCountByProcVal.substring(0, taskCountByProcVal.length() - 1);
        String temp3 = taskCountByProcID.substring(0, taskCountByProcID.length() - 1);
        if(taskCountList.size() == 0) {
            temp1 = "[";
            temp2 = "[";
            temp3 = "[";
        }
        temp1 = temp1 +"]";
        temp2 = temp2 +"]";
        temp3 = temp3 +"]";

        //ModelAndView设置返回的数据
        ModelAndView mav=new ModelAndView();
        mav.addObject("taskCountByProcKey",temp1);
        mav.addObject("taskCountByProcVal",temp2);
        mav.addObject("taskCountByProcID",temp3);
        return mav;
    }

    /**
     * Same as getInstCountByProcAByPage, but backed by the task-count query.
     */
    @RequestMapping("/getTaskCountByProcAByPage")
    @ResponseBody
    public Map<String, Object> getTaskCountByProcAByPage(HttpServletRequest request, PageParameter pageParameter)throws Exception{
        // 提取条件信息
        String param = request.getParameter("param");
        JSONObject jObj = JSON.parseObject(param);
        HashMap<String,Object> map = new HashMap<String, Object>();

        Date startDate=null,endDate=null;

        if(jObj.get("startTime")!=null) {
            startDate = new Date(Long.valueOf(Long.parseLong(jObj.get("startTime").toString())));
        }
        if(jObj.get("endTime")!=null) {
            endDate = new Date(Long.valueOf(Long.parseLong(jObj.get("endTime").toString())));
        }
        ArrayList<String> aList = new ArrayList<String>();

        JSONArray jList = (JSONArray)jObj.get("Ids");
        for (Object s : jList) {
            aList.add(s.toString());
        }

        // 执行查询并返回结果
        QueryRespBean<DetailByBpmDTO> effAnalyzeForActivityList = flowMonitoringService.getTaskCountByProcSAByPage(aList,startDate,endDate,pageParameter);
        //解析结果
        map.put("records",effAnalyzeForActivityList.getPageParameter().getTotalCount());
        map.put("page",effAnalyzeForActivityList.getPageParameter().getPage());
        map.put("total",effAnalyzeForActivityList.getPageParameter().getTotalPage());
        map.put("rows", effAnalyzeForActivityList.getResult());

        return map;
    }

    /**
     * Same as getInstCountByProcA, but uses the toDept count query. The model keys carry the
     * toDeptCountByProc prefix.
     */
    @RequestMapping("/getToDeptCountByProcA")
    @ResponseBody
    public ModelAndView getToDeptCountByProcA(HttpServletRequest request, @RequestBody HashMap map) throws Exception
    {
        Date startDate=null,endDate=null;
        //读取表格传递的时间范围
        if(map.get("startTime")!=null)
        {
            startDate=new Date((Long)map.get("startTime"));
        }
        if(map.get("endTime")!=null)
        {
            endDate=new Date((Long)map.get("endTime"));
        }

        //通过流程ID集合和时间范围取得对应统计数据
        List<Map<String,Object>> toDeptCountList=flowMonitoringService.getToDeptCountByProcSA((ArrayList)map.get("procIds"),startDate,endDate);
        StringBuffer toDeptCountByProcID=new StringBuffer();
        StringBuffer toDeptCountByProcKey=new StringBuffer();
        StringBuffer toDeptCountByProcVal=new StringBuffer();
        toDeptCountByProcID.append("[");
        toDeptCountByProcKey.append("[");
        toDeptCountByProcVal.append("[");
        for(Map<String,Object> procTaskCountMap:toDeptCountList){
            String pos=(String)procTaskCountMap.get("PROC_NAME");
            String posCount=String.valueOf(procTaskCountMap.get("COUNT"));
            toDeptCountByProcKey.append("\"").append(pos).append("\"").append(",");
            toDeptCountByProcVal.append(posCount).append(",");
            String rId=(String)procTaskCountMap.get("ID");
            toDeptCountByProcID.append("\"").append(rId).append("\"").append(",");
        }
        String temp1 = toDeptCountByProcKey.substring(0, toDeptCountByProcKey.length() - 1);
        String temp2 = toDeptCountByProcVal.substring(0, toDeptCountByProcVal.length() - 1);
        String temp3 = toDeptCountByProcID.substring(0, toDeptCountByProcID.length() - 1);
        if(toDeptCountList.size() == 0) {
            temp1 = "[";
            temp2 = "[";
            temp3 = "[";
        }
        temp1 = temp1 +"]";
        temp2 = temp2 +"]";
        temp3 = temp3 +"]";

        //ModelAndView设置返回的数据
        ModelAndView mav=new ModelAndView();
        mav.addObject("toDeptCountByProcKey",temp1);
        mav.addObject("toDeptCountByProcVal",temp2);
        mav.addObject("toDeptCountByProcID",temp3);
        return mav;
    }

    /**
     * Same as getInstCountByProcAByPage, but backed by the toDept count query.
     */
    @RequestMapping("/getToDeptCountByProcAByPage")
    @ResponseBody
    public Map<String, Object> getToDeptCountByProcAByPage(HttpServletRequest request, PageParameter pageParameter)throws Exception{
        // 提取条件信息
        String param = request.getParameter("param");
        JSONObject jObj = JSON.parseObject(param);
        HashMap<String,Object> map = new HashMap<String, Object>();

        Date startDate=null,endDate=null;

        if(jObj.get("startTime")!=null) {
            startDate = new Date(Long.valueOf(Long.parseLong(jObj.get("startTime").toString())));
        }
        if(jObj.get("endTime")!=null) {
            endDate = new Date(Long.valueOf(Long.parseLong(jObj.get("endTime").toString())));
        }
        ArrayList<String> aList = new ArrayList<String>();

        JSONArray jList = (JSONArray)jObj.get("Ids");
        for (Object s : jList) {
            aList.add(s.toString());
        }

        // 执行查询并返回结果
        QueryRespBean<DetailByBpmDTO> effAnalyzeForActivityList = flowMonitoringService.getToDeptCountByProcSAByPage(aList,startDate,endDate,pageParameter);
        //解析结果
        map.put("records",effAnalyzeForActivityList.getPageParameter().getTotalCount());
        map.put("page",effAnalyzeForActivityList.getPageParameter().getPage());
        map.put("total",effAnalyzeForActivityList.getPageParameter().getTotalPage());
        map.put("rows", effAnalyzeForActivityList.getResult());

        return map;
    }

    /**
     * Same as getInstCountByProcA, but uses the toPos count query. The model keys carry the
     * toPosCountByProc prefix.
     */
    @RequestMapping("/getToPosCountByProcA")
    @ResponseBody
    public ModelAndView getToPosCountByProcA(HttpServletRequest request, @RequestBody HashMap map) throws Exception
    {
        Date startDate=null,endDate=null;
        //读取表格传递的时间范围
        if(map.get("startTime")!=null)
        {
            startDate=new Date((Long)map.get("startTime"));
        }
        if(map.get("endTime")!=null)
        {
            endDate=new Date((Long)map.get("endTime"));
        }

        //通过流程ID集合和时间范围取得对应统计数据
        List<Map<String,Object>> toPosCountList=flowMonitoringService.getToPosCountByProcSA((ArrayList)map.get("procIds"),startDate,endDate);
        StringBuffer toPosCountByProcID=new StringBuffer();
        StringBuffer toPosCountByProcKey=new StringBuffer();
        StringBuffer toPosCountByProcVal=new StringBuffer();
        toPosCountByProcID.append("[");
        toPosCountByProcKey.append("[");
        toPosCountByProcVal.append("[");
        for(Map<String,Object> procTaskCountMap:toPosCountList){
            String pos=(String)procTaskCountMap.get("PROC_NAME");
            String posCount=String.valueOf(procTaskCountMap.get("COUNT"));
            toPosCountByProcKey.append("\"").append(pos).append("\"").append(",");
            toPosCountByProcVal.append(posCount).append(",");
            String rId=(String)procTaskCountMap.get("ID");
            toPosCountByProcID.append("\"").append(rId).append("\"").append(",");
        }
        String temp1 = toPosCountByProcKey.substring(0, toPosCountByProcKey.length() - 1);
        String temp2 = toPosCountByProcVal.substring(0, toPosCountByProcVal.length() - 1);
        String temp3 = toPosCountByProcID.substring(0, toPosCountByProcID.length() - 1);
        if(toPosCountList.size() == 0) {
            temp1 = "[";
            temp2 = "[";
            temp3 = "[";
        }
        temp1 = temp1 +"]";
        temp2 = temp2 +"]";
        temp3 = temp3 +"]";

        //ModelAndView设置返回的数据
        ModelAndView mav=new ModelAndView();
        mav.addObject("toPosCountByProcKey",temp1);
        mav.addObject("toPosCountByProcVal",temp2);
        mav.addObject("toPosCountByProcID",temp3);
        return mav;
    }

    /**
     * Same as getInstCountByProcAByPage, but backed by the toPos count query.
     */
    @RequestMapping("/getToPosCountByProcAByPage")
    @ResponseBody
    public Map<String, Object> getToPosCountByProcAByPage(HttpServletRequest request, PageParameter pageParameter)throws Exception{
        // 提取条件信息
        String param = request.getParameter("param");
        JSONObject jObj = JSON.parseObject(param);
        HashMap<String,Object> map = new HashMap<String, Object>();

        Date startDate=null,endDate=null;

        if(jObj.get("startTime")!=null) {
            startDate = new Date(Long.valueOf(Long.parseLong(jObj.get("startTime").toString())));
        }
        if(jObj.get("endTime")!=null) {
            endDate = new Date(Long.valueOf(Long.parseLong(jObj.get("endTime").toString())));
        }
        ArrayList<String> aList = new ArrayList<String>();

        JSONArray jList = (JSONArray)jObj.get("Ids");
        for (Object s : jList) {
            aList.add(s.toString());
        }

        // 执行查询并返回结果
        QueryRespBean<DetailByBpmDTO> effAnalyzeForActivityList = flowMonitoringService.getToPosCountByProcSAByPage(aList,startDate,endDate,pageParameter);
        //解析结果
        map.put("records",effAnalyzeForActivityList.getPageParameter().getTotalCount());
        map.put("page",effAnalyzeForActivityList.getPageParameter().getPage());
        map.put("total",effAnalyzeForActivityList.getPageParameter().getTotalPage());
        map.put("rows", effAnalyzeForActivityList.getResult());

        return map;
    }

    /**
     * Instance counts per user. The IDs come from "usrIds" rather than "procIds". Labels are read
     * from EMP_NAME instead of PROC_NAME.
     */
    @RequestMapping("/getInstCountByUserA")
    @ResponseBody
    public ModelAndView getInstCountByUserA(HttpServletRequest request, @RequestBody HashMap map) throws Exception
    {
        Date startDate=null,endDate=null;
        //读取表格传递的时间范围
        if(map.get("startTime")!=null)
        {
            startDate=new Date((Long)map.get("startTime"));
        }
        if(map.get("endTime")!=null)
        {
            endDate=new Date((Long)map.get("endTime"));
        }

        //通过用户ID集合和时间范围取得对应统计数据
        List<Map<String,Object>> instCountList=flowMonitoringService.getInstCountByUserSA((ArrayList)map.get("usrIds"),startDate,endDate);
        StringBuffer instCountByUserID=new StringBuffer();
        StringBuffer instCountByUserKey=new StringBuffer();
        StringBuffer instCountByUserVal=new StringBuffer();
        instCountByUserID.append("[");
        instCountByUserKey.append("[");
        instCountByUserVal.append("[");
        for(Map<String,Object> procTaskCountMap:instCountList){
            // The label column differs from the process endpoints, so a row missing EMP_NAME is
            // written as the quoted text "null".
            String pos=(String)procTaskCountMap.get("EMP_NAME");
            String posCount=String.valueOf(procTaskCountMap.get("COUNT"));
            instCountByUserKey.append("\"").append(pos).append("\"").append(",");
            instCountByUserVal.append(posCount).append(",");
            String rId=(String)procTaskCountMap.get("ID");
            instCountByUserID.append("\"").append(rId).append("\"").append(",");
        }
        String temp1 = instCountByUserKey.substring(0, instCountByUserKey.length() - 1);
        String temp2 = instCountByUserVal.substring(0, instCountByUserVal.length() - 1);
        String temp3 = instCountByUserID.substring(0, instCountByUserID.length() - 1);
        if(instCountList.size() == 0) {
            temp1 = "[";
            temp2 = "[";
            temp3 = "[";
        }
        temp1 = temp1 +"]";
        temp2 = temp2 +"]";
        temp3 = temp3 +"]";

        //ModelAndView设置返回的数据
        ModelAndView mav=new ModelAndView();
        mav.addObject("instCountByUserKey",temp1);
        mav.addObject("instCountByUserVal",temp2);
        mav.addObject("instCountByUserID",temp3);
        return mav;
    }

    /**
     * Same as getInstCountByProcAByPage, but the IDs in "Ids" are user IDs for the per-user
     * instance query.
     */
    @RequestMapping("/getInstCountByUserAByPage")
    @ResponseBody
    public Map<String, Object> getInstCountByUserAByPage(HttpServletRequest request, PageParameter pageParameter)throws Exception{
        // 提取条件信息
        String param = request.getParameter("param");
        JSONObject jObj = JSON.parseObject(param);
        HashMap<String,Object> map = new HashMap<String, Object>();

        Date startDate=null,endDate=null;

        if(jObj.get("startTime")!=null) {
            startDate = new Date(Long.valueOf(Long.parseLong(jObj.get("startTime").toString())));
        }
        if(jObj.get("endTime")!=null) {
            endDate = new Date(Long.valueOf(Long.parseLong(jObj.get("endTime").toString())));
        }
        ArrayList<String> aList = new ArrayList<String>();

        JSONArray jList = (JSONArray)jObj.get("Ids");
        for (Object s : jList) {
            aList.add(s.toString());
        }

        // 执行查询并返回结果
        QueryRespBean<DetailByBpmDTO> effAnalyzeForActivityList = flowMonitoringService.getInstCountByUserSAByPage(aList,startDate,endDate,pageParameter);
        //解析结果
        map.put("records",effAnalyzeForActivityList.getPageParameter().getTotalCount());
        map.put("page",effAnalyzeForActivityList.getPageParameter().getPage());
        map.put("total",effAnalyzeForActivityList.getPageParameter().getTotalPage());
        map.put("rows", effAnalyzeForActivityList.getResult());

        return map;
    }

    private static Map<Integer, Date[]> mapTimeScope = new HashMap<>(25);

    @Autowired
    private FlowMonitoringService flowMonitoringService;
}
