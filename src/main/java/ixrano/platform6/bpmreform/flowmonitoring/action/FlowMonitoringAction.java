/*
 * Serves the flow-monitoring analysis screens over HTTP under /bpa/flowmonitoring. Each handler
 * turns request filters into one call on the injected FlowMonitoringService and reshapes the
 * result. Chart endpoints read a JSON body with optional startTime and endTime in epoch
 * milliseconds plus an id list. They fold each returned row map into parallel array-literal
 * strings (labels, one or three value series, ids) that share positions, and place them in a
 * ModelAndView. The matching ByPage endpoints read the same filter from a JSON text in the request
 * parameter param, pass Spring's PageParameter through, and return a records/page/total/rows map
 * for a paged grid. The SD chart endpoints reply with an empty rows list, getServerCurrentDate
 * reports server time behind a static print-once flag, and getDateScopeOnServer maps a period code
 * to a start and end Date.
 */
package ixrano.platform6.bpmreform.flowmonitoring.action;

import ixrano.platform6.api.sysuser.dto.SysUser;
import ixrano.platform6.bpmreform.flowmonitoring.dto.DetailByBpmDTO;
import ixrano.platform6.bpmreform.flowmonitoring.dto.TimeAndPutDetailDTO;
import ixrano.platform6.bpmreform.flowmonitoring.dto.WaitForDetailByDeptDTO;
import ixrano.platform6.bpmreform.flowmonitoring.dto.WaitForDetailByPosDTO;
import ixrano.platform6.bpmreform.flowmonitoring.dto.WaitForDetailByUserDTO;
import ixrano.platform6.bpmreform.flowmonitoring.dto.WaitForDetailDTO;
import ixrano.platform6.bpmreform.flowmonitoring.service.FlowMonitoringService;
import ixrano.platform6.core.rest.msg.PageParameter;
import ixrano.platform6.core.rest.msg.QueryReqBean;
import ixrano.platform6.core.rest.msg.QueryRespBean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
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
 * Registered by Spring as an MVC controller, with every handler path prefixed by
 * /bpa/flowmonitoring. Prototype scope has the container build a fresh instance whenever the bean
 * is requested, so only the static fields near the end of the class are shared between instances.
 */
@Controller
@RequestMapping("/bpa/flowmonitoring")
@Scope("prototype")
public class FlowMonitoringAction {

    /**
     * Accepts only GET and returns a view name rather than data. Spring's view resolution turns
     * the string into the JSP page, and no model attributes are added here.
     */
    @RequestMapping(value = "/bpmAnalyzeIndex", method = {RequestMethod.GET})
    public String bpmAnalyzeIndex() throws Exception {
        return "avicit/platform6/flowMonitoring/bpaDataAnalyze/jsp/analyze";
    }

    /**
     * Chart data for instance counts per process. The body must carry procIds and may carry
     * startTime and endTime. Each returned row supplies PROC_NAME, COUNT and ID, which land at the
     * same position in three array strings, so index i of every string refers to the same row.
     */
    @RequestMapping("/getInstCountByProcA")
    @ResponseBody
    public ModelAndView getInstCountByProcA(HttpServletRequest request, @RequestBody HashMap map) throws Exception
    {
        // Each bound stays null when its key is absent or holds JSON null, and that null is handed
        // to the service unchanged.
        Date startDate=null,endDate=null;
        //读取表格传递的时间范围
        if(map.get("startTime")!=null)
        {
            // The cast needs a Long object in the body map; any other type, such as a numeric
            // string, throws ClassCastException before the service runs. The value is read as
            // milliseconds since the epoch, so 0 gives the epoch instant itself.
            startDate=new Date((Long)map.get("startTime"));
        }
        if(map.get("endTime")!=null)
        {
            // Same conversion as the start bound, applied on its own, so either bound may be sent
            // without the other.
            endDate=new Date((Long)map.get("endTime"));
        }

        //通过流程ID集合和时间范围取得对应统计数据
        List<Map<String,Object>> instCountList=flowMonitoringService.getInstCountByProcSA((ArrayList)map.get("procIds"),startDate,endDate);
        // Three builders are filled in lockstep: ids, names and counts. Each starts with an
        // opening bracket and gains one element plus a comma per row.
        StringBuffer instCountByProcID=new StringBuffer();
        StringBuffer instCountByProcKey=new StringBuffer();
        StringBuffer instCountByProcVal=new StringBuffer();
        instCountByProcID.append("[");
        instCountByProcKey.append("[");
        instCountByProcVal.append("[");
        // Worked example: rows {PROC_NAME A, COUNT 3, ID p1} and {PROC_NAME B, COUNT 5, ID p2}
        // leave the builders as ["A","B", and [3,5, and ["p1","p2", each still ending in a comma.
        for(Map<String,Object> procTaskCountMap:instCountList){
            String procName=(String)procTaskCountMap.get("PROC_NAME");
            // String.valueOf lets a missing or null COUNT through as the bare text null, which is
            // still a valid element of a JSON array. A number such as 3 is written unquoted.
            String procCount=String.valueOf(procTaskCountMap.get("COUNT"));
            instCountByProcKey.append(quote(procName)).append(",");
            instCountByProcVal.append(procCount).append(",");
            String rId=(String)procTaskCountMap.get("ID");
            // The id gets the same quoting as the name, so an id containing a quote or backslash
            // stays a valid string literal.
            instCountByProcID.append(quote(rId)).append(",");
        }
        // Dropping the last character removes the trailing comma the loop left, turning ["A","B",
        // into ["A","B" in the example above.
        String temp1 = instCountByProcKey.substring(0, instCountByProcKey.length() - 1);
        String temp2 = instCountByProcVal.substring(0, instCountByProcVal.length() - 1);
        String temp3 = instCountByProcID.substring(0, instCountByProcID.length() - 1);
        // With no rows the builders hold only the opening bracket, and the trim above has already
        // removed it, leaving empty strings. Resetting each to [ lets the next step produce [].
        if(instCountList.size() == 0) {
            temp1 = "[";
            temp2 = "[";
            temp3 = "[";
        }
        // Closing the brackets last means every result is a complete array literal, and [] when
        // the list was empty.
        temp1 = temp1 +"]";
        temp2 = temp2 +"]";
        temp3 = temp3 +"]";

        //ModelAndView设置返回的数据
        ModelAndView mav=new ModelAndView();
        // These model keys are the names a caller reads the three series by; renaming one changes
        // the response contract.
        mav.addObject("instCountByProcKey",temp1);
        mav.addObject("instCountByProcVal",temp2);
        mav.addObject("instCountByProcID",temp3);
        return mav;
    }

    /**
     * Grid data behind the instance-count chart, listing DetailByBpmDTO rows one page at a time.
     * Spring binds PageParameter from the request parameters, while the filter travels as a JSON
     * string in param instead of a request body.
     */
    @RequestMapping("/getInstCountByProcAByPage")
    @ResponseBody
    public Map<String, Object> getInstCountByProcAByPage(HttpServletRequest request, PageParameter pageParameter)throws Exception{
        // 提取条件信息
        String param = request.getParameter("param");
        // param must hold a JSON object; the keys read from it are startTime, endTime and Ids. A
        // request without it fails before the service is called.
        JSONObject jObj = JSON.parseObject(param);
        // The response map for the grid, filled from the service result at the end.
        HashMap<String,Object> map = new HashMap<String, Object>();

        // Both bounds are optional; a missing key leaves the matching Date null for the service.
        Date startDate=null,endDate=null;

        // Parsing the value's text accepts a JSON number and a numeric string alike. For example
        // 5000 and "5000" both give five seconds after the epoch, while non-numeric text throws
        // NumberFormatException.
        if(jObj.get("startTime")!=null) {
            startDate = new Date(Long.parseLong(jObj.get("startTime").toString()));
        }
        if(jObj.get("endTime")!=null) {
            endDate = new Date(Long.parseLong(jObj.get("endTime").toString()));
        }
        // Collects the ids as strings. toString is called on each element, so numeric ids become
        // their decimal text.
        ArrayList<String> aList = new ArrayList<String>();

        // Ids is required. When it is missing, the cast yields null and the for loop throws
        // NullPointerException; a value that is not an array fails the cast.
        JSONArray jList = (JSONArray)jObj.get("Ids");
        for (Object s : jList) {
            aList.add(s.toString());
        }

        // 执行查询并返回结果
        QueryRespBean<DetailByBpmDTO> result = flowMonitoringService.getInstCountByProcSAByPage(aList,startDate,endDate,pageParameter);
        //解析结果
        map.put("records",result.getPageParameter().getTotalCount());
        // records holds the total row count, page the current page number, total the page count
        // and rows the DTOs of this page. The three counters are read from the PageParameter
        // inside the result, not from the one passed in.
        map.put("page",result.getPageParameter().getPage());
        map.put("total",result.getPageParameter().getTotalPage());
        map.put("rows", result.getResult());

        // Returned as the response body through @ResponseBody, so the map's four keys are what the
        // grid receives.
        return map;
    }

    /**
     * Chart of task counts per process. It uses the same pipeline as the instance-count chart but
     * calls getTaskCountByProcSA, and publishes under the taskCountByProc keys.
     */
    @RequestMapping("/getTaskCountByProcA")
    @ResponseBody
    public ModelAndView getTaskCountByProcA(HttpServletRequest request, @RequestBody HashMap map) throws Exception
    {
        // Bounds start null, so a missing key reaches the service as null.
        Date startDate=null,endDate=null;
        //读取表格传递的时间范围
        if(map.get("startTime")!=null)
        {
            // Requires a Long in the body map; any other type throws ClassCastException here.
            startDate=new Date((Long)map.get("startTime"));
        }
        if(map.get("endTime")!=null)
        {
            // The end bound is converted the same way and independently of the start.
            endDate=new Date((Long)map.get("endTime"));
        }

        //通过流程ID集合和时间范围取得对应统计数据
        List<Map<String,Object>> taskCountList=flowMonitoringService.getTaskCountByProcSA((ArrayList)map.get("procIds"),startDate,endDate);
        // The id, label and value builders grow together; position i in each belongs to row i of
        // taskCountList.
        StringBuffer taskCountByProcID=new StringBuffer();
        StringBuffer taskCountByProcKey=new StringBuffer();
        StringBuffer taskCountByProcVal=new StringBuffer();
        taskCountByProcID.append("[");
        taskCountByProcKey.append("[");
        taskCountByProcVal.append("[");
        // For each row the name is quoted and escaped, the count written as plain text, and a
        // comma appended to all three builders.
        for(Map<String,Object> procTaskCountMap:taskCountList){
            String procName=(String)procTaskCountMap.get("PROC_NAME");
            // A row without COUNT contributes the text null instead of failing.
            String procCount=String.valueOf(procTaskCountMap.get("COUNT"));
            taskCountByProcKey.append(quote(procName)).append(",");
            taskCountByProcVal.append(procCount).append(",");
            String rId=(String)procTaskCountMap.get("ID");
            taskCountByProcID.append(quote(rId)).append(",");
        }
        // Trims the final comma. For two rows with counts 4 and 7 the value string becomes [4,7
        // before its bracket is closed.
        String temp1 = taskCountByProcKey.substring(0, taskCountByProcKey.length() - 1);
        String temp2 = taskCountByProcVal.substring(0, taskCountByProcVal.length() - 1);
        String temp3 = taskCountByProcID.substring(0, taskCountByProcID.length() - 1);
        // An empty list would leave empty strings after the trim, so each is reset to a lone
        // opening bracket.
        if(taskCountList.size() == 0) {
            temp1 = "[";
            temp2 = "[";
            temp3 = "[";
        }
        // Closes each string, giving [] when nothing came back.
        temp1 = temp1 +"]";
        temp2 = temp2 +"]";
        temp3 = temp3 +"]";

        //ModelAndView设置返回的数据
        ModelAndView mav=new ModelAndView();
        // Published under the taskCountByProc keys, the same names getTaskCountByProc uses further
        // down, so both handlers feed the same three model names.
        mav.addObject("taskCountByProcKey",temp1);
        mav.addObject("taskCountByProcVal",temp2);
        mav.addObject("taskCountByProcID",temp3);
        return mav;
    }

    /**
     * Paged grid behind the task-count chart. It parses param in the same way as the instance grid
     * and delegates to getTaskCountByProcSAByPage.
     */
    @RequestMapping("/getTaskCountByProcAByPage")
    @ResponseBody
    public Map<String, Object> getTaskCountByProcAByPage(HttpServletRequest request, PageParameter pageParameter)throws Exception{
        // 提取条件信息
        String param = request.getParameter("param");
        // A request without param fails before the service is called.
        JSONObject jObj = JSON.parseObject(param);
        HashMap<String,Object> map = new HashMap<String, Object>();

        Date startDate=null,endDate=null;

        // Start and end are optional and parsed independently from their text form.
        if(jObj.get("startTime")!=null) {
            startDate = new Date(Long.parseLong(jObj.get("startTime").toString()));
        }
        if(jObj.get("endTime")!=null) {
            endDate = new Date(Long.parseLong(jObj.get("endTime").toString()));
        }
        // Holds the ids as strings for the service call.
        ArrayList<String> aList = new ArrayList<String>();

        // The process ids come from the generic Ids key, not from procIds as in the chart body.
        JSONArray jList = (JSONArray)jObj.get("Ids");
        for (Object s : jList) {
            aList.add(s.toString());
        }

        // 执行查询并返回结果
        QueryRespBean<DetailByBpmDTO> result = flowMonitoringService.getTaskCountByProcSAByPage(aList,startDate,endDate,pageParameter);
        //解析结果
        map.put("records",result.getPageParameter().getTotalCount());
        // page and total are read back from the result, not from the incoming pageParameter.
        map.put("page",result.getPageParameter().getPage());
        map.put("total",result.getPageParameter().getTotalPage());
        // rows carries the DetailByBpmDTO list of the current page as the service returned it.
        map.put("rows", result.getResult());

        return map;
    }

    /**
     * Chart of the per-process counts returned by getToDeptCountByProcSA. They are laid out as
     * name, count and id arrays under the toDeptCountByProc keys.
     */
    @RequestMapping("/getToDeptCountByProcA")
    @ResponseBody
    public ModelAndView getToDeptCountByProcA(HttpServletRequest request, @RequestBody HashMap map) throws Exception
    {
        // Null bounds are passed through to the service when the body omits them.
        Date startDate=null,endDate=null;
        //读取表格传递的时间范围
        if(map.get("startTime")!=null)
        {
            // The cast accepts only a Long object; any other value type throws before the query.
            startDate=new Date((Long)map.get("startTime"));
        }
        if(map.get("endTime")!=null)
        {
            endDate=new Date((Long)map.get("endTime"));
        }

        //通过流程ID集合和时间范围取得对应统计数据
        List<Map<String,Object>> toDeptCountList=flowMonitoringService.getToDeptCountByProcSA((ArrayList)map.get("procIds"),startDate,endDate);
        // Three parallel builders; row order from the service decides the order of the labels,
        // counts and ids.
        StringBuffer toDeptCountByProcID=new StringBuffer();
        StringBuffer toDeptCountByProcKey=new StringBuffer();
        StringBuffer toDeptCountByProcVal=new StringBuffer();
        toDeptCountByProcID.append("[");
        toDeptCountByProcKey.append("[");
        toDeptCountByProcVal.append("[");
        // Each row must provide PROC_NAME and ID as String values, because the casts below throw
        // ClassCastException for other types.
        for(Map<String,Object> procTaskCountMap:toDeptCountList){
            String procName=(String)procTaskCountMap.get("PROC_NAME");
            // COUNT is taken as whatever the row holds and written through String.valueOf, so a
            // numeric type prints as its digits.
            String procCount=String.valueOf(procTaskCountMap.get("COUNT"));
            toDeptCountByProcKey.append(quote(procName)).append(",");
            toDeptCountByProcVal.append(procCount).append(",");
            String rId=(String)procTaskCountMap.get("ID");
            toDeptCountByProcID.append(quote(rId)).append(",");
        }
        // Removes the trailing comma from each builder; this must come before the closing bracket
        // is added.
        String temp1 = toDeptCountByProcKey.substring(0, toDeptCountByProcKey.length() - 1);
        String temp2 = toDeptCountByProcVal.substring(0, toDeptCountByProcVal.length() - 1);
        String temp3 = toDeptCountByProcID.substring(0, toDeptCountByProcID.length() - 1);
        // Covers the empty result: after the trim the strings would be empty, so they go back to [
        // before closing.
        if(toDeptCountList.size() == 0) {
            temp1 = "[";
            temp2 = "[";
            temp3 = "[";
        }
        // After this step each string is a complete JSON array text.
        temp1 = temp1 +"]";
        temp2 = temp2 +"]";
        temp3 = temp3 +"]";

        //ModelAndView设置返回的数据
        ModelAndView mav=new ModelAndView();
        // The three strings are stored under the toDeptCountByProc keys as plain text, not as
        // parsed arrays.
        mav.addObject("toDeptCountByProcKey",temp1);
        mav.addObject("toDeptCountByProcVal",temp2);
        mav.addObject("toDeptCountByProcID",temp3);
        return mav;
    }

    /**
     * Paged grid for the counts shown by getToDeptCountByProcA. It takes the ids from param and
     * returns a records/page/total/rows map.
     */
    @RequestMapping("/getToDeptCountByProcAByPage")
    @ResponseBody
    public Map<String, Object> getToDeptCountByProcAByPage(HttpServletRequest request, PageParameter pageParameter)throws Exception{
        // 提取条件信息
        String param = request.getParameter("param");
        // param must be present and hold a JSON object.
        JSONObject jObj = JSON.parseObject(param);
        HashMap<String,Object> map = new HashMap<String, Object>();

        Date startDate=null,endDate=null;

        // A start given as text or as a number both parse through Long.parseLong.
        if(jObj.get("startTime")!=null) {
            startDate = new Date(Long.parseLong(jObj.get("startTime").toString()));
        }
        if(jObj.get("endTime")!=null) {
            endDate = new Date(Long.parseLong(jObj.get("endTime").toString()));
        }
        // Receives the ids from the Ids array in param.
        ArrayList<String> aList = new ArrayList<String>();

        // A missing Ids array makes the loop throw NullPointerException.
        JSONArray jList = (JSONArray)jObj.get("Ids");
        for (Object s : jList) {
            aList.add(s.toString());
        }

        // 执行查询并返回结果
        QueryRespBean<DetailByBpmDTO> result = flowMonitoringService.getToDeptCountByProcSAByPage(aList,startDate,endDate,pageParameter);
        //解析结果
        map.put("records",result.getPageParameter().getTotalCount());
        // The grid counters come from the result's PageParameter.
        map.put("page",result.getPageParameter().getPage());
        map.put("total",result.getPageParameter().getTotalPage());
        map.put("rows", result.getResult());

        return map;
    }

    /**
     * Chart of the per-process counts from getToPosCountByProcSA, in the same three-array shape
     * under the toPosCountByProc keys.
     */
    @RequestMapping("/getToPosCountByProcA")
    @ResponseBody
    public ModelAndView getToPosCountByProcA(HttpServletRequest request, @RequestBody HashMap map) throws Exception
    {
        // Optional bounds; a null Date reaches the service when a key is missing.
        Date startDate=null,endDate=null;
        //读取表格传递的时间范围
        if(map.get("startTime")!=null)
        {
            // A non-Long start value throws ClassCastException.
            startDate=new Date((Long)map.get("startTime"));
        }
        if(map.get("endTime")!=null)
        {
            endDate=new Date((Long)map.get("endTime"));
        }

        //通过流程ID集合和时间范围取得对应统计数据
        List<Map<String,Object>> toPosCountList=flowMonitoringService.getToPosCountByProcSA((ArrayList)map.get("procIds"),startDate,endDate);
        // Ids, labels and counts are built side by side so positions line up.
        StringBuffer toPosCountByProcID=new StringBuffer();
        StringBuffer toPosCountByProcKey=new StringBuffer();
        StringBuffer toPosCountByProcVal=new StringBuffer();
        toPosCountByProcID.append("[");
        toPosCountByProcKey.append("[");
        toPosCountByProcVal.append("[");
        // Example: a single row {PROC_NAME X, COUNT 2, ID q} produces ["X", then [2, and ["q",
        // before trimming.
        for(Map<String,Object> procTaskCountMap:toPosCountList){
            String procName=(String)procTaskCountMap.get("PROC_NAME");
            String procCount=String.valueOf(procTaskCountMap.get("COUNT"));
            toPosCountByProcKey.append(quote(procName)).append(",");
            toPosCountByProcVal.append(procCount).append(",");
            String rId=(String)procTaskCountMap.get("ID");
            toPosCountByProcID.append(quote(rId)).append(",");
        }
        // For the single-row example the trim yields ["X" and [2 and ["q".
        String temp1 = toPosCountByProcKey.substring(0, toPosCountByProcKey.length() - 1);
        String temp2 = toPosCountByProcVal.substring(0, toPosCountByProcVal.length() - 1);
        String temp3 = toPosCountByProcID.substring(0, toPosCountByProcID.length() - 1);
        // With zero rows the trimmed strings are empty and are reset to [.
        if(toPosCountList.size() == 0) {
            temp1 = "[";
            temp2 = "[";
            temp3 = "[";
        }
        // Closing turns the single-row example into ["X"], [2] and ["q"].
        temp1 = temp1 +"]";
        temp2 = temp2 +"]";
        temp3 = temp3 +"]";

        //ModelAndView设置返回的数据
        ModelAndView mav=new ModelAndView();
        // Keys follow the toPosCountByProc prefix.
        mav.addObject("toPosCountByProcKey",temp1);
        mav.addObject("toPosCountByProcVal",temp2);
        mav.addObject("toPosCountByProcID",temp3);
        return mav;
    }

    /**
     * Paged grid for the same counts, read through getToPosCountByProcSAByPage.
     */
    @RequestMapping("/getToPosCountByProcAByPage")
    @ResponseBody
    public Map<String, Object> getToPosCountByProcAByPage(HttpServletRequest request, PageParameter pageParameter)throws Exception{
        // 提取条件信息
        String param = request.getParameter("param");
        // A missing param fails before any query runs.
        JSONObject jObj = JSON.parseObject(param);
        HashMap<String,Object> map = new HashMap<String, Object>();

        Date startDate=null,endDate=null;

        // Numeric text such as "1000" becomes one second after the epoch.
        if(jObj.get("startTime")!=null) {
            startDate = new Date(Long.parseLong(jObj.get("startTime").toString()));
        }
        if(jObj.get("endTime")!=null) {
            endDate = new Date(Long.parseLong(jObj.get("endTime").toString()));
        }
        ArrayList<String> aList = new ArrayList<String>();

        // Ids is required in param and must be a JSON array.
        JSONArray jList = (JSONArray)jObj.get("Ids");
        for (Object s : jList) {
            aList.add(s.toString());
        }

        // 执行查询并返回结果
        QueryRespBean<DetailByBpmDTO> result = flowMonitoringService.getToPosCountByProcSAByPage(aList,startDate,endDate,pageParameter);
        //解析结果
        map.put("records",result.getPageParameter().getTotalCount());
        // Grid fields are copied from the result's PageParameter.
        map.put("page",result.getPageParameter().getPage());
        map.put("total",result.getPageParameter().getTotalPage());
        map.put("rows", result.getResult());

        return map;
    }

    /**
     * Chart of instance counts per user. The body key is usrIds, labels come from EMP_NAME, and
     * the series go under the instCountByUser keys.
     */
    @RequestMapping("/getInstCountByUserA")
    @ResponseBody
    public ModelAndView getInstCountByUserA(HttpServletRequest request, @RequestBody HashMap map) throws Exception
    {
        // Missing keys leave the bounds null for the service.
        Date startDate=null,endDate=null;
        //读取表格传递的时间范围
        if(map.get("startTime")!=null)
        {
            // The body value must be a Long object or the cast throws.
            startDate=new Date((Long)map.get("startTime"));
        }
        if(map.get("endTime")!=null)
        {
            endDate=new Date((Long)map.get("endTime"));
        }

        //通过用户ID集合和时间范围取得对应统计数据
        List<Map<String,Object>> instCountList=flowMonitoringService.getInstCountByUserSA((ArrayList)map.get("usrIds"),startDate,endDate);
        // Builders for ids, user names and counts, filled in the same order.
        StringBuffer instCountByUserID=new StringBuffer();
        StringBuffer instCountByUserKey=new StringBuffer();
        StringBuffer instCountByUserVal=new StringBuffer();
        instCountByUserID.append("[");
        instCountByUserKey.append("[");
        instCountByUserVal.append("[");
        // Each row needs EMP_NAME and ID as strings; the name is quoted, so names with quotes or
        // backslashes stay valid literals.
        for(Map<String,Object> procTaskCountMap:instCountList){
            String empName=(String)procTaskCountMap.get("EMP_NAME");
            // A null COUNT is written as null, which stays a valid array element.
            String empCount=String.valueOf(procTaskCountMap.get("COUNT"));
            instCountByUserKey.append(quote(empName)).append(",");
            instCountByUserVal.append(empCount).append(",");
            String rId=(String)procTaskCountMap.get("ID");
            instCountByUserID.append(quote(rId)).append(",");
        }
        // Strips the comma after the last element; with rows for two users the value text becomes,
        // e.g., [1,6.
        String temp1 = instCountByUserKey.substring(0, instCountByUserKey.length() - 1);
        String temp2 = instCountByUserVal.substring(0, instCountByUserVal.length() - 1);
        String temp3 = instCountByUserID.substring(0, instCountByUserID.length() - 1);
        // Zero rows would leave empty strings, so the opening bracket is put back.
        if(instCountList.size() == 0) {
            temp1 = "[";
            temp2 = "[";
            temp3 = "[";
        }
        // Each string now reads as an array literal, [] for no rows.
        temp1 = temp1 +"]";
        temp2 = temp2 +"]";
        temp3 = temp3 +"]";

        //ModelAndView设置返回的数据
        ModelAndView mav=new ModelAndView();
        // Exposed under the instCountByUser keys.
        mav.addObject("instCountByUserKey",temp1);
        mav.addObject("instCountByUserVal",temp2);
        mav.addObject("instCountByUserID",temp3);
        return mav;
    }

    /**
     * Paged list of instance details for the selected users, through getInstCountByUserSAByPage.
     */
    @RequestMapping("/getInstCountByUserAByPage")
    @ResponseBody
    public Map<String, Object> getInstCountByUserAByPage(HttpServletRequest request, PageParameter pageParameter)throws Exception{
        // 提取条件信息
        String param = request.getParameter("param");
        // param must be sent; it carries startTime, endTime and Ids.
        JSONObject jObj = JSON.parseObject(param);
        HashMap<String,Object> map = new HashMap<String, Object>();

        Date startDate=null,endDate=null;

        // Text or numeric values both parse; non-numeric text throws NumberFormatException.
        if(jObj.get("startTime")!=null) {
            startDate = new Date(Long.parseLong(jObj.get("startTime").toString()));
        }
        if(jObj.get("endTime")!=null) {
            endDate = new Date(Long.parseLong(jObj.get("endTime").toString()));
        }
        ArrayList<String> aList = new ArrayList<String>();

        // The user ids come from Ids here, while the chart body names them usrIds.
        JSONArray jList = (JSONArray)jObj.get("Ids");
        for (Object s : jList) {
            aList.add(s.toString());
        }

        // 执行查询并返回结果
        QueryRespBean<DetailByBpmDTO> result = flowMonitoringService.getInstCountByUserSAByPage(aList,startDate,endDate,pageParameter);
        //解析结果
        map.put("records",result.getPageParameter().getTotalCount());
        // The four grid fields are read from the result.
        map.put("page",result.getPageParameter().getPage());
        map.put("total",result.getPageParameter().getTotalPage());
        map.put("rows", result.getResult());

        return map;
    }

    /**
     * 按部门查询 流程实例数图表
     */
    @RequestMapping("/getInstCountByDeptA")
    @ResponseBody
    public ModelAndView getInstCountByDeptA(HttpServletRequest request,
                                            @RequestBody HashMap map)
            throws Exception {
        // Both bounds default to null and are replaced only when the body has the key.
        Date startDate = null;
        Date endDate = null;
        if (map.get("startTime") != null) {
            // The value must be a Long object, read as epoch milliseconds.
            startDate = new Date((Long) map.get("startTime"));
        }
        if (map.get("endTime") != null) {
            endDate = new Date((Long) map.get("endTime"));
        }
        // The department ids come from the deptIds key of the body.
        List<Map<String, Object>> instCountList = flowMonitoringService.getInstCountByDeptSA((ArrayList) map.get("deptIds"), startDate, endDate);
        // Three parallel builders for ids, department names and counts.
        StringBuffer instCountByDeptID = new StringBuffer();
        StringBuffer instCountByDeptKey = new StringBuffer();
        StringBuffer instCountByDeptVal = new StringBuffer();
        instCountByDeptID.append("[");
        instCountByDeptKey.append("[");
        instCountByDeptVal.append("[");
        // Each row must hold DEPT_NAME and ID as strings.
        for (Map<String, Object> procTaskCountMap : instCountList) {
            // The label here is the department name.
            String deptName = (String) procTaskCountMap.get("DEPT_NAME");
            // A missing COUNT becomes the text null and is written unquoted.
            String deptCount = String.valueOf(procTaskCountMap.get("COUNT"));

            // Names are written as JSON strings, with their quotes and backslashes escaped.
            instCountByDeptKey.append(quote(deptName)).append(",");
            // Counts are written as raw text, so a numeric COUNT appears as a JSON number.
            instCountByDeptVal.append(deptCount).append(",");
            String rId = (String) procTaskCountMap.get("ID");
            instCountByDeptID.append(quote(rId)).append(",");
        }
        // Trims the trailing comma, e.g. [2,9, becomes [2,9.
        String temp1 = instCountByDeptKey.substring(0, instCountByDeptKey.length() - 1);
        String temp2 = instCountByDeptVal.substring(0, instCountByDeptVal.length() - 1);
        String temp3 = instCountByDeptID.substring(0, instCountByDeptID.length() - 1);
        // Without rows the trim has emptied the strings, so they restart at [.
        if (instCountList.size() == 0) {
            temp1 = "[";
            temp2 = "[";
            temp3 = "[";
        }
        // Closing the arrays yields [] for an empty result.
        temp1 += "]";
        temp2 += "]";
        temp3 += "]";

        ModelAndView mav = new ModelAndView();
        // Model keys use the instCountByDept prefix.
        mav.addObject("instCountByDeptKey", temp1);
        mav.addObject("instCountByDeptVal", temp2);
        mav.addObject("instCountByDeptID", temp3);
        return mav;

    }
    /**
     * Paged detail grid behind the department instance chart, calling getInstCountByDeptSAByPage.
     */
    @RequestMapping("/getInstCountByDeptAByPage")
    @ResponseBody
    public Map<String, Object> getInstCountByDeptAByPage(HttpServletRequest request, PageParameter pageParameter)
            throws Exception {
        // The filter arrives as JSON text in param, not in the body.
        String param = request.getParameter("param");
        JSONObject jObj = JSON.parseObject(param);
        HashMap<String, Object> map = new HashMap<>();
        Date startDate = null;
        Date endDate = null;
        // Each bound is parsed from its text form only when present.
        if (jObj.get("startTime") != null) {
            startDate = new Date(Long.parseLong(jObj.get("startTime").toString()));
        }
        if (jObj.get("endTime") != null) {
            endDate = new Date(Long.parseLong(jObj.get("endTime").toString()));
        }
        ArrayList<String> aList = new ArrayList<>();
        // The department ids are read from Ids; a missing array makes the loop throw.
        JSONArray jList = (JSONArray) jObj.get("Ids");
        for (Object item : jList) {
            aList.add(item.toString());
        }
        // The service receives the string ids, the two optional dates and the paging settings.
        QueryRespBean<DetailByBpmDTO> result = flowMonitoringService.getInstCountByDeptSAByPage(aList, startDate, endDate, pageParameter);
        // records, page, total and rows form the grid response.
        map.put("records", result.getPageParameter().getTotalCount());
        map.put("page", result.getPageParameter().getPage());
        map.put("total", result.getPageParameter().getTotalPage());
        map.put("rows", result.getResult());
        return map;
    }


    /**
     * 按用户查询 任务数图表
     */
    @RequestMapping("/getTaskCountByUserA")
    @ResponseBody
    public ModelAndView getTaskCountByUserA(HttpServletRequest request,
                                            @RequestBody HashMap map)
            throws Exception {
        // Optional bounds; absent keys stay null.
        Date startDate = null;
        Date endDate = null;
        if (map.get("startTime") != null) {
            // A Long object is required; other value types throw ClassCastException.
            startDate = new Date((Long) map.get("startTime"));
        }
        if (map.get("endTime") != null) {
            endDate = new Date((Long) map.get("endTime"));
        }

        // The user ids come from usrIds in the body.
        List<Map<String, Object>> taskCountList = flowMonitoringService.getTaskCountByUserSA((ArrayList) map.get("usrIds"), startDate, endDate);
        // Builders for ids, employee names and task counts, kept in step.
        StringBuffer taskCountByUserID = new StringBuffer();
        StringBuffer taskCountByUserKey = new StringBuffer();
        StringBuffer taskCountByUserVal = new StringBuffer();
        taskCountByUserID.append("[");
        taskCountByUserKey.append("[");
        taskCountByUserVal.append("[");
        for (Map<String, Object> procTaskCountMap : taskCountList) {
            // The label here is the employee name.
            String empName = (String) procTaskCountMap.get("EMP_NAME");
            // String.valueOf writes a null COUNT as null instead of throwing.
            String empCount = String.valueOf(procTaskCountMap.get("COUNT"));

            // The quoted name keeps the label array valid JSON whatever characters it holds.
            taskCountByUserKey.append(quote(empName)).append(",");
            taskCountByUserVal.append(empCount).append(",");
            String rId = (String) procTaskCountMap.get("ID");
            taskCountByUserID.append(quote(rId)).append(",");
        }
        // Removes the trailing commas from all three builders.
        String temp1 = taskCountByUserKey.substring(0, taskCountByUserKey.length() - 1);
        String temp2 = taskCountByUserVal.substring(0, taskCountByUserVal.length() - 1);
        String temp3 = taskCountByUserID.substring(0, taskCountByUserID.length() - 1);
        // The empty-result reset keeps the output at [] instead of a lone ].
        if (taskCountList.size() == 0) {
            temp1 = "[";
            temp2 = "[";
            temp3 = "[";
        }
        // Adds the closing bracket.
        temp1 += "]";
        temp2 += "]";
        temp3 += "]";

        ModelAndView mav = new ModelAndView();
        // Published as taskCountByUserKey, Val and ID, the same names getTaskCountByUser uses
        // later.
        mav.addObject("taskCountByUserKey", temp1);
        mav.addObject("taskCountByUserVal", temp2);
        mav.addObject("taskCountByUserID", temp3);
        return mav;

    }
    /**
     * Paged task details for the chosen users, through getTaskCountByUserSAByPage.
     */
    @RequestMapping("/getTaskCountByUserAByPage")
    @ResponseBody
    public Map<String, Object> getTaskCountByUserAByPage(HttpServletRequest request, PageParameter pageParameter)
            throws Exception {
        // A request without param fails before the service call.
        String param = request.getParameter("param");
        JSONObject jObj = JSON.parseObject(param);
        HashMap<String, Object> map = new HashMap<>();
        Date startDate = null;
        Date endDate = null;
        // A numeric or numeric-string start is accepted.
        if (jObj.get("startTime") != null) {
            startDate = new Date(Long.parseLong(jObj.get("startTime").toString()));
        }
        if (jObj.get("endTime") != null) {
            endDate = new Date(Long.parseLong(jObj.get("endTime").toString()));
        }
        ArrayList<String> aList = new ArrayList<>();
        // The ids come from Ids and must form a JSON array.
        JSONArray jList = (JSONArray) jObj.get("Ids");
        for (Object item : jList) {
            aList.add(item.toString());
        }
        // The service gets the ids, the bounds and the paging parameters together.
        QueryRespBean<DetailByBpmDTO> result = flowMonitoringService.getTaskCountByUserSAByPage(aList, startDate, endDate, pageParameter);
        // The grid counters come from the result.
        map.put("records", result.getPageParameter().getTotalCount());
        map.put("page", result.getPageParameter().getPage());
        map.put("total", result.getPageParameter().getTotalPage());
        map.put("rows", result.getResult());
        return map;
    }


    /**
     * 按部门查询 任务数图表
     */
    @RequestMapping("/getTaskCountByDeptA")
    @ResponseBody
    public ModelAndView getTaskCountByDeptA(HttpServletRequest request,
                                            @RequestBody HashMap map)
            throws Exception {
        // Bounds start null and are set only from keys present in the body.
        Date startDate = null;
        Date endDate = null;
        if (map.get("startTime") != null) {
            // A Long object is required for each bound.
            startDate = new Date((Long) map.get("startTime"));
        }
        if (map.get("endTime") != null) {
            endDate = new Date((Long) map.get("endTime"));
        }
        // The department ids come from deptIds in the body.
        List<Map<String, Object>> taskCountList = flowMonitoringService.getTaskCountByDeptSA((ArrayList) map.get("deptIds"), startDate, endDate);
        // Three builders for ids, department names and counts.
        StringBuffer taskCountByDeptID = new StringBuffer();
        StringBuffer taskCountByDeptKey = new StringBuffer();
        StringBuffer taskCountByDeptVal = new StringBuffer();
        taskCountByDeptID.append("[");
        taskCountByDeptKey.append("[");
        taskCountByDeptVal.append("[");
        // DEPT_NAME and ID are cast to String, so non-string values throw.
        for (Map<String, Object> procTaskCountMap : taskCountList) {
            String deptName = (String) procTaskCountMap.get("DEPT_NAME");
            String deptCount = String.valueOf(procTaskCountMap.get("COUNT"));

            // Names are quoted through quote before the comma separator.
            taskCountByDeptKey.append(quote(deptName)).append(",");
            taskCountByDeptVal.append(deptCount).append(",");
            String rId = (String) procTaskCountMap.get("ID");
            taskCountByDeptID.append(quote(rId)).append(",");
        }
        // Trims the last comma; the strings still lack their closing bracket.
        String temp1 = taskCountByDeptKey.substring(0, taskCountByDeptKey.length() - 1);
        String temp2 = taskCountByDeptVal.substring(0, taskCountByDeptVal.length() - 1);
        String temp3 = taskCountByDeptID.substring(0, taskCountByDeptID.length() - 1);
        // The empty list case resets all three to [.
        if (taskCountList.size() == 0) {
            temp1 = "[";
            temp2 = "[";
            temp3 = "[";
        }
        // Closing turns, e.g., [3,1 into [3,1].
        temp1 += "]";
        temp2 += "]";
        temp3 += "]";

        ModelAndView mav = new ModelAndView();
        // Published as taskCountByDeptKey, Val and ID, the same names getTaskCountByDept uses
        // later.
        mav.addObject("taskCountByDeptKey", temp1);
        mav.addObject("taskCountByDeptVal", temp2);
        mav.addObject("taskCountByDeptID", temp3);
        return mav;

    }
    /**
     * Paged task details for the chosen departments via getTaskCountByDeptSAByPage.
     */
    @RequestMapping("/getTaskCountByDeptAByPage")
    @ResponseBody
    public Map<String, Object> getTaskCountByDeptAByPage(HttpServletRequest request, PageParameter pageParameter)
            throws Exception {
        // param is required.
        String param = request.getParameter("param");
        JSONObject jObj = JSON.parseObject(param);
        HashMap<String, Object> map = new HashMap<>();
        Date startDate = null;
        Date endDate = null;
        // Either bound may be missing.
        if (jObj.get("startTime") != null) {
            startDate = new Date(Long.parseLong(jObj.get("startTime").toString()));
        }
        if (jObj.get("endTime") != null) {
            endDate = new Date(Long.parseLong(jObj.get("endTime").toString()));
        }
        ArrayList<String> aList = new ArrayList<>();
        // Ids must be a JSON array in param.
        JSONArray jList = (JSONArray) jObj.get("Ids");
        for (Object item : jList) {
            aList.add(item.toString());
        }
        // The result carries both the page of DTOs and its paging counters.
        QueryRespBean<DetailByBpmDTO> result = flowMonitoringService.getTaskCountByDeptSAByPage(aList, startDate, endDate, pageParameter);
        // Copies the four grid fields.
        map.put("records", result.getPageParameter().getTotalCount());
        map.put("page", result.getPageParameter().getPage());
        map.put("total", result.getPageParameter().getTotalPage());
        map.put("rows", result.getResult());
        return map;
    }


    /**
     * 按岗位查询 流程实例数图表
     */
    @RequestMapping("/getInstCountByPosA")
    @ResponseBody
    public ModelAndView getInstCountByPosA(HttpServletRequest request,
                                           @RequestBody HashMap map)
            throws Exception {
        // Optional bounds; a missing key leaves null for the service.
        Date startDate = null;
        Date endDate = null;
        if (map.get("startTime") != null) {
            // The cast requires a Long object.
            startDate = new Date((Long) map.get("startTime"));
        }
        if (map.get("endTime") != null) {
            endDate = new Date((Long) map.get("endTime"));
        }
        // The position ids come from the posIds key.
        List<Map<String, Object>> instCountList = flowMonitoringService.getInstCountByPosSA((ArrayList) map.get("posIds"), startDate, endDate);
        // Builders for ids, position names and counts.
        StringBuffer instCountByPosID = new StringBuffer();
        StringBuffer instCountByPosKey = new StringBuffer();
        StringBuffer instCountByPosVal = new StringBuffer();
        instCountByPosID.append("[");
        instCountByPosKey.append("[");
        instCountByPosVal.append("[");
        // Each row must hold POS_NAME and ID as strings.
        for (Map<String, Object> procTaskCountMap : instCountList) {
            String pos = (String) procTaskCountMap.get("POS_NAME");
            // A null COUNT is written as the text null.
            String posCount = String.valueOf(procTaskCountMap.get("COUNT"));

            // The quoted label keeps the array parseable whatever the position name contains.
            instCountByPosKey.append(quote(pos)).append(",");
            instCountByPosVal.append(posCount).append(",");
            String rId = (String) procTaskCountMap.get("ID");
            instCountByPosID.append(quote(rId)).append(",");
        }
        // Trims the trailing commas.
        String temp1 = instCountByPosKey.substring(0, instCountByPosKey.length() - 1);
        String temp2 = instCountByPosVal.substring(0, instCountByPosVal.length() - 1);
        String temp3 = instCountByPosID.substring(0, instCountByPosID.length() - 1);
        // Restores the bracket when there were no rows.
        if (instCountList.size() == 0) {
            temp1 = "[";
            temp2 = "[";
            temp3 = "[";
        }
        // Completes each array literal.
        temp1 += "]";
        temp2 += "]";
        temp3 += "]";

        ModelAndView mav = new ModelAndView();
        // Stored under the instCountByPos keys.
        mav.addObject("instCountByPosKey", temp1);
        mav.addObject("instCountByPosVal", temp2);
        mav.addObject("instCountByPosID", temp3);
        return mav;

    }
    /**
     * Paged instance details for the chosen positions via getInstCountByPosSAByPage.
     */
    @RequestMapping("/getInstCountByPosAByPage")
    @ResponseBody
    public Map<String, Object> getInstCountByPosAByPage(HttpServletRequest request, PageParameter pageParameter)
            throws Exception {
        // A request without param fails before the query.
        String param = request.getParameter("param");
        JSONObject jObj = JSON.parseObject(param);
        HashMap<String, Object> map = new HashMap<>();
        Date startDate = null;
        Date endDate = null;
        // Bounds parse from text, so both 1000 and "1000" work.
        if (jObj.get("startTime") != null) {
            startDate = new Date(Long.parseLong(jObj.get("startTime").toString()));
        }
        if (jObj.get("endTime") != null) {
            endDate = new Date(Long.parseLong(jObj.get("endTime").toString()));
        }
        ArrayList<String> aList = new ArrayList<>();
        // A missing Ids array throws in the loop.
        JSONArray jList = (JSONArray) jObj.get("Ids");
        for (Object item : jList) {
            aList.add(item.toString());
        }
        // The service gets the position ids, the dates and the paging settings.
        QueryRespBean<DetailByBpmDTO> result = flowMonitoringService.getInstCountByPosSAByPage(aList, startDate, endDate, pageParameter);
        // The grid counters are read back from the result.
        map.put("records", result.getPageParameter().getTotalCount());
        map.put("page", result.getPageParameter().getPage());
        map.put("total", result.getPageParameter().getTotalPage());
        map.put("rows", result.getResult());
        return map;
    }


    /**
     * 按岗位查询 任务数图表
     */
    @RequestMapping("/getTaskCountByPosA")
    @ResponseBody
    public ModelAndView getTaskCountByPosA(HttpServletRequest request,
                                           @RequestBody HashMap map)
            throws Exception {
        // Bounds stay null unless the body provides them.
        Date startDate = null;
        Date endDate = null;
        if (map.get("startTime") != null) {
            // Only a Long object passes this cast.
            startDate = new Date((Long) map.get("startTime"));
        }
        if (map.get("endTime") != null) {
            endDate = new Date((Long) map.get("endTime"));
        }
        // The position ids come from posIds.
        List<Map<String, Object>> taskCountList = flowMonitoringService.getTaskCountByPosSA((ArrayList) map.get("posIds"), startDate, endDate);
        // Three builders in step: ids, position names, counts.
        StringBuffer taskCountByPosID = new StringBuffer();
        StringBuffer taskCountByPosKey = new StringBuffer();
        StringBuffer taskCountByPosVal = new StringBuffer();
        taskCountByPosID.append("[");
        taskCountByPosKey.append("[");
        taskCountByPosVal.append("[");
        // POS_NAME and ID must be strings.
        for (Map<String, Object> procTaskCountMap : taskCountList) {
            String pos = (String) procTaskCountMap.get("POS_NAME");
            String posCount = String.valueOf(procTaskCountMap.get("COUNT"));

            // Quoted labels followed by commas; the last comma is trimmed below.
            taskCountByPosKey.append(quote(pos)).append(",");
            taskCountByPosVal.append(posCount).append(",");
            String rId = (String) procTaskCountMap.get("ID");
            taskCountByPosID.append(quote(rId)).append(",");
        }
        // Removes the comma after the last element.
        String temp1 = taskCountByPosKey.substring(0, taskCountByPosKey.length() - 1);
        String temp2 = taskCountByPosVal.substring(0, taskCountByPosVal.length() - 1);
        String temp3 = taskCountByPosID.substring(0, taskCountByPosID.length() - 1);
        // The empty case again rebuilds the opening bracket that the trim removed.
        if (taskCountList.size() == 0) {
            temp1 = "[";
            temp2 = "[";
            temp3 = "[";
        }
        // Closing brackets make each string a JSON array literal.
        temp1 += "]";
        temp2 += "]";
        temp3 += "]";

        ModelAndView mav = new ModelAndView();
        // Published as taskCountByPosKey, Val and ID, the same names getTaskCountByPos uses later.
        mav.addObject("taskCountByPosKey", temp1);
        mav.addObject("taskCountByPosVal", temp2);
        mav.addObject("taskCountByPosID", temp3);
        return mav;

    }
    /**
     * Paged task details for the chosen positions via getTaskCountByPosSAByPage.
     */
    @RequestMapping("/getTaskCountByPosAByPage")
    @ResponseBody
    public Map<String, Object> getTaskCountByPosAByPage(HttpServletRequest request, PageParameter pageParameter)
            throws Exception {
        // param is required.
        String param = request.getParameter("param");
        JSONObject jObj = JSON.parseObject(param);
        HashMap<String, Object> map = new HashMap<>();
        Date startDate = null;
        Date endDate = null;
        // Optional start and end, parsed from text.
        if (jObj.get("startTime") != null) {
            startDate = new Date(Long.parseLong(jObj.get("startTime").toString()));
        }
        if (jObj.get("endTime") != null) {
            endDate = new Date(Long.parseLong(jObj.get("endTime").toString()));
        }
        ArrayList<String> aList = new ArrayList<>();
        // Ids must be present as an array.
        JSONArray jList = (JSONArray) jObj.get("Ids");
        for (Object item : jList) {
            aList.add(item.toString());
        }
        // Delegates the paged query.
        QueryRespBean<DetailByBpmDTO> result = flowMonitoringService.getTaskCountByPosSAByPage(aList, startDate, endDate, pageParameter);
        // Copies the result's counters and rows.
        map.put("records", result.getPageParameter().getTotalCount());
        map.put("page", result.getPageParameter().getPage());
        map.put("total", result.getPageParameter().getTotalPage());
        map.put("rows", result.getResult());
        return map;
    }


    /**
     * 按流程和活动查询 任务数图表
     */
    @RequestMapping("/getTaskCountByActivityA")
    @ResponseBody
    public ModelAndView getTaskCountByActivityA(HttpServletRequest request,
                                                @RequestBody HashMap map)
            throws Exception {
        // Optional bounds, null when absent.
        Date startDate = null;
        Date endDate = null;
        if (map.get("startTime") != null) {
            // A Long object is required.
            startDate = new Date((Long) map.get("startTime"));
        }
        if (map.get("endTime") != null) {
            endDate = new Date((Long) map.get("endTime"));
        }
        // Two lists go to the service: process ids from procIds and activity names from
        // activityNames. A missing key passes null for that list.
        List<Map<String, Object>> taskCountList = flowMonitoringService.getTaskCountByActivitySA((ArrayList) map.get("procIds"), (ArrayList) map.get("activityNames"), startDate, endDate);
        // Builders for ids, combined labels and counts.
        StringBuffer taskCountByActivityID = new StringBuffer();
        StringBuffer taskCountByActivityKey = new StringBuffer();
        StringBuffer taskCountByActivityVal = new StringBuffer();
        taskCountByActivityID.append("[");
        taskCountByActivityKey.append("[");
        taskCountByActivityVal.append("[");
        // Each row must give ACT_NAME, PROC_NAME and ID as strings.
        for (Map<String, Object> procTaskCountMap : taskCountList) {
            String actName = (String) procTaskCountMap.get("ACT_NAME");
            // The label joins process and activity with a colon; e.g. process Leave and activity
            // Approve give Leave:Approve. A null part prints as null through string concatenation.
            actName = (String) procTaskCountMap.get("PROC_NAME") + ":" + actName;
            // A missing COUNT is written as null.
            String actCount = String.valueOf(procTaskCountMap.get("COUNT"));

            // The combined label is quoted as a whole.
            taskCountByActivityKey.append(quote(actName)).append(",");
            taskCountByActivityVal.append(actCount).append(",");
            String rId = (String) procTaskCountMap.get("ID");
            taskCountByActivityID.append(quote(rId)).append(",");
        }
        // Trims the trailing comma from each builder.
        String temp1 = taskCountByActivityKey.substring(0, taskCountByActivityKey.length() - 1);
        String temp2 = taskCountByActivityVal.substring(0, taskCountByActivityVal.length() - 1);
        String temp3 = taskCountByActivityID.substring(0, taskCountByActivityID.length() - 1);
        // The empty result is reset to [ before closing.
        if (taskCountList.size() == 0) {
            temp1 = "[";
            temp2 = "[";
            temp3 = "[";
        }
        // Closes the arrays.
        temp1 += "]";
        temp2 += "]";
        temp3 += "]";

        ModelAndView mav = new ModelAndView();
        // Stored under the taskCountByActivity keys.
        mav.addObject("taskCountByActivityKey", temp1);
        mav.addObject("taskCountByActivityVal", temp2);
        mav.addObject("taskCountByActivityID", temp3);
        return mav;

    }

    /**
     * Paged task details for chosen processes and activity names via
     * getTaskCountByActivitySAByPage.
     */
    @RequestMapping("/getTaskCountByActivityAByPage")
    @ResponseBody
    public Map<String, Object> getTaskCountByActivityAByPage(HttpServletRequest request, PageParameter pageParameter) throws Exception {
        // param must carry startTime, endTime, Ids and activityNames.
        String param = request.getParameter("param");
        JSONObject jObj = JSON.parseObject(param);
        // Response map for the grid.
        Map<String, Object> map = new HashMap<>();
        Date startDate = null;
        Date endDate = null;
        // Bounds parse from the text of the value, so numbers and numeric strings both work.
        if (jObj.get("startTime") != null) {
            startDate = new Date(Long.parseLong(jObj.get("startTime").toString()));
        }
        if (jObj.get("endTime") != null) {
            endDate = new Date(Long.parseLong(jObj.get("endTime").toString()));
        }

        // Process ids as strings.
        ArrayList<String> aList = new ArrayList<>();
        JSONArray jList = (JSONArray) jObj.get("Ids");
        // A missing Ids array throws NullPointerException.
        for (Object item : jList
                ) {
            aList.add(item.toString());
        }

        // The activity names follow the process ids as the service's second list.
        ArrayList<String> bList = new ArrayList<>();
        // activityNames is required as well; a missing array also throws in the loop.
        JSONArray qList = (JSONArray) jObj.get("activityNames");
        for (Object item : qList
                ) {
            bList.add(item.toString());
        }
        // Both lists, the bounds and the paging settings go to the service in this order.
        QueryRespBean<DetailByBpmDTO> result = flowMonitoringService.getTaskCountByActivitySAByPage(aList, bList, startDate, endDate, pageParameter);

        // The grid counters are read from the result.
        map.put("records", result.getPageParameter().getTotalCount());
        map.put("page", result.getPageParameter().getPage());
        map.put("total", result.getPageParameter().getTotalPage());
        map.put("rows", result.getResult());
        return map;
    }

    /**
     * Chart of per-activity counts from getToDeptCountByActivitySA, labelled process:activity,
     * under the toDeptCountByActivity keys.
     */
    @RequestMapping("/getToDeptCountByActivityA")
    @ResponseBody
    public ModelAndView getToDeptCountByActivityA(HttpServletRequest request, @RequestBody HashMap map) throws Exception {
        // Bounds default to null.
        Date startDate = null;
        Date endDate = null;
        if (map.get("startTime") != null) {
            // Casting Object to primitive long casts to Long and then unboxes, so a non-Long value
            // throws ClassCastException, just as the (Long) form does elsewhere.
            startDate = new Date((long) map.get("startTime"));
        }
        if (map.get("endTime") != null) {
            endDate = new Date((long) map.get("endTime"));
        }
        // Process ids and activity names are passed as two separate lists.
        List<Map<String, Object>> toDeptCountList = flowMonitoringService.getToDeptCountByActivitySA((ArrayList) map.get("procIds"), (ArrayList) map.get("activityNames"), startDate, endDate);
        // Builders for ids, labels and counts.
        StringBuffer toDeptCountByActivityID = new StringBuffer();
        StringBuffer toDeptCountByActivityKey = new StringBuffer();
        StringBuffer toDeptCountByActivityVal = new StringBuffer();
        toDeptCountByActivityID.append("[");
        toDeptCountByActivityKey.append("[");
        toDeptCountByActivityVal.append("[");
        // Each row supplies ACT_NAME, PROC_NAME, COUNT and ID.
        for (Map<String, Object> procTaskCountMap : toDeptCountList) {
            String actName = (String) procTaskCountMap.get("ACT_NAME");
            // Builds the process:activity label, e.g. Leave:Approve.
            actName = (String) procTaskCountMap.get("PROC_NAME") + ":" + actName;
            // COUNT passes through String.valueOf, so null becomes null.
            String actCount = String.valueOf(procTaskCountMap.get("COUNT"));
            toDeptCountByActivityKey.append(quote(actName)).append(",");
            toDeptCountByActivityVal.append(actCount).append(",");

            // The row id is quoted like the label.
            String rId = (String) procTaskCountMap.get("ID");
            toDeptCountByActivityID.append(quote(rId)).append(",");
        }

        // Trims the trailing comma.
        String temp1 = toDeptCountByActivityKey.substring(0, toDeptCountByActivityKey.length() - 1);
        String temp2 = toDeptCountByActivityVal.substring(0, toDeptCountByActivityVal.length() - 1);
        String temp3 = toDeptCountByActivityID.substring(0, toDeptCountByActivityID.length() - 1);
        // The no-row case is reset to [.
        if (toDeptCountList.size() == 0) {
            temp1 = "[";
            temp2 = "[";
            temp3 = "[";
        }
        // Closing brackets finish the arrays.
        temp1 += "]";
        temp2 += "]";
        temp3 += "]";

        ModelAndView mav = new ModelAndView();
        // Model keys use the toDeptCountByActivity prefix.
        mav.addObject("toDeptCountByActivityKey", temp1);
        mav.addObject("toDeptCountByActivityVal", temp2);
        mav.addObject("toDeptCountByActivityID", temp3);
        return mav;
    }

    /**
     * 提供某一活动类型的所有活动实例的处理情况列表
     */
    @RequestMapping("/getToDeptCountByActivityAByPage")
    @ResponseBody
    public Map<String, Object> getToDeptCountByActivityAByPage(HttpServletRequest request, PageParameter pageParameter) throws Exception {
        // param holds the filter as a JSON text.
        String param = request.getParameter("param");
        JSONObject jObj = JSON.parseObject(param);
        // Response map for the grid.
        Map<String, Object> map = new HashMap<>();
        Date startDate = null;
        Date endDate = null;
        // Each bound is optional and parsed from text.
        if (jObj.get("startTime") != null) {
            startDate = new Date(Long.parseLong(jObj.get("startTime").toString()));
        }
        if (jObj.get("endTime") != null) {
            endDate = new Date(Long.parseLong(jObj.get("endTime").toString()));
        }

        // Process ids from Ids.
        ArrayList<String> aList = new ArrayList<>();
        // A missing Ids array makes the loop throw.
        JSONArray jList = (JSONArray) jObj.get("Ids");
        for (Object item : jList
                ) {
            aList.add(item.toString());
        }

        // Activity names, the second list for the service.
        ArrayList<String> bList = new ArrayList<>();
        // activityNames must also be present as an array.
        JSONArray qList = (JSONArray) jObj.get("activityNames");
        for (Object item : qList
                ) {
            bList.add(item.toString());
        }
        // Delegates with both lists, both bounds and the paging settings.
        QueryRespBean<DetailByBpmDTO> result = flowMonitoringService.getToDeptCountByActivitySAByPage(aList, bList, startDate, endDate, pageParameter);

        // Grid fields come from the result.
        map.put("records", result.getPageParameter().getTotalCount());
        map.put("page", result.getPageParameter().getPage());
        map.put("total", result.getPageParameter().getTotalPage());
        map.put("rows", result.getResult());
        return map;
    }

    /**
     * Chart of per-activity counts from getToPosCountByActivitySA, laid out like the department
     * variant under the toPosCountByActivity keys.
     */
    @RequestMapping("/getToPosCountByActivityA")
    @ResponseBody
    public ModelAndView getToPosCountByActivityA(HttpServletRequest request, @RequestBody HashMap map) throws Exception {
        // Bounds default to null.
        Date startDate = null;
        Date endDate = null;
        if (map.get("startTime") != null) {
            // The primitive-long cast still requires a Long object in the map.
            startDate = new Date((long) map.get("startTime"));
        }
        if (map.get("endTime") != null) {
            endDate = new Date((long) map.get("endTime"));
        }
        // Two lists: procIds and activityNames.
        List<Map<String, Object>> toPosCountList = flowMonitoringService.getToPosCountByActivitySA((ArrayList) map.get("procIds"), (ArrayList) map.get("activityNames"), startDate, endDate);
        // Three builders in step.
        StringBuffer toPosCountByActivityID = new StringBuffer();
        StringBuffer toPosCountByActivityKey = new StringBuffer();
        StringBuffer toPosCountByActivityVal = new StringBuffer();
        toPosCountByActivityID.append("[");
        toPosCountByActivityKey.append("[");
        toPosCountByActivityVal.append("[");
        // Each row's labels come from PROC_NAME and ACT_NAME.
        for (Map<String, Object> procTaskCountMap : toPosCountList) {
            String actName = (String) procTaskCountMap.get("ACT_NAME");
            // Example label: Leave:Approve.
            actName = (String) procTaskCountMap.get("PROC_NAME") + ":" + actName;
            // A missing COUNT is written as null.
            String actCount = String.valueOf(procTaskCountMap.get("COUNT"));
            toPosCountByActivityKey.append(quote(actName)).append(",");
            toPosCountByActivityVal.append(actCount).append(",");

            // The id is quoted in the same way as the label.
            String rId = (String) procTaskCountMap.get("ID");
            toPosCountByActivityID.append(quote(rId)).append(",");
        }

        // Trims the final comma from each builder.
        String temp1 = toPosCountByActivityKey.substring(0, toPosCountByActivityKey.length() - 1);
        String temp2 = toPosCountByActivityVal.substring(0, toPosCountByActivityVal.length() - 1);
        String temp3 = toPosCountByActivityID.substring(0, toPosCountByActivityID.length() - 1);
        // Zero rows reset to [.
        if (toPosCountList.size() == 0) {
            temp1 = "[";
            temp2 = "[";
            temp3 = "[";
        }
        // Closes each array literal.
        temp1 += "]";
        temp2 += "]";
        temp3 += "]";

        ModelAndView mav = new ModelAndView();
        // Stored under the toPosCountByActivity keys.
        mav.addObject("toPosCountByActivityKey", temp1);
        mav.addObject("toPosCountByActivityVal", temp2);
        mav.addObject("toPosCountByActivityID", temp3);
        return mav;
    }

    /**
     * 提供某一活动类型的所有活动实例的处理情况列表
     */
    @RequestMapping("/getToPosCountByActivityAByPage")
    @ResponseBody
    public Map<String, Object> getToPosCountByActivityAByPage(HttpServletRequest request, PageParameter pageParameter) throws Exception {
        // The filter comes from param as JSON text.
        String param = request.getParameter("param");
        JSONObject jObj = JSON.parseObject(param);
        // Grid response map.
        Map<String, Object> map = new HashMap<>();
        Date startDate = null;
        Date endDate = null;
        // Optional bounds parsed from text.
        if (jObj.get("startTime") != null) {
            startDate = new Date(Long.parseLong(jObj.get("startTime").toString()));
        }
        if (jObj.get("endTime") != null) {
            endDate = new Date(Long.parseLong(jObj.get("endTime").toString()));
        }

        // Process ids from Ids.
        ArrayList<String> aList = new ArrayList<>();
        // Ids must be present as an array.
        JSONArray jList = (JSONArray) jObj.get("Ids");
        for (Object item : jList
                ) {
            aList.add(item.toString());
        }

        // Activity names for the service's second list.
        ArrayList<String> bList = new ArrayList<>();
        // activityNames is required; without it the loop throws.
        JSONArray qList = (JSONArray) jObj.get("activityNames");
        for (Object item : qList
                ) {
            bList.add(item.toString());
        }
        // Delegates the paged per-activity query.
        QueryRespBean<DetailByBpmDTO> result = flowMonitoringService.getToPosCountByActivitySAByPage(aList, bList, startDate, endDate, pageParameter);

        // Copies counters and rows into the response.
        map.put("records", result.getPageParameter().getTotalCount());
        map.put("page", result.getPageParameter().getPage());
        map.put("total", result.getPageParameter().getTotalPage());
        map.put("rows", result.getResult());
        return map;
    }

    /**
     * Chart of waiting-task counts per process from getWaitForTaskCountByProc. Unlike most charts
     * here, it pulls a future end bound back to the current instant before querying.
     */
    @RequestMapping("/getWaitForTaskCountByProc")
    @ResponseBody
    public ModelAndView getWaitForTaskCountByProc(HttpServletRequest request, @RequestBody HashMap map) throws Exception {
        // Bounds default to null.
        Date startDate = null;
        Date endDate = null;
        if (map.get("startTime") != null) {
            // A Long object is required for the start.
            startDate = new Date((long) map.get("startTime"));
        }
        if (map.get("endTime") != null) {
            // The end is converted first and may then be replaced below.
            endDate = new Date((long) map.get("endTime"));
            // an end time in the future is clamped to now
            if ((new Date().before(endDate)) && (startDate == null || new Date().after(startDate))) {
                // The end becomes now only when the start is absent or already past. For example,
                // a start one hour ago with an end tomorrow ends now, while a range lying wholly
                // in the future keeps its end.
                endDate = new Date();
            }
        }
        // The adjusted end is what reaches the service.
        List<Map<String, Object>> waitForTaskCountList = flowMonitoringService.getWaitForTaskCountByProc((ArrayList) map.get("procIds"), startDate, endDate);
        // Builders for ids, process names and counts.
        StringBuffer waitForTaskCountID = new StringBuffer();
        StringBuffer waitForTaskCountKey = new StringBuffer();
        StringBuffer waitForTaskCountVal = new StringBuffer();
        waitForTaskCountID.append("[");
        waitForTaskCountKey.append("[");
        waitForTaskCountVal.append("[");
        // Rows provide PROC_NAME, COUNT and ID.
        for (Map<String, Object> procTaskCountMap : waitForTaskCountList) {
            String procName = (String) procTaskCountMap.get("PROC_NAME");
            // A null COUNT is written as null.
            String procCount = String.valueOf(procTaskCountMap.get("COUNT"));
            waitForTaskCountKey.append(quote(procName)).append(",");
            waitForTaskCountVal.append(procCount).append(",");

            // The id is quoted like the name.
            String rId = (String) procTaskCountMap.get("ID");
            waitForTaskCountID.append(quote(rId)).append(",");
        }

        // Trims the trailing comma.
        String temp1 = waitForTaskCountKey.substring(0, waitForTaskCountKey.length() - 1);
        String temp2 = waitForTaskCountVal.substring(0, waitForTaskCountVal.length() - 1);
        String temp3 = waitForTaskCountID.substring(0, waitForTaskCountID.length() - 1);
        // The empty result becomes [ again before closing.
        if (waitForTaskCountList.size() == 0) {
            temp1 = "[";
            temp2 = "[";
            temp3 = "[";
        }
        // Closes each array.
        temp1 += "]";
        temp2 += "]";
        temp3 += "]";

        ModelAndView mav = new ModelAndView();
        // Stored under the waitForTaskCount keys.
        mav.addObject("waitForTaskCountKey", temp1);
        mav.addObject("waitForTaskCountVal", temp2);
        mav.addObject("waitForTaskCountID", temp3);
        return mav;
    }


    /**
     * Chart of the longest duration per process from getMaxTimeByProc, with MAX_DUR as the value
     * series under the maxTime keys.
     */
    @RequestMapping("/getMaxTimeByProc")
    @ResponseBody
    public ModelAndView getMaxTimeByProc(HttpServletRequest request, @RequestBody HashMap map) throws Exception {
        // Bounds default to null.
        Date startDate = null;
        Date endDate = null;
        if (map.get("startTime") != null) {
            // A Long object is required.
            startDate = new Date((long) map.get("startTime"));
        }
        if (map.get("endTime") != null) {
            endDate = new Date((long) map.get("endTime"));
        }
        // The process ids come from procIds.
        List<Map<String, Object>> maxTimeList = flowMonitoringService.getMaxTimeByProc((ArrayList) map.get("procIds"), startDate, endDate);
        // Builders for ids, names and durations.
        StringBuffer maxTimeID = new StringBuffer();
        StringBuffer maxTimeKey = new StringBuffer();
        StringBuffer maxTimeVal = new StringBuffer();
        maxTimeID.append("[");
        maxTimeKey.append("[");
        maxTimeVal.append("[");
        // Each row supplies PROC_NAME, MAX_DUR and ID.
        for (Map<String, Object> procTaskCountMap : maxTimeList) {
            String procName = (String) procTaskCountMap.get("PROC_NAME");
            // Unlike the count charts, toString is called directly, so a row with no MAX_DUR
            // throws NullPointerException instead of writing null.
            String procDuration = procTaskCountMap.get("MAX_DUR").toString();
            maxTimeKey.append(quote(procName)).append(",");
            // The duration text is written unquoted, as the service's value prints it.
            maxTimeVal.append(procDuration).append(",");

            String rId = (String) procTaskCountMap.get("ID");
            maxTimeID.append(quote(rId)).append(",");
        }

        // Trims the trailing comma.
        String temp1 = maxTimeKey.substring(0, maxTimeKey.length() - 1);
        String temp2 = maxTimeVal.substring(0, maxTimeVal.length() - 1);
        String temp3 = maxTimeID.substring(0, maxTimeID.length() - 1);
        // The empty result resets to [.
        if (maxTimeList.size() == 0) {
            temp1 = "[";
            temp2 = "[";
            temp3 = "[";
        }
        // Closes the arrays.
        temp1 += "]";
        temp2 += "]";
        temp3 += "]";

        ModelAndView mav = new ModelAndView();
        // Stored under the maxTime keys.
        mav.addObject("maxTimeKey", temp1);
        mav.addObject("maxTimeVal", temp2);
        mav.addObject("maxTimeID", temp3);
        return mav;
    }


    /**
     * Chart of task counts per process from getTaskCountByProc. It publishes under the same
     * taskCountByProc keys as getTaskCountByProcA, so a page can read either endpoint's output by
     * the same names.
     */
    @RequestMapping("/getTaskCountByProc")
    @ResponseBody
    public ModelAndView getTaskCountByProc(HttpServletRequest request, @RequestBody HashMap map) throws Exception {
        // Bounds default to null.
        Date startDate = null;
        Date endDate = null;
        if (map.get("startTime") != null) {
            // A Long object is required.
            startDate = new Date((long) map.get("startTime"));
        }
        if (map.get("endTime") != null) {
            endDate = new Date((long) map.get("endTime"));
        }
        // The process ids come from procIds.
        List<Map<String, Object>> taskCountList = flowMonitoringService.getTaskCountByProc((ArrayList) map.get("procIds"), startDate, endDate);
        // Three parallel builders.
        StringBuffer taskCountByProcID = new StringBuffer();
        StringBuffer taskCountByProcKey = new StringBuffer();
        StringBuffer taskCountByProcVal = new StringBuffer();
        taskCountByProcID.append("[");
        taskCountByProcKey.append("[");
        taskCountByProcVal.append("[");
        // Rows provide PROC_NAME, COUNT and ID.
        for (Map<String, Object> procTaskCountMap : taskCountList) {
            String procName = (String) procTaskCountMap.get("PROC_NAME");
            // A null COUNT prints as null.
            String procCount = String.valueOf(procTaskCountMap.get("COUNT"));
            taskCountByProcKey.append(quote(procName)).append(",");
            taskCountByProcVal.append(procCount).append(",");

            // The id is quoted.
            String rId = (String) procTaskCountMap.get("ID");
            taskCountByProcID.append(quote(rId)).append(",");
        }

        // Trims the trailing comma.
        String temp1 = taskCountByProcKey.substring(0, taskCountByProcKey.length() - 1);
        String temp2 = taskCountByProcVal.substring(0, taskCountByProcVal.length() - 1);
        String temp3 = taskCountByProcID.substring(0, taskCountByProcID.length() - 1);
        // The empty result resets to [.
        if (taskCountList.size() == 0) {
            temp1 = "[";
            temp2 = "[";
            temp3 = "[";
        }
        // Closes the arrays.
        temp1 += "]";
        temp2 += "]";
        temp3 += "]";

        ModelAndView mav = new ModelAndView();
        // Same key names as getTaskCountByProcA.
        mav.addObject("taskCountByProcKey", temp1);
        mav.addObject("taskCountByProcVal", temp2);
        mav.addObject("taskCountByProcID", temp3);
        return mav;
    }


    /**
     * Chart of waiting-task counts per user from getWaitForTaskCountByUser. The end bound is
     * pulled back to now under the same rule as the per-process variant.
     */
    @RequestMapping("/getWaitForTaskCountByUser")
    @ResponseBody
    public ModelAndView getWaitForTaskCountByUser(HttpServletRequest request, @RequestBody HashMap map) throws Exception {
        // Bounds default to null.
        Date startDate = null;
        Date endDate = null;
        if (map.get("startTime") != null) {
            // A Long object is required.
            startDate = new Date((long) map.get("startTime"));
        }
        if (map.get("endTime") != null) {
            // The end is converted first and may be replaced just below.
            endDate = new Date((long) map.get("endTime"));
            // an end time in the future is clamped to now
            if ((new Date().before(endDate)) && (startDate == null || new Date().after(startDate))) {
                // Applies only when the end lies ahead and the start is missing or already past.
                endDate = new Date();
            }
        }
        // The user ids come from usrIds.
        List<Map<String, Object>> waitForTaskList = flowMonitoringService.getWaitForTaskCountByUser((ArrayList) map.get("usrIds"), startDate, endDate);
        // Builders for ids, employee names and counts.
        StringBuffer waitForTaskByUserID = new StringBuffer();
        StringBuffer waitForTaskByUserKey = new StringBuffer();
        StringBuffer waitForTaskByUserVal = new StringBuffer();
        waitForTaskByUserID.append("[");
        waitForTaskByUserKey.append("[");
        waitForTaskByUserVal.append("[");
        // Rows provide EMP_NAME, COUNT and ID.
        for (Map<String, Object> procTaskCountMap : waitForTaskList) {
            String empName = (String) procTaskCountMap.get("EMP_NAME");
            // A null COUNT prints as null.
            String empCount = String.valueOf(procTaskCountMap.get("COUNT"));
            waitForTaskByUserKey.append(quote(empName)).append(",");
            waitForTaskByUserVal.append(empCount).append(",");

            // The id is quoted.
            String rId = (String) procTaskCountMap.get("ID");
            waitForTaskByUserID.append(quote(rId)).append(",");
        }

        // Trims the trailing comma.
        String temp1 = waitForTaskByUserKey.substring(0, waitForTaskByUserKey.length() - 1);
        String temp2 = waitForTaskByUserVal.substring(0, waitForTaskByUserVal.length() - 1);
        String temp3 = waitForTaskByUserID.substring(0, waitForTaskByUserID.length() - 1);
        // The empty result resets to [.
        if (waitForTaskList.size() == 0) {
            temp1 = "[";
            temp2 = "[";
            temp3 = "[";
        }
        // Closes the arrays.
        temp1 += "]";
        temp2 += "]";
        temp3 += "]";

        ModelAndView mav = new ModelAndView();
        // Stored under the waitForTaskByUser keys.
        mav.addObject("waitForTaskByUserKey", temp1);
        mav.addObject("waitForTaskByUserVal", temp2);
        mav.addObject("waitForTaskByUserID", temp3);
        return mav;
    }

	/**
	 * Chart of average task duration per user from getAvgTaskTimeByUser, with TASK_DUR_AVG as the
	 * value series under the avgTaskTime keys.
	 */
	@RequestMapping(value="/getAvgTaskTimeByUser")
	@ResponseBody
    public ModelAndView getAvgTaskTimeByUser(HttpServletRequest request,@RequestBody HashMap map) throws Exception{		
		// Bounds default to null.
		Date startDate = null;
		Date endDate = null;
		
		if(map.get("startTime")!= null){
			// The body value must be a Long object.
			startDate = new Date((long)map.get("startTime"));
		}
		
		if(map.get("endTime")!= null){
			endDate = new Date((long)map.get("endTime"));
		}
	
		// The user ids come from usrIds.
		List<Map<String, Object>> avgTaskTimeList = flowMonitoringService.getAvgTaskTimeByUser((ArrayList)map.get("usrIds"), startDate, endDate);
        
        // Builders for ids, names and average durations.
        StringBuffer avgTaskTimeID=new StringBuffer();
        StringBuffer avgTaskTimeKey=new StringBuffer();
        StringBuffer avgTaskTimeVal=new StringBuffer();
        avgTaskTimeID.append("[");
        avgTaskTimeKey.append("[");
        avgTaskTimeVal.append("[");
		
        // Rows provide EMP_NAME, TASK_DUR_AVG and ID.
        for(Map<String,Object> procTaskCountMap:avgTaskTimeList) {
        	String empName = (String) procTaskCountMap.get("EMP_NAME");
        	// toString is called directly, so a row lacking TASK_DUR_AVG throws
        	// NullPointerException.
        	String empDuration = procTaskCountMap.get("TASK_DUR_AVG").toString();
        	// A null name is written as "null" inside the quotes, since quote takes a null String
        	// as that text. The same holds for a null ID.
        	avgTaskTimeKey.append(quote(empName)).append(",");
        	// The average is written unquoted, e.g. 12.5 as a JSON number.
        	avgTaskTimeVal.append(empDuration).append(",");
        	String rId = (String) procTaskCountMap.get("ID");
        	avgTaskTimeID.append(quote(rId)).append(",");
        }
        
        // Trims the trailing comma.
        String temp1 = avgTaskTimeKey.substring(0, avgTaskTimeKey.length()-1);
        String temp2 = avgTaskTimeVal.substring(0, avgTaskTimeVal.length()-1);
        String temp3 = avgTaskTimeID.substring(0, avgTaskTimeID.length()-1);
        
        // The empty result resets to [.
        if(avgTaskTimeList.size() == 0){
        	temp1 = "[";
        	temp2 = "[";
        	temp3 = "[";
        }
        
        // Closes the arrays.
        temp1 = temp1 + "]";
        temp2 = temp2 + "]";
        temp3 = temp3 + "]";

        ModelAndView mav = new ModelAndView();
        // The avgTaskTime keys are the same ones getAvgTaskTimeByDept uses.
        mav.addObject("avgTaskTimeKey",temp1);
        mav.addObject("avgTaskTimeVal",temp2);
        mav.addObject("avgTaskTimeID",temp3);    
		return mav;
    }
	
	/**
	 * Chart of task counts per user from getTaskCountByUser, under the taskCountByUser keys shared
	 * with getTaskCountByUserA.
	 */
	@RequestMapping(value="/getTaskCountByUser")
	@ResponseBody
    public ModelAndView getTaskCountByUser(HttpServletRequest request,@RequestBody HashMap map) throws Exception{
		// Bounds default to null.
		Date startDate = null;
		Date endDate = null;
		
		if(map.get("startTime")!= null){
			// A Long object is required.
			startDate = new Date((long)map.get("startTime"));
		}
		
		if(map.get("endTime")!= null){
			endDate = new Date((long)map.get("endTime"));
		}
	
		// The user ids come from usrIds.
		List<Map<String, Object>> taskCountByUserList = flowMonitoringService.getTaskCountByUser((ArrayList)map.get("usrIds"), startDate, endDate);
        
        // Three parallel builders.
        StringBuffer taskCountByUserID=new StringBuffer();
        StringBuffer taskCountByUserKey=new StringBuffer();
        StringBuffer taskCountByUserVal=new StringBuffer();
        taskCountByUserID.append("[");
        taskCountByUserKey.append("[");
        taskCountByUserVal.append("[");
		
        // Rows provide EMP_NAME, COUNT and ID.
        for(Map<String,Object> procTaskCountMap:taskCountByUserList) {
        	String empName = (String) procTaskCountMap.get("EMP_NAME");
        	// A null COUNT prints as null.
        	String empCount = String.valueOf(procTaskCountMap.get("COUNT"));
        	taskCountByUserKey.append(quote(empName)).append(",");
        	taskCountByUserVal.append(empCount).append(",");
        	// The id is quoted.
        	String rId = (String) procTaskCountMap.get("ID");
        	taskCountByUserID.append(quote(rId)).append(",");
        }
        
        // Trims the trailing comma.
        String temp1 = taskCountByUserKey.substring(0, taskCountByUserKey.length()-1);
        String temp2 = taskCountByUserVal.substring(0, taskCountByUserVal.length()-1);
        String temp3 = taskCountByUserID.substring(0, taskCountByUserID.length()-1);
        
        // The empty result resets to [.
        if(taskCountByUserList.size() == 0){
        	temp1 = "[";
        	temp2 = "[";
        	temp3 = "[";
        }
        
        // Closes the arrays.
        temp1 = temp1 + "]";
        temp2 = temp2 + "]";
        temp3 = temp3 + "]";

        ModelAndView mav = new ModelAndView();
        // Same keys as getTaskCountByUserA.
        mav.addObject("taskCountByUserKey",temp1);
        mav.addObject("taskCountByUserVal",temp2);
        mav.addObject("taskCountByUserID",temp3);    
		return mav;
    }
	
	/**
	 * Chart of waiting-task counts per department from getWaitForTaskCountByDept, with the end
	 * pulled back to now under the same rule as the other waiting-task charts.
	 */
	@RequestMapping(value="/getWaitForTaskCountByDept")
	@ResponseBody
    public ModelAndView getWaitForTaskCountByDept(HttpServletRequest request,@RequestBody HashMap map) throws Exception{
		// Bounds default to null.
		Date startDate = null;
		Date endDate = null;
		
		if(map.get("startTime")!= null){
			// A Long object is required.
			startDate = new Date((long)map.get("startTime"));
		}
		
		if(map.get("endTime")!= null){
			// Converted first, then possibly replaced by the current time.
			endDate = new Date((long)map.get("endTime"));
			// a range that is still running ends now
			if(new Date().before(endDate) && (startDate == null || new Date().after(startDate))){
				// Example: start yesterday and end next week gives an end equal to this instant; a
				// start next week leaves the end alone.
				endDate = new Date();
			}
		}
	
		// The department ids come from deptIds.
		List<Map<String, Object>> waitForTaskList = flowMonitoringService.getWaitForTaskCountByDept((ArrayList)map.get("deptIds"), startDate, endDate);
        
        // Builders for ids, department names and counts.
        StringBuffer waitForTaskByDeptID=new StringBuffer();
        StringBuffer waitForTaskByDeptKey=new StringBuffer();
        StringBuffer waitForTaskByDeptVal=new StringBuffer();
        waitForTaskByDeptID.append("[");
        waitForTaskByDeptKey.append("[");
        waitForTaskByDeptVal.append("[");
		
        // Rows provide DEPT_NAME, COUNT and ID.
        for(Map<String,Object> procTaskCountMap:waitForTaskList) {
        	String deptName = (String) procTaskCountMap.get("DEPT_NAME");
        	// A null COUNT prints as null.
        	String deptCount = String.valueOf(procTaskCountMap.get("COUNT"));
        	waitForTaskByDeptKey.append(quote(deptName)).append(",");
        	waitForTaskByDeptVal.append(deptCount).append(",");
        	// The id is quoted.
        	String rId = (String) procTaskCountMap.get("ID");
        	waitForTaskByDeptID.append(quote(rId)).append(",");
        }
        
        // Trims the trailing comma.
        String temp1 = waitForTaskByDeptKey.substring(0, waitForTaskByDeptKey.length()-1);
        String temp2 = waitForTaskByDeptVal.substring(0, waitForTaskByDeptVal.length()-1);
        String temp3 = waitForTaskByDeptID.substring(0, waitForTaskByDeptID.length()-1);
        
        // The empty result resets to [.
        if(waitForTaskList.size() == 0){
        	temp1 = "[";
        	temp2 = "[";
        	temp3 = "[";
        }             
        
        // Closes the arrays.
        temp1 = temp1 + "]";
        temp2 = temp2 + "]";
        temp3 = temp3 + "]";
        

        ModelAndView mav = new ModelAndView();
        // Stored under the waitForTaskByDept keys.
        mav.addObject("waitForTaskByDeptKey",temp1);
        mav.addObject("waitForTaskByDeptVal",temp2);
        mav.addObject("waitForTaskByDeptID",temp3);
		return mav;
    }
	
	/**
	 * Chart of average task duration per department from getAvgTaskTimeByDept, under the
	 * avgTaskTime keys.
	 */
	@RequestMapping(value="/getAvgTaskTimeByDept")
	@ResponseBody
    public ModelAndView getAvgTaskTimeByDept(HttpServletRequest request,@RequestBody HashMap map) throws Exception{
	
		// Bounds default to null.
		Date startDate = null;
		Date endDate = null;
		
		if(map.get("startTime")!= null){
			// A Long object is required.
			startDate = new Date((long)map.get("startTime"));
		}
		
		if(map.get("endTime")!= null){
			endDate = new Date((long)map.get("endTime"));
		}
	
		// The department ids come from deptIds.
		List<Map<String, Object>> avgTaskTimeList = flowMonitoringService.getAvgTaskTimeByDept((ArrayList)map.get("deptIds"), startDate, endDate);
        
        // Builders for ids, names and averages.
        StringBuffer avgTaskTimeID=new StringBuffer();
        StringBuffer avgTaskTimeKey=new StringBuffer();
        StringBuffer avgTaskTimeVal=new StringBuffer();
        avgTaskTimeID.append("[");
        avgTaskTimeKey.append("[");
        avgTaskTimeVal.append("[");
		
        // Rows provide DEPT_NAME, TASK_DUR_AVG and ID.
        for(Map<String,Object> procTaskCountMap:avgTaskTimeList) {
        	String deptName = (String) procTaskCountMap.get("DEPT_NAME");
        	// A missing TASK_DUR_AVG throws NullPointerException because toString is called on it.
        	String deptDuration = procTaskCountMap.get("TASK_DUR_AVG").toString();
        	avgTaskTimeKey.append(quote(deptName)).append(",");
        	// The average is written unquoted.
        	avgTaskTimeVal.append(deptDuration).append(",");
        	String rId = (String) procTaskCountMap.get("ID");
        	avgTaskTimeID.append(quote(rId)).append(",");
        }
        
        // Trims the trailing comma.
        String temp1 = avgTaskTimeKey.substring(0, avgTaskTimeKey.length()-1);
        String temp2 = avgTaskTimeVal.substring(0, avgTaskTimeVal.length()-1);
        String temp3 = avgTaskTimeID.substring(0, avgTaskTimeID.length()-1);
        
        // The empty result resets to [.
        if(avgTaskTimeList.size() == 0){
        	temp1 = "[";
        	temp2 = "[";
        	temp3 = "[";
        }
        
        // Closes the arrays.
        temp1 = temp1 + "]";
        temp2 = temp2 + "]";
        temp3 = temp3 + "]";
        

        ModelAndView mav = new ModelAndView();
        // Same key names as the per-user average chart.
        mav.addObject("avgTaskTimeKey",temp1);
        mav.addObject("avgTaskTimeVal",temp2);
        mav.addObject("avgTaskTimeID",temp3);    
		return mav;
    }
	
	/**
	 * Chart of task counts per department from getTaskCountByDept, under the taskCountByDept keys
	 * also used by getTaskCountByDeptA.
	 */
	@RequestMapping(value="/getTaskCountByDept")
	@ResponseBody
    public ModelAndView getTaskCountByDept(HttpServletRequest request,@RequestBody HashMap map) throws Exception{
		// Bounds default to null.
		Date startDate = null;
		Date endDate = null;
		
		if(map.get("startTime")!= null){
			// A Long object is required.
			startDate = new Date((long)map.get("startTime"));
		}
		
		if(map.get("endTime")!= null){
			endDate = new Date((long)map.get("endTime"));
		}
		
		// The department ids come from deptIds.
		List<Map<String, Object>> taskCountByDeptList = flowMonitoringService.getTaskCountByDept((ArrayList)map.get("deptIds"), startDate, endDate);
        
        // Three parallel builders.
        StringBuffer taskCountByDeptID=new StringBuffer();
        StringBuffer taskCountByDeptKey=new StringBuffer();
        StringBuffer taskCountByDeptVal=new StringBuffer();
        taskCountByDeptID.append("[");
        taskCountByDeptKey.append("[");
        taskCountByDeptVal.append("[");
		
        // Rows provide DEPT_NAME, COUNT and ID.
        for(Map<String,Object> procTaskCountMap:taskCountByDeptList) {
        	String deptName = (String) procTaskCountMap.get("DEPT_NAME");
        	// A null COUNT prints as null.
        	String deptCount = String.valueOf(procTaskCountMap.get("COUNT"));
        	taskCountByDeptKey.append(quote(deptName)).append(",");
        	taskCountByDeptVal.append(deptCount).append(",");
        	// The id is quoted.
        	String rId = (String) procTaskCountMap.get("ID");
        	taskCountByDeptID.append(quote(rId)).append(",");
        }
        
        // Trims the trailing comma.
        String temp1 = taskCountByDeptKey.substring(0, taskCountByDeptKey.length()-1);
        String temp2 = taskCountByDeptVal.substring(0, taskCountByDeptVal.length()-1);
        String temp3 = taskCountByDeptID.substring(0, taskCountByDeptID.length()-1);
        
        // The empty result resets to [.
        if(taskCountByDeptList.size() == 0){
        	temp1 = "[";
        	temp2 = "[";
        	temp3 = "[";
        }
        
        // Closes the arrays.
        temp1 = temp1 + "]";
        temp2 = temp2 + "]";
        temp3 = temp3 + "]";

        ModelAndView mav = new ModelAndView();
        // Same keys as getTaskCountByDeptA.
        mav.addObject("taskCountByDeptKey",temp1);
        mav.addObject("taskCountByDeptVal",temp2);
        mav.addObject("taskCountByDeptID",temp3);    
		return mav;
    }
	
	/**
	 * Chart of waiting-task counts per position from getWaitForTaskCountByPos, with the same rule
	 * for pulling back a future end.
	 */
	@RequestMapping(value="/getWaitForTaskCountByPos")
	@ResponseBody
    public ModelAndView getWaitForTaskCountByPos(HttpServletRequest request,@RequestBody HashMap map) throws Exception{
		// Bounds default to null.
		Date startDate = null;
		Date endDate = null;
		
		if(map.get("startTime")!= null){
			// A Long object is required.
			startDate = new Date((long)map.get("startTime"));

		}
		
		if(map.get("endTime")!= null){
			// Converted first; the check below may replace it with now.
			endDate = new Date((long)map.get("endTime"));
			// a range that is still running ends now
			if(new Date().before(endDate) && (startDate == null || new Date().after(startDate))){
				// Applies when the end is ahead of now and the start is missing or behind it.
				endDate = new Date();
			}
		}
	
		// The position ids come from posIds.
		List<Map<String, Object>> waitForTaskByPosList = flowMonitoringService.getWaitForTaskCountByPos((ArrayList)map.get("posIds"), startDate, endDate);
        
        // Builders for ids, position names and counts.
        StringBuffer waitForTaskByPosID=new StringBuffer();
        StringBuffer waitForTaskByPosKey=new StringBuffer();
        StringBuffer waitForTaskByPosVal=new StringBuffer();
        waitForTaskByPosID.append("[");
        waitForTaskByPosKey.append("[");
        waitForTaskByPosVal.append("[");
		
        // Rows provide POS_NAME, COUNT and ID.
        for(Map<String,Object> procTaskCountMap:waitForTaskByPosList) {
        	String pos = (String) procTaskCountMap.get("POS_NAME");
        	// A null COUNT prints as null.
        	String posCount = String.valueOf(procTaskCountMap.get("COUNT"));
        	waitForTaskByPosKey.append(quote(pos)).append(",");
        	waitForTaskByPosVal.append(posCount).append(",");
        	// The id is quoted.
        	String rId = (String) procTaskCountMap.get("ID");
        	waitForTaskByPosID.append(quote(rId)).append(",");
        }    
        // Trims the trailing comma.
        String temp1 = waitForTaskByPosKey.substring(0, waitForTaskByPosKey.length()-1);
        String temp2 = waitForTaskByPosVal.substring(0, waitForTaskByPosVal.length()-1);
        String temp3 = waitForTaskByPosID.substring(0, waitForTaskByPosID.length()-1);
        
        // The empty result resets to [.
        if(waitForTaskByPosList.size() == 0){
        	temp1 = "[";
        	temp2 = "[";
        	temp3 = "[";
        }

        // Closes the arrays.
        temp1 = temp1 + "]";
        temp2 = temp2 + "]";
        temp3 = temp3 + "]";
        

        ModelAndView mav = new ModelAndView();
        // Stored under the waitForTaskByPos keys.
        mav.addObject("waitForTaskByPosKey",temp1);
        mav.addObject("waitForTaskByPosVal",temp2);
        mav.addObject("waitForTaskByPosID",temp3);
		return mav;
    }
	
	/**
	 * Chart of average task duration per position from getAvgTaskTimeByPos, under the
	 * avgTaskTimeByPos keys.
	 */
	@RequestMapping(value="/getAvgTaskTimeByPos")
	@ResponseBody
    public ModelAndView getAvgTaskTimeByPos(HttpServletRequest request,@RequestBody HashMap map) throws Exception{
		// Bounds default to null.
		Date startDate = null;
		Date endDate = null;
		
		if(map.get("startTime")!= null){
			// A Long object is required.
			startDate = new Date((long)map.get("startTime"));

		}
		
		if(map.get("endTime")!= null){
			endDate = new Date((long)map.get("endTime"));
		}
	
		// The position ids come from posIds.
		List<Map<String, Object>> avgTaskTimeByPosList = flowMonitoringService.getAvgTaskTimeByPos((ArrayList)map.get("posIds"), startDate, endDate);
        
        // Builders for ids, names and averages.
        StringBuffer avgTaskTimeByPosID=new StringBuffer();
        StringBuffer avgTaskTimeByPosKey=new StringBuffer();
        StringBuffer avgTaskTimeByPosVal=new StringBuffer();
        avgTaskTimeByPosID.append("[");
        avgTaskTimeByPosKey.append("[");
        avgTaskTimeByPosVal.append("[");
		
        // Rows provide POS_NAME, TASK_DUR_AVG and ID.
        for(Map<String,Object> procTaskCountMap:avgTaskTimeByPosList) {
        	String pos = (String) procTaskCountMap.get("POS_NAME");
        	// toString makes a missing TASK_DUR_AVG throw NullPointerException.
        	String posDuration = procTaskCountMap.get("TASK_DUR_AVG").toString();
        	avgTaskTimeByPosKey.append(quote(pos)).append(",");
        	// The average is written unquoted.
        	avgTaskTimeByPosVal.append(posDuration).append(",");
        	String rId = (String) procTaskCountMap.get("ID");
        	avgTaskTimeByPosID.append(quote(rId)).append(",");
        }
        
        // Trims the trailing comma.
        String temp1 = avgTaskTimeByPosKey.substring(0, avgTaskTimeByPosKey.length()-1);
        String temp2 = avgTaskTimeByPosVal.substring(0, avgTaskTimeByPosVal.length()-1);
        String temp3 = avgTaskTimeByPosID.substring(0, avgTaskTimeByPosID.length()-1);
        
        // The empty result resets to [.
        if(avgTaskTimeByPosList.size() == 0){
        	temp1 = "[";
        	temp2 = "[";
        	temp3 = "[";
        }

        // Closes the arrays.
        temp1 = temp1 + "]";
        temp2 = temp2 + "]";
        temp3 = temp3 + "]";
        

        ModelAndView mav = new ModelAndView();
        // Key names carry the ByPos part, unlike the per-user and per-department average charts.
        mav.addObject("avgTaskTimeByPosKey",temp1);
        mav.addObject("avgTaskTimeByPosVal",temp2);
        mav.addObject("avgTaskTimeByPosID",temp3);
		return mav;
    }
	
	/**
	 * Chart of task counts per position from getTaskCountByPos, under the taskCountByPos keys
	 * shared with getTaskCountByPosA.
	 */
	@RequestMapping(value="/getTaskCountByPos")
	@ResponseBody
    public ModelAndView getTaskCountByPos(HttpServletRequest request,@RequestBody HashMap map) throws Exception{
		// Bounds default to null.
		Date startDate = null;
		Date endDate = null;
		
		if(map.get("startTime")!= null){
			// A Long object is required.
			startDate = new Date((long)map.get("startTime"));
		}
		
		if(map.get("endTime")!= null){
			endDate = new Date((long)map.get("endTime"));
		}
	
		// The position ids come from posIds.
		List<Map<String, Object>> taskCountByPosList = flowMonitoringService.getTaskCountByPos((ArrayList)map.get("posIds"), startDate, endDate);
        
        // Three parallel builders.
        StringBuffer taskCountByPosID=new StringBuffer();
        StringBuffer taskCountByPosKey=new StringBuffer();
        StringBuffer taskCountByPosVal=new StringBuffer();
        taskCountByPosID.append("[");
        taskCountByPosKey.append("[");
        taskCountByPosVal.append("[");
		
        // Rows provide POS_NAME, COUNT and ID.
        for(Map<String,Object> procTaskCountMap:taskCountByPosList) {
        	String pos = (String) procTaskCountMap.get("POS_NAME");
        	// A null COUNT prints as null.
        	String posCount = String.valueOf(procTaskCountMap.get("COUNT"));
        	taskCountByPosKey.append(quote(pos)).append(",");
        	taskCountByPosVal.append(posCount).append(",");
        	// The id is quoted.
        	String rId = (String) procTaskCountMap.get("ID");
        	taskCountByPosID.append(quote(rId)).append(",");
        }
        
        // Trims the trailing comma.
        String temp1 = taskCountByPosKey.substring(0, taskCountByPosKey.length()-1);
        String temp2 = taskCountByPosVal.substring(0, taskCountByPosVal.length()-1);
        String temp3 = taskCountByPosID.substring(0, taskCountByPosID.length()-1);
        
        // The empty result resets to [.
        if(taskCountByPosList.size() == 0){
        	temp1 = "[";
        	temp2 = "[";
        	temp3 = "[";
        }

        // Closes the arrays.
        temp1 = temp1 + "]";
        temp2 = temp2 + "]";
        temp3 = temp3 + "]";
        

        ModelAndView mav = new ModelAndView();
        // Same keys as getTaskCountByPosA.
        mav.addObject("taskCountByPosKey",temp1);
        mav.addObject("taskCountByPosVal",temp2);
        mav.addObject("taskCountByPosID",temp3);
		return mav;
    }

	/**
	 * Builds chart data for process KPI analysis: names, ids and the reasonable,
	 * warning and overdue counts, each as an array literal string.
	 */
	@RequestMapping(value="/getKPIAnalyzeForProcS")
	@ResponseBody
	public ModelAndView getKPIAnalyzeForProcS(HttpServletRequest request,@RequestBody HashMap map) throws Exception{
		// Bounds default to null and are set only when the body holds them.
		Date startDate=null;
		Date endDate=null;
	
		if(map.get("startTime")!=null)
		{
			// A Long object is required.
			startDate=new Date((Long)map.get("startTime"));
		}
		if(map.get("endTime")!=null)
		{
			endDate=new Date((Long)map.get("endTime"));
		}
		// The process ids come from procIds.
		List<Map<String,Object>> kPIAnalyzeForProcList = flowMonitoringService.getKPIAnalyzeForProcS((ArrayList)map.get("procIds"),startDate,endDate);
		// Five builders run in lockstep: ids, names and three count series, so index i in each
		// belongs to the same process.
		StringBuffer kPIAnalyzeForProcID=new StringBuffer();
		StringBuffer kPIAnalyzeForProcKey=new StringBuffer();
		StringBuffer kPIAnalyzeForProcVal1=new StringBuffer();
		StringBuffer kPIAnalyzeForProcVal2=new StringBuffer();
		StringBuffer kPIAnalyzeForProcVal3=new StringBuffer();
		
		kPIAnalyzeForProcID.append("[");
		kPIAnalyzeForProcKey.append("[");
		kPIAnalyzeForProcVal1.append("[");
		kPIAnalyzeForProcVal2.append("[");
		kPIAnalyzeForProcVal3.append("[");
		// Each row supplies PROC_NAME, REASONABLE_COUNT, WARNING_COUNT, WARNING_OUT_COUNT and ID.
		for(Map<String,Object> procTaskCountMap : kPIAnalyzeForProcList) {
			String procName =(String)procTaskCountMap.get("PROC_NAME");
			// Val1 takes REASONABLE_COUNT, Val2 WARNING_COUNT and Val3 WARNING_OUT_COUNT. Each
			// passes through String.valueOf, so a missing count becomes null.
			String procCount =String.valueOf(procTaskCountMap.get("REASONABLE_COUNT"));			
			kPIAnalyzeForProcVal1.append(procCount).append(",");
			procCount =String.valueOf(procTaskCountMap.get("WARNING_COUNT"));	
			kPIAnalyzeForProcVal2.append(procCount).append(",");
			procCount =String.valueOf(procTaskCountMap.get("WARNING_OUT_COUNT"));	
			kPIAnalyzeForProcVal3.append(procCount).append(",");
			// The label is appended after the three values, but each builder keeps its own order,
			// so positions still match.
			kPIAnalyzeForProcKey.append(quote(procName)).append(",");
			String rId = (String)procTaskCountMap.get("ID");
			kPIAnalyzeForProcID.append(quote(rId)).append(",");
		}
		// Trims all five; temp2, temp3 and temp5 hold Val1, Val2 and Val3 in that order.
		String temp1=kPIAnalyzeForProcKey.substring(0,kPIAnalyzeForProcKey.length()-1);
		String temp2=kPIAnalyzeForProcVal1.substring(0,kPIAnalyzeForProcVal1.length()-1);
		String temp3=kPIAnalyzeForProcVal2.substring(0,kPIAnalyzeForProcVal2.length()-1);
		String temp5=kPIAnalyzeForProcVal3.substring(0,kPIAnalyzeForProcVal3.length()-1);
		String temp6=kPIAnalyzeForProcID.substring(0,kPIAnalyzeForProcID.length()-1);
		// The empty result resets all five to [.
		if(kPIAnalyzeForProcList.size() == 0){
			 temp1="[";
			 temp2="[";
			 temp3="[";
			 temp5="[";
			 temp6="[";
		}
		// Closing gives five array literals, e.g. ["A"], [4], [1], [0] and ["p1"] for one row.
		temp1 = temp1 + "]";
		temp2 = temp2 + "]";
		temp3 = temp3 + "]";
		temp5 = temp5 + "]";
		temp6 = temp6 + "]";
		ModelAndView mav = new ModelAndView();
		// Each temp is stored under the key of its own builder, so Val1 to Val3 keep the
		// reasonable, warning and warning-out order.
		mav.addObject("kPIAnalyzeForProcKey",temp1);
		mav.addObject("kPIAnalyzeForProcVal1",temp2);
		mav.addObject("kPIAnalyzeForProcVal2",temp3);
		mav.addObject("kPIAnalyzeForProcVal3",temp5);
		mav.addObject("kPIAnalyzeForProcID",temp6);
		return mav;
	}
	
	/**
	 * Paged KPI detail grid per process via getKPIAnalyzeForProcSByPage.
	 */
	@RequestMapping(value="/getKPIAnalyzeForProcSByPage")
	@ResponseBody
	public Map<String,Object> getKPIAnalyzeForProcSByPage(HttpServletRequest request,PageParameter pageParameter) throws Exception{
		// param holds the filter as JSON text.
		String param=request.getParameter("param");
		JSONObject jObj = JSON.parseObject(param);
		// Grid response map.
		Map<String,Object> map = new HashMap<String,Object>();
		Date startDate=null;
		Date endDate=null;	
		// An optional start, parsed from text.
		if(jObj.get("startTime")!=null)
		{
			startDate=new Date(Long.parseLong(jObj.get("startTime").toString()));
		}
		// An optional end, parsed the same way.
		if(jObj.get("endTime")!=null)
		{
			endDate=new Date(Long.parseLong(jObj.get("endTime").toString()));
		}
		// Process ids as strings.
		ArrayList<String>aList = new ArrayList<String>();
		// A missing Ids array throws in the loop.
		JSONArray jList=(JSONArray)jObj.get("Ids");
		for(Object item:jList){
			aList.add(item.toString());			
		}
		// Delegates the paged KPI query.
		QueryRespBean<DetailByBpmDTO> result =  flowMonitoringService.getKPIAnalyzeForProcSByPage(aList,startDate,endDate,pageParameter);
		// Copies counters and rows.
		map.put("records",result.getPageParameter().getTotalCount());
		map.put("page",result.getPageParameter().getPage());
		map.put("total",result.getPageParameter().getTotalPage());
		map.put("rows",result.getResult());		
		return map;		
	}
	
	/**
	 * Builds chart data for task KPI analysis: names, ids and the reasonable,
	 * warning and overdue counts, each as an array literal string.
	 */
	@RequestMapping(value="/getKPIAnalyzeForTaskS")
	@ResponseBody
	public ModelAndView getKPIAnalyzeForTaskS(HttpServletRequest request,@RequestBody HashMap map) throws Exception{
		// Bounds default to null.
		Date startDate=null;
		Date endDate=null;
	
		if(map.get("startTime")!=null)
		{
			// A Long object is required.
			startDate=new Date((Long)map.get("startTime"));
		}
		if(map.get("endTime")!=null)
		{
			endDate=new Date((Long)map.get("endTime"));
		}
		// The service receives procIds even though this chart is per task.
		List<Map<String,Object>> kPIAnalyzeForTaskList = flowMonitoringService.getKPIAnalyzeForTaskS((ArrayList)map.get("procIds"),startDate,endDate);
		// Five builders: ids, names and three KPI counts.
		StringBuffer kPIAnalyzeForTaskID=new StringBuffer();
		StringBuffer kPIAnalyzeForTaskKey=new StringBuffer();
		StringBuffer kPIAnalyzeForTaskVal1=new StringBuffer();
		StringBuffer kPIAnalyzeForTaskVal2=new StringBuffer();
		StringBuffer kPIAnalyzeForTaskVal3=new StringBuffer();
		
		kPIAnalyzeForTaskID.append("[");
		kPIAnalyzeForTaskKey.append("[");
		kPIAnalyzeForTaskVal1.append("[");
		kPIAnalyzeForTaskVal2.append("[");
		kPIAnalyzeForTaskVal3.append("[");
		// Rows provide PROC_NAME, the three KPI counts and ID.
		for(Map<String,Object> procTaskCountMap : kPIAnalyzeForTaskList) {
			String procName =(String)procTaskCountMap.get("PROC_NAME");
			// Val1 is REASONABLE_COUNT, Val2 WARNING_COUNT and Val3 WARNING_OUT_COUNT; a null
			// count prints as null.
			String procCount =String.valueOf(procTaskCountMap.get("REASONABLE_COUNT"));			
			kPIAnalyzeForTaskVal1.append(procCount).append(",");
			procCount =String.valueOf(procTaskCountMap.get("WARNING_COUNT"));	
			kPIAnalyzeForTaskVal2.append(procCount).append(",");
			procCount =String.valueOf(procTaskCountMap.get("WARNING_OUT_COUNT"));	
			kPIAnalyzeForTaskVal3.append(procCount).append(",");
			// The name is quoted last, without affecting alignment.
			kPIAnalyzeForTaskKey.append(quote(procName)).append(",");
			String rId = (String)procTaskCountMap.get("ID");
			kPIAnalyzeForTaskID.append(quote(rId)).append(",");
		}
		// Trims the trailing comma from all five builders.
		String temp1=kPIAnalyzeForTaskKey.substring(0,kPIAnalyzeForTaskKey.length()-1);
		String temp2=kPIAnalyzeForTaskVal1.substring(0,kPIAnalyzeForTaskVal1.length()-1);
		String temp3=kPIAnalyzeForTaskVal2.substring(0,kPIAnalyzeForTaskVal2.length()-1);
		String temp5=kPIAnalyzeForTaskVal3.substring(0,kPIAnalyzeForTaskVal3.length()-1);
		String temp6=kPIAnalyzeForTaskID.substring(0,kPIAnalyzeForTaskID.length()-1);
		// Zero rows reset every string to [.
		if(kPIAnalyzeForTaskList.size() == 0){
			 temp1="[";
			 temp2="[";
			 temp3="[";
			 temp5="[";
			 temp6="[";
		}
		// Closes the five arrays.
		temp1 = temp1 + "]";
		temp2 = temp2 + "]";
		temp3 = temp3 + "]";
		temp5 = temp5 + "]";
		temp6 = temp6 + "]";
		ModelAndView mav = new ModelAndView();
		// Stored under the kPIAnalyzeForTask keys.
		mav.addObject("kPIAnalyzeForTaskKey",temp1);
		mav.addObject("kPIAnalyzeForTaskVal1",temp2);
		mav.addObject("kPIAnalyzeForTaskVal2",temp3);
		mav.addObject("kPIAnalyzeForTaskVal3",temp5);
		mav.addObject("kPIAnalyzeForTaskID",temp6);
		return mav;
	}
	
	/**
	 * Paged KPI detail grid per task via getKPIAnalyzeForTaskSByPage.
	 */
	@RequestMapping(value="/getKPIAnalyzeForTaskSByPage")
	@ResponseBody
	public Map<String,Object> getKPIAnalyzeForTaskSByPage(HttpServletRequest request,PageParameter pageParameter) throws Exception{
		// param must be present.
		String param=request.getParameter("param");
		JSONObject jObj = JSON.parseObject(param);
		// Grid response map.
		Map<String,Object> map = new HashMap<String,Object>();
		Date startDate=null;
		Date endDate=null;	
		// An optional start, parsed from text.
		if(jObj.get("startTime")!=null)
		{
			startDate=new Date(Long.parseLong(jObj.get("startTime").toString()));
		}
		// An optional end, parsed from text.
		if(jObj.get("endTime")!=null)
		{
			endDate=new Date(Long.parseLong(jObj.get("endTime").toString()));
		}
		// Ids as strings.
		ArrayList<String>aList = new ArrayList<String>();
		// Ids must be an array.
		JSONArray jList=(JSONArray)jObj.get("Ids");
		for(Object item:jList){
			aList.add(item.toString());			
		}
		// Delegates the paged query.
		QueryRespBean<DetailByBpmDTO> result =  flowMonitoringService.getKPIAnalyzeForTaskSByPage(aList,startDate,endDate,pageParameter);
		// Copies counters and rows.
		map.put("records",result.getPageParameter().getTotalCount());
		map.put("page",result.getPageParameter().getPage());
		map.put("total",result.getPageParameter().getTotalPage());
		map.put("rows",result.getResult());		
		return map;		
	}
	
	/**
	 * Builds chart data for process efficiency analysis: names, ids and the
	 * maximum, minimum and average durations, each as an array literal string.
	 */
	@RequestMapping(value="/getEffAnalyzeForProcS")
	@ResponseBody
	public ModelAndView getEffAnalyzeForProcS(HttpServletRequest request,@RequestBody HashMap map) throws Exception{
		// Bounds default to null.
		Date startDate=null;
		Date endDate=null;
	
		if(map.get("startTime")!=null)
		{
			// A Long object is required.
			startDate=new Date((Long)map.get("startTime"));
		}
		if(map.get("endTime")!=null)
		{
			endDate=new Date((Long)map.get("endTime"));
		}
		// The process ids come from procIds.
		List<Map<String,Object>> effAnalyzeForProcList = flowMonitoringService.getEffAnalyzeForProcS((ArrayList)map.get("procIds"),startDate,endDate);
		// Five builders: ids, names, and maximum, minimum and average durations.
		StringBuffer effAnalyzeForProcID=new StringBuffer();
		StringBuffer effAnalyzeForProcKey=new StringBuffer();
		StringBuffer effAnalyzeForProcVal1=new StringBuffer();
		StringBuffer effAnalyzeForProcVal2=new StringBuffer();
		StringBuffer effAnalyzeForProcVal3=new StringBuffer();
		
		effAnalyzeForProcID.append("[");
		effAnalyzeForProcKey.append("[");
		effAnalyzeForProcVal1.append("[");
		effAnalyzeForProcVal2.append("[");
		effAnalyzeForProcVal3.append("[");
		// Rows provide PROC_NAME, MAX_DUR, MIN_DUR, AVG_DUR and ID.
		for(Map<String,Object> procTaskCountMap : effAnalyzeForProcList) {
			String procName =(String)procTaskCountMap.get("PROC_NAME");
			// Durations use toString, so any missing one throws NullPointerException, unlike the
			// KPI counts that print null.
			String procDuration =procTaskCountMap.get("MAX_DUR").toString();			
			// Val1 holds the maximum, Val2 the minimum and Val3 the average.
			effAnalyzeForProcVal1.append(procDuration).append(",");
			procDuration =procTaskCountMap.get("MIN_DUR").toString();	
			effAnalyzeForProcVal2.append(procDuration).append(",");
			procDuration =procTaskCountMap.get("AVG_DUR").toString();	
			effAnalyzeForProcVal3.append(procDuration).append(",");
			// The quoted name goes in after the durations; each builder keeps its own order.
			effAnalyzeForProcKey.append(quote(procName)).append(",");
			String rId = (String)procTaskCountMap.get("ID");
			effAnalyzeForProcID.append(quote(rId)).append(",");
		}
		// Trims all five builders.
		String temp1=effAnalyzeForProcKey.substring(0,effAnalyzeForProcKey.length()-1);
		String temp2=effAnalyzeForProcVal1.substring(0,effAnalyzeForProcVal1.length()-1);
		String temp3=effAnalyzeForProcVal2.substring(0,effAnalyzeForProcVal2.length()-1);
		String temp5=effAnalyzeForProcVal3.substring(0,effAnalyzeForProcVal3.length()-1);
		String temp6=effAnalyzeForProcID.substring(0,effAnalyzeForProcID.length()-1);
		// The empty result resets to [.
		if(effAnalyzeForProcList.size() == 0){
			 temp1="[";
			 temp2="[";
			 temp3="[";
			 temp5="[";
			 temp6="[";
		}
		// Closes the arrays.
		temp1 = temp1 + "]";
		temp2 = temp2 + "]";
		temp3 = temp3 + "]";
		temp5 = temp5 + "]";
		temp6 = temp6 + "]";
		ModelAndView mav = new ModelAndView();
		// Stored under the effAnalyzeForProc keys.
		mav.addObject("effAnalyzeForProcKey",temp1);
		mav.addObject("effAnalyzeForProcVal1",temp2);
		mav.addObject("effAnalyzeForProcVal2",temp3);
		mav.addObject("effAnalyzeForProcVal3",temp5);
		mav.addObject("effAnalyzeForProcID",temp6);
		return mav;
	}
	
	/**
	 * Paged efficiency grid per process via getEffAnalyzeForProcSByPage.
	 */
	@RequestMapping(value="/getEffAnalyzeForProcSByPage")
	@ResponseBody
	public Map<String,Object> getEffAnalyzeForProcSByPage(HttpServletRequest request,PageParameter pageParameter) throws Exception{
		// param is required.
		String param=request.getParameter("param");
		JSONObject jObj = JSON.parseObject(param);
		// Grid response map.
		Map<String,Object> map = new HashMap<String,Object>();
		Date startDate=null;
		Date endDate=null;	
		// An optional start bound.
		if(jObj.get("startTime")!=null)
		{
			startDate=new Date(Long.parseLong(jObj.get("startTime").toString()));
		}
		// An optional end bound.
		if(jObj.get("endTime")!=null)
		{
			endDate=new Date(Long.parseLong(jObj.get("endTime").toString()));
		}
		// Ids as strings.
		ArrayList<String>aList = new ArrayList<String>();
		// A missing Ids array throws.
		JSONArray jList=(JSONArray)jObj.get("Ids");
		for(Object item:jList){
			aList.add(item.toString());			
		}
		// Delegates the paged query.
		QueryRespBean<DetailByBpmDTO> result =  flowMonitoringService.getEffAnalyzeForProcSByPage(aList,startDate,endDate,pageParameter);
		// Copies counters and rows.
		map.put("records",result.getPageParameter().getTotalCount());
		map.put("page",result.getPageParameter().getPage());
		map.put("total",result.getPageParameter().getTotalPage());
		map.put("rows",result.getResult());		
		return map;		
	}
	
	/**
	 * Builds chart data for task efficiency analysis: names, ids and the
	 * maximum, minimum and average durations, each as an array literal string.
	 */
	@RequestMapping(value="/getEffAnalyzeForTaskS")
	@ResponseBody
	public ModelAndView getEffAnalyzeForTaskS(HttpServletRequest request,@RequestBody HashMap map) throws Exception{
		// Bounds default to null.
		Date startDate=null;
		Date endDate=null;
	
		if(map.get("startTime")!=null)
		{
			// A Long object is required.
			startDate=new Date((Long)map.get("startTime"));
		}
		if(map.get("endTime")!=null)
		{
			endDate=new Date((Long)map.get("endTime"));
		}
		// The service gets the procIds list.
		List<Map<String,Object>> effAnalyzeForTaskList = flowMonitoringService.getEffAnalyzeForTaskS((ArrayList)map.get("procIds"),startDate,endDate);
		// Five builders for ids, names and the max, min and average durations.
		StringBuffer effAnalyzeForTaskID=new StringBuffer();
		StringBuffer effAnalyzeForTaskKey=new StringBuffer();
		StringBuffer effAnalyzeForTaskVal1=new StringBuffer();
		StringBuffer effAnalyzeForTaskVal2=new StringBuffer();
		StringBuffer effAnalyzeForTaskVal3=new StringBuffer();
		
		effAnalyzeForTaskID.append("[");
		effAnalyzeForTaskKey.append("[");
		effAnalyzeForTaskVal1.append("[");
		effAnalyzeForTaskVal2.append("[");
		effAnalyzeForTaskVal3.append("[");
		// Each row provides PROC_NAME, the three durations and ID.
		for(Map<String,Object> procTaskCountMap : effAnalyzeForTaskList) {
			String procName =(String)procTaskCountMap.get("PROC_NAME");
			// A missing duration throws NullPointerException on toString.
			String procDuration =procTaskCountMap.get("MAX_DUR").toString();			
			effAnalyzeForTaskVal1.append(procDuration).append(",");
			procDuration =procTaskCountMap.get("MIN_DUR").toString();	
			effAnalyzeForTaskVal2.append(procDuration).append(",");
			procDuration =procTaskCountMap.get("AVG_DUR").toString();	
			effAnalyzeForTaskVal3.append(procDuration).append(",");
			// The quoted name follows the duration values.
			effAnalyzeForTaskKey.append(quote(procName)).append(",");
			String rId = (String)procTaskCountMap.get("ID");
			effAnalyzeForTaskID.append(quote(rId)).append(",");
		}
		// Trims the five builders.
		String temp1=effAnalyzeForTaskKey.substring(0,effAnalyzeForTaskKey.length()-1);
		String temp2=effAnalyzeForTaskVal1.substring(0,effAnalyzeForTaskVal1.length()-1);
		String temp3=effAnalyzeForTaskVal2.substring(0,effAnalyzeForTaskVal2.length()-1);
		String temp5=effAnalyzeForTaskVal3.substring(0,effAnalyzeForTaskVal3.length()-1);
		String temp6=effAnalyzeForTaskID.substring(0,effAnalyzeForTaskID.length()-1);
		// The empty result resets to [.
		if(effAnalyzeForTaskList.size() == 0){
			 temp1="[";
			 temp2="[";
			 temp3="[";
			 temp5="[";
			 temp6="[";
		}
		// Closes the arrays.
		temp1 = temp1 + "]";
		temp2 = temp2 + "]";
		temp3 = temp3 + "]";
		temp5 = temp5 + "]";
		temp6 = temp6 + "]";
		ModelAndView mav = new ModelAndView();
		// Stored under the effAnalyzeForTask keys.
		mav.addObject("effAnalyzeForTaskKey",temp1);
		mav.addObject("effAnalyzeForTaskVal1",temp2);
		mav.addObject("effAnalyzeForTaskVal2",temp3);
		mav.addObject("effAnalyzeForTaskVal3",temp5);
		mav.addObject("effAnalyzeForTaskID",temp6);
		return mav;
	}
	
	/**
	 * Paged efficiency grid per task via getEffAnalyzeForTaskSByPage.
	 */
	@RequestMapping(value="/getEffAnalyzeForTaskSByPage")
	@ResponseBody
	public Map<String,Object> getEffAnalyzeForTaskSByPage(HttpServletRequest request,PageParameter pageParameter) throws Exception{
		// param is required.
		String param=request.getParameter("param");
		JSONObject jObj = JSON.parseObject(param);
		// Grid response map.
		Map<String,Object> map = new HashMap<String,Object>();
		Date startDate=null;
		Date endDate=null;	
		// An optional start bound.
		if(jObj.get("startTime")!=null)
		{
			startDate=new Date(Long.parseLong(jObj.get("startTime").toString()));
		}
		// An optional end bound.
		if(jObj.get("endTime")!=null)
		{
			endDate=new Date(Long.parseLong(jObj.get("endTime").toString()));
		}
		// Ids as strings.
		ArrayList<String>aList = new ArrayList<String>();
		// Ids must be a JSON array.
		JSONArray jList=(JSONArray)jObj.get("Ids");
		for(Object item:jList){
			aList.add(item.toString());			
		}
		// Delegates the paged query.
		QueryRespBean<DetailByBpmDTO> result =  flowMonitoringService.getEffAnalyzeForTaskSByPage(aList,startDate,endDate,pageParameter);
		// Copies counters and rows.
		map.put("records",result.getPageParameter().getTotalCount());
		map.put("page",result.getPageParameter().getPage());
		map.put("total",result.getPageParameter().getTotalPage());
		map.put("rows",result.getResult());		
		return map;		
	}

    /**
     * 返回流程KPI按部门分组分析数据
     * @param request
     * @return
     */
    @RequestMapping("/getKPIAnalyzeForProcByOrgS")
    @ResponseBody
    public ModelAndView getKPIAnalyzeForProcByOrgS(HttpServletRequest request,@RequestBody HashMap map) throws Exception{
        // Bounds default to null.
        Date startDate = null;
        Date endDate = null;
        
        if(map.get("startTime") != null)
        {
            // The primitive-long cast needs a Long object.
            startDate = new Date((long)map.get("startTime"));
        }
        
        if(map.get("endTime") != null)
        {
            endDate = new Date((long)map.get("endTime"));
        }
                
        // The ids are read from usrIds, and labels come from EMP_NAME even though the javadoc
        // speaks of departments.
        List<Map<String,Object>> kPIAnalyzeForProcByOrgList = flowMonitoringService.getKPIAnalyzeForProcByOrgS((ArrayList<String>) map.get("usrIds"), startDate, endDate);
        // Five builders: ids, names and three KPI counts.
        StringBuffer kPIAnalyzeForProcByOrgID = new StringBuffer();
        StringBuffer kPIAnalyzeForProcByOrgKey = new StringBuffer();
        StringBuffer kPIAnalyzeForProcByOrgVal1 = new StringBuffer();
        StringBuffer kPIAnalyzeForProcByOrgVal2 = new StringBuffer();
        StringBuffer kPIAnalyzeForProcByOrgVal3 = new StringBuffer();
        
        kPIAnalyzeForProcByOrgID.append("[");
        kPIAnalyzeForProcByOrgKey.append("[");
        kPIAnalyzeForProcByOrgVal1.append("[");
        kPIAnalyzeForProcByOrgVal2.append("[");
        kPIAnalyzeForProcByOrgVal3.append("[");        
        
        // Each row supplies EMP_NAME, the three counts and ID.
        for (Map<String, Object> procTaskCountMap : kPIAnalyzeForProcByOrgList) {
            String empName = (String) procTaskCountMap.get("EMP_NAME");
            
            // Val1 REASONABLE_COUNT, Val2 WARNING_COUNT, Val3 WARNING_OUT_COUNT; null counts print
            // as null.
            String empCount = String.valueOf(procTaskCountMap.get("REASONABLE_COUNT"));
            kPIAnalyzeForProcByOrgVal1.append(empCount).append(",");
            
            empCount = String.valueOf(procTaskCountMap.get("WARNING_COUNT"));
            kPIAnalyzeForProcByOrgVal2.append(empCount).append(",");
            
            empCount = String.valueOf(procTaskCountMap.get("WARNING_OUT_COUNT"));
            kPIAnalyzeForProcByOrgVal3.append(empCount).append(",");
            
            // The label is quoted and appended after the counts.
            kPIAnalyzeForProcByOrgKey.append(quote(empName)).append(",");
            
            String rId = (String) procTaskCountMap.get("ID");
            kPIAnalyzeForProcByOrgID.append(quote(rId)).append(",");
        }

        // Trims all five builders.
        String temp1 = kPIAnalyzeForProcByOrgKey.substring(0, kPIAnalyzeForProcByOrgKey.length() - 1);
        String temp2 = kPIAnalyzeForProcByOrgVal1.substring(0, kPIAnalyzeForProcByOrgVal1.length() - 1);
        String temp3 = kPIAnalyzeForProcByOrgVal2.substring(0, kPIAnalyzeForProcByOrgVal2.length() - 1);
        String temp5 = kPIAnalyzeForProcByOrgVal3.substring(0, kPIAnalyzeForProcByOrgVal3.length() - 1);
        String temp6 = kPIAnalyzeForProcByOrgID.substring(0, kPIAnalyzeForProcByOrgID.length() - 1);       
        
        // The empty result resets to [.
        if (kPIAnalyzeForProcByOrgList.size() == 0) {
            temp1 = "[";
            temp2 = "[";
            temp3 = "[";
            temp5 = "[";
            temp6 = "[";
        }
        
        // Closes the arrays.
        temp1 = temp1 + "]";
        temp2 = temp2 + "]";
        temp3 = temp3 + "]";
        temp5 = temp5 + "]";
        temp6 = temp6 + "]";

        ModelAndView mav = new ModelAndView();
        // Stored under the kPIAnalyzeForProcByOrg keys.
        mav.addObject("kPIAnalyzeForProcByOrgKey", temp1);
        mav.addObject("kPIAnalyzeForProcByOrgVal1", temp2);
        mav.addObject("kPIAnalyzeForProcByOrgVal2", temp3);
        mav.addObject("kPIAnalyzeForProcByOrgVal3", temp5);
        mav.addObject("kPIAnalyzeForProcByOrgID", temp6);
        
        return mav;
    }
				
    /**
     * 根据页码返回流程KPI按部门分组分析数据
     * @param request
     * @param pageParameter
     * @return
     * @throws Exception
     */
    @RequestMapping("/getKPIAnalyzeForProcByOrgSByPage")
    @ResponseBody
    public Map<String, Object> getKPIAnalyzeForProcByOrgSByPage(HttpServletRequest request,PageParameter pageParameter) throws Exception {
        // param is required.
        String param = request.getParameter("param");
        JSONObject jObj = JSON.parseObject(param);
        
        // Grid response map.
        HashMap<String, Object> map = new HashMap<String, Object>();
        
        Date startDate = null;
        Date endDate = null;
        
        // An optional start bound.
        if(jObj.get("startTime") != null)
        {
            startDate = new Date(Long.parseLong(jObj.get("startTime").toString()));
        }
        
        // An optional end bound.
        if(jObj.get("endTime") != null)
        {
            endDate = new Date(Long.parseLong(jObj.get("endTime").toString()));
        }
        
        // Ids as strings.
        ArrayList<String> aList = new ArrayList<String>();
        // Ids must be present.
        JSONArray jList = (JSONArray) jObj.get("Ids");
        for (Object item : jList) {
            aList.add(item.toString());
        }
        // Delegates the paged query.
        QueryRespBean<DetailByBpmDTO> result = flowMonitoringService.getKPIAnalyzeForProcByOrgSByPage(aList, startDate, endDate, pageParameter);
        
        // Copies counters and rows.
        map.put("records", result.getPageParameter().getTotalCount());
        map.put("page", result.getPageParameter().getPage());
        map.put("total", result.getPageParameter().getTotalPage());
        map.put("rows", result.getResult());
        
        return map;
    }    
        
    /**
     * 返回任务KPI按部门分组分析数据
     * @param request
     * @return
     */
    @RequestMapping("/getKPIAnalyzeForTaskByOrgS")
    @ResponseBody
    public ModelAndView getKPIAnalyzeForTaskByOrgS(HttpServletRequest request,@RequestBody HashMap map) throws Exception{
        // Bounds default to null.
        Date startDate = null;
        Date endDate = null;
        
        if(map.get("startTime") != null)
        {
            // A Long object is required.
            startDate = new Date((long)map.get("startTime"));
        }
        
        if(map.get("endTime") != null)
        {
            endDate = new Date((long)map.get("endTime"));
        }
        
        // The ids come from usrIds, and labels from EMP_NAME.
        List<Map<String,Object>> kPIAnalyzeForTaskByOrgList = flowMonitoringService.getKPIAnalyzeForTaskByOrgS((ArrayList<String>) map.get("usrIds"), startDate, endDate);
        // Five parallel builders.
        StringBuffer kPIAnalyzeForTaskByOrgID = new StringBuffer();
        StringBuffer kPIAnalyzeForTaskByOrgKey = new StringBuffer();
        StringBuffer kPIAnalyzeForTaskByOrgVal1 = new StringBuffer();
        StringBuffer kPIAnalyzeForTaskByOrgVal2 = new StringBuffer();
        StringBuffer kPIAnalyzeForTaskByOrgVal3 = new StringBuffer();
        
        kPIAnalyzeForTaskByOrgID.append("[");
        kPIAnalyzeForTaskByOrgKey.append("[");
        kPIAnalyzeForTaskByOrgVal1.append("[");
        kPIAnalyzeForTaskByOrgVal2.append("[");
        kPIAnalyzeForTaskByOrgVal3.append("[");        
        
        // Rows provide EMP_NAME, the three KPI counts and ID.
        for (Map<String, Object> procTaskCountMap : kPIAnalyzeForTaskByOrgList) {
            String empName = (String) procTaskCountMap.get("EMP_NAME");
            
            // The counts fill Val1 to Val3 in reasonable, warning, warning-out order.
            String empCount = String.valueOf(procTaskCountMap.get("REASONABLE_COUNT"));
            kPIAnalyzeForTaskByOrgVal1.append(empCount).append(",");
            
            empCount = String.valueOf(procTaskCountMap.get("WARNING_COUNT"));
            kPIAnalyzeForTaskByOrgVal2.append(empCount).append(",");
            
            empCount = String.valueOf(procTaskCountMap.get("WARNING_OUT_COUNT"));
            kPIAnalyzeForTaskByOrgVal3.append(empCount).append(",");
            
            // The quoted label follows.
            kPIAnalyzeForTaskByOrgKey.append(quote(empName)).append(",");
            
            String rId = (String) procTaskCountMap.get("ID");
            kPIAnalyzeForTaskByOrgID.append(quote(rId)).append(",");
        }

        // Trims all five builders.
        String temp1 = kPIAnalyzeForTaskByOrgKey.substring(0, kPIAnalyzeForTaskByOrgKey.length() - 1);
        String temp2 = kPIAnalyzeForTaskByOrgVal1.substring(0, kPIAnalyzeForTaskByOrgVal1.length() - 1);
        String temp3 = kPIAnalyzeForTaskByOrgVal2.substring(0, kPIAnalyzeForTaskByOrgVal2.length() - 1);
        String temp5 = kPIAnalyzeForTaskByOrgVal3.substring(0, kPIAnalyzeForTaskByOrgVal3.length() - 1);
        String temp6 = kPIAnalyzeForTaskByOrgID.substring(0, kPIAnalyzeForTaskByOrgID.length() - 1);       
        
        // The empty result resets to [.
        if (kPIAnalyzeForTaskByOrgList.size() == 0) {
            temp1 = "[";
            temp2 = "[";
            temp3 = "[";
            temp5 = "[";
            temp6 = "[";
        }
        
        // Closes the arrays.
        temp1 = temp1 + "]";
        temp2 = temp2 + "]";
        temp3 = temp3 + "]";
        temp5 = temp5 + "]";
        temp6 = temp6 + "]";

        ModelAndView mav = new ModelAndView();
        // Stored under the kPIAnalyzeForTaskByOrg keys.
        mav.addObject("kPIAnalyzeForTaskByOrgKey", temp1);
        mav.addObject("kPIAnalyzeForTaskByOrgVal1", temp2);
        mav.addObject("kPIAnalyzeForTaskByOrgVal2", temp3);
        mav.addObject("kPIAnalyzeForTaskByOrgVal3", temp5);
        mav.addObject("kPIAnalyzeForTaskByOrgID", temp6);
        
        return mav;
    }
    
    /**
     * 根据页码返回任务KPI按部门分组分析数据
     * @param request
     * @param pageParameter
     * @return
     * @throws Exception
     */
    @RequestMapping("/getKPIAnalyzeForTaskByOrgSByPage")
    @ResponseBody
    public Map<String, Object> getKPIAnalyzeForTaskByOrgSByPage(HttpServletRequest request,PageParameter pageParameter) throws Exception {
        // param is required.
        String param = request.getParameter("param");
        JSONObject jObj = JSON.parseObject(param);
        
        // Grid response map.
        HashMap<String, Object> map = new HashMap<String, Object>();
        
        Date startDate = null;
        Date endDate = null;
        
        // An optional start bound.
        if(jObj.get("startTime") != null)
        {
            startDate = new Date(Long.parseLong(jObj.get("startTime").toString()));
        }
        
        // An optional end bound.
        if(jObj.get("endTime") != null)
        {
            endDate = new Date(Long.parseLong(jObj.get("endTime").toString()));
        }
        
        // Ids as strings.
        ArrayList<String> aList = new ArrayList<String>();
        // Ids must be an array.
        JSONArray jList = (JSONArray) jObj.get("Ids");
        for (Object item : jList) {
            aList.add(item.toString());
        }
        // Delegates the paged query.
        QueryRespBean<DetailByBpmDTO> result = flowMonitoringService.getKPIAnalyzeForTaskByOrgSByPage(aList, startDate, endDate, pageParameter);
        
        // Copies counters and rows.
        map.put("records", result.getPageParameter().getTotalCount());
        map.put("page", result.getPageParameter().getPage());
        map.put("total", result.getPageParameter().getTotalPage());
        map.put("rows", result.getResult());
        
        return map;
    }
        
    /**
     * 返回流程效率按部门分组分析数据
     * @param request
     * @return
     */
    @RequestMapping("/getEffAnalyzeForProcByOrgS")
    @ResponseBody
    public ModelAndView getEffAnalyzeForProcByOrgS(HttpServletRequest request,@RequestBody HashMap map) throws Exception{
        // Bounds default to null.
        Date startDate = null;
        Date endDate = null;
        
        if(map.get("startTime") != null)
        {
            // A Long object is required.
            startDate = new Date((long)map.get("startTime"));
        }
        
        if(map.get("endTime") != null)
        {
            endDate = new Date((long)map.get("endTime"));
        }        
        
        // The ids come from usrIds, with labels from EMP_NAME.
        List<Map<String,Object>> effAnalyzeForProcByOrgList = flowMonitoringService.getEffAnalyzeForProcByOrgS((ArrayList<String>) map.get("usrIds"), startDate, endDate);
        // Five builders: ids, names and three durations.
        StringBuffer effAnalyzeForProcByOrgID = new StringBuffer();
        StringBuffer effAnalyzeForProcByOrgKey = new StringBuffer();
        StringBuffer effAnalyzeForProcByOrgVal1 = new StringBuffer();
        StringBuffer effAnalyzeForProcByOrgVal2 = new StringBuffer();
        StringBuffer effAnalyzeForProcByOrgVal3 = new StringBuffer();
        
        effAnalyzeForProcByOrgID.append("[");
        effAnalyzeForProcByOrgKey.append("[");
        effAnalyzeForProcByOrgVal1.append("[");
        effAnalyzeForProcByOrgVal2.append("[");
        effAnalyzeForProcByOrgVal3.append("[");        
        
        // Rows provide EMP_NAME, MAX_DUR, MIN_DUR, AVG_DUR and ID.
        for (Map<String, Object> procTaskCountMap : effAnalyzeForProcByOrgList) {
            String empName = (String) procTaskCountMap.get("EMP_NAME");
            
            // toString on each duration throws if the row lacks it.
            String empDuration = procTaskCountMap.get("MAX_DUR").toString();
            effAnalyzeForProcByOrgVal1.append(empDuration).append(",");
            
            empDuration = procTaskCountMap.get("MIN_DUR").toString();
            effAnalyzeForProcByOrgVal2.append(empDuration).append(",");
            
            empDuration = procTaskCountMap.get("AVG_DUR").toString();
            effAnalyzeForProcByOrgVal3.append(empDuration).append(",");
            
            // The label is quoted after the values.
            effAnalyzeForProcByOrgKey.append(quote(empName)).append(",");
            
            String rId = (String) procTaskCountMap.get("ID");
            effAnalyzeForProcByOrgID.append(quote(rId)).append(",");
        }

        // Trims all five builders.
        String temp1 = effAnalyzeForProcByOrgKey.substring(0, effAnalyzeForProcByOrgKey.length() - 1);
        String temp2 = effAnalyzeForProcByOrgVal1.substring(0, effAnalyzeForProcByOrgVal1.length() - 1);
        String temp3 = effAnalyzeForProcByOrgVal2.substring(0, effAnalyzeForProcByOrgVal2.length() - 1);
        String temp5 = effAnalyzeForProcByOrgVal3.substring(0, effAnalyzeForProcByOrgVal3.length() - 1);
        String temp6 = effAnalyzeForProcByOrgID.substring(0, effAnalyzeForProcByOrgID.length() - 1);       
        
        // The empty result resets to [.
        if (effAnalyzeForProcByOrgList.size() == 0) {
            temp1 = "[";
            temp2 = "[";
            temp3 = "[";
            temp5 = "[";
            temp6 = "[";
        }
        
        // Closes the arrays.
        temp1 = temp1 + "]";
        temp2 = temp2 + "]";
        temp3 = temp3 + "]";
        temp5 = temp5 + "]";
        temp6 = temp6 + "]";

        ModelAndView mav = new ModelAndView();
        // Stored under the effAnalyzeForProcByOrg keys.
        mav.addObject("effAnalyzeForProcByOrgKey", temp1);
        mav.addObject("effAnalyzeForProcByOrgVal1", temp2);
        mav.addObject("effAnalyzeForProcByOrgVal2", temp3);
        mav.addObject("effAnalyzeForProcByOrgVal3", temp5);
        mav.addObject("effAnalyzeForProcByOrgID", temp6);
        
        return mav;
    }
    
    
    /**
     * 根据页码返回流程效率按部门分组分析数据
     * @param request
     * @param pageParameter
     * @return
     * @throws Exception
     */
    @RequestMapping("/getEffAnalyzeForProcByOrgSByPage")
    @ResponseBody
    public Map<String, Object> getEffAnalyzeForProcByOrgSByPage(HttpServletRequest request,PageParameter pageParameter) throws Exception {
        // param is required.
        String param = request.getParameter("param");
        JSONObject jObj = JSON.parseObject(param);
        
        // Grid response map.
        HashMap<String, Object> map = new HashMap<String, Object>();
        
        Date startDate = null;
        Date endDate = null;
        
        // An optional start bound.
        if(jObj.get("startTime") != null)
        {
            startDate = new Date(Long.parseLong(jObj.get("startTime").toString()));
        }
        
        // An optional end bound.
        if(jObj.get("endTime") != null)
        {
            endDate = new Date(Long.parseLong(jObj.get("endTime").toString()));
        }
        
        // Ids as strings.
        ArrayList<String> aList = new ArrayList<String>();
        // Ids must be an array.
        JSONArray jList = (JSONArray) jObj.get("Ids");
        for (Object item : jList) {
            aList.add(item.toString());
        }
        // Delegates the paged query.
        QueryRespBean<DetailByBpmDTO> result = flowMonitoringService.getEffAnalyzeForProcByOrgSByPage(aList, startDate, endDate, pageParameter);
        
        // Copies counters and rows.
        map.put("records", result.getPageParameter().getTotalCount());
        map.put("page", result.getPageParameter().getPage());
        map.put("total", result.getPageParameter().getTotalPage());
        map.put("rows", result.getResult());
        
        return map;
    }  
           
    /**
     * 返回任务效率按部门分组分析数据
     * @param request
     * @return
     */
    @RequestMapping("/getEffAnalyzeForTaskByOrgS")
    @ResponseBody
    public ModelAndView getEffAnalyzeForTaskByOrgS(HttpServletRequest request,@RequestBody HashMap map) throws Exception{
        // Bounds default to null.
        Date startDate = null;
        Date endDate = null;
        
        if(map.get("startTime") != null)
        {
            // A Long object is required.
            startDate = new Date((long)map.get("startTime"));
        }
        
        if(map.get("endTime") != null)
        {
            endDate = new Date((long)map.get("endTime"));
        }
        
        // The ids come from usrIds, with labels from EMP_NAME.
        List<Map<String,Object>> effAnalyzeForTaskByOrgList = flowMonitoringService.getEffAnalyzeForTaskByOrgS((ArrayList<String>) map.get("usrIds"), startDate, endDate);
        // Five parallel builders.
        StringBuffer effAnalyzeForTaskByOrgID = new StringBuffer();
        StringBuffer effAnalyzeForTaskByOrgKey = new StringBuffer();
        StringBuffer effAnalyzeForTaskByOrgVal1 = new StringBuffer();
        StringBuffer effAnalyzeForTaskByOrgVal2 = new StringBuffer();
        StringBuffer effAnalyzeForTaskByOrgVal3 = new StringBuffer();
        
        effAnalyzeForTaskByOrgID.append("[");
        effAnalyzeForTaskByOrgKey.append("[");
        effAnalyzeForTaskByOrgVal1.append("[");
        effAnalyzeForTaskByOrgVal2.append("[");
        effAnalyzeForTaskByOrgVal3.append("[");        
        
        // Rows provide EMP_NAME, the three durations and ID.
        for (Map<String, Object> procTaskCountMap : effAnalyzeForTaskByOrgList) {
            String empName = (String) procTaskCountMap.get("EMP_NAME");
            
            // Val1 max, Val2 min, Val3 average; a missing value throws on toString.
            String empDuration = procTaskCountMap.get("MAX_DUR").toString();
            effAnalyzeForTaskByOrgVal1.append(empDuration).append(",");
            
            empDuration = procTaskCountMap.get("MIN_DUR").toString();
            effAnalyzeForTaskByOrgVal2.append(empDuration).append(",");
            
            empDuration = procTaskCountMap.get("AVG_DUR").toString();
            effAnalyzeForTaskByOrgVal3.append(empDuration).append(",");
            
            // The quoted label follows.
            effAnalyzeForTaskByOrgKey.append(quote(empName)).append(",");
            
            String rId = (String) procTaskCountMap.get("ID");
            effAnalyzeForTaskByOrgID.append(quote(rId)).append(",");
        }

        // Trims all five builders.
        String temp1 = effAnalyzeForTaskByOrgKey.substring(0, effAnalyzeForTaskByOrgKey.length() - 1);
        String temp2 = effAnalyzeForTaskByOrgVal1.substring(0, effAnalyzeForTaskByOrgVal1.length() - 1);
        String temp3 = effAnalyzeForTaskByOrgVal2.substring(0, effAnalyzeForTaskByOrgVal2.length() - 1);
        String temp5 = effAnalyzeForTaskByOrgVal3.substring(0, effAnalyzeForTaskByOrgVal3.length() - 1);
        String temp6 = effAnalyzeForTaskByOrgID.substring(0, effAnalyzeForTaskByOrgID.length() - 1);       
        
        // The empty result resets to [.
        if (effAnalyzeForTaskByOrgList.size() == 0) {
            temp1 = "[";
            temp2 = "[";
            temp3 = "[";
            temp5 = "[";
            temp6 = "[";
        }
        
        // Closes the arrays.
        temp1 = temp1 + "]";
        temp2 = temp2 + "]";
        temp3 = temp3 + "]";
        temp5 = temp5 + "]";
        temp6 = temp6 + "]";

        ModelAndView mav = new ModelAndView();
        // Stored under the effAnalyzeForTaskByOrg keys.
        mav.addObject("effAnalyzeForTaskByOrgKey", temp1);
        mav.addObject("effAnalyzeForTaskByOrgVal1", temp2);
        mav.addObject("effAnalyzeForTaskByOrgVal2", temp3);
        mav.addObject("effAnalyzeForTaskByOrgVal3", temp5);
        mav.addObject("effAnalyzeForTaskByOrgID", temp6);
        
        return mav;
    }

    /**
     * get the analyze data on the task effective in organizations by page
     */
    @RequestMapping("/getEffAnalyzeForTaskByOrgSByPage")
    @ResponseBody
    public Map<String, Object> getEffAnalyzeForTaskByOrgSByPage(HttpServletRequest request, PageParameter pageParameter) throws Exception{
        // param is required.
        String param = request.getParameter("param");
        JSONObject jObj = JSON.parseObject(param);

        // Grid response map.
        HashMap<String, Object> map = new HashMap<String, Object>();


        Date startDate = null;
        Date endDate = null;

        // An optional start bound.
        if(jObj.get("startTime") != null){
            startDate  = new Date(Long.parseLong(jObj.get("startTime").toString()));
        }
        // An optional end bound.
        if(jObj.get("endTime") != null){
            endDate  = new Date(Long.parseLong(jObj.get("endTime").toString()));
        }
        // Ids as strings.
        ArrayList<String> aList = new ArrayList<String>();
        // A missing Ids array throws.
        JSONArray jList = (JSONArray)jObj.get("Ids");
        for(Object item : jList){
            aList.add(item.toString());
        }

        // Delegates the paged query.
        QueryRespBean<DetailByBpmDTO> result = flowMonitoringService.getEffAnalyzeForTaskByOrgSByPage(aList,startDate,endDate,pageParameter);
        // Copies counters and rows.
        map.put("records", result.getPageParameter().getTotalCount());
        map.put("page", result.getPageParameter().getPage());
        map.put("total", result.getPageParameter().getTotalPage());
        map.put("rows", result.getResult());

        return map;
    }


    /**
     * get the KPI analyze data on the departments in processes
     */
    @RequestMapping("/getKPIAnalyzeForProcByDeptS")
    @ResponseBody
    public ModelAndView getKPIAnalyzeForProcByDept(HttpServletRequest request,@RequestBody HashMap map) throws Exception{

        // Clients reach this through the path getKPIAnalyzeForProcByDeptS; the Java method name
        // omits the trailing S. Bounds default to null.
        Date startDate = null;
        Date endDate = null;

        if(map.get("startTime") != null){
            // A Long object is required.
            startDate  = new Date((Long)map.get("startTime"));
        }
        if(map.get("endTime") != null){
            endDate  = new Date((Long)map.get("endTime"));
        }

        // The department ids come from deptIds.
        List<Map<String,Object>> kPIAnalyzeForProcByDeptList = flowMonitoringService.getKPIAnalyzeForProcByDeptS((ArrayList)map.get("deptIds"),startDate,endDate);

        // Five builders for ids, department names and three KPI counts.
        StringBuffer kPIAnalyzeForProcByDeptID = new StringBuffer();
        StringBuffer kPIAnalyzeForProcByDeptKey = new StringBuffer();
        StringBuffer kPIAnalyzeForProcByDeptVal1 = new StringBuffer();
        StringBuffer kPIAnalyzeForProcByDeptVal2 = new StringBuffer();
        StringBuffer kPIAnalyzeForProcByDeptVal3 = new StringBuffer();
        kPIAnalyzeForProcByDeptID.append("[");
        kPIAnalyzeForProcByDeptKey.append("[");
        kPIAnalyzeForProcByDeptVal1.append("[");
        kPIAnalyzeForProcByDeptVal2.append("[");
        kPIAnalyzeForProcByDeptVal3.append("[");


        // Rows provide DEPT_NAME, the three counts and ID.
        for (Map<String,Object> procTaskCountMap:kPIAnalyzeForProcByDeptList) {
            String deptName = (String)procTaskCountMap.get("DEPT_NAME");

            // Val1 REASONABLE_COUNT, Val2 WARNING_COUNT, Val3 WARNING_OUT_COUNT; null prints as
            // null.
            String deptCount = String.valueOf((procTaskCountMap.get("REASONABLE_COUNT")));
            kPIAnalyzeForProcByDeptVal1.append(deptCount).append(",");
            deptCount = String.valueOf(procTaskCountMap.get("WARNING_COUNT"));
            kPIAnalyzeForProcByDeptVal2.append(deptCount).append(",");
            deptCount = String.valueOf(procTaskCountMap.get("WARNING_OUT_COUNT"));
            kPIAnalyzeForProcByDeptVal3.append(deptCount).append(",");

            // The quoted department name follows.
            kPIAnalyzeForProcByDeptKey.append(quote(deptName)).append(",");

            String rId = (String)procTaskCountMap.get("ID");
            kPIAnalyzeForProcByDeptID.append(quote(rId)).append(",");
        }

        // Trims all five builders.
        String temp1 = kPIAnalyzeForProcByDeptKey.substring(0,kPIAnalyzeForProcByDeptKey.length()-1);
        String temp2 = kPIAnalyzeForProcByDeptVal1.substring(0,kPIAnalyzeForProcByDeptVal1.length()-1);
        String temp3 = kPIAnalyzeForProcByDeptVal2.substring(0,kPIAnalyzeForProcByDeptVal2.length()-1);
        String temp5 = kPIAnalyzeForProcByDeptVal3.substring(0,kPIAnalyzeForProcByDeptVal3.length()-1);
        String temp6 = kPIAnalyzeForProcByDeptID.substring(0,kPIAnalyzeForProcByDeptID.length()-1);

        // The empty result resets to [.
        if(kPIAnalyzeForProcByDeptList.size() == 0){
            temp1 = "[";
            temp2 = "[";
            temp3 = "[";
            temp5 = "[";
            temp6 = "[";
        }
        // Closes the arrays.
        temp1 += "]";
        temp2 += "]";
        temp3 += "]";
        temp5 += "]";
        temp6 += "]";

        ModelAndView mav = new ModelAndView();
        // Stored under the kPIAnalyzeForProcByDept keys.
        mav.addObject("kPIAnalyzeForProcByDeptKey",temp1);
        mav.addObject("kPIAnalyzeForProcByDeptVal1",temp2);
        mav.addObject("kPIAnalyzeForProcByDeptVal2",temp3);
        mav.addObject("kPIAnalyzeForProcByDeptVal3",temp5);
        mav.addObject("kPIAnalyzeForProcByDeptID",temp6);
        return mav;
    }

    /**
     * get the KPI analyze data on the departments in processes by page
     */
    @RequestMapping("/getKPIAnalyzeForProcByDeptSByPage")
    @ResponseBody
    public Map<String, Object> getKPIAnalyzeForProcByDeptSByPage(HttpServletRequest request, PageParameter pageParameter) throws Exception{
        // param is required.
        String param = request.getParameter("param");
        JSONObject jObj = JSON.parseObject(param);

        // Grid response map.
        HashMap<String, Object> map = new HashMap<String, Object>();


        Date startDate = null;
        Date endDate = null;

        // An optional start bound.
        if(jObj.get("startTime") != null){
            startDate  = new Date(Long.parseLong(jObj.get("startTime").toString()));
        }
        // An optional end bound.
        if(jObj.get("endTime") != null){
            endDate  = new Date(Long.parseLong(jObj.get("endTime").toString()));
        }
        // Ids as strings.
        ArrayList<String> aList = new ArrayList<String>();
        // Ids must be an array.
        JSONArray jList = (JSONArray)jObj.get("Ids");
        for(Object item : jList){
            aList.add(item.toString());
        }

        // Delegates the paged query.
        QueryRespBean<DetailByBpmDTO> result = flowMonitoringService.getKPIAnalyzeForProcByDeptSByPage(aList,startDate,endDate,pageParameter);
        // Copies counters and rows.
        map.put("records", result.getPageParameter().getTotalCount());
        map.put("page", result.getPageParameter().getPage());
        map.put("total", result.getPageParameter().getTotalPage());
        map.put("rows", result.getResult());

        return map;
    }


    /**
     * get the KPI analyze data on the departments in task nodes
     */
    @RequestMapping("/getKPIAnalyzeForTaskByDeptS")
    @ResponseBody
    public ModelAndView getKPIAnalyzeForTaskByDeptS(HttpServletRequest request,@RequestBody HashMap map) throws Exception{

        // Bounds default to null.
        Date startDate = null;
        Date endDate = null;

        if(map.get("startTime") != null){
            // A Long object is required.
            startDate  = new Date((Long)map.get("startTime"));
        }
        if(map.get("endTime") != null){
            endDate  = new Date((Long)map.get("endTime"));
        }

        // The department ids come from deptIds.
        List<Map<String,Object>> kPIAnalyzeForTaskByDeptList = flowMonitoringService.getKPIAnalyzeForTaskByDeptS((ArrayList)map.get("deptIds"),startDate,endDate);

        // Five parallel builders.
        StringBuffer kPIAnalyzeForTaskByDeptID = new StringBuffer();
        StringBuffer kPIAnalyzeForTaskByDeptKey = new StringBuffer();
        StringBuffer kPIAnalyzeForTaskByDeptVal1 = new StringBuffer();
        StringBuffer kPIAnalyzeForTaskByDeptVal2 = new StringBuffer();
        StringBuffer kPIAnalyzeForTaskByDeptVal3 = new StringBuffer();
        kPIAnalyzeForTaskByDeptID.append("[");
        kPIAnalyzeForTaskByDeptKey.append("[");
        kPIAnalyzeForTaskByDeptVal1.append("[");
        kPIAnalyzeForTaskByDeptVal2.append("[");
        kPIAnalyzeForTaskByDeptVal3.append("[");


        // Rows provide DEPT_NAME, the three KPI counts and ID.
        for (Map<String,Object> procTaskCountMap:kPIAnalyzeForTaskByDeptList) {
            String deptName = (String)procTaskCountMap.get("DEPT_NAME");

            // The three counts go to Val1 to Val3 in a fixed order.
            String deptCount = String.valueOf((procTaskCountMap.get("REASONABLE_COUNT")));
            kPIAnalyzeForTaskByDeptVal1.append(deptCount).append(",");
            deptCount = String.valueOf(procTaskCountMap.get("WARNING_COUNT"));
            kPIAnalyzeForTaskByDeptVal2.append(deptCount).append(",");
            deptCount = String.valueOf(procTaskCountMap.get("WARNING_OUT_COUNT"));
            kPIAnalyzeForTaskByDeptVal3.append(deptCount).append(",");

            // The quoted label follows.
            kPIAnalyzeForTaskByDeptKey.append(quote(deptName)).append(",");

            String rId = (String)procTaskCountMap.get("ID");
            kPIAnalyzeForTaskByDeptID.append(quote(rId)).append(",");
        }

        // Trims all five builders.
        String temp1 = kPIAnalyzeForTaskByDeptKey.substring(0,kPIAnalyzeForTaskByDeptKey.length()-1);
        String temp2 = kPIAnalyzeForTaskByDeptVal1.substring(0,kPIAnalyzeForTaskByDeptVal1.length()-1);
        String temp3 = kPIAnalyzeForTaskByDeptVal2.substring(0,kPIAnalyzeForTaskByDeptVal2.length()-1);
        String temp5 = kPIAnalyzeForTaskByDeptVal3.substring(0,kPIAnalyzeForTaskByDeptVal3.length()-1);
        String temp6 = kPIAnalyzeForTaskByDeptID.substring(0,kPIAnalyzeForTaskByDeptID.length()-1);

        // The empty result resets to [.
        if(kPIAnalyzeForTaskByDeptList.size() == 0){
            temp1 = "[";
            temp2 = "[";
            temp3 = "[";
            temp5 = "[";
            temp6 = "[";
        }
        // Closes the arrays.
        temp1 += "]";
        temp2 += "]";
        temp3 += "]";
        temp5 += "]";
        temp6 += "]";

        ModelAndView mav = new ModelAndView();
        // Stored under the kPIAnalyzeForTaskByDept keys.
        mav.addObject("kPIAnalyzeForTaskByDeptKey",temp1);
        mav.addObject("kPIAnalyzeForTaskByDeptVal1",temp2);
        mav.addObject("kPIAnalyzeForTaskByDeptVal2",temp3);
        mav.addObject("kPIAnalyzeForTaskByDeptVal3",temp5);
        mav.addObject("kPIAnalyzeForTaskByDeptID",temp6);
        return mav;
    }


    /**
     * get the KPI analyze data on the departments in task nodes by page
     */
    @RequestMapping("/getKPIAnalyzeForTaskByDeptSByPage")
    @ResponseBody
    public Map<String, Object> getKPIAnalyzeForTaskByDeptSByPage(HttpServletRequest request, PageParameter pageParameter) throws Exception{
        // param is required.
        String param = request.getParameter("param");
        JSONObject jObj = JSON.parseObject(param);

        // Grid response map.
        HashMap<String, Object> map = new HashMap<String, Object>();


        Date startDate = null;
        Date endDate = null;

        // An optional start bound.
        if(jObj.get("startTime") != null){
            startDate  = new Date(Long.parseLong(jObj.get("startTime").toString()));
        }
        // An optional end bound.
        if(jObj.get("endTime") != null){
            endDate  = new Date(Long.parseLong(jObj.get("endTime").toString()));
        }
        // Ids as strings.
        ArrayList<String> aList = new ArrayList<String>();
        // A missing Ids array throws.
        JSONArray jList = (JSONArray)jObj.get("Ids");
        for(Object item : jList){
            aList.add(item.toString());
        }

        // Delegates the paged query.
        QueryRespBean<DetailByBpmDTO> result = flowMonitoringService.getKPIAnalyzeForTaskByDeptSByPage(aList,startDate,endDate,pageParameter);
        // Copies counters and rows.
        map.put("records", result.getPageParameter().getTotalCount());
        map.put("page", result.getPageParameter().getPage());
        map.put("total", result.getPageParameter().getTotalPage());
        map.put("rows", result.getResult());

        return map;
    }


    /**
     * get the analyze data on the department effective in processes
     */
    @RequestMapping("/getEffAnalyzeForProcByDeptS")
    @ResponseBody
    public ModelAndView getEffAnalyzeForProcByDeptS(HttpServletRequest request,@RequestBody HashMap map) throws Exception{

        // Bounds default to null.
        Date startDate = null;
        Date endDate = null;

        if(map.get("startTime") != null){
            // A Long object is required.
            startDate  = new Date((Long)map.get("startTime"));
        }
        if(map.get("endTime") != null){
            endDate  = new Date((Long)map.get("endTime"));
        }

        // The department ids come from deptIds.
        List<Map<String,Object>> effAnalyzeForProcByDeptList = flowMonitoringService.getEffAnalyzeForProcByDeptS((ArrayList)map.get("deptIds"),startDate,endDate);

        // Five builders for ids, names and durations.
        StringBuffer effAnalyzeForProcByDeptID = new StringBuffer();
        StringBuffer effAnalyzeForProcByDeptKey = new StringBuffer();
        StringBuffer effAnalyzeForProcByDeptVal1 = new StringBuffer();
        StringBuffer effAnalyzeForProcByDeptVal2 = new StringBuffer();
        StringBuffer effAnalyzeForProcByDeptVal3 = new StringBuffer();
        effAnalyzeForProcByDeptID.append("[");
        effAnalyzeForProcByDeptKey.append("[");
        effAnalyzeForProcByDeptVal1.append("[");
        effAnalyzeForProcByDeptVal2.append("[");
        effAnalyzeForProcByDeptVal3.append("[");


        // Rows provide DEPT_NAME, MAX_DUR, MIN_DUR, AVG_DUR and ID.
        for (Map<String,Object> procTaskCountMap:effAnalyzeForProcByDeptList) {
            String deptName = (String)procTaskCountMap.get("DEPT_NAME");

            // A missing duration throws NullPointerException.
            String deptDuration = procTaskCountMap.get("MAX_DUR").toString();
            effAnalyzeForProcByDeptVal1.append(deptDuration).append(",");
            deptDuration = procTaskCountMap.get("MIN_DUR").toString();
            effAnalyzeForProcByDeptVal2.append(deptDuration).append(",");
            deptDuration = procTaskCountMap.get("AVG_DUR").toString();
            effAnalyzeForProcByDeptVal3.append(deptDuration).append(",");

            // The quoted department name follows.
            effAnalyzeForProcByDeptKey.append(quote(deptName)).append(",");

            String rId = (String)procTaskCountMap.get("ID");
            effAnalyzeForProcByDeptID.append(quote(rId)).append(",");
        }

        // Trims all five builders.
        String temp1 = effAnalyzeForProcByDeptKey.substring(0,effAnalyzeForProcByDeptKey.length()-1);
        String temp2 = effAnalyzeForProcByDeptVal1.substring(0,effAnalyzeForProcByDeptVal1.length()-1);
        String temp3 = effAnalyzeForProcByDeptVal2.substring(0,effAnalyzeForProcByDeptVal2.length()-1);
        String temp5 = effAnalyzeForProcByDeptVal3.substring(0,effAnalyzeForProcByDeptVal3.length()-1);
        String temp6 = effAnalyzeForProcByDeptID.substring(0,effAnalyzeForProcByDeptID.length()-1);

        // The empty result resets to [.
        if(effAnalyzeForProcByDeptList.size() == 0){
            temp1 = "[";
            temp2 = "[";
            temp3 = "[";
            temp5 = "[";
            temp6 = "[";
        }
        // Closes the arrays.
        temp1 += "]";
        temp2 += "]";
        temp3 += "]";
        temp5 += "]";
        temp6 += "]";

        ModelAndView mav = new ModelAndView();
        // Stored under the effAnalyzeForProcByDept keys.
        mav.addObject("effAnalyzeForProcByDeptKey",temp1);
        mav.addObject("effAnalyzeForProcByDeptVal1",temp2);
        mav.addObject("effAnalyzeForProcByDeptVal2",temp3);
        mav.addObject("effAnalyzeForProcByDeptVal3",temp5);
        mav.addObject("effAnalyzeForProcByDeptID",temp6);
        return mav;
    }


    /**
     * get the analyze data on the department effective in processes by page
     */
    @RequestMapping("/getEffAnalyzeForProcByDeptSByPage")
    @ResponseBody
    public Map<String, Object> getEffAnalyzeForProcByDeptSByPage(HttpServletRequest request, PageParameter pageParameter) throws Exception{
        // param is required.
        String param = request.getParameter("param");
        JSONObject jObj = JSON.parseObject(param);

        // Grid response map.
        HashMap<String, Object> map = new HashMap<String, Object>();


        Date startDate = null;
        Date endDate = null;

        // An optional start bound.
        if(jObj.get("startTime") != null){
            startDate  = new Date(Long.parseLong(jObj.get("startTime").toString()));
        }
        // An optional end bound.
        if(jObj.get("endTime") != null){
            endDate  = new Date(Long.parseLong(jObj.get("endTime").toString()));
        }
        // Ids as strings.
        ArrayList<String> aList = new ArrayList<String>();
        // Ids must be an array.
        JSONArray jList = (JSONArray)jObj.get("Ids");
        for(Object item : jList){
            aList.add(item.toString());
        }

        // Delegates the paged query.
        QueryRespBean<DetailByBpmDTO> result = flowMonitoringService.getEffAnalyzeForProcByDeptSByPage(aList,startDate,endDate,pageParameter);
        // Copies counters and rows.
        map.put("records", result.getPageParameter().getTotalCount());
        map.put("page", result.getPageParameter().getPage());
        map.put("total", result.getPageParameter().getTotalPage());
        map.put("rows", result.getResult());

        return map;
    }

    /**
    *部门-任务办理时效分析(按部门选)
    **/
	@RequestMapping(value = "/getEffAnalyzeForTaskByDeptS")
   @ResponseBody
	public ModelAndView getEffAnalyzeForTaskByDeptS( 
			HttpServletRequest request, @RequestBody HashMap map) throws Exception {
		// Bounds default to null.
		Date startDate = null;
		Date endDate = null;
		if( map.get("startTime")!=null ){
			// The explicit longValue call does the same unboxing as the other forms; a non-Long
			// still throws ClassCastException.
			startDate = new Date(((Long)map.get("startTime")).longValue());
		}
		if( map.get("endTime")!=null ){
			endDate = new Date(((Long)map.get("endTime")).longValue());
		}
		// The department ids come from deptIds.
		List<Map<String, Object>> effAnalyzeForTaskByDeptList = flowMonitoringService.getEffAnalyzeForTaskByDeptS( (ArrayList<String>) map.get("deptIds"), startDate, endDate );
		// Five parallel builders.
		StringBuffer effAnalyzeForTaskByDeptID = new StringBuffer();
		StringBuffer effAnalyzeForTaskByDeptKey = new StringBuffer();	
		StringBuffer effAnalyzeForTaskByDeptVal1 = new StringBuffer();
		StringBuffer effAnalyzeForTaskByDeptVal2 = new StringBuffer();
		StringBuffer effAnalyzeForTaskByDeptVal3 = new StringBuffer();
		effAnalyzeForTaskByDeptID.append("[");
		effAnalyzeForTaskByDeptKey.append("[");
		effAnalyzeForTaskByDeptVal1.append("[");
		effAnalyzeForTaskByDeptVal2.append("[");
		effAnalyzeForTaskByDeptVal3.append("[");	
		
		// Rows provide DEPT_NAME, the three durations and ID.
		for ( Map<String, Object> procTaskCountMap : effAnalyzeForTaskByDeptList) {
			String deptName = (String) procTaskCountMap.get("DEPT_NAME");
			// Val1 max, Val2 min, Val3 average; each missing value throws on toString.
			String deptDuration = procTaskCountMap.get("MAX_DUR").toString();
			effAnalyzeForTaskByDeptVal1.append(deptDuration).append(",");
			deptDuration = procTaskCountMap.get("MIN_DUR").toString();
			effAnalyzeForTaskByDeptVal2.append(deptDuration).append(",");
			deptDuration = procTaskCountMap.get("AVG_DUR").toString();
			effAnalyzeForTaskByDeptVal3.append(deptDuration).append(",");
			// The quoted label follows.
			effAnalyzeForTaskByDeptKey.append(quote(deptName))
			.append(",");
			String rId = (String) procTaskCountMap.get("ID");			
			effAnalyzeForTaskByDeptID.append(quote(rId)).append(",");
			
		}
		
		// Trims the five builders.
		String temp1 = effAnalyzeForTaskByDeptKey.substring(0,
				effAnalyzeForTaskByDeptKey.length() - 1);
		String temp2 = effAnalyzeForTaskByDeptVal1.substring(0,
				effAnalyzeForTaskByDeptVal1.length() - 1);
		String temp3 = effAnalyzeForTaskByDeptVal2.substring(0,
				effAnalyzeForTaskByDeptVal2.length() - 1);
		String temp5 = effAnalyzeForTaskByDeptVal3.substring(0,
				effAnalyzeForTaskByDeptVal3.length() - 1);
		String temp6 = effAnalyzeForTaskByDeptID.substring(0,
				effAnalyzeForTaskByDeptID.length() - 1);
		
		// The empty result resets to [.
		if(effAnalyzeForTaskByDeptList.size()==0)
		{
			temp1 = "[";
			temp2 = "[";
			temp3 = "[";
			temp5 = "[";
			temp6 = "[";
		}
		// Closes the arrays.
		temp1 = temp1+"]";
		temp2 = temp2+"]";
		temp3 = temp3+"]";
		temp5 = temp5+"]";
		temp6 = temp6+"]";
		
		ModelAndView mav = new ModelAndView();
		// Stored under the effAnalyzeForTaskByDept keys.
		mav.addObject("effAnalyzeForTaskByDeptKey", temp1);
		mav.addObject("effAnalyzeForTaskByDeptVal1", temp2);
		mav.addObject("effAnalyzeForTaskByDeptVal2", temp3);
		mav.addObject("effAnalyzeForTaskByDeptVal3", temp5);
		mav.addObject("effAnalyzeForTaskByDeptID", temp6);
		return mav;
	}
	
    /**
    *部门-任务办理时效分析表格,按部门分页形式返回
    **/
	@RequestMapping(value = "/getEffAnalyzeForTaskByDeptSByPage")
    @ResponseBody
	public Map<String, Object> getEffAnalyzeForTaskByDeptSByPage( HttpServletRequest request, PageParameter pageParameter ) throws Exception {
		// param is required.
		String param = request.getParameter("param");
		JSONObject jObj = JSON.parseObject(param);
		// Grid response map.
		HashMap<String, Object> map = new HashMap<String, Object>();
		
		Date startDate = null;
		Date endDate = null;
		// An optional start bound.
		if( jObj.get("startTime")!=null ){
			startDate = new Date(Long.parseLong(jObj.get("startTime").toString()));
		}
		// An optional end bound.
		if( jObj.get("endTime")!=null ){
			endDate = new Date(Long.parseLong(jObj.get("endTime").toString()));
		}
		
		// Ids as strings.
		ArrayList<String> aList = new ArrayList<String>();
		// A missing Ids array throws.
		JSONArray jList = (JSONArray) jObj.get("Ids");
		for (Object item : jList)
		{
			aList.add(item.toString());
		}
		
		// Delegates the paged query.
		QueryRespBean<DetailByBpmDTO> result = flowMonitoringService.getEffAnalyzeForTaskByDeptSByPage( aList, startDate, endDate, pageParameter );
		
		// Copies counters and rows.
		map.put("records", result.getPageParameter()
				.getTotalCount());
		map.put("page", result.getPageParameter().getPage());
		map.put("total", result.getPageParameter()
				.getTotalPage());
		map.put("rows", result.getResult());

		return map;
	}
	
    /**
    *岗位-流程KPI分析(按岗位选)
    **/
	@RequestMapping(value = "/getKPIAnalyzeForProcByPosS" )
	@ResponseBody
	public ModelAndView getKPIAnalyzeForProcByPosS( 
			HttpServletRequest request, @RequestBody HashMap map) throws Exception {
		// Bounds default to null.
		Date startDate = null;
		Date endDate = null;
		if( map.get("startTime")!=null ){
			// Unboxed from a Long object.
			startDate = new Date(((Long)map.get("startTime")).longValue());
		}
		if( map.get("endTime")!=null ){
			endDate = new Date(((Long)map.get("endTime")).longValue());
		}
		// The position ids come from posIds.
		List<Map<String, Object>> kPIAnalyzeForProcByPosList = flowMonitoringService.getKPIAnalyzeForProcByPosS( (ArrayList<String>) map.get("posIds"), startDate, endDate );
		
		// Five builders for ids, position names and three KPI counts.
		StringBuffer kPIAnalyzeForProcByPosID = new StringBuffer();
		StringBuffer kPIAnalyzeForProcByPosKey = new StringBuffer();	
		StringBuffer kPIAnalyzeForProcByPosVal1 = new StringBuffer();
		StringBuffer kPIAnalyzeForProcByPosVal2 = new StringBuffer();
		StringBuffer kPIAnalyzeForProcByPosVal3 = new StringBuffer();
		kPIAnalyzeForProcByPosID.append("[");
		kPIAnalyzeForProcByPosKey.append("[");
		kPIAnalyzeForProcByPosVal1.append("[");
		kPIAnalyzeForProcByPosVal2.append("[");
		kPIAnalyzeForProcByPosVal3.append("[");	
		
		// Rows provide POS_NAME, the three counts and ID.
		for ( Map<String, Object> procTaskCountMap : kPIAnalyzeForProcByPosList) {
			String pos = (String) procTaskCountMap.get("POS_NAME");
			// Val1 REASONABLE_COUNT, Val2 WARNING_COUNT, Val3 WARNING_OUT_COUNT.
			String posCount = String.valueOf(procTaskCountMap.get("REASONABLE_COUNT"));
			kPIAnalyzeForProcByPosVal1.append(posCount).append(",");
			posCount = String.valueOf(procTaskCountMap.get("WARNING_COUNT"));
			kPIAnalyzeForProcByPosVal2.append(posCount).append(",");
			posCount = String.valueOf(procTaskCountMap.get("WARNING_OUT_COUNT"));
			kPIAnalyzeForProcByPosVal3.append(posCount).append(",");
			// The quoted position name follows.
			kPIAnalyzeForProcByPosKey.append(quote(pos))
			.append(",");
			String rId = (String) procTaskCountMap.get("ID");			
			kPIAnalyzeForProcByPosID.append(quote(rId)).append(",");
			
		}
		
		// Trims all five builders.
		String temp1 = kPIAnalyzeForProcByPosKey.substring(0,
				kPIAnalyzeForProcByPosKey.length() - 1);
		String temp2 = kPIAnalyzeForProcByPosVal1.substring(0,
				kPIAnalyzeForProcByPosVal1.length() - 1);
		String temp3 = kPIAnalyzeForProcByPosVal2.substring(0,
				kPIAnalyzeForProcByPosVal2.length() - 1);
		String temp5 = kPIAnalyzeForProcByPosVal3.substring(0,
				kPIAnalyzeForProcByPosVal3.length() - 1);
		String temp6 = kPIAnalyzeForProcByPosID.substring(0,
				kPIAnalyzeForProcByPosID.length() - 1);
		
		// The empty result resets to [.
		if(kPIAnalyzeForProcByPosList.size()==0)
		{
			temp1 = "[";
			temp2 = "[";
			temp3 = "[";
			temp5 = "[";
			temp6 = "[";
		}
		// Closes the arrays.
		temp1 = temp1+"]";
		temp2 = temp2+"]";
		temp3 = temp3+"]";
		temp5 = temp5+"]";
		temp6 = temp6+"]";
		
		ModelAndView mav = new ModelAndView();
		// Stored under the kPIAnalyzeForProcByPos keys.
		mav.addObject("kPIAnalyzeForProcByPosKey", temp1);
		mav.addObject("kPIAnalyzeForProcByPosVal1", temp2);
		mav.addObject("kPIAnalyzeForProcByPosVal2", temp3);
		mav.addObject("kPIAnalyzeForProcByPosVal3", temp5);
		mav.addObject("kPIAnalyzeForProcByPosID", temp6);
		return mav;
	}
	
    /**
    *岗位-流程KPI分析明细(按岗位选),分页形式返回
    **/
	@RequestMapping(value = "/getKPIAnalyzeForProcByPosSByPage")
    @ResponseBody
	public Map<String, Object> getKPIAnalyzeForProcByPosSByPage( HttpServletRequest request, PageParameter pageParameter ) throws Exception {
		// param is required.
		String param = request.getParameter("param");
		JSONObject jObj = JSON.parseObject(param);
		// Grid response map.
		HashMap<String, Object> map = new HashMap<String, Object>();
		
		Date startDate = null;
		Date endDate = null;
		// An optional start bound.
		if( jObj.get("startTime")!=null ){
			startDate = new Date(Long.parseLong(jObj.get("startTime").toString()));
		}
		// An optional end bound.
		if( jObj.get("endTime")!=null ){
			endDate = new Date(Long.parseLong(jObj.get("endTime").toString()));
		}
		
		// Ids as strings.
		ArrayList<String> aList = new ArrayList<String>();
		// Ids must be an array.
		JSONArray jList = (JSONArray) jObj.get("Ids");
		for (Object item : jList)
		{
			aList.add(item.toString());
		}
		
		// Delegates the paged query.
		QueryRespBean<DetailByBpmDTO> result = flowMonitoringService.getKPIAnalyzeForProcByPosSByPage( aList, startDate, endDate, pageParameter );
		
		// Copies counters and rows.
		map.put("records", result.getPageParameter()
				.getTotalCount());
		map.put("page", result.getPageParameter().getPage());
		map.put("total", result.getPageParameter()
				.getTotalPage());
		map.put("rows", result.getResult());

		return map;
	}
	
    /**
    *岗位-任务KPI分析(按岗位选)
    **/
	@RequestMapping(value = "/getKPIAnalyzeForTaskByPosS")
   @ResponseBody
	public ModelAndView getKPIAnalyzeForTaskByPosS( 
			HttpServletRequest request, @RequestBody HashMap map) throws Exception {
		// Bounds default to null.
		Date startDate = null;
		Date endDate = null;
		if( map.get("startTime")!=null ){
			// Unboxed from a Long object.
			startDate = new Date(((Long)map.get("startTime")).longValue());
		}
		if( map.get("endTime")!=null ){
			endDate = new Date(((Long)map.get("endTime")).longValue());
		}
		// The position ids come from posIds.
		List<Map<String, Object>> kPIAnalyzeForTaskByPosList = flowMonitoringService.getKPIAnalyzeForTaskByPosS( (ArrayList<String>) map.get("posIds"), startDate, endDate );
		
		// Five parallel builders.
		StringBuffer kPIAnalyzeForTaskByPosID = new StringBuffer();
		StringBuffer kPIAnalyzeForTaskByPosKey = new StringBuffer();	
		StringBuffer kPIAnalyzeForTaskByPosVal1 = new StringBuffer();
		StringBuffer kPIAnalyzeForTaskByPosVal2 = new StringBuffer();
		StringBuffer kPIAnalyzeForTaskByPosVal3 = new StringBuffer();
		kPIAnalyzeForTaskByPosID.append("[");
		kPIAnalyzeForTaskByPosKey.append("[");
		kPIAnalyzeForTaskByPosVal1.append("[");
		kPIAnalyzeForTaskByPosVal2.append("[");
		kPIAnalyzeForTaskByPosVal3.append("[");	
		
		// Rows provide POS_NAME, the three counts and ID.
		for ( Map<String, Object> procTaskCountMap : kPIAnalyzeForTaskByPosList) {
			String pos = (String) procTaskCountMap.get("POS_NAME");
			// A null count prints as null.
			String posCount = String.valueOf(procTaskCountMap.get("REASONABLE_COUNT"));
			kPIAnalyzeForTaskByPosVal1.append(posCount).append(",");
			posCount = String.valueOf(procTaskCountMap.get("WARNING_COUNT"));
			kPIAnalyzeForTaskByPosVal2.append(posCount).append(",");
			posCount = String.valueOf(procTaskCountMap.get("WARNING_OUT_COUNT"));
			kPIAnalyzeForTaskByPosVal3.append(posCount).append(",");
			// The quoted label follows.
			kPIAnalyzeForTaskByPosKey.append(quote(pos))
			.append(",");
			String rId = (String) procTaskCountMap.get("ID");			
			kPIAnalyzeForTaskByPosID.append(quote(rId)).append(",");
			
		}
		
		// Trims all five builders.
		String temp1 = kPIAnalyzeForTaskByPosKey.substring(0,
				kPIAnalyzeForTaskByPosKey.length() - 1);
		String temp2 = kPIAnalyzeForTaskByPosVal1.substring(0,
				kPIAnalyzeForTaskByPosVal1.length() - 1);
		String temp3 = kPIAnalyzeForTaskByPosVal2.substring(0,
				kPIAnalyzeForTaskByPosVal2.length() - 1);
		String temp5 = kPIAnalyzeForTaskByPosVal3.substring(0,
				kPIAnalyzeForTaskByPosVal3.length() - 1);
		String temp6 = kPIAnalyzeForTaskByPosID.substring(0,
				kPIAnalyzeForTaskByPosID.length() - 1);
		
		// The empty result resets to [.
		if(kPIAnalyzeForTaskByPosList.size()==0)
		{
			temp1 = "[";
			temp2 = "[";
			temp3 = "[";
			temp5 = "[";
			temp6 = "[";
		}
		// Closes the arrays.
		temp1 = temp1+"]";
		temp2 = temp2+"]";
		temp3 = temp3+"]";
		temp5 = temp5+"]";
		temp6 = temp6+"]";
		
		ModelAndView mav = new ModelAndView();
		// Stored under the kPIAnalyzeForTaskByPos keys.
		mav.addObject("kPIAnalyzeForTaskByPosKey", temp1);
		mav.addObject("kPIAnalyzeForTaskByPosVal1", temp2);
		mav.addObject("kPIAnalyzeForTaskByPosVal2", temp3);
		mav.addObject("kPIAnalyzeForTaskByPosVal3", temp5);
		mav.addObject("kPIAnalyzeForTaskByPosID", temp6);
		return mav;
	}
	
    /**
    *岗位-任务KPI分析,分页形式返回
    **/
	@RequestMapping(value = "/getKPIAnalyzeForTaskByPosSByPage")
    @ResponseBody
	public Map<String, Object> getKPIAnalyzeForTaskByPosSByPage( HttpServletRequest request, PageParameter pageParameter ) throws Exception {
		// param is required.
		String param = request.getParameter("param");
		JSONObject jObj = JSON.parseObject(param);
		// Grid response map.
		HashMap<String, Object> map = new HashMap<String, Object>();
		
		Date startDate = null;
		Date endDate = null;
		// An optional start bound.
		if( jObj.get("startTime")!=null ){
			startDate = new Date(Long.parseLong(jObj.get("startTime").toString()));
		}
		// An optional end bound.
		if( jObj.get("endTime")!=null ){
			endDate = new Date(Long.parseLong(jObj.get("endTime").toString()));
		}
		
		// Ids as strings.
		ArrayList<String> aList = new ArrayList<String>();
		// A missing Ids array throws.
		JSONArray jList = (JSONArray) jObj.get("Ids");
		for (Object item : jList)
		{
			aList.add(item.toString());
		}
		
		// Delegates the paged query.
		QueryRespBean<DetailByBpmDTO> result = flowMonitoringService.getKPIAnalyzeForTaskByPosSByPage( aList, startDate, endDate, pageParameter );
		
		// Copies counters and rows.
		map.put("records", result.getPageParameter()
				.getTotalCount());
		map.put("page", result.getPageParameter().getPage());
		map.put("total", result.getPageParameter()
				.getTotalPage());
		map.put("rows", result.getResult());

		return map;
	}
	
	/**
	*岗位-流程办理时效分析(按岗位选)
	**/
	@RequestMapping(value = "/getEffAnalyzeForProcByPosS")
    @ResponseBody
	public ModelAndView getEffAnalyzeForProcByPosS( 
			HttpServletRequest request, @RequestBody HashMap map) throws Exception {
		// Bounds default to null.
		Date startDate = null;
		Date endDate = null;
		if( map.get("startTime")!=null ){
			// Unboxed from a Long object.
			startDate = new Date(((Long)map.get("startTime")).longValue());
		}
		if( map.get("endTime")!=null ){
			endDate = new Date(((Long)map.get("endTime")).longValue());
		}
		// The position ids come from posIds.
		List<Map<String, Object>> effAnalyzeForProcByPosList = flowMonitoringService.getEffAnalyzeForProcByPosS( (ArrayList<String>) map.get("posIds"), startDate, endDate );
		
		// Five builders for ids, names and durations.
		StringBuffer effAnalyzeForProcByPosID = new StringBuffer();
		StringBuffer effAnalyzeForProcByPosKey = new StringBuffer();	
		StringBuffer effAnalyzeForProcByPosVal1 = new StringBuffer();
		StringBuffer effAnalyzeForProcByPosVal2 = new StringBuffer();
		StringBuffer effAnalyzeForProcByPosVal3 = new StringBuffer();
		effAnalyzeForProcByPosID.append("[");
		effAnalyzeForProcByPosKey.append("[");
		effAnalyzeForProcByPosVal1.append("[");
		effAnalyzeForProcByPosVal2.append("[");
		effAnalyzeForProcByPosVal3.append("[");	
		
		// Rows provide POS_NAME, MAX_DUR, MIN_DUR, AVG_DUR and ID.
		for ( Map<String, Object> procTaskCountMap : effAnalyzeForProcByPosList) {
			String pos = (String) procTaskCountMap.get("POS_NAME");
			// A missing duration throws on toString.
			String posDuration = procTaskCountMap.get("MAX_DUR").toString();
			effAnalyzeForProcByPosVal1.append(posDuration).append(",");
			posDuration = procTaskCountMap.get("MIN_DUR").toString();
			effAnalyzeForProcByPosVal2.append(posDuration).append(",");
			posDuration = procTaskCountMap.get("AVG_DUR").toString();
			effAnalyzeForProcByPosVal3.append(posDuration).append(",");
			// The quoted label follows.
			effAnalyzeForProcByPosKey.append(quote(pos))
			.append(",");
			String rId = (String) procTaskCountMap.get("ID");			
			effAnalyzeForProcByPosID.append(quote(rId)).append(",");
			
		}
		
		// Trims all five builders.
		String temp1 = effAnalyzeForProcByPosKey.substring(0,
				effAnalyzeForProcByPosKey.length() - 1);
		String temp2 = effAnalyzeForProcByPosVal1.substring(0,
				effAnalyzeForProcByPosVal1.length() - 1);
		String temp3 = effAnalyzeForProcByPosVal2.substring(0,
				effAnalyzeForProcByPosVal2.length() - 1);
		String temp5 = effAnalyzeForProcByPosVal3.substring(0,
				effAnalyzeForProcByPosVal3.length() - 1);
		String temp6 = effAnalyzeForProcByPosID.substring(0,
				effAnalyzeForProcByPosID.length() - 1);
		
		// The empty result resets to [.
		if(effAnalyzeForProcByPosList.size()==0)
		{
			temp1 = "[";
			temp2 = "[";
			temp3 = "[";
			temp5 = "[";
			temp6 = "[";
		}
		// Closes the arrays.
		temp1 = temp1+"]";
		temp2 = temp2+"]";
		temp3 = temp3+"]";
		temp5 = temp5+"]";
		temp6 = temp6+"]";
		
		ModelAndView mav = new ModelAndView();
		// Stored under the effAnalyzeForProcByPos keys.
		mav.addObject("effAnalyzeForProcByPosKey", temp1);
		mav.addObject("effAnalyzeForProcByPosVal1", temp2);
		mav.addObject("effAnalyzeForProcByPosVal2", temp3);
		mav.addObject("effAnalyzeForProcByPosVal3", temp5);
		mav.addObject("effAnalyzeForProcByPosID", temp6);
		return mav;
	}

	/**
	 * @see 按名分组 获取流程效能分析分页列表
	 * @param request
	 * @param pageParameter
	 * @return 分页结果
	 * @throws Exception
	 */
	@RequestMapping(value = "/getEffAnalyzeForProcByPosSByPage")
	@ResponseBody
	public Map<String,Object> getEffAnalyzeForProcByPosSByPage(HttpServletRequest request,PageParameter pageParameter) throws Exception {
		// param is required.
		String param = request.getParameter("param");
		JSONObject jObj = JSON.parseObject(param);

		// Grid response map.
		HashMap<String,Object> map=new HashMap<String,Object>();

		Date startDate = null;
		Date endDate = null;
		// 毫秒值转日期
		if (jObj.get("startTime") != null) {
			// Parsed from text, so numeric strings work too.
			startDate = new Date(Long.parseLong(jObj.get("startTime").toString()));
		}	
		// 毫秒值转日期
		if (jObj.get("endTime") != null) {
			// The end is parsed the same way.
			endDate =  new Date(Long.parseLong(jObj.get("endTime").toString()));
		}			

		// Ids as strings.
		ArrayList<String> aList = new ArrayList<String>();
		// Ids must be an array.
		JSONArray jList = (JSONArray) jObj.get("Ids");
		for (Object o : jList) {
			aList.add(o.toString());
		}

		// Delegates the paged query.
		QueryRespBean<DetailByBpmDTO> result = flowMonitoringService.getEffAnalyzeForProcByPosSByPage(aList,
				startDate, endDate, pageParameter);
		// Copies counters and rows.
		map.put("records", result.getPageParameter().getTotalCount());
		map.put("page", result.getPageParameter().getPage());
		map.put("total", result.getPageParameter().getTotalPage());
		map.put("rows", result.getResult());
		return map;
	}
	/**
	 * @see 角色分组 获取角色效能分析
	 * @param request
	 * @return ModelAndView
	 * @throws Exception
	 */
	@RequestMapping(value = "/getEffAnalyzeForTaskByPosS")
	@ResponseBody
	public ModelAndView getEffAnalyzeForTaskByPosS(HttpServletRequest request,@RequestBody HashMap map) throws Exception {
		// Bounds default to null.
		Date startDate = null;
		Date endDate = null;
		// 毫秒值转日期
		if (map.get("startTime") != null) {
			// A Long object is required.
			startDate = new Date((Long) map.get("startTime"));
		}
		// 毫秒值转日期
		if (map.get("endTime") != null) {
			endDate = new Date((Long) map.get("endTime"));
		}
		// The position ids come from posIds.
		List<Map<String, Object>> effAnalyzeForTaskByPosList = flowMonitoringService.getEffAnalyzeForTaskByPosS((ArrayList) map.get("posIds"), startDate, endDate);
        // Five parallel builders.
        StringBuffer effAnalyzeForTaskByPosID=new StringBuffer();
        StringBuffer effAnalyzeForTaskByPosKey=new StringBuffer();
        StringBuffer effAnalyzeForTaskByPosVal1=new StringBuffer();
        StringBuffer effAnalyzeForTaskByPosVal2=new StringBuffer();
        StringBuffer effAnalyzeForTaskByPosVal3=new StringBuffer();
        effAnalyzeForTaskByPosID.append("[");
        effAnalyzeForTaskByPosKey.append("[");
        effAnalyzeForTaskByPosVal1.append("[");
        effAnalyzeForTaskByPosVal2.append("[");
        effAnalyzeForTaskByPosVal3.append("[");
		// Rows provide POS_NAME, the three durations and ID.
		for(Map<String, Object> procTaskCountMap:effAnalyzeForTaskByPosList){
			String pos = (String) procTaskCountMap.get("POS_NAME");
			// Val1 max, Val2 min, Val3 average; missing values throw.
			String posDuration = procTaskCountMap.get("MAX_DUR").toString();
			effAnalyzeForTaskByPosVal1.append(posDuration).append(",");
			posDuration = procTaskCountMap.get("MIN_DUR").toString();
			effAnalyzeForTaskByPosVal2.append(posDuration).append(",");
			posDuration = procTaskCountMap.get("AVG_DUR").toString();
			effAnalyzeForTaskByPosVal3.append(posDuration).append(",");
			// The quoted label follows.
			effAnalyzeForTaskByPosKey.append(quote(pos)).append(",");
			String rId = (String) procTaskCountMap.get("ID");
			effAnalyzeForTaskByPosID.append(quote(rId)).append(",");
		}
		// These empty initial values are overwritten by the substrings below before they are read.
		String temp1 = "";
		String temp2 = "";
		String temp3 = "";
		String temp5 = "";
		String temp6 = "";
		// 去掉末尾多余的逗号
		temp1 = effAnalyzeForTaskByPosKey.substring(0,
				effAnalyzeForTaskByPosKey.length() - 1);
		temp2 = effAnalyzeForTaskByPosVal1.substring(0,
				effAnalyzeForTaskByPosVal1.length() - 1);
		temp3 = effAnalyzeForTaskByPosVal2.substring(0,
				effAnalyzeForTaskByPosVal2.length() - 1);
		temp5 = effAnalyzeForTaskByPosVal3.substring(0,
				effAnalyzeForTaskByPosVal3.length() - 1);	
		temp6 = effAnalyzeForTaskByPosID.substring(0, effAnalyzeForTaskByPosID.length() - 1);	
		// The empty result resets to [.
		if (effAnalyzeForTaskByPosList.size() == 0) {
			temp1 = "[";
			temp2 = "[";
			temp3 = "[";
			temp5 = "[";
			temp6 = "[";
		}
		// Closes the arrays.
		temp1 = temp1 + "]";
		temp2 = temp2 + "]";
		temp3 = temp3 + "]";
		temp5 = temp5 + "]";
		temp6 = temp6 + "]";
		ModelAndView mav = new ModelAndView();
		// Stored under the effAnalyzeForTaskByPos keys.
		mav.addObject("effAnalyzeForTaskByPosKey", temp1);
		mav.addObject("effAnalyzeForTaskByPosVal1", temp2);
		mav.addObject("effAnalyzeForTaskByPosVal2", temp3);
		mav.addObject("effAnalyzeForTaskByPosVal3", temp5);
		mav.addObject("effAnalyzeForTaskByPosID", temp6);
		// 返回页面
		return mav;
	}
	/**
	 * @see 角色分组 获取角色效能分析分页列表
	 * @param request
	 * @param pageParameter
	 * @return 分页结果
	 * @throws Exception
	 */
	@RequestMapping(value = "/getEffAnalyzeForTaskByPosSByPage")
	@ResponseBody
	public Map<String,Object> getEffAnalyzeForTaskByPosSByPage(HttpServletRequest request,PageParameter pageParameter) throws Exception {
		// param is required.
		String param = request.getParameter("param");
		JSONObject jObj = JSON.parseObject(param);

		// Grid response map.
		HashMap<String,Object> map=new HashMap<String,Object>();

		Date startDate = null;
		Date endDate = null;
		// 毫秒值转日期
		if (jObj.get("startTime") != null) {
			// Parsed from text.
			startDate = new Date(Long.parseLong(jObj.get("startTime").toString()));
		}	
		// 毫秒值转日期
		if (jObj.get("endTime") != null) {
			// Parsed from text.
			endDate =  new Date(Long.parseLong(jObj.get("endTime").toString()));
		}			

		// Ids as strings.
		ArrayList<String> aList = new ArrayList<String>();
		// A missing Ids array throws.
		JSONArray jList = (JSONArray) jObj.get("Ids");
		for (Object o : jList) {
			aList.add(o.toString());
		}

		// Delegates the paged query.
		QueryRespBean<DetailByBpmDTO> result = flowMonitoringService.getEffAnalyzeForTaskByPosSByPage(aList,
				startDate, endDate, pageParameter);
		// Copies counters and rows.
		map.put("records", result.getPageParameter().getTotalCount());
		map.put("page", result.getPageParameter().getPage());
		map.put("total", result.getPageParameter().getTotalPage());
		map.put("rows", result.getResult());
		return map;
	}
    /**
     * @see KPI指标分析
     * @param request
     * @param map
     * @return 返回查询KPI指标分析相关数据
     * @throws Exception
     */
    @RequestMapping(value = "/getKPIAnalyzeForActivityS")
	@ResponseBody
    public ModelAndView getKPIAnalyzeForActivityS(HttpServletRequest request,@RequestBody HashMap map)
            throws Exception {
        // Bounds default to null.
        Date startDate = null;
        Date endDate = null;
		// 毫秒值转日期
		if (map.get("startTime") != null) {
			// A Long object is required.
			startDate = new Date((Long) map.get("startTime"));
		}
		// 毫秒值转日期
		if (map.get("endTime") != null) {
			endDate = new Date((Long) map.get("endTime"));
		}
        // Process ids and activity names go to the service as two lists.
        List<Map<String, Object>> kPIAnalyzeForActivityList = flowMonitoringService.getKPIAnalyzeForActivityS((ArrayList) map.get("procIds"), (ArrayList) map.get("activityNames"), startDate, endDate);
        // Five builders for ids, labels and three KPI counts.
        StringBuffer kPIAnalyzeForActivityID=new StringBuffer();
        StringBuffer kPIAnalyzeForActivityKey=new StringBuffer();
        StringBuffer kPIAnalyzeForActivityVal1=new StringBuffer();
        StringBuffer kPIAnalyzeForActivityVal2=new StringBuffer();
        StringBuffer kPIAnalyzeForActivityVal3=new StringBuffer();
        kPIAnalyzeForActivityID.append("[");
        kPIAnalyzeForActivityKey.append("[");
        kPIAnalyzeForActivityVal1.append("[");
        kPIAnalyzeForActivityVal2.append("[");
        kPIAnalyzeForActivityVal3.append("[");
		// Rows provide PROC_NAME, ACT_NAME, the three counts and ID.
		for(Map<String, Object> procTaskCountMap:kPIAnalyzeForActivityList){			
			String actName = (String) procTaskCountMap.get("ACT_NAME");	
			// The label becomes process:activity, e.g. Leave:Approve.
			actName = (String) procTaskCountMap.get("PROC_NAME") + ":" + actName;
			// Val1 REASONABLE_COUNT, Val2 WARNING_COUNT, Val3 WARNING_OUT_COUNT; null prints as
			// null.
			String actCount = String.valueOf(procTaskCountMap.get("REASONABLE_COUNT"));
			kPIAnalyzeForActivityVal1.append(actCount).append(",");
			actCount =  String.valueOf(procTaskCountMap.get("WARNING_COUNT"));
			kPIAnalyzeForActivityVal2.append(actCount).append(",");
			actCount =  String.valueOf(procTaskCountMap.get("WARNING_OUT_COUNT"));
			kPIAnalyzeForActivityVal3.append(actCount).append(",");
			// The combined label is quoted as one string.
			kPIAnalyzeForActivityKey.append(quote(actName)).append(",");	
			String rId = (String) procTaskCountMap.get("ID");		
			kPIAnalyzeForActivityID.append(quote(rId)).append(",");
		}
		// Placeholders replaced by the trimmed strings just below.
		String temp1 = "";
		String temp2 = "";
		String temp3 = "";
		String temp5 = "";
		String temp6 = "";
		// 去掉末尾多余的逗号
		temp1 = kPIAnalyzeForActivityKey.substring(0,
				kPIAnalyzeForActivityKey.length() - 1);
		temp2 = kPIAnalyzeForActivityVal1.substring(0,
				kPIAnalyzeForActivityVal1.length() - 1);
		temp3 = kPIAnalyzeForActivityVal2.substring(0,
				kPIAnalyzeForActivityVal2.length() - 1);
		temp5 = kPIAnalyzeForActivityVal3.substring(0,
				kPIAnalyzeForActivityVal3.length() - 1);	
		temp6 = kPIAnalyzeForActivityID.substring(0, kPIAnalyzeForActivityID.length() - 1);	
		// The empty result resets to [.
		if (kPIAnalyzeForActivityList.size() == 0) {
			temp1 = "[";
			temp2 = "[";
			temp3 = "[";
			temp5 = "[";
			temp6 = "[";
		}
		// Closes the arrays.
		temp1 = temp1 + "]";
		temp2 = temp2 + "]";
		temp3 = temp3 + "]";
		temp5 = temp5 + "]";
		temp6 = temp6 + "]";
		ModelAndView mav = new ModelAndView();
		// Stored under the kPIAnalyzeForActivity keys.
		mav.addObject("kPIAnalyzeForActivityKey", temp1);
		mav.addObject("kPIAnalyzeForActivityVal1", temp2);
		mav.addObject("kPIAnalyzeForActivityVal2", temp3);
		mav.addObject("kPIAnalyzeForActivityVal3", temp5);
		mav.addObject("kPIAnalyzeForActivityID", temp6);
		// 返回页面
		return mav;
    }
	/**
	 * @see 获取流程KPI指标分页列表
	 * @param request
	 * @param pageParameter
	 * @return 分页结果
	 * @throws Exception
	 */
	@RequestMapping(value = "/getKPIAnalyzeForActivitySByPage")
	@ResponseBody
	public Map<String,Object> getKPIAnalyzeForActivitySByPage(HttpServletRequest request,PageParameter pageParameter) throws Exception {
		// param must carry Ids and activityNames as well as the optional bounds.
		String param = request.getParameter("param");
		JSONObject jObj = JSON.parseObject(param);

		// Grid response map.
		HashMap<String,Object> map=new HashMap<String,Object>();

		Date startDate = null;
		Date endDate = null;
		// 毫秒值转日期
		if (jObj.get("startTime") != null) {
			// Parsed from text.
			startDate = new Date(Long.parseLong(jObj.get("startTime").toString()));
		}	
		// 毫秒值转日期
		if (jObj.get("endTime") != null) {
			// Parsed from text.
			endDate =  new Date(Long.parseLong(jObj.get("endTime").toString()));
		}			

		// Process ids as strings.
		ArrayList<String> aList = new ArrayList<String>();
		// Ids must be an array.
		JSONArray jList = (JSONArray) jObj.get("Ids");
		for (Object o : jList) {
			aList.add(o.toString());
		}

		// Activity names form the second list.
		ArrayList<String> bList = new ArrayList<String>();
		// activityNames is required; a missing array throws.
		JSONArray qList = (JSONArray) jObj.get("activityNames");
		for (Object o : qList) {
			bList.add(o.toString());
		}

		// Delegates with both lists.
		QueryRespBean<DetailByBpmDTO> result = flowMonitoringService.getKPIAnalyzeForActivitySByPage(aList,bList,
				startDate, endDate, pageParameter);
		// Copies counters and rows.
		map.put("records", result.getPageParameter().getTotalCount());
		map.put("page", result.getPageParameter().getPage());
		map.put("total", result.getPageParameter().getTotalPage());
		map.put("rows", result.getResult());
		return map;
	}	
	/**
     * @see 获取效能分析环节分析数据
     * @param request
     * @param map
     * @return 返回查询流程效能分析相关数据
     * @throws Exception
     */
    @RequestMapping(value = "/getEffAnalyzeForActivityS")
	@ResponseBody
    public ModelAndView getEffAnalyzeForActivityS(HttpServletRequest request,@RequestBody HashMap map)
            throws Exception {
        // Bounds default to null.
        Date startDate = null;
        Date endDate = null;
		// 毫秒值转日期
		if (map.get("startTime") != null) {
			// A Long object is required.
			startDate = new Date((Long) map.get("startTime"));
		}
		// 毫秒值转日期
		if (map.get("endTime") != null) {
			endDate = new Date((Long) map.get("endTime"));
		}
        // Process ids and activity names as two lists.
        List<Map<String, Object>> effAnalyzeForActivityList = flowMonitoringService.getEffAnalyzeForActivityS((ArrayList) map.get("procIds"), (ArrayList) map.get("activityNames"), startDate, endDate);
        // Five builders for ids, labels and three durations.
        StringBuffer effAnalyzeForActivityID=new StringBuffer();
        StringBuffer effAnalyzeForActivityKey=new StringBuffer();
        StringBuffer effAnalyzeForActivityVal1=new StringBuffer();
        StringBuffer effAnalyzeForActivityVal2=new StringBuffer();
        StringBuffer effAnalyzeForActivityVal3=new StringBuffer();
        effAnalyzeForActivityID.append("[");
        effAnalyzeForActivityKey.append("[");
        effAnalyzeForActivityVal1.append("[");
        effAnalyzeForActivityVal2.append("[");
        effAnalyzeForActivityVal3.append("[");
		// Rows provide PROC_NAME, ACT_NAME, MAX_DUR, MIN_DUR, AVG_DUR and ID.
		for(Map<String, Object> procTaskCountMap:effAnalyzeForActivityList){			
			String actName = (String) procTaskCountMap.get("ACT_NAME");	
			// Builds the process:activity label.
			actName = (String) procTaskCountMap.get("PROC_NAME") + ":" + actName;
			// Durations use toString, so a missing one throws.
			String actDuration = procTaskCountMap.get("MAX_DUR").toString();
			effAnalyzeForActivityVal1.append(actDuration).append(",");
			actDuration = procTaskCountMap.get("MIN_DUR").toString();
			effAnalyzeForActivityVal2.append(actDuration).append(",");
			actDuration = procTaskCountMap.get("AVG_DUR").toString();
			effAnalyzeForActivityVal3.append(actDuration).append(",");
			// The combined label is quoted.
			effAnalyzeForActivityKey.append(quote(actName)).append(",");
			String rId = (String) procTaskCountMap.get("ID");		
			effAnalyzeForActivityID.append(quote(rId)).append(",");
		}
		// Placeholders replaced below.
		String temp1 = "";
		String temp2 = "";
		String temp3 = "";
		String temp5 = "";
		String temp6 = "";
		// 去掉末尾多余的逗号
		temp1 = effAnalyzeForActivityKey.substring(0,
				effAnalyzeForActivityKey.length() - 1);
		temp2 = effAnalyzeForActivityVal1.substring(0,
				effAnalyzeForActivityVal1.length() - 1);
		temp3 = effAnalyzeForActivityVal2.substring(0,
				effAnalyzeForActivityVal2.length() - 1);
		temp5 = effAnalyzeForActivityVal3.substring(0,
				effAnalyzeForActivityVal3.length() - 1);	
		temp6 = effAnalyzeForActivityID.substring(0, effAnalyzeForActivityID.length() - 1);	
		// The empty result resets to [.
		if (effAnalyzeForActivityList.size() == 0) {
			temp1 = "[";
			temp2 = "[";
			temp3 = "[";
			temp5 = "[";
			temp6 = "[";
		}
		// Closes the arrays.
		temp1 = temp1 + "]";
		temp2 = temp2 + "]";
		temp3 = temp3 + "]";
		temp5 = temp5 + "]";
		temp6 = temp6 + "]";
		ModelAndView mav = new ModelAndView();
		// Stored under the effAnalyzeForActivity keys.
		mav.addObject("effAnalyzeForActivityKey", temp1);
		mav.addObject("effAnalyzeForActivityVal1", temp2);
		mav.addObject("effAnalyzeForActivityVal2", temp3);
		mav.addObject("effAnalyzeForActivityVal3", temp5);
		mav.addObject("effAnalyzeForActivityID", temp6);
		// 返回页面
		return mav;
    }
    /**
     * @see 获取效能分析环节分析分页数据
     * @param request
     * @param pageParameter
     * @return 分页结果
     * @throws Exception
     */
    @RequestMapping(value = "/getEffAnalyzeForActivitySByPage")
	@ResponseBody
    public Map<String,Object> getEffAnalyzeForActivitySByPage(HttpServletRequest request,PageParameter pageParameter)
            throws Exception {
		// param must carry Ids and activityNames.
		String param = request.getParameter("param");
		JSONObject jObj = JSON.parseObject(param);

		// Grid response map.
		HashMap<String,Object> map=new HashMap<String,Object>();

		Date startDate = null;
		Date endDate = null;
		// 毫秒值转日期
		if (jObj.get("startTime") != null) {
			// Parsed from text.
			startDate = new Date(Long.parseLong(jObj.get("startTime").toString()));
		}	
		// 毫秒值转日期
		if (jObj.get("endTime") != null) {
			// Parsed from text.
			endDate =  new Date(Long.parseLong(jObj.get("endTime").toString()));
		}			

		// Process ids as strings.
		ArrayList<String> aList = new ArrayList<String>();
		// Ids must be an array.
		JSONArray jList = (JSONArray) jObj.get("Ids");
		for (Object o : jList) {
			aList.add(o.toString());
		}

		// Activity names form the second list.
		ArrayList<String> bList = new ArrayList<String>();
		// activityNames must be an array.
		JSONArray qList = (JSONArray) jObj.get("activityNames");
		for (Object o : qList) {
			bList.add(o.toString());
		}

		// Delegates with both lists.
		QueryRespBean<DetailByBpmDTO> result = flowMonitoringService.getEffAnalyzeForActivitySByPage(aList,bList,
				startDate, endDate, pageParameter);
		// Copies counters and rows.
		map.put("records", result.getPageParameter().getTotalCount());
		map.put("page", result.getPageParameter().getPage());
		map.put("total", result.getPageParameter().getTotalPage());
		map.put("rows", result.getResult());
		return map;
   	}	

	/**
	 * 构造返回结果集
	 * 
	 * @param map
	 * @param result
	 * @return void
	 */
	private void resultMap(HashMap<String, Object> map, QueryRespBean<WaitForDetailDTO> result) {
		// Copies the four grid fields out of a paged result. It is called only by
		// getWaitForDetailByProcSDByPage, whose WaitForDetailDTO result matches this signature;
		// the other paged handlers write the same four puts inline.
		map.put("records", result.getPageParameter().getTotalCount());
		map.put("page", result.getPageParameter().getPage());
		map.put("total", result.getPageParameter().getTotalPage());
		map.put("rows", result.getResult());
	}

	/** The name or ID as a JSON string literal, quotes and backslashes escaped; null gives "null". */
	private static String quote(String text) {
		// Every chart handler passes its labels and ids through here, so a change to this method
		// alters the Key and ID arrays of all of them at once.
		return JSON.toJSONString(String.valueOf(text));
	}
	/**
     * @see 获取待办监控分析数据
     * @param request
     * @param map
     * @return 含空 rows 列表的数据
     * @throws Exception
     */
    @RequestMapping(value = "/getWaitForDetailByProcSD")
	@ResponseBody
    public ModelAndView getWaitForDetailByProcSD(HttpServletRequest request,@RequestBody HashMap map)
            throws Exception {
        // Bounds default to null.
        Date startDate = null;
        Date endDate = null;
		// 毫秒值转日期
		if (map.get("startTime") != null) {
			// A non-Long value throws ClassCastException here, even though the response does not
			// depend on the dates.
			startDate = new Date((Long) map.get("startTime"));
		}
		// 毫秒值转日期
		if (map.get("endTime") != null) {
			endDate = new Date((Long) map.get("endTime"));
		}
		// The reply is always this empty list, whatever the filter.
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();

		// Wraps the list as {"rows":[]}.
		JSONObject json = new JSONObject();
	    json.put("rows", rows);

		ModelAndView mav = new ModelAndView();
		// Stored under myData, the key every SD chart handler uses.
		mav.addObject("myData",json);

		// 返回页面
		return mav;
    }
	/**
     * @see 获取待办监控分页数据
     * @param pageParameter
     * @param request
     * @return 分页结果
     * @throws Exception
     */
    @RequestMapping(value = "/getWaitForDetailByProcSDByPage")
	@ResponseBody
    public Map<String,Object> getWaitForDetailByProcSDByPage(PageParameter pageParameter,
				HttpServletRequest request)
            throws Exception {

		// Request bean holding the paging settings.
		QueryReqBean<SysUser> queryReqBean = new QueryReqBean<SysUser>();
		queryReqBean.setPageParameter(pageParameter);	

		String param = request.getParameter("param");
		// param holds startTime, endTime and procIds.
		JSONObject jObj = JSON.parseObject(param);	

		Date startDate = null;
		Date endDate = null;

		// Response map, filled by resultMap.
		HashMap<String,Object> mapRes=new HashMap<String,Object>();
		
		// 毫秒值转日期
		if (jObj.get("startTime") != null) {
			// A direct cast rather than text parsing, so the parsed value must already be a Long
			// object; a numeric string throws ClassCastException.
			startDate = new Date((Long) jObj.get("startTime"));
		}
		// 毫秒值转日期
		if (jObj.get("endTime") != null) {
			// Same cast rule for the end.
			endDate = new Date((Long) jObj.get("endTime"));
		}	

		ArrayList<String> aList = new ArrayList<String>();
		// This handler reads procIds, not the Ids key the other paged handlers use.
		JSONArray jList = (JSONArray) jObj.get("procIds");
		for (Object o : jList) {
			aList.add(o.toString());
		}
			
		// The service returns WaitForDetailDTO rows, the type resultMap expects.
		QueryRespBean<WaitForDetailDTO> result = flowMonitoringService.getWaitForDetailForProcSD(aList,startDate,endDate,pageParameter);
		JSONObject json = new JSONObject();
	    json.put("rows", result);
		// Fills records, page, total and rows in mapRes.
		resultMap(mapRes, result);
	
		return mapRes;
   	}

    /**
     * SD chart handler answering with {"rows":[]} under myData after converting the two optional
     * bounds.
     */
    @RequestMapping("/getTimeAndPutDetailByProcSD")
    @ResponseBody
    public ModelAndView getTimeAndPutDetailByProcSD(HttpServletRequest request,@RequestBody HashMap map) throws Exception {
        Date startDate=null;
        Date endDate=null;
        if(map.get("startTime")!=null)
        {
            // The body value must be a Long object, or the cast throws.
            startDate=new Date((long)map.get("startTime"));
        }
        if(map.get("endTime")!=null)
        {
            endDate=new Date((long)map.get("endTime"));
        }
        // The reply list is always empty.
        List<Map<String,Object>> rows=new ArrayList<>();
        JSONObject json=new JSONObject();
        json.put("rows",rows);
        ModelAndView mav=new ModelAndView();
        mav.addObject("myData",json);
        return mav;
    }
    /**
     * Paged detail grid per process from getTimeAndPutDetailForProcSD, returning
     * TimeAndPutDetailDTO rows.
     */
    @RequestMapping("/getTimeAndPutDetailByProcSDByPage")
    @ResponseBody
    public Map<String, Object> getTimeAndPutDetailByProcSDByPage(PageParameter pageParameter, HttpServletRequest request) throws Exception {
        // param must carry procIds.
        String param = request.getParameter("param");
        JSONObject jObj=JSON.parseObject(param);
        Date startDate=null;
        Date endDate=null;
        // Grid response map.
        Map<String,Object> mapRes= new HashMap<String,Object>();
        if(jObj.get("startTime")!=null)
        {
            // The value parsed from param must be a Long object; a string or another numeric type
            // throws ClassCastException.
            startDate=new Date((long)jObj.get("startTime"));
        }
        if(jObj.get("endTime")!=null)
        {
            // Same rule for the end.
            endDate=new Date((long)jObj.get("endTime"));
        }
        ArrayList<String> aList=new ArrayList<>();
        // Reads procIds; a missing array makes the loop throw.
        JSONArray jList=(JSONArray) jObj.get("procIds");
        for(Object p:jList)
        {
            aList.add(p.toString());
        }
        // Delegates the paged query.
        QueryRespBean<TimeAndPutDetailDTO> result=flowMonitoringService.getTimeAndPutDetailForProcSD(aList,startDate,endDate,pageParameter);
        // Copies counters and rows.
        mapRes.put("records",result.getPageParameter().getTotalCount());
        mapRes.put("page",result.getPageParameter().getPage());
        mapRes.put("total",result.getPageParameter().getTotalPage());
        mapRes.put("rows",result.getResult());
        return mapRes;
    }
    /**
     * SD chart handler returning {"rows":[]} under myData.
     */
    @RequestMapping("/getWaitForDetailByUserSD")
    @ResponseBody
    public ModelAndView getWaitForDetailByUserSD(HttpServletRequest request,@RequestBody HashMap map) throws Exception {
        Date startDate=null;
        Date endDate=null;
        if(map.get("startTime")!=null)
        {
            // Needs a Long object.
            startDate=new Date((long)map.get("startTime"));
        }
        if(map.get("endTime")!=null)
        {
            endDate=new Date((long)map.get("endTime"));
        }
        // The reply list is always empty.
        List<Map<String,Object>> rows=new ArrayList<>();
        JSONObject json=new JSONObject();
        json.put("rows",rows);
        ModelAndView mav=new ModelAndView();
        mav.addObject("myData",json);
        return mav;
    }
    /**
     * Paged waiting-task details per user from getWaitForDetailForUserSD.
     */
    @RequestMapping("/getWaitForDetailByUserSDByPage")
    @ResponseBody
    //Pagination returns JSON,String,Map,Need it @ResponseBody Annotations
    public Map<String, Object> getWaitForDetailByUserSDByPage(HttpServletRequest request,
                                                               PageParameter pageParameter) throws Exception {
        // param must carry usrIds.
        String param = request.getParameter("param");
        JSONObject jObj=JSON.parseObject(param);
        // Grid response map.
        Map<String,Object> map=new HashMap<String,Object>();
        Date startDate=null;
        Date endDate=null;
        if(jObj.get("startTime")!=null)
        {
            // The parsed value must be a Long object.
            startDate=new Date((long)jObj.get("startTime"));
        }
        if(jObj.get("endTime")!=null)
        {
            // Same rule for the end.
            endDate=new Date((long)jObj.get("endTime"));
        }
        ArrayList<String> aList=new ArrayList<>();
        // Reads usrIds; a missing array throws.
        JSONArray jList=(JSONArray) jObj.get("usrIds");
        for(Object p:jList)
        {
            aList.add(p.toString());
        }
        // Delegates the paged query.
        QueryRespBean<WaitForDetailByUserDTO> result=flowMonitoringService.getWaitForDetailForUserSD(aList,startDate,endDate,pageParameter);
        // Copies counters and rows.
        map.put("records",result.getPageParameter().getTotalCount());
        map.put("page",result.getPageParameter().getPage());
        map.put("total",result.getPageParameter().getTotalPage());
        map.put("rows",result.getResult());
        return map;
    }
    /**
     * SD chart handler returning {"rows":[]} under myData.
     */
    @RequestMapping("/getTimeDetailByUserSD")
    @ResponseBody
    public ModelAndView getTimeDetailByUserSD(HttpServletRequest request,@RequestBody HashMap map) throws Exception {
        Date startDate=null;
        Date endDate=null;
        if(map.get("startTime")!=null)
        {
            // Needs a Long object.
            startDate=new Date((long)map.get("startTime"));
        }
        if(map.get("endTime")!=null)
        {
            endDate=new Date((long)map.get("endTime"));
        }
        // The reply list is always empty.
        List<Map<String,Object>> rows=new ArrayList<>();
        JSONObject json=new JSONObject();
        json.put("rows",rows);
        ModelAndView mav=new ModelAndView();
        mav.addObject("myData",json);
        return mav;
    }
    /**
     * Paged timing details per user from getTimeDetailForUserSD, typed as WaitForDetailByUserDTO.
     */
    @RequestMapping("/getTimeDetailByUserSDByPage")
    @ResponseBody
    //Pagination returns JSON,String,Map,Need it @ResponseBody Annotations
    public Map<String, Object> getTimeDetailByUserSDByPage(HttpServletRequest request,
                                                              PageParameter pageParameter) throws Exception {
        // param must carry usrIds.
        String param = request.getParameter("param");
        JSONObject jObj=JSON.parseObject(param);
        // Grid response map.
        Map<String,Object> map=new HashMap<String,Object>();
        Date startDate=null;
        Date endDate=null;
        if(jObj.get("startTime")!=null)
        {
            // The parsed value must be a Long object.
            startDate=new Date((long)jObj.get("startTime"));
        }
        if(jObj.get("endTime")!=null)
        {
            // Same rule for the end.
            endDate=new Date((long)jObj.get("endTime"));
        }
        ArrayList<String> aList=new ArrayList<>();
        // Reads usrIds.
        JSONArray jList=(JSONArray) jObj.get("usrIds");
        for(Object p:jList)
        {
            aList.add(p.toString());
        }
        // Delegates the paged query.
        QueryRespBean<WaitForDetailByUserDTO> result=flowMonitoringService.getTimeDetailForUserSD(aList,startDate,endDate,pageParameter);
        // Copies counters and rows.
        map.put("records",result.getPageParameter().getTotalCount());
        map.put("page",result.getPageParameter().getPage());
        map.put("total",result.getPageParameter().getTotalPage());
        map.put("rows",result.getResult());
        return map;
    }
    /**
     * SD chart handler returning {"rows":[]} under myData.
     */
    @RequestMapping("/getPutDetailByUserSD")
    @ResponseBody
    public ModelAndView getPutDetailByUserSD(HttpServletRequest request,@RequestBody HashMap map) throws Exception {
        Date startDate=null;
        Date endDate=null;
        if(map.get("startTime")!=null)
        {
            // Needs a Long object.
            startDate=new Date((long)map.get("startTime"));
        }
        if(map.get("endTime")!=null)
        {
            endDate=new Date((long)map.get("endTime"));
        }
        // The reply list is always empty.
        List<Map<String,Object>> rows=new ArrayList<>();
        JSONObject json=new JSONObject();
        json.put("rows",rows);
        ModelAndView mav=new ModelAndView();
        mav.addObject("myData",json);
        return mav;
    }
    /**
     * Paged details per user from getPutDetailForUserSD.
     */
    @RequestMapping("/getPutDetailByUserSDByPage")
    @ResponseBody
    //Pagination returns JSON,String,Map,Need it @ResponseBody Annotations
    public Map<String, Object> getPutDetailByUserSDByPage(HttpServletRequest request,
                                                           PageParameter pageParameter) throws Exception {
        // param must carry usrIds.
        String param = request.getParameter("param");
        JSONObject jObj=JSON.parseObject(param);
        // Grid response map.
        Map<String,Object> map=new HashMap<String,Object>();
        Date startDate=null;
        Date endDate=null;
        if(jObj.get("startTime")!=null)
        {
            // The parsed value must be a Long object.
            startDate=new Date((long)jObj.get("startTime"));
        }
        if(jObj.get("endTime")!=null)
        {
            // Same rule for the end.
            endDate=new Date((long)jObj.get("endTime"));
        }
        ArrayList<String> aList=new ArrayList<>();
        // Reads usrIds.
        JSONArray jList=(JSONArray) jObj.get("usrIds");
        for(Object p:jList)
        {
            aList.add(p.toString());
        }
        // Delegates the paged query.
        QueryRespBean<WaitForDetailByUserDTO> result=flowMonitoringService.getPutDetailForUserSD(aList,startDate,endDate,pageParameter);
        // Copies counters and rows.
        map.put("records",result.getPageParameter().getTotalCount());
        map.put("page",result.getPageParameter().getPage());
        map.put("total",result.getPageParameter().getTotalPage());
        map.put("rows",result.getResult());
        return map;
    }
    /**
     * SD chart handler returning {"rows":[]} under myData.
     */
    @RequestMapping("/getWaitForDetailByDeptSD")
    @ResponseBody
    public ModelAndView getWaitForDetailByDeptSD(HttpServletRequest request,@RequestBody HashMap map) throws Exception {
        Date startDate=null;
        Date endDate=null;
        if(map.get("startTime")!=null)
        {
            // Needs a Long object.
            startDate=new Date((long)map.get("startTime"));
        }
        if(map.get("endTime")!=null)
        {
            endDate=new Date((long)map.get("endTime"));
        }
        // The reply list is always empty.
        List<Map<String,Object>> rows=new ArrayList<>();
        JSONObject json=new JSONObject();
        json.put("rows",rows);
        ModelAndView mav=new ModelAndView();
        mav.addObject("myData",json);
        return mav;
    }
    /**
     * Paged waiting-task details per department from getWaitForDetailForDeptSD.
     */
    @RequestMapping("/getWaitForDetailByDeptSDByPage")
    @ResponseBody
    //Pagination returns JSON,String,Map,Need it @ResponseBody Annotations
    public Map<String, Object> getWaitForDetailByDeptSDByPage(HttpServletRequest request,
                                                               PageParameter pageParameter) throws Exception {
        // param must carry deptIds.
        String param = request.getParameter("param");
        JSONObject jObj=JSON.parseObject(param);
        // Grid response map.
        Map<String,Object> map=new HashMap<String,Object>();
        Date startDate=null;
        Date endDate=null;
        if(jObj.get("startTime")!=null)
        {
            // The parsed value must be a Long object.
            startDate=new Date((long)jObj.get("startTime"));
        }
        if(jObj.get("endTime")!=null)
        {
            // Same rule for the end.
            endDate=new Date((long)jObj.get("endTime"));
        }
        ArrayList<String> aList=new ArrayList<>();
        // Reads deptIds.
        JSONArray jList=(JSONArray) jObj.get("deptIds");
        for(Object p:jList)
        {
            aList.add(p.toString());
        }
        // Delegates the paged query.
        QueryRespBean<WaitForDetailByDeptDTO> result=flowMonitoringService.getWaitForDetailForDeptSD(aList,startDate,endDate,pageParameter);
        // Copies counters and rows.
        map.put("records",result.getPageParameter().getTotalCount());
        map.put("page",result.getPageParameter().getPage());
        map.put("total",result.getPageParameter().getTotalPage());
        map.put("rows",result.getResult());
        return map;
    }
    /**
     * SD chart handler returning {"rows":[]} under myData.
     */
    @RequestMapping("/getTimeDetailByDeptSD")
    @ResponseBody
    public ModelAndView getTimeDetailByDeptSD(HttpServletRequest request,@RequestBody HashMap map) throws Exception {
        Date startDate=null;
        Date endDate=null;
        if(map.get("startTime")!=null)
        {
            // Needs a Long object.
            startDate=new Date((long)map.get("startTime"));
        }
        if(map.get("endTime")!=null)
        {
            endDate=new Date((long)map.get("endTime"));
        }
        // The reply list is always empty.
        List<Map<String,Object>> rows=new ArrayList<>();
        JSONObject json=new JSONObject();
        json.put("rows",rows);
        ModelAndView mav=new ModelAndView();
        mav.addObject("myData",json);
        return mav;
    }
    /**
     * Paged timing details per department from getTimeDetailForDeptSD.
     */
    @RequestMapping("/getTimeDetailByDeptSDByPage")
    @ResponseBody
    //Pagination returns JSON,String,Map,Need it @ResponseBody Annotations
    public Map<String, Object> getTimeDetailByDeptSDByPage(HttpServletRequest request,
                                                            PageParameter pageParameter) throws Exception {
        // param must carry deptIds.
        String param = request.getParameter("param");
        JSONObject jObj=JSON.parseObject(param);
        // Grid response map.
        Map<String,Object> map=new HashMap<String,Object>();
        Date startDate=null;
        Date endDate=null;
        if(jObj.get("startTime")!=null)
        {
            // The parsed value must be a Long object.
            startDate=new Date((long)jObj.get("startTime"));
        }
        if(jObj.get("endTime")!=null)
        {
            // Same rule for the end.
            endDate=new Date((long)jObj.get("endTime"));
        }
        ArrayList<String> aList=new ArrayList<>();
        // Reads deptIds.
        JSONArray jList=(JSONArray) jObj.get("deptIds");
        for(Object p:jList)
        {
            aList.add(p.toString());
        }
        // Delegates the paged query.
        QueryRespBean<WaitForDetailByDeptDTO> result=flowMonitoringService.getTimeDetailForDeptSD(aList,startDate,endDate,pageParameter);
        // Copies counters and rows.
        map.put("records",result.getPageParameter().getTotalCount());
        map.put("page",result.getPageParameter().getPage());
        map.put("total",result.getPageParameter().getTotalPage());
        map.put("rows",result.getResult());
        return map;
    }
    /**
     * SD chart handler returning {"rows":[]} under myData.
     */
    @RequestMapping("/getPutDetailByDeptSD")
    @ResponseBody
    public ModelAndView getPutDetailByDeptSD(HttpServletRequest request,@RequestBody HashMap map) throws Exception {
        Date startDate=null;
        Date endDate=null;
        if(map.get("startTime")!=null)
        {
            // Needs a Long object.
            startDate=new Date((long)map.get("startTime"));
        }
        if(map.get("endTime")!=null)
        {
            endDate=new Date((long)map.get("endTime"));
        }
        // The reply list is always empty.
        List<Map<String,Object>> rows=new ArrayList<>();
        JSONObject json=new JSONObject();
        json.put("rows",rows);
        ModelAndView mav=new ModelAndView();
        mav.addObject("myData",json);
        return mav;
    }
    /**
     * Paged details per department from getPutDetailForDeptSD.
     */
    @RequestMapping("/getPutDetailByDeptSDByPage")
    @ResponseBody
    //Pagination returns JSON,String,Map,Need it @ResponseBody Annotations
    public Map<String, Object> getPutDetailByDeptSDByPage(HttpServletRequest request,
                                                           PageParameter pageParameter) throws Exception {
        // param must carry deptIds.
        String param = request.getParameter("param");
        JSONObject jObj=JSON.parseObject(param);
        // Grid response map.
        Map<String,Object> map=new HashMap<String,Object>();
        Date startDate=null;
        Date endDate=null;
        if(jObj.get("startTime")!=null)
        {
            // The parsed value must be a Long object.
            startDate=new Date((long)jObj.get("startTime"));
        }
        if(jObj.get("endTime")!=null)
        {
            // Same rule for the end.
            endDate=new Date((long)jObj.get("endTime"));
        }
        ArrayList<String> aList=new ArrayList<>();
        // Reads deptIds.
        JSONArray jList=(JSONArray) jObj.get("deptIds");
        for(Object p:jList)
        {
            aList.add(p.toString());
        }
        // Delegates the paged query.
        QueryRespBean<WaitForDetailByDeptDTO> result=flowMonitoringService.getPutDetailForDeptSD(aList,startDate,endDate,pageParameter);
        // Copies counters and rows.
        map.put("records",result.getPageParameter().getTotalCount());
        map.put("page",result.getPageParameter().getPage());
        map.put("total",result.getPageParameter().getTotalPage());
        map.put("rows",result.getResult());
        return map;
    }
    /**
     * SD chart handler returning {"rows":[]} under myData.
     */
    @RequestMapping("/getWaitForDetailByPosSD")
    @ResponseBody
    public ModelAndView getWaitForDetailByPosSD(HttpServletRequest request,@RequestBody HashMap map) throws Exception {
        Date startDate=null;
        Date endDate=null;
        if(map.get("startTime")!=null)
        {
            // Needs a Long object.
            startDate=new Date((long)map.get("startTime"));
        }
        if(map.get("endTime")!=null)
        {
            endDate=new Date((long)map.get("endTime"));
        }
        // The reply list is always empty.
        List<Map<String,Object>> rows=new ArrayList<>();
        JSONObject json=new JSONObject();
        json.put("rows",rows);
        ModelAndView mav=new ModelAndView();
        mav.addObject("myData",json);
        return mav;
    }
    /**
     * Paged waiting-task details per position from getWaitForDetailForPosSD.
     */
    @RequestMapping("/getWaitForDetailByPosSDByPage")
    @ResponseBody
    //Pagination returns JSON,String,Map,Need it @ResponseBody Annotations
    public Map<String, Object> getWaitForDetailByPosSDByPage(HttpServletRequest request,
                                                              PageParameter pageParameter) throws Exception {
        // param must carry posIds.
        String param = request.getParameter("param");
        JSONObject jObj=JSON.parseObject(param);
        // Grid response map.
        Map<String,Object> map=new HashMap<String,Object>();
        Date startDate=null;
        Date endDate=null;
        if(jObj.get("startTime")!=null)
        {
            // The parsed value must be a Long object.
            startDate=new Date((long)jObj.get("startTime"));
        }
        if(jObj.get("endTime")!=null)
        {
            // Same rule for the end.
            endDate=new Date((long)jObj.get("endTime"));
        }
        ArrayList<String> aList=new ArrayList<>();
        // Reads posIds.
        JSONArray jList=(JSONArray) jObj.get("posIds");
        for(Object p:jList)
        {
            aList.add(p.toString());
        }
        // Delegates the paged query.
        QueryRespBean<WaitForDetailByPosDTO> result=flowMonitoringService.getWaitForDetailForPosSD(aList,startDate,endDate,pageParameter);
        // Copies counters and rows.
        map.put("records",result.getPageParameter().getTotalCount());
        map.put("page",result.getPageParameter().getPage());
        map.put("total",result.getPageParameter().getTotalPage());
        map.put("rows",result.getResult());
        return map;
    }
    /**
     * SD chart handler returning {"rows":[]} under myData.
     */
    @RequestMapping("/getTimeDetailByPosSD")
    @ResponseBody
    public ModelAndView getTimeDetailByPosSD(HttpServletRequest request,@RequestBody HashMap map) throws Exception {
        Date startDate=null;
        Date endDate=null;
        if(map.get("startTime")!=null)
        {
            // Needs a Long object.
            startDate=new Date((long)map.get("startTime"));
        }
        if(map.get("endTime")!=null)
        {
            endDate=new Date((long)map.get("endTime"));
        }
        // The reply list is always empty.
        List<Map<String,Object>> rows=new ArrayList<>();
        JSONObject json=new JSONObject();
        json.put("rows",rows);
        ModelAndView mav=new ModelAndView();
        mav.addObject("myData",json);
        return mav;
    }
    /**
     * Paged timing details per position from getTimeDetailForPosSD.
     */
    @RequestMapping("/getTimeDetailByPosSDByPage")
    @ResponseBody
    //Pagination returns JSON,String,Map,Need it @ResponseBody Annotations
    public Map<String, Object> getTimeDetailByPosSDByPage(HttpServletRequest request,
                                                           PageParameter pageParameter) throws Exception {
        // param must carry posIds.
        String param = request.getParameter("param");
        JSONObject jObj=JSON.parseObject(param);
        // Grid response map.
        Map<String,Object> map=new HashMap<String,Object>();
        Date startDate=null;
        Date endDate=null;
        if(jObj.get("startTime")!=null)
        {
            // The parsed value must be a Long object.
            startDate=new Date((long)jObj.get("startTime"));
        }
        if(jObj.get("endTime")!=null)
        {
            // Same rule for the end.
            endDate=new Date((long)jObj.get("endTime"));
        }
        ArrayList<String> aList=new ArrayList<>();
        // Reads posIds.
        JSONArray jList=(JSONArray) jObj.get("posIds");
        for(Object p:jList)
        {
            aList.add(p.toString());
        }
        // Delegates the paged query.
        QueryRespBean<WaitForDetailByPosDTO> result=flowMonitoringService.getTimeDetailForPosSD(aList,startDate,endDate,pageParameter);
        // Copies counters and rows.
        map.put("records",result.getPageParameter().getTotalCount());
        map.put("page",result.getPageParameter().getPage());
        map.put("total",result.getPageParameter().getTotalPage());
        map.put("rows",result.getResult());
        return map;
    }

    /**
     * Static, so one value is shared by every controller instance despite the prototype scope.
     * getServerCurrentDate sets it to false after its first print, so the console line appears
     * once per class load.
     */
    private static boolean printFlag = true;

	/**
	 * SD chart handler returning {"rows":[]} under myData.
	 */
	@RequestMapping(value = "/getPutDetailByPosSD")
    @ResponseBody
	public ModelAndView getPutDetailByPosSD(HttpServletRequest request,
			@RequestBody HashMap map) throws Exception {
		
	    Date startDate = null;
	    Date endDate = null;
		if (map.get("startTime") != null) {
			// Needs a Long object.
			startDate = new Date((Long) map.get("startTime"));
		}
		if (map.get("endTime") != null) {
			endDate = new Date((Long) map.get("endTime"));
		}
		
	    // The reply list is always empty.
	    List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
	    JSONObject json = new JSONObject();
	    json.put("rows", rows);
	    ModelAndView mav = new ModelAndView();
	    mav.addObject("myData", json);
	    return mav;
	}

	/**
	 * Paged details per position from getPutDetailForPosSD.
	 */
	@RequestMapping(value = "/getPutDetailByPosSDByPage")
    @ResponseBody
	public Map<String, Object> getPutDetailByPosSDByPage(
			HttpServletRequest request, PageParameter pageParameter) throws Exception {
		// param must carry posIds.
		String param = request.getParameter("param");
		JSONObject jObj = JSON.parseObject(param);
		// Grid response map.
		HashMap<String, Object> map = new HashMap<String, Object>();
		
		Date startDate = null;
        Date endDate = null;
        if (jObj.get("startTime") != null) {
            // The parsed value must be a Long object.
            startDate = new Date((Long) jObj.get("startTime"));
        }
        if (jObj.get("endTime") != null) {
            // Same rule for the end.
            endDate = new Date((Long) jObj.get("endTime"));
        }
		
		ArrayList<String> aList = new ArrayList<String>();
		// Reads posIds; a missing array throws.
		JSONArray jList = (JSONArray) jObj.get("posIds");
		for (Object item : jList) {
			aList.add(item.toString());
		}
		// Delegates the paged query.
		QueryRespBean<WaitForDetailByPosDTO> result = flowMonitoringService
				.getPutDetailForPosSD(aList, startDate, endDate, pageParameter);

		// Copies counters and rows.
		map.put("records",
				result.getPageParameter().getTotalCount());
		map.put("page", result.getPageParameter().getPage());
		map.put("total",
				result.getPageParameter().getTotalPage());
		map.put("rows", result.getResult());
		return map;
	}

	/**
	 * Returns the server clock as epoch milliseconds, the same unit the other handlers accept as
	 * startTime and endTime.
	 */
	@RequestMapping(value = "/getServerCurrentDate")
    @ResponseBody
	public Long getServerCurrentDateS(HttpServletRequest request)
			throws Exception {
		// A single Date is used both for the printed text and the returned number, so the two
		// agree.
		Date curDate = new Date();
		Long curDateLong = curDate.getTime();
		// Only the first call prints; later calls skip the console line because the flag stays
		// false.
		if(printFlag){
			System.out.println("服务器时间："+curDate+", 按毫秒换算："+curDateLong+"ms");
			printFlag = false;
		}
		return curDateLong;
	}

	/**
	 * Computes the start and end date of the period selected by timeFlag,
	 * based on the server's current date.
	 */
	public Date[] getDateScopeOnServer(int timeFlag) throws Exception {
		// Slot 0 holds the start and slot 1 the end. A timeFlag outside 1 to 25 matches no branch,
		// so both slots stay null.
		Date[] startEndDate = new Date[2];

		// Calendar.getInstance uses the server's default time zone, so every boundary is computed
		// in server local time.
		Calendar calendar = Calendar.getInstance();
		Date nowDate = new Date();
		calendar.setTime(nowDate);
		
		int year = calendar.get(Calendar.YEAR);
		// Calendar months are zero-based, so month is 1 to 12 here while the set calls below pass
		// 0 for January, 3 for April and so on.
		int month = calendar.get(Calendar.MONTH ) +1;
		int day =  calendar.get(Calendar.DATE);
		// Flag 1: from the first of January of the current year at 00:00:00 up to the current
		// instant.
		if (timeFlag == 1) {
			// set leaves the MILLISECOND field as it was, so the starts built this way carry the
			// current millisecond fraction.
			calendar.set(calendar.get(Calendar.YEAR), 0, 1, 0, 0, 0);
			Date nowYear = calendar.getTime();
			startEndDate[0] = nowYear;
			startEndDate[1] = nowDate;

		} else if (timeFlag == 2) {
			// Flag 2: the whole previous year, from its first of January to the first of January
			// of this year. The end is captured before the calendar moves back one year.
			calendar.set(calendar.get(Calendar.YEAR), 0, 1, 0, 0, 0);
			Date nowYear = calendar.getTime();
			startEndDate[1] = nowYear;

			calendar.add(Calendar.YEAR, -1);
			Date lastYear = calendar.getTime();
			startEndDate[0] = lastYear;
		} else if (timeFlag == 3) {
			startEndDate[1] = nowDate;

			// Flag 3: the end is now. The year argument is the value of the ERA field, which is 1
			// in the current era, so the start is the first of January of year 1.
			calendar.set(calendar.get(Calendar.ERA), 0, 1, 0, 0, 0);
			Date lastYear = calendar.getTime();
			startEndDate[0] = lastYear;
		} else if (timeFlag == 4) {
			// Flag 4: from the start of the current quarter to now; for example in May the start
			// is the first of April, month index 3.
			if (month == 1 || month == 2 || month == 3) {
				calendar.set(calendar.get(Calendar.YEAR), 0, 1, 0, 0, 0);
				Date startDate = calendar.getTime();
				startEndDate[0] = startDate;
				startEndDate[1] = nowDate;
			}
			if (month == 4 || month == 5 || month == 6) {
				calendar.set(calendar.get(Calendar.YEAR), 3, 1, 0, 0, 0);
				Date startDate = calendar.getTime();
				startEndDate[0] = startDate;
				startEndDate[1] = nowDate;
			}
			if (month == 7 || month == 8 || month == 9) {
				calendar.set(calendar.get(Calendar.YEAR), 6, 1, 0, 0, 0);
				Date startDate = calendar.getTime();
				startEndDate[0] = startDate;
				startEndDate[1] = nowDate;

			}

			if (month == 10 || month == 11 || month == 12) {
				calendar.set(calendar.get(Calendar.YEAR), 9, 1, 0, 0, 0);
				Date startDate = calendar.getTime();
				startEndDate[0] = startDate;
				startEndDate[1] = nowDate;
			}
		} else if (timeFlag == 5) {
			if (month == 1 || month == 2 || month == 3) {
				// previous quarter lies in the previous year
				calendar.set(calendar.get(Calendar.YEAR) - 1, 9, 1, 0, 0, 0);
				// Flag 5 covers the previous quarter, from its first day up to the first day of
				// the current quarter. From January to March it runs from the first of October
				// last year to the first of January this year.
				Date startDate = calendar.getTime();
				startEndDate[0] = startDate;

				// Adding three months to the start yields the end boundary.
				calendar.add(Calendar.MONTH, 3);
				Date endDate = calendar.getTime();
				startEndDate[1] = endDate;
			}
			if (month == 4 || month == 5 || month == 6) {
				// From April to June: the first of January to the first of April.
				calendar.set(calendar.get(Calendar.YEAR), 0, 1, 0, 0, 0);
				Date startDate = calendar.getTime();
				startEndDate[0] = startDate;

				calendar.add(Calendar.MONTH, 3);
				Date endDate = calendar.getTime();
				startEndDate[1] = endDate;

			}
			if (month == 7 || month == 8 || month == 9) {
				// From July to September: the first of April to the first of July.
				calendar.set(calendar.get(Calendar.YEAR), 3, 1, 0, 0, 0);
				Date startDate = calendar.getTime();
				startEndDate[0] = startDate;

				calendar.add(Calendar.MONTH, 3);
				Date endDate = calendar.getTime();
				startEndDate[1] = endDate;

			}

			if (month == 10 || month == 11 || month == 12) {
				// From October to December: the first of July to the first of October.
				calendar.set(calendar.get(Calendar.YEAR), 6, 1, 0, 0, 0);
				Date startDate = calendar.getTime();
				startEndDate[0] = startDate;

				calendar.add(Calendar.MONTH, 3);
				Date endDate = calendar.getTime();
				startEndDate[1] = endDate;

			}
		} else if (timeFlag == 6) {
			// Flag 6: start of the year; the four month groups each set the end to now, so every
			// month ends the range at the current instant.
			calendar.set(calendar.get(Calendar.YEAR), 0, 1, 0, 0, 0);
			Date nowYear = calendar.getTime();
			startEndDate[0] = nowYear;
			if (month == 1 || month == 2 || month == 3) {
				startEndDate[1] = nowDate;
			}
			if (month == 4 || month == 5 || month == 6) {
				startEndDate[1] = nowDate;
			}
			if (month == 7 || month == 8 || month == 9) {
				startEndDate[1] = nowDate;
			}

			if (month == 10 || month == 11 || month == 12) {
				startEndDate[1] = nowDate;
			}
		} else if (timeFlag == 7) {
			// Flag 7: the first quarter of this year, the first of January to the first of April.
			calendar.set(calendar.get(Calendar.YEAR), 0, 1, 0, 0, 0);
			Date nowYear = calendar.getTime();
			startEndDate[0] = nowYear;
			calendar.add(Calendar.MONTH, 3);
			Date endDate = calendar.getTime();
			startEndDate[1] = endDate;
		} else if (timeFlag == 8) {
			// a period not yet reached gets both dates one year ahead
			if (month < 4) {
				calendar.add(Calendar.YEAR, 1);
				Date seDate = calendar.getTime();
				startEndDate[1] = seDate;
				startEndDate[0] = seDate;
			} else {
				// Flag 8, from April on: the second quarter, the first of April to the first of
				// July of this year.
				calendar.set(calendar.get(Calendar.YEAR), 3, 1, 0, 0, 0);
				Date startDate = calendar.getTime();
				startEndDate[0] = startDate;
				calendar.add(Calendar.MONTH, 3);
				Date endDate = calendar.getTime();
				startEndDate[1] = endDate;
			}
		} else if (timeFlag == 9) {
			// Flag 9: the third quarter, the first of July to the first of October, once the month
			// reaches 7; earlier months get both slots one year ahead of now.
			if (month < 7) {
				calendar.add(Calendar.YEAR, 1);
				Date seDate = calendar.getTime();
				startEndDate[1] = seDate;
				startEndDate[0] = seDate;
			} else {
				calendar.set(calendar.get(Calendar.YEAR), 6, 1, 0, 0, 0);
				Date startDate = calendar.getTime();
				startEndDate[0] = startDate;
				calendar.add(Calendar.MONTH, 3);
				Date endDate = calendar.getTime();
				startEndDate[1] = endDate;
			}
		} else if (timeFlag == 10) {
			// Flag 10: the fourth quarter from October on. Adding three months to the first of
			// October rolls into the next year, giving the first of January.
			if (month < 10) {
				calendar.add(Calendar.YEAR, 1);
				Date seDate = calendar.getTime();
				startEndDate[1] = seDate;
				startEndDate[0] = seDate;
			} else {
				calendar.set(calendar.get(Calendar.YEAR), 9, 1, 0, 0, 0);
				Date startDate = calendar.getTime();
				startEndDate[0] = startDate;
				calendar.add(Calendar.MONTH, 3);
				Date endDate = calendar.getTime();
				startEndDate[1] = endDate;
			}
		} else if (timeFlag == 11) {
			// Flag 11: the current month, from its first day at midnight to its last day at
			// 23:59:59.
			calendar.set(calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH), 1, 0, 0, 0);
			Date startDate = calendar.getTime();
			startEndDate[0] = startDate;

			// getActualMaximum is read after the day was set to 1 in the same month, so it gives
			// that month's length of 28, 29, 30 or 31.
			calendar.set(calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH),
					calendar.getActualMaximum(Calendar.DAY_OF_MONTH), 23, 59, 59);
			Date endDate = calendar.getTime();
			startEndDate[1] = endDate;
		} else if (timeFlag == 12) {
			// Flag 12: the whole previous month. Stepping back first also crosses the year, so in
			// January this yields December of last year; from the 31st of March, Calendar clamps
			// to the last day of February before the day is reset to 1.
			calendar.add(Calendar.MONTH, -1);

			calendar.set(calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH), 1, 0, 0, 0);
			Date startDate = calendar.getTime();
			startEndDate[0] = startDate;

			calendar.set(calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH),
					calendar.getActualMaximum(Calendar.DAY_OF_MONTH), 23, 59, 59);
			Date endDate = calendar.getTime();
			startEndDate[1] = endDate;
		} else if (timeFlag == 13) {
			// Flag 13: from the first day of the previous month up to now.
			startEndDate[1] = nowDate;

			calendar.add(Calendar.MONTH, -1);

			calendar.set(calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH), 1, 0, 0, 0);
			Date startDate = calendar.getTime();
			startEndDate[0] = startDate;
		} else if (timeFlag == 14) {
			// Flag 14: January of the current year, ending on the 31st at 23:59:59.
			calendar.set(calendar.get(Calendar.YEAR), 0, 1, 0, 0, 0);
			Date nowYear = calendar.getTime();
			startEndDate[0] = nowYear;

			calendar.set(

			calendar.get(Calendar.YEAR), 0, 31, 23, 59, 59);
			Date endDate = calendar.getTime();
			startEndDate[1] = endDate;
		}else if(timeFlag == 15){
			// Flag 15: February once the current month is past January. The end day comes from
			// getActualMaximum after the month was set to February, so it is 28 or 29 depending on
			// the year.
			if (month == 1 ) {
				calendar.add(Calendar.YEAR, 1);
				Date seDate = calendar.getTime();
				startEndDate[1] = seDate;
				startEndDate[0] = seDate;
			} else {
				calendar.set(calendar.get(Calendar.YEAR), 1, 1, 0, 0, 0);
				Date startDate = calendar.getTime();
				startEndDate[0] = startDate;

				calendar.set(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),
						calendar.getActualMaximum(Calendar.DAY_OF_MONTH), 23, 59, 59);
				Date endDate = calendar.getTime();
				startEndDate[1] = endDate;
			}
		} else if (timeFlag == 16) {
			// Flags 16 to 25 each select one fixed month from March to December, with a hard-coded
			// last day. Before that month is reached, both slots get the instant one year from
			// now.
			if (month < 3) {
				calendar.add(Calendar.YEAR, 1);
				Date seDate = calendar.getTime();
				startEndDate[1] = seDate;
				startEndDate[0] = seDate;
			} else {
				// Flag 16: March, from the 1st at midnight to the 31st at 23:59:59.
				calendar.set(calendar.get(Calendar.YEAR), 2, 1, 0, 0, 0);
				Date startDate = calendar.getTime();
				startEndDate[0] = startDate;

				calendar.set(calendar.get(Calendar.YEAR), 2,
						31, 23, 59, 59);
				Date endDate = calendar.getTime();
				startEndDate[1] = endDate;
			}
		} else if (timeFlag == 17) {
			if (month < 4) {
				calendar.add(Calendar.YEAR, 1);
				Date seDate = calendar.getTime();
				startEndDate[1] = seDate;
				startEndDate[0] = seDate;
			} else {
				// Flag 17: April, ending on the 30th.
				calendar.set(calendar.get(Calendar.YEAR), 3, 1, 0, 0, 0);
				Date startDate = calendar.getTime();
				startEndDate[0] = startDate;

				calendar.set(calendar.get(Calendar.YEAR), 3,
						30, 23, 59, 59);
				Date endDate = calendar.getTime();
				startEndDate[1] = endDate;
			}
		} else if (timeFlag == 18) {
			if (month < 5) {
				calendar.add(Calendar.YEAR, 1);
				Date seDate = calendar.getTime();
				startEndDate[1] = seDate;
				startEndDate[0] = seDate;
			} else {
				// Flag 18: May, ending on the 31st.
				calendar.set(calendar.get(Calendar.YEAR), 4, 1, 0, 0, 0);
				Date startDate = calendar.getTime();
				startEndDate[0] = startDate;

				calendar.set(calendar.get(Calendar.YEAR), 4,
						31, 23, 59, 59);
				Date endDate = calendar.getTime();
				startEndDate[1] = endDate;
			}
		} else if (timeFlag == 19) {
			if (month < 6) {
				calendar.add(Calendar.YEAR, 1);
				Date seDate = calendar.getTime();
				startEndDate[1] = seDate;
				startEndDate[0] = seDate;
			} else {
				// Flag 19: June, ending on the 30th.
				calendar.set(calendar.get(Calendar.YEAR), 5, 1, 0, 0, 0);
				Date startDate = calendar.getTime();
				startEndDate[0] = startDate;

				calendar.set(calendar.get(Calendar.YEAR), 5,
						30, 23, 59, 59);
				Date endDate = calendar.getTime();
				startEndDate[1] = endDate;
			}
		} else if (timeFlag == 20) {
			if (month < 7) {
				calendar.add(Calendar.YEAR, 1);
				Date seDate = calendar.getTime();
				startEndDate[1] = seDate;
				startEndDate[0] = seDate;
			} else {
				// Flag 20: July, ending on the 31st.
				calendar.set(calendar.get(Calendar.YEAR), 6, 1, 0, 0, 0);
				Date startDate = calendar.getTime();
				startEndDate[0] = startDate;

				calendar.set(calendar.get(Calendar.YEAR), 6,
						31, 23, 59, 59);
				Date endDate = calendar.getTime();
				startEndDate[1] = endDate;
			}
		} else if (timeFlag == 21) {
			if (month < 8) {
				calendar.add(Calendar.YEAR, 1);
				Date seDate = calendar.getTime();
				startEndDate[1] = seDate;
				startEndDate[0] = seDate;
			} else {
				// Flag 21: August, ending on the 31st.
				calendar.set(calendar.get(Calendar.YEAR), 7, 1, 0, 0, 0);
				Date startDate = calendar.getTime();
				startEndDate[0] = startDate;

				calendar.set(calendar.get(Calendar.YEAR), 7,
						31, 23, 59, 59);
				Date endDate = calendar.getTime();
				startEndDate[1] = endDate;
			}
		} else if (timeFlag == 22) {
			if (month < 9) {
				calendar.add(Calendar.YEAR, 1);
				Date seDate = calendar.getTime();
				startEndDate[1] = seDate;
				startEndDate[0] = seDate;
			} else {
				// Flag 22: September, ending on the 30th.
				calendar.set(calendar.get(Calendar.YEAR), 8, 1, 0, 0, 0);
				Date startDate = calendar.getTime();
				startEndDate[0] = startDate;

				calendar.set(calendar.get(Calendar.YEAR), 8,
						30, 23, 59, 59);
				Date endDate = calendar.getTime();
				startEndDate[1] = endDate;
			}
		} else if (timeFlag == 23) {
			if (month < 10) {
				calendar.add(Calendar.YEAR, 1);
				Date seDate = calendar.getTime();
				startEndDate[1] = seDate;
				startEndDate[0] = seDate;
			} else {
				// Flag 23: October, ending on the 31st.
				calendar.set(calendar.get(Calendar.YEAR), 9, 1, 0, 0, 0);
				Date startDate = calendar.getTime();
				startEndDate[0] = startDate;

				calendar.set(calendar.get(Calendar.YEAR), 9,
						31, 23, 59, 59);
				Date endDate = calendar.getTime();
				startEndDate[1] = endDate;
			}
		} else if (timeFlag == 24) {
			if (month < 11) {
				calendar.add(Calendar.YEAR, 1);
				Date seDate = calendar.getTime();
				startEndDate[1] = seDate;
				startEndDate[0] = seDate;
			} else {
				// Flag 24: November, ending on the 30th.
				calendar.set(calendar.get(Calendar.YEAR), 10, 1, 0, 0, 0);
				Date startDate = calendar.getTime();
				startEndDate[0] = startDate;

				calendar.set(calendar.get(Calendar.YEAR), 10,
						30, 23, 59, 59);
				Date endDate = calendar.getTime();
				startEndDate[1] = endDate;
			}
		} else if (timeFlag == 25) {
			// Flag 25: December, only when the current month is 12; any earlier month takes the
			// one-year-ahead pair.
			if (month < 12) {
				calendar.add(Calendar.YEAR, 1);
				Date seDate = calendar.getTime();
				startEndDate[1] = seDate;
				startEndDate[0] = seDate;
			} else {
				calendar.set(calendar.get(Calendar.YEAR), 11, 1, 0, 0, 0);
				Date startDate = calendar.getTime();
				startEndDate[0] = startDate;

				calendar.set(calendar.get(Calendar.YEAR), 11,
						31, 23, 59, 59);
				Date endDate = calendar.getTime();
				startEndDate[1] = endDate;
			}
		} 
	
	
		// A fresh array is built on every call; for an unmatched flag both entries are null.
		return startEndDate;
	}

    private static Map<Integer, Date[]> mapTimeScope = new HashMap<>(25);

    /**
     * Injected by Spring; every data handler delegates its query to this service and only reshapes
     * what it returns.
     */
    @Autowired
    private FlowMonitoringService flowMonitoringService;
}
