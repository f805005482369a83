/*
 * Backs the event management screens: page handlers return list and form views, while
 * @ResponseBody handlers exchange JSON with those pages. Every read and write of events (BpmClass)
 * and their properties (BpmClassProperties) goes through the injected EventManageService. This
 * class only reads request parameters, parses the JSON "data" parameter for saves, and shapes the
 * replies. Grid handlers replace a null service result with an empty list. Write handlers reply
 * with either a "flag" of "success" or an "error" message, never both.
 */
package ixrano.platform6.bpmconsole.action;

import ixrano.platform6.bpmconsole.dto.BpmClass;
import ixrano.platform6.bpmconsole.dto.BpmClassProperties;
import ixrano.platform6.bpmconsole.dto.OptionVo;
import ixrano.platform6.bpmconsole.service.EventManageService;
import ixrano.platform6.commons.utils.JsonHelper;
import ixrano.platform6.core.dao.Paging;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.ServletRequestUtils;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

@Controller
@RequestMapping("/bpm/bpmconsole/eventManageAction")
public class EventManageAction {

    /**
     * Supplies every event and property lookup and change; no handler here touches storage
     * directly.
     */
    @Autowired
    private EventManageService service;

    @RequestMapping("/index")
    public ModelAndView index(HttpServletRequest request) {
        // Renders the event list page with an empty model.
        ModelAndView mv = new ModelAndView("avicit/platform6/bpmconsole/eventManage/eventList");
        return mv;
    }

    // 获取事件列表数据
    @SuppressWarnings("unchecked")
    @RequestMapping("/getEventListByPage")
    @ResponseBody
    public Map<String, Object> getEventListByPage(HttpServletRequest request) {
        // Paging is built from the request's paging parameters with an empty filter map. The sort
        // is then set to ascending on the orderBy property after the request is read, so these two
        // settings take effect over anything fromRequest had set.
        Paging<BpmClass> paging = Paging.fromRequest(request, new HashMap<String, Object>());
        paging.setOrderBy("orderBy");
        paging.setOrder("asc");
        Paging<BpmClass> page = this.service.getEventListByPage(paging);
        Map<String, Object> resultMap = new HashMap<String, Object>();
        // A null page still yields the grid shape: total 0 with an empty rows list.
        if (page == null) {
            resultMap.put("total", 0);
            resultMap.put("rows", new ArrayList<BpmClass>());
        } else {
            resultMap.put("total", page.getTotalCount());
            resultMap.put("rows", page.getResult());
        }
        return resultMap;
    }

    // 根据事件id获取事件属性列表
    @SuppressWarnings("unchecked")
    @RequestMapping("/getPropertiesListByPage")
    @ResponseBody
    public Map<String, List<BpmClassProperties>> getPropertiesListByPage(HttpServletRequest request) {
        // No paging parameters are read or passed here; only pid reaches the service, and the
        // reply has "rows" but no "total" key.
        Map<String, List<BpmClassProperties>> resultMap = new HashMap<String, List<BpmClassProperties>>();
        String pid = request.getParameter("pid");
        List<BpmClassProperties> resultList = null;
        // A missing or empty pid skips the service call and falls through to an empty rows list.
        if (pid != null && !pid.equals("")) {
            resultList = this.service.getPropertiesListByPage(pid);
        }
        if (resultList != null) {
            resultMap.put("rows", resultList);
        } else {
            resultMap.put("rows", new ArrayList<BpmClassProperties>());
        }
        return resultMap;
    }

    // 删除事件
    @SuppressWarnings("unchecked")
    @RequestMapping("/delEvent")
    @ResponseBody
    public Map<String, Object> delEvent(String ids, HttpServletRequest request) {
        Map<String, Object> resultMap = new HashMap<String, Object>();
        try {
            // ids is handed to the service unparsed. Any exception becomes an "error" entry
            // carrying its message, so the handler still returns normally.
            this.service.delEvent(ids);
            resultMap.put("flag", "success");
        } catch (Exception e) {
            resultMap.put("error", "删除失败：" + e.getMessage());
        }
        return resultMap;
    }

    // 删除事件属性
    @SuppressWarnings("unchecked")
    @RequestMapping("/delProperties")
    @ResponseBody
    public Map<String, Object> delProperties(String ids, HttpServletRequest request) {
        Map<String, Object> resultMap = new HashMap<String, Object>();
        try {
            this.service.delProperties(ids);
            resultMap.put("flag", "success");
        } catch (Exception e) {
            // Unlike delEvent, the exception message is dropped and only a fixed failure text is
            // returned.
            resultMap.put("error", "删除失败！");
        }
        return resultMap;
    }

    /**
     * 添加或修改事件
     *
     * @param request
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    @RequestMapping("/insertOrUpdateEvent")
    @ResponseBody
    public Map<String, Object> insertOrUpdateEvent(HttpServletRequest request) {
        Map<String, Object> resultMap = new HashMap<String, Object>();
        String jsonData = ServletRequestUtils.getStringParameter(request, "data", "");
        // The JSON is parsed before the try block, so anything readValue throws propagates out of
        // the handler instead of becoming an "error" entry. A missing data parameter defaults to
        // the empty string.
        BpmClass bpmClass = JsonHelper.getInstance().readValue(jsonData, new TypeReference<BpmClass>() {
        });
        try {
            this.service.insertOrUpdateEvent(bpmClass);
            resultMap.put("flag", "success");
        } catch (Exception e) {
            resultMap.put("error", "保存失败：" + e.getMessage());
        }
        return resultMap;
    }

    // 添加或修改事件属性
    @SuppressWarnings({ "unchecked", "rawtypes" })
    @RequestMapping("/insertOrUpdateProperties")
    @ResponseBody
    public Map<String, Object> insertOrUpdateProperties(HttpServletRequest request) {
        Map<String, Object> resultMap = new HashMap<String, Object>();
        String jsonData = ServletRequestUtils.getStringParameter(request, "data", "");
        BpmClassProperties bpmClassProperties = JsonHelper.getInstance().readValue(jsonData, new TypeReference<BpmClassProperties>() {
        });
        try {
            // As in insertOrUpdateEvent, only the service call is guarded; parsing above is not.
            this.service.insertOrUpdateProperties(bpmClassProperties);
            resultMap.put("flag", "success");
        } catch (Exception e) {
            resultMap.put("error", "保存失败：" + e.getMessage());
        }
        return resultMap;
    }

    @RequestMapping("/addEvent")
    public ModelAndView addEvent(HttpServletRequest request) {
        ModelAndView mv = new ModelAndView("avicit/platform6/bpmconsole/eventManage/eventInfo");
        // A blank BpmClass gives the form an empty dto. type_disabled is the string "false" here,
        // whereas editEvent passes "true".
        mv.addObject("dto", new BpmClass());
        mv.addObject("type_disabled", "false");
        return mv;
    }

    @RequestMapping("/editEvent")
    public ModelAndView editEvent(HttpServletRequest request) {
        ModelAndView mv = new ModelAndView("avicit/platform6/bpmconsole/eventManage/eventInfo");
        String id = request.getParameter("id");
        // An id with no match still renders the form, with an empty BpmClass in place of null.
        BpmClass dto = this.service.getEventById(id);
        if (dto == null) {
            dto = new BpmClass();
        }
        mv.addObject("dto", dto);
        mv.addObject("type_disabled", "true");
        return mv;
    }

    @RequestMapping("/addProperties")
    public ModelAndView addProperties(String thirdPartyDbid, HttpServletRequest request) {
        ModelAndView mv = new ModelAndView("avicit/platform6/bpmconsole/eventManage/propertiesInfo");
        BpmClassProperties dto = new BpmClassProperties();
        // The thirdPartyDbid request value is set on the new dto, so the form starts with it
        // filled in.
        dto.setThirdPartyDbid(thirdPartyDbid);
        mv.addObject("dto", dto);
        return mv;
    }

    @RequestMapping("/editProperties")
    public ModelAndView editProperties(HttpServletRequest request) {
        ModelAndView mv = new ModelAndView("avicit/platform6/bpmconsole/eventManage/propertiesInfo");
        String id = request.getParameter("id");
        // Uses the same null fallback as editEvent, but no type_disabled value is set for property
        // forms.
        BpmClassProperties dto = this.service.getPropertiesById(id);
        if (dto == null) {
            dto = new BpmClassProperties();
        }
        mv.addObject("dto", dto);
        return mv;
    }

    // 流程设计时，获取事件列表
    @RequestMapping("/getEventListForDesigner")
    @ResponseBody
    public List<OptionVo> getEventListForDesigner(String type, HttpServletRequest request) {
        try {
            // Any service failure is swallowed into an empty option list, so the designer receives
            // [] rather than an error.
            return this.service.getEventListForDesigner(type);
        } catch (Exception e) {
            return new ArrayList<OptionVo>();
        }
    }

    // 流程设计时，获取事件数据
    @RequestMapping("/getEventInfoForDesigner")
    @ResponseBody
    public Map<String, Object> getEventInfoForDesigner(String id, HttpServletRequest request) {
        // The event id doubles as the pid for the property lookup, matching
        // getPropertiesListByPage. Both results go into the map as returned, null included.
        BpmClass bpmClass = this.service.getEventById(id);
        List<BpmClassProperties> properties = this.service.getPropertiesListByPage(id);
        Map<String, Object> resultMap = new HashMap<String, Object>();
        resultMap.put("bpmClass", bpmClass);
        resultMap.put("properties", properties);
        return resultMap;
    }
}
