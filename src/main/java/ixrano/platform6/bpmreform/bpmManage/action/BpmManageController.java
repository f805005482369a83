/*
 * Serves HTTP endpoints that list, page, show, create, edit and delete BPM process forms,
 * returning JSON strings, maps or views. Each handler reads request parameters, builds a query map
 * or a BpmFormsImpl object and calls BpmManageService, except delete, which calls BusinessAPI.
 * Handlers that return a JSON string start with status 200. If anything fails, they replace it
 * with -1 and add the exception message under "err".
 */
package ixrano.platform6.bpmreform.bpmManage.action;

import ixrano.platform6.api.bpmbusiness.BusinessAPI;
import ixrano.platform6.api.session.SessionHelper;
import ixrano.platform6.bpmconsole.api.dto.BpmFormsImpl;
import ixrano.platform6.bpmreform.bpmManage.service.BpmManageService;
import ixrano.platform6.commons.utils.JsonHelper;
import ixrano.platform6.core.dao.Paging;
import ixrano.platform6.core.rest.msg.PageParameter;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.ServletRequestUtils;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.servlet.ModelAndView;

/**
 * 单据管理Controller层
 */
@RestController
@RequestMapping("/bpm/bpmsManageController")
public class BpmManageController {

    private Logger logger = LoggerFactory.getLogger(BpmManageController.class);

    @Autowired
    public BpmManageService bpmManageService;

    @Autowired
    public BusinessAPI businessAPI;

    /**
     * 权限内流程单据
     * @param componentId 起草入口id
     * @param request 请求
     * @return String
     */
    @RequestMapping("/getBpmFormInfoList")
    @ResponseBody
    public String getBpmFormInfoList(@RequestParam(value = "componentId", required = false, defaultValue = "undefined_code")String componentId, HttpServletRequest request) {
        Map<String, Object> ret = Maps.newHashMap();
        String formname = ServletRequestUtils.getStringParameter(request, "formname", "");
        ret.put("status", 200);
        try {

            Map<String, Object> query = Maps.newHashMap();
            // "undefined_code" is the default when componentId is omitted and is matched
            // case-insensitively, so no component filter is applied unless a real id is sent.
            if (!StringUtils.equalsIgnoreCase(componentId, "undefined_code")) {
                query.put("componentId", componentId);
            }
            if (StringUtils.isNotEmpty(formname)) {
                query.put("formname", formname);
            }
            // orgId is put last, so every list query is narrowed to the value from the session
            // helper.
            query.put("orgId",SessionHelper.getCurrentOrgIdentity(request));
            List<BpmFormsImpl> data = bpmManageService.getBpmFormListByCondition(query);
            // A null result is sent as an empty list so the JSON always carries an array under
            // "data" on success.
            ret.put("data", (data == null) ? Lists.newArrayList() : data);
        } catch (Exception e) {
            logger.error(e.getMessage());
            ret.put("status", -1);
            ret.put("err", e.getMessage());
        }
        return JsonHelper.getInstance().writeValueAsString(ret);
    }

    /**
     * 权限内流程单据 分页条件查询
     * @param pageParameter pageParameter
     * @param request 请求
     * @return Map
     */
    @RequestMapping("/getBpmFormInfoPage")
    @ResponseBody
    public Map<String,Object> getBpmFormInfoPage(PageParameter pageParameter, HttpServletRequest request) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        int pageSize = pageParameter.getRows();
        int pageNo = pageParameter.getPage();
        String nodeid = ServletRequestUtils.getStringParameter(request, "nodeId", "");
        String json = ServletRequestUtils.getStringParameter(request, "searchParam", "");
        String keyWord = ServletRequestUtils.getStringParameter(request, "keyWord", "");
        Map<String, Object> query = Maps.newHashMap();
        // A non-empty keyWord replaces searchParam entirely; both are expected to be a JSON object
        // whose entries become query filters.
        if (StringUtils.isNotEmpty(keyWord)) {
            json = keyWord;
        }
        // Parsing happens outside the try block, so malformed JSON makes the method throw instead
        // of returning status -1.
        if (json != null && !"".equals(json)) {
            query = JsonHelper.getInstance().readValue(json, Map.class);
        }
        // nodeId defaults to the empty string, not the sentinel, so when it is absent componentId
        // is still set, to "".
        if (!StringUtils.equalsIgnoreCase(nodeid, "undefined_code")) {
            query.put("componentId", nodeid);
        }
        // Written after the JSON is parsed, so any orgId sent in the search JSON is overwritten.
        query.put("orgId",SessionHelper.getCurrentOrgIdentity(request));
        try {
            Paging<BpmFormsImpl> data = bpmManageService.getBpmFormPageByCondition(query, pageSize, pageNo);
            // On success the map holds records, page, total and rows and no status key; only the
            // failure branch adds status and err.
            map.put("records", data.getTotalCount());
            map.put("page", data.getPageNo());
            map.put("total", data.getTotalPages());
            map.put("rows", data.getResult());
        } catch (Exception e) {
            logger.error(e.getMessage(),e);
            map.put("status", -1);
            map.put("err", e.getMessage());
        }
        return map;
    }

    /**
     * Only chooses the add-form view; no model data is supplied.
     */
    @RequestMapping("/toAddBpmForm")
    public ModelAndView addEformFormInfo(HttpServletRequest request) {
        ModelAndView mv = new ModelAndView();
        mv.setViewName("avicit/platform6/eform/bpmsformmanage/bpmsFormInfo/addBpmsFormInfo");
        return mv;
    }

    @RequestMapping("/toEditBpmForm")
    public ModelAndView editEformFormInfo(HttpServletRequest request) throws Exception {
        // The id is passed on unchecked; a missing parameter gives null, and any service exception
        // propagates out of this method.
        String id = request.getParameter("id");

        ModelAndView mv = new ModelAndView();
        BpmFormsImpl data = bpmManageService.getProcessFormsById(id);

        mv.addObject("data", data);
        mv.setViewName("avicit/platform6/eform/bpmsformmanage/bpmsFormInfo/editBpmsFormInfo");
        return mv;
    }

    /**
     * 删除
     * @param formInfoId formInfo
     * @param request 请求
     * @return String
     */
    @RequestMapping("/deleteBpmFormInfo")
    @ResponseBody
    public String deleteBpmFormInfo(@RequestParam("id") String formInfoId, HttpServletRequest request) {
        Map<String, Object> ret = Maps.newHashMap();
        ret.put("status", 200);
        try {
            // Deletion goes through BusinessAPI rather than BpmManageService.
            businessAPI.deleteProcessFormById(formInfoId);
        } catch (Exception e) {
            logger.error(e.getMessage());
            ret.put("status", -1);
            ret.put("err", e.getMessage());
        }
        return JsonHelper.getInstance().writeValueAsString(ret);
    }

    /** 增加单据
     * @param request 请求
     * @return String
     */
    @RequestMapping("/addBpmFormInfo")
    @ResponseBody
    public String addBpmFormInfo(HttpServletRequest request) {
        Map<String, Object> ret = Maps.newHashMap();
        ret.put("status", 200);
        try {
            // A missing formDataJson makes URLDecoder.decode throw NullPointerException, which the
            // catch turns into status -1.
            String formDataJson = URLDecoder.decode(request.getParameter("formDataJson"), "utf8");
            BpmFormsImpl bpmForms = JsonHelper.getInstance().readValue(formDataJson, BpmFormsImpl.class);
            // appId and validFlag are set on the server after parsing, overriding whatever the
            // client sent for them.
            bpmForms.setAppId(SessionHelper.getApplicationId());
            bpmForms.setValidFlag("1");
            // The response carries the object returned by the service, not the one that was
            // submitted.
            ret.put("data", bpmManageService.addBpmFormInfo(bpmForms));
        } catch (Exception e) {
            logger.error(e.getMessage());
            ret.put("status", -1);
            ret.put("err", e.getMessage());
        }
        return JsonHelper.getInstance().writeValueAsString(ret);
    }

    @ResponseBody
    @RequestMapping("/subEditBpmsFormInfo")
    public String subEditBpmsFormInfo(HttpServletRequest request) {
        Map<String, Object> back = Maps.newHashMap();
        back.put("status", 200);
        try {
            String formDataJson = URLDecoder.decode(request.getParameter("formDataJson"), "utf8");
            BpmFormsImpl data = JsonHelper.getInstance().readValue(formDataJson, BpmFormsImpl.class);
            bpmManageService.updateProcessForm(data);
            // The submitted object is echoed back as sent; it is not reloaded after the update.
            back.put("data", data);
        } catch (Exception e) {
            logger.error(e.getMessage(),e);
            back.put("status", -1);
            back.put("err", e.getMessage());
        }
        return JsonHelper.getInstance().writeValueAsString(back);
    }

}
