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
 * Flow monitoring controller. Among others it counts flow instances and tasks
 * grouped by department, user, position and activity, returning them either as
 * chart series or as paged rows.
 */
@Controller
@RequestMapping("/bpa/flowmonitoring")
@Scope("prototype")
public class FlowMonitoringAction {
    /**
     * FlowMonitoringService注入.
     */
    @Autowired
    private FlowMonitoringService flowMonitoringService;


    /**
     * 按部门查询 流程实例数图表
     */
    @RequestMapping("/getInstCountByDeptA")
    @ResponseBody
    public ModelAndView getInstCountByDeptA(HttpServletRequest request,
                                            @RequestBody HashMap map)
            throws Exception {
        // Absent bounds stay null and go to the service as null; only keys present in the body
        // become dates.
        Date startDate = null;
        Date endDate = null;
        if (map.get("startTime") != null) {
            // The body value must deserialize as a Long holding epoch milliseconds; any other
            // numeric or string type fails this cast with ClassCastException.
            startDate = new Date((Long) map.get("startTime"));
        }
        if (map.get("endTime") != null) {
            endDate = new Date((Long) map.get("endTime"));
        }
        // deptIds is passed through unchecked, so its element type is whatever the request body
        // carried.
        List<Map<String, Object>> instCountList = flowMonitoringService.getInstCountByDeptSA((ArrayList) map.get("deptIds"), startDate, endDate);
        // The three buffers are parallel: entry i of the ID, Key and Val arrays all come from row
        // i, so the client can map a clicked bar back to its ID.
        StringBuffer instCountByDeptID = new StringBuffer();
        StringBuffer instCountByDeptKey = new StringBuffer();
        StringBuffer instCountByDeptVal = new StringBuffer();
        instCountByDeptID.append("[");
        instCountByDeptKey.append("[");
        instCountByDeptVal.append("[");
        for (Map<String, Object> procTaskCountMap : instCountList) {
            // The variable is named pos but holds the department name here.
            String pos = (String) procTaskCountMap.get("DEPT_NAME");
            // String.valueOf turns a missing COUNT into the literal null, which is still valid in
            // a JSON array.
            String posCount = String.valueOf(procTaskCountMap.get("COUNT"));

            // Names are copied between quotes as they are, without any escaping.
            instCountByDeptKey.append("\"").append(pos).append("\"").append(",");
            instCountByDeptVal.append(posCount).append(",");
            // A missing ID is appended as the text null, giving the quoted string "null".
            String rId = (String) procTaskCountMap.get("ID");
            instCountByDeptID.append("\"").append(rId).append("\"").append(",");
        }
        // Drops the trailing comma. Rows ("A", 3) and ("B", 5) give ["A","B" for keys and [3,5 for
        // values before the closing bracket is added.
        String temp1 = instCountByDeptKey.substring(0, instCountByDeptKey.length() - 1);
        String temp2 = instCountByDeptVal.substring(0, instCountByDeptVal.length() - 1);
        String temp3 = instCountByDeptID.substring(0, instCountByDeptID.length() - 1);
        // With no rows the buffer is only "[", and the trim above has removed it, leaving an empty
        // string; this resets each array so the result is [] rather than ].
        if (instCountList.size() == 0) {
            temp1 = "[";
            temp2 = "[";
            temp3 = "[";
        }
        // Closing last means both the filled and the empty case end in a well-formed array.
        temp1 += "]";
        temp2 += "]";
        temp3 += "]";

        // Each model entry is a JSON array held as a string, not a Java list; the client has to
        // parse it.
        ModelAndView mav = new ModelAndView();
        mav.addObject("instCountByDeptKey", temp1);
        mav.addObject("instCountByDeptVal", temp2);
        mav.addObject("instCountByDeptID", temp3);
        return mav;

    }
    /**
     * Paged rows behind the department instance-count chart. Unlike the chart method, input comes
     * from the param request parameter, and paging comes from PageParameter.
     */
    @RequestMapping("/getInstCountByDeptAByPage")
    @ResponseBody
    public Map<String, Object> getInstCountByDeptAByPage(HttpServletRequest request, PageParameter pageParameter)
            throws Exception {
        // The request must carry param as a JSON object; every later step reads from it.
        String param = request.getParameter("param");
        JSONObject jObj = JSON.parseObject(param);
        HashMap<String, Object> map = new HashMap<>();
        Date startDate = null;
        Date endDate = null;
        if (jObj.get("startTime") != null) {
            // Going through toString and parseLong accepts either a JSON number or a numeric
            // string, but text such as "1.5" throws NumberFormatException.
            startDate = new Date((Long.valueOf(Long.parseLong(jObj.get("startTime").toString()))));
        }
        if (jObj.get("endTime") != null) {
            endDate = new Date((Long.valueOf(Long.parseLong(jObj.get("endTime").toString()))));
        }
        ArrayList<String> aList = new ArrayList<>();
        // Ids is required here, because iterating a null array throws. Each element is stored as
        // its text, so numeric IDs arrive as strings.
        JSONArray jList = (JSONArray) jObj.get("Ids");
        for (Object item : jList) {
            aList.add(item.toString());
        }
        QueryRespBean<DetailByBpmDTO> effAnalyzeForActivityList = flowMonitoringService.getInstCountByDeptSAByPage(aList, startDate, endDate, pageParameter);
        // records is the total row count, while total is the page count; page is the current page
        // as reported by the service.
        map.put("records", effAnalyzeForActivityList.getPageParameter().getTotalCount());
        map.put("page", effAnalyzeForActivityList.getPageParameter().getPage());
        map.put("total", effAnalyzeForActivityList.getPageParameter().getTotalPage());
        map.put("rows", effAnalyzeForActivityList.getResult());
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
        // Same date handling as getInstCountByDeptA: values must be Long epoch milliseconds, and a
        // missing key stays null.
        Date startDate = null;
        Date endDate = null;
        if (map.get("startTime") != null) {
            startDate = new Date((Long) map.get("startTime"));
        }
        if (map.get("endTime") != null) {
            endDate = new Date((Long) map.get("endTime"));
        }

        // The filter key is usrIds here, unlike the Ids key used by the paged variant.
        List<Map<String, Object>> taskCountList = flowMonitoringService.getTaskCountByUserSA((ArrayList) map.get("usrIds"), startDate, endDate);
        StringBuffer taskCountByUserID = new StringBuffer();
        StringBuffer taskCountByUserKey = new StringBuffer();
        StringBuffer taskCountByUserVal = new StringBuffer();
        taskCountByUserID.append("[");
        taskCountByUserKey.append("[");
        taskCountByUserVal.append("[");
        for (Map<String, Object> procTaskCountMap : taskCountList) {
            // pos holds the employee name in this method.
            String pos = (String) procTaskCountMap.get("EMP_NAME");
            String posCount = String.valueOf(procTaskCountMap.get("COUNT"));

            taskCountByUserKey.append("\"").append(pos).append("\"").append(",");
            taskCountByUserVal.append(posCount).append(",");
            String rId = (String) procTaskCountMap.get("ID");
            taskCountByUserID.append("\"").append(rId).append("\"").append(",");
        }
        // Same trimming and empty-list reset as getInstCountByDeptA; with no rows all three arrays
        // come out as [].
        String temp1 = taskCountByUserKey.substring(0, taskCountByUserKey.length() - 1);
        String temp2 = taskCountByUserVal.substring(0, taskCountByUserVal.length() - 1);
        String temp3 = taskCountByUserID.substring(0, taskCountByUserID.length() - 1);
        if (taskCountList.size() == 0) {
            temp1 = "[";
            temp2 = "[";
            temp3 = "[";
        }
        temp1 += "]";
        temp2 += "]";
        temp3 += "]";

        ModelAndView mav = new ModelAndView();
        mav.addObject("taskCountByUserKey", temp1);
        mav.addObject("taskCountByUserVal", temp2);
        mav.addObject("taskCountByUserID", temp3);
        return mav;

    }
    /**
     * Paged rows behind the user task-count chart; it has the same param, Ids and response shape
     * as getInstCountByDeptAByPage.
     */
    @RequestMapping("/getTaskCountByUserAByPage")
    @ResponseBody
    public Map<String, Object> getTaskCountByUserAByPage(HttpServletRequest request, PageParameter pageParameter)
            throws Exception {
        String param = request.getParameter("param");
        JSONObject jObj = JSON.parseObject(param);
        HashMap<String, Object> map = new HashMap<>();
        Date startDate = null;
        Date endDate = null;
        // Accepts a number or a numeric string, as in getInstCountByDeptAByPage.
        if (jObj.get("startTime") != null) {
            startDate = new Date((Long.valueOf(Long.parseLong(jObj.get("startTime").toString()))));
        }
        if (jObj.get("endTime") != null) {
            endDate = new Date((Long.valueOf(Long.parseLong(jObj.get("endTime").toString()))));
        }
        ArrayList<String> aList = new ArrayList<>();
        JSONArray jList = (JSONArray) jObj.get("Ids");
        for (Object item : jList) {
            aList.add(item.toString());
        }
        QueryRespBean<DetailByBpmDTO> effAnalyzeForActivityList = flowMonitoringService.getTaskCountByUserSAByPage(aList, startDate, endDate, pageParameter);
        map.put("records", effAnalyzeForActivityList.getPageParameter().getTotalCount());
        map.put("page", effAnalyzeForActivityList.getPageParameter().getPage());
        map.put("total", effAnalyzeForActivityList.getPageParameter().getTotalPage());
        map.put("rows", effAnalyzeForActivityList.getResult());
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
        // Dates follow the same rules as getInstCountByDeptA.
        Date startDate = null;
        Date endDate = null;
        if (map.get("startTime") != null) {
            startDate = new Date((Long) map.get("startTime"));
        }
        if (map.get("endTime") != null) {
            endDate = new Date((Long) map.get("endTime"));
        }
        // The same deptIds key as the department instance chart, but this one counts tasks.
        List<Map<String, Object>> taskCountList = flowMonitoringService.getTaskCountByDeptSA((ArrayList) map.get("deptIds"), startDate, endDate);
        StringBuffer taskCountByDeptID = new StringBuffer();
        StringBuffer taskCountByDeptKey = new StringBuffer();
        StringBuffer taskCountByDeptVal = new StringBuffer();
        taskCountByDeptID.append("[");
        taskCountByDeptKey.append("[");
        taskCountByDeptVal.append("[");
        for (Map<String, Object> procTaskCountMap : taskCountList) {
            String pos = (String) procTaskCountMap.get("DEPT_NAME");
            String posCount = String.valueOf(procTaskCountMap.get("COUNT"));

            taskCountByDeptKey.append("\"").append(pos).append("\"").append(",");
            taskCountByDeptVal.append(posCount).append(",");
            String rId = (String) procTaskCountMap.get("ID");
            taskCountByDeptID.append("\"").append(rId).append("\"").append(",");
        }
        // Trailing-comma trim with an empty-list reset, as in getInstCountByDeptA.
        String temp1 = taskCountByDeptKey.substring(0, taskCountByDeptKey.length() - 1);
        String temp2 = taskCountByDeptVal.substring(0, taskCountByDeptVal.length() - 1);
        String temp3 = taskCountByDeptID.substring(0, taskCountByDeptID.length() - 1);
        if (taskCountList.size() == 0) {
            temp1 = "[";
            temp2 = "[";
            temp3 = "[";
        }
        temp1 += "]";
        temp2 += "]";
        temp3 += "]";

        ModelAndView mav = new ModelAndView();
        mav.addObject("taskCountByDeptKey", temp1);
        mav.addObject("taskCountByDeptVal", temp2);
        mav.addObject("taskCountByDeptID", temp3);
        return mav;

    }
    /**
     * Paged rows behind the department task-count chart; input and output match the other ByPage
     * methods.
     */
    @RequestMapping("/getTaskCountByDeptAByPage")
    @ResponseBody
    public Map<String, Object> getTaskCountByDeptAByPage(HttpServletRequest request, PageParameter pageParameter)
            throws Exception {
        String param = request.getParameter("param");
        JSONObject jObj = JSON.parseObject(param);
        HashMap<String, Object> map = new HashMap<>();
        Date startDate = null;
        Date endDate = null;
        if (jObj.get("startTime") != null) {
            startDate = new Date((Long.valueOf(Long.parseLong(jObj.get("startTime").toString()))));
        }
        if (jObj.get("endTime") != null) {
            endDate = new Date((Long.valueOf(Long.parseLong(jObj.get("endTime").toString()))));
        }
        ArrayList<String> aList = new ArrayList<>();
        JSONArray jList = (JSONArray) jObj.get("Ids");
        for (Object item : jList) {
            aList.add(item.toString());
        }
        QueryRespBean<DetailByBpmDTO> effAnalyzeForActivityList = flowMonitoringService.getTaskCountByDeptSAByPage(aList, startDate, endDate, pageParameter);
        map.put("records", effAnalyzeForActivityList.getPageParameter().getTotalCount());
        map.put("page", effAnalyzeForActivityList.getPageParameter().getPage());
        map.put("total", effAnalyzeForActivityList.getPageParameter().getTotalPage());
        map.put("rows", effAnalyzeForActivityList.getResult());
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
        // Dates follow the same rules as getInstCountByDeptA.
        Date startDate = null;
        Date endDate = null;
        if (map.get("startTime") != null) {
            startDate = new Date((Long) map.get("startTime"));
        }
        if (map.get("endTime") != null) {
            endDate = new Date((Long) map.get("endTime"));
        }
        // Filters by posIds; rows carry POS_NAME, COUNT and ID.
        List<Map<String, Object>> instCountList = flowMonitoringService.getInstCountByPosSA((ArrayList) map.get("posIds"), startDate, endDate);
        StringBuffer instCountByPosID = new StringBuffer();
        StringBuffer instCountByPosKey = new StringBuffer();
        StringBuffer instCountByPosVal = new StringBuffer();
        instCountByPosID.append("[");
        instCountByPosKey.append("[");
        instCountByPosVal.append("[");
        for (Map<String, Object> procTaskCountMap : instCountList) {
            String pos = (String) procTaskCountMap.get("POS_NAME");
            String posCount = String.valueOf(procTaskCountMap.get("COUNT"));

            instCountByPosKey.append("\"").append(pos).append("\"").append(",");
            instCountByPosVal.append(posCount).append(",");
            String rId = (String) procTaskCountMap.get("ID");
            instCountByPosID.append("\"").append(rId).append("\"").append(",");
        }
        // Trailing-comma trim with an empty-list reset, as in getInstCountByDeptA.
        String temp1 = instCountByPosKey.substring(0, instCountByPosKey.length() - 1);
        String temp2 = instCountByPosVal.substring(0, instCountByPosVal.length() - 1);
        String temp3 = instCountByPosID.substring(0, instCountByPosID.length() - 1);
        if (instCountList.size() == 0) {
            temp1 = "[";
            temp2 = "[";
            temp3 = "[";
        }
        temp1 += "]";
        temp2 += "]";
        temp3 += "]";

        ModelAndView mav = new ModelAndView();
        mav.addObject("instCountByPosKey", temp1);
        mav.addObject("instCountByPosVal", temp2);
        mav.addObject("instCountByPosID", temp3);
        return mav;

    }
    /**
     * Paged rows behind the position instance-count chart; input and output match the other ByPage
     * methods.
     */
    @RequestMapping("/getInstCountByPosAByPage")
    @ResponseBody
    public Map<String, Object> getInstCountByPosAByPage(HttpServletRequest request, PageParameter pageParameter)
            throws Exception {
        String param = request.getParameter("param");
        JSONObject jObj = JSON.parseObject(param);
        HashMap<String, Object> map = new HashMap<>();
        Date startDate = null;
        Date endDate = null;
        if (jObj.get("startTime") != null) {
            startDate = new Date((Long.valueOf(Long.parseLong(jObj.get("startTime").toString()))));
        }
        if (jObj.get("endTime") != null) {
            endDate = new Date((Long.valueOf(Long.parseLong(jObj.get("endTime").toString()))));
        }
        ArrayList<String> aList = new ArrayList<>();
        JSONArray jList = (JSONArray) jObj.get("Ids");
        for (Object item : jList) {
            aList.add(item.toString());
        }
        QueryRespBean<DetailByBpmDTO> effAnalyzeForActivityList = flowMonitoringService.getInstCountByPosSAByPage(aList, startDate, endDate, pageParameter);
        map.put("records", effAnalyzeForActivityList.getPageParameter().getTotalCount());
        map.put("page", effAnalyzeForActivityList.getPageParameter().getPage());
        map.put("total", effAnalyzeForActivityList.getPageParameter().getTotalPage());
        map.put("rows", effAnalyzeForActivityList.getResult());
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
        // Dates follow the same rules as getInstCountByDeptA.
        Date startDate = null;
        Date endDate = null;
        if (map.get("startTime") != null) {
            startDate = new Date((Long) map.get("startTime"));
        }
        if (map.get("endTime") != null) {
            endDate = new Date((Long) map.get("endTime"));
        }
        // Shares the posIds key with getInstCountByPosA but asks for task counts.
        List<Map<String, Object>> taskCountList = flowMonitoringService.getTaskCountByPosSA((ArrayList) map.get("posIds"), startDate, endDate);
        StringBuffer taskCountByPosID = new StringBuffer();
        StringBuffer taskCountByPosKey = new StringBuffer();
        StringBuffer taskCountByPosVal = new StringBuffer();
        taskCountByPosID.append("[");
        taskCountByPosKey.append("[");
        taskCountByPosVal.append("[");
        for (Map<String, Object> procTaskCountMap : taskCountList) {
            String pos = (String) procTaskCountMap.get("POS_NAME");
            String posCount = String.valueOf(procTaskCountMap.get("COUNT"));

            taskCountByPosKey.append("\"").append(pos).append("\"").append(",");
            taskCountByPosVal.append(posCount).append(",");
            String rId = (String) procTaskCountMap.get("ID");
            taskCountByPosID.append("\"").append(rId).append("\"").append(",");
        }
        // Trailing-comma trim with an empty-list reset, as in getInstCountByDeptA.
        String temp1 = taskCountByPosKey.substring(0, taskCountByPosKey.length() - 1);
        String temp2 = taskCountByPosVal.substring(0, taskCountByPosVal.length() - 1);
        String temp3 = taskCountByPosID.substring(0, taskCountByPosID.length() - 1);
        if (taskCountList.size() == 0) {
            temp1 = "[";
            temp2 = "[";
            temp3 = "[";
        }
        temp1 += "]";
        temp2 += "]";
        temp3 += "]";

        ModelAndView mav = new ModelAndView();
        mav.addObject("taskCountByPosKey", temp1);
        mav.addObject("taskCountByPosVal", temp2);
        mav.addObject("taskCountByPosID", temp3);
        return mav;

    }
    /**
     * Paged rows behind the position task-count chart; input and output match the other ByPage
     * methods.
     */
    @RequestMapping("/getTaskCountByPosAByPage")
    @ResponseBody
    public Map<String, Object> getTaskCountByPosAByPage(HttpServletRequest request, PageParameter pageParameter)
            throws Exception {
        String param = request.getParameter("param");
        JSONObject jObj = JSON.parseObject(param);
        HashMap<String, Object> map = new HashMap<>();
        Date startDate = null;
        Date endDate = null;
        if (jObj.get("startTime") != null) {
            startDate = new Date((Long.valueOf(Long.parseLong(jObj.get("startTime").toString()))));
        }
        if (jObj.get("endTime") != null) {
            endDate = new Date((Long.valueOf(Long.parseLong(jObj.get("endTime").toString()))));
        }
        ArrayList<String> aList = new ArrayList<>();
        JSONArray jList = (JSONArray) jObj.get("Ids");
        for (Object item : jList) {
            aList.add(item.toString());
        }
        QueryRespBean<DetailByBpmDTO> effAnalyzeForActivityList = flowMonitoringService.getTaskCountByPosSAByPage(aList, startDate, endDate, pageParameter);
        map.put("records", effAnalyzeForActivityList.getPageParameter().getTotalCount());
        map.put("page", effAnalyzeForActivityList.getPageParameter().getPage());
        map.put("total", effAnalyzeForActivityList.getPageParameter().getTotalPage());
        map.put("rows", effAnalyzeForActivityList.getResult());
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
        // Dates follow the same rules as getInstCountByDeptA.
        Date startDate = null;
        Date endDate = null;
        if (map.get("startTime") != null) {
            startDate = new Date((Long) map.get("startTime"));
        }
        if (map.get("endTime") != null) {
            endDate = new Date((Long) map.get("endTime"));
        }
        // Two filters are passed, procIds and activityNames, each as the raw list from the body.
        List<Map<String, Object>> taskCountList = flowMonitoringService.getTaskCountByActivitySA((ArrayList) map.get("procIds"), (ArrayList) map.get("activityNames"), startDate, endDate);
        StringBuffer taskCountByActivityID = new StringBuffer();
        StringBuffer taskCountByActivityKey = new StringBuffer();
        StringBuffer taskCountByActivityVal = new StringBuffer();
        taskCountByActivityID.append("[");
        taskCountByActivityKey.append("[");
        taskCountByActivityVal.append("[");
        for (Map<String, Object> procTaskCountMap : taskCountList) {
            String pos = (String) procTaskCountMap.get("ACT_NAME");
            // The label is prefixed with the process name, so the same activity name in two
            // processes stays distinct: "Leave:Approve" versus "Expense:Approve". A missing part
            // shows as null in the label.
            pos = (String) procTaskCountMap.get("PROC_NAME") + ":" + pos;
            String posCount = String.valueOf(procTaskCountMap.get("COUNT"));

            taskCountByActivityKey.append("\"").append(pos).append("\"").append(",");
            taskCountByActivityVal.append(posCount).append(",");
            String rId = (String) procTaskCountMap.get("ID");
            taskCountByActivityID.append("\"").append(rId).append("\"").append(",");
        }
        // Trailing-comma trim with an empty-list reset, as in getInstCountByDeptA.
        String temp1 = taskCountByActivityKey.substring(0, taskCountByActivityKey.length() - 1);
        String temp2 = taskCountByActivityVal.substring(0, taskCountByActivityVal.length() - 1);
        String temp3 = taskCountByActivityID.substring(0, taskCountByActivityID.length() - 1);
        if (taskCountList.size() == 0) {
            temp1 = "[";
            temp2 = "[";
            temp3 = "[";
        }
        temp1 += "]";
        temp2 += "]";
        temp3 += "]";

        ModelAndView mav = new ModelAndView();
        mav.addObject("taskCountByActivityKey", temp1);
        mav.addObject("taskCountByActivityVal", temp2);
        mav.addObject("taskCountByActivityID", temp3);
        return mav;

    }

}
