/*
 * Serves the process-publishing console under /bpm/bpmPublishAction: the catalog tree, published
 * and unpublished process lists, deployment operations, the form registry, the forms bound to each
 * process and the security settings of each form's components. Each handler reads request
 * parameters and then either calls ProcessPublishManageAPI in-process or posts a Muti1Bean,
 * Muti2Bean, Muti3Bean or map to the "bpmadmin" REST host through RestClient. Results return as
 * ModelAndView entries such as rows, total, flag or success, or as JSON written straight to the
 * response. The list handlers first fetch a catalog node's process keys remotely and then hand
 * them to the service. The form-binding and component-security handlers load the full form list to
 * resolve form ids to URLs and codes. Apart from the injected collaborators, nothing is kept
 * between requests.
 */
package ixrano.platform6.bpmconsole.action;

import ixrano.platform6.api.session.SessionHelper;
import ixrano.platform6.api.sysprofile.SysProfileAPI;
import ixrano.platform6.bpmconsole.api.ProcessPublishManageAPI;
import ixrano.platform6.bpmconsole.api.dto.BmpCatalogTreeModel;
import ixrano.platform6.bpmconsole.api.dto.BpmCatalog;
import ixrano.platform6.bpmconsole.api.dto.BpmExtTaskAttribute;
import ixrano.platform6.bpmconsole.api.dto.BpmFormsImpl;
import ixrano.platform6.bpmconsole.api.dto.BpmProcessTaskNode;
import ixrano.platform6.bpmconsole.api.dto.ProcessForm;
import ixrano.platform6.bpmreform.bpmbusiness.dto.FormSecurity;
import ixrano.platform6.bpmreform.bpmdeploy.dto.BpmCatalogProcessRelation;
import ixrano.platform6.bpmreform.bpmdeploy.service.DeployService;
import ixrano.platform6.commons.utils.ComUtil;
import ixrano.platform6.commons.utils.JsonHelper;
import ixrano.platform6.commons.utils.PojoUtil;
import ixrano.platform6.core.properties.PlatformConstant;
import ixrano.platform6.core.rest.client.RestClient;
import ixrano.platform6.core.rest.client.RestClientConfig;
import ixrano.platform6.core.rest.msg.Muti1Bean;
import ixrano.platform6.core.rest.msg.Muti2Bean;
import ixrano.platform6.core.rest.msg.Muti3Bean;
import ixrano.platform6.core.rest.msg.QueryRespBean;
import ixrano.platform6.core.rest.msg.ResponseMsg;
import ixrano.platform6.core.threadPool.BpmThreadManager;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.core.GenericType;

import org.apache.commons.lang3.StringUtils;
import org.jboss.resteasy.util.Base64;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

@Controller
@RequestMapping("/bpm/bpmPublishAction")
public class ProcessPublishManageAciton {

	/**
	 * Local service behind most reads and writes here: paging, catalog tree, forms, form bindings
	 * and FormSecurity rows.
	 */
	@Autowired
	private ProcessPublishManageAPI processPublishManageService;

	@Autowired
	private JdbcTemplate jdbcTemplate;
	/**
	 * Used only by reloadProcessDefinition, to read the PLATFORM_V6_NETTYS profile value for the
	 * current application.
	 */
	@Autowired
	private SysProfileAPI sysProfileAPI;
	/**
	 * Used only by isDeleteProcessDefinitionById, to look up the catalog relations of a process
	 * key.
	 */
	@Autowired
	private DeployService deployService;

	/**
	 * 根据目录id获取该目录下发布的流程
	 * 
	 * @param request
	 * @return
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	@RequestMapping("/getPrcessPublishByPage")
	public ModelAndView getPrcessPublishListByPage(HttpServletRequest request) throws Exception {
		// Every filter below is read raw and put into the parameter map even when absent, so the
		// service can receive null values for any of them.
		String nodeId = request.getParameter("id");
		String processDefId = request.getParameter("processDefId");
		String processName = request.getParameter("processName");
		String startDateBegin = request.getParameter("startDateBegin");
		String startDateEnd = request.getParameter("startDateEnd");
		String userId = request.getParameter("userId");
		String orderType = request.getParameter("ordertype");

		String page = request.getParameter("page");
		String rows = request.getParameter("rows");

		Map<String, String> parameter = new HashMap<>();

		// A missing or "0" page becomes 1, and missing or "0" rows becomes 20. For example
		// page="3", rows=null gives pageNo 3 and pageSize 20. An empty or non-numeric value makes
		// Integer.parseInt throw NumberFormatException.
		int pageNo = Integer.parseInt((page == null || "0".equals(page)) ? "1" : page);
		int pageSize = Integer.parseInt((rows == null || "0".equals(rows)) ? "20" : rows);

		parameter.put("processDefId", processDefId);
		parameter.put("processName", processName);
		parameter.put("startDateBegin", startDateBegin);
		parameter.put("startDateEnd", startDateEnd);
		parameter.put("userId", userId);
		parameter.put("orderType", orderType);

		Muti1Bean<String> bean = new Muti1Bean<>(nodeId);
		// The remote call turns the catalog node id into the process keys of its subcatalogs as
		// one string. That string is passed to the service as is, under "bpmProcessKeys".
		String url = RestClientConfig.getRestHost("bpmadmin") + "/api/bpm/bpmadmin/processEntryConsole/getSubcatalogProcessKeys/v1";

		String bpmProcessKeys = RestClient.doPost(url, bean, new GenericType<ResponseMsg<String>>() {
		}).getResponseBody();

		parameter.put("bpmProcessKeys", bpmProcessKeys);

		Map<String, Object> rmap = processPublishManageService.getProcessPublishByProcessKeys(pageNo, pageSize, parameter);

		ModelAndView mav = new ModelAndView();
		mav.addObject("total", rmap.get("total"));
		Object dataList = rmap.get("dataList");
		// A null dataList is swapped for an empty list, so the "rows" entry is always a list even
		// when the service found nothing.
		dataList = dataList == null ? new ArrayList<>() : dataList;
		mav.addObject("rows", dataList);
		return mav;
	}

	/**
	 * 获取未发布的流程根据目录id
	 * 
	 * @param request
	 * @return
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	@RequestMapping("/getPrcessNoPublishByPage")
	public ModelAndView getPrcessNoPublishByPage(HttpServletRequest request) throws Exception {
		String nodeId = request.getParameter("id");

		String page = request.getParameter("page");
		String rows = request.getParameter("rows");

		// Same defaulting as the published list, except the default page size here is 10 rather
		// than 20.
		int pageNo = Integer.parseInt((page == null || "0".equals(page)) ? "1" : page);
		int pageSize = Integer.parseInt((rows == null || "0".equals(rows)) ? "10" : rows);

		Muti1Bean<String> bean = new Muti1Bean<>(nodeId);
		String url = RestClientConfig.getRestHost("bpmadmin") + "/api/bpm/bpmadmin/processEntryConsole/getSubcatalogProcessKeys/v1";

		String bpmProcessKeys = RestClient.doPost(url, bean, new GenericType<ResponseMsg<String>>() {
		}).getResponseBody();

		// The subcatalog keys go to the service as a plain argument rather than inside a parameter
		// map.
		Map<String, Object> rmap = processPublishManageService.getProcessNoPublishByProcessKeys(pageNo, pageSize, bpmProcessKeys);
		ModelAndView mav = new ModelAndView();
		mav.addObject("total", rmap.get("total"));
		Object dataList = rmap.get("dataList");
		dataList = dataList == null ? new ArrayList<>() : dataList;
		mav.addObject("rows", dataList);
		return mav;
	}

	/**
	 * [流程发布管理]获取树形结构目录
	 * 
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	@RequestMapping("/getPrcessPublishTree")
	public void getPrcessPublishTreeJson(HttpServletRequest request, HttpServletResponse response) throws Exception {
		String nodeType = request.getParameter("nodeType");
		String nodeId = request.getParameter("id");
		String processInstanceId = request.getParameter("processInstanceId");
		String executionId = request.getParameter("executionId");
		String type = request.getParameter("type");
		// The tree is scoped by the caller's current org identity from the session. The other
		// parameters are forwarded unchecked and may be null.
		List<BmpCatalogTreeModel> list = processPublishManageService.getCatalogTreeDataJson(nodeType, nodeId, processInstanceId, executionId, type, SessionHelper.getCurrentOrgIdentity(request));

		// No view is rendered. The list is serialized with a fresh ObjectMapper and written
		// straight to the response writer, which is then flushed and closed.
		ObjectMapper mapper = new ObjectMapper();
		String dataStr = mapper.writeValueAsString(list);
		response.getWriter().write(dataStr);
		response.getWriter().flush();
		response.getWriter().close();
	}

	/**
	 * [流程发布管理]重新加载流程定义
	 * 
	 * @param request
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/reloadProcessDefinition")
	public ModelAndView reloadProcessDefinition(HttpServletRequest request) throws Exception {
		String deploymentId = request.getParameter("deploymentId");

		Muti1Bean<String> bean = new Muti1Bean<>(deploymentId);
		String url = RestClientConfig.getRestHost("bpmadmin") + "/api/bpm/bpmadmin/processPublishManage/processEngineLoad/v1";

		// Asks the engine to load the deployment. The response body is fetched but not used.
		RestClient.doPost(url, bean, new GenericType<ResponseMsg<Void>>() {
		}).getResponseBody();

		ModelAndView mav = new ModelAndView();
		mav.addObject("success", true);

		// 通知所有的netty刷新模版数据
		String nettys = sysProfileAPI.getProfileValueByCodeByAppId("PLATFORM_V6_NETTYS", SessionHelper.getApplicationId());
		if (nettys != null && !nettys.equals("")) {
			String[] nettysUrl = nettys.split(",");
			for (String nettyUrl : nettysUrl) {
				ReloadThread thread = new ReloadThread(bean, nettyUrl);
				ExecutorService service = BpmThreadManager.getExecutorService();
				service.execute(thread);
			}
		}

		return mav;
	}

	/**
	 * [流程发布管理]删除流程定义
	 * 
	 * @param request
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/deleteProcessDefinitionById")
	@Deprecated
	public ModelAndView deleteProcessDefinitionById(HttpServletRequest request) throws Exception {
		String deploymentId = request.getParameter("deploymentId");

		Muti1Bean<String> bean = new Muti1Bean<>(deploymentId);
		// Posts the deployment id to the remote cascade-delete endpoint. On a normal return the
		// result is always success=true.
		String url = RestClientConfig.getRestHost("bpmadmin") + "/api/bpm/bpmadmin/processPublishManage/processEngineDeleteDeploymentCascade/v1";

		RestClient.doPost(url, bean, new GenericType<ResponseMsg<Void>>() {
		}).getResponseBody();

		ModelAndView mav = new ModelAndView();
		mav.addObject("success", true);
		return mav;
	}

	/**
	 * [流程发布管理]删除流程定义 是否可删除
	 * 
	 * @param request
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/isDeleteProcessDefinitionById")
	public ModelAndView isDeleteProcessDefinitionById(HttpServletRequest request) throws Exception {
		String processDefId = request.getParameter("processDefId");
		String deploymentId = request.getParameter("deploymentId");
		String key = request.getParameter("key");
		boolean flag = false;
		// When no key is given, it is taken from processDefId up to its first "-". For example
		// "leave-3-1001" gives "leave". processDefId must contain "-" here, because indexOf
		// returns -1 otherwise and substring(0, -1) throws StringIndexOutOfBoundsException.
		if(StringUtils.isEmpty(key)&&!StringUtils.isEmpty(processDefId)) {
			key=processDefId.substring(0, processDefId.indexOf("-"));
		}
		QueryRespBean<BpmCatalogProcessRelation> result = deployService.findOrgIdbyKey(key);
		int count = result.getResult().size();// 仅关联一个机构时才判断是否可删除
		// The deletability check runs only when the key has exactly one catalog relation. If
		// processDefId is blank in that case, the model comes back with neither flag nor
		// deploymentId.
		if (count==1) {
			ModelAndView mav = new ModelAndView();
			if (processDefId != null && !processDefId.equals("")) {
				flag = processPublishManageService.isDeleteProcessDefinitionById(processDefId);
				mav.addObject("flag", flag);
				mav.addObject("deploymentId", deploymentId);
			}

			return mav;
		} else {

			ModelAndView mav = new ModelAndView();
			// For zero or several relations the flag is the string "aaa" rather than a boolean, so
			// the client can tell this case apart from a checked true or false.
			mav.addObject("flag", "aaa");
			return mav;

		}
	}

	/**
	 * [流程发布管理]从目录中单个启用流程定义到BPM运行时数据库
	 * 
	 * @param request
	 * @return
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	@RequestMapping("/doDeployProcess")
	public ModelAndView doDeployProcess(HttpServletRequest request) throws Exception {
		String id = request.getParameter("id");

		// The deployer is the id of the logged-in system user. It is posted with the catalog entry
		// id to the engine's doDeploy endpoint, and the result is then always success=true.
		String deployer = SessionHelper.getLoginSysUser(request).getId();

		Muti2Bean<String, String> bean = new Muti2Bean<>(id, deployer);
		String url = RestClientConfig.getRestHost("bpmadmin") + "/api/bpm/bpmengine/bpmOperate/doDeploy/v1";

		RestClient.doPost(url, bean, new GenericType<ResponseMsg<Void>>() {
		}).getResponseBody();

		ModelAndView mav = new ModelAndView();
		mav.addObject("success", true);

		return mav;
	}

	/**
	 * [流程发布管理]获取流程运行状态图
	 * 
	 * @param request
	 * @return
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	@RequestMapping("/getProcessImageTrack")
	@ResponseBody
	public Object getProcessImageTrack(HttpServletRequest request) throws Exception {
		String processInstanceId = request.getParameter("processInstanceId");
		Map<String, Object> map = new HashMap<>();
		map.put("id", processInstanceId);

		// The engine returns the track figure of the process instance as Base64 text. It is
		// decoded to bytes, and @ResponseBody writes those bytes as the response body.
		String url = RestClientConfig.getRestHost("bpmadmin") + "/api/bpm/bpmengine/bpmDisplay/getFigureTrack/v1";
		String result = RestClient.doPost(url, map, new GenericType<ResponseMsg<String>>() {
		}).getResponseBody();
		return Base64.decode(result);
	}

	/**
	 * [流程发布管理]获取流程图，根据definitionId
	 * 
	 * @param request
	 * @return
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	@RequestMapping("/getProcessImageTrackByDefid")
	@ResponseBody
	public Object getProcessImageTrackByDefid(HttpServletRequest request) throws Exception {
		String defid = request.getParameter("defid");
		Map<String, Object> map = new HashMap<>();
		map.put("id", defid);

		// Same as getProcessImageTrack, but the figure is looked up by process definition id
		// rather than instance id.
		String url = RestClientConfig.getRestHost("bpmadmin") + "/api/bpm/bpmengine/bpmDisplay/getFigureTrackByDefid/v1";
		String result = RestClient.doPost(url, map, new GenericType<ResponseMsg<String>>() {
		}).getResponseBody();
		return Base64.decode(result);
	}

	/**
	 * [流程发布管理]获取流程走势坐标
	 * 
	 * @param request
	 * @return
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	@RequestMapping("/getProcessImageCoordinate")
	public ModelAndView getProcessImageCoordinate(HttpServletRequest request, HttpServletResponse response) throws Exception {
		String processDefinitionId = request.getParameter("processDefId");
		String deploymentId = request.getParameter("deploymentId");
		ModelAndView mav = new ModelAndView();

		Muti2Bean<String, String> bean = new Muti2Bean<>(processDefinitionId, deploymentId);

		String url = RestClientConfig.getRestHost("bpmadmin") + "/api/bpm/bpmadmin/processPublishManage/processEngineStartOrSuspendedProcessTemplate/v1";

		// The remote result pairs two values. dto1 is exposed as "image" and dto2, the task-node
		// list, as "data".
		Muti2Bean<String, List<BpmProcessTaskNode>> result = RestClient.doPost(url, bean, new GenericType<ResponseMsg<Muti2Bean<String, List<BpmProcessTaskNode>>>>() {
		}).getResponseBody();

		mav.addObject("image", result.getDto1());
		mav.addObject("data", result.getDto2());
		return mav;
	}

	/**
	 * [流程发布管理]启用或者挂起流程定义
	 * 
	 * @param request
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/startOrSuspendedProcessTemplate")
	public ModelAndView startOrSuspendedProcessTemplate(HttpServletRequest request) throws Exception {
		String deploymentId = request.getParameter("deploymentId");
		String isFlag = request.getParameter("isFlag");
		// isFlag is passed as a raw string, and the service's boolean result becomes "success".
		boolean flag = processPublishManageService.startOrSuspendedProcessTemplate(deploymentId, isFlag);
		ModelAndView mav = new ModelAndView();
		mav.addObject("success", flag);

		return mav;
	}

	/**
	 * 获取所有的jsp表单
	 * 
	 * @param request
	 * @return
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	@RequestMapping("/getProcessForms")
	public ModelAndView getProcessForms(HttpServletRequest request) throws Exception {
		// Only the exact value "yes" selects mobile forms. A missing parameter or any other value
		// selects the non-mobile list.
		String ifMobile = request.getParameter("ifMobile") == null ? "no" : request.getParameter("ifMobile");
		boolean mobile = ifMobile.equals("yes");
		Map<String, Object> rmap = processPublishManageService.getAllProcessForms(mobile);
		ModelAndView mav = new ModelAndView();
		List dataList = (List) rmap.get("dataList");
		dataList = (dataList == null ? new ArrayList<>() : dataList);
		// Each row must be a Map. Every row is marked proxyPage "N" before being returned.
		for (int i = 0; i < dataList.size(); i++) {
			((Map) dataList.get(i)).put("proxyPage", "N");
		}
		mav.addObject("rows", dataList);
		return mav;
	}

	/**
	 * 添加jsp表单
	 * 
	 * @param request
	 * @return
	 */
	@RequestMapping("/addProcessForm")
	public ModelAndView addProcessForm(HttpServletRequest request) {
		String jsonString = request.getParameter("dataVo");
		// JSON parsing happens outside the try, so a malformed dataVo propagates as an exception.
		// Only a failing insert is turned into flag "error", and that exception is dropped.
		BpmFormsImpl bpmFormsImpl = JsonHelper.getInstance().readValue(jsonString, BpmFormsImpl.class);
		ModelAndView mav = new ModelAndView();
		try {
			processPublishManageService.insertProcessForm(bpmFormsImpl);
			mav.addObject("flag", "ok");
		} catch (Exception e) {
			mav.addObject("flag", "error");
		}
		return mav;
	}

	/**
	 * 编辑表单，获取jsp表单
	 * 
	 * @param request
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/toProcessFormEdit")
	public ModelAndView toProcessFormEdit(HttpServletRequest request) throws Exception {
		String id = request.getParameter("id");
		BpmFormsImpl bpmForms = processPublishManageService.getProcessFormsById(id);
		ModelAndView mav = new ModelAndView();
		mav.addObject("bpmForms", bpmForms);
		// Unlike most handlers here, this one names an explicit view and hands it the loaded form
		// as "bpmForms".
		mav.setViewName("avicit/platform6/bpmconsole/publish/ProcessFormEdit");
		return mav;
	}

	/**
	 * 更新jsp表单
	 * 
	 * @param request
	 * @return
	 */
	@RequestMapping("/updateProcessForm")
	public ModelAndView updateProcessForm(HttpServletRequest request) {
		String dataVo = request.getParameter("dataVo");
		BpmFormsImpl bpmFormsImpl = JsonHelper.getInstance().readValue(dataVo, new TypeReference<BpmFormsImpl>() {
		});
		ModelAndView mav = new ModelAndView();
		try {
			// As in addProcessForm, a parse failure propagates and only a failing update maps to
			// flag "error". Here the stack trace is printed as well.
			processPublishManageService.updateProcessForm(bpmFormsImpl);
			mav.addObject("flag", "ok");
		} catch (Exception e) {
			e.printStackTrace();
			mav.addObject("flag", "error");
		}
		return mav;// 处理后，返回一个页面
	}

	/**
	 * 删除jsp页面
	 * 
	 * @param request
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/deleteProcessForm")
	public ModelAndView deleteProcessForm(HttpServletRequest request) throws Exception {
		String dbId = request.getParameter("dbId");
		String[] ids = null;
		// dbId is a comma-separated list of form ids, each deleted with its own service call. For
		// example "a,b" makes two calls. A null or empty dbId deletes nothing, yet the result is
		// still success=true.
		if (dbId != null && !"".equals(dbId))
			ids = dbId.split(",");
		for (int i = 0; ids != null && i < ids.length; i++) {
			String id = ids[i];
			processPublishManageService.deleteProcessFormById(id);
		}
		ModelAndView mav = new ModelAndView();
		mav.addObject("success", true);
		return mav;
	}

	/**
	 * 获取表单
	 * 
	 * @param request
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/getProcessDeployForm")
	public void getProcessDeployForm(HttpServletRequest request, HttpServletResponse response) throws Exception {
		String pdId = request.getParameter("pdId");
		String type = request.getParameter("type");
		String pdActivityName = request.getParameter("pdActivityName");// 环节名称
		String actFormCode = request.getParameter("actFormCode");// 环节表单
		String pcOrMobile = request.getParameter("pcOrMobile");
		Map<String, String> parameter = new HashMap<>();
		parameter.put("pdId", pdId);
		parameter.put("type", type);
		parameter.put("pdActivityName", pdActivityName);
		parameter.put("formCode", actFormCode);
		parameter.put("pcOrMobile", pcOrMobile);
		ObjectMapper mapper = new ObjectMapper();
		String dataStr = "";
		// The first query matches on the given formCode. If it finds nothing, formCode is removed
		// and the query is repeated, so any binding for the same process, type, activity and
		// client kind can match.
		List<ProcessForm> forms = processPublishManageService.getProcessDeployForms(parameter);
		if (forms == null || forms.size() <= 0) {
			parameter.remove("formCode");
			forms = processPublishManageService.getProcessDeployForms(parameter);
		}
		// For "global" the whole list is written as a JSON array. For "activity" only the first
		// form is written, as an object, with a null or literal "null" remark blanked to "". Any
		// other type, or an activity with no forms, writes an empty body.
		if ("global".equals(type)) {
			dataStr = mapper.writeValueAsString(forms);
		} else if ("activity".equals(type) && forms.size() > 0) {
			if (forms.get(0).getRemark() == null || "null".equals(forms.get(0).getRemark()))
				forms.get(0).setRemark("");
			dataStr = mapper.writeValueAsString(forms.get(0));
		}
		response.getWriter().write(dataStr);
		response.getWriter().flush();
		response.getWriter().close();
	}

	/**
	 * 添加或者保存流程表单配置
	 * 
	 * @param request
	 * @return
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	@RequestMapping("/saveProcessDeployForm")
	public ModelAndView saveProcessDeployForm(HttpServletRequest request) throws Exception {
		String formUrl = ComUtil.replaceNull2Space(request.getParameter("formUrl"));
		String pdId = ComUtil.replaceNull2Space(request.getParameter("pdId"));
		String type = ComUtil.replaceNull2Space(request.getParameter("type"));
		String pdActivityName = ComUtil.replaceNull2Space(request.getParameter("pdActivityName"));// 环节名称
		String formId = ComUtil.replaceNull2Space(request.getParameter("formId"));// 表单ID
		String formCode = ComUtil.replaceNull2Space(request.getParameter("formCode"));
		String id = ComUtil.replaceNull2Space(request.getParameter("id"));
		String isProxy = ComUtil.replaceNull2Space(request.getParameter("proxyPage"));
		String remark = ComUtil.replaceNull2Space(request.getParameter("remark"));// 备注
		// pcOrMobile is not normalized like the other parameters. The global branch calls equals
		// on it, so it must be present there.
		String pcOrMobile = request.getParameter("pcOrMobile");
		Map<String, Object> rmap = null;
		//PC和移动通用
		rmap = processPublishManageService.getAllProcessForms(false);
		List dataList = (List) rmap.get("dataList");
		dataList = (dataList == null ? new ArrayList<>() : dataList);
		Map<String, Map> urlMap = new HashMap<String, Map>();
		for (int i = 0; i < dataList.size(); i++) {
			urlMap.put(((Map) dataList.get(i)).get("id").toString(), (Map) dataList.get(i));
		}
		if ("global".equals(type)) {
			// For global bindings formId holds "@"-separated entries of the form
			// "formId#proxyPage". For example "f1#Y@f2#N" binds f1 with proxy Y and f2 with proxy
			// N. An entry that does not split into exactly two parts is skipped.
			String[] formInfo = formId.split("@");
			for (int i = 0; i < formInfo.length; i++) {
				String[] formDetail = formInfo[i].split("#");
				if (formDetail != null && formDetail.length == 2) {
					BpmExtTaskAttribute beta = new BpmExtTaskAttribute();
					BpmExtTaskAttribute savebeta = null;
					beta.setFormId(formDetail[0]);
					beta.setPdId(pdId);
					beta.setType(type);
					beta.setPcOrMobile(pcOrMobile);
					// An existing binding is matched on formId, pdId, type and pcOrMobile. If one
					// matches, the first is updated in place; otherwise a new record with a fresh
					// id is built.
					List<BpmExtTaskAttribute> tempList = processPublishManageService.getProcessDeployForm(beta);
					if (tempList.size() > 0) {
						savebeta = tempList.get(0);
						PojoUtil.setSysProperties(savebeta, PlatformConstant.OpType.update);
						savebeta.setPcOrMobile(pcOrMobile);
						// A pcOrMobile of "0" takes the registry's formUrl, and any other value
						// takes formUrlMobile.
						if(pcOrMobile.equals("0")) {
							savebeta.setUrl(urlMap.get(formDetail[0]).get("formUrl").toString());
						}else {
							savebeta.setUrl(urlMap.get(formDetail[0]).get("formUrlMobile").toString());
						}
						savebeta.setFormId(formDetail[0]);
						savebeta.setProxyPage(formDetail[1]);
						savebeta.setFormCode(urlMap.get(formDetail[0]).get("formCode").toString());
						savebeta.setType(type);
					} else {
						savebeta = new BpmExtTaskAttribute();
						PojoUtil.setSysProperties(savebeta, PlatformConstant.OpType.insert);
						savebeta.setPcOrMobile(pcOrMobile);
						if(pcOrMobile.equals("0")) {
							savebeta.setUrl(urlMap.get(formDetail[0]).get("formUrl").toString());
						}else {
							savebeta.setUrl(urlMap.get(formDetail[0]).get("formUrlMobile").toString());
						}
						savebeta.setFormId(formDetail[0]);
						savebeta.setFormCode(urlMap.get(formDetail[0]).get("formCode").toString());
						savebeta.setProxyPage(formDetail[1]);
						// Only the insert path sets pdId and a new id. An updated record keeps the
						// ones it was loaded with.
						savebeta.setPdId(pdId);
						savebeta.setId(ComUtil.getId());
						savebeta.setType(type);
					}
					processPublishManageService.saveProcessDeployForm(savebeta);
				}
			}
		} else if ("activity".equals(type)) {
			// Activity bindings take url, form id, code, proxy flag and remark straight from the
			// request. The lookup adds the activity name to the match criteria.
			BpmExtTaskAttribute beta = new BpmExtTaskAttribute();
			BpmExtTaskAttribute savebeta = null;
			beta.setPdActivityName(pdActivityName);
			beta.setPdId(pdId);
			beta.setFormId(formId);
			beta.setType(type);
			beta.setPcOrMobile(pcOrMobile);
			List tempList = processPublishManageService.getProcessDeployForm(beta);
			if (tempList != null && tempList.size() > 0) {
				savebeta = processPublishManageService.getProcessDeployForm(beta).get(0);
			}
			if (savebeta != null) {
				PojoUtil.setSysProperties(savebeta, PlatformConstant.OpType.update);
				savebeta.setPcOrMobile(pcOrMobile);
				savebeta.setUrl(formUrl);
				savebeta.setFormId(formId);
				savebeta.setFormCode(formCode);
				savebeta.setPdActivityName(pdActivityName);
				savebeta.setProxyPage(isProxy);
				savebeta.setType(type);
				savebeta.setRemark(remark);
			} else {
				savebeta = new BpmExtTaskAttribute();
				PojoUtil.setSysProperties(savebeta, PlatformConstant.OpType.insert);
				savebeta.setPcOrMobile(pcOrMobile);
				savebeta.setUrl(formUrl);
				savebeta.setFormId(formId);
				savebeta.setFormCode(formCode);
				savebeta.setPdId(pdId);
				savebeta.setId(ComUtil.getId());
				savebeta.setPdActivityName(pdActivityName);
				savebeta.setProxyPage(isProxy);
				savebeta.setType(type);
				savebeta.setRemark(remark);
			}
			processPublishManageService.saveProcessDeployForm(savebeta);
		}
		// flag is always "success", including when type is neither "global" nor "activity" and
		// nothing was saved.
		ModelAndView mav = new ModelAndView();
		mav.addObject("flag", "success");
		return mav;// 处理后，返回一个页面
	}

	/**
	 * 删除流程表单配置
	 * 
	 * @param request
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/deleteProcessDeployForm")
	public ModelAndView deleteProcessDeployForm(HttpServletRequest request) throws Exception {
		String pdId = ComUtil.replaceNull2Space(request.getParameter("pdId"));
		String type = ComUtil.replaceNull2Space(request.getParameter("type"));
		String formIds = ComUtil.replaceNull2Space(request.getParameter("formIds")); // 表单ID
		String actValue = request.getParameter("actValue");
		String pcOrMobile = request.getParameter("pcOrMobile");
		// formIds is "@"-separated, and each id is removed separately. An empty value still yields
		// one empty id, which is queried like any other.
		String[] formIdArray = formIds.split("@");
		for (int i = 0; i < formIdArray.length; i++) {
			BpmExtTaskAttribute beta = new BpmExtTaskAttribute();
			beta.setPdId(pdId);
			beta.setType(type);
			beta.setFormId(formIdArray[i]);
			if (actValue != null)
				beta.setPdActivityName(actValue);
			beta.setPcOrMobile(pcOrMobile);
			// Every binding matching process, type, form id, client kind and, when given, activity
			// is deleted. For pcOrMobile "0" the FormSecurity rows of that process and form code
			// go first. pcOrMobile must be present, since equals is called on it.
			List<BpmExtTaskAttribute> betaList = processPublishManageService.getProcessDeployForm(beta);
			for (BpmExtTaskAttribute b : betaList) {
				if(pcOrMobile.equals("0")) {
					FormSecurity formSecurity = new FormSecurity();
					formSecurity.setPdId(pdId);
					formSecurity.setFormCode(b.getFormCode());
					List<FormSecurity> listTemp = processPublishManageService.getFormSecuritys(formSecurity);
					for (int j = 0; j < listTemp.size(); j++) {
						processPublishManageService.deleteRecordById(listTemp.get(j).getId(), "FormSecurity");
					}
				}
				processPublishManageService.deleteObject(b);
			}
			//兼容老数据
			if(pcOrMobile.equals("0") && betaList.size() == 0) {
				// Clearing pcOrMobile drops it from the criteria, so records saved without that
				// field can match. Their security rows and the records themselves are then removed
				// the same way.
				beta.setPcOrMobile(null);
				List<BpmExtTaskAttribute> betaListOld = processPublishManageService.getProcessDeployForm(beta);
				for (BpmExtTaskAttribute b : betaListOld) {
					FormSecurity formSecurity = new FormSecurity();
					formSecurity.setPdId(pdId);
					formSecurity.setFormCode(b.getFormCode());
					List<FormSecurity> listTemp = processPublishManageService.getFormSecuritys(formSecurity);
					for (int j = 0; j < listTemp.size(); j++) {
						processPublishManageService.deleteRecordById(listTemp.get(j).getId(), "FormSecurity");
					}
					processPublishManageService.deleteObject(b);
				}
			}
		}
		ModelAndView mav = new ModelAndView();
		mav.addObject("flag", "success");
		return mav;
	}

	/**
	 * 通过表单url获取表单组件的安全配置
	 * 
	 * @param request
	 * @return
	 * @throws Exception
	 */
	@SuppressWarnings({ "unused", "unchecked" })
	@RequestMapping("/findComponentFromUrl")
	public ModelAndView findComponentFromUrl(HttpServletRequest request) throws Exception {
		String url = request.getParameter("formUrl"); // 表单url
		String pdActivityName = request.getParameter("pdActivityName");
		String pdId = request.getParameter("pdId");
		String formCode = request.getParameter("formCode");
		//PC和移动通用
		Map<String, Object> rmap = processPublishManageService.getAllProcessForms(false);
		List<Map> dataList = (List<Map>) rmap.get("dataList");
		String formId = "";
		for (int i = 0; i < dataList.size(); i++) {
			if (dataList.get(i).get("formCode").equals(formCode))
				formId = dataList.get(i).get("id").toString(); // 表单ID
		}

		List<FormSecurity> listFormSecurity = new ArrayList<FormSecurity>();
		FormSecurity formSecurity = new FormSecurity();
		formSecurity.setPdActivityName(pdActivityName);
		formSecurity.setPdId(pdId);
		formSecurity.setFormCode(formCode);
		// These are the security rows already saved for this process, activity and form code. With
		// no formUrl they are returned unchanged.
		List<FormSecurity> listTemp = processPublishManageService.getFormSecuritys(formSecurity);
		Map<String, String> tempMap = new HashMap<String, String>();
		if (url != null && !"".equals(url)) {
			// checkUrl picks which scanner lists the form's components: getPageComponent, which
			// also receives the request, or getEformComponent.
			if (processPublishManageService.checkUrl(url)) {
				List<FormSecurity> jspComponents = processPublishManageService.getPageComponent(url, request);
				if (listTemp != null && listTemp.size() > 0) {
					for (FormSecurity f : listTemp) {
						String tag = f.getTag();
						String tagName = f.getTagName();
						// Saved rows are indexed tag to tagName. A later row with the same tag
						// overwrites an earlier one in this map.
						tempMap.put(tag, tagName);
					}
					for (FormSecurity fs : jspComponents) {
						String tag = fs.getTag();
						String tagName = fs.getTagName();
						// A scanned component is skipped only if its tag is saved with an equal
						// tag name. For example, with t1 saved as "Name", t1 scanned as "Name" is
						// skipped, but t1 scanned as "Title" is inserted as an extra row. New rows
						// default to accessibility 1 and operability 0.
						if (tagName.equals(tempMap.get(tag))) {
							continue;
						} else {
							PojoUtil.setSysProperties(fs, PlatformConstant.OpType.insert);
							fs.setId(ComUtil.getId());
							fs.setPdActivityName(pdActivityName);
							fs.setPdId(pdId);
							fs.setAccessibility(1);
							fs.setOperability(0);
							fs.setFormCode(formCode);
							processPublishManageService.saveOrUpdateObject(fs);
						}
					}
					// The rows are re-read after the inserts so the result includes both the old
					// and the new ones.
					listFormSecurity = processPublishManageService.getFormSecuritys(formSecurity);
				} else {
					// With nothing saved yet, every scanned component is inserted and returned
					// directly, without a second query.
					for (FormSecurity fs : jspComponents) {
						PojoUtil.setSysProperties(fs, PlatformConstant.OpType.insert);
						fs.setId(ComUtil.getId());
						fs.setPdActivityName(pdActivityName);
						fs.setPdId(pdId);
						fs.setAccessibility(1);
						fs.setOperability(0);
						fs.setFormCode(formCode);
						processPublishManageService.saveOrUpdateObject(fs);
						listFormSecurity.add(fs);
					}
				}
			} else {
				List<FormSecurity> eformComponents = processPublishManageService.getEformComponent(url);
				if (listTemp != null && listTemp.size() > 0) {
					for (FormSecurity f : listTemp) {
						String tag = f.getTag();
						String tagName = f.getTagName();
						tempMap.put(tag, tagName);
					}
					for (FormSecurity fs : eformComponents) {
						String tag = fs.getTag();
						String tagName = fs.getTagName();
						if (tagName.equals(tempMap.get(tag))) {
							continue;
						} else {
							PojoUtil.setSysProperties(fs, PlatformConstant.OpType.insert);
							fs.setId(ComUtil.getId());
							fs.setPdActivityName(pdActivityName);
							fs.setPdId(pdId);
							fs.setAccessibility(1);
							fs.setOperability(0);
							fs.setFormCode(formCode);
							processPublishManageService.saveOrUpdateObject(fs);
						}
					}
					listFormSecurity = processPublishManageService.getFormSecuritys(formSecurity);
				} else {
					for (FormSecurity fs : eformComponents) {
						PojoUtil.setSysProperties(fs, PlatformConstant.OpType.insert);
						fs.setId(ComUtil.getId());
						fs.setPdActivityName(pdActivityName);
						fs.setPdId(pdId);
						fs.setAccessibility(1);
						fs.setOperability(0);
						fs.setFormCode(formCode);
						processPublishManageService.saveOrUpdateObject(fs);
						listFormSecurity.add(fs);
					}
				}
			}
		} else {
			listFormSecurity = listTemp;
		}
		ModelAndView mav = new ModelAndView();
		mav.addObject("rows", listFormSecurity);
		// An empty result is signalled with flag "zero" rather than "success".
		if (listFormSecurity.size() == 0) {
			mav.addObject("flag", "zero");
		} else {
			mav.addObject("flag", "success");
		}
		return mav;// 处理后，返回一个页面
	}

	/**
	 * 配置安全信息保存
	 * 
	 * @param request
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/saveProcessNodeComponent")
	public ModelAndView saveProcessNodeComponent(HttpServletRequest request) throws Exception {
		String deleted = request.getParameter("deleted");
		String inserted = request.getParameter("inserted");
		String updated = request.getParameter("updated");
		String formId = request.getParameter("formId");
		String formCode = request.getParameter("formCode");
		// Each of deleted, inserted and updated is a JSON array of FormSecurity, processed in that
		// order. The exact text "logType":"safety_manage", with its trailing comma is cut out
		// before parsing, so that field is removed only where it is followed by another field. The
		// inserted array is parsed without this step.
		if (deleted != null) {
			deleted = deleted.replace("\"logType\":\"safety_manage\",", "");
			List<FormSecurity> list = JsonHelper.getInstance().readValue(deleted, new TypeReference<List<FormSecurity>>() {
			});
			for (int i = 0; i < list.size(); i++) {
				FormSecurity fs = list.get(i);
				processPublishManageService.deleteRecordById(fs.getId(), "FormSecurity");
			}
		}
		if (inserted != null) {
			List<FormSecurity> list = JsonHelper.getInstance().readValue(inserted, new TypeReference<List<FormSecurity>>() {
			});
			for (int i = 0; i < list.size(); i++) {
				FormSecurity fs = list.get(i);
				processPublishManageService.deleteRecordById(fs.getId(), "FormSecurity");
				PojoUtil.setSysProperties(fs, PlatformConstant.OpType.insert);
				fs.setId(ComUtil.getId());
				// The formCode from the request replaces whatever formCode each inserted row
				// carried.
				fs.setFormCode(formCode);
				processPublishManageService.saveOrUpdateObject(fs);
			}
		}
		if (updated != null) {
			updated = updated.replace("\"logType\":\"safety_manage\",", "");
			List<FormSecurity> list = JsonHelper.getInstance().readValue(updated, new TypeReference<List<FormSecurity>>() {
			});
			for (int i = 0; i < list.size(); i++) {
				FormSecurity fs = list.get(i);
				// An updated row is deleted and saved again under its own id, with insert-type
				// system properties. An inserted row is deleted by its incoming id and saved
				// under a new id.
				processPublishManageService.deleteRecordById(fs.getId(), "FormSecurity");
				PojoUtil.setSysProperties(fs, PlatformConstant.OpType.insert);
				// As with inserts, the request's formCode overrides the row's own value.
				fs.setFormCode(formCode);
				processPublishManageService.saveOrUpdateObject(fs);
			}
		}
		ModelAndView mav = new ModelAndView();
		mav.addObject("flag", "success");
		return mav;// 处理后，返回一个页面
	}

	/**
	 * 添加目录
	 * 
	 * @param request
	 * @return
	 */
	@RequestMapping("/addProcessCatalog")
	public ModelAndView addProcessCatalog(HttpServletRequest request) {
		String dataVo = request.getParameter("dataVo");
		BpmCatalog catalog = JsonHelper.getInstance().readValue(dataVo, new TypeReference<BpmCatalog>() {
		});
		ModelAndView mav = new ModelAndView();
		try {
			// The org identity is taken from the session and overrides any value in dataVo. As
			// with forms, only a failure inside the try maps to flag "error"; a parse failure
			// propagates.
			catalog.setOrgIdentity(SessionHelper.getCurrentOrgIdentity(request));
			processPublishManageService.insertProcessCatalog(catalog);
			mav.addObject("flag", "ok");
		} catch (Exception e) {
			mav.addObject("flag", "error");
		}
		return mav;// 处理后，返回一个页面
	}

	/**
	 * 删除目录
	 * 
	 * @param request
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/deleteProcessCatalog")
	public ModelAndView deleteProcessCatalog(HttpServletRequest request) throws Exception {
		String dbId = request.getParameter("dbId");
		// The service decides and returns the flag string, which is handed to the client
		// unchanged.
		String flag = processPublishManageService.deleteProcessCatalogById(dbId);
		ModelAndView mav = new ModelAndView();
		mav.addObject("flag", flag);
		return mav;// 处理后，返回一个页面
	}

	/**
	 * 编辑目录
	 * 
	 * @param request
	 * @return
	 */
	@RequestMapping("/updateProcessCatalog")
	public ModelAndView updateProcessCatalog(HttpServletRequest request) {
		String dataVo = request.getParameter("dataVo");
		BpmCatalog catalog = JsonHelper.getInstance().readValue(dataVo, new TypeReference<BpmCatalog>() {
		});
		ModelAndView mav = new ModelAndView();
		try {
			// Unlike addProcessCatalog, the org identity is not set here; the catalog is updated
			// with whatever dataVo contains.
			processPublishManageService.updateProcessCatalog(catalog);
			mav.addObject("flag", "ok");
		} catch (Exception e) {
			mav.addObject("flag", "error");
		}
		return mav;// 处理后，返回一个页面
	}

	/**
	 * [流程发布管]迁移目录，将流程迁移到另一个父目录
	 * 
	 * @param request
	 * @return
	 */
	@RequestMapping("/changeProcessCatalog")
	public ModelAndView changeProcessCatalog(HttpServletRequest request) {
		String dbid = ComUtil.replaceNull2Space(request.getParameter("dbId"));
		String processDefId = ComUtil.replaceNull2Space(request.getParameter("processDefId"));
		String orgId = SessionHelper.getCurrentOrgIdentity(request);
		ModelAndView mav = new ModelAndView();
		try {
			// Both the target catalog id and processDefId are required, or flag is "error". The
			// request posts catalog id, definition id and session org identity. The Boolean result
			// is not read, so flag is "ok" whenever the call returns without throwing.
			if (processDefId != null && !"".equals(processDefId) && dbid != null && !"".equals(dbid)) {
				Muti3Bean<String, String, String> bean = new Muti3Bean<>(dbid, processDefId, orgId);
				String url = RestClientConfig.getRestHost("bpmadmin") + "/api/bpm/bpmadmin/processPublishManage/changeProcessCatalog/v1";

				RestClient.doPost(url, bean, new GenericType<ResponseMsg<Boolean>>() {
				});

				mav.addObject("flag", "ok");
			} else {
				mav.addObject("flag", "error");
			}
		} catch (Exception e) {
			mav.addObject("flag", "error");
		}
		return mav;// 处理后，返回一个页面
	}

	/**
	 * [代办]根据实体主键和执行对象主键获取安全表单配置信息
	 * 
	 * @param request
	 * @return
	 */
	@RequestMapping("/getProcessJspFormSecret")
	public ModelAndView getProcessJspFormSecret(HttpServletRequest request) {
		String entryId = request.getParameter("entryId");
		String executionId = request.getParameter("executionId");
		ModelAndView mav = new ModelAndView();

		// Posts the entry id and execution id to the remote service. The returned FormSecurity
		// list is exposed as "fomSecurityList", with that spelling.
		Muti2Bean<String, String> bean = new Muti2Bean<>(entryId, executionId);
		String url = RestClientConfig.getRestHost("bpmadmin") + "/api/bpm/bpmadmin/processPublishManage/getProcessJspFormSecret/v1";

		List<FormSecurity> fomSecurityList = RestClient.doPost(url, bean, new GenericType<ResponseMsg<List<FormSecurity>>>() {
		}).getResponseBody();

		mav.addObject("fomSecurityList", fomSecurityList);
		return mav;// 处理后，返回一个页面
	}
}
