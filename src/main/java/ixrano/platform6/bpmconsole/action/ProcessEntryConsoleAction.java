/*
 * Forwards console requests about process instances to a remote service whose host comes from
 * RestClientConfig.getRestHost("bpmadmin"), then returns the replies as ModelAndView data. Each
 * handler reads request parameters and packs them, in a fixed order, into a MutiNBean. It posts
 * that bean with RestClient.doPost to a fixed path and unwraps the response body. The list
 * handlers share one paging rule and put the results into the model under "total" and "rows". The
 * batch actions split comma-separated ids and make one remote call per id. The only state held
 * between requests is the injected sysUserDeptPositionAPI.
 */
package ixrano.platform6.bpmconsole.action;

import ixrano.platform6.api.session.SessionHelper;
import ixrano.platform6.api.sysuser.SysUserDeptPositionAPI;
import ixrano.platform6.bpmconsole.api.BpmVariableKey;
import ixrano.platform6.bpmconsole.api.dto.BpmEntryConsole;
import ixrano.platform6.bpmconsole.api.dto.BpmHistActinst;
import ixrano.platform6.bpmconsole.api.dto.BpmHistTask;
import ixrano.platform6.bpmconsole.api.dto.ProcessForm;
import ixrano.platform6.commons.utils.ComUtil;
import ixrano.platform6.core.dao.Paging;
import ixrano.platform6.core.rest.client.RestClient;
import ixrano.platform6.core.rest.client.RestClientConfig;
import ixrano.platform6.core.rest.msg.Muti1Bean;
import ixrano.platform6.core.rest.msg.Muti2Bean;
import ixrano.platform6.core.rest.msg.Muti3Bean;
import ixrano.platform6.core.rest.msg.Muti5Bean;
import ixrano.platform6.core.rest.msg.Muti8Bean;
import ixrano.platform6.core.rest.msg.ResponseMsg;
import ixrano.platform6.eformbpms.dto.BpmFormView;

import java.sql.Date;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.core.GenericType;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.servlet.ModelAndView;

/**
 * 流程跟踪管理
 */
@Controller
@RequestMapping("/bpm/bpmConsoleAction")
public class ProcessEntryConsoleAction {

    /**
     * Used only by doDeleteProcessTask, to look up the user's chief department when the session
     * has no current department.
     */
    @Autowired
    private SysUserDeptPositionAPI sysUserDeptPositionAPI;

    @RequestMapping("/getPrcessEntryListByPage")
    public ModelAndView getPrcessEntryListByPage(HttpServletRequest request) throws Exception {
        String id = request.getParameter("id");
        String nodeType = request.getParameter("nodeType");
        String state = request.getParameter("state");
        String entryId = request.getParameter("entryid");
        String entryName = request.getParameter("entryname");
        String startDateBegin = request.getParameter("startDateBegin");
        String startDateEnd = request.getParameter("startDateEnd");
        String userId = request.getParameter("userId");
        String definename = request.getParameter("definename");

        String page = request.getParameter("page");
        String rows = request.getParameter("rows");

        // Renames the request keys for the remote side, for example entryid becomes entryId. A
        // parameter missing from the request is still put into the map, with a null value.
        Map<String, String> parameter = new HashMap<String, String>();
        parameter.put("state", state);
        parameter.put("entryId", entryId);
        parameter.put("entryName", entryName);
        parameter.put("id", id);
        parameter.put("nodeType", nodeType);
        parameter.put("startDateBegin", startDateBegin);
        parameter.put("startDateEnd", startDateEnd);
        parameter.put("userId", userId);
        parameter.put("definename", definename);

        // A missing page, or page "0", becomes 1, and missing or "0" rows becomes 10. For example,
        // page=null and rows="0" give pageNo 1 and pageSize 10. Any text that is not a number
        // throws NumberFormatException.
        int pageNo = Integer.parseInt((page != null && !"0".equals(page)) ? page : "1");
        int pageSize = Integer.parseInt((rows != null && !"0".equals(rows)) ? rows : "10");
        Paging<BpmEntryConsole> paging = new Paging<BpmEntryConsole>();
        paging.setPageSize(pageSize);
        paging.setPageNo(pageNo);
        // Newest entries first, sorted by the "startdate" column name sent to the remote side.
        paging.setOrder("desc");
        paging.setOrderBy("startdate");

        // The paging object and the filter map are sent as two positional values, paging first.
        Muti2Bean<Paging<BpmEntryConsole>, Map<String, String>> bean = new Muti2Bean<Paging<BpmEntryConsole>, Map<String, String>>(paging, parameter);
        String url = RestClientConfig.getRestHost("bpmadmin") + "/api/bpm/bpmadmin/processEntryConsole/getProcessEntryListByPage/v1";
        Map<String, Object> rmap = RestClient.doPost(url, bean, new GenericType<ResponseMsg<Map<String, Object>>>() {
        }).getResponseBody();

        ModelAndView mav = new ModelAndView();
        mav.addObject("total", rmap.get("total"));
        Object dataList = rmap.get("dataList");
        // An empty list stands in for a missing "dataList", so the model's "rows" is never null.
        dataList = dataList == null ? new ArrayList<String>() : dataList;
        mav.addObject("rows", dataList);
        return mav;
    }

    /**
     * Writes the remote tree data string straight to the response, then flushes and closes the
     * writer. No view is returned.
     */
    @RequestMapping("/getPrcessEntryTree")
    public void getPrcessEntryTreeJson(HttpServletRequest request, HttpServletResponse response) throws Exception {
        String nodeType = request.getParameter("nodeType");
        String nodeId = request.getParameter("id");
        Muti2Bean<String, String> bean = new Muti2Bean<String, String>(nodeType, nodeId);
        String url = RestClientConfig.getRestHost("bpmadmin") + "/api/bpm/bpmadmin/processEntryConsole/getCatalogTreeDataJson/v1";
        String dataStr = RestClient.doPost(url, bean, new GenericType<ResponseMsg<String>>() {
        }).getResponseBody();
        response.getWriter().write(dataStr);
        response.getWriter().flush();
        response.getWriter().close();
    }

    /**
     * 获取流程环节经历列表，
     */
    @RequestMapping("/getProcessEntryActList")
    public ModelAndView getProcessEntryTrackList(HttpServletRequest request) throws Exception {

        String processInstanceId = request.getParameter("processInstanceId");
        String page = request.getParameter("page");
        String rows = request.getParameter("rows");

        // Uses the same defaults as the entry list: missing or "0" gives page 1 and 10 rows.
        int pageNo = Integer.parseInt((page != null && !"0".equals(page)) ? page : "1");
        int pageSize = Integer.parseInt((rows != null && !"0".equals(rows)) ? rows : "10");
        Paging<BpmHistActinst> paging = new Paging<BpmHistActinst>();
        paging.setPageSize(pageSize);
        paging.setPageNo(pageNo);
        paging.setOrder("desc");
        // Activity history is sorted by the "start_" column, newest first.
        paging.setOrderBy("start_");

        Muti2Bean<Paging<BpmHistActinst>, String> bean = new Muti2Bean<Paging<BpmHistActinst>, String>(paging, processInstanceId);
        String url = RestClientConfig.getRestHost("bpmadmin") + "/api/bpm/bpmadmin/processEntryConsole/getProcessEntryActList/v1";
        Map<String, Object> rmap = RestClient.doPost(url, bean, new GenericType<ResponseMsg<Map<String, Object>>>() {
        }).getResponseBody();
        ModelAndView mav = new ModelAndView();
        mav.addObject("total", rmap.get("total"));
        Object dataList = rmap.get("dataList");
        dataList = dataList == null ? new ArrayList<String>() : dataList;
        mav.addObject("rows", dataList);
        return mav;
    }

    /**
     * 获取流程环节待办列表，
     */
    @RequestMapping("/getProcessEntryTodoList")
    public ModelAndView getProcessEntryTodoList(HttpServletRequest request) throws Exception {

        String processInstanceId = request.getParameter("processInstanceId");
        //处理分页不一致的情况
        String page = request.getParameter("pageNo");
        // pageNo and pageSize take priority over page and rows. For example, pageNo=3&page=5 gives
        // page 3.
        if (null == page) {
            page = request.getParameter("page");
        }
        String rows = request.getParameter("pageSize");
        if (null == rows) {
            rows = request.getParameter("rows");
        }

        int pageNo = Integer.parseInt((page != null && !"0".equals(page)) ? page : "1");
        int pageSize = Integer.parseInt((rows != null && !"0".equals(rows)) ? rows : "10");
        Paging<BpmHistTask> paging = new Paging<BpmHistTask>();
        paging.setPageSize(pageSize);
        paging.setPageNo(pageNo);
        paging.setOrder("desc");
        // Tasks are sorted by the "create_" column, newest first.
        paging.setOrderBy("create_");

        Muti2Bean<Paging<BpmHistTask>, String> bean = new Muti2Bean<Paging<BpmHistTask>, String>(paging, processInstanceId);
        String url = RestClientConfig.getRestHost("bpmadmin") + "/api/bpm/bpmadmin/processEntryConsole/getProcessEntryTodoList/v1";

        Map<String, Object> rmap = RestClient.doPost(url, bean, new GenericType<ResponseMsg<Map<String, Object>>>() {
        }).getResponseBody();

        ModelAndView mav = new ModelAndView();
        // This reply holds its count under "totalCount", not "total", but the model still exposes
        // it as "total".
        mav.addObject("total", rmap.get("totalCount"));
        Object dataList = rmap.get("dataList");
        dataList = dataList == null ? new ArrayList<String>() : dataList;
        mav.addObject("rows", dataList);
        return mav;
    }


    /**
     * 流程实例暂停
     */
    @RequestMapping("/supProcessEntry")
    public ModelAndView processEntrySuspend(HttpServletRequest request, @RequestParam(value = "processInstanceId", required = true) String processInstanceId) {
        // Null or empty input leaves ids null, so the loop runs zero times and success is still
        // reported. For example, "a,b" makes two suspend calls, one for each id.
        String[] ids = null;
        if (processInstanceId != null && !"".equals(processInstanceId)) {
            ids = processInstanceId.split(",");
        }
        for (int i = 0; ids != null && i < ids.length; i++) {
            String id = ids[i];
            Muti1Bean<String> bean = new Muti1Bean<String>(id);
            String url = RestClientConfig.getRestHost("bpmadmin") + "/api/bpm/bpmengine/bpmOperate/suspend/v1";
            // The response body is not inspected, so the model below reports success whatever the
            // remote side answered.
            RestClient.doPost(url, bean, new GenericType<ResponseMsg<Map<String, Object>>>() {
            }).getResponseBody();
        }
        ModelAndView mav = new ModelAndView();
        mav.addObject("success", true);
        // Tells the client the new instance state, so it can update its display.
        mav.addObject("istate", "suspended");
        return mav;
    }

    /**
     * 流程实例恢复
     */
    @RequestMapping("/recoverProcessEntry")
    public ModelAndView processEntryResume(HttpServletRequest request, @RequestParam(value = "processInstanceId", required = true) String processInstanceId) {
        // Splits the input exactly as the suspend handler does: one resume call per
        // comma-separated id, and none for empty input.
        String[] ids = null;
        if (processInstanceId != null && !"".equals(processInstanceId)) {
            ids = processInstanceId.split(",");
        }
        for (int i = 0; ids != null && i < ids.length; i++) {
            String id = ids[i];
            Muti1Bean<String> bean = new Muti1Bean<String>(id);
            String url = RestClientConfig.getRestHost("bpmadmin") + "/api/bpm/bpmengine/bpmOperate/resume/v1";
            RestClient.doPost(url, bean, new GenericType<ResponseMsg<Map<String, Object>>>() {
            }).getResponseBody();
        }
        ModelAndView mav = new ModelAndView();
        mav.addObject("success", true);
        mav.addObject("istate", "active");
        return mav;
    }

    /**
     * 流程实例删除
     */
    @RequestMapping("/deleteProcessEntry")
    public ModelAndView deleteProcessEntry(HttpServletRequest request,
                                           @RequestParam(value = "processInstanceId", required = true) String processInstanceId,
                                           @RequestParam(value = "entryId", required = true) String entryId) {
        // Any exception inside the try block turns into an "error" entry in the model and does not
        // propagate. When that happens, "success" is not set.
        ModelAndView mav = new ModelAndView();
        try {
            String[] ids = null;
            if (processInstanceId != null && !"".equals(processInstanceId)) {
                ids = processInstanceId.split(",");
            }
            String[] entryIds = null;
            if (entryId != null && !"".equals(entryId)) {
                entryIds = entryId.split(",");
            }
            // Instance ids and entry ids are paired by their position. For example, "p1,p2" with
            // "e1,e2" sends (p1,e1) and then (p2,e2). If entryId has fewer items, or is empty, an
            // exception is raised and caught below.
            for (int i = 0; ids != null && i < ids.length; i++) {
                String id = ids[i];
                String entryIdString = entryIds[i];
                Muti2Bean<String, String> bean = new Muti2Bean<String, String>(id, entryIdString);
                String url = RestClientConfig.getRestHost("bpmadmin") + "/api/bpm/bpmadmin/processEntryConsole/deleteProcessInstanceCascade/v1";
                ResponseMsg<Void> responseMsg = RestClient.doPost(url, bean, new GenericType<ResponseMsg<Void>>() {
                });
                // Any code other than "200" stops the loop. Instances that were deleted earlier in
                // the loop stay deleted.
                if (!responseMsg.getRetCode().equals("200")) {
                    throw new Exception(responseMsg.getErrorDesc());
                }
            }
            mav.addObject("success", true);
        } catch (Exception e) {
            e.printStackTrace();
            mav.addObject("error", "删除流程实例失败！错误信息：" + e.getMessage());
        }
        return mav;
    }

    /**
     * 流程实例流转至结束
     */
    @RequestMapping("/endProcessEntry")
    public ModelAndView processEntryEnd(HttpServletRequest request, @RequestParam(value = "processInstanceId", required = true) String processInstanceId) {
        // The user id comes from the session, and the third positional value is an empty string.
        String userId = SessionHelper.getLoginSysUserId(request);
        Muti3Bean<String, String, String> bean = new Muti3Bean<String, String, String>(processInstanceId, userId, "");
        String url = RestClientConfig.getRestHost("bpmadmin") + "/api/bpm/bpmengine/bpmOperate/endProcessInstance/v1";
        RestClient.doPost(url, bean, new GenericType<ResponseMsg<Map<String, Object>>>() {
        }).getResponseBody();
        ModelAndView mav = new ModelAndView();
        mav.addObject("success", true);
        mav.addObject("istate", "ended");
        return mav;
    }

    /**
     * 查看流程实例变量
     */
    @RequestMapping("/getProcessEntryVariable")
    public ModelAndView findProcessEntryVariable(HttpServletRequest request, @RequestParam(value = "processInstanceId", required = true) String processInstanceId) throws Exception {
        String strName = request.getParameter("strName");//变量名
        String strValue = request.getParameter("strValue");//变量值
        // The variable name and value go along as filters, in this order, after the instance id.
        Muti3Bean<String, String, String> bean = new Muti3Bean<String, String, String>(processInstanceId, strName, strValue);
        String url = RestClientConfig.getRestHost("bpmadmin") + "/api/bpm/bpmadmin/processEntryConsole/getProcessEntryVariable/v1";
        Map<String, Object> rmap = RestClient.doPost(url, bean, new GenericType<ResponseMsg<Map<String, Object>>>() {
        }).getResponseBody();

        ModelAndView mav = new ModelAndView();
        // Only "rows" is set here. This reply has no total.
        Object dataList = rmap.get("dataList");
        dataList = dataList == null ? new ArrayList<String>() : dataList;
        mav.addObject("rows", dataList);
        return mav;
    }

    /**
     * 修改实例的流程定义版本
     */
    @RequestMapping("/changeProcessVersion")
    public ModelAndView changeProcessVersion(HttpServletRequest request) throws Exception {

        String processDefinitionId = request.getParameter("pdid");
        String processInstanceId = request.getParameter("processInstanceId");
        // The instance id comes first and the target definition id (request parameter "pdid")
        // second.
        Muti2Bean<String, String> bean = new Muti2Bean<String, String>(processInstanceId, processDefinitionId);
        String url = RestClientConfig.getRestHost("bpmadmin") + "/api/bpm/bpmadmin/processEntryConsole/changeInstanceVersion/v1";
        RestClient.doPost(url, bean, new GenericType<ResponseMsg<Void>>() {
        }).getResponseBody();
        ModelAndView mav = new ModelAndView();
        mav.addObject("success", true);
        return mav;
    }

    /**
     * 判断当前版本是否为最新版本
     */
    @RequestMapping("/checkProcessVersion")
    public ModelAndView checkProcessVersion(HttpServletRequest request) throws Exception {

        String processDefinitionId = request.getParameter("pdid");
        Muti1Bean<String> bean = new Muti1Bean<String>(processDefinitionId);
        String url = RestClientConfig.getRestHost("bpmadmin") + "/api/bpm/bpmadmin/processEntryConsole/checkProcessVersion/v1";
        Map<String, Object> map = RestClient.doPost(url, bean, new GenericType<ResponseMsg<Map<String, Object>>>() {
        }).getResponseBody();

        ModelAndView mav = new ModelAndView();
        // "success" carries the remote "isChange" flag, not whether the call succeeded.
        mav.addObject("success", map.get("isChange"));
        mav.addObject("rows", map.get("rows"));
        return mav;
    }

    /**
     * 查看流程绑定的表单
     */
    @RequestMapping("/getProcessforms")
    public ModelAndView getProcessforms(HttpServletRequest request, @RequestParam(value = "processDefinitionId", required = true) String processDefinitionId) throws Exception {
        Muti1Bean<String> bean = new Muti1Bean<String>(processDefinitionId);
        String url = RestClientConfig.getRestHost("bpmadmin") + "/api/bpm/bpmadmin/processEntryConsole/getProcessforms/v1";
        List<BpmFormView> dataList = RestClient.doPost(url, bean, new GenericType<ResponseMsg<List<BpmFormView>>>() {
        }).getResponseBody();

        // Only the id, form name and form code of each BpmFormView are copied into the ProcessForm
        // sent to the view.
        List<ProcessForm> list = new ArrayList<ProcessForm>();
        ProcessForm pfvo = null;
        for (int i = 0; i < dataList.size(); i++) {
            BpmFormView obj = dataList.get(i);
            pfvo = new ProcessForm();
            pfvo.setId(obj.getId());
            pfvo.setFormName(obj.getFormName());
            pfvo.setFormCode(obj.getFormCode());
            list.add(pfvo);
        }
        ModelAndView mav = new ModelAndView();
        // addObject returns the same ModelAndView, so it can be returned directly.
        return mav.addObject("datas", list);
    }

    /**
     * 按变量类型把字符串值解析成对应的对象
     */
    private Object parseDataValue(String dataType, String value) {
        // The first matching branch wins. A type matches either the exact primitive name or any
        // name ending in the wrapper name, so "int", "Integer" and "java.lang.Integer" all give an
        // Integer. Types such as "string" fall through and keep the raw text. Bad text throws:
        // NumberFormatException for numbers, and IllegalArgumentException for dates that are not
        // yyyy-mm-dd. A null dataType throws NullPointerException. Boolean.valueOf returns true
        // only for "true", in any case.
        Object obj;
        if (dataType.equals("int") || dataType.endsWith("Integer")) {// 整型
            obj = Integer.valueOf(value);
        } else if (dataType.equals("long") || dataType.endsWith("Long")) {
            obj = Long.valueOf(value);
        } else if (dataType.equals("float") || dataType.endsWith("Float")) {
            obj = Float.valueOf(value);
        } else if (dataType.equals("boolean") || dataType.endsWith("Boolean")) {
            obj = Boolean.valueOf(value);
        } else if (dataType.equals("date") || dataType.endsWith("Date")) {
            obj = Date.valueOf(value);
        } else {
            obj = value;
        }
        return obj;
    }

    /**
     * 新建流程实例
     */
    @RequestMapping("/doStartNewProcessEntry")
    public ModelAndView doStartNewProcessEntry(HttpServletRequest request) throws Exception {

        String processDefinitionId = request.getParameter("processDefinitionId");
        String formCode = request.getParameter("formCode");
        //获取流程变量
        String variables = request.getParameter("variables");
        // variables格式为：   name@@@string@@@zhangsan;age@@@Integer@@@15;
        Map<String, Object> map = new HashMap<String, Object>();
        // For example, "name@@@string@@@zhangsan;age@@@Integer@@@15;" splits into two entries,
        // because the trailing empty piece is dropped, giving name="zhangsan" and age=Integer 15.
        // The -1 limit keeps empty fields, so "x@@@string@@@" stores "". An entry with fewer than
        // two separators throws ArrayIndexOutOfBoundsException. A repeated name keeps its last
        // value.
        if (variables != null && !"".equals(variables)) {
            String[] variablesList = variables.split(";");
            for (int i = 0; i < variablesList.length; i++) {
                String temp = variablesList[i];
                String varName = temp.split("@@@", -1)[0];
                String varType = temp.split("@@@", -1)[1];
                String varValue = temp.split("@@@", -1)[2];
                map.put(varName, parseDataValue(varType, varValue));
            }
        }

        String userId = SessionHelper.getLoginSysUserId(request);
        String deptId = SessionHelper.getCurrentDeptId(request);
        // This is put after the parsed variables, so it replaces any submitted variable with the
        // same key with a freshly generated id.
        map.put(BpmVariableKey.FORMID, ComUtil.getId());
        // The five values are positional: definition id, form code, user, department, variables.
        Muti5Bean<String, String, String, String, Map<String, Object>> bean = new Muti5Bean<String, String, String, String, Map<String, Object>>(processDefinitionId, formCode,
                userId, deptId, map);
        String url = RestClientConfig.getRestHost("bpmadmin") + "/api/bpm/bpmengine/bpmOperate/startProcessInstanceById/v1";

        RestClient.doPost(url, bean, new GenericType<ResponseMsg<String>>() {
        }).getResponseBody();

        ModelAndView mav = new ModelAndView();
        mav.addObject("success", true);
        return mav;
    }


    /**
     * 执行移除动作
     */
    @RequestMapping("/doDeleteProcessTask")
    public ModelAndView doDeleteProcessTask(HttpServletRequest request) throws Exception {
        String userIds = request.getParameter("userIds");
        String executionId = request.getParameter("executionId");
        String processInstanceId = request.getParameter("processInstanceId");

        // Without any target user ids, no remote call is made and null is returned.
        if(userIds ==null || userIds.equals("")){
            return null;
        }else{
            String userId = SessionHelper.getLoginSysUserId(request);
            String deptId = SessionHelper.getCurrentDeptId(request);
            //当前部门为空时取该用户的主部门
            if (deptId == null || "".equals(deptId)) {
                deptId = sysUserDeptPositionAPI.getChiefDeptIdBySysUserId(userId);
            }
            List<String> userIdList = new ArrayList<String>();
            // Splits on ";" and skips empty pieces. For example, "u1;;u2;" gives [u1, u2].
            String[] userIdsArray = userIds.split(";");
            for(int i=0;i<userIdsArray.length;i++){
                if(userIdsArray[i]!=null && !userIdsArray[i].equals("")){
                    userIdList.add(userIdsArray[i]);
                }
            }
            //意见固定为"流程拿回"
            Muti8Bean<String, List<String>, String, String, Map<String, Object>, String, String, String> bean = new Muti8Bean<String, List<String>, String, String, Map<String, Object>, String, String, String>(
                    executionId,userIdList,"流程拿回" , null, null,
                    userId, deptId,processInstanceId);
            String url = RestClientConfig.getRestHost("bpmadmin") + "/api/bpm/bpmengine/bpmOperate/withdrawActAssignee/v1";
            RestClient.doPost(url, bean, new GenericType<ResponseMsg<Map<String, Object>>>() {
            }).getResponseBody();

            ModelAndView mav = new ModelAndView();
            mav.addObject("success", true);
            return mav;
        }

    }

}
