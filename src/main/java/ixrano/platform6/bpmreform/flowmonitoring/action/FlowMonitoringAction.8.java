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
 * Serves flow-monitoring chart and grid data under /bpa/flowmonitoring. Prototype scope means each
 * lookup of this bean from the container yields a new instance.
 */
@Controller
@RequestMapping("/bpa/flowmonitoring")
@Scope("prototype")
public class FlowMonitoringAction {

	@Autowired
	private FlowMonitoringService flowMonitoringService;
	
    /**
    *部门-任务办理时效分析(按部门选)
    **/
	@RequestMapping(value = "/getEffAnalyzeForTaskByDeptS")
   @ResponseBody
	public ModelAndView getEffAnalyzeForTaskByDeptS( 
			HttpServletRequest request, @RequestBody HashMap map) throws Exception {
		// Dates stay null when the body has no startTime or endTime, and the null is passed on to
		// the service as is. A value that is present must deserialize to a Long for the cast to
		// succeed.
		Date startDate = null;
		Date endDate = null;
		if( map.get("startTime")!=null ){
			startDate = new Date(((Long)map.get("startTime")).longValue());
		}
		if( map.get("endTime")!=null ){
			endDate = new Date(((Long)map.get("endTime")).longValue());
		}
		// The body's deptIds entry is handed over as the department id list.
		List<Map<String, Object>> effAnalyzeForTaskByDeptList = flowMonitoringService.getEffAnalyzeForTaskByDeptS( (ArrayList<String>) map.get("deptIds"), startDate, endDate );
		// Five parallel JSON array literals are built: ids, names and three duration series. Every
		// row appends to all five, so index i in each array refers to the same row.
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
		
		// Each element is followed by a comma. Names and ids are wrapped in double quotes, while
		// the durations are written bare as numbers.
		for ( Map<String, Object> procTaskCountMap : effAnalyzeForTaskByDeptList) {
			String pos = (String) procTaskCountMap.get("DEPT_NAME");
			// Each row must carry MAX_DUR, MIN_DUR and AVG_DUR. Calling toString on a missing one
			// throws.
			String posCount = procTaskCountMap.get("MAX_DUR").toString();
			effAnalyzeForTaskByDeptVal1.append(posCount).append(",");
			posCount = procTaskCountMap.get("MIN_DUR").toString();
			effAnalyzeForTaskByDeptVal2.append(posCount).append(",");
			posCount = procTaskCountMap.get("AVG_DUR").toString();
			effAnalyzeForTaskByDeptVal3.append(posCount).append(",");
			effAnalyzeForTaskByDeptKey.append("\"").append(pos).append("\"")
			.append(",");
			String rId = (String) procTaskCountMap.get("ID");			
			effAnalyzeForTaskByDeptID.append("\"").append(rId).append("\"").append(",");
			
		}
		
		// Cutting the last character removes the trailing comma. For rows with MAX_DUR 5 and 3,
		// "[5,3," becomes "[5,3" and then "[5,3]".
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
		
		// With no rows the buffer holds only "[", so the cut above leaves "". Resetting to "["
		// here makes the closing step yield "[]" instead of "]".
		if(effAnalyzeForTaskByDeptList.size()==0)
		{
			temp1 = "[";
			temp2 = "[";
			temp3 = "[";
			temp5 = "[";
			temp6 = "[";
		}
		// The closing bracket is added only after the empty-list check, so both paths end as a
		// complete array literal.
		temp1 = temp1+"]";
		temp2 = temp2+"]";
		temp3 = temp3+"]";
		temp5 = temp5+"]";
		temp6 = temp6+"]";
		
		// The five arrays are returned as strings under fixed model keys, and the client reads
		// them by these names.
		ModelAndView mav = new ModelAndView();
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
		// The filter arrives as a JSON string in the "param" request parameter, not as a request
		// body. Paging fields bind to pageParameter from the request.
		String param = request.getParameter("param");
		JSONObject jObj = JSON.parseObject(param);
		HashMap<String, Object> map = new HashMap<String, Object>();
		
		Date startDate = null;
		Date endDate = null;
		// Accepts the time as a JSON number or as a numeric string, because it goes through
		// toString and parseLong. A non-numeric value throws NumberFormatException.
		if( jObj.get("startTime")!=null ){
			startDate = new Date(Long.valueOf(Long.parseLong(jObj.get("startTime").toString())).longValue());
		}
		if( jObj.get("endTime")!=null ){
			endDate = new Date(Long.valueOf(Long.parseLong(jObj.get("endTime").toString())).longValue());
		}
		
		ArrayList<String> aList = new ArrayList<String>();
		// The "Ids" key must be present and hold an array, since the loop below iterates it
		// directly. Each element is turned into a String.
		JSONArray jList = (JSONArray) jObj.get("Ids");
		for (Object item : jList)
		{
			aList.add(item.toString());
		}
		
		QueryRespBean<DetailByBpmDTO> effAnalyzeForActivityList = flowMonitoringService.getEffAnalyzeForTaskByDeptSByPage( aList, startDate, endDate, pageParameter );
		
		// The response uses the keys records (total row count), page (current page), total (page
		// count) and rows (the page's records).
		map.put("records", effAnalyzeForActivityList.getPageParameter()
				.getTotalCount());
		map.put("page", effAnalyzeForActivityList.getPageParameter().getPage());
		map.put("total", effAnalyzeForActivityList.getPageParameter()
				.getTotalPage());
		map.put("rows", effAnalyzeForActivityList.getResult());

		return map;
	}
	
    /**
    *岗位-流程KPI分析(按岗位选)
    **/
	@RequestMapping(value = "/getKPIAnalyzeForProcByPosS" )
	@ResponseBody
	public ModelAndView getKPIAnalyzeForProcByPosS( 
			HttpServletRequest request, @RequestBody HashMap map) throws Exception {
		// Follows the same date handling as the department chart. The ids come from posIds instead
		// of deptIds.
		Date startDate = null;
		Date endDate = null;
		if( map.get("startTime")!=null ){
			startDate = new Date(((Long)map.get("startTime")).longValue());
		}
		if( map.get("endTime")!=null ){
			endDate = new Date(((Long)map.get("endTime")).longValue());
		}
		List<Map<String, Object>> kPIAnalyzeForProcByPosList = flowMonitoringService.getKPIAnalyzeForProcByPosS( (ArrayList<String>) map.get("posIds"), startDate, endDate );
		
		// Builds the same five aligned array literals, but the series here are counts instead of
		// durations.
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
		
		for ( Map<String, Object> procTaskCountMap : kPIAnalyzeForProcByPosList) {
			String pos = (String) procTaskCountMap.get("POS_NAME");
			// String.valueOf writes a missing count as the word null, which is still a valid JSON
			// array element. Missing counts therefore do not throw here.
			String posCount = String.valueOf(procTaskCountMap.get("REASONABLE_COUNT"));
			kPIAnalyzeForProcByPosVal1.append(posCount).append(",");
			posCount = String.valueOf(procTaskCountMap.get("WARNING_COUNT"));
			kPIAnalyzeForProcByPosVal2.append(posCount).append(",");
			posCount = String.valueOf(procTaskCountMap.get("WARNING_OUT_COUNT"));
			kPIAnalyzeForProcByPosVal3.append(posCount).append(",");
			kPIAnalyzeForProcByPosKey.append("\"").append(pos).append("\"")
			.append(",");
			String rId = (String) procTaskCountMap.get("ID");			
			kPIAnalyzeForProcByPosID.append("\"").append(rId).append("\"").append(",");
			
		}
		
		// Strips the trailing comma. An empty result is handled by the size check below, as in the
		// department chart.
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
		
		if(kPIAnalyzeForProcByPosList.size()==0)
		{
			temp1 = "[";
			temp2 = "[";
			temp3 = "[";
			temp5 = "[";
			temp6 = "[";
		}
		temp1 = temp1+"]";
		temp2 = temp2+"]";
		temp3 = temp3+"]";
		temp5 = temp5+"]";
		temp6 = temp6+"]";
		
		ModelAndView mav = new ModelAndView();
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
		// Same paged contract as the department grid: "param" carries the JSON filter, "Ids" is
		// required, and startTime and endTime are optional.
		String param = request.getParameter("param");
		JSONObject jObj = JSON.parseObject(param);
		HashMap<String, Object> map = new HashMap<String, Object>();
		
		Date startDate = null;
		Date endDate = null;
		if( jObj.get("startTime")!=null ){
			startDate = new Date(Long.valueOf(Long.parseLong(jObj.get("startTime").toString())).longValue());
		}
		if( jObj.get("endTime")!=null ){
			endDate = new Date(Long.valueOf(Long.parseLong(jObj.get("endTime").toString())).longValue());
		}
		
		ArrayList<String> aList = new ArrayList<String>();
		JSONArray jList = (JSONArray) jObj.get("Ids");
		for (Object item : jList)
		{
			aList.add(item.toString());
		}
		
		// Positions select the rows. Only the service call differs from the department grid.
		QueryRespBean<DetailByBpmDTO> effAnalyzeForActivityList = flowMonitoringService.getKPIAnalyzeForProcByPosSByPage( aList, startDate, endDate, pageParameter );
		
		map.put("records", effAnalyzeForActivityList.getPageParameter()
				.getTotalCount());
		map.put("page", effAnalyzeForActivityList.getPageParameter().getPage());
		map.put("total", effAnalyzeForActivityList.getPageParameter()
				.getTotalPage());
		map.put("rows", effAnalyzeForActivityList.getResult());

		return map;
	}
	
    /**
    *岗位-任务KPI分析(按岗位选)
    **/
	@RequestMapping(value = "/getKPIAnalyzeForTaskByPosS")
   @ResponseBody
	public ModelAndView getKPIAnalyzeForTaskByPosS( 
			HttpServletRequest request, @RequestBody HashMap map) throws Exception {
		// Task-level counterpart of the process KPI chart, using the same posIds input and the
		// same count columns.
		Date startDate = null;
		Date endDate = null;
		if( map.get("startTime")!=null ){
			startDate = new Date(((Long)map.get("startTime")).longValue());
		}
		if( map.get("endTime")!=null ){
			endDate = new Date(((Long)map.get("endTime")).longValue());
		}
		List<Map<String, Object>> kPIAnalyzeForTaskByPosList = flowMonitoringService.getKPIAnalyzeForTaskByPosS( (ArrayList<String>) map.get("posIds"), startDate, endDate );
		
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
		
		// Missing counts become null through String.valueOf, so every series keeps the same length
		// as the name list.
		for ( Map<String, Object> procTaskCountMap : kPIAnalyzeForTaskByPosList) {
			String pos = (String) procTaskCountMap.get("POS_NAME");
			String posCount = String.valueOf(procTaskCountMap.get("REASONABLE_COUNT"));
			kPIAnalyzeForTaskByPosVal1.append(posCount).append(",");
			posCount = String.valueOf(procTaskCountMap.get("WARNING_COUNT"));
			kPIAnalyzeForTaskByPosVal2.append(posCount).append(",");
			posCount = String.valueOf(procTaskCountMap.get("WARNING_OUT_COUNT"));
			kPIAnalyzeForTaskByPosVal3.append(posCount).append(",");
			kPIAnalyzeForTaskByPosKey.append("\"").append(pos).append("\"")
			.append(",");
			String rId = (String) procTaskCountMap.get("ID");			
			kPIAnalyzeForTaskByPosID.append("\"").append(rId).append("\"").append(",");
			
		}
		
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
		
		// An empty result is reset to "[" so the appended bracket produces "[]".
		if(kPIAnalyzeForTaskByPosList.size()==0)
		{
			temp1 = "[";
			temp2 = "[";
			temp3 = "[";
			temp5 = "[";
			temp6 = "[";
		}
		temp1 = temp1+"]";
		temp2 = temp2+"]";
		temp3 = temp3+"]";
		temp5 = temp5+"]";
		temp6 = temp6+"]";
		
		ModelAndView mav = new ModelAndView();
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
		// Same "param" and "Ids" contract as the other paged endpoints.
		String param = request.getParameter("param");
		JSONObject jObj = JSON.parseObject(param);
		HashMap<String, Object> map = new HashMap<String, Object>();
		
		Date startDate = null;
		Date endDate = null;
		if( jObj.get("startTime")!=null ){
			startDate = new Date(Long.valueOf(Long.parseLong(jObj.get("startTime").toString())).longValue());
		}
		if( jObj.get("endTime")!=null ){
			endDate = new Date(Long.valueOf(Long.parseLong(jObj.get("endTime").toString())).longValue());
		}
		
		ArrayList<String> aList = new ArrayList<String>();
		JSONArray jList = (JSONArray) jObj.get("Ids");
		for (Object item : jList)
		{
			aList.add(item.toString());
		}
		
		QueryRespBean<DetailByBpmDTO> effAnalyzeForActivityList = flowMonitoringService.getKPIAnalyzeForTaskByPosSByPage( aList, startDate, endDate, pageParameter );
		
		map.put("records", effAnalyzeForActivityList.getPageParameter()
				.getTotalCount());
		map.put("page", effAnalyzeForActivityList.getPageParameter().getPage());
		map.put("total", effAnalyzeForActivityList.getPageParameter()
				.getTotalPage());
		map.put("rows", effAnalyzeForActivityList.getResult());

		return map;
	}
	
	/**
	*岗位-流程办理时效分析(按岗位选)
	**/
	@RequestMapping(value = "/getEffAnalyzeForProcByPosS")
    @ResponseBody
	public ModelAndView getEffAnalyzeForProcByPosS( 
			HttpServletRequest request, @RequestBody HashMap map) throws Exception {
		// Process-level duration chart by position. It uses the same date and posIds handling as
		// the other position endpoints.
		Date startDate = null;
		Date endDate = null;
		if( map.get("startTime")!=null ){
			startDate = new Date(((Long)map.get("startTime")).longValue());
		}
		if( map.get("endTime")!=null ){
			endDate = new Date(((Long)map.get("endTime")).longValue());
		}
		List<Map<String, Object>> effAnalyzeForProcByPosList = flowMonitoringService.getEffAnalyzeForProcByPosS( (ArrayList<String>) map.get("posIds"), startDate, endDate );
		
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
		
		// MAX_DUR, MIN_DUR and AVG_DUR are read with toString, so every row must contain all
		// three. Names come from POS_NAME.
		for ( Map<String, Object> procTaskCountMap : effAnalyzeForProcByPosList) {
			String pos = (String) procTaskCountMap.get("POS_NAME");
			String posCount = procTaskCountMap.get("MAX_DUR").toString();
			effAnalyzeForProcByPosVal1.append(posCount).append(",");
			posCount = procTaskCountMap.get("MIN_DUR").toString();
			effAnalyzeForProcByPosVal2.append(posCount).append(",");
			posCount = procTaskCountMap.get("AVG_DUR").toString();
			effAnalyzeForProcByPosVal3.append(posCount).append(",");
			effAnalyzeForProcByPosKey.append("\"").append(pos).append("\"")
			.append(",");
			String rId = (String) procTaskCountMap.get("ID");			
			effAnalyzeForProcByPosID.append("\"").append(rId).append("\"").append(",");
			
		}
		
		// For a single row with MAX_DUR 7, "[7," becomes "[7" and then "[7]".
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
		
		// Handles the zero-row case, where the cut above has already removed the opening bracket.
		if(effAnalyzeForProcByPosList.size()==0)
		{
			temp1 = "[";
			temp2 = "[";
			temp3 = "[";
			temp5 = "[";
			temp6 = "[";
		}
		temp1 = temp1+"]";
		temp2 = temp2+"]";
		temp3 = temp3+"]";
		temp5 = temp5+"]";
		temp6 = temp6+"]";
		
		ModelAndView mav = new ModelAndView();
		mav.addObject("effAnalyzeForProcByPosKey", temp1);
		mav.addObject("effAnalyzeForProcByPosVal1", temp2);
		mav.addObject("effAnalyzeForProcByPosVal2", temp3);
		mav.addObject("effAnalyzeForProcByPosVal3", temp5);
		mav.addObject("effAnalyzeForProcByPosID", temp6);
		return mav;
	}
	
}
