package ixrano.platform6.bpmreform.flowmonitoring.action;
import ixrano.platform6.bpmreform.flowmonitoring.dto.TimeAndPutDetailDTO;
import ixrano.platform6.bpmreform.flowmonitoring.dto.WaitForDetailByDeptDTO;
import ixrano.platform6.bpmreform.flowmonitoring.dto.WaitForDetailByPosDTO;
import ixrano.platform6.bpmreform.flowmonitoring.dto.WaitForDetailByUserDTO;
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
 * Each handler reads a time window in epoch milliseconds and a list of ids. The ...ByPage handlers
 * answer with a map that has records, page, total and rows keys.
 */
@Controller
@RequestMapping("/bpa/flowmonitoring")
@Scope("prototype")
public class FlowMonitoringAction {
    @Autowired
    private FlowMonitoringService flowMonitoringService;

    /**
     * Reads startTime and endTime from the JSON body. The view model holds a JSON object under
     * "myData" whose "rows" key is a list created in this method.
     */
    @RequestMapping("/getTimeAndPutDetailByProcSD")
    @ResponseBody
    public ModelAndView getTimeAndPutDetailByProcSD(HttpServletRequest request,@RequestBody HashMap map) throws Exception {
        Date startDate=null;
        Date endDate=null;
        if(map.get("startTime")!=null)
        {
            // Same Long-only rule as the paged handlers: an int-sized number or a string in the
            // body throws ClassCastException.
            startDate=new Date((long)map.get("startTime"));
        }
        if(map.get("endTime")!=null)
        {
            endDate=new Date((long)map.get("endTime"));
        }
        List<Map<String,Object>> effAnalyzeForActivityList=new ArrayList<>();
        JSONObject json=new JSONObject();
        json.put("rows",effAnalyzeForActivityList);
        ModelAndView mav=new ModelAndView();
        mav.addObject("myData",json);
        return mav;
    }
    @RequestMapping("/getTimeAndPutDetailByProcSDByPage")
    @ResponseBody
    public Map<String, Object> getTimeAndPutDetailByProcSDByPage(PageParameter pageParameter, HttpServletRequest request) throws Exception {
        String param = request.getParameter("param");
        // The "param" request parameter must be present and hold a JSON object. Without it, jObj
        // is null and the startTime lookup below throws.
        JSONObject jObj=JSON.parseObject(param);
        Date startDate=null;
        Date endDate=null;
        Map<String,Object> mapRes= new HashMap<String,Object>();
        if(jObj.get("startTime")!=null)
        {
            // The cast unboxes through Long, so startTime must parse as a Long. Current epoch
            // milliseconds, such as 1700000000000, exceed the int range and do; a value of
            // 2147483647 or less comes back as Integer, and a string comes back as String. Either
            // one throws ClassCastException here.
            startDate=new Date((long)jObj.get("startTime"));
        }
        if(jObj.get("endTime")!=null)
        {
            endDate=new Date((long)jObj.get("endTime"));
        }
        ArrayList<String> aList=new ArrayList<>();
        // The procIds array must be present in param, or the loop below throws a
        // NullPointerException. An empty array passes an empty list to the service.
        JSONArray jList=(JSONArray) jObj.get("procIds");
        // Each element goes through toString, so a numeric id 42 arrives as "42". Duplicates and
        // order are kept as sent.
        for(Object p:jList)
        {
            aList.add(p.toString());
        }
        // A missing startTime or endTime reaches the service as a null Date.
        QueryRespBean<TimeAndPutDetailDTO> effAnalyzeForActivityList=flowMonitoringService.getTimeAndPutDetailForProcSD(aList,startDate,endDate,pageParameter);
        // The paging figures come from the PageParameter on the returned bean, not from the one
        // passed in. "records" is the total row count, "page" is the current page and "total" is
        // the page count.
        mapRes.put("records",effAnalyzeForActivityList.getPageParameter().getTotalCount());
        mapRes.put("page",effAnalyzeForActivityList.getPageParameter().getPage());
        mapRes.put("total",effAnalyzeForActivityList.getPageParameter().getTotalPage());
        mapRes.put("rows",effAnalyzeForActivityList.getResult());
        return mapRes;
    }
    @RequestMapping("/getWaitForDetailByUserSD")
    @ResponseBody
    public ModelAndView getWaitForDetailByUserSD(HttpServletRequest request,@RequestBody HashMap map) throws Exception {
        Date startDate=null;
        Date endDate=null;
        if(map.get("startTime")!=null)
        {
            startDate=new Date((long)map.get("startTime"));
        }
        if(map.get("endTime")!=null)
        {
            endDate=new Date((long)map.get("endTime"));
        }
        List<Map<String,Object>> effAnalyzeForActivityList=new ArrayList<>();
        JSONObject json=new JSONObject();
        json.put("rows",effAnalyzeForActivityList);
        ModelAndView mav=new ModelAndView();
        mav.addObject("myData",json);
        return mav;
    }
    @RequestMapping("/getWaitForDetailByUserSDByPage")
    @ResponseBody
    //Pagination returns JSON,String,Map,Need it @ResponseBody Annotations
    public Map<String, Object> getWaitForDetailByUserSDByPage(HttpServletRequest request,
                                                               PageParameter pageParameter) throws Exception {
        String param = request.getParameter("param");
        JSONObject jObj=JSON.parseObject(param);
        Map<String,Object> map=new HashMap<String,Object>();
        Date startDate=null;
        Date endDate=null;
        if(jObj.get("startTime")!=null)
        {
            startDate=new Date((long)jObj.get("startTime"));
        }
        if(jObj.get("endTime")!=null)
        {
            endDate=new Date((long)jObj.get("endTime"));
        }
        ArrayList<String> aList=new ArrayList<>();
        // usrIds must be present, or the loop throws a NullPointerException.
        JSONArray jList=(JSONArray) jObj.get("usrIds");
        for(Object p:jList)
        {
            aList.add(p.toString());
        }
        // A missing startTime or endTime is passed on as null.
        QueryRespBean<WaitForDetailByUserDTO> effAnalyzeForActivityList=flowMonitoringService.getWaitForDetailForUserSD(aList,startDate,endDate,pageParameter);
        map.put("records",effAnalyzeForActivityList.getPageParameter().getTotalCount());
        map.put("page",effAnalyzeForActivityList.getPageParameter().getPage());
        map.put("total",effAnalyzeForActivityList.getPageParameter().getTotalPage());
        map.put("rows",effAnalyzeForActivityList.getResult());
        return map;
    }
    @RequestMapping("/getTimeDetailByUserSD")
    @ResponseBody
    public ModelAndView getTimeDetailByUserSD(HttpServletRequest request,@RequestBody HashMap map) throws Exception {
        Date startDate=null;
        Date endDate=null;
        if(map.get("startTime")!=null)
        {
            startDate=new Date((long)map.get("startTime"));
        }
        if(map.get("endTime")!=null)
        {
            endDate=new Date((long)map.get("endTime"));
        }
        List<Map<String,Object>> effAnalyzeForActivityList=new ArrayList<>();
        JSONObject json=new JSONObject();
        json.put("rows",effAnalyzeForActivityList);
        ModelAndView mav=new ModelAndView();
        mav.addObject("myData",json);
        return mav;
    }
    @RequestMapping("/getTimeDetailByUserSDByPage")
    @ResponseBody
    //Pagination returns JSON,String,Map,Need it @ResponseBody Annotations
    public Map<String, Object> getTimeDetailByUserSDByPage(HttpServletRequest request,
                                                              PageParameter pageParameter) throws Exception {
        String param = request.getParameter("param");
        JSONObject jObj=JSON.parseObject(param);
        Map<String,Object> map=new HashMap<String,Object>();
        Date startDate=null;
        Date endDate=null;
        if(jObj.get("startTime")!=null)
        {
            startDate=new Date((long)jObj.get("startTime"));
        }
        if(jObj.get("endTime")!=null)
        {
            endDate=new Date((long)jObj.get("endTime"));
        }
        ArrayList<String> aList=new ArrayList<>();
        JSONArray jList=(JSONArray) jObj.get("usrIds");
        for(Object p:jList)
        {
            aList.add(p.toString());
        }
        // The service call differs from getWaitForDetailByUserSDByPage, but the row type is the
        // same.
        QueryRespBean<WaitForDetailByUserDTO> effAnalyzeForActivityList=flowMonitoringService.getTimeDetailForUserSD(aList,startDate,endDate,pageParameter);
        map.put("records",effAnalyzeForActivityList.getPageParameter().getTotalCount());
        map.put("page",effAnalyzeForActivityList.getPageParameter().getPage());
        map.put("total",effAnalyzeForActivityList.getPageParameter().getTotalPage());
        map.put("rows",effAnalyzeForActivityList.getResult());
        return map;
    }
    @RequestMapping("/getPutDetailByUserSD")
    @ResponseBody
    public ModelAndView getPutDetailByUserSD(HttpServletRequest request,@RequestBody HashMap map) throws Exception {
        Date startDate=null;
        Date endDate=null;
        if(map.get("startTime")!=null)
        {
            startDate=new Date((long)map.get("startTime"));
        }
        if(map.get("endTime")!=null)
        {
            endDate=new Date((long)map.get("endTime"));
        }
        List<Map<String,Object>> effAnalyzeForActivityList=new ArrayList<>();
        JSONObject json=new JSONObject();
        json.put("rows",effAnalyzeForActivityList);
        ModelAndView mav=new ModelAndView();
        mav.addObject("myData",json);
        return mav;
    }
    @RequestMapping("/getPutDetailByUserSDByPage")
    @ResponseBody
    //Pagination returns JSON,String,Map,Need it @ResponseBody Annotations
    public Map<String, Object> getPutDetailByUserSDByPage(HttpServletRequest request,
                                                           PageParameter pageParameter) throws Exception {
        String param = request.getParameter("param");
        JSONObject jObj=JSON.parseObject(param);
        Map<String,Object> map=new HashMap<String,Object>();
        Date startDate=null;
        Date endDate=null;
        if(jObj.get("startTime")!=null)
        {
            startDate=new Date((long)jObj.get("startTime"));
        }
        if(jObj.get("endTime")!=null)
        {
            endDate=new Date((long)jObj.get("endTime"));
        }
        ArrayList<String> aList=new ArrayList<>();
        JSONArray jList=(JSONArray) jObj.get("usrIds");
        for(Object p:jList)
        {
            aList.add(p.toString());
        }
        QueryRespBean<WaitForDetailByUserDTO> effAnalyzeForActivityList=flowMonitoringService.getPutDetailForUserSD(aList,startDate,endDate,pageParameter);
        map.put("records",effAnalyzeForActivityList.getPageParameter().getTotalCount());
        map.put("page",effAnalyzeForActivityList.getPageParameter().getPage());
        map.put("total",effAnalyzeForActivityList.getPageParameter().getTotalPage());
        map.put("rows",effAnalyzeForActivityList.getResult());
        return map;
    }
    @RequestMapping("/getWaitForDetailByDeptSD")
    @ResponseBody
    public ModelAndView getWaitForDetailByDeptSD(HttpServletRequest request,@RequestBody HashMap map) throws Exception {
        Date startDate=null;
        Date endDate=null;
        if(map.get("startTime")!=null)
        {
            startDate=new Date((long)map.get("startTime"));
        }
        if(map.get("endTime")!=null)
        {
            endDate=new Date((long)map.get("endTime"));
        }
        List<Map<String,Object>> effAnalyzeForActivityList=new ArrayList<>();
        JSONObject json=new JSONObject();
        json.put("rows",effAnalyzeForActivityList);
        ModelAndView mav=new ModelAndView();
        mav.addObject("myData",json);
        return mav;
    }
    @RequestMapping("/getWaitForDetailByDeptSDByPage")
    @ResponseBody
    //Pagination returns JSON,String,Map,Need it @ResponseBody Annotations
    public Map<String, Object> getWaitForDetailByDeptSDByPage(HttpServletRequest request,
                                                               PageParameter pageParameter) throws Exception {
        String param = request.getParameter("param");
        JSONObject jObj=JSON.parseObject(param);
        Map<String,Object> map=new HashMap<String,Object>();
        Date startDate=null;
        Date endDate=null;
        if(jObj.get("startTime")!=null)
        {
            startDate=new Date((long)jObj.get("startTime"));
        }
        if(jObj.get("endTime")!=null)
        {
            endDate=new Date((long)jObj.get("endTime"));
        }
        ArrayList<String> aList=new ArrayList<>();
        JSONArray jList=(JSONArray) jObj.get("deptIds");
        for(Object p:jList)
        {
            aList.add(p.toString());
        }
        QueryRespBean<WaitForDetailByDeptDTO> effAnalyzeForActivityList=flowMonitoringService.getWaitForDetailForDeptSD(aList,startDate,endDate,pageParameter);
        map.put("records",effAnalyzeForActivityList.getPageParameter().getTotalCount());
        map.put("page",effAnalyzeForActivityList.getPageParameter().getPage());
        map.put("total",effAnalyzeForActivityList.getPageParameter().getTotalPage());
        map.put("rows",effAnalyzeForActivityList.getResult());
        return map;
    }
    @RequestMapping("/getTimeDetailByDeptSD")
    @ResponseBody
    public ModelAndView getTimeDetailByDeptSD(HttpServletRequest request,@RequestBody HashMap map) throws Exception {
        Date startDate=null;
        Date endDate=null;
        if(map.get("startTime")!=null)
        {
            startDate=new Date((long)map.get("startTime"));
        }
        if(map.get("endTime")!=null)
        {
            endDate=new Date((long)map.get("endTime"));
        }
        List<Map<String,Object>> effAnalyzeForActivityList=new ArrayList<>();
        JSONObject json=new JSONObject();
        json.put("rows",effAnalyzeForActivityList);
        ModelAndView mav=new ModelAndView();
        mav.addObject("myData",json);
        return mav;
    }
    @RequestMapping("/getTimeDetailByDeptSDByPage")
    @ResponseBody
    //Pagination returns JSON,String,Map,Need it @ResponseBody Annotations
    public Map<String, Object> getTimeDetailByDeptSDByPage(HttpServletRequest request,
                                                            PageParameter pageParameter) throws Exception {
        String param = request.getParameter("param");
        JSONObject jObj=JSON.parseObject(param);
        Map<String,Object> map=new HashMap<String,Object>();
        Date startDate=null;
        Date endDate=null;
        if(jObj.get("startTime")!=null)
        {
            startDate=new Date((long)jObj.get("startTime"));
        }
        if(jObj.get("endTime")!=null)
        {
            endDate=new Date((long)jObj.get("endTime"));
        }
        ArrayList<String> aList=new ArrayList<>();
        JSONArray jList=(JSONArray) jObj.get("deptIds");
        for(Object p:jList)
        {
            aList.add(p.toString());
        }
        QueryRespBean<WaitForDetailByDeptDTO> effAnalyzeForActivityList=flowMonitoringService.getTimeDetailForDeptSD(aList,startDate,endDate,pageParameter);
        map.put("records",effAnalyzeForActivityList.getPageParameter().getTotalCount());
        map.put("page",effAnalyzeForActivityList.getPageParameter().getPage());
        map.put("total",effAnalyzeForActivityList.getPageParameter().getTotalPage());
        map.put("rows",effAnalyzeForActivityList.getResult());
        return map;
    }
    @RequestMapping("/getPutDetailByDeptSD")
    @ResponseBody
    public ModelAndView getPutDetailByDeptSD(HttpServletRequest request,@RequestBody HashMap map) throws Exception {
        Date startDate=null;
        Date endDate=null;
        if(map.get("startTime")!=null)
        {
            startDate=new Date((long)map.get("startTime"));
        }
        if(map.get("endTime")!=null)
        {
            endDate=new Date((long)map.get("endTime"));
        }
        List<Map<String,Object>> effAnalyzeForActivityList=new ArrayList<>();
        JSONObject json=new JSONObject();
        json.put("rows",effAnalyzeForActivityList);
        ModelAndView mav=new ModelAndView();
        mav.addObject("myData",json);
        return mav;
    }
    @RequestMapping("/getPutDetailByDeptSDByPage")
    @ResponseBody
    //Pagination returns JSON,String,Map,Need it @ResponseBody Annotations
    public Map<String, Object> getPutDetailByDeptSDByPage(HttpServletRequest request,
                                                           PageParameter pageParameter) throws Exception {
        String param = request.getParameter("param");
        JSONObject jObj=JSON.parseObject(param);
        Map<String,Object> map=new HashMap<String,Object>();
        Date startDate=null;
        Date endDate=null;
        if(jObj.get("startTime")!=null)
        {
            startDate=new Date((long)jObj.get("startTime"));
        }
        if(jObj.get("endTime")!=null)
        {
            endDate=new Date((long)jObj.get("endTime"));
        }
        ArrayList<String> aList=new ArrayList<>();
        JSONArray jList=(JSONArray) jObj.get("deptIds");
        for(Object p:jList)
        {
            aList.add(p.toString());
        }
        QueryRespBean<WaitForDetailByDeptDTO> effAnalyzeForActivityList=flowMonitoringService.getPutDetailForDeptSD(aList,startDate,endDate,pageParameter);
        map.put("records",effAnalyzeForActivityList.getPageParameter().getTotalCount());
        map.put("page",effAnalyzeForActivityList.getPageParameter().getPage());
        map.put("total",effAnalyzeForActivityList.getPageParameter().getTotalPage());
        map.put("rows",effAnalyzeForActivityList.getResult());
        return map;
    }
    @RequestMapping("/getWaitForDetailByPosSD")
    @ResponseBody
    public ModelAndView getWaitForDetailByPosSD(HttpServletRequest request,@RequestBody HashMap map) throws Exception {
        Date startDate=null;
        Date endDate=null;
        if(map.get("startTime")!=null)
        {
            startDate=new Date((long)map.get("startTime"));
        }
        if(map.get("endTime")!=null)
        {
            endDate=new Date((long)map.get("endTime"));
        }
        List<Map<String,Object>> effAnalyzeForActivityList=new ArrayList<>();
        JSONObject json=new JSONObject();
        json.put("rows",effAnalyzeForActivityList);
        ModelAndView mav=new ModelAndView();
        mav.addObject("myData",json);
        return mav;
    }
    @RequestMapping("/getWaitForDetailByPosSDByPage")
    @ResponseBody
    //Pagination returns JSON,String,Map,Need it @ResponseBody Annotations
    public Map<String, Object> getWaitForDetailByPosSDByPage(HttpServletRequest request,
                                                              PageParameter pageParameter) throws Exception {
        String param = request.getParameter("param");
        JSONObject jObj=JSON.parseObject(param);
        Map<String,Object> map=new HashMap<String,Object>();
        Date startDate=null;
        Date endDate=null;
        if(jObj.get("startTime")!=null)
        {
            startDate=new Date((long)jObj.get("startTime"));
        }
        if(jObj.get("endTime")!=null)
        {
            endDate=new Date((long)jObj.get("endTime"));
        }
        ArrayList<String> aList=new ArrayList<>();
        JSONArray jList=(JSONArray) jObj.get("posIds");
        for(Object p:jList)
        {
            aList.add(p.toString());
        }
        QueryRespBean<WaitForDetailByPosDTO> effAnalyzeForActivityList=flowMonitoringService.getWaitForDetailForPosSD(aList,startDate,endDate,pageParameter);
        map.put("records",effAnalyzeForActivityList.getPageParameter().getTotalCount());
        map.put("page",effAnalyzeForActivityList.getPageParameter().getPage());
        map.put("total",effAnalyzeForActivityList.getPageParameter().getTotalPage());
        map.put("rows",effAnalyzeForActivityList.getResult());
        return map;
    }
    @RequestMapping("/getTimeDetailByPosSD")
    @ResponseBody
    public ModelAndView getTimeDetailByPosSD(HttpServletRequest request,@RequestBody HashMap map) throws Exception {
        Date startDate=null;
        Date endDate=null;
        if(map.get("startTime")!=null)
        {
            startDate=new Date((long)map.get("startTime"));
        }
        if(map.get("endTime")!=null)
        {
            endDate=new Date((long)map.get("endTime"));
        }
        List<Map<String,Object>> effAnalyzeForActivityList=new ArrayList<>();
        JSONObject json=new JSONObject();
        json.put("rows",effAnalyzeForActivityList);
        ModelAndView mav=new ModelAndView();
        mav.addObject("myData",json);
        return mav;
    }
    @RequestMapping("/getTimeDetailByPosSDByPage")
    @ResponseBody
    //Pagination returns JSON,String,Map,Need it @ResponseBody Annotations
    public Map<String, Object> getTimeDetailByPosSDByPage(HttpServletRequest request,
                                                           PageParameter pageParameter) throws Exception {
        String param = request.getParameter("param");
        JSONObject jObj=JSON.parseObject(param);
        Map<String,Object> map=new HashMap<String,Object>();
        Date startDate=null;
        Date endDate=null;
        if(jObj.get("startTime")!=null)
        {
            startDate=new Date((long)jObj.get("startTime"));
        }
        if(jObj.get("endTime")!=null)
        {
            endDate=new Date((long)jObj.get("endTime"));
        }
        ArrayList<String> aList=new ArrayList<>();
        JSONArray jList=(JSONArray) jObj.get("posIds");
        for(Object p:jList)
        {
            aList.add(p.toString());
        }
        QueryRespBean<WaitForDetailByPosDTO> effAnalyzeForActivityList=flowMonitoringService.getTimeDetailForPosSD(aList,startDate,endDate,pageParameter);
        map.put("records",effAnalyzeForActivityList.getPageParameter().getTotalCount());
        map.put("page",effAnalyzeForActivityList.getPageParameter().getPage());
        map.put("total",effAnalyzeForActivityList.getPageParameter().getTotalPage());
        map.put("rows",effAnalyzeForActivityList.getResult());
        return map;
    }

}
