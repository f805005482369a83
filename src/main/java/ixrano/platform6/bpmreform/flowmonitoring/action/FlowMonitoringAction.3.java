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
 * Flow monitoring endpoints. The chart endpoints return three JSON-array strings in the model:
 * labels, values and row IDs. The paged endpoints return a grid map built from a QueryRespBean.
 */
@Controller
@RequestMapping("/bpa/flowmonitoring")
@Scope("prototype")
public class FlowMonitoringAction {

    @Autowired
    private FlowMonitoringService flowMonitoringService;

    /**
     * Reads a JSON object from the "param" request parameter, not from the body. Only startTime
     * and endTime are optional; Ids and activityNames must both be arrays.
     */
    @RequestMapping("/getTaskCountByActivityAByPage")
    @ResponseBody
    public Map<String, Object> getTaskCountByActivityAByPage(HttpServletRequest request, PageParameter pageParameter) throws Exception {
        String param = request.getParameter("param");
        JSONObject jObj = JSON.parseObject(param);
        Map<String, Object> map = new HashMap<>();
        Date startDate = null;
        Date endDate = null;
        if (jObj.get("startTime") != null) {
            // The value is parsed from its string form, so an epoch-millisecond number and a
            // numeric string both work. Anything else throws NumberFormatException.
            startDate = new Date(Long.valueOf(Long.parseLong(jObj.get("startTime").toString())));
        }
        if (jObj.get("endTime") != null) {
            endDate = new Date(Long.valueOf(Long.parseLong(jObj.get("endTime").toString())));
        }

        ArrayList<String> aList = new ArrayList<>();
        // If Ids or activityNames is absent, the cast yields null and the loop below throws
        // NullPointerException. An empty array is allowed and passes an empty list.
        JSONArray jList = (JSONArray) jObj.get("Ids");
        for (Object item : jList
                ) {
            // Elements are stringified, so numeric IDs reach the service as strings.
            aList.add(item.toString());
        }

        ArrayList<String> bList = new ArrayList<>();
        JSONArray qList = (JSONArray) jObj.get("activityNames");
        for (Object item : qList
                ) {
            bList.add(item.toString());
        }
        QueryRespBean<DetailByBpmDTO> effAnalyzeForActivityList = flowMonitoringService.getTaskCountByActivitySAByPage(aList, bList, startDate, endDate, pageParameter);

        // records is the total row count, page is the current page, total is the page count, and
        // rows holds the current page's DTOs.
        map.put("records", effAnalyzeForActivityList.getPageParameter().getTotalCount());
        map.put("page", effAnalyzeForActivityList.getPageParameter().getPage());
        map.put("total", effAnalyzeForActivityList.getPageParameter().getTotalPage());
        map.put("rows", effAnalyzeForActivityList.getResult());
        return map;
    }

    /**
     * Builds three aligned arrays of activity label, task count and row ID from a JSON body. Entry
     * i of each array describes the same result row.
     */
    @RequestMapping("/getToDeptCountByActivityA")
    @ResponseBody
    public ModelAndView getToDeptCountByActivityA(HttpServletRequest request, @RequestBody HashMap map) throws Exception {
        Date startDate = null;
        Date endDate = null;
        if (map.get("startTime") != null) {
            // A cast from Object to long only unboxes a Long. If the body value arrives as Integer
            // or String, this throws ClassCastException.
            startDate = new Date((long) map.get("startTime"));
        }
        if (map.get("endTime") != null) {
            endDate = new Date((long) map.get("endTime"));
        }
        // procIds and activityNames must be JSON arrays. If either is absent, null is passed to
        // the service.
        List<Map<String, Object>> toDeptCountList = flowMonitoringService.getToDeptCountByActivitySA((ArrayList) map.get("procIds"), (ArrayList) map.get("activityNames"), startDate, endDate);
        // Each buffer opens with "[", and every element is followed by a comma. The trailing comma
        // is cut off after the loop.
        StringBuffer toDeptCountByActivityID = new StringBuffer();
        StringBuffer toDeptCountByActivityKey = new StringBuffer();
        StringBuffer toDeptCountByActivityVal = new StringBuffer();
        toDeptCountByActivityID.append("[");
        toDeptCountByActivityKey.append("[");
        toDeptCountByActivityVal.append("[");
        for (Map<String, Object> procTaskCountMap : toDeptCountList) {
            String pos = (String) procTaskCountMap.get("ACT_NAME");
            // The label is PROC_NAME:ACT_NAME, e.g. "Leave:Approve". A null on either side shows
            // up as the text "null".
            pos = (String) procTaskCountMap.get("PROC_NAME") + ":" + pos;
            // String.valueOf turns a null COUNT into the bare word null rather than throwing.
            String posCount = String.valueOf(procTaskCountMap.get("COUNT"));
            toDeptCountByActivityKey.append("\"").append(pos).append("\"").append(",");
            toDeptCountByActivityVal.append(posCount).append(",");

            String rId = (String) procTaskCountMap.get("ID");
            toDeptCountByActivityID.append("\"").append(rId).append("\"").append(",");
        }

        // Dropping the last character removes the final comma. For two rows, ["a","b", becomes
        // ["a","b"] once the bracket is appended.
        String temp1 = toDeptCountByActivityKey.substring(0, toDeptCountByActivityKey.length() - 1);
        String temp2 = toDeptCountByActivityVal.substring(0, toDeptCountByActivityVal.length() - 1);
        String temp3 = toDeptCountByActivityID.substring(0, toDeptCountByActivityID.length() - 1);
        // With no rows, the substring above has removed the opening "[" itself and left "".
        // Resetting to "[" makes the result "[]".
        if (toDeptCountList.size() == 0) {
            temp1 = "[";
            temp2 = "[";
            temp3 = "[";
        }
        temp1 += "]";
        temp2 += "]";
        temp3 += "]";

        ModelAndView mav = new ModelAndView();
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
        String param = request.getParameter("param");
        JSONObject jObj = JSON.parseObject(param);
        Map<String, Object> map = new HashMap<>();
        Date startDate = null;
        Date endDate = null;
        if (jObj.get("startTime") != null) {
            startDate = new Date(Long.valueOf(Long.parseLong(jObj.get("startTime").toString())));
        }
        if (jObj.get("endTime") != null) {
            endDate = new Date(Long.valueOf(Long.parseLong(jObj.get("endTime").toString())));
        }

        ArrayList<String> aList = new ArrayList<>();
        JSONArray jList = (JSONArray) jObj.get("Ids");
        for (Object item : jList
                ) {
            aList.add(item.toString());
        }

        ArrayList<String> bList = new ArrayList<>();
        JSONArray qList = (JSONArray) jObj.get("activityNames");
        for (Object item : qList
                ) {
            bList.add(item.toString());
        }
        QueryRespBean<DetailByBpmDTO> effAnalyzeForActivityList = flowMonitoringService.getToDeptCountByActivitySAByPage(aList, bList, startDate, endDate, pageParameter);

        map.put("records", effAnalyzeForActivityList.getPageParameter().getTotalCount());
        map.put("page", effAnalyzeForActivityList.getPageParameter().getPage());
        map.put("total", effAnalyzeForActivityList.getPageParameter().getTotalPage());
        map.put("rows", effAnalyzeForActivityList.getResult());
        return map;
    }

    /**
     * Same as the department variant but queries position counts. The model uses the toPos key
     * names.
     */
    @RequestMapping("/getToPosCountByActivityA")
    @ResponseBody
    public ModelAndView getToPosCountByActivityA(HttpServletRequest request, @RequestBody HashMap map) throws Exception {
        Date startDate = null;
        Date endDate = null;
        if (map.get("startTime") != null) {
            startDate = new Date((long) map.get("startTime"));
        }
        if (map.get("endTime") != null) {
            endDate = new Date((long) map.get("endTime"));
        }
        List<Map<String, Object>> toPosCountList = flowMonitoringService.getToPosCountByActivitySA((ArrayList) map.get("procIds"), (ArrayList) map.get("activityNames"), startDate, endDate);
        StringBuffer toPosCountByActivityID = new StringBuffer();
        StringBuffer toPosCountByActivityKey = new StringBuffer();
        StringBuffer toPosCountByActivityVal = new StringBuffer();
        toPosCountByActivityID.append("[");
        toPosCountByActivityKey.append("[");
        toPosCountByActivityVal.append("[");
        for (Map<String, Object> procTaskCountMap : toPosCountList) {
            String pos = (String) procTaskCountMap.get("ACT_NAME");
            pos = (String) procTaskCountMap.get("PROC_NAME") + ":" + pos;
            String posCount = String.valueOf(procTaskCountMap.get("COUNT"));
            toPosCountByActivityKey.append("\"").append(pos).append("\"").append(",");
            toPosCountByActivityVal.append(posCount).append(",");

            String rId = (String) procTaskCountMap.get("ID");
            toPosCountByActivityID.append("\"").append(rId).append("\"").append(",");
        }

        // Cuts the trailing comma. If the list is empty, this also cuts the lone "[", which the
        // block below restores.
        String temp1 = toPosCountByActivityKey.substring(0, toPosCountByActivityKey.length() - 1);
        String temp2 = toPosCountByActivityVal.substring(0, toPosCountByActivityVal.length() - 1);
        String temp3 = toPosCountByActivityID.substring(0, toPosCountByActivityID.length() - 1);
        if (toPosCountList.size() == 0) {
            temp1 = "[";
            temp2 = "[";
            temp3 = "[";
        }
        temp1 += "]";
        temp2 += "]";
        temp3 += "]";

        ModelAndView mav = new ModelAndView();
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
        String param = request.getParameter("param");
        JSONObject jObj = JSON.parseObject(param);
        Map<String, Object> map = new HashMap<>();
        Date startDate = null;
        Date endDate = null;
        if (jObj.get("startTime") != null) {
            startDate = new Date(Long.valueOf(Long.parseLong(jObj.get("startTime").toString())));
        }
        if (jObj.get("endTime") != null) {
            endDate = new Date(Long.valueOf(Long.parseLong(jObj.get("endTime").toString())));
        }

        ArrayList<String> aList = new ArrayList<>();
        JSONArray jList = (JSONArray) jObj.get("Ids");
        for (Object item : jList
                ) {
            aList.add(item.toString());
        }

        ArrayList<String> bList = new ArrayList<>();
        JSONArray qList = (JSONArray) jObj.get("activityNames");
        for (Object item : qList
                ) {
            bList.add(item.toString());
        }
        QueryRespBean<DetailByBpmDTO> effAnalyzeForActivityList = flowMonitoringService.getToPosCountByActivitySAByPage(aList, bList, startDate, endDate, pageParameter);

        map.put("records", effAnalyzeForActivityList.getPageParameter().getTotalCount());
        map.put("page", effAnalyzeForActivityList.getPageParameter().getPage());
        map.put("total", effAnalyzeForActivityList.getPageParameter().getTotalPage());
        map.put("rows", effAnalyzeForActivityList.getResult());
        return map;
    }

    /**
     * Pending-task counts per process. The body needs only procIds, with no activity filter.
     * Labels are bare PROC_NAME values.
     */
    @RequestMapping("/getWaitForTaskCountByProc")
    @ResponseBody
    public ModelAndView getWaitForTaskCountByProc(HttpServletRequest request, @RequestBody HashMap map) throws Exception {
        Date startDate = null;
        Date endDate = null;
        if (map.get("startTime") != null) {
            startDate = new Date((long) map.get("startTime"));
        }
        if (map.get("endTime") != null) {
            endDate = new Date((long) map.get("endTime"));
            // an end time in the future is clamped to now
            if ((new Date().before(endDate)) && (startDate == null || new Date().after(startDate))) {
                endDate = new Date();
            }
        }
        List<Map<String, Object>> waitForTaskCountList = flowMonitoringService.getWaitForTaskCountByProc((ArrayList) map.get("procIds"), startDate, endDate);
        StringBuffer waitForTaskCountID = new StringBuffer();
        StringBuffer waitForTaskCountKey = new StringBuffer();
        StringBuffer waitForTaskCountVal = new StringBuffer();
        waitForTaskCountID.append("[");
        waitForTaskCountKey.append("[");
        waitForTaskCountVal.append("[");
        for (Map<String, Object> procTaskCountMap : waitForTaskCountList) {
            String pos = (String) procTaskCountMap.get("PROC_NAME");
            String posCount = String.valueOf(procTaskCountMap.get("COUNT"));
            waitForTaskCountKey.append("\"").append(pos).append("\"").append(",");
            waitForTaskCountVal.append(posCount).append(",");

            String rId = (String) procTaskCountMap.get("ID");
            waitForTaskCountID.append("\"").append(rId).append("\"").append(",");
        }

        // Removes the trailing comma. With no rows, the opening bracket goes with it and is put
        // back below.
        String temp1 = waitForTaskCountKey.substring(0, waitForTaskCountKey.length() - 1);
        String temp2 = waitForTaskCountVal.substring(0, waitForTaskCountVal.length() - 1);
        String temp3 = waitForTaskCountID.substring(0, waitForTaskCountID.length() - 1);
        if (waitForTaskCountList.size() == 0) {
            temp1 = "[";
            temp2 = "[";
            temp3 = "[";
        }
        temp1 += "]";
        temp2 += "]";
        temp3 += "]";

        ModelAndView mav = new ModelAndView();
        mav.addObject("waitForTaskCountKey", temp1);
        mav.addObject("waitForTaskCountVal", temp2);
        mav.addObject("waitForTaskCountID", temp3);
        return mav;
    }


    /**
     * Longest duration per process. Values are MAX_DUR and labels are PROC_NAME.
     */
    @RequestMapping("/getMaxTimeByProc")
    @ResponseBody
    public ModelAndView getMaxTimeByProc(HttpServletRequest request, @RequestBody HashMap map) throws Exception {
        Date startDate = null;
        Date endDate = null;
        if (map.get("startTime") != null) {
            startDate = new Date((long) map.get("startTime"));
        }
        if (map.get("endTime") != null) {
            endDate = new Date((long) map.get("endTime"));
        }
        List<Map<String, Object>> maxTimeList = flowMonitoringService.getMaxTimeByProc((ArrayList) map.get("procIds"), startDate, endDate);
        StringBuffer maxTimeID = new StringBuffer();
        StringBuffer maxTimeKey = new StringBuffer();
        StringBuffer maxTimeVal = new StringBuffer();
        maxTimeID.append("[");
        maxTimeKey.append("[");
        maxTimeVal.append("[");
        for (Map<String, Object> procTaskCountMap : maxTimeList) {
            String pos = (String) procTaskCountMap.get("PROC_NAME");
            // Unlike COUNT elsewhere, MAX_DUR goes through toString(). Every row must therefore
            // carry a non-null MAX_DUR, or the call throws NullPointerException.
            String posCount = procTaskCountMap.get("MAX_DUR").toString();
            maxTimeKey.append("\"").append(pos).append("\"").append(",");
            // Values are written unquoted, so they come out as JSON numbers only if MAX_DUR
            // renders as a plain number.
            maxTimeVal.append(posCount).append(",");

            String rId = (String) procTaskCountMap.get("ID");
            maxTimeID.append("\"").append(rId).append("\"").append(",");
        }

        // Cuts the trailing comma. An empty list loses its "[" here and gets it back below.
        String temp1 = maxTimeKey.substring(0, maxTimeKey.length() - 1);
        String temp2 = maxTimeVal.substring(0, maxTimeVal.length() - 1);
        String temp3 = maxTimeID.substring(0, maxTimeID.length() - 1);
        if (maxTimeList.size() == 0) {
            temp1 = "[";
            temp2 = "[";
            temp3 = "[";
        }
        temp1 += "]";
        temp2 += "]";
        temp3 += "]";

        ModelAndView mav = new ModelAndView();
        mav.addObject("maxTimeKey", temp1);
        mav.addObject("maxTimeVal", temp2);
        mav.addObject("maxTimeID", temp3);
        return mav;
    }


    /**
     * Total task count per process, using the same three-array output as the other chart
     * endpoints. The end time is not clamped here.
     */
    @RequestMapping("/getTaskCountByProc")
    @ResponseBody
    public ModelAndView getTaskCountByProc(HttpServletRequest request, @RequestBody HashMap map) throws Exception {
        Date startDate = null;
        Date endDate = null;
        if (map.get("startTime") != null) {
            startDate = new Date((long) map.get("startTime"));
        }
        if (map.get("endTime") != null) {
            endDate = new Date((long) map.get("endTime"));
        }
        List<Map<String, Object>> taskCountList = flowMonitoringService.getTaskCountByProc((ArrayList) map.get("procIds"), startDate, endDate);
        StringBuffer taskCountByProcID = new StringBuffer();
        StringBuffer taskCountByProcKey = new StringBuffer();
        StringBuffer taskCountByProcVal = new StringBuffer();
        taskCountByProcID.append("[");
        taskCountByProcKey.append("[");
        taskCountByProcVal.append("[");
        for (Map<String, Object> procTaskCountMap : taskCountList) {
            String pos = (String) procTaskCountMap.get("PROC_NAME");
            String posCount = String.valueOf(procTaskCountMap.get("COUNT"));
            taskCountByProcKey.append("\"").append(pos).append("\"").append(",");
            taskCountByProcVal.append(posCount).append(",");

            String rId = (String) procTaskCountMap.get("ID");
            taskCountByProcID.append("\"").append(rId).append("\"").append(",");
        }

        // Cuts the trailing comma. An empty list needs the reset below to yield "[]".
        String temp1 = taskCountByProcKey.substring(0, taskCountByProcKey.length() - 1);
        String temp2 = taskCountByProcVal.substring(0, taskCountByProcVal.length() - 1);
        String temp3 = taskCountByProcID.substring(0, taskCountByProcID.length() - 1);
        if (taskCountList.size() == 0) {
            temp1 = "[";
            temp2 = "[";
            temp3 = "[";
        }
        temp1 += "]";
        temp2 += "]";
        temp3 += "]";

        ModelAndView mav = new ModelAndView();
        mav.addObject("taskCountByProcKey", temp1);
        mav.addObject("taskCountByProcVal", temp2);
        mav.addObject("taskCountByProcID", temp3);
        return mav;
    }


    /**
     * Pending-task counts per user. The body key is usrIds, not procIds. Labels are EMP_NAME
     * values.
     */
    @RequestMapping("/getWaitForTaskCountByUser")
    @ResponseBody
    public ModelAndView getWaitForTaskCountByUser(HttpServletRequest request, @RequestBody HashMap map) throws Exception {
        Date startDate = null;
        Date endDate = null;
        if (map.get("startTime") != null) {
            startDate = new Date((long) map.get("startTime"));
        }
        if (map.get("endTime") != null) {
            endDate = new Date((long) map.get("endTime"));
            // an end time in the future is clamped to now
            if ((new Date().before(endDate)) && (startDate == null || new Date().after(startDate))) {
                endDate = new Date();
            }
        }
        // usrIds must be a JSON array or absent. Rows are expected to carry EMP_NAME, COUNT and
        // ID.
        List<Map<String, Object>> waitForTaskList = flowMonitoringService.getWaitForTaskCountByUser((ArrayList) map.get("usrIds"), startDate, endDate);
        StringBuffer waitForTaskByUserID = new StringBuffer();
        StringBuffer waitForTaskByUserKey = new StringBuffer();
        StringBuffer waitForTaskByUserVal = new StringBuffer();
        waitForTaskByUserID.append("[");
        waitForTaskByUserKey.append("[");
        waitForTaskByUserVal.append("[");
        for (Map<String, Object> procTaskCountMap : waitForTaskList) {
            String pos = (String) procTaskCountMap.get("EMP_NAME");
            String posCount = String.valueOf(procTaskCountMap.get("COUNT"));
            waitForTaskByUserKey.append("\"").append(pos).append("\"").append(",");
            waitForTaskByUserVal.append(posCount).append(",");

            String rId = (String) procTaskCountMap.get("ID");
            waitForTaskByUserID.append("\"").append(rId).append("\"").append(",");
        }

        // Cuts the trailing comma. With no rows, the "[" is cut as well and restored just below.
        String temp1 = waitForTaskByUserKey.substring(0, waitForTaskByUserKey.length() - 1);
        String temp2 = waitForTaskByUserVal.substring(0, waitForTaskByUserVal.length() - 1);
        String temp3 = waitForTaskByUserID.substring(0, waitForTaskByUserID.length() - 1);
        if (waitForTaskList.size() == 0) {
            temp1 = "[";
            temp2 = "[";
            temp3 = "[";
        }
        temp1 += "]";
        temp2 += "]";
        temp3 += "]";

        ModelAndView mav = new ModelAndView();
        mav.addObject("waitForTaskByUserKey", temp1);
        mav.addObject("waitForTaskByUserVal", temp2);
        mav.addObject("waitForTaskByUserID", temp3);
        return mav;
    }
}
