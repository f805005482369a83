/*
 * Relays BpmIdeaStyle management requests to the remote "bpmadmin" REST service. Each handler
 * wraps a request parameter, or the parsed "dataVo" JSON, in a Muti1Bean. It POSTs that bean to an
 * IdeaStyleManager endpoint built from RestClientConfig's host for "bpmadmin" and copies the
 * response body into a ModelAndView. No handler sets a view name. Callers read the model keys
 * "rows", "flag", "success" and "obj".
 */
package ixrano.platform6.bpmconsole.action;

import ixrano.platform6.api.syslookup.SysLookupAPI;
import ixrano.platform6.api.sysuser.SysPositionAPI;
import ixrano.platform6.bpmclient.bpm.domain.BpmIdeaStyle;
import ixrano.platform6.bpmconsole.api.dto.BpmActivityInfo;
import ixrano.platform6.commons.utils.JsonHelper;
import ixrano.platform6.core.rest.client.RestClient;
import ixrano.platform6.core.rest.client.RestClientConfig;
import ixrano.platform6.core.rest.msg.Muti1Bean;
import ixrano.platform6.core.rest.msg.ResponseMsg;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.core.GenericType;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;

/**
 * @project:platform
 * @Description 意见样式管理
 */
@Controller
@RequestMapping("/bpm/bpmconsole/ideaStyleManagerAction")
public class IdeaStyleManagerAction {
	@Autowired
	private SysPositionAPI sysPositionLoader;
	@Autowired
	private SysLookupAPI sysLookupLoader;

	@SuppressWarnings("unchecked")
	@RequestMapping("/getBpmIdeaStyleList")
	public ModelAndView getBpmIdeaStyleList(HttpServletRequest request)throws Exception {
		String pdId = request.getParameter("pdId");

		Muti1Bean<String> bean = new Muti1Bean<String>(pdId);
		String url = RestClientConfig.getRestHost("bpmadmin") + "/api/bpm/bpmadmin/IdeaStyleManager/getBpmIdeaStyleList/v1";
		// The body is read as a map whose "dataList" entry becomes "rows"; a missing entry becomes
		// an empty list, and no total is passed on.
		Map<String, Object> rmap = RestClient.doPost(url, bean, new GenericType<ResponseMsg<Map<String,Object>>>() {
		}).getResponseBody();

		ModelAndView mav = new ModelAndView();

		Object dataList = rmap.get("dataList");
		dataList = dataList==null?new ArrayList<Object>():dataList;
		mav.addObject("rows",dataList);
		return mav;

	}

	@RequestMapping("/addBpmIdeaStyle")
	public ModelAndView addBpmIdeaStyle(HttpServletRequest request) {
		// dataVo is parsed outside the try, so a parse failure propagates. Inside it, any failure
		// of the POST gives flag "error", and the returned string body is discarded.
		BpmIdeaStyle bpmIdeaStyle = JsonHelper.getInstance().readValue(request.getParameter("dataVo"), new TypeReference<BpmIdeaStyle>() {
		});
		ModelAndView mav = new ModelAndView();
		try {
			Muti1Bean<BpmIdeaStyle> bean = new Muti1Bean<BpmIdeaStyle>(bpmIdeaStyle);
			String url = RestClientConfig.getRestHost("bpmadmin") + "/api/bpm/bpmadmin/IdeaStyleManager/insertBpmIdeaStyle/v1";
			RestClient.doPost(url, bean, new GenericType<ResponseMsg<String>>() {
			}).getResponseBody();

			mav.addObject("flag", "ok");

		} catch (Exception e) {
			mav.addObject("flag", "error");
		}
		return mav;
	}

	@SuppressWarnings("unchecked")
	@RequestMapping("/deleteBpmIdeaStyle")
	public ModelAndView deleteBpmIdeaStyle(HttpServletRequest request)throws Exception {
		String dbId = request.getParameter("dbId");
		String[] ids = null;
		// dbId is comma-separated and each id gets its own delete POST. An empty or missing dbId
		// makes no calls. If one call throws, the rest are skipped and earlier deletions stay.
		// "success" is true only when every call answered true.
		if(dbId != null && !"".equals(dbId)){
			ids = dbId.split(",");
		}

		boolean success = true;
		for(int i=0;ids != null && i<ids.length;i++){
			String id = ids[i];
			Muti1Bean<String> bean = new Muti1Bean<String>(id);
			String url = RestClientConfig.getRestHost("bpmadmin") + "/api/bpm/bpmadmin/IdeaStyleManager/deleteBpmIdeaStyleById/v1";
			Boolean flg = RestClient.doPost(url, bean, new GenericType<ResponseMsg<Boolean>>() {
			}).getResponseBody();
			// For example, answers true, null, true leave success false, because
			// Boolean.TRUE.equals treats null like false.
			success &= Boolean.TRUE.equals(flg);
		}

		ModelAndView mav = new ModelAndView();
		mav.addObject("success", success);
		return mav;
	}

	@SuppressWarnings("unchecked")
	@RequestMapping("/getBpmIdeaStyle")
	public ModelAndView getBpmIdeaStyle(HttpServletRequest request)throws Exception {
		String id = request.getParameter("id");

		Muti1Bean<String> bean = new Muti1Bean<String>(id);
		String url = RestClientConfig.getRestHost("bpmadmin") + "/api/bpm/bpmadmin/IdeaStyleManager/getBpmIdeaStyleById/v1";
		ModelAndView mav = new ModelAndView();
		ResponseMsg<BpmIdeaStyle> msg = RestClient.doPost(url, bean, new GenericType<ResponseMsg<BpmIdeaStyle>>() {
		});
		// Only retCode "200" puts "obj" in the model, with an empty BpmIdeaStyle standing in for a
		// null body. Any other code leaves "obj" absent.
		if(msg.getRetCode().equals("200")){
			if(msg.getResponseBody() == null){
				mav.addObject("obj", new BpmIdeaStyle());
			}else {
			mav.addObject("obj",msg.getResponseBody());
			}
		}

		return mav;
	}

	@SuppressWarnings("unchecked")
	@RequestMapping("/getActivityList")
	public ModelAndView getActivityList(HttpServletRequest request) throws Exception {

		String pdId = request.getParameter("pdId");
		Muti1Bean<String> bean = new Muti1Bean<String>(pdId);
		String url = RestClientConfig.getRestHost("bpmadmin") + "/api/bpm/bpmadmin/IdeaStyleManager/getActivityList/v1";
		// The activity list for pdId is passed on as returned, with no empty-list fallback, unlike
		// getBpmIdeaStyleList.
		List<BpmActivityInfo> list = RestClient.doPost(url, bean, new GenericType<ResponseMsg<List<BpmActivityInfo>>>() {
		}).getResponseBody();
		ModelAndView mav = new ModelAndView();
		mav.addObject("rows", list);
		return mav;
	}
}
