/*
 * Serves the event management screens: an entry page, a paged and sortable event list, a per-event
 * property list, add/modify/view pages, and save and delete actions for both events and their
 * properties. Each handler hands the work to EventManageService. Reads return maps keyed for a
 * grid, and writes report their outcome as a success or failure flag in the ModelAndView. Page
 * handlers build the view name by appending the type path segment to a fixed prefix, after
 * checkViewType has vetted it. The controller keeps no state of its own beyond the injected
 * service and the logger.
 */
package ixrano.platform6.bpmreform.bpmdeploy.action;

import ixrano.platform6.api.bpmbusiness.vo.BpmButtonExt;
import ixrano.platform6.bpmconsole.dto.BpmClass;
import ixrano.platform6.bpmconsole.dto.BpmClassProperties;
import ixrano.platform6.bpmconsole.service.EventManageService;
import ixrano.platform6.commons.utils.ComUtil;
import ixrano.platform6.commons.utils.JsonHelper;
import ixrano.platform6.core.dao.Paging;
import ixrano.platform6.core.properties.PlatformConstant;
import ixrano.platform6.core.rest.msg.PageParameter;

import com.fasterxml.jackson.core.type.TypeReference;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.ServletRequestUtils;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

/**
 * Description: 事件管理
 */
@Controller
@Scope("prototype")
@RequestMapping("/bpm/bpmEventController")
public class BpmEventController {
	/**
	 * Only the property delete handler writes to this logger; the other handlers turn exceptions
	 * into a failure flag without logging.
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(BpmEventController.class);
	/**
	 * Every handler below delegates its reads and writes to this one service.
	 */
	@Autowired
	private EventManageService eventManageService;
	
	/**
	 * The two base paths handed to the view match the /operation/ and /operation/sub/ mappings
	 * below, with "platform" prefixed, so the page can reach the event and property handlers.
	 */
	@RequestMapping("/toBpmEventManage")
	public ModelAndView toBpmEventManage(HttpServletRequest request,HttpServletResponse reponse) {
		ModelAndView mav = new ModelAndView();
		mav.setViewName("avicit/platform6/bpmreform/bpmdeploy/bpmEventManage");
		mav.addObject("url", "platform/bpm/bpmEventController/operation/");
		mav.addObject("surl", "platform/bpm/bpmEventController/operation/sub/");
		return mav;
	}

	/**
	 * 分页查询事件
	 * 
	 * @param pageParameter
	 * @param request
	 * @return
	 */
	@RequestMapping("/operation/getEventListByPage")
	@ResponseBody
	public Map<String, Object> getEventListByPage(PageParameter pageParameter,
			HttpServletRequest request) {
		Map<String, Object> map = new HashMap<String, Object>();
		// A missing sort parameter comes back as the "" default, which the check below treats as
		// having no grid sort.
		String sord = ServletRequestUtils.getStringParameter(request, "sord",
				"");
		String sidx = ServletRequestUtils.getStringParameter(request, "sidx",
				"");
		String orderBy = "";
		String columnName = "";
		// 排序方向只允许asc/desc，防止拼接进SQL
		if (sidx == null || sord == null || "".equals(sord) || "".equals(sidx)
				|| !("asc".equalsIgnoreCase(sord) || "desc".equalsIgnoreCase(sord))) {
			// 按条件排序
		} else {
			// 按列表排序
			columnName = ComUtil.getColumn(BpmClass.class, sidx);

			// If the name is not a BpmClass column, the sort key is retried against BpmButtonExt
			// with a display suffix removed.
			if (columnName != null) {
				orderBy = " " + columnName + " " + sord;
			} else {
				// 按列表扩展属性排序
				// 扩展属性中排序字段，如有别名请去掉后缀"Alias",以便走缓存
				if (sidx.indexOf("Alias") != -1) {
					// The cut is made at the last "Alias", so anything after it is dropped as
					// well; for example, "typeAlias" looks up "type".
					columnName = ComUtil.getColumn(	BpmButtonExt.class,	sidx.substring(0,sidx.lastIndexOf("Alias")));
				} else if (sidx.indexOf("Name") != -1) {
					// "Alias" is checked first, so a key containing both suffixes is cut at
					// "Alias"; for example, "statusName" looks up "status".
					columnName = ComUtil.getColumn(	BpmButtonExt.class,	sidx.substring(0, sidx.lastIndexOf("Name")));
				}
				// A key with neither suffix, or one with no matching column, leaves orderBy empty,
				// and the default order below is used.
				if (columnName != null) {
					orderBy = " " + columnName + " " + sord;
				}
			}
		}
		// Paging is built from the request parameters, and extendMap starts empty. The grid's sort
		// replaces the default order only when its column was found above.
		Map<String, Object> extendMap = new HashMap<String, Object>();
		Paging<BpmClass> paging = Paging.fromRequest(request, extendMap);
		// orderBy serves only as a found-column marker here: Paging receives the bare columnName
		// and sord, not the concatenated string.
		if ("".equals(orderBy)) {
			// The default sorts ascending on the literal "orderBy" key whenever the grid sent no
			// usable sort.
			paging.setOrderBy("orderBy");
			paging.setOrder("asc");
		} else {
			paging.setOrderBy(columnName);
			paging.setOrder(sord);
		}
		Paging<BpmClass> page = eventManageService.getEventListByPage(paging);
		// These four keys are the fields the list grid reads for its pager and its rows.
		map.put("records", page.getTotalCount()); // 总记录数
		map.put("page", page.getPageNo()); // 当前页
		map.put("total", page.getTotalPages()); // 总页数

		map.put("rows", page.getResult()); // 当前页记录

		return map;
	}

	/**
	 * 查询事件属性列表
	 * 
	 * @param request
	 * @return
	 */
	@RequestMapping("/operation/sub/getPropertiesListByPage")
	@ResponseBody
	public Map<String, List<BpmClassProperties>> getPropertiesListByPage(HttpServletRequest request) {

		Map<String, List<BpmClassProperties>> resultMap = new HashMap<String, List<BpmClassProperties>>();
		// pid is the parent event's id; when it is absent or empty, no lookup is made.
		String pid = request.getParameter("pid");
		List<BpmClassProperties> resultList = null;
		if (pid != null && !pid.equals("")) {
			resultList = eventManageService.getPropertiesListByPage(pid);
		}
		// A null from the service and a skipped lookup both produce an empty rows list, so the
		// grid never receives null.
		if (resultList != null) {
			resultMap.put("rows", resultList);
		} else {
			resultMap.put("rows", new ArrayList<BpmClassProperties>());
		}
		return resultMap;
	}

	/**
	 * 跳转到事件操作页面：添加/修改/查看
	 * 
	 * @param type
	 * @param id
	 * @param request
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/operation/{type}/{id}")
	public ModelAndView toOperationPage(@PathVariable String type, @PathVariable String id, HttpServletRequest request)
			throws Exception {
		ModelAndView mav = new ModelAndView();
		BpmClass dto = null;
		// Only an exact, case-sensitive "Add" skips the lookup; for example, /operation/Edit/42
		// loads event 42 and renders bpmEventEdit.
		if (!"Add".equals(type)) {
			dto = eventManageService.getEventById(id);
			mav.addObject("bpmEvent", dto);
		}
		mav.setViewName("avicit/platform6/bpmreform/bpmdeploy/bpmEvent" + checkViewType(type));
		return mav;
	}

	/**
	 * Rejects a null type or any type containing "/", "\\" or ".."; the IllegalArgumentException
	 * propagates out of the calling handler.
	 */
	private static String checkViewType(String type) {
		if (type == null || type.contains("/") || type.contains("\\") || type.contains("..")) {
			throw new IllegalArgumentException("type");
		}
		return type;
	}

	/**
	 * 保存或者更新事件
	 *
	 * @param request
	 * @return
	 */
	@RequestMapping(value = "/operation/save", method = RequestMethod.POST)
	public ModelAndView toSaveBpmEventDTO(HttpServletRequest request) {

		ModelAndView mav = new ModelAndView();

		// The event arrives as JSON in the "data" form field, with "" as the default when the
		// field is missing.
		String jsonData = ServletRequestUtils.getStringParameter(request,
				"data", "");

		// Any exception from parsing or saving ends with the failure flag, and the exception
		// itself is discarded.
		try {
			BpmClass bpmClass = JsonHelper.getInstance().readValue(jsonData,
					new TypeReference<BpmClass>() {
					});
			eventManageService.insertOrUpdateEvent(bpmClass);
			// 保存成功
			mav.addObject("flag", PlatformConstant.OpResult.success);

		} catch (Exception ex) {
			mav.addObject("flag", PlatformConstant.OpResult.failure);
			return mav;
		}

		return mav;

	}

	/**
	 * 删除事件
	 * 
	 * @param ids
	 * @param request
	 */
	@RequestMapping(value = "/operation/delete", method = RequestMethod.POST)
	public ModelAndView toDeleteBpmEvent(@RequestBody String ids,
			HttpServletRequest request) {
		ModelAndView mav = new ModelAndView();
		try {
			// The raw request body is passed unchanged; how it is split into ids is left to the
			// service.
			eventManageService.delEvent(ids);

			mav.addObject("flag", PlatformConstant.OpResult.success);
		} catch (Exception ex) {

			mav.addObject("flag", PlatformConstant.OpResult.failure);
			return mav;
		}

		return mav;
	}

	/**
	 * 跳转到事件属性操作页面：添加/修改/查看
	 * 
	 * @param type
	 * @param id
	 * @param parentId
	 * @param request
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/operation/sub/{type}/{id}/{parentId}")
	public ModelAndView toOperationSubPage(@PathVariable String type, @PathVariable String id,
			@PathVariable String parentId, HttpServletRequest request) throws Exception {
		ModelAndView mav = new ModelAndView();
		BpmClassProperties dto = null;
		// The same exact "Add" rule applies. On Add, id is ignored and the parent event's id is
		// exposed to the form as thirdPartyDbid.
		if (!"Add".equals(type)) {
			dto = eventManageService.getPropertiesById(id);
			mav.addObject("dto", dto);
		} else {
			mav.addObject("thirdPartyDbid", parentId);
		}
		mav.setViewName("avicit/platform6/bpmreform/bpmdeploy/bpmEventProperties" + checkViewType(type));
		return mav;
	}

	/**
	 * 保存或者更新事件属性
	 * 
	 * @param request
	 * @return
	 */
	@RequestMapping(value = "/operation/sub/save", method = RequestMethod.POST)
	@ResponseBody
	public ModelAndView toSaveBpmEventPropertiesDTO(HttpServletRequest request) {
		ModelAndView mav = new ModelAndView();
		String jsonData = ServletRequestUtils.getStringParameter(request, "data", "");
		// Date fields in the JSON must use this pattern. A new instance per call avoids sharing
		// SimpleDateFormat, which is not thread-safe.
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

		BpmClassProperties bpmClassProperties = null;
		try {
			bpmClassProperties = JsonHelper.getInstance().readValue(jsonData, dateFormat,
					new TypeReference<BpmClassProperties>() {
					});
			eventManageService.insertOrUpdateProperties(bpmClassProperties);
			mav.addObject("flag", PlatformConstant.OpResult.success);
		} catch (Exception ex) {
			mav.addObject("flag", PlatformConstant.OpResult.failure);
			return mav;
		}
		return mav;
	}

	/**
	 * 删除事件属性
	 * 
	 * @param ids
	 * @param request
	 */
	@RequestMapping(value = "/operation/sub/delete", method = RequestMethod.POST)
	public ModelAndView toDeleteBpmEventPropertiesDTO(@RequestBody String ids, HttpServletRequest request) {
		ModelAndView mav = new ModelAndView();
		try {
			// Unlike the event delete, a failure here is logged and its message is also returned
			// to the view under "error".
			eventManageService.delProperties(ids);
			mav.addObject("flag", PlatformConstant.OpResult.success);
			return mav;
		} catch (Exception ex) {
			LOGGER.error(ex.getMessage());
			mav.addObject("error", ex.getMessage());
			mav.addObject("flag", PlatformConstant.OpResult.failure);
			return mav;
		}

	}

}
