package ixrano.platform6.bpmreform.flowmonitoring.action;

import ixrano.platform6.api.sysuser.dto.SysUser;
import ixrano.platform6.bpmreform.flowmonitoring.dto.DetailByBpmDTO;
import ixrano.platform6.bpmreform.flowmonitoring.dto.WaitForDetailDTO;
import ixrano.platform6.bpmreform.flowmonitoring.service.FlowMonitoringService;
import ixrano.platform6.core.rest.msg.PageParameter;
import ixrano.platform6.core.rest.msg.QueryReqBean;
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
 * Endpoints come in pairs. The chart endpoints take a JSON body and return each series as JSON
 * array text in a ModelAndView. The paged endpoints read JSON text from the "param" request
 * parameter and return records, page, total and rows.
 */
@Controller
@RequestMapping(value = "/bpa/flowmonitoring")
@Scope("prototype")
public class FlowMonitoringAction {

	@Autowired
	private FlowMonitoringService flowMonitoringService;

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
		// The filter arrives as JSON text in the "param" parameter, e.g.
		// {"startTime":1500,"endTime":9000,"Ids":["a","b"]}.
		String param = request.getParameter("param");
		JSONObject jObj = JSON.parseObject(param);

		HashMap<String,Object> map=new HashMap<String,Object>();

		Date startDate = null;
		Date endDate = null;
		// 毫秒值转日期
		if (jObj.get("startTime") != null) {
			// Going through toString accepts both a JSON number and a numeric string, so 1500 and
			// "1500" both give 1500 ms after the epoch. Any other text throws
			// NumberFormatException, and a missing key leaves the date null.
			startDate = new Date(Long.valueOf(Long.parseLong(jObj.get("startTime").toString())));
		}	
		// 毫秒值转日期
		if (jObj.get("endTime") != null) {
			endDate =  new Date(Long.valueOf(Long.parseLong(jObj.get("endTime").toString())));
		}			

		// Each element is passed on in its text form, so a numeric id 12 becomes "12". The Ids key
		// must hold an array for this loop to run.
		ArrayList<String> aList = new ArrayList<String>();
		JSONArray jList = (JSONArray) jObj.get("Ids");
		for (Object o : jList) {
			aList.add(o.toString());
		}

		QueryRespBean<DetailByBpmDTO> effAnalyzeForActivityList = flowMonitoringService.getEffAnalyzeForProcByPosSByPage(aList,
				startDate, endDate, pageParameter);
		// records is the total row count, page the current page number and total the number of
		// pages; rows holds only the current page.
		map.put("records", effAnalyzeForActivityList.getPageParameter().getTotalCount());
		map.put("page", effAnalyzeForActivityList.getPageParameter().getPage());
		map.put("total", effAnalyzeForActivityList.getPageParameter().getTotalPage());
		map.put("rows", effAnalyzeForActivityList.getResult());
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
		Date startDate = null;
		Date endDate = null;
		// 毫秒值转日期
		if (map.get("startTime") != null) {
			// The value is cast straight to Long, so startTime in the body must deserialize to a
			// Long. A missing key leaves the date null.
			startDate = new Date((Long) map.get("startTime"));
		}
		// 毫秒值转日期
		if (map.get("endTime") != null) {
			endDate = new Date((Long) map.get("endTime"));
		}
		// posIds is handed to the service as the raw list from the body, with no conversion of its
		// elements.
		List<Map<String, Object>> effAnalyzeForTaskByPosList = flowMonitoringService.getEffAnalyzeForTaskByPosS((ArrayList) map.get("posIds"), startDate, endDate);
        StringBuffer effAnalyzeForTaskByPosID=new StringBuffer();
        StringBuffer effAnalyzeForTaskByPosKey=new StringBuffer();
        StringBuffer effAnalyzeForTaskByPosVal1=new StringBuffer();
        StringBuffer effAnalyzeForTaskByPosVal2=new StringBuffer();
        StringBuffer effAnalyzeForTaskByPosVal3=new StringBuffer();
        // Each buffer opens with a bracket and gets exactly one entry plus a comma per row, so
        // position i in every array refers to the same row.
        effAnalyzeForTaskByPosID.append("[");
        effAnalyzeForTaskByPosKey.append("[");
        effAnalyzeForTaskByPosVal1.append("[");
        effAnalyzeForTaskByPosVal2.append("[");
        effAnalyzeForTaskByPosVal3.append("[");
		for(Map<String, Object> procTaskCountMap:effAnalyzeForTaskByPosList){
			String pos = (String) procTaskCountMap.get("POS_NAME");
			// toString is called on the duration values, so every row must carry MAX_DUR, MIN_DUR
			// and AVG_DUR.
			String posCount = procTaskCountMap.get("MAX_DUR").toString();
			effAnalyzeForTaskByPosVal1.append(posCount).append(",");
			posCount = procTaskCountMap.get("MIN_DUR").toString();
			effAnalyzeForTaskByPosVal2.append(posCount).append(",");
			posCount = procTaskCountMap.get("AVG_DUR").toString();
			effAnalyzeForTaskByPosVal3.append(posCount).append(",");
			// Names and ids are wrapped in double quotes to form JSON string elements, e.g. ["Role
			// A","Role B"].
			effAnalyzeForTaskByPosKey.append("\"").append(pos).append("\"").append(",");
			String rId = (String) procTaskCountMap.get("ID");
			effAnalyzeForTaskByPosID.append("\"").append(rId).append("\"").append(",");
		}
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
		// With no rows each buffer holds only "[", and the substring above leaves an empty string.
		// Resetting to "[" here makes the result "[]" instead of "]".
		if (effAnalyzeForTaskByPosList.size() == 0) {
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
		// Each attribute is a JSON array literal held as a String, e.g. Val1 "[12,3]" paired with
		// Key "[\"Role A\",\"Role B\"]".
		ModelAndView mav = new ModelAndView();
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
		String param = request.getParameter("param");
		JSONObject jObj = JSON.parseObject(param);

		HashMap<String,Object> map=new HashMap<String,Object>();

		Date startDate = null;
		Date endDate = null;
		// 毫秒值转日期
		if (jObj.get("startTime") != null) {
			startDate = new Date(Long.valueOf(Long.parseLong(jObj.get("startTime").toString())));
		}	
		// 毫秒值转日期
		if (jObj.get("endTime") != null) {
			endDate =  new Date(Long.valueOf(Long.parseLong(jObj.get("endTime").toString())));
		}			

		// Same parameter format and response keys as the process-level paged list.
		ArrayList<String> aList = new ArrayList<String>();
		JSONArray jList = (JSONArray) jObj.get("Ids");
		for (Object o : jList) {
			aList.add(o.toString());
		}

		QueryRespBean<DetailByBpmDTO> effAnalyzeForActivityList = flowMonitoringService.getEffAnalyzeForTaskByPosSByPage(aList,
				startDate, endDate, pageParameter);
		map.put("records", effAnalyzeForActivityList.getPageParameter().getTotalCount());
		map.put("page", effAnalyzeForActivityList.getPageParameter().getPage());
		map.put("total", effAnalyzeForActivityList.getPageParameter().getTotalPage());
		map.put("rows", effAnalyzeForActivityList.getResult());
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
        Date startDate = null;
        Date endDate = null;
		// 毫秒值转日期
		if (map.get("startTime") != null) {
			startDate = new Date((Long) map.get("startTime"));
		}
		// 毫秒值转日期
		if (map.get("endTime") != null) {
			endDate = new Date((Long) map.get("endTime"));
		}
        // procIds and activityNames are handed to the service as the raw lists from the body, in
        // that order.
        List<Map<String, Object>> kPIAnalyzeForActivityList = flowMonitoringService.getKPIAnalyzeForActivityS((ArrayList) map.get("procIds"), (ArrayList) map.get("activityNames"), startDate, endDate);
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
		for(Map<String, Object> procTaskCountMap:kPIAnalyzeForActivityList){			
			String pos = (String) procTaskCountMap.get("ACT_NAME");	
			// The label is "process name:activity name". A missing process name shows up as the
			// text null before the colon.
			pos = (String) procTaskCountMap.get("PROC_NAME") + ":" + pos;
			// String.valueOf writes a missing count as null, which is still a valid JSON array
			// element, so rows lacking a count do not fail here.
			String posCount = String.valueOf(procTaskCountMap.get("REASONABLE_COUNT"));
			kPIAnalyzeForActivityVal1.append(posCount).append(",");
			posCount =  String.valueOf(procTaskCountMap.get("WARNING_COUNT"));
			kPIAnalyzeForActivityVal2.append(posCount).append(",");
			posCount =  String.valueOf(procTaskCountMap.get("WARNING_OUT_COUNT"));
			kPIAnalyzeForActivityVal3.append(posCount).append(",");
			kPIAnalyzeForActivityKey.append("\"").append(pos).append("\"").append(",");	
			String rId = (String) procTaskCountMap.get("ID");		
			kPIAnalyzeForActivityID.append("\"").append(rId).append("\"").append(",");
		}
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
		// With no rows only "[" was written, so this reset is what yields "[]" for every series.
		if (kPIAnalyzeForActivityList.size() == 0) {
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
		String param = request.getParameter("param");
		JSONObject jObj = JSON.parseObject(param);

		HashMap<String,Object> map=new HashMap<String,Object>();

		Date startDate = null;
		Date endDate = null;
		// 毫秒值转日期
		if (jObj.get("startTime") != null) {
			startDate = new Date(Long.valueOf(Long.parseLong(jObj.get("startTime").toString())));
		}	
		// 毫秒值转日期
		if (jObj.get("endTime") != null) {
			endDate =  new Date(Long.valueOf(Long.parseLong(jObj.get("endTime").toString())));
		}			

		ArrayList<String> aList = new ArrayList<String>();
		JSONArray jList = (JSONArray) jObj.get("Ids");
		for (Object o : jList) {
			aList.add(o.toString());
		}

		// Both Ids and activityNames must be present as arrays. Each element is passed on as text,
		// and the two lists go to the service in this order.
		ArrayList<String> bList = new ArrayList<String>();
		JSONArray qList = (JSONArray) jObj.get("activityNames");
		for (Object o : qList) {
			bList.add(o.toString());
		}

		QueryRespBean<DetailByBpmDTO> effAnalyzeForActivityList = flowMonitoringService.getKPIAnalyzeForActivitySByPage(aList,bList,
				startDate, endDate, pageParameter);
		map.put("records", effAnalyzeForActivityList.getPageParameter().getTotalCount());
		map.put("page", effAnalyzeForActivityList.getPageParameter().getPage());
		map.put("total", effAnalyzeForActivityList.getPageParameter().getTotalPage());
		map.put("rows", effAnalyzeForActivityList.getResult());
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
        Date startDate = null;
        Date endDate = null;
		// 毫秒值转日期
		if (map.get("startTime") != null) {
			startDate = new Date((Long) map.get("startTime"));
		}
		// 毫秒值转日期
		if (map.get("endTime") != null) {
			endDate = new Date((Long) map.get("endTime"));
		}
        List<Map<String, Object>> effAnalyzeForActivityList = flowMonitoringService.getEffAnalyzeForActivityS((ArrayList) map.get("procIds"), (ArrayList) map.get("activityNames"), startDate, endDate);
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
		for(Map<String, Object> procTaskCountMap:effAnalyzeForActivityList){			
			String pos = (String) procTaskCountMap.get("ACT_NAME");	
			pos = (String) procTaskCountMap.get("PROC_NAME") + ":" + pos;
			// toString is called on the duration values, so every row must carry MAX_DUR, MIN_DUR
			// and AVG_DUR.
			String posCount = procTaskCountMap.get("MAX_DUR").toString();
			effAnalyzeForActivityVal1.append(posCount).append(",");
			posCount = procTaskCountMap.get("MIN_DUR").toString();
			effAnalyzeForActivityVal2.append(posCount).append(",");
			posCount = procTaskCountMap.get("AVG_DUR").toString();
			effAnalyzeForActivityVal3.append(posCount).append(",");
			effAnalyzeForActivityKey.append("\"").append(pos).append("\"").append(",");
			String rId = (String) procTaskCountMap.get("ID");		
			effAnalyzeForActivityID.append("\"").append(rId).append("\"").append(",");
		}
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
		// With no rows only "[" was written, so this reset is what yields "[]" for every series.
		if (effAnalyzeForActivityList.size() == 0) {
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
		String param = request.getParameter("param");
		JSONObject jObj = JSON.parseObject(param);

		HashMap<String,Object> map=new HashMap<String,Object>();

		Date startDate = null;
		Date endDate = null;
		// 毫秒值转日期
		if (jObj.get("startTime") != null) {
			startDate = new Date(Long.valueOf(Long.parseLong(jObj.get("startTime").toString())));
		}	
		// 毫秒值转日期
		if (jObj.get("endTime") != null) {
			endDate =  new Date(Long.valueOf(Long.parseLong(jObj.get("endTime").toString())));
		}			

		ArrayList<String> aList = new ArrayList<String>();
		JSONArray jList = (JSONArray) jObj.get("Ids");
		for (Object o : jList) {
			aList.add(o.toString());
		}

		// Both Ids and activityNames must be present as arrays; each element is passed on as text.
		ArrayList<String> bList = new ArrayList<String>();
		JSONArray qList = (JSONArray) jObj.get("activityNames");
		for (Object o : qList) {
			bList.add(o.toString());
		}

		QueryRespBean<DetailByBpmDTO> effAnalyzeForActivityList = flowMonitoringService.getEffAnalyzeForActivitySByPage(aList,bList,
				startDate, endDate, pageParameter);
		map.put("records", effAnalyzeForActivityList.getPageParameter().getTotalCount());
		map.put("page", effAnalyzeForActivityList.getPageParameter().getPage());
		map.put("total", effAnalyzeForActivityList.getPageParameter().getTotalPage());
		map.put("rows", effAnalyzeForActivityList.getResult());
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
		// Fills the same four paging keys that the other paged endpoints set inline.
		map.put("records", result.getPageParameter().getTotalCount());
		map.put("page", result.getPageParameter().getPage());
		map.put("total", result.getPageParameter().getTotalPage());
		map.put("rows", result.getResult());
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
        Date startDate = null;
        Date endDate = null;
		// 毫秒值转日期
		if (map.get("startTime") != null) {
			startDate = new Date((Long) map.get("startTime"));
		}
		// 毫秒值转日期
		if (map.get("endTime") != null) {
			endDate = new Date((Long) map.get("endTime"));
		}
		List<Map<String, Object>> effAnalyzeForActivityList = new ArrayList<Map<String, Object>>();

		JSONObject json = new JSONObject();
	    json.put("rows", effAnalyzeForActivityList);

		ModelAndView mav = new ModelAndView();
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

		QueryReqBean<SysUser> queryReqBean = new QueryReqBean<SysUser>();
		queryReqBean.setPageParameter(pageParameter);	

		String param = request.getParameter("param");
		JSONObject jObj = JSON.parseObject(param);	

		Date startDate = null;
		Date endDate = null;

		HashMap<String,Object> mapRes=new HashMap<String,Object>();
		
		// 毫秒值转日期
		if (jObj.get("startTime") != null) {
			// Unlike the other paged endpoints, the time is cast directly instead of parsed from
			// its text, so a numeric string is not accepted here.
			startDate = new Date((Long) jObj.get("startTime"));
		}
		// 毫秒值转日期
		if (jObj.get("endTime") != null) {
			endDate = new Date((Long) jObj.get("endTime"));
		}	

		ArrayList<String> aList = new ArrayList<String>();
		// This endpoint reads the process ids from "procIds", not from "Ids".
		JSONArray jList = (JSONArray) jObj.get("procIds");
		for (Object o : jList) {
			aList.add(o.toString());
		}
			
		QueryRespBean<WaitForDetailDTO> effAnalyzeForActivityList = flowMonitoringService.getWaitForDetailForProcSD(aList,startDate,endDate,pageParameter);
		JSONObject json = new JSONObject();
	    json.put("rows", effAnalyzeForActivityList);
		// mapRes is what gets returned, and it receives its four paging keys here.
		resultMap(mapRes, effAnalyzeForActivityList);
	
		return mapRes;
   	}
  
}
