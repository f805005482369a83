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
 * Every handler returns either the five chart arrays or one page of grid rows, filtered by an
 * optional start/end time and a list of ids.
 */
@Controller
@RequestMapping("/bpa/flowmonitoring")
@Scope("prototype")
public class FlowMonitoringAction {

	@Autowired
	private FlowMonitoringService flowMonitoringService;
	
	/**
	 * Builds chart data for process KPI analysis: names, ids and the reasonable,
	 * warning and overdue counts, each as an array literal string.
	 */
	@RequestMapping(value="/getKPIAnalyzeForProcS")
	@ResponseBody
	public ModelAndView getKPIAnalyzeForProcS(HttpServletRequest request,@RequestBody HashMap map) throws Exception{
		Date startDate=null;
		Date endDate=null;
	
		if(map.get("startTime")!=null)
		{
			// The body value must be a Long holding epoch milliseconds, or the cast fails. An
			// absent or null key leaves the date null for the service call.
			startDate=new Date((Long)map.get("startTime"));
		}
		if(map.get("endTime")!=null)
		{
			endDate=new Date((Long)map.get("endTime"));
		}
		// procIds must be a JSON array or absent. If it is absent, null is passed to the service.
		List<Map<String,Object>> kPIAnalyzeForProcList = flowMonitoringService.getKPIAnalyzeForProcS((ArrayList)map.get("procIds"),startDate,endDate);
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
		// Each row appends exactly one element to all five arrays, so index i in the key, id and
		// value arrays always refers to the same row. Keep the appends together if a column is
		// added or skipped.
		for(Map<String,Object> procTaskCountMap : kPIAnalyzeForProcList) {
			String pos =(String)procTaskCountMap.get("PROC_NAME");
			// String.valueOf turns a missing count into the text null, which still makes a valid
			// array element.
			String posCount =String.valueOf(procTaskCountMap.get("REASONABLE_COUNT"));			
			kPIAnalyzeForProcVal1.append(posCount).append(",");
			posCount =String.valueOf(procTaskCountMap.get("WARNING_COUNT"));	
			kPIAnalyzeForProcVal2.append(posCount).append(",");
			posCount =String.valueOf(procTaskCountMap.get("WARNING_OUT_COUNT"));	
			kPIAnalyzeForProcVal3.append(posCount).append(",");
			kPIAnalyzeForProcKey.append("\"").append(pos).append("\"").append(",");
			String rId = (String)procTaskCountMap.get("ID");
			kPIAnalyzeForProcID.append("\"").append(rId).append("\"").append(",");
		}
		// Cutting the last character drops the trailing comma after the last element. For two
		// rows, "[\"A\",\"B\"," becomes "[\"A\",\"B\"" and then "[\"A\",\"B\"]" once the bracket
		// is appended. With no rows this cuts the opening "[" instead, leaving "".
		String temp1=kPIAnalyzeForProcKey.substring(0,kPIAnalyzeForProcKey.length()-1);
		String temp2=kPIAnalyzeForProcVal1.substring(0,kPIAnalyzeForProcVal1.length()-1);
		String temp3=kPIAnalyzeForProcVal2.substring(0,kPIAnalyzeForProcVal2.length()-1);
		String temp5=kPIAnalyzeForProcVal3.substring(0,kPIAnalyzeForProcVal3.length()-1);
		String temp6=kPIAnalyzeForProcID.substring(0,kPIAnalyzeForProcID.length()-1);
		// With no rows the cut above left an empty string, so the opening bracket is restored here
		// and the result is "[]" rather than "]".
		if(kPIAnalyzeForProcList.size() == 0){
			 temp1="[";
			 temp2="[";
			 temp3="[";
			 temp5="[";
			 temp6="[";
		}
		temp1 = temp1 + "]";
		temp2 = temp2 + "]";
		temp3 = temp3 + "]";
		temp5 = temp5 + "]";
		temp6 = temp6 + "]";
		ModelAndView mav = new ModelAndView();
		mav.addObject("kPIAnalyzeForProcKey",temp1);
		mav.addObject("kPIAnalyzeForProcVal1",temp2);
		mav.addObject("kPIAnalyzeForProcVal2",temp3);
		mav.addObject("kPIAnalyzeForProcVal3",temp5);
		mav.addObject("kPIAnalyzeForProcID",temp6);
		return mav;
	}
	
	/**
	 * Paged grid endpoint for process KPI detail. The filters arrive as a JSON string in the
	 * "param" request parameter rather than in the body. The response uses the keys records (total
	 * rows), page, total (page count) and rows.
	 */
	@RequestMapping(value="/getKPIAnalyzeForProcSByPage")
	@ResponseBody
	public Map<String,Object> getKPIAnalyzeForProcSByPage(HttpServletRequest request,PageParameter pageParameter) throws Exception{
		String param=request.getParameter("param");
		// param must hold a JSON object; the first jObj.get below runs on the parse result
		// unchecked.
		JSONObject jObj = JSON.parseObject(param);
		Map<String,Object> map = new HashMap<String,Object>();
		Date startDate=null;
		Date endDate=null;	
		if(jObj.get("startTime")!=null)
		{
			// Going through toString() accepts both a JSON number and a numeric string. Either way
			// it is read as epoch milliseconds, and non-numeric text throws NumberFormatException.
			startDate=new Date(Long.valueOf(Long.parseLong(jObj.get("startTime").toString())));
		}
		if(jObj.get("endTime")!=null)
		{
			endDate=new Date(Long.valueOf(Long.parseLong(jObj.get("endTime").toString())));
		}
		ArrayList<String>aList = new ArrayList<String>();
		// The paged endpoints read the ids from "Ids", while the chart endpoints read "procIds".
		// Ids is required: a missing key fails in the loop, and a non-array value fails the cast.
		JSONArray jList=(JSONArray)jObj.get("Ids");
		for(Object item:jList){
			// Numeric ids are converted to their string form, so the service always receives
			// strings.
			aList.add(item.toString());			
		}
		QueryRespBean<DetailByBpmDTO> effAnalyzeForActivityList =  flowMonitoringService.getKPIAnalyzeForProcSByPage(aList,startDate,endDate,pageParameter);
		// The totals and page come from the PageParameter inside the service result, not from the
		// one passed in.
		map.put("records",effAnalyzeForActivityList.getPageParameter().getTotalCount());
		map.put("page",effAnalyzeForActivityList.getPageParameter().getPage());
		map.put("total",effAnalyzeForActivityList.getPageParameter().getTotalPage());
		map.put("rows",effAnalyzeForActivityList.getResult());		
		return map;		
	}
	
	/**
	 * Builds chart data for task KPI analysis: names, ids and the reasonable,
	 * warning and overdue counts, each as an array literal string.
	 */
	@RequestMapping(value="/getKPIAnalyzeForTaskS")
	@ResponseBody
	public ModelAndView getKPIAnalyzeForTaskS(HttpServletRequest request,@RequestBody HashMap map) throws Exception{
		Date startDate=null;
		Date endDate=null;
	
		if(map.get("startTime")!=null)
		{
			startDate=new Date((Long)map.get("startTime"));
		}
		if(map.get("endTime")!=null)
		{
			endDate=new Date((Long)map.get("endTime"));
		}
		List<Map<String,Object>> kPIAnalyzeForTaskList = flowMonitoringService.getKPIAnalyzeForTaskS((ArrayList)map.get("procIds"),startDate,endDate);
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
		for(Map<String,Object> procTaskCountMap : kPIAnalyzeForTaskList) {
			// Task rows are read with the same column names as process rows: PROC_NAME, the three
			// counts and ID.
			String pos =(String)procTaskCountMap.get("PROC_NAME");
			String posCount =String.valueOf(procTaskCountMap.get("REASONABLE_COUNT"));			
			kPIAnalyzeForTaskVal1.append(posCount).append(",");
			posCount =String.valueOf(procTaskCountMap.get("WARNING_COUNT"));	
			kPIAnalyzeForTaskVal2.append(posCount).append(",");
			posCount =String.valueOf(procTaskCountMap.get("WARNING_OUT_COUNT"));	
			kPIAnalyzeForTaskVal3.append(posCount).append(",");
			kPIAnalyzeForTaskKey.append("\"").append(pos).append("\"").append(",");
			String rId = (String)procTaskCountMap.get("ID");
			kPIAnalyzeForTaskID.append("\"").append(rId).append("\"").append(",");
		}
		// As in the process chart, the cut drops the trailing comma, and on an empty list it
		// removes the "[", which the block below puts back.
		String temp1=kPIAnalyzeForTaskKey.substring(0,kPIAnalyzeForTaskKey.length()-1);
		String temp2=kPIAnalyzeForTaskVal1.substring(0,kPIAnalyzeForTaskVal1.length()-1);
		String temp3=kPIAnalyzeForTaskVal2.substring(0,kPIAnalyzeForTaskVal2.length()-1);
		String temp5=kPIAnalyzeForTaskVal3.substring(0,kPIAnalyzeForTaskVal3.length()-1);
		String temp6=kPIAnalyzeForTaskID.substring(0,kPIAnalyzeForTaskID.length()-1);
		if(kPIAnalyzeForTaskList.size() == 0){
			 temp1="[";
			 temp2="[";
			 temp3="[";
			 temp5="[";
			 temp6="[";
		}
		temp1 = temp1 + "]";
		temp2 = temp2 + "]";
		temp3 = temp3 + "]";
		temp5 = temp5 + "]";
		temp6 = temp6 + "]";
		ModelAndView mav = new ModelAndView();
		mav.addObject("kPIAnalyzeForTaskKey",temp1);
		mav.addObject("kPIAnalyzeForTaskVal1",temp2);
		mav.addObject("kPIAnalyzeForTaskVal2",temp3);
		mav.addObject("kPIAnalyzeForTaskVal3",temp5);
		mav.addObject("kPIAnalyzeForTaskID",temp6);
		return mav;
	}
	
	/**
	 * Paged grid endpoint for task KPI detail. It takes the same "param" JSON (startTime, endTime,
	 * required Ids) and returns the same records/page/total/rows shape.
	 */
	@RequestMapping(value="/getKPIAnalyzeForTaskSByPage")
	@ResponseBody
	public Map<String,Object> getKPIAnalyzeForTaskSByPage(HttpServletRequest request,PageParameter pageParameter) throws Exception{
		String param=request.getParameter("param");
		JSONObject jObj = JSON.parseObject(param);
		Map<String,Object> map = new HashMap<String,Object>();
		Date startDate=null;
		Date endDate=null;	
		if(jObj.get("startTime")!=null)
		{
			startDate=new Date(Long.valueOf(Long.parseLong(jObj.get("startTime").toString())));
		}
		if(jObj.get("endTime")!=null)
		{
			endDate=new Date(Long.valueOf(Long.parseLong(jObj.get("endTime").toString())));
		}
		ArrayList<String>aList = new ArrayList<String>();
		JSONArray jList=(JSONArray)jObj.get("Ids");
		for(Object item:jList){
			aList.add(item.toString());			
		}
		QueryRespBean<DetailByBpmDTO> effAnalyzeForActivityList =  flowMonitoringService.getKPIAnalyzeForTaskSByPage(aList,startDate,endDate,pageParameter);
		map.put("records",effAnalyzeForActivityList.getPageParameter().getTotalCount());
		map.put("page",effAnalyzeForActivityList.getPageParameter().getPage());
		map.put("total",effAnalyzeForActivityList.getPageParameter().getTotalPage());
		map.put("rows",effAnalyzeForActivityList.getResult());		
		return map;		
	}
	
	/**
	 * Builds chart data for process efficiency analysis: names, ids and the
	 * maximum, minimum and average durations, each as an array literal string.
	 */
	@RequestMapping(value="/getEffAnalyzeForProcS")
	@ResponseBody
	public ModelAndView getEffAnalyzeForProcS(HttpServletRequest request,@RequestBody HashMap map) throws Exception{
		Date startDate=null;
		Date endDate=null;
	
		if(map.get("startTime")!=null)
		{
			startDate=new Date((Long)map.get("startTime"));
		}
		if(map.get("endTime")!=null)
		{
			endDate=new Date((Long)map.get("endTime"));
		}
		List<Map<String,Object>> effAnalyzeForProcList = flowMonitoringService.getEffAnalyzeForProcS((ArrayList)map.get("procIds"),startDate,endDate);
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
		for(Map<String,Object> procTaskCountMap : effAnalyzeForProcList) {
			String pos =(String)procTaskCountMap.get("PROC_NAME");
			// Every row must carry MAX_DUR, MIN_DUR and AVG_DUR, because toString() is called on
			// them directly. The KPI methods use String.valueOf, which writes a missing count as
			// the text null.
			String posCount =procTaskCountMap.get("MAX_DUR").toString();			
			effAnalyzeForProcVal1.append(posCount).append(",");
			posCount =procTaskCountMap.get("MIN_DUR").toString();	
			effAnalyzeForProcVal2.append(posCount).append(",");
			posCount =procTaskCountMap.get("AVG_DUR").toString();	
			effAnalyzeForProcVal3.append(posCount).append(",");
			effAnalyzeForProcKey.append("\"").append(pos).append("\"").append(",");
			String rId = (String)procTaskCountMap.get("ID");
			effAnalyzeForProcID.append("\"").append(rId).append("\"").append(",");
		}
		// The cut drops the trailing comma; an empty list is restored to "[" below so the output
		// is "[]".
		String temp1=effAnalyzeForProcKey.substring(0,effAnalyzeForProcKey.length()-1);
		String temp2=effAnalyzeForProcVal1.substring(0,effAnalyzeForProcVal1.length()-1);
		String temp3=effAnalyzeForProcVal2.substring(0,effAnalyzeForProcVal2.length()-1);
		String temp5=effAnalyzeForProcVal3.substring(0,effAnalyzeForProcVal3.length()-1);
		String temp6=effAnalyzeForProcID.substring(0,effAnalyzeForProcID.length()-1);
		if(effAnalyzeForProcList.size() == 0){
			 temp1="[";
			 temp2="[";
			 temp3="[";
			 temp5="[";
			 temp6="[";
		}
		temp1 = temp1 + "]";
		temp2 = temp2 + "]";
		temp3 = temp3 + "]";
		temp5 = temp5 + "]";
		temp6 = temp6 + "]";
		ModelAndView mav = new ModelAndView();
		mav.addObject("effAnalyzeForProcKey",temp1);
		mav.addObject("effAnalyzeForProcVal1",temp2);
		mav.addObject("effAnalyzeForProcVal2",temp3);
		mav.addObject("effAnalyzeForProcVal3",temp5);
		mav.addObject("effAnalyzeForProcID",temp6);
		return mav;
	}
	
	/**
	 * Paged grid endpoint for process efficiency detail. It takes the same "param" JSON
	 * (startTime, endTime, required Ids) and returns the same records/page/total/rows shape.
	 */
	@RequestMapping(value="/getEffAnalyzeForProcSByPage")
	@ResponseBody
	public Map<String,Object> getEffAnalyzeForProcSByPage(HttpServletRequest request,PageParameter pageParameter) throws Exception{
		String param=request.getParameter("param");
		JSONObject jObj = JSON.parseObject(param);
		Map<String,Object> map = new HashMap<String,Object>();
		Date startDate=null;
		Date endDate=null;	
		if(jObj.get("startTime")!=null)
		{
			startDate=new Date(Long.valueOf(Long.parseLong(jObj.get("startTime").toString())));
		}
		if(jObj.get("endTime")!=null)
		{
			endDate=new Date(Long.valueOf(Long.parseLong(jObj.get("endTime").toString())));
		}
		ArrayList<String>aList = new ArrayList<String>();
		JSONArray jList=(JSONArray)jObj.get("Ids");
		for(Object item:jList){
			aList.add(item.toString());			
		}
		QueryRespBean<DetailByBpmDTO> effAnalyzeForActivityList =  flowMonitoringService.getEffAnalyzeForProcSByPage(aList,startDate,endDate,pageParameter);
		map.put("records",effAnalyzeForActivityList.getPageParameter().getTotalCount());
		map.put("page",effAnalyzeForActivityList.getPageParameter().getPage());
		map.put("total",effAnalyzeForActivityList.getPageParameter().getTotalPage());
		map.put("rows",effAnalyzeForActivityList.getResult());		
		return map;		
	}
	
	/**
	 * Builds chart data for task efficiency analysis: names, ids and the
	 * maximum, minimum and average durations, each as an array literal string.
	 */
	@RequestMapping(value="/getEffAnalyzeForTaskS")
	@ResponseBody
	public ModelAndView getEffAnalyzeForTaskS(HttpServletRequest request,@RequestBody HashMap map) throws Exception{
		Date startDate=null;
		Date endDate=null;
	
		if(map.get("startTime")!=null)
		{
			startDate=new Date((Long)map.get("startTime"));
		}
		if(map.get("endTime")!=null)
		{
			endDate=new Date((Long)map.get("endTime"));
		}
		List<Map<String,Object>> effAnalyzeForTaskList = flowMonitoringService.getEffAnalyzeForTaskS((ArrayList)map.get("procIds"),startDate,endDate);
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
		for(Map<String,Object> procTaskCountMap : effAnalyzeForTaskList) {
			String pos =(String)procTaskCountMap.get("PROC_NAME");
			// As in the process version, MAX_DUR, MIN_DUR and AVG_DUR must be present on every
			// row, since toString() is called on each.
			String posCount =procTaskCountMap.get("MAX_DUR").toString();			
			effAnalyzeForTaskVal1.append(posCount).append(",");
			posCount =procTaskCountMap.get("MIN_DUR").toString();	
			effAnalyzeForTaskVal2.append(posCount).append(",");
			posCount =procTaskCountMap.get("AVG_DUR").toString();	
			effAnalyzeForTaskVal3.append(posCount).append(",");
			effAnalyzeForTaskKey.append("\"").append(pos).append("\"").append(",");
			String rId = (String)procTaskCountMap.get("ID");
			effAnalyzeForTaskID.append("\"").append(rId).append("\"").append(",");
		}
		// The cut drops the trailing comma; an empty list is restored to "[" below so the output
		// is "[]".
		String temp1=effAnalyzeForTaskKey.substring(0,effAnalyzeForTaskKey.length()-1);
		String temp2=effAnalyzeForTaskVal1.substring(0,effAnalyzeForTaskVal1.length()-1);
		String temp3=effAnalyzeForTaskVal2.substring(0,effAnalyzeForTaskVal2.length()-1);
		String temp5=effAnalyzeForTaskVal3.substring(0,effAnalyzeForTaskVal3.length()-1);
		String temp6=effAnalyzeForTaskID.substring(0,effAnalyzeForTaskID.length()-1);
		if(effAnalyzeForTaskList.size() == 0){
			 temp1="[";
			 temp2="[";
			 temp3="[";
			 temp5="[";
			 temp6="[";
		}
		temp1 = temp1 + "]";
		temp2 = temp2 + "]";
		temp3 = temp3 + "]";
		temp5 = temp5 + "]";
		temp6 = temp6 + "]";
		ModelAndView mav = new ModelAndView();
		mav.addObject("effAnalyzeForTaskKey",temp1);
		mav.addObject("effAnalyzeForTaskVal1",temp2);
		mav.addObject("effAnalyzeForTaskVal2",temp3);
		mav.addObject("effAnalyzeForTaskVal3",temp5);
		mav.addObject("effAnalyzeForTaskID",temp6);
		return mav;
	}
	
	/**
	 * Paged grid endpoint for task efficiency detail. It takes the same "param" JSON (startTime,
	 * endTime, required Ids) and returns the same records/page/total/rows shape.
	 */
	@RequestMapping(value="/getEffAnalyzeForTaskSByPage")
	@ResponseBody
	public Map<String,Object> getEffAnalyzeForTaskSByPage(HttpServletRequest request,PageParameter pageParameter) throws Exception{
		String param=request.getParameter("param");
		JSONObject jObj = JSON.parseObject(param);
		Map<String,Object> map = new HashMap<String,Object>();
		Date startDate=null;
		Date endDate=null;	
		if(jObj.get("startTime")!=null)
		{
			startDate=new Date(Long.valueOf(Long.parseLong(jObj.get("startTime").toString())));
		}
		if(jObj.get("endTime")!=null)
		{
			endDate=new Date(Long.valueOf(Long.parseLong(jObj.get("endTime").toString())));
		}
		ArrayList<String>aList = new ArrayList<String>();
		JSONArray jList=(JSONArray)jObj.get("Ids");
		for(Object item:jList){
			aList.add(item.toString());			
		}
		QueryRespBean<DetailByBpmDTO> effAnalyzeForActivityList =  flowMonitoringService.getEffAnalyzeForTaskSByPage(aList,startDate,endDate,pageParameter);
		map.put("records",effAnalyzeForActivityList.getPageParameter().getTotalCount());
		map.put("page",effAnalyzeForActivityList.getPageParameter().getPage());
		map.put("total",effAnalyzeForActivityList.getPageParameter().getTotalPage());
		map.put("rows",effAnalyzeForActivityList.getResult());		
		return map;		
	}
}
