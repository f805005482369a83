/*
 * Serves the process-model management screens under /bpm/deploy: catalog trees,
 * catalog-to-process-to-activity trees, organization lists, catalog CRUD, process-organization
 * links, deployment listings and settings on deployed templates. Each endpoint reads request
 * parameters or the session, calls DeployService or ProcessPublishManageAPI, and returns a JSON
 * string, a Map or a ModelAndView. The listing endpoints enrich deployed records the same way: the
 * deployer id becomes a user name, an epoch-millisecond deploy date becomes yyyy-MM-dd, and
 * comma-separated role ids become role names. Across requests the controller shares only its
 * injected services and the date formatter field.
 */
package ixrano.platform6.bpmreform.bpmdeploy.action;

import ixrano.platform6.api.session.SessionHelper;
import ixrano.platform6.api.sysuser.SysOrgAPI;
import ixrano.platform6.api.sysuser.SysRoleAPI;
import ixrano.platform6.api.sysuser.SysUserAPI;
import ixrano.platform6.api.sysuser.dto.SysOrg;
import ixrano.platform6.api.sysuser.dto.SysRole;
import ixrano.platform6.api.sysuser.dto.SysUser;
import ixrano.platform6.bpmconsole.api.ProcessPublishManageAPI;
import ixrano.platform6.bpmconsole.api.dto.BmpCatalogTreeModel;
import ixrano.platform6.bpmconsole.api.dto.BpmActivityInfo;
import ixrano.platform6.bpmconsole.api.dto.BpmCatalog;
import ixrano.platform6.bpmreform.bpmdeploy.dto.BpmCatalogProcessRelation;
import ixrano.platform6.bpmreform.bpmdeploy.dto.FlowFileModel;
import ixrano.platform6.bpmreform.bpmdeploy.dto.FlowTypeModel;
import ixrano.platform6.bpmreform.bpmdeploy.service.DeployService;
import ixrano.platform6.bpmreform.bpmtask.dto.TaskInfo;
import ixrano.platform6.commons.utils.ComUtil;
import ixrano.platform6.commons.utils.JsonHelper;
import ixrano.platform6.core.properties.PlatformConstant;
import ixrano.platform6.core.rest.msg.PageParameter;
import ixrano.platform6.core.rest.msg.QueryReqBean;
import ixrano.platform6.core.rest.msg.QueryRespBean;

import com.fasterxml.jackson.core.type.TypeReference;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.time.FastDateFormat;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.ServletRequestUtils;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

/**
 * Request-scoped data comes only from each HttpServletRequest, so one controller instance serves
 * every request.
 */
@Controller
@RequestMapping("/bpm/deploy")
public class DeployAction {
	
	@Autowired
	private DeployService deployService;
	
	/**
	 * Source of catalog tree data, and of the suspend and manual-start switches on deployed
	 * templates.
	 */
	@Autowired
	private ProcessPublishManageAPI processPublishManageService;
	
	@Autowired
	private SysUserAPI sysUserAPI;
	
	@Autowired
	private SysRoleAPI sysRoleAPI;
	
	/**
	 * Organization names are resolved through this API with the fixed locale "zh_CN".
	 */
	@Autowired
	private SysOrgAPI sysOrgAPI;
	
	// Shared by concurrent requests, so a thread-safe formatter.
	FastDateFormat sdf = FastDateFormat.getInstance("yyyy-MM-dd");
	
	/**
	 * Only delBpm and saveBpm log through this logger; the other handlers print stack traces or
	 * put the message into the response.
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(DeployAction.class);
	/**
	 * bpm模型管理主页
	 * @return
	 * @throws Exception
     */
    @RequestMapping(value = "/bpmModelManage", method = RequestMethod.GET)
    public String bpmModelManage() throws Exception {
    	// Returns only a view name, which the view resolver maps to the page, with no model data.
    	return "avicit/platform6/bpmreform/bpmdeploy/bpmModelManage";
    } 
	
    /**
     * 模型部署
     * @param request
     * @return
     */
	@RequestMapping("/deployFlow")	
	public ModelAndView deployFlow(HttpServletRequest request){
		// No view name is set; on success the model is empty, so the caller detects failure only
		// by the presence of the "error" entry.
		ModelAndView mav=new ModelAndView();
		try{
			String id=request.getParameter("id");
			// The deployer recorded is the logged-in user taken from the session.
			deployService.deployFlow(id, SessionHelper.getLoginSysUserId(request));
		}catch(Exception e){
			mav.addObject("error", e.getMessage());
		}
		return mav;
	}
	
	/**
     * 获取模型类型树
     *
     * @param request 请求
     * @return 返回模型类型树
     */
    @RequestMapping("/getFlowTypeTree")
    @ResponseBody
    public String getFlowTypeTree(HttpServletRequest request) {
    	// This endpoint only ever asks for catalog nodes, never processes.
    	String nodeType = "catalog";
        // A missing id becomes "", and a missing orgId falls back to the session's current
        // organization below.
        String nodeId = ServletRequestUtils.getStringParameter(request, "id", "");
        String orgId = ServletRequestUtils.getStringParameter(request, "orgId", "");
        if(orgId==null||"".equals(orgId)){
        	orgId=SessionHelper.getCurrentOrgIdentity(request);
        }
        List<Map> backList = new ArrayList<Map>();
        try {
        	// Fetches the direct child catalogs of nodeId for the chosen organization.
        	List<BmpCatalogTreeModel> list = processPublishManageService.getCatalogTreeDataJson(nodeType, nodeId, null, null, null, orgId);
        	//查询系统级分类
        	if("root".equals(nodeId)){
        		// For the root request, the children of the first returned entry are appended, so
        		// one flat response covers two levels. If the first call returns an empty list,
        		// get(0) throws, the catch below runs and the response is "[]".
        		List<BmpCatalogTreeModel> subList = processPublishManageService.getCatalogTreeDataJson(nodeType, list.get(0).getId(), null, null, null, orgId);
        		if(null!=subList && subList.size()>0){
        			list.addAll(subList);
        		}
        	}
        	//树的显示内容数据封装到map map中有固定的key如：open isparent,iconSkin...
        	for(int i=0;i<list.size();i++){
        		BmpCatalogTreeModel bmpCatalogTreeModel=list.get(i);
	            Map item = new HashMap();
	            item.put("id", bmpCatalogTreeModel.getId());
	            item.put("pId", bmpCatalogTreeModel.getParentId());
	            item.put("name", bmpCatalogTreeModel.getText());
	            // Only entries whose parent is "root" are expanded on load and get the library
	            // icon; deeper catalogs get the group icon.
	            if ("root".equals(bmpCatalogTreeModel.getParentId())) {
	                item.put("open", "true");
	            }
	            if ("root".equals(bmpCatalogTreeModel.getParentId())) {
	                item.put("iconSkin", "trv-icon-moxingku");
	            } else {
	                item.put("iconSkin", "trv-icon-processgroup");
	            }
	            // Any isParent attribute other than the string "true", including a missing one,
	            // yields "false".
	            String isParent=(String) bmpCatalogTreeModel.getAttributes().get("isParent");
	            if ("true".equals(isParent)) {
	                item.put("isParent", "true");
	            } else {
	                item.put("isParent", "false");
	            }
	            backList.add(item);
            }
        }catch(Exception e){
        	// Failures are swallowed, so the client receives whatever items were built before the
        	// exception, possibly an empty array.
        	e.printStackTrace();
        }
        // A JSON array of maps with the tree keys id, pId, name, open, iconSkin and isParent.
        return JsonHelper.getInstance().writeValueAsString(backList);
    }
    
    /**
     * 获取流程节点树
     *
     * @param request 请求
     * @return 流程节点树
     */
    @RequestMapping("/getProcessNodeTree")
    @ResponseBody
    public String getProcessNodeTree(HttpServletRequest request) {
        // A lazily expanded tree: the client sends the clicked node's id and nodeType, and a
        // missing or empty nodeType means a catalog.
        String nodeId = request.getParameter("id");
        String nodeType = request.getParameter("nodeType");
        if(null==nodeType || "".equals(nodeType)){
        	nodeType="catalog";
        }
        List<Map> backList = new ArrayList<Map>();
        try {
        	if ("catalog".equals(nodeType)) {
        		// A catalog expansion returns its subcatalogs first, then the processes deployed
        		// under it.
        		List<BmpCatalogTreeModel> list = processPublishManageService.getCatalogTreeDataJson(nodeType, nodeId, null, null, null,SessionHelper.getCurrentOrgIdentity(request));
    			if("root".equals(nodeId)){
        		}
 	           //分类树形加入map
    			for(int i=0;i<list.size();i++){
            		BmpCatalogTreeModel bmpCatalogTreeModel=list.get(i);
    	            Map item = new HashMap();
    	            item.put("id", bmpCatalogTreeModel.getId());
    	            item.put("pId", bmpCatalogTreeModel.getParentId());
    	            item.put("name", bmpCatalogTreeModel.getText());
    	            item.put("nodeType", "catalog");
    	            if ("root".equals(bmpCatalogTreeModel.getParentId())) {
    	                item.put("open", "true");
    	            }
    	            if ("root".equals(bmpCatalogTreeModel.getParentId())) {
    	                item.put("iconSkin", "trv-icon-moxingku");
    	            } else {
    	                item.put("iconSkin", "trv-icon-processgroup");
    	            }
 		            // Catalog nodes are marked as parents and have nocheck set, so only process
 		            // and activity nodes can be checked. Note that nocheck is a boolean while the
 		            // other flags are strings.
 		            item.put("isParent","true");
 		            item.put("nocheck", true);
 		            backList.add(item);
                }
    			//查询分类下流程
 	            List<FlowFileModel> processList = deployService.getDeployedFlowFileLastVer(nodeId);
	            for (FlowFileModel flowFileModel : processList) {
	            	Map item = new HashMap();
	            	item.put("id", flowFileModel.getPdId());
	            	item.put("pId", nodeId);
	            	item.put("name", flowFileModel.getName());
	            	item.put("nodeType", "process");
		            // A process node is expandable, and its nodeType "process" with its pdId as id
		            // is exactly what the process branch below expects.
		            item.put("isParent","true");
		            item.put("iconSkin", "trv-icon-zuzhijiegou");
		            backList.add(item);
	            }
        	} else if ("process".equals(nodeType)) {
        		//查询流程下所有节点
        		List<BpmActivityInfo> activityList = deployService.getActivityList(nodeId);
        		for (BpmActivityInfo bpmActivityInfo : activityList) {
        			Map item = new HashMap();
	            	// Activity ids are built from the process id and activity name, e.g. process
	            	// "p1" with activity "task1" gives "p1_task1". They stay distinct only while
	            	// activity names are distinct within a process.
	            	item.put("id", nodeId+"_"+bpmActivityInfo.getActivityName());
	            	item.put("pId", nodeId);
	            	item.put("name", bpmActivityInfo.getActivityAlias());
	            	item.put("nodeType", "processNode");
		            item.put("isParent","false");
		            item.put("iconSkin", "trv-icon-zuzhijiegou");
		            backList.add(item);
				}
        	}
        }catch(Exception e){
        	// As in the catalog tree, errors are printed and a partial or empty array is still
        	// returned.
        	e.printStackTrace();
        }
        return JsonHelper.getInstance().writeValueAsString(backList);
    }
    
    /**
     * 获取组织机构树
     * @param request
     * @return
     * @throws Exception
     */
    @RequestMapping("/getOrgTree")
    @ResponseBody
    public List<Map<String, String>> getOrgTree(HttpServletRequest request) throws Exception{
    	// Returned as a list so Spring's @ResponseBody converter serializes it, instead of
    	// JsonHelper.
    	List<Map<String,String>> result = new ArrayList<Map<String,String>>();
    	List<SysOrg> allOrgs = sysOrgAPI.getAllSysOrgList();
    	String orgId = SessionHelper.getCurrentOrgIdentity(request);
    	int i=1;
    	for (SysOrg org : allOrgs) {
    		// Skips organizations flagged invalid with "0", the session's own organization, and
    		// any whose multi-org flag is not "Y".
    		if(org.getValidFlag().equals("0")||org.getId().equals(orgId)||!"Y".equals(org.getIsMulOrg()))continue;
    		Map<String,String> map = new HashMap<String, String>();
    		map.put("iconSkin", "trv-icon-processgroup");
    		map.put("id", org.getId());
    		map.put("isParent", "false");
    		// The pid is a running counter of emitted organizations, not a parent id: three
    		// qualifying organizations get "1", "2" and "3". The key is spelled "pid", not "pId"
    		// as in the other trees.
    		map.put("pid", Integer.toString(i));
    		// One name lookup per organization, in the zh_CN locale.
    		map.put("name", sysOrgAPI.getSysOrgNameBySysOrgId(org.getId(),"zh_CN"));
    		result.add(map);
    		i++;
		}
    	return result;
    }
    
    /**
     * 删除流程与组织的关联
     * @param request
     * @return
     * @throws Exception
     */
    @RequestMapping("/delBpm")
	@ResponseBody
    public ModelAndView delBpm(HttpServletRequest request) throws Exception{
    	ModelAndView mav = new ModelAndView();
    	String id = ServletRequestUtils.getStringParameter(request, "id", "");
    	String key = ServletRequestUtils.getStringParameter(request, "key", "");
    	try {
		 	// Removes the link between the catalog id and the process key; the flag tells the
		 	// client whether it succeeded.
		 	deployService.delBpm(id,key);
		    mav.addObject("flag", PlatformConstant.OpResult.success);
	     } catch (Exception ex) {
	    	    // The full stack trace is logged, while only the message goes back to the client.
	    	    LOGGER.error(ex.getMessage(), ex);
	    	    mav.addObject("error", ex.getMessage());
	    	    mav.addObject("flag", PlatformConstant.OpResult.failure);
	     }
	     return mav;		
    }
    
    /**
     * 新增流程与组织的关联
     * @param request
     * @return
     * @throws Exception
     */
    @RequestMapping("/saveBpm")
	@ResponseBody
    public ModelAndView saveBpm(HttpServletRequest request) throws Exception{
    	ModelAndView mav = new ModelAndView();
    	BpmCatalogProcessRelation dto=new BpmCatalogProcessRelation();
    	String id = ServletRequestUtils.getStringParameter(request, "id", "");
    	String key = ServletRequestUtils.getStringParameter(request, "key", "");
    	//判断流程和组织是否已关联了
    	QueryRespBean<BpmCatalogProcessRelation> result=null;
	    // Looks up an existing link for the same id and key pair. Any match returns "exist" before
	    // anything is written, which keeps duplicate pairs out through this endpoint.
	    result=deployService.findBpm(id,key);
	    if(result.getResult().size()!=0)
	    {
	    	mav.addObject("flag","exist");
	    	return mav;
	    }
	    // The request id is stored as the catalog column, the key as the process key, and a newly
	    // generated id as the primary key.
	    dto.setBussiness_catalog_dbid_(id);
	    dto.setBpm_process_key_(key);
	    dto.setDbid_(ComUtil.getId());
    	try {
		 	deployService.saveBpm(dto);
		    mav.addObject("flag", PlatformConstant.OpResult.success);
	     } catch (Exception ex) {
	    	    LOGGER.error(ex.getMessage(), ex);
	    	    mav.addObject("error", ex.getMessage());
	    	    mav.addObject("flag", PlatformConstant.OpResult.failure);
	     }
	     return mav;		
    }
    
    /**
     * 分页查询流程部署列表
     * @param request
     * @return
     * @throws Exception
     */
    @ResponseBody
    @RequestMapping(value = "/getPrcessPublishByPage")
    public String getPrcessPublishListByPage(HttpServletRequest request) throws Exception {
		String nodeId = request.getParameter("selectedNodeId");
		String limitCount = request.getParameter("limitCount");
		String state = request.getParameter("state");
		// Despite the name, this is not paged: at most limit records (default 50) are processed,
		// taken from the start of the service's list.
		int limit = 50;
		if(limitCount != null && !"".equals(limitCount)){
			// A non-numeric limitCount throws NumberFormatException out of the handler.
			limit = Integer.parseInt(limitCount);
		}
		List<FlowFileModel> list = deployService.getFlowFileModels(nodeId, state);
		List<FlowFileModel> deployedList = new ArrayList<FlowFileModel>();
		List<FlowFileModel> unDeployedList = new ArrayList<FlowFileModel>();
		int count = 0;
		for (FlowFileModel flowFileModel : list) {
			// The counter is incremented before the test, so with limit 50 records 1 to 50 are
			// handled and the loop stops on the 51st. A limit of 0 or less processes nothing.
			if(++count > limit){
				break;
			}
			// Type "2" marks a deployed model. Only these records get their deployer, date and
			// permission rewritten before going into deployedList.
			if("2".equals(flowFileModel.getType())){
				//获取部署者真实姓名
				String deployer = flowFileModel.getDeployer();
				if(deployer==null || "".equals(deployer)){
				}else{
					// The stored deployer is a user id; it is replaced by the user's name, or kept
					// as the id when no user is found.
					SysUser sysUser = sysUserAPI.getSysUserById(deployer);
					if(null!=sysUser){
						flowFileModel.setDeployer(sysUser.getName());
					}else{
						flowFileModel.setDeployer(deployer);
					}
				}
				//获取部署日期
				if(null != flowFileModel.getDeployDate() && !"".equals(flowFileModel.getDeployDate())){
					// The deploy date is stored as epoch milliseconds in a string, e.g. "0"
					// becomes "1970-01-01" in a UTC zone. A non-numeric value throws and ends the
					// whole request.
					Date date = new Date(Long.parseLong(flowFileModel.getDeployDate()));
					flowFileModel.setDeployDate(sdf.format(date));
				}
				//获取权限名称
				if(null != flowFileModel.getPermission() && !"".equals(flowFileModel.getPermission())){
					String permission = flowFileModel.getPermission();
					// The raw role-id list is kept in permissionId before permission is
					// overwritten with display names.
					flowFileModel.setPermissionId(permission);
					// Each comma-separated id is resolved to a role name. Unknown ids are dropped,
					// so "r1,r2,r3" with r2 missing gives "Name1,Name3", and no matches give "".
					String[] arrPermission = permission.split(",");
					StringBuffer permissionName = new StringBuffer();
					for (int i=0;i<arrPermission.length;i++) {
						String permissionId = arrPermission[i];
						SysRole sysRole = sysRoleAPI.getSysRoleById(permissionId);
	            		if(null!=sysRole){
	            			if(permissionName.length()<1){
	            				permissionName.append(sysRole.getRoleName());
	            			}else{
	            				permissionName.append(",").append(sysRole.getRoleName());
	            			}            		
	            		}
					}
					flowFileModel.setPermission(permissionName.toString());
				}
				//获取组织名称
				QueryRespBean<BpmCatalogProcessRelation> result=null;
				String name="";
			    // Collects the name of every organization linked to this process key, each
			    // followed by a comma.
			    result=deployService.findOrgIdbyKey(flowFileModel.getKey());
			    for (BpmCatalogProcessRelation dto: result.getResult())
			    {
			    	String orgName = sysOrgAPI.getSysOrgNameBySysOrgId(dto.getOrgId(),"zh_CN");
			    	name=name+orgName+',';
			    }
			    if(name.length()>0){
			    	// Drops the trailing comma: organizations A and B build "A,B," and end as
			    	// "A,B".
			    	name=name.substring(0,name.length()-1);
			    }
			    flowFileModel.setOrgName(name);
				deployedList.add(flowFileModel);
			}else{
				//获取组织名称
				QueryRespBean<BpmCatalogProcessRelation> result=null;
				String name="";
			    result=deployService.findOrgIdbyKey(flowFileModel.getKey());
			    for (BpmCatalogProcessRelation dto: result.getResult())
			    {
			    	String orgName = sysOrgAPI.getSysOrgNameBySysOrgId(dto.getOrgId(),"zh_CN");
			    	name=name+orgName+',';
			    }
			    if(name.length()>0){
			    	name=name.substring(0,name.length()-1);
			    }
			    flowFileModel.setOrgName(name);
				unDeployedList.add(flowFileModel);
			}
		}
        // The response is one object with two arrays, deployedList and unDeployedList.
        Map<String, Object> back = new HashMap<String, Object>();
        back.put("deployedList", deployedList);
        back.put("unDeployedList", unDeployedList);
        return JsonHelper.getInstance().writeValueAsString(back);
    }
    
    /**
     * 判断该分类底下是否能插入模型
     * @param selectedNodeId 分类id
     * @param request
     * @return
     * @throws Exception
     */
    @ResponseBody
    @RequestMapping(value = "/judgeBpmModel")
    public String judgeBpmModel(String selectedNodeId,HttpServletRequest request) throws Exception {
    	// selectedNodeId is bound from the request parameter of the same name. The answer is "no"
    	// when it is one of the children of catalog "-1" for the current organization, and "yes"
    	// otherwise, including when it is absent.
    	String back = "yes";
    	List<BmpCatalogTreeModel> subList = processPublishManageService.getCatalogTreeDataJson("catalog", "-1", null, null, null, SessionHelper.getCurrentOrgIdentity(request));
		for (int i = 0; i < subList.size(); i++) {
			BmpCatalogTreeModel bmpCatalogTreeModel = subList.get(i);
			if(bmpCatalogTreeModel.getId().equals(selectedNodeId)){
				back = "no";
				break;
			}
		}
    	return back;
    }
    
    /**
     * 查询分类下部署流程的最后版本信息
     * @param request
     * @return
     * @throws Exception
     */
    @ResponseBody
    @RequestMapping(value = "/getDeployedFlowFileLastVer")
    public String getDeployedFlowFileLastVer(HttpServletRequest request) throws Exception {
		String nodeId = request.getParameter("selectedNodeId");
		// This local per-call formatter shadows the shared field within this method.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// Every last-version entry under the catalog is returned: no limit, no type filter and no
		// organization names.
		List<FlowFileModel> list = deployService.getDeployedFlowFileLastVer(nodeId);
		for (FlowFileModel flowFileModel : list) {
			//获取部署者真实姓名
			String deployer = flowFileModel.getDeployer();
			if(deployer==null || "".equals(deployer)){
			}else{
				// An id with no matching user is left unchanged.
				SysUser sysUser = sysUserAPI.getSysUserById(deployer);
				if(null!=sysUser){
					flowFileModel.setDeployer(sysUser.getName());
				}
			}
			//获取部署日期
			if(null != flowFileModel.getDeployDate() && !"".equals(flowFileModel.getDeployDate())){
				Date date = new Date(Long.parseLong(flowFileModel.getDeployDate()));
				flowFileModel.setDeployDate(sdf.format(date));
			}
			//获取权限名称
			if(null !=flowFileModel.getPermission() && !"".equals(flowFileModel.getPermission())){
				String permission = flowFileModel.getPermission();
				flowFileModel.setPermissionId(permission);
				String[] arrPermission = permission.split(",");
				StringBuffer permissionName = new StringBuffer();
				for (int i=0;i<arrPermission.length;i++) {
					String permissionId = arrPermission[i];
					SysRole sysRole = sysRoleAPI.getSysRoleById(permissionId);
            		if(null!=sysRole){
            			if(permissionName.length()<1){
            				permissionName.append(sysRole.getRoleName());
            			}else{
            				permissionName.append(",").append(sysRole.getRoleName());
            			}            		
            		}
				}
				flowFileModel.setPermission(permissionName.toString());
			}
		}
        Map<String, Object> back = new HashMap<String, Object>();
        // Wrapped under the same deployedList key as the paged listing, so the client can read
        // both responses the same way.
        back.put("deployedList", list);
        return JsonHelper.getInstance().writeValueAsString(back);
    }
    
    /**
     * 插入模型分类
     * @param request
     * @return
     */
    @ResponseBody
    @RequestMapping("/addFlowType")
    @SuppressWarnings("unchecked")
    public String addFlowType(HttpServletRequest request) {
        String formDataJson = request.getParameter("data");
        // The posted catalog arrives as JSON in the "data" parameter.
        BpmCatalog data = JsonHelper.getInstance().readValue(formDataJson, BpmCatalog.class);
        //result：1成功，0失败
        int result = 0;
        try{
        	// The catalog is stamped with the session's organization, overwriting any organization
        	// in the posted JSON.
        	data.setOrgIdentity(SessionHelper.getCurrentOrgIdentity(request));
        	String id = deployService.insertProcessCatalog(data);
        	// Success means the service returned a non-empty id; a null or empty id, or any
        	// exception, reports 0.
        	if(null!=id && !"".equals(id)){
        		result = 1;
        	}
        }catch(Exception e){
        	result = 0;
        	e.printStackTrace();
        }
        Map<String, Integer> back = new HashMap<String, Integer>();
        back.put("result",result);
        return JsonHelper.getInstance().writeValueAsString(back);
    }
    
    /**
	 * 编辑模型分类跳转页面
	 *
	 * @param request         请求
	 */
	@RequestMapping("/editFlowType")
	public ModelAndView editFlowType(HttpServletRequest request) throws Exception {
		String id = request.getParameter("id");
		// Loads the catalog for the edit page, which reads it as "flowType".
		FlowTypeModel flowTypeModel=deployService.getFlowTypeById(id);
		ModelAndView mv = new ModelAndView();
		mv.addObject("flowType",flowTypeModel);
		// 返回视图
		mv.setViewName("avicit/platform6/bpmreform/bpmdeploy/editFlowType");
		return mv;
	}
    
    /**
     * 编辑模型分类
     * @param request
     * @return
     * @throws Exception
     */
    @ResponseBody
    @RequestMapping("/subEditFlowType")
    public String subEditFlowType(HttpServletRequest request) throws Exception {
        String formDataJson = request.getParameter("data");
        BpmCatalog data = JsonHelper.getInstance().readValue(formDataJson, BpmCatalog.class);
        // Unlike addFlowType, no organization is set here, and service exceptions propagate
        // instead of becoming 0.
        boolean result=deployService.updateProcessCatalog(data);
        Map<String, Integer> back = new HashMap<String, Integer>();
        back.put("result",result?1:0);
        return JsonHelper.getInstance().writeValueAsString(back);
    }
    
    /**
     * 删除模型分类
     * @param request
     * @return
     * @throws Exception
     */
    @ResponseBody
    @RequestMapping("/deleteFlowType")
    public String deleteFlowType(HttpServletRequest request) throws Exception {
        String id = request.getParameter("id");
        // The service's flag string is passed through unchanged as the result.
        String flag=deployService.deleteProcessCatalogById(id);
        Map<String, String> back = new HashMap<String, String>();
        back.put("result",flag);
        return JsonHelper.getInstance().writeValueAsString(back);
    }
    
    /**
     * 根据模型id删除未发布的模型
     * @param id 模型id
     * @return
     */
    @ResponseBody
    @RequestMapping("/delUnDeployedFlowById")
    public String delUnDeployedFlowById(String id) {
    	Map<String, String> back = new HashMap<String, String>();
    	try {
    		// Result "1" is success; "2" is failure, with the exception message under "error".
    		deployService.delUnDeployedFlowById(id);
    		back.put("result","1");
		} catch (Exception e) {
			back.put("result","2");
			back.put("error",e.getMessage());
		}
    	return JsonHelper.getInstance().writeValueAsString(back);
    }
    
    /**
     * 根据模型分类id获取本身及父分类名称
     * @param id
     * @return
     */
    @ResponseBody
    @RequestMapping("/getLocationById")
    public String getLocationById(String id) {
    	Map<String, String> back = new HashMap<String, String>();
    	try {
    		// The entries are joined from the second-to-last down to the first, and the last entry
    		// is skipped. A list of n0, n1, n2, n3 gives "n2-n1-n0", and a list of size 0 or 1
    		// gives "".
    		List<FlowTypeModel> list = deployService.getLocationById(id);
    		StringBuffer location = new StringBuffer();
    		if(list.size() > 1){
	    		for (int i = list.size()-2; i >= 0; i--) {
	    			FlowTypeModel flowTypeModel = list.get(i);
	    			if(i == list.size()-2){
	    				location.append(flowTypeModel.getName());
	    			}else{
	    				location.append("-").append(flowTypeModel.getName());
	    			}
				}
    		}
    		back.put("result","1");
    		back.put("location",location.toString());
		} catch (Exception e) {
			back.put("result","2");
			back.put("error",e.getMessage());
		}
    	return JsonHelper.getInstance().writeValueAsString(back);
    }
    
    /**
     * 部署模型跳转页面
     * @param request
     * @return
     * @throws Exception
     */
    @RequestMapping("/addFlowModel")
    public ModelAndView addFlowModel(HttpServletRequest request) throws Exception {
		String selectedNodeId = request.getParameter("selectedNodeId");
		String location = "";
		try{
			// Every catalog is loaded once into an id map so the parent chain can be walked
			// without further queries.
			List<FlowTypeModel> allCatalogList = deployService.getAllCatalog();
			Map<String,FlowTypeModel> allCatalogMap = new HashMap<String,FlowTypeModel>();
			for (FlowTypeModel flowTypeModel : allCatalogList) {
				allCatalogMap.put(flowTypeModel.getId(), flowTypeModel);
			}
			// Any failure leaves location as "", and the page still opens.
			location = getAllParentCatalog(selectedNodeId,allCatalogMap,location);
		}catch(Exception e){
			e.printStackTrace();
		}
    	ModelAndView mv = new ModelAndView();
    	mv.addObject("selectedNodeId", selectedNodeId);
    	mv.addObject("location", location);
    	mv.setViewName("avicit/platform6/bpmreform/bpmdeploy/addFlowModel");
    	return mv;
    }
    
    /**
     * 递归获取当前分类的所有父分类
     * @param catalogId
     * @param allCatalogMap
     * @param location
     * @return
     */
    private String getAllParentCatalog(String catalogId,Map<String,FlowTypeModel> allCatalogMap,String location){
    	// Walks upward by prepending each name: leaf C under B under A under "root" builds "C",
    	// then "B-C", then "A-B-C", and stops at the entry whose parent is "root".
    	FlowTypeModel flowTypeModel = allCatalogMap.get(catalogId);
    	if(flowTypeModel != null){
    		if(location.length() > 0){
    			location = flowTypeModel.getName() + "-" + location;
    		}else{
    			location = flowTypeModel.getName();
    		}
    		if("root".equals(flowTypeModel.getParentId())){
    			return location;
    		}else{
    			String parentCatalogId = flowTypeModel.getParentId();
    			return getAllParentCatalog(parentCatalogId,allCatalogMap,location);
    		}
    	}
    	// An id missing from the map at any level discards everything built so far, so a broken
    	// chain yields "" rather than a partial path.
    	return "";
    }
    
    /**
     * 暂停/开启流程模板
     *
     * @param request  请求
     * @return 操作结果
     * @throws Exception
     */
    @ResponseBody
    @RequestMapping("/startOrSuspendedProcessTemplate")
    public String startOrSuspendedProcessTemplate(HttpServletRequest request) throws Exception {
        String deploymentId = request.getParameter("deploymentId");
        String isFlag = request.getParameter("isFlag");
        // isFlag is passed through unchanged; the client receives 1 when the service reports true,
        // otherwise 0.
        boolean flag = processPublishManageService.startOrSuspendedProcessTemplate(deploymentId, isFlag);
        Map<String, Integer> back = new HashMap<String, Integer>();
        back.put("result", flag?1:0);
        return JsonHelper.getInstance().writeValueAsString(back);
    }
    
    /**
     * 流程权限设置<br>
     *
     * @param request 请求
     * @return 操作结果
     */
    @ResponseBody
    @RequestMapping("/setFlowModelPermission")
    public String setFlowModelPermission(HttpServletRequest request){
    	Map<String, String> back = new HashMap<String, String>();
    	String deploymentId = request.getParameter("deploymentId");
        String permission = request.getParameter("permission");
        try {
        	// The permission string is stored as sent; the listing endpoints later split it on
        	// commas as role ids.
        	deployService.setFlowModelPermission(deploymentId, permission);
        	back.put("result","1");
		} catch (Exception e) {
			back.put("result","2");
			back.put("error",e.getMessage());
		}
        return JsonHelper.getInstance().writeValueAsString(back);
    }
    
    /**
     * 流程排序设置<br>
     *
     * @param request 请求
     * @return 操作结果
     */
    @ResponseBody
    @RequestMapping("/setFlowModelOrder")
    public String setFlowModelOrder(HttpServletRequest request){
    	Map<String, String> back = new HashMap<String, String>();
    	String deploymentId = request.getParameter("deploymentId");
        String order = request.getParameter("order");
        try {
        	// The order value is passed through as a string; result "1" or "2" follows the same
        	// convention as setFlowModelPermission.
        	deployService.setFlowModelOrder(deploymentId, order);
        	back.put("result","1");
		} catch (Exception e) {
			back.put("result","2");
			back.put("error",e.getMessage());
		}
        return JsonHelper.getInstance().writeValueAsString(back);
    }
    
    /**
     * 模型部署列表搜索
     * @param pageParameter
     * @param request
     * @return
     * @throws Exception
     */
    @RequestMapping("/searchFlowModelByPage")
    public Map<String, Object> searchFlowModelByPage(PageParameter pageParameter, HttpServletRequest request) throws Exception {
        QueryReqBean<FlowFileModel> queryReqBean = new QueryReqBean();
        queryReqBean.setPageParameter(pageParameter);
        Map<String, Object> map = new HashMap<String, Object>();
        String nodeId = ServletRequestUtils.getStringParameter(request, "nodeId", "");
        String json = ServletRequestUtils.getStringParameter(request, "searchParam", "");
        String keyWord = ServletRequestUtils.getStringParameter(request, "keyWord", "");
        String sord = ServletRequestUtils.getStringParameter(request, "sord", "");
        String sidx = ServletRequestUtils.getStringParameter(request, "sidx", "");
        // A non-empty keyWord replaces searchParam completely, so it has to be FlowFileModel JSON
        // itself.
        if (!"".equals(keyWord)) {
            json = keyWord;
        }
        String orderBy = "";
        // 排序方向只允许asc/desc，防止拼接进SQL
        if (sidx != null && sord != null && !sord.equals("") && !sidx.equals("")
                && ("asc".equalsIgnoreCase(sord) || "desc".equalsIgnoreCase(sord))) {
            // The sort field name is mapped to a column through TaskInfo's field mapping. A name
            // with no mapping gives null, which leaves the query unsorted.
            String columnName = ComUtil.getColumn(TaskInfo.class, sidx);
            if (columnName != null) {
                // The clause starts with a space, e.g. " SOME_COLUMN desc", ready to be appended
                // by the service.
                orderBy = " " + columnName + " " + sord;
            }
        }
        FlowFileModel searchFlowFileInfo = new FlowFileModel();
        if (json != null && !"".equals(json)) {
            // Date fields in the search JSON must use yyyy-MM-dd.
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            searchFlowFileInfo = JsonHelper.getInstance().readValue(json, dateFormat,
                    new TypeReference<FlowFileModel>() {
                    });
        }
        // The catalog filter always comes from nodeId, overriding any catalog id in the search
        // JSON.
        searchFlowFileInfo.setCatalogId(nodeId);
        queryReqBean.setSearchParams(searchFlowFileInfo);
        QueryRespBean<FlowFileModel> result = null;
        try {
        	result = deployService.searchFlowModelByPage(queryReqBean, orderBy);
        	List<FlowFileModel> resultList = result.getResult();
        	for (FlowFileModel flowFileModel : resultList) {
        		// Deployed rows get the same deployer, date and role-name rewriting as the other
        		// listings.
        		if("2".equals(flowFileModel.getType())){
        			//获取部署者真实姓名
        			String deployer = flowFileModel.getDeployer();
        			if(deployer == null || "".equals(deployer)){
        			}else{
        				SysUser sysUser = sysUserAPI.getSysUserById(deployer);
        				if(null!=sysUser){
        					flowFileModel.setDeployer(sysUser.getName());
        				}else{
        					// When no user matches, the raw id is written back as it was.
        					flowFileModel.setDeployer(deployer);
        				}
        			}
        			//获取部署日期
        			if(null != flowFileModel.getDeployDate() && !"".equals(flowFileModel.getDeployDate())){
        				Date date = new Date(Long.parseLong(flowFileModel.getDeployDate()));
        				flowFileModel.setDeployDate(sdf.format(date));
        			}
        			//获取权限名称
        			if(null !=flowFileModel.getPermission() && !"".equals(flowFileModel.getPermission())){
        				String permission = flowFileModel.getPermission();
        				flowFileModel.setPermissionId(permission);
        				String[] arrPermission = permission.split(",");
        				StringBuffer permissionName = new StringBuffer();
        				for (int i=0;i<arrPermission.length;i++) {
        					String permissionId = arrPermission[i];
        					SysRole sysRole = sysRoleAPI.getSysRoleById(permissionId);
        					if(null!=sysRole){
        						if(permissionName.length()<1){
        							permissionName.append(sysRole.getRoleName());
        						}else{
        							permissionName.append(",").append(sysRole.getRoleName());
        						}
        					}
        				}
        				flowFileModel.setPermission(permissionName.toString());
        			}
        		}else{
        			//未部署，清空部署日期
                   flowFileModel.setDeployDate("");
        		}
			}
        } catch (Exception ex) {
            // On failure the map holds only the error, with no records, page, total or rows keys.
            ex.printStackTrace();
            map.put("error", ex.getMessage());
            return map;
        }
        // Reached only when the search succeeded, so result is non-null here.
        map.put("records", result.getPageParameter().getTotalCount());
        map.put("page", result.getPageParameter().getPage());
        long totalCount = result.getPageParameter().getTotalCount();
        long pageSize = pageParameter.getRows();
        // Rounds up to whole pages: 101 records with 10 rows give (101+9)/10 = 11 pages, 100
        // records give 10, and 0 records give 0. A rows value of 0 makes this division throw
        // ArithmeticException.
        long totalPage = (totalCount + pageSize - 1) / pageSize;
        map.put("total", totalPage);
        map.put("rows", result.getResult());
        return map;
    }
    
    /**
     * 获取分类表中最后一条数据的编号+1
     * @return
     * @throws Exception
     */
    @ResponseBody
    @RequestMapping("/getCatalogLastNumber")
    public String getCatalogLastNumber() throws Exception {
    	// The service's value is returned as the raw response body, not wrapped in JSON.
    	return deployService.getCatalogLastNumber();
    }
    
    /**
     * 设置禁止手动启动: <br>
     *
     * @param request 请求
     * @return 操作结果
     * @throws Exception
     */
    @ResponseBody
    @RequestMapping("/forbidOrPermitManualStart")
    public String forbidOrPermitManualStart(HttpServletRequest request) throws Exception {
        String deploymentId = request.getParameter("deploymentId");
        String forbidManualStart = request.getParameter("forbidManualStart");
        // The forbidManualStart value is passed through unchanged, and the outcome is reported as
        // 1 or 0.
        boolean flag = processPublishManageService.forbidOrPermitManualStart(deploymentId, forbidManualStart);
        Map<String, Integer> back = new HashMap<String, Integer>();
        back.put("result", flag?1:0);
        return JsonHelper.getInstance().writeValueAsString(back);
    }
}
