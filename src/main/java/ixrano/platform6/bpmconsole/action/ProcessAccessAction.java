/*
 * Manages process access rights (BpmAccess) by forwarding to ProcessAccess endpoints of the remote
 * "bpmadmin" REST service. Listing sends a paging object plus deployment and targetType filters.
 * Adding fans one submitted record out into one insert per target id. Deleting posts once per
 * comma-separated id and reports whether every answer was true.
 */
package ixrano.platform6.bpmconsole.action;

import ixrano.platform6.bpmconsole.api.dto.BpmAccess;
import ixrano.platform6.commons.utils.JsonHelper;
import ixrano.platform6.commons.utils.PojoUtil;
import ixrano.platform6.core.dao.Paging;
import ixrano.platform6.core.rest.client.RestClient;
import ixrano.platform6.core.rest.client.RestClientConfig;
import ixrano.platform6.core.rest.msg.Muti1Bean;
import ixrano.platform6.core.rest.msg.Muti2Bean;
import ixrano.platform6.core.rest.msg.ResponseMsg;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.core.GenericType;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;

/**
 * @Description:添加权限
 */
@Controller
@RequestMapping("/bpm/processAccessAction")
public class ProcessAccessAction {

	@RequestMapping("/getBpmAccessListByPage")
	public ModelAndView getBpmAccessListByPage(HttpServletRequest request)throws Exception {

		String deployment = request.getParameter("deployment");
		String targetType = request.getParameter("targetType");

		Map<String, String> parameter = new HashMap<String, String>();
		parameter.put("deployment", deployment);
		parameter.put("targetType", targetType);

		String page = request.getParameter("page");
		String rows = request.getParameter("rows");
		// Page and rows default to 1 and 20 when missing or "0". For example, page absent and rows
		// "50" give pageNo 1 and pageSize 50. Other non-numeric values, the empty string included,
		// make parseInt throw out of the handler.
		int pageNo = Integer.parseInt(page!=null && !"0".equals(page)?page:"1");
		int pageSize = Integer.parseInt(rows!=null && !"0".equals(rows)?rows:"20");

		Paging<BpmAccess> paging = new Paging<BpmAccess>();
		paging.setPageSize(pageSize);
		paging.setPageNo(pageNo);


		// Muti2Bean carries the paging as its first part and the filter map, whose values may be
		// null, as its second.
		Muti2Bean<Paging<BpmAccess>, Map<String, String>> bean = new Muti2Bean<Paging<BpmAccess>, Map<String, String>>(paging,parameter);
		String url = RestClientConfig.getRestHost("bpmadmin") + "/api/bpm/bpmadmin/ProcessAccess/getBpmAccessListByPage/v1";
		Map<String, Object> rmap = RestClient.doPost(url, bean, new GenericType<ResponseMsg<Map<String, Object>>>() {
		}).getResponseBody();
		ModelAndView mav = new ModelAndView();
		// total is copied as returned, possibly null, while a missing dataList becomes an empty
		// rows list.
		mav.addObject("total",rmap.get("total"));
		Object dataList = rmap.get("dataList");
		dataList = dataList==null?new ArrayList<Object>():dataList;
		mav.addObject("rows",dataList);
		return mav;

	}

	@RequestMapping("/addProcessRight")
	public ModelAndView addProcessRight(HttpServletRequest request) {
		BpmAccess access = JsonHelper.getInstance().readValue(request.getParameter("dataVo"), new TypeReference<BpmAccess>() {
		});
		ModelAndView mav = new ModelAndView();
		try {
			String[] ids = null;
			// targetid_ holds ';'-separated ids; for example, "a;b" yields two inserts with
			// targetid_ "a" and then "b". An empty value inserts nothing yet still reports ok.
			String targetIds = access.getTargetid_();
			if(targetIds != null && !"".equals(targetIds)){
				ids = targetIds.split(";");
			}
			Muti1Bean<BpmAccess> bean;
			BpmAccess accessVo = null;
			for(int i=0;ids != null && i<ids.length;i++){
				accessVo = new BpmAccess();
				// copyProperties is called with a fresh BpmAccess and the submitted record, and
				// the fresh object's target id is then narrowed to the single id.
				PojoUtil.copyProperties(accessVo, access);
				accessVo.setTargetid_(ids[i]);
				bean = new Muti1Bean<BpmAccess>(accessVo);
				String url = RestClientConfig.getRestHost("bpmadmin") + "/api/bpm/bpmadmin/ProcessAccess/insertBpmAccess/v1";

				RestClient.doPost(url, bean, new GenericType<ResponseMsg<String>>() {
				}).getResponseBody();
			}

			mav.addObject("flag", "ok");

		} catch (Exception e) {
			// A failure part-way through leaves the earlier inserts in place and reports error.
			e.printStackTrace();
			mav.addObject("flag", "error");
		}
		return mav;
	}

	@SuppressWarnings("unchecked")
	@RequestMapping("/deleteProcessRight")
	public ModelAndView deleteProcessRight(HttpServletRequest request)throws Exception {
		String dbId = request.getParameter("dbId");
		String[] ids = null;
		if(dbId != null && !"".equals(dbId)){
			ids = dbId.split(",");
		}

		boolean success = true;
		for(int i=0;ids != null && i<ids.length;i++){
			String id = ids[i];
			Muti1Bean<String> bean = new Muti1Bean<String>(id);
			String url = RestClientConfig.getRestHost("bpmadmin") + "/api/bpm/bpmadmin/ProcessAccess/deleteBpmAccessById/v1";
			Boolean flg = RestClient.doPost(url, bean, new GenericType<ResponseMsg<Boolean>>() {
			}).getResponseBody();
			// A null answer counts as failure just like false. A call that throws skips the
			// remaining ids and leaves the handler, and deletions already made stay.
			success &= Boolean.TRUE.equals(flg);
		}

		ModelAndView mav = new ModelAndView();
		mav.addObject("success", success);
		return mav;
	}

}
