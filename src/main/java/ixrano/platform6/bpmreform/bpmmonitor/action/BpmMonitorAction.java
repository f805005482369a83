/*
 * Spring MVC controller behind the process monitoring page, mounted under /bpm/monitor. It serves
 * flow model trees, optionally cut down to the catalogs and processes the logged-in user's roles
 * may see. It also serves paged process instance, variable and exception lists, which it fetches
 * by posting paging and filter beans to the remote bpmadmin REST service. Other handlers end an
 * instance, delete a history task, build year dashboard counts from BpmMonitorService, and list
 * the current org's positions. The handlers share no mutable state beyond the injected services,
 * so any call order works.
 */
package ixrano.platform6.bpmreform.bpmmonitor.action;

import ixrano.platform6.api.session.SessionHelper;
import ixrano.platform6.api.sysshirolog.utils.SecurityUtil;
import ixrano.platform6.api.sysuser.SysPositionAPI;
import ixrano.platform6.api.sysuser.SysRoleAPI;
import ixrano.platform6.api.sysuser.dto.SysPosition;
import ixrano.platform6.api.sysuser.dto.SysRole;
import ixrano.platform6.bpmclient.bpm.service.BpmOperateService;
import ixrano.platform6.bpmconsole.api.dto.BpmEntryConsole;
import ixrano.platform6.bpmconsole.api.dto.BpmException;
import ixrano.platform6.bpmreform.bpmdeploy.dto.FlowTypeModel;
import ixrano.platform6.bpmreform.bpmdeploy.service.DeployService;
import ixrano.platform6.bpmreform.bpmmonitor.service.BpmMonitorService;
import ixrano.platform6.bpmreform.bpmprocess.service.BpmProcessService;
import ixrano.platform6.commons.utils.JsonHelper;
import ixrano.platform6.commons.utils.web.TreeNode;
import ixrano.platform6.core.dao.Paging;
import ixrano.platform6.core.rest.client.RestClient;
import ixrano.platform6.core.rest.client.RestClientConfig;
import ixrano.platform6.core.rest.msg.Muti2Bean;
import ixrano.platform6.core.rest.msg.Muti3Bean;
import ixrano.platform6.core.rest.msg.ResponseMsg;

import com.fasterxml.jackson.core.type.TypeReference;
import com.google.common.base.Function;
import com.google.common.collect.FluentIterable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.core.GenericType;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.ServletRequestUtils;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

@Controller
@RequestMapping("/bpm/monitor")
public class BpmMonitorAction {
	@Autowired 
	private BpmMonitorService bpmMonitorService;
	@Autowired 
	private BpmOperateService bpmOperateService;
	@Autowired
	private BpmProcessService bpmProcessService;
	@Autowired
	private DeployService deployService;
	@Autowired
	private SysRoleAPI sysRoleAPI;
	@Autowired
	private SysPositionAPI sysPositionAPI;

	/**
	 * Only returns the view name of the monitoring page; all data is loaded by the other handlers.
	 */
	@RequestMapping(value = "/bpmMonitorManage", method = RequestMethod.GET)
	public String bpmMonitorManage() throws Exception {		
		return "avicit/platform6/bpmreform/bpmmonitor/bpmMonitorManage";
	}
	
	
	/**
	 * Returns the child nodes of one tree node; a request without an id loads the top level under
	 * "root". With console="true" the raw FlowTypeModel list is returned; otherwise the result
	 * goes through adapterTree4Ie6.
	 */
	@RequestMapping(value = "/getFlowModelTree")
	@ResponseBody
	public Object getFlowModelTree(HttpServletRequest request,@RequestParam(value = "id", required = false) String nodeId,@RequestParam(value = "needPermission", required = false) String needPermission, @RequestParam(value = "console", required = false) String console) {
		if(null == nodeId){
			nodeId = "root";
		}
		List<FlowTypeModel> permissionList = new ArrayList<FlowTypeModel>();
		try {
			// Any exception in the lookup or permission check is printed, and the handler returns
			// whatever permissionList holds at that point, often empty, instead of failing the
			// request.
			List<FlowTypeModel> backList = bpmMonitorService.getFlowModelTreeById(nodeId,SessionHelper.getCurrentOrgIdentity(request));
			// Only the exact value "1" turns filtering on; with any other value every node from
			// the service is returned unfiltered.
			if(needPermission!=null && !"".equals(needPermission) && "1".equals(needPermission)){//需要权限验证
				String loginUserId =  SessionHelper.getLoginSysUserId(request);
				List<String> roles = new ArrayList<String>();
				// The role lookup here is scoped to RestClientConfig.systemid, while
				// getAllFlowModelTree uses SessionHelper.getApplicationId().
				String appId = RestClientConfig.systemid;
				List<SysRole> roleList = this.sysRoleAPI.getRolesByUserId(loginUserId, appId);			
				Map<String,String> roleMap = new HashMap();
				// A user with no roles, or whose roles grant no catalog ids, gets an empty list,
				// because permissionList is filled only inside these branches.
				if(null != roleList && roleList.size()>0){
					for(SysRole sysRole : roleList){
						roleMap.put(sysRole.getId(), sysRole.getId());
						roles.add(sysRole.getId());
					}
					 List<String> catalogList = this.bpmProcessService.getCatalogIdByRoles(roles);
					 if(catalogList!=null && catalogList.size()>0){
						 Map<String,FlowTypeModel> allCatalogMap = new HashMap();
						 List<FlowTypeModel> allCatalogList = deployService.getAllCatalog();
						 for(FlowTypeModel flowTypeModel:allCatalogList){
							 allCatalogMap.put(flowTypeModel.getId(), flowTypeModel);
						 }
						 Map<String, String> permissionMap = new HashMap();
						 // Widens each granted catalog id to its whole ancestor chain, so the path
						 // from the top level down to a granted catalog stays visible.
						 for(String catalogId:catalogList){
							 getAllParentCatalog(catalogId,allCatalogMap,permissionMap);
						 }
						 for(FlowTypeModel flowTypeModel:backList){
							 if(permissionMap.containsKey(flowTypeModel.getId())){//有目录权限
								 permissionList.add(flowTypeModel);
							 }
							 // Non-catalog nodes can also be kept by their comma-separated
							 // "permission" attribute: for "r1,r2" and a user holding r2, the loop
							 // matches on the second entry and adds the node once, then breaks.
							 if(!"catalog".equals(flowTypeModel.getNodeType())){//流程要验证权限
								 String permission = (String)flowTypeModel.getAttributes().get("permission");
								 if(null == permission || "".equals(permission))
								 {
									 continue;
								 }
								 String[] permissionArr = permission.split(",");
								 for(int i=0;i<permissionArr.length;i++){
									if(roleMap.containsKey(permissionArr[i])){//有流程的权限，加到权限列表中
										permissionList.add(flowTypeModel);
										break;
								    }
								 }
							 }
						 }
					 }
				}
			}
			else{
				permissionList.addAll(backList);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Console callers get the filtered models as they are, with no TreeNode conversion.
		if ("true".equals(console)){
			return permissionList;
		}
		return adapterTree4Ie6(request,permissionList,needPermission,console);
	}

	/**
	 * On browsers where SecurityUtil.fixieBrowser$IE_67() is false the list is returned unchanged.
	 * Otherwise each model becomes a TreeNode carrying id, text, parent id, nodeType and pdId when
	 * present, and the children of top-level parent nodes are loaded eagerly.
	 */
	private Object adapterTree4Ie6(final HttpServletRequest request,List<FlowTypeModel> lists, final String needPermission, final String console) {
		if(!SecurityUtil.fixieBrowser$IE_67()){
			return lists;
		}
		return FluentIterable.from(lists).transform(new Function<FlowTypeModel, TreeNode>() {
			@Override
			public TreeNode apply(FlowTypeModel flowTypeModel) {
					TreeNode treeNode = new TreeNode();
				    treeNode.setId(flowTypeModel.getId());
				    treeNode.setText(flowTypeModel.getName());
				    treeNode.set_parentId(flowTypeModel.getParentId());

				    Map<String,Object> attributes = new HashMap<String, Object>();
				    attributes.put("nodeType",flowTypeModel.getNodeType());
				    if(flowTypeModel.getAttributes() != null && flowTypeModel.getAttributes().containsKey("pdId")){
				    	attributes.put("pdId",flowTypeModel.getAttributes().get("pdId"));
					}
				    treeNode.setAttributes(attributes);


					// Top-level parents are opened with their children filled in by calling
					// getFlowModelTree again. Console cannot be "true" on this path, so the nested
					// call also goes through this method and returns TreeNodes, which the cast
					// relies on. Deeper nodes are marked closed if they are parents and open if
					// they are leaves, and are not expanded here.
					if("root".equals(flowTypeModel.getParentId())){
						if(flowTypeModel.getIsParent()){
							treeNode.setState("open");
							treeNode.setChildren((List<TreeNode>) getFlowModelTree(request,flowTypeModel.getId(), needPermission, console));
						}else{
							treeNode.setState("closed");
						}
					}else{
						if(flowTypeModel.getIsParent()){
							treeNode.setState("closed");
						}else{
							treeNode.setState("open");
						}
					}
				return treeNode;
			}
		}).toList();
	}

	/**
	 * 获取流程树
	 */
	@RequestMapping(value = "/getAllFlowModelTree")
	@ResponseBody
	public String getAllFlowModelTree(HttpServletRequest request) {
		// Same role and catalog filtering as getFlowModelTree, but it reads the parameters
		// directly, uses getAllFlowModelTreeById, never converts to TreeNodes and always returns
		// the list serialized as a JSON string.
		String nodeId = request.getParameter("id");
		if(null == nodeId){
			nodeId = "root";
		}
		String needPermission = request.getParameter("needPermission");
		List<FlowTypeModel> permissionList = new ArrayList<FlowTypeModel>();
		List<FlowTypeModel> backList = new ArrayList<FlowTypeModel>();
		try {
			
			// backList starts as an empty list, so an exception here leaves it empty and the
			// handler returns "[]" rather than a null list.
			backList = bpmMonitorService.getAllFlowModelTreeById(nodeId,SessionHelper.getCurrentOrgIdentity(request));
			if(needPermission!=null && !"".equals(needPermission) && "1".equals(needPermission)){//需要权限验证
				
				String loginUserId =  SessionHelper.getLoginSysUserId(request);
				List<String> roles = new ArrayList<String>();
				String appId = SessionHelper.getApplicationId();
				List<SysRole> roleList = this.sysRoleAPI.getRolesByUserId(loginUserId, appId);			
				
				Map<String,String> roleMap = new HashMap();
				if(null != roleList && roleList.size()>0){
					for(SysRole sysRole : roleList){
						roles.add(sysRole.getId());
						roleMap.put(sysRole.getId(), sysRole.getId());
					}
					 List<String> catalogList = this.bpmProcessService.getCatalogIdByRoles(roles);
					 if(catalogList!=null && catalogList.size()>0){
						 List<FlowTypeModel> allCatalogList = deployService.getAllCatalog();
						 Map<String,FlowTypeModel> allCatalogMap = new HashMap();
						 for(FlowTypeModel flowTypeModel:allCatalogList){
							 allCatalogMap.put(flowTypeModel.getId(), flowTypeModel);
						 }
						 Map<String, String> permissionMap = new HashMap();
						 for(String catalogId:catalogList){
							 getAllParentCatalog(catalogId,allCatalogMap,permissionMap);
						 }
						 for(FlowTypeModel flowTypeModel:backList){
							 if(permissionMap.containsKey(flowTypeModel.getId())){//有目录权限
								 permissionList.add(flowTypeModel);
							 }
							 if(!"catalog".equals(flowTypeModel.getNodeType())){//流程要验证权限
								 String permission = (String)flowTypeModel.getAttributes().get("permission");
								 
								 if(null == permission || "".equals(permission))
								 {
									 continue;
								 }
								 String[] permissionArr = permission.split(",");
								 for(int i=0;i<permissionArr.length;i++){
									 if(roleMap.containsKey(permissionArr[i])){//有流程的权限，加到权限列表中
										 permissionList.add(flowTypeModel);
										 break;
									 }
								 }
							 }
						 }
					 }
				}
			}else{
				permissionList.addAll(backList);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return JsonHelper.getInstance().writeValueAsString(permissionList);
	}
	
	/**
	 * Walks from catalogId up the parent links, recording each id it visits. It stops at the "-1"
	 * id, which is recorded too, or at an id missing from allCatalogMap, which is not. Example: C
	 * with parent B whose parent is "-1" adds C, B and -1.
	 */
	private void getAllParentCatalog(String catalogId, Map<String, FlowTypeModel> allCatalogMap,Map<String, String> parentCatalogMap) {
		if("-1".equals(catalogId)){
			parentCatalogMap.put(catalogId, catalogId);
			return;
		}
		FlowTypeModel flowTypeModel = allCatalogMap.get(catalogId);
		if(flowTypeModel!=null){
			parentCatalogMap.put(catalogId, catalogId);
			String parentCatalogId =  flowTypeModel.getParentId();
			getAllParentCatalog(parentCatalogId,allCatalogMap,parentCatalogMap);
		}
	}


	/**
	 * 按类型获取所有流程实例
	 * @param request
	 * @return
	 * @throws Exception
	 */
	@RequestMapping(value = "/getPrcessInstListByPage")
	@SuppressWarnings("unchecked")
	public ModelAndView getPrcessInstListByPage(HttpServletRequest request) throws Exception {
		//getlist需要参数

		String isRunning = request.getParameter("isRunning");
		// All filters travel to bpmadmin as plain strings in the parameter map; a missing request
		// parameter is stored as a null value.
		String id = request.getParameter("id");
		String nodeType = request.getParameter("nodeType");
		String pdId = request.getParameter("pdId");
		String searchParam = request.getParameter("searchParam");
		String sord = request.getParameter("sord");			//排序规则
		String sidx = request.getParameter("sidx");			//排序字段
		String page = request.getParameter("page");			//页号
		String rows = request.getParameter("rows");			//每页条数

		Map<String,String> parameter 	= 	new HashMap<String, String>();
		parameter.put("id",id);
		parameter.put("nodeType",nodeType);
		parameter.put("pdId",pdId);
		parameter.put("isRunning",isRunning);
		
		// A non-empty keyWord replaces searchParam. Both carry a JSON object that is bound to
		// BpmEntryConsole, and its search fields are copied into the parameter map.
		String keyWord = ServletRequestUtils.getStringParameter(request, "keyWord", ""); 
		if(!"".equals(keyWord))
		{
			searchParam = keyWord ;
		}
		if(searchParam!=null&&!"".equals(searchParam)){
			BpmEntryConsole vo = JsonHelper.getInstance().readValue(searchParam, new TypeReference<BpmEntryConsole>(){});
			parameter.put("state",vo.getState());
			parameter.put("entryId",vo.getEntryid());
			parameter.put("entryName",vo.getEntryname());
			parameter.put("startDateBegin",vo.getStartDateBegin()); 
			parameter.put("startDateEnd",vo.getStartDateEnd()); 
			parameter.put("userId",vo.getUserid()); 
			parameter.put("definename",vo.getDefinename());
		}

		// A missing page or a value of "0" defaults to page 1 and 10 rows. Any other non-numeric
		// value makes parseInt throw, and the exception leaves the handler.
		int pageNo = Integer.parseInt((page==null||"0".equals(page))?"1":page);
		int pageSize = Integer.parseInt((rows==null||"0".equals(rows))?"10":rows);

		Paging<BpmEntryConsole> paging = new Paging<BpmEntryConsole>();
		paging.setPageSize( pageSize);
		paging.setPageNo(pageNo);
		// The grid column "stateName" is sorted by the "state" field. The sort direction is set
		// only when sord is given, and with no sidx the list is ordered by startdate descending.
		if(sidx!=null&&!"".equals(sidx)){
			//处理前台列表和表的列名不对应的排序问题
			if("stateName".equals(sidx)){
				sidx = "state";
			}
			if (sord!=null&&!"".equals(sord)) {
				paging.setOrder(sord);
			}
			paging.setOrderBy(sidx);
		}else{
			paging.setOrder("desc");
			paging.setOrderBy("startdate");
		}
		//muti传值
		Muti2Bean<Paging<BpmEntryConsole>,Map<String,String>> bean = new Muti2Bean(paging,parameter);

		//流程实例列表
		String url = RestClientConfig.getRestHost("bpmadmin")
				+ "/api/bpm/bpmadmin/processEntryConsole/getProcessEntryListByPage/v1";
		// The response body must contain an Integer "total", which the unboxing below requires;
		// "dataList" and "pageNo" are passed through as they are.
		Map<String, Object> rmap = RestClient.doPost(url, bean,
				new GenericType<ResponseMsg<Map<String,Object>>>(){}
		).getResponseBody();

		ModelAndView mav = new ModelAndView();
		int total = (Integer)rmap.get("total");
		// Ceiling division gives the page count: 25 records at 10 per page is (25+9)/10 = 3.
		// "total" therefore holds pages, while "records" holds the raw row count.
		int totalPage = (total+pageSize-1)/pageSize;
		mav.addObject("total", totalPage);
		Object dataList = rmap.get("dataList");
        // A null dataList is replaced by an empty list, so the grid always receives a rows array.
        dataList = dataList==null?new ArrayList<Map<String, Object>>():dataList;
		mav.addObject("rows", dataList);
		mav.addObject("records",rmap.get("total"));
		mav.addObject("page",rmap.get("pageNo"));
		return mav;
	}

	/**
	 * 流程实例强制结束
	 * @param executionId
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping(value = "/doend")
	@SuppressWarnings("unchecked")
	public ModelAndView doEnd(String executionId,HttpServletRequest request, HttpServletResponse response){
		
		// The result reports success or failure with an error message, instead of letting the
		// exception propagate.
		ModelAndView mav = new ModelAndView();
		try {
			// The acting user id is read from the session attribute "userId", not from
			// SessionHelper, and the optional "message" parameter is passed to endProcessInstance
			// with it.
			String userId = (String)request.getSession().getAttribute("userId");
			String message = request.getParameter("message");
			this.bpmOperateService.endProcessInstance(executionId, userId,message );
			mav.addObject("success", true);
		} catch (Exception e) {
			mav.addObject("success", false);
			mav.addObject("error", e.getMessage());
		} 
		return mav;
	}

	/**
	 * 获取流程实例变量
	 * @param request
	 * @return
	 * @throws Exception
	 */
	@RequestMapping(value = "/getProcessEntryVariable")
	@SuppressWarnings("unchecked")
	public ModelAndView findProcessEntryVariable(HttpServletRequest request,
			@RequestParam(value = "processInstanceId", required = true) String processInstanceId) throws Exception{
		
        // keyWord, when present, is a JSON object whose "strName" and "strValue" narrow the
        // variables returned. Without it both filters are sent as empty strings.
        String keyWord = ServletRequestUtils.getStringParameter(request, "keyWord", "");     
        String strName ="";
        String strValue="";
        if(null != keyWord && !"".equals(keyWord))
        {
        	Map keyMap =  JsonHelper.getInstance().readValue(keyWord, Map.class);  
            strName = (String ) keyMap.get("strName");
            strValue = (String)keyMap.get("strValue");
        }
		// The bean's positional order is instance id, variable name, variable value.
		Muti3Bean<String,String,String> bean = new Muti3Bean(processInstanceId,strName,strValue);
		//流程实例变量
		String url = RestClientConfig.getRestHost("bpmadmin")
				+ "/api/bpm/bpmadmin/processEntryConsole/getProcessEntryVariable/v1";
		Map<String, Object> rmap = RestClient.doPost(url, bean,
				new GenericType<ResponseMsg<Map<String,Object>>>(){}
		).getResponseBody();
		ModelAndView mav = new ModelAndView();
        Object dataList = rmap.get("dataList");
        dataList = dataList==null?new ArrayList<Map<String, Object>>():dataList;
		mav.addObject("rows", dataList);
		return mav;
	}


	/**
	 *  获取流程异常信息
	 * @param request
	 * @return
	 * @throws Exception
	 */
	@RequestMapping(value = "/getProcessExceptionListByPage")
	@SuppressWarnings("unchecked")
	public ModelAndView getProcessExceptionListByPage(HttpServletRequest request) throws Exception {
		// The "id" parameter is a catalog id, but for a process node with a non-empty pdId the
		// definition id is sent in the catalogId slot instead.
		String catalogId = request.getParameter("id");	//流程定义目录id

		String nodeType = request.getParameter("nodeType");
		String pdId = request.getParameter("pdId");
		if("process".equals(nodeType) && (pdId != null) && (!"".equals(pdId))){
			catalogId = pdId;
		}
		String startDateBegin = "";
		String startDateEnd = "";
		String searchParam = request.getParameter("searchParam");
		// Only startDateBegin and startDateEnd are read from the searchParam JSON; other keys are
		// ignored. Without it both dates are sent as empty strings.
		if(null != searchParam && !"".equals(searchParam)){
			Map searchMap =  JsonHelper.getInstance().readValue(searchParam, Map.class);
			startDateBegin = (String)searchMap.get("startDateBegin");
			startDateEnd = (String)searchMap.get("startDateEnd");
		}

		Map<String,String> parameter = new HashMap<String, String>();
		parameter.put("catalogId",catalogId);
		parameter.put("startDateBegin",startDateBegin);
		parameter.put("startDateEnd",startDateEnd);
		parameter.put("nodeType",nodeType);


		String page 	= 	request.getParameter("page");			//页码,第几页
		String rows 	=	request.getParameter("rows");			//每页显示记录条数

		int pageNo 		= 	Integer.parseInt((page==null||"0".equals(page))?"1":page);
		// The default page size here is 20, not the 10 used for instances, and the order is always
		// time_ descending.
		int pageSize 	= 	Integer.parseInt((rows==null||"0".equals(rows))?"20":rows);

		Paging<BpmException> paging = new Paging<BpmException>();
		paging.setPageSize( pageSize);
		paging.setPageNo(pageNo);
		paging.setOrder("desc");
		paging.setOrderBy("time_");

		Muti2Bean<Paging<BpmException>,Map<String,String>> bean = new Muti2Bean(paging,parameter);
		String url = RestClientConfig.getRestHost("bpmadmin")
				+ "/api/bpm/bpmadmin/ProcessAnalysis/getProcessExceptionListByPage/v1";
		Map<String, Object> rmap = RestClient.doPost(url, bean,
				new GenericType<ResponseMsg<Map<String,Object>>>(){}
		).getResponseBody();

		ModelAndView mav = new ModelAndView();
		int total = (Integer)rmap.get("total");
        // Same page-count calculation as the instance list: 41 rows at 20 per page gives 3 pages.
        int totalPage = (total+pageSize-1)/pageSize;
        mav.addObject("total", totalPage);
		mav.addObject("records",rmap.get("total"));
        Object dataList = rmap.get("dataList");
        dataList = dataList==null?new ArrayList<Map<String, Object>>():dataList;
		mav.addObject("rows", dataList);
		return mav;
	}

	@RequestMapping(value = "/deleteHistoryTask")
	public ModelAndView deleteHistoryTask(HttpServletRequest request){
		// Failures are reported through success and error in the model rather than thrown.
		ModelAndView mav = new ModelAndView();
		String processInstanceId = request.getParameter("processInstanceId");
		String taskId = request.getParameter("taskId");
		try {
			bpmMonitorService.deleteHistoryTask(processInstanceId,taskId);
			mav.addObject("success", true);
		} catch (Exception e) {
			mav.addObject("success", false);
			mav.addObject("error", e.getMessage());
		} 
		return mav;
	}

	@RequestMapping(value = "/getProcInstCount")
	public ModelAndView getProcInstCount(HttpServletRequest request) throws Exception{
		// The monthly counts cover the current calendar year and are scoped to the session's org
		// identity.
		String curYear = Calendar.getInstance().get(Calendar.YEAR)+"";
		String orgIdentity = SessionHelper.getCurrentOrgIdentity();
		//按月的启动流程数量
		List<Map<String,Object>> monthStartProcCountList = bpmMonitorService.getMonthStartProcCountByYear(curYear,orgIdentity);
		String startProcessMonthCount = getProcArr(monthStartProcCountList);
		//按月的结束流程数量
		List<Map<String,Object>> monthEndProcCountList = bpmMonitorService.getMonthEndProcCountByYear(curYear,orgIdentity);
		String endProcessMonthCount = getProcArr(monthEndProcCountList);
		//流程实例各个状态流程数量
		List<Map<String,Object>> stateCountList = bpmMonitorService.getProcInstStateCount(orgIdentity);
		int activeCount = 0;
		int endedCount = 0;
		int suspendedCount = 0;
		// The rows carry STATE and COUNT. States other than active, ended and suspended are
		// ignored, and a state with no row keeps its count of 0.
		for(Map<String,Object> stateCountMap:stateCountList){
			if("active".equals((String)stateCountMap.get("STATE"))){
				activeCount = (Integer)stateCountMap.get("COUNT");
			}else if("ended".equals((String)stateCountMap.get("STATE"))){
				endedCount = (Integer)stateCountMap.get("COUNT");
			}else if("suspended".equals((String)stateCountMap.get("STATE"))){
				suspendedCount = (Integer)stateCountMap.get("COUNT");
			}
		}
		//异常实例数量
		Integer exceptionCount = bpmMonitorService.getExceptionProcInstCount(orgIdentity);

		ModelAndView mav = new ModelAndView();
		mav.addObject("startProcessMonthCount",startProcessMonthCount);
		mav.addObject("endProcessMonthCount",endProcessMonthCount);
		mav.addObject("activeCount",activeCount);
		mav.addObject("endedCount",endedCount);
		mav.addObject("suspendedCount",suspendedCount);
		mav.addObject("exceptionCount",exceptionCount);
		return mav;
	}

	/**
	 * Builds a literal array string of twelve counts, January to December, for the chart. Month
	 * keys are zero-padded on both sides, so a MONTH of "3" matches "03", and months with no row
	 * stay 0. Rows for March=5 and December=2 give "[0,0,5,0,0,0,0,0,0,0,0,2]".
	 */
	private String getProcArr(List<Map<String,Object>> procCountList){
		StringBuffer procMonthCount = new StringBuffer();
		procMonthCount.append("[");
		for(int i=1;i<=12;i++){
			String monthCount = "0";
			String month = i+"";
			if(i<10){
				month = "0"+i;
			}
			for(Map<String,Object> monthCountMap:procCountList){
				String nowMonth = (String)monthCountMap.get("MONTH");
				if(nowMonth.length()<2){
					nowMonth = "0"+nowMonth;
				}
				if(nowMonth.equals(month)){
					Integer count = (Integer)monthCountMap.get("COUNT");
					monthCount = count.toString();
					break;
				}
			}
			// The comma goes before every element except the first, so the output has no trailing
			// separator.
			if(i==1){
				procMonthCount.append(monthCount);
			}else{
				procMonthCount.append(",").append(monthCount);
			}
		}
		procMonthCount.append("]");
		return procMonthCount.toString();
	}

	/**
	 * 获取当前组织的岗位树
	 * @param request
	 * @return
	 * @throws Exception
	 */
	@RequestMapping(value = "/getPositionTree")
	@ResponseBody
	public List<Map<String,String>> getPositionTree(HttpServletRequest request) throws Exception {
		// Returns a flat list of position nodes for the current org; every node is marked as a
		// leaf.
		String orgId = SessionHelper.getCurrentOrgIdentity(request);
		List<Map<String,String>> result = new ArrayList<Map<String,String>>();
		List<SysPosition> allPos = sysPositionAPI.getAllSysPositionListByOrgId(orgId);

		int i=1;
		for(SysPosition pos : allPos) {
			Map<String,String> map = new HashMap<String,String>();
			map.put("iconSkin", "trv-icon-processgroup");
			map.put("id", pos.getId());
			map.put("isParent", "false");
			// pid is a running counter starting at 1 in list order, not an id taken from the
			// position.
			map.put("pid", Integer.toString(i));
			// The display name comes from a second lookup by position id for each entry, so there
			// is one extra API call per position.
			map.put("name", this.sysPositionAPI.getSysPositionBySysPositionId(pos.getId()).getPositionName());
			result.add(map);

			i++ ;

		}


		return result;
	}

}
