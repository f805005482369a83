package ixrano.platform6.bpmreform.flowmonitoring.action;
import ixrano.platform6.bpmreform.flowmonitoring.service.FlowMonitoringService;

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

@Controller
@RequestMapping("/bpa/flowmonitoring")
@Scope("prototype")
public class FlowMonitoringAction{
	@Autowired
	private FlowMonitoringService flowMonitoringService;
	
	@RequestMapping(value="/getAvgTaskTimeByUser")
	@ResponseBody
    public ModelAndView getAvgTaskTimeByUser(HttpServletRequest request,@RequestBody HashMap map) throws Exception{		
		Date startDate = null;
		Date endDate = null;
		
		if(map.get("startTime")!= null){
			// Casting the Object to long unboxes through Long, so startTime must arrive as a Long
			// of epoch milliseconds. An absent or null key leaves this bound null, and the null is
			// passed on to the service.
			startDate = new Date((long)map.get("startTime"));
		}
		
		if(map.get("endTime")!= null){
			endDate = new Date((long)map.get("endTime"));
		}
	
		// usrIds is cast to ArrayList, so it must arrive as a JSON array or be absent. An absent
		// key passes null to the service.
		List<Map<String, Object>> avgTaskTimeList = flowMonitoringService.getAvgTaskTimeByUser((ArrayList)map.get("usrIds"), startDate, endDate);
        
        StringBuffer avgTaskTimeID=new StringBuffer();
        StringBuffer avgTaskTimeKey=new StringBuffer();
        StringBuffer avgTaskTimeVal=new StringBuffer();
        avgTaskTimeID.append("[");
        avgTaskTimeKey.append("[");
        avgTaskTimeVal.append("[");
		
        // Each row appends exactly one entry to each of the three buffers, so the label, value and
        // ID arrays keep the same length and order as the service's list.
        for(Map<String,Object> procTaskCountMap:avgTaskTimeList) {
        	String pos = (String) procTaskCountMap.get("EMP_NAME");
        	// toString() needs every row to carry a non-null TASK_DUR_AVG. The count endpoints use
        	// String.valueOf instead, which writes a missing count as the text null.
        	String posCount = procTaskCountMap.get("TASK_DUR_AVG").toString();
        	// A null name is written as "null" inside the quotes, since StringBuffer appends a
        	// null String as that text. The same holds for a null ID.
        	avgTaskTimeKey.append("\"").append(pos).append("\"").append(",");
        	avgTaskTimeVal.append(posCount).append(",");
        	String rId = (String) procTaskCountMap.get("ID");
        	avgTaskTimeID.append("\"").append(rId).append("\"").append(",");
        }
        
        // Cutting the last character drops the comma after the final row. With no rows it would
        // cut the opening bracket instead, and the empty check below puts that back. Two rows
        // build ["x","y", which is cut to ["x","y" and closed to ["x","y"].
        String temp1 = avgTaskTimeKey.substring(0, avgTaskTimeKey.length()-1);
        String temp2 = avgTaskTimeVal.substring(0, avgTaskTimeVal.length()-1);
        String temp3 = avgTaskTimeID.substring(0, avgTaskTimeID.length()-1);
        
        // This must run after the cut above, because on an empty list the cut has left an empty
        // string. Resetting to "[" makes the closed result "[]".
        if(avgTaskTimeList.size() == 0){
        	temp1 = "[";
        	temp2 = "[";
        	temp3 = "[";
        }
        
        temp1 = temp1 + "]";
        temp2 = temp2 + "]";
        temp3 = temp3 + "]";

        ModelAndView mav = new ModelAndView();
        mav.addObject("avgTaskTimeKey",temp1);
        mav.addObject("avgTaskTimeVal",temp2);
        mav.addObject("avgTaskTimeID",temp3);    
		return mav;
    }
	
	@RequestMapping(value="/getTaskCountByUser")
	@ResponseBody
    public ModelAndView getTaskCountByUser(HttpServletRequest request,@RequestBody HashMap map) throws Exception{
		Date startDate = null;
		Date endDate = null;
		
		if(map.get("startTime")!= null){
			startDate = new Date((long)map.get("startTime"));
		}
		
		if(map.get("endTime")!= null){
			endDate = new Date((long)map.get("endTime"));
		}
	
		List<Map<String, Object>> taskCountByUserList = flowMonitoringService.getTaskCountByUser((ArrayList)map.get("usrIds"), startDate, endDate);
        
        StringBuffer taskCountByUserID=new StringBuffer();
        StringBuffer taskCountByUserKey=new StringBuffer();
        StringBuffer taskCountByUserVal=new StringBuffer();
        taskCountByUserID.append("[");
        taskCountByUserKey.append("[");
        taskCountByUserVal.append("[");
		
        for(Map<String,Object> procTaskCountMap:taskCountByUserList) {
        	String pos = (String) procTaskCountMap.get("EMP_NAME");
        	String posCount = String.valueOf(procTaskCountMap.get("COUNT"));
        	taskCountByUserKey.append("\"").append(pos).append("\"").append(",");
        	taskCountByUserVal.append(posCount).append(",");
        	String rId = (String) procTaskCountMap.get("ID");
        	taskCountByUserID.append("\"").append(rId).append("\"").append(",");
        }
        
        String temp1 = taskCountByUserKey.substring(0, taskCountByUserKey.length()-1);
        String temp2 = taskCountByUserVal.substring(0, taskCountByUserVal.length()-1);
        String temp3 = taskCountByUserID.substring(0, taskCountByUserID.length()-1);
        
        if(taskCountByUserList.size() == 0){
        	temp1 = "[";
        	temp2 = "[";
        	temp3 = "[";
        }
        
        temp1 = temp1 + "]";
        temp2 = temp2 + "]";
        temp3 = temp3 + "]";

        ModelAndView mav = new ModelAndView();
        mav.addObject("taskCountByUserKey",temp1);
        mav.addObject("taskCountByUserVal",temp2);
        mav.addObject("taskCountByUserID",temp3);    
		return mav;
    }
	
	@RequestMapping(value="/getWaitForTaskCountByDept")
	@ResponseBody
    public ModelAndView getWaitForTaskCountByDept(HttpServletRequest request,@RequestBody HashMap map) throws Exception{
		Date startDate = null;
		Date endDate = null;
		
		if(map.get("startTime")!= null){
			startDate = new Date((long)map.get("startTime"));
		}
		
		if(map.get("endTime")!= null){
			endDate = new Date((long)map.get("endTime"));
			// a range that is still running ends now
			if(new Date().before(endDate) && (startDate == null || new Date().after(startDate))){
				endDate = new Date();
			}
		}
	
		List<Map<String, Object>> waitForTaskList = flowMonitoringService.getWaitForTaskCountByDept((ArrayList)map.get("deptIds"), startDate, endDate);
        
        StringBuffer waitForTaskByDeptID=new StringBuffer();
        StringBuffer waitForTaskByDeptKey=new StringBuffer();
        StringBuffer waitForTaskByDeptVal=new StringBuffer();
        waitForTaskByDeptID.append("[");
        waitForTaskByDeptKey.append("[");
        waitForTaskByDeptVal.append("[");
		
        for(Map<String,Object> procTaskCountMap:waitForTaskList) {
        	String pos = (String) procTaskCountMap.get("DEPT_NAME");
        	String posCount = String.valueOf(procTaskCountMap.get("COUNT"));
        	waitForTaskByDeptKey.append("\"").append(pos).append("\"").append(",");
        	waitForTaskByDeptVal.append(posCount).append(",");
        	String rId = (String) procTaskCountMap.get("ID");
        	waitForTaskByDeptID.append("\"").append(rId).append("\"").append(",");
        }
        
        String temp1 = waitForTaskByDeptKey.substring(0, waitForTaskByDeptKey.length()-1);
        String temp2 = waitForTaskByDeptVal.substring(0, waitForTaskByDeptVal.length()-1);
        String temp3 = waitForTaskByDeptID.substring(0, waitForTaskByDeptID.length()-1);
        
        if(waitForTaskList.size() == 0){
        	temp1 = "[";
        	temp2 = "[";
        	temp3 = "[";
        }             
        
        temp1 = temp1 + "]";
        temp2 = temp2 + "]";
        temp3 = temp3 + "]";
        

        ModelAndView mav = new ModelAndView();
        mav.addObject("waitForTaskByDeptKey",temp1);
        mav.addObject("waitForTaskByDeptVal",temp2);
        mav.addObject("waitForTaskByDeptID",temp3);
		return mav;
    }
	
	@RequestMapping(value="/getAvgTaskTimeByDept")
	@ResponseBody
    public ModelAndView getAvgTaskTimeByDept(HttpServletRequest request,@RequestBody HashMap map) throws Exception{
	
		Date startDate = null;
		Date endDate = null;
		
		if(map.get("startTime")!= null){
			startDate = new Date((long)map.get("startTime"));
		}
		
		if(map.get("endTime")!= null){
			endDate = new Date((long)map.get("endTime"));
		}
	
		List<Map<String, Object>> avgTaskTimeList = flowMonitoringService.getAvgTaskTimeByDept((ArrayList)map.get("deptIds"), startDate, endDate);
        
        StringBuffer avgTaskTimeID=new StringBuffer();
        StringBuffer avgTaskTimeKey=new StringBuffer();
        StringBuffer avgTaskTimeVal=new StringBuffer();
        avgTaskTimeID.append("[");
        avgTaskTimeKey.append("[");
        avgTaskTimeVal.append("[");
		
        for(Map<String,Object> procTaskCountMap:avgTaskTimeList) {
        	String pos = (String) procTaskCountMap.get("DEPT_NAME");
        	String posCount = procTaskCountMap.get("TASK_DUR_AVG").toString();
        	avgTaskTimeKey.append("\"").append(pos).append("\"").append(",");
        	avgTaskTimeVal.append(posCount).append(",");
        	String rId = (String) procTaskCountMap.get("ID");
        	avgTaskTimeID.append("\"").append(rId).append("\"").append(",");
        }
        
        String temp1 = avgTaskTimeKey.substring(0, avgTaskTimeKey.length()-1);
        String temp2 = avgTaskTimeVal.substring(0, avgTaskTimeVal.length()-1);
        String temp3 = avgTaskTimeID.substring(0, avgTaskTimeID.length()-1);
        
        if(avgTaskTimeList.size() == 0){
        	temp1 = "[";
        	temp2 = "[";
        	temp3 = "[";
        }
        
        temp1 = temp1 + "]";
        temp2 = temp2 + "]";
        temp3 = temp3 + "]";
        

        ModelAndView mav = new ModelAndView();
        mav.addObject("avgTaskTimeKey",temp1);
        mav.addObject("avgTaskTimeVal",temp2);
        mav.addObject("avgTaskTimeID",temp3);    
		return mav;
    }
	
	@RequestMapping(value="/getTaskCountByDept")
	@ResponseBody
    public ModelAndView getTaskCountByDept(HttpServletRequest request,@RequestBody HashMap map) throws Exception{
		Date startDate = null;
		Date endDate = null;
		
		if(map.get("startTime")!= null){
			startDate = new Date((long)map.get("startTime"));
		}
		
		if(map.get("endTime")!= null){
			endDate = new Date((long)map.get("endTime"));
		}
		
		List<Map<String, Object>> taskCountByDeptList = flowMonitoringService.getTaskCountByDept((ArrayList)map.get("deptIds"), startDate, endDate);
        
        StringBuffer taskCountByDeptID=new StringBuffer();
        StringBuffer taskCountByDeptKey=new StringBuffer();
        StringBuffer taskCountByDeptVal=new StringBuffer();
        taskCountByDeptID.append("[");
        taskCountByDeptKey.append("[");
        taskCountByDeptVal.append("[");
		
        for(Map<String,Object> procTaskCountMap:taskCountByDeptList) {
        	String pos = (String) procTaskCountMap.get("DEPT_NAME");
        	String posCount = String.valueOf(procTaskCountMap.get("COUNT"));
        	taskCountByDeptKey.append("\"").append(pos).append("\"").append(",");
        	taskCountByDeptVal.append(posCount).append(",");
        	String rId = (String) procTaskCountMap.get("ID");
        	taskCountByDeptID.append("\"").append(rId).append("\"").append(",");
        }
        
        String temp1 = taskCountByDeptKey.substring(0, taskCountByDeptKey.length()-1);
        String temp2 = taskCountByDeptVal.substring(0, taskCountByDeptVal.length()-1);
        String temp3 = taskCountByDeptID.substring(0, taskCountByDeptID.length()-1);
        
        if(taskCountByDeptList.size() == 0){
        	temp1 = "[";
        	temp2 = "[";
        	temp3 = "[";
        }
        
        temp1 = temp1 + "]";
        temp2 = temp2 + "]";
        temp3 = temp3 + "]";

        ModelAndView mav = new ModelAndView();
        mav.addObject("taskCountByDeptKey",temp1);
        mav.addObject("taskCountByDeptVal",temp2);
        mav.addObject("taskCountByDeptID",temp3);    
		return mav;
    }
	
	@RequestMapping(value="/getWaitForTaskCountByPos")
	@ResponseBody
    public ModelAndView getWaitForTaskCountByPos(HttpServletRequest request,@RequestBody HashMap map) throws Exception{
		Date startDate = null;
		Date endDate = null;
		
		if(map.get("startTime")!= null){
			startDate = new Date((long)map.get("startTime"));

		}
		
		if(map.get("endTime")!= null){
			endDate = new Date((long)map.get("endTime"));
			// a range that is still running ends now
			if(new Date().before(endDate) && (startDate == null || new Date().after(startDate))){
				endDate = new Date();
			}
		}
	
		List<Map<String, Object>> waitForTaskByPosList = flowMonitoringService.getWaitForTaskCountByPos((ArrayList)map.get("posIds"), startDate, endDate);
        
        StringBuffer waitForTaskByPosID=new StringBuffer();
        StringBuffer waitForTaskByPosKey=new StringBuffer();
        StringBuffer waitForTaskByPosVal=new StringBuffer();
        waitForTaskByPosID.append("[");
        waitForTaskByPosKey.append("[");
        waitForTaskByPosVal.append("[");
		
        for(Map<String,Object> procTaskCountMap:waitForTaskByPosList) {
        	String pos = (String) procTaskCountMap.get("POS_NAME");
        	String posCount = String.valueOf(procTaskCountMap.get("COUNT"));
        	waitForTaskByPosKey.append("\"").append(pos).append("\"").append(",");
        	waitForTaskByPosVal.append(posCount).append(",");
        	String rId = (String) procTaskCountMap.get("ID");
        	waitForTaskByPosID.append("\"").append(rId).append("\"").append(",");
        }    
        String temp1 = waitForTaskByPosKey.substring(0, waitForTaskByPosKey.length()-1);
        String temp2 = waitForTaskByPosVal.substring(0, waitForTaskByPosVal.length()-1);
        String temp3 = waitForTaskByPosID.substring(0, waitForTaskByPosID.length()-1);
        
        if(waitForTaskByPosList.size() == 0){
        	temp1 = "[";
        	temp2 = "[";
        	temp3 = "[";
        }

        temp1 = temp1 + "]";
        temp2 = temp2 + "]";
        temp3 = temp3 + "]";
        

        ModelAndView mav = new ModelAndView();
        mav.addObject("waitForTaskByPosKey",temp1);
        mav.addObject("waitForTaskByPosVal",temp2);
        mav.addObject("waitForTaskByPosID",temp3);
		return mav;
    }
	
	@RequestMapping(value="/getAvgTaskTimeByPos")
	@ResponseBody
    public ModelAndView getAvgTaskTimeByPos(HttpServletRequest request,@RequestBody HashMap map) throws Exception{
		Date startDate = null;
		Date endDate = null;
		
		if(map.get("startTime")!= null){
			startDate = new Date((long)map.get("startTime"));

		}
		
		if(map.get("endTime")!= null){
			endDate = new Date((long)map.get("endTime"));
		}
	
		List<Map<String, Object>> avgTaskTimeByPosList = flowMonitoringService.getAvgTaskTimeByPos((ArrayList)map.get("posIds"), startDate, endDate);
        
        StringBuffer avgTaskTimeByPosID=new StringBuffer();
        StringBuffer avgTaskTimeByPosKey=new StringBuffer();
        StringBuffer avgTaskTimeByPosVal=new StringBuffer();
        avgTaskTimeByPosID.append("[");
        avgTaskTimeByPosKey.append("[");
        avgTaskTimeByPosVal.append("[");
		
        for(Map<String,Object> procTaskCountMap:avgTaskTimeByPosList) {
        	String pos = (String) procTaskCountMap.get("POS_NAME");
        	String posCount = procTaskCountMap.get("TASK_DUR_AVG").toString();
        	avgTaskTimeByPosKey.append("\"").append(pos).append("\"").append(",");
        	avgTaskTimeByPosVal.append(posCount).append(",");
        	String rId = (String) procTaskCountMap.get("ID");
        	avgTaskTimeByPosID.append("\"").append(rId).append("\"").append(",");
        }
        
        String temp1 = avgTaskTimeByPosKey.substring(0, avgTaskTimeByPosKey.length()-1);
        String temp2 = avgTaskTimeByPosVal.substring(0, avgTaskTimeByPosVal.length()-1);
        String temp3 = avgTaskTimeByPosID.substring(0, avgTaskTimeByPosID.length()-1);
        
        if(avgTaskTimeByPosList.size() == 0){
        	temp1 = "[";
        	temp2 = "[";
        	temp3 = "[";
        }

        temp1 = temp1 + "]";
        temp2 = temp2 + "]";
        temp3 = temp3 + "]";
        

        ModelAndView mav = new ModelAndView();
        mav.addObject("avgTaskTimeByPosKey",temp1);
        mav.addObject("avgTaskTimeByPosVal",temp2);
        mav.addObject("avgTaskTimeByPosID",temp3);
		return mav;
    }
	
	@RequestMapping(value="/getTaskCountByPos")
	@ResponseBody
    public ModelAndView getTaskCountByPos(HttpServletRequest request,@RequestBody HashMap map) throws Exception{
		Date startDate = null;
		Date endDate = null;
		
		if(map.get("startTime")!= null){
			startDate = new Date((long)map.get("startTime"));
		}
		
		if(map.get("endTime")!= null){
			endDate = new Date((long)map.get("endTime"));
		}
	
		List<Map<String, Object>> taskCountByPosList = flowMonitoringService.getTaskCountByPos((ArrayList)map.get("posIds"), startDate, endDate);
        
        StringBuffer taskCountByPosID=new StringBuffer();
        StringBuffer taskCountByPosKey=new StringBuffer();
        StringBuffer taskCountByPosVal=new StringBuffer();
        taskCountByPosID.append("[");
        taskCountByPosKey.append("[");
        taskCountByPosVal.append("[");
		
        for(Map<String,Object> procTaskCountMap:taskCountByPosList) {
        	String pos = (String) procTaskCountMap.get("POS_NAME");
        	String posCount = String.valueOf(procTaskCountMap.get("COUNT"));
        	taskCountByPosKey.append("\"").append(pos).append("\"").append(",");
        	taskCountByPosVal.append(posCount).append(",");
        	String rId = (String) procTaskCountMap.get("ID");
        	taskCountByPosID.append("\"").append(rId).append("\"").append(",");
        }
        
        String temp1 = taskCountByPosKey.substring(0, taskCountByPosKey.length()-1);
        String temp2 = taskCountByPosVal.substring(0, taskCountByPosVal.length()-1);
        String temp3 = taskCountByPosID.substring(0, taskCountByPosID.length()-1);
        
        if(taskCountByPosList.size() == 0){
        	temp1 = "[";
        	temp2 = "[";
        	temp3 = "[";
        }

        temp1 = temp1 + "]";
        temp2 = temp2 + "]";
        temp3 = temp3 + "]";
        

        ModelAndView mav = new ModelAndView();
        mav.addObject("taskCountByPosKey",temp1);
        mav.addObject("taskCountByPosVal",temp2);
        mav.addObject("taskCountByPosID",temp3);
		return mav;
    }
	
	
}
