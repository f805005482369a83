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
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

/**
 * Controller for flow monitoring: returns paged and chart data for the
 * effectiveness and KPI analysis of tasks and processes by organization and department.
 */
@Controller
@RequestMapping("/bpa/flowmonitoring")
@Scope("prototype")
public class FlowMonitoringAction {
    /**flow monitoring service interface
     * */
    @Autowired
    private FlowMonitoringService flowMonitoringService;

    /**
     * get the analyze data on the task effective in organizations by page
     */
    @RequestMapping("/getEffAnalyzeForTaskByOrgSByPage")
    @ResponseBody
    public Map<String, Object> getEffAnalyzeForTaskByOrgSByPage(HttpServletRequest request, PageParameter pageParameter) throws Exception{
        String param = request.getParameter("param");
        // param must be present and hold a JSON object, since every lookup below dereferences
        // jObj.
        JSONObject jObj = JSON.parseObject(param);

        HashMap<String, Object> map = new HashMap<String, Object>();


        Date startDate = null;
        Date endDate = null;

        if(jObj.get("startTime") != null){
            // startTime may arrive as a number or a numeric string because it is parsed from its
            // text as epoch milliseconds; other text throws NumberFormatException. An absent key
            // leaves the date null.
            startDate  = new Date(Long.valueOf(Long.parseLong(jObj.get("startTime").toString())));
        }
        if(jObj.get("endTime") != null){
            endDate  = new Date(Long.valueOf(Long.parseLong(jObj.get("endTime").toString())));
        }
        ArrayList<String> aList = new ArrayList<String>();
        // Ids is required: a missing key makes the loop throw. Elements go through toString, so
        // numeric IDs reach the service as strings.
        JSONArray jList = (JSONArray)jObj.get("Ids");
        for(Object item : jList){
            aList.add(item.toString());
        }

        QueryRespBean<DetailByBpmDTO> effAnalyzeForActivityList = flowMonitoringService.getEffAnalyzeForTaskByOrgSByPage(aList,startDate,endDate,pageParameter);
        // The paging figures are read from the bean the service returns, after the query has run.
        map.put("records", effAnalyzeForActivityList.getPageParameter().getTotalCount());
        map.put("page", effAnalyzeForActivityList.getPageParameter().getPage());
        map.put("total", effAnalyzeForActivityList.getPageParameter().getTotalPage());
        map.put("rows", effAnalyzeForActivityList.getResult());

        return map;
    }


    /**
     * get the KPI analyze data on the departments in processes
     */
    @RequestMapping("/getKPIAnalyzeForProcByDeptS")
    @ResponseBody
    public ModelAndView getKPIAnalyzeForProcByDept(HttpServletRequest request,@RequestBody HashMap map) throws Exception{

        Date startDate = null;
        Date endDate = null;

        if(map.get("startTime") != null){
            // The body value must already be a Long holding epoch milliseconds; any other type
            // fails the cast. An absent key leaves the date null for the service.
            startDate  = new Date((Long)map.get("startTime"));
        }
        if(map.get("endTime") != null){
            endDate  = new Date((Long)map.get("endTime"));
        }

        // deptIds must be a JSON array in the request body; it is passed to the service as a raw
        // list without conversion.
        List<Map<String,Object>> kPIAnalyzeForProcByDeptList = flowMonitoringService.getKPIAnalyzeForProcByDeptS((ArrayList)map.get("deptIds"),startDate,endDate);

        // The five buffers grow in step, one entry per row, so index i of the keys, the IDs and
        // each value series all refer to the same department.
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


        for (Map<String,Object> procTaskCountMap:kPIAnalyzeForProcByDeptList) {
            // DEPT_NAME and ID are cast to String and wrapped in quotes; a null value is appended
            // as the quoted text "null".
            String pos = (String)procTaskCountMap.get("DEPT_NAME");

            // String.valueOf turns a missing count into the bare word null, which still reads as a
            // JSON null inside the array.
            String posCount = String.valueOf((procTaskCountMap.get("REASONABLE_COUNT")));
            kPIAnalyzeForProcByDeptVal1.append(posCount).append(",");
            posCount = String.valueOf(procTaskCountMap.get("WARNING_COUNT"));
            kPIAnalyzeForProcByDeptVal2.append(posCount).append(",");
            posCount = String.valueOf(procTaskCountMap.get("WARNING_OUT_COUNT"));
            kPIAnalyzeForProcByDeptVal3.append(posCount).append(",");

            kPIAnalyzeForProcByDeptKey.append("\"").append(pos).append("\"").append(",");

            String rId = (String)procTaskCountMap.get("ID");
            kPIAnalyzeForProcByDeptID.append("\"").append(rId).append("\"").append(",");
        }

        // For a non-empty list this drops the trailing comma; for an empty list it drops the
        // opening bracket instead, which is why the size check below resets to "[". Example: rows
        // A and B give ["A","B", then ["A","B" and, after the closing bracket, ["A","B"].
        String temp1 = kPIAnalyzeForProcByDeptKey.substring(0,kPIAnalyzeForProcByDeptKey.length()-1);
        String temp2 = kPIAnalyzeForProcByDeptVal1.substring(0,kPIAnalyzeForProcByDeptVal1.length()-1);
        String temp3 = kPIAnalyzeForProcByDeptVal2.substring(0,kPIAnalyzeForProcByDeptVal2.length()-1);
        String temp5 = kPIAnalyzeForProcByDeptVal3.substring(0,kPIAnalyzeForProcByDeptVal3.length()-1);
        String temp6 = kPIAnalyzeForProcByDeptID.substring(0,kPIAnalyzeForProcByDeptID.length()-1);

        // With no rows each buffer holds only "[", the substring above left "", and without this
        // reset the result would be "]" rather than "[]".
        if(kPIAnalyzeForProcByDeptList.size() == 0){
            temp1 = "[";
            temp2 = "[";
            temp3 = "[";
            temp5 = "[";
            temp6 = "[";
        }
        // Closes each array once the trailing comma has been trimmed or the empty case reset.
        temp1 += "]";
        temp2 += "]";
        temp3 += "]";
        temp5 += "]";
        temp6 += "]";

        // Each model entry is the JSON array text built above, not a List.
        ModelAndView mav = new ModelAndView();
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
        // Same request shape and rules as getEffAnalyzeForTaskByOrgSByPage: a JSON object in
        // param, epoch-millisecond times, and a required Ids array.
        String param = request.getParameter("param");
        JSONObject jObj = JSON.parseObject(param);

        HashMap<String, Object> map = new HashMap<String, Object>();


        Date startDate = null;
        Date endDate = null;

        if(jObj.get("startTime") != null){
            startDate  = new Date(Long.valueOf(Long.parseLong(jObj.get("startTime").toString())));
        }
        if(jObj.get("endTime") != null){
            endDate  = new Date(Long.valueOf(Long.parseLong(jObj.get("endTime").toString())));
        }
        ArrayList<String> aList = new ArrayList<String>();
        JSONArray jList = (JSONArray)jObj.get("Ids");
        for(Object item : jList){
            aList.add(item.toString());
        }

        QueryRespBean<DetailByBpmDTO> effAnalyzeForActivityList = flowMonitoringService.getKPIAnalyzeForProcByDeptSByPage(aList,startDate,endDate,pageParameter);
        map.put("records", effAnalyzeForActivityList.getPageParameter().getTotalCount());
        map.put("page", effAnalyzeForActivityList.getPageParameter().getPage());
        map.put("total", effAnalyzeForActivityList.getPageParameter().getTotalPage());
        map.put("rows", effAnalyzeForActivityList.getResult());

        return map;
    }


    /**
     * get the KPI analyze data on the departments in task nodes
     */
    @RequestMapping("/getKPIAnalyzeForTaskByDeptS")
    @ResponseBody
    public ModelAndView getKPIAnalyzeForTaskByDeptS(HttpServletRequest request,@RequestBody HashMap map) throws Exception{

        Date startDate = null;
        Date endDate = null;

        if(map.get("startTime") != null){
            // Same rule as getKPIAnalyzeForProcByDept: the value must already be a Long, and an
            // absent key leaves the date null.
            startDate  = new Date((Long)map.get("startTime"));
        }
        if(map.get("endTime") != null){
            endDate  = new Date((Long)map.get("endTime"));
        }

        // Rows are expected to carry DEPT_NAME, ID and the three counts, read the same way as in
        // the process KPI method.
        List<Map<String,Object>> kPIAnalyzeForTaskByDeptList = flowMonitoringService.getKPIAnalyzeForTaskByDeptS((ArrayList)map.get("deptIds"),startDate,endDate);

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


        for (Map<String,Object> procTaskCountMap:kPIAnalyzeForTaskByDeptList) {
            String pos = (String)procTaskCountMap.get("DEPT_NAME");

            String posCount = String.valueOf((procTaskCountMap.get("REASONABLE_COUNT")));
            kPIAnalyzeForTaskByDeptVal1.append(posCount).append(",");
            posCount = String.valueOf(procTaskCountMap.get("WARNING_COUNT"));
            kPIAnalyzeForTaskByDeptVal2.append(posCount).append(",");
            posCount = String.valueOf(procTaskCountMap.get("WARNING_OUT_COUNT"));
            kPIAnalyzeForTaskByDeptVal3.append(posCount).append(",");

            kPIAnalyzeForTaskByDeptKey.append("\"").append(pos).append("\"").append(",");

            String rId = (String)procTaskCountMap.get("ID");
            kPIAnalyzeForTaskByDeptID.append("\"").append(rId).append("\"").append(",");
        }

        // Same trimming rule as the process KPI method: this removes the trailing comma, or the
        // opening bracket when there were no rows.
        String temp1 = kPIAnalyzeForTaskByDeptKey.substring(0,kPIAnalyzeForTaskByDeptKey.length()-1);
        String temp2 = kPIAnalyzeForTaskByDeptVal1.substring(0,kPIAnalyzeForTaskByDeptVal1.length()-1);
        String temp3 = kPIAnalyzeForTaskByDeptVal2.substring(0,kPIAnalyzeForTaskByDeptVal2.length()-1);
        String temp5 = kPIAnalyzeForTaskByDeptVal3.substring(0,kPIAnalyzeForTaskByDeptVal3.length()-1);
        String temp6 = kPIAnalyzeForTaskByDeptID.substring(0,kPIAnalyzeForTaskByDeptID.length()-1);

        // Restores "[" for an empty result so the output is "[]".
        if(kPIAnalyzeForTaskByDeptList.size() == 0){
            temp1 = "[";
            temp2 = "[";
            temp3 = "[";
            temp5 = "[";
            temp6 = "[";
        }
        temp1 += "]";
        temp2 += "]";
        temp3 += "]";
        temp5 += "]";
        temp6 += "]";

        ModelAndView mav = new ModelAndView();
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
        // Same request shape and rules as getEffAnalyzeForTaskByOrgSByPage: a JSON object in
        // param, epoch-millisecond times, and a required Ids array.
        String param = request.getParameter("param");
        JSONObject jObj = JSON.parseObject(param);

        HashMap<String, Object> map = new HashMap<String, Object>();


        Date startDate = null;
        Date endDate = null;

        if(jObj.get("startTime") != null){
            startDate  = new Date(Long.valueOf(Long.parseLong(jObj.get("startTime").toString())));
        }
        if(jObj.get("endTime") != null){
            endDate  = new Date(Long.valueOf(Long.parseLong(jObj.get("endTime").toString())));
        }
        ArrayList<String> aList = new ArrayList<String>();
        JSONArray jList = (JSONArray)jObj.get("Ids");
        for(Object item : jList){
            aList.add(item.toString());
        }

        QueryRespBean<DetailByBpmDTO> effAnalyzeForActivityList = flowMonitoringService.getKPIAnalyzeForTaskByDeptSByPage(aList,startDate,endDate,pageParameter);
        map.put("records", effAnalyzeForActivityList.getPageParameter().getTotalCount());
        map.put("page", effAnalyzeForActivityList.getPageParameter().getPage());
        map.put("total", effAnalyzeForActivityList.getPageParameter().getTotalPage());
        map.put("rows", effAnalyzeForActivityList.getResult());

        return map;
    }


    /**
     * get the analyze data on the department effective in processes
     */
    @RequestMapping("/getEffAnalyzeForProcByDeptS")
    @ResponseBody
    public ModelAndView getEffAnalyzeForProcByDeptS(HttpServletRequest request,@RequestBody HashMap map) throws Exception{

        Date startDate = null;
        Date endDate = null;

        if(map.get("startTime") != null){
            // Same rule as getKPIAnalyzeForProcByDept: the value must already be a Long, and an
            // absent key leaves the date null.
            startDate  = new Date((Long)map.get("startTime"));
        }
        if(map.get("endTime") != null){
            endDate  = new Date((Long)map.get("endTime"));
        }

        List<Map<String,Object>> effAnalyzeForProcByDeptList = flowMonitoringService.getEffAnalyzeForProcByDeptS((ArrayList)map.get("deptIds"),startDate,endDate);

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


        for (Map<String,Object> procTaskCountMap:effAnalyzeForProcByDeptList) {
            String pos = (String)procTaskCountMap.get("DEPT_NAME");

            // Durations use toString, so MAX_DUR, MIN_DUR and AVG_DUR must be non-null in every
            // row or a NullPointerException is thrown; the KPI methods print a missing count as
            // null instead.
            String posCount = procTaskCountMap.get("MAX_DUR").toString();
            effAnalyzeForProcByDeptVal1.append(posCount).append(",");
            posCount = procTaskCountMap.get("MIN_DUR").toString();
            effAnalyzeForProcByDeptVal2.append(posCount).append(",");
            posCount = procTaskCountMap.get("AVG_DUR").toString();
            effAnalyzeForProcByDeptVal3.append(posCount).append(",");

            effAnalyzeForProcByDeptKey.append("\"").append(pos).append("\"").append(",");

            String rId = (String)procTaskCountMap.get("ID");
            effAnalyzeForProcByDeptID.append("\"").append(rId).append("\"").append(",");
        }

        // Same trimming rule as the KPI methods: this removes the trailing comma, or the opening
        // bracket when there were no rows.
        String temp1 = effAnalyzeForProcByDeptKey.substring(0,effAnalyzeForProcByDeptKey.length()-1);
        String temp2 = effAnalyzeForProcByDeptVal1.substring(0,effAnalyzeForProcByDeptVal1.length()-1);
        String temp3 = effAnalyzeForProcByDeptVal2.substring(0,effAnalyzeForProcByDeptVal2.length()-1);
        String temp5 = effAnalyzeForProcByDeptVal3.substring(0,effAnalyzeForProcByDeptVal3.length()-1);
        String temp6 = effAnalyzeForProcByDeptID.substring(0,effAnalyzeForProcByDeptID.length()-1);

        // Restores "[" for an empty result so the output is "[]".
        if(effAnalyzeForProcByDeptList.size() == 0){
            temp1 = "[";
            temp2 = "[";
            temp3 = "[";
            temp5 = "[";
            temp6 = "[";
        }
        temp1 += "]";
        temp2 += "]";
        temp3 += "]";
        temp5 += "]";
        temp6 += "]";

        ModelAndView mav = new ModelAndView();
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
        // Same request shape and rules as getEffAnalyzeForTaskByOrgSByPage: a JSON object in
        // param, epoch-millisecond times, and a required Ids array.
        String param = request.getParameter("param");
        JSONObject jObj = JSON.parseObject(param);

        HashMap<String, Object> map = new HashMap<String, Object>();


        Date startDate = null;
        Date endDate = null;

        if(jObj.get("startTime") != null){
            startDate  = new Date(Long.valueOf(Long.parseLong(jObj.get("startTime").toString())));
        }
        if(jObj.get("endTime") != null){
            endDate  = new Date(Long.valueOf(Long.parseLong(jObj.get("endTime").toString())));
        }
        ArrayList<String> aList = new ArrayList<String>();
        JSONArray jList = (JSONArray)jObj.get("Ids");
        for(Object item : jList){
            aList.add(item.toString());
        }

        QueryRespBean<DetailByBpmDTO> effAnalyzeForActivityList = flowMonitoringService.getEffAnalyzeForProcByDeptSByPage(aList,startDate,endDate,pageParameter);
        map.put("records", effAnalyzeForActivityList.getPageParameter().getTotalCount());
        map.put("page", effAnalyzeForActivityList.getPageParameter().getPage());
        map.put("total", effAnalyzeForActivityList.getPageParameter().getTotalPage());
        map.put("rows", effAnalyzeForActivityList.getResult());

        return map;
    }

}
