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
 * Serves the flow monitoring charts and paged tables. The non-paged methods put each chart series
 * into the ModelAndView as a string of JSON array text. The paged methods return a map with the
 * keys records, page, total and rows.
 */
@Controller
@RequestMapping("/bpa/flowmonitoring")
@Scope("prototype")
public class FlowMonitoringAction {
    @Autowired
    private FlowMonitoringService flowMonitoringService;

    /**
     * 返回流程KPI按部门分组分析数据
     * @param request
     * @return
     */
    @RequestMapping("/getKPIAnalyzeForProcByOrgS")
    @ResponseBody
    public ModelAndView getKPIAnalyzeForProcByOrgS(HttpServletRequest request,@RequestBody HashMap map) throws Exception{
        // Times arrive as epoch milliseconds. A missing key leaves the bound null, and the service
        // receives that null.
        Date startDate = null;
        Date endDate = null;
        
        if(map.get("startTime") != null)
        {
            // Casting an Object to long unboxes through Long, so the body value must deserialize
            // as a Long. An Integer or any other numeric type throws ClassCastException here.
            startDate = new Date((long)map.get("startTime"));
        }
        
        if(map.get("endTime") != null)
        {
            endDate = new Date((long)map.get("endTime"));
        }
                
        // usrIds is handed to the service as-is, and is null when the body has no such key.
        List<Map<String,Object>> kPIAnalyzeForProcByOrgList = flowMonitoringService.getKPIAnalyzeForProcByOrgS((ArrayList<String>) map.get("usrIds"), startDate, endDate);
        StringBuffer kPIAnalyzeForProcByOrgID = new StringBuffer();
        StringBuffer kPIAnalyzeForProcByOrgKey = new StringBuffer();
        StringBuffer kPIAnalyzeForProcByOrgVal1 = new StringBuffer();
        StringBuffer kPIAnalyzeForProcByOrgVal2 = new StringBuffer();
        StringBuffer kPIAnalyzeForProcByOrgVal3 = new StringBuffer();
        
        // All five buffers receive exactly one entry per row in the loop below. Position i in
        // every array therefore refers to the same row, which pairs each label and value with its
        // ID.
        kPIAnalyzeForProcByOrgID.append("[");
        kPIAnalyzeForProcByOrgKey.append("[");
        kPIAnalyzeForProcByOrgVal1.append("[");
        kPIAnalyzeForProcByOrgVal2.append("[");
        kPIAnalyzeForProcByOrgVal3.append("[");        
        
        for (Map<String, Object> procTaskCountMap : kPIAnalyzeForProcByOrgList) {
            // EMP_NAME and ID must be strings or null, since other types throw ClassCastException.
            // A null one is written as "null" inside the quotes.
            String pos = (String) procTaskCountMap.get("EMP_NAME");
            
            // String.valueOf writes a null count as the bare literal null, so the value arrays
            // keep the same length as the label array.
            String posCount = String.valueOf(procTaskCountMap.get("REASONABLE_COUNT"));
            kPIAnalyzeForProcByOrgVal1.append(posCount).append(",");
            
            posCount = String.valueOf(procTaskCountMap.get("WARNING_COUNT"));
            kPIAnalyzeForProcByOrgVal2.append(posCount).append(",");
            
            posCount = String.valueOf(procTaskCountMap.get("WARNING_OUT_COUNT"));
            kPIAnalyzeForProcByOrgVal3.append(posCount).append(",");
            
            kPIAnalyzeForProcByOrgKey.append("\"").append(pos).append("\"").append(",");
            
            String rId = (String) procTaskCountMap.get("ID");
            kPIAnalyzeForProcByOrgID.append("\"").append(rId).append("\"").append(",");
        }

        // Cutting the last character removes the trailing comma. Rows with counts 3 and 5 give
        // "[3,5," then "[3,5" and finally "[3,5]". With no rows the cut removes the opening
        // bracket instead and leaves "".
        String temp1 = kPIAnalyzeForProcByOrgKey.substring(0, kPIAnalyzeForProcByOrgKey.length() - 1);
        String temp2 = kPIAnalyzeForProcByOrgVal1.substring(0, kPIAnalyzeForProcByOrgVal1.length() - 1);
        String temp3 = kPIAnalyzeForProcByOrgVal2.substring(0, kPIAnalyzeForProcByOrgVal2.length() - 1);
        String temp5 = kPIAnalyzeForProcByOrgVal3.substring(0, kPIAnalyzeForProcByOrgVal3.length() - 1);
        String temp6 = kPIAnalyzeForProcByOrgID.substring(0, kPIAnalyzeForProcByOrgID.length() - 1);       
        
        // This check must stay after the trimming above, because it replaces the empty strings
        // produced there. An empty result list then yields "[]" for every series.
        if (kPIAnalyzeForProcByOrgList.size() == 0) {
            temp1 = "[";
            temp2 = "[";
            temp3 = "[";
            temp5 = "[";
            temp6 = "[";
        }
        
        temp1 = temp1 + "]";
        temp2 = temp2 + "]";
        temp3 = temp3 + "]";
        temp5 = temp5 + "]";
        temp6 = temp6 + "]";

        ModelAndView mav = new ModelAndView();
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
        // The request must carry param holding a JSON object. startTime, endTime and Ids are all
        // read from it, and if param is missing the first get has nothing to read from.
        String param = request.getParameter("param");
        JSONObject jObj = JSON.parseObject(param);
        
        HashMap<String, Object> map = new HashMap<String, Object>();
        
        Date startDate = null;
        Date endDate = null;
        
        if(jObj.get("startTime") != null)
        {
            // Going through toString and parseLong accepts either a JSON number or a numeric
            // string. For example, 1500 and "1500" both become 1500 ms after the epoch, while a
            // non-numeric string throws NumberFormatException.
            startDate = new Date(Long.valueOf(Long.parseLong(jObj.get("startTime").toString())));
        }
        
        if(jObj.get("endTime") != null)
        {
            endDate = new Date(Long.valueOf(Long.parseLong(jObj.get("endTime").toString())));
        }
        
        ArrayList<String> aList = new ArrayList<String>();
        // The list key here is Ids, not usrIds. It must be a JSON array, because a missing key
        // leaves jList null and the loop throws NullPointerException.
        JSONArray jList = (JSONArray) jObj.get("Ids");
        for (Object item : jList) {
            // Each element is converted with toString, so numeric IDs reach the service as their
            // decimal text.
            aList.add(item.toString());
        }
        QueryRespBean<DetailByBpmDTO> effAnalyzeForActivityList = flowMonitoringService.getKPIAnalyzeForProcByOrgSByPage(aList, startDate, endDate, pageParameter);
        
        // The paging figures come from the PageParameter on the returned bean, so records, page
        // and total reflect what the service computed, not only what the request sent.
        map.put("records", effAnalyzeForActivityList.getPageParameter().getTotalCount());
        map.put("page", effAnalyzeForActivityList.getPageParameter().getPage());
        map.put("total", effAnalyzeForActivityList.getPageParameter().getTotalPage());
        map.put("rows", effAnalyzeForActivityList.getResult());
        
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
        // This method follows the same steps as the process KPI method. Only the service call and
        // the model key prefix differ, and the date casts need Long values in the same way.
        Date startDate = null;
        Date endDate = null;
        
        if(map.get("startTime") != null)
        {
            startDate = new Date((long)map.get("startTime"));
        }
        
        if(map.get("endTime") != null)
        {
            endDate = new Date((long)map.get("endTime"));
        }
        
        List<Map<String,Object>> kPIAnalyzeForTaskByOrgList = flowMonitoringService.getKPIAnalyzeForTaskByOrgS((ArrayList<String>) map.get("usrIds"), startDate, endDate);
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
        
        for (Map<String, Object> procTaskCountMap : kPIAnalyzeForTaskByOrgList) {
            String pos = (String) procTaskCountMap.get("EMP_NAME");
            
            String posCount = String.valueOf(procTaskCountMap.get("REASONABLE_COUNT"));
            kPIAnalyzeForTaskByOrgVal1.append(posCount).append(",");
            
            posCount = String.valueOf(procTaskCountMap.get("WARNING_COUNT"));
            kPIAnalyzeForTaskByOrgVal2.append(posCount).append(",");
            
            posCount = String.valueOf(procTaskCountMap.get("WARNING_OUT_COUNT"));
            kPIAnalyzeForTaskByOrgVal3.append(posCount).append(",");
            
            kPIAnalyzeForTaskByOrgKey.append("\"").append(pos).append("\"").append(",");
            
            String rId = (String) procTaskCountMap.get("ID");
            kPIAnalyzeForTaskByOrgID.append("\"").append(rId).append("\"").append(",");
        }

        // The trailing comma is trimmed and the empty case is reset exactly as in the process KPI
        // method. The empty check has to stay after this trim.
        String temp1 = kPIAnalyzeForTaskByOrgKey.substring(0, kPIAnalyzeForTaskByOrgKey.length() - 1);
        String temp2 = kPIAnalyzeForTaskByOrgVal1.substring(0, kPIAnalyzeForTaskByOrgVal1.length() - 1);
        String temp3 = kPIAnalyzeForTaskByOrgVal2.substring(0, kPIAnalyzeForTaskByOrgVal2.length() - 1);
        String temp5 = kPIAnalyzeForTaskByOrgVal3.substring(0, kPIAnalyzeForTaskByOrgVal3.length() - 1);
        String temp6 = kPIAnalyzeForTaskByOrgID.substring(0, kPIAnalyzeForTaskByOrgID.length() - 1);       
        
        if (kPIAnalyzeForTaskByOrgList.size() == 0) {
            temp1 = "[";
            temp2 = "[";
            temp3 = "[";
            temp5 = "[";
            temp6 = "[";
        }
        
        temp1 = temp1 + "]";
        temp2 = temp2 + "]";
        temp3 = temp3 + "]";
        temp5 = temp5 + "]";
        temp6 = temp6 + "]";

        ModelAndView mav = new ModelAndView();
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
        // Parsing follows the process KPI paged method: param must be present, the times go
        // through parseLong, and Ids must be a JSON array.
        String param = request.getParameter("param");
        JSONObject jObj = JSON.parseObject(param);
        
        HashMap<String, Object> map = new HashMap<String, Object>();
        
        Date startDate = null;
        Date endDate = null;
        
        if(jObj.get("startTime") != null)
        {
            startDate = new Date(Long.valueOf(Long.parseLong(jObj.get("startTime").toString())));
        }
        
        if(jObj.get("endTime") != null)
        {
            endDate = new Date(Long.valueOf(Long.parseLong(jObj.get("endTime").toString())));
        }
        
        ArrayList<String> aList = new ArrayList<String>();
        JSONArray jList = (JSONArray) jObj.get("Ids");
        for (Object item : jList) {
            aList.add(item.toString());
        }
        QueryRespBean<DetailByBpmDTO> effAnalyzeForActivityList = flowMonitoringService.getKPIAnalyzeForTaskByOrgSByPage(aList, startDate, endDate, pageParameter);
        
        map.put("records", effAnalyzeForActivityList.getPageParameter().getTotalCount());
        map.put("page", effAnalyzeForActivityList.getPageParameter().getPage());
        map.put("total", effAnalyzeForActivityList.getPageParameter().getTotalPage());
        map.put("rows", effAnalyzeForActivityList.getResult());
        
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
        // The output shape matches the KPI methods, but the three series here are the maximum,
        // minimum and average durations per row.
        Date startDate = null;
        Date endDate = null;
        
        if(map.get("startTime") != null)
        {
            startDate = new Date((long)map.get("startTime"));
        }
        
        if(map.get("endTime") != null)
        {
            endDate = new Date((long)map.get("endTime"));
        }        
        
        List<Map<String,Object>> effAnalyzeForProcByOrgList = flowMonitoringService.getEffAnalyzeForProcByOrgS((ArrayList<String>) map.get("usrIds"), startDate, endDate);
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
        
        for (Map<String, Object> procTaskCountMap : effAnalyzeForProcByOrgList) {
            String pos = (String) procTaskCountMap.get("EMP_NAME");
            
            // toString is used here instead of String.valueOf. Each row must therefore carry
            // non-null MAX_DUR, MIN_DUR and AVG_DUR values, or a NullPointerException stops the
            // whole response.
            String posCount = procTaskCountMap.get("MAX_DUR").toString();
            effAnalyzeForProcByOrgVal1.append(posCount).append(",");
            
            posCount = procTaskCountMap.get("MIN_DUR").toString();
            effAnalyzeForProcByOrgVal2.append(posCount).append(",");
            
            posCount = procTaskCountMap.get("AVG_DUR").toString();
            effAnalyzeForProcByOrgVal3.append(posCount).append(",");
            
            effAnalyzeForProcByOrgKey.append("\"").append(pos).append("\"").append(",");
            
            String rId = (String) procTaskCountMap.get("ID");
            effAnalyzeForProcByOrgID.append("\"").append(rId).append("\"").append(",");
        }

        // The trailing comma is trimmed and the empty case reset as in the KPI methods. With no
        // rows all five series come out as "[]".
        String temp1 = effAnalyzeForProcByOrgKey.substring(0, effAnalyzeForProcByOrgKey.length() - 1);
        String temp2 = effAnalyzeForProcByOrgVal1.substring(0, effAnalyzeForProcByOrgVal1.length() - 1);
        String temp3 = effAnalyzeForProcByOrgVal2.substring(0, effAnalyzeForProcByOrgVal2.length() - 1);
        String temp5 = effAnalyzeForProcByOrgVal3.substring(0, effAnalyzeForProcByOrgVal3.length() - 1);
        String temp6 = effAnalyzeForProcByOrgID.substring(0, effAnalyzeForProcByOrgID.length() - 1);       
        
        if (effAnalyzeForProcByOrgList.size() == 0) {
            temp1 = "[";
            temp2 = "[";
            temp3 = "[";
            temp5 = "[";
            temp6 = "[";
        }
        
        temp1 = temp1 + "]";
        temp2 = temp2 + "]";
        temp3 = temp3 + "]";
        temp5 = temp5 + "]";
        temp6 = temp6 + "]";

        ModelAndView mav = new ModelAndView();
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
        // Parsing follows the other paged methods: param is required, the times may be numbers or
        // numeric strings, and Ids must be a JSON array.
        String param = request.getParameter("param");
        JSONObject jObj = JSON.parseObject(param);
        
        HashMap<String, Object> map = new HashMap<String, Object>();
        
        Date startDate = null;
        Date endDate = null;
        
        if(jObj.get("startTime") != null)
        {
            startDate = new Date(Long.valueOf(Long.parseLong(jObj.get("startTime").toString())));
        }
        
        if(jObj.get("endTime") != null)
        {
            endDate = new Date(Long.valueOf(Long.parseLong(jObj.get("endTime").toString())));
        }
        
        ArrayList<String> aList = new ArrayList<String>();
        JSONArray jList = (JSONArray) jObj.get("Ids");
        for (Object item : jList) {
            aList.add(item.toString());
        }
        QueryRespBean<DetailByBpmDTO> effAnalyzeForActivityList = flowMonitoringService.getEffAnalyzeForProcByOrgSByPage(aList, startDate, endDate, pageParameter);
        
        map.put("records", effAnalyzeForActivityList.getPageParameter().getTotalCount());
        map.put("page", effAnalyzeForActivityList.getPageParameter().getPage());
        map.put("total", effAnalyzeForActivityList.getPageParameter().getTotalPage());
        map.put("rows", effAnalyzeForActivityList.getResult());
        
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
        // The steps match the process efficiency method, with the task service call and the
        // effAnalyzeForTaskByOrg key prefix.
        Date startDate = null;
        Date endDate = null;
        
        if(map.get("startTime") != null)
        {
            startDate = new Date((long)map.get("startTime"));
        }
        
        if(map.get("endTime") != null)
        {
            endDate = new Date((long)map.get("endTime"));
        }
        
        List<Map<String,Object>> effAnalyzeForTaskByOrgList = flowMonitoringService.getEffAnalyzeForTaskByOrgS((ArrayList<String>) map.get("usrIds"), startDate, endDate);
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
        
        for (Map<String, Object> procTaskCountMap : effAnalyzeForTaskByOrgList) {
            String pos = (String) procTaskCountMap.get("EMP_NAME");
            
            // Every row needs non-null MAX_DUR, MIN_DUR and AVG_DUR values, because toString on a
            // null one throws NullPointerException.
            String posCount = procTaskCountMap.get("MAX_DUR").toString();
            effAnalyzeForTaskByOrgVal1.append(posCount).append(",");
            
            posCount = procTaskCountMap.get("MIN_DUR").toString();
            effAnalyzeForTaskByOrgVal2.append(posCount).append(",");
            
            posCount = procTaskCountMap.get("AVG_DUR").toString();
            effAnalyzeForTaskByOrgVal3.append(posCount).append(",");
            
            effAnalyzeForTaskByOrgKey.append("\"").append(pos).append("\"").append(",");
            
            String rId = (String) procTaskCountMap.get("ID");
            effAnalyzeForTaskByOrgID.append("\"").append(rId).append("\"").append(",");
        }

        // The trailing comma is removed here. The empty check that follows restores "[" when the
        // list had no rows, so it must stay after this block.
        String temp1 = effAnalyzeForTaskByOrgKey.substring(0, effAnalyzeForTaskByOrgKey.length() - 1);
        String temp2 = effAnalyzeForTaskByOrgVal1.substring(0, effAnalyzeForTaskByOrgVal1.length() - 1);
        String temp3 = effAnalyzeForTaskByOrgVal2.substring(0, effAnalyzeForTaskByOrgVal2.length() - 1);
        String temp5 = effAnalyzeForTaskByOrgVal3.substring(0, effAnalyzeForTaskByOrgVal3.length() - 1);
        String temp6 = effAnalyzeForTaskByOrgID.substring(0, effAnalyzeForTaskByOrgID.length() - 1);       
        
        if (effAnalyzeForTaskByOrgList.size() == 0) {
            temp1 = "[";
            temp2 = "[";
            temp3 = "[";
            temp5 = "[";
            temp6 = "[";
        }
        
        temp1 = temp1 + "]";
        temp2 = temp2 + "]";
        temp3 = temp3 + "]";
        temp5 = temp5 + "]";
        temp6 = temp6 + "]";

        ModelAndView mav = new ModelAndView();
        mav.addObject("effAnalyzeForTaskByOrgKey", temp1);
        mav.addObject("effAnalyzeForTaskByOrgVal1", temp2);
        mav.addObject("effAnalyzeForTaskByOrgVal2", temp3);
        mav.addObject("effAnalyzeForTaskByOrgVal3", temp5);
        mav.addObject("effAnalyzeForTaskByOrgID", temp6);
        
        return mav;
    }
}
