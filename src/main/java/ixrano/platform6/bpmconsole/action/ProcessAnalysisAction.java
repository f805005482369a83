/*
 * Serves the process analysis screens by relaying each request to the bpmadmin service's REST API
 * and handing its answer back. Every handler reads request parameters, wraps them in a Muti1Bean
 * or Muti2Bean, and posts that to a URL built from the "bpmadmin" host plus a fixed path. Each
 * handler except the tree one then puts the response body into a ModelAndView, mostly under
 * "rows". The three paged handlers also build a Paging from the "page" and "rows" parameters with
 * a fixed descending sort, and copy "total" from the map they get back. The tree handler writes
 * the raw reply string straight to the servlet response, and no state is kept between calls.
 */
package ixrano.platform6.bpmconsole.action;

import ixrano.platform6.bpmconsole.api.dto.BpmActinstConsoleV;
import ixrano.platform6.bpmconsole.api.dto.BpmEntryConsole;
import ixrano.platform6.bpmconsole.api.dto.BpmException;
import ixrano.platform6.bpmconsole.api.dto.ProcessDuration;
import ixrano.platform6.core.dao.Paging;
import ixrano.platform6.core.rest.client.RestClient;
import ixrano.platform6.core.rest.client.RestClientConfig;
import ixrano.platform6.core.rest.msg.Muti1Bean;
import ixrano.platform6.core.rest.msg.Muti2Bean;
import ixrano.platform6.core.rest.msg.ResponseMsg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.core.GenericType;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;

/**
 * 流程分析
 *
 */
@Controller
@RequestMapping(value = "/bpm/processAnalysisAction")
public class ProcessAnalysisAction {

    /**
     * Returns the catalog tree for the node named by "id"; a missing id is still wrapped and sent,
     * as a null value. The body arrives as a ready string and is written out unchanged, so its
     * format is exactly what bpmadmin returned.
     */
    @RequestMapping(value = "/getPrcessEntryTree")
    public void getPrcessEntryTreeJson(HttpServletRequest request, HttpServletResponse response) throws Exception {

        String nodeId = request.getParameter("id");
        Muti1Bean<String> bean = new Muti1Bean<String>(nodeId);
        String url = RestClientConfig.getRestHost("bpmadmin") + "/api/bpm/bpmadmin/ProcessAnalysis/getCatalogTreeDataJson/v1";

        String str = RestClient.doPost(url, bean, new GenericType<ResponseMsg<String>>(){}).getResponseBody();
        // The text written here is the whole response, and flushing and closing the writer commits
        // it; nothing is written after this.
        response.getWriter().write(str);
        response.getWriter().flush();
        response.getWriter().close();

    }


    /**
     * Sends the catalog and the start-date range as a three-key map and puts the returned
     * ProcessDuration list under "rows". Keys for absent parameters are still sent, with null
     * values, since HashMap accepts nulls.
     */
    @RequestMapping(value = "/getProcessDurationTop10")
    public ModelAndView getProcessDurationTop10(final HttpServletRequest request) throws Exception {

        String catalogId = request.getParameter("catalogId");
        String startDateBegin = request.getParameter("startDateBegin");
        String startDateEnd = request.getParameter("startDateEnd");

        Map<String,String> parameter = new HashMap<>();
        parameter.put("catalogId", catalogId);
        parameter.put("startDateBegin", startDateBegin);
        parameter.put("startDateEnd", startDateEnd);

        Muti1Bean<Map<String, String>> bean = new Muti1Bean<Map<String, String>>(parameter);
        String url = RestClientConfig.getRestHost("bpmadmin") + "/api/bpm/bpmadmin/ProcessAnalysis/getProcessDurationTop10/v1";
        List<ProcessDuration> list = RestClient.doPost(url, bean, new GenericType<ResponseMsg<List<ProcessDuration>>>(){}).getResponseBody();

        ModelAndView mav = new ModelAndView();
        mav.addObject("rows", list);
        return mav;
    }


    /**
     * Pages process entries for one process definition, filtered by state, start-date range and
     * user, and answers with "total" and "rows".
     */
    @RequestMapping(value = "/getProcessInstanceListByPage")
    public ModelAndView getProcessInstanceListByPage(final HttpServletRequest request) throws Exception{

        String pdId = request.getParameter("pdId");
        String state = request.getParameter("state");
        String startDateBegin = request.getParameter("startDateBegin");
        String startDateEnd = request.getParameter("startDateEnd");
        String userId = request.getParameter("userId");

        Map<String,String> parameter = new HashMap<>();
        parameter.put("pdId", pdId);
        parameter.put("state", state);
        parameter.put("startDateBegin", startDateBegin);
        parameter.put("startDateEnd", startDateEnd);
        parameter.put("userId", userId);

        String page=request.getParameter("page");
        String rows=request.getParameter("rows");

        // A missing or "0" page falls back to 1 and a missing or "0" rows to 20; for example,
        // page=null and rows="50" give pageNo 1 and pageSize 50. Any other text goes to parseInt
        // as it is, so "" or "abc" throws NumberFormatException and "-1" is sent as -1.
        int pageNo = Integer.parseInt(page!=null&&!"0".equals(page)?page:"1");
        int pageSize=Integer.parseInt(rows!=null&&!"0".equals(rows)?rows:"20");

        Paging<BpmEntryConsole> paging = new Paging<>();
        paging.setPageSize(pageSize);
        paging.setPageNo(pageNo);
        // The sort is fixed here, whatever the client asks: largest duration first.
        paging.setOrder("desc");
        paging.setOrderBy("duration");

        // The bean carries the paging first and the filter map second.
        Muti2Bean<Paging<BpmEntryConsole>,Map<String,String>> bean = new Muti2Bean<Paging<BpmEntryConsole>,Map<String,String>>(paging,parameter);
        String url = RestClientConfig.getRestHost("bpmadmin") + "/api/bpm/bpmadmin/processEntryConsole/getProcessEntryListByPage/v1";

        // The reply is read as a map holding "total" and "dataList" entries.
        Map<String,Object> rmap = RestClient.doPost(url, bean, new GenericType<ResponseMsg<Map<String,Object>>>(){}).getResponseBody();

        ModelAndView mav = new ModelAndView();
        mav.addObject("total",rmap.get("total"));
        Object dataList  = rmap.get("dataList");
        // A missing dataList becomes an empty list, so "rows" is never null. "total" is passed on
        // as given, even when it is absent.
        dataList = dataList==null?new ArrayList():dataList;
        mav.addObject("rows",dataList);

        return mav;

    }


    /**
     * Takes the same catalog and date filters as getProcessDurationTop10 but posts them to the
     * getProcessDurationList endpoint, and puts the returned list under "rows" unchanged.
     */
    @RequestMapping(value = "/getProcessDurationList")
    public ModelAndView getProcessDurationList(HttpServletRequest request) throws Exception{

        String catalogId = request.getParameter("catalogId");
        String startDateBegin = request.getParameter("startDateBegin");
        String startDateEnd = request.getParameter("startDateEnd");

        Map<String,String> parameter = new HashMap<>();
        parameter.put("catalogId", catalogId);
        parameter.put("startDateBegin", startDateBegin);
        parameter.put("startDateEnd", startDateEnd);

        Muti1Bean<Map<String, String>> bean = new Muti1Bean<Map<String, String>>(parameter);
        String url = RestClientConfig.getRestHost("bpmadmin") + "/api/bpm/bpmadmin/ProcessAnalysis/getProcessDurationList/v1";
        List<ProcessDuration> list = RestClient.doPost(url, bean, new GenericType<ResponseMsg<List<ProcessDuration>>>(){}).getResponseBody();

        ModelAndView mav = new ModelAndView();
        mav.addObject("rows", list);
        return mav;
    }

    /**
     * Same filters and reply type as the duration queries above; only the endpoint differs, and
     * its ProcessDuration list goes under "rows".
     */
    @RequestMapping(value = "/getProcessStartInstanceTop10")
    public ModelAndView getProcessStartInstanceTop10(HttpServletRequest request) throws Exception{

        String catalogId = request.getParameter("catalogId");
        String startDateBegin = request.getParameter("startDateBegin");
        String startDateEnd = request.getParameter("startDateEnd");

        Map<String,String> parameter = new HashMap<>();
        parameter.put("catalogId", catalogId);
        parameter.put("startDateBegin", startDateBegin);
        parameter.put("startDateEnd", startDateEnd);

        Muti1Bean<Map<String, String>> bean = new Muti1Bean<Map<String, String>>(parameter);
        String url = RestClientConfig.getRestHost("bpmadmin") + "/api/bpm/bpmadmin/ProcessAnalysis/getProcessStartInstanceTop10/v1";
        List<ProcessDuration> list = RestClient.doPost(url, bean, new GenericType<ResponseMsg<List<ProcessDuration>>>(){}).getResponseBody();

        ModelAndView mav = new ModelAndView();
        mav.addObject("rows", list);
        return mav;

    }

    /**
     * Posts the catalog and date filters to the getProcessInstanceStartAllList endpoint and puts
     * the ProcessDuration list it returns under "rows".
     */
    @RequestMapping(value = "/getProcessInstanceStartAllList")
    public ModelAndView getProcessInstanceStartAllList(HttpServletRequest request) throws Exception{

        String catalogId = request.getParameter("catalogId");
        String startDateBegin = request.getParameter("startDateBegin");
        String startDateEnd = request.getParameter("startDateEnd");

        Map<String,String> parameter = new HashMap<>();
        parameter.put("catalogId", catalogId);
        parameter.put("startDateBegin", startDateBegin);
        parameter.put("startDateEnd", startDateEnd);

        Muti1Bean<Map<String, String>> bean = new Muti1Bean<Map<String, String>>(parameter);
        String url = RestClientConfig.getRestHost("bpmadmin") + "/api/bpm/bpmadmin/ProcessAnalysis/getProcessInstanceStartAllList/v1";
        List<ProcessDuration> list = RestClient.doPost(url, bean, new GenericType<ResponseMsg<List<ProcessDuration>>>(){}).getResponseBody();

        ModelAndView mav = new ModelAndView();
        mav.addObject("rows", list);
        return mav;
    }

    /**
     * Same filters as the process-level top-ten queries, but the reply is read as
     * BpmActinstConsoleV rows rather than ProcessDuration.
     */
    @RequestMapping(value = "/getTaskActDurationTop10")
    public ModelAndView getTaskActDurationTop10(HttpServletRequest request) throws Exception{

        String catalogId = request.getParameter("catalogId");
        String startDateBegin = request.getParameter("startDateBegin");
        String startDateEnd = request.getParameter("startDateEnd");

        Map<String,String> parameter = new HashMap<>();
        parameter.put("catalogId", catalogId);
        parameter.put("startDateBegin", startDateBegin);
        parameter.put("startDateEnd", startDateEnd);

        Muti1Bean<Map<String, String>> bean = new Muti1Bean<Map<String, String>>(parameter);
        String url = RestClientConfig.getRestHost("bpmadmin") + "/api/bpm/bpmadmin/ProcessAnalysis/getTaskActDurationTop10/v1";
        List<BpmActinstConsoleV> list = RestClient.doPost(url, bean, new GenericType<ResponseMsg<List<BpmActinstConsoleV>>>(){}).getResponseBody();

        ModelAndView mav = new ModelAndView();
        mav.addObject("rows", list);
        return mav;

    }


    /**
     * Pages activity rows for one process definition, filtered by activity type, activity name and
     * start dates. The paging defaults and the descending duration sort match
     * getProcessInstanceListByPage, and the map reply is handled the same way.
     */
    @RequestMapping(value = "/getTaskActDurationListByPage")
    public ModelAndView getTaskActDurationListByPage(HttpServletRequest request) throws Exception{

        String pdId = request.getParameter("pdId");
        String activityType = request.getParameter("activityType");
        String activityName = request.getParameter("activityName");
        String startDateBegin = request.getParameter("startDateBegin");
        String startDateEnd = request.getParameter("startDateEnd");

        Map<String,String> parameter = new HashMap<>();
        parameter.put("pdId", pdId);
        parameter.put("activityName", activityName);
        parameter.put("activityType", activityType);
        parameter.put("startDateBegin", startDateBegin);
        parameter.put("startDateEnd", startDateEnd);


        String page=request.getParameter("page");
        String rows=request.getParameter("rows");

        // Same defaults as above: a null or "0" page becomes 1 and a null or "0" rows becomes 20;
        // any other non-numeric text throws.
        int pageNo = Integer.parseInt(page!=null&&!"0".equals(page)?page:"1");
        int pageSize=Integer.parseInt(rows!=null&&!"0".equals(rows)?rows:"20");

        Paging<BpmActinstConsoleV> paging = new Paging<>();
        paging.setPageSize(pageSize);
        paging.setPageNo(pageNo);
        paging.setOrder("desc");
        paging.setOrderBy("duration");

        Muti2Bean<Paging<BpmActinstConsoleV>,Map<String,String>> bean = new Muti2Bean<Paging<BpmActinstConsoleV>,Map<String,String>>(paging,parameter);
        String url = RestClientConfig.getRestHost("bpmadmin") + "/api/bpm/bpmadmin/ProcessAnalysis/getTaskActDurationListByPage/v1";

        Map<String,Object> rmap = RestClient.doPost(url, bean, new GenericType<ResponseMsg<Map<String,Object>>>(){}).getResponseBody();

        ModelAndView mav = new ModelAndView();
        mav.addObject("total",rmap.get("total"));
        Object dataList  = rmap.get("dataList");
        dataList = dataList==null?new ArrayList():dataList;
        mav.addObject("rows",dataList);

        return mav;
    }


    /**
     * Posts the catalog and date filters to the getAutoActDurationTop10 endpoint and puts the
     * BpmActinstConsoleV list it returns under "rows".
     */
    @RequestMapping(value = "/getAutoActDurationTop10")
    public ModelAndView getAutoActDurationTop10(HttpServletRequest request) throws Exception{

        String catalogId = request.getParameter("catalogId");
        String startDateBegin = request.getParameter("startDateBegin");
        String startDateEnd = request.getParameter("startDateEnd");

        Map<String,String> parameter = new HashMap<>();
        parameter.put("catalogId", catalogId);
        parameter.put("startDateBegin", startDateBegin);
        parameter.put("startDateEnd", startDateEnd);

        Muti1Bean<Map<String, String>> bean = new Muti1Bean<Map<String, String>>(parameter);
        String url = RestClientConfig.getRestHost("bpmadmin") + "/api/bpm/bpmadmin/ProcessAnalysis/getAutoActDurationTop10/v1";

       // The ResponseMsg is held in a variable before its body is taken; the result is the same as
       // with the chained calls in the other handlers.
       ResponseMsg<List<BpmActinstConsoleV>> responseMsg = RestClient.doPost(url, bean, new GenericType<ResponseMsg<List<BpmActinstConsoleV>>>(){});

        List<BpmActinstConsoleV> list = responseMsg.getResponseBody();

        ModelAndView mav = new ModelAndView();
        mav.addObject("rows", list);
        return mav;
    }


    /**
     * Pages exception records for a catalog and a start-date range, with the same page defaults of
     * 1 and 20.
     */
    @RequestMapping(value = "/getProcessExceptionListByPage")
    public ModelAndView getProcessExceptionListByPage(HttpServletRequest request) throws Exception{


        String catalogId = request.getParameter("catalogId");
        String startDateBegin = request.getParameter("startDateBegin");
        String startDateEnd = request.getParameter("startDateEnd");

        Map<String,String> parameter = new HashMap<>();
        parameter.put("catalogId", catalogId);
        parameter.put("startDateBegin", startDateBegin);
        parameter.put("startDateEnd", startDateEnd);

        String page=request.getParameter("page");
        String rows=request.getParameter("rows");

        int pageNo = Integer.parseInt(page!=null&&!"0".equals(page)?page:"1");
        int pageSize=Integer.parseInt(rows!=null&&!"0".equals(rows)?rows:"20");

        Paging<BpmException> paging = new Paging<>();
        paging.setPageSize(pageSize);
        paging.setPageNo(pageNo);
        paging.setOrder("desc");
        // Sorted by the "time_" field, descending, so the largest "time_" values come first.
        paging.setOrderBy("time_");

        Muti2Bean<Paging<BpmException>,Map<String,String>> bean = new Muti2Bean<Paging<BpmException>,Map<String,String>>(paging,parameter);
        String url = RestClientConfig.getRestHost("bpmadmin") + "/api/bpm/bpmadmin/ProcessAnalysis/getProcessExceptionListByPage/v1";

        Map<String,Object> rmap = RestClient.doPost(url, bean, new GenericType<ResponseMsg<Map<String,Object>>>(){}).getResponseBody();

        ModelAndView mav = new ModelAndView();
        mav.addObject("total",rmap.get("total"));
        Object dataList  = rmap.get("dataList");
        dataList = dataList==null?new ArrayList():dataList;
        mav.addObject("rows",dataList);

        return mav;
    }

    /**
     * Fetches one exception by "dbId". The single BpmException, or null, goes under "rows" even
     * though it is not a list.
     */
    @RequestMapping(value = "/getProcessExceptionById")
    public ModelAndView getProcessExceptionById(HttpServletRequest request) throws Exception{

        String dbId = request.getParameter("dbId");

        Muti1Bean<String> bean = new Muti1Bean<String>(dbId);
        String url = RestClientConfig.getRestHost("bpmadmin") + "/api/bpm/bpmadmin/ProcessAnalysis/getProcessExceptionById/v1";

        BpmException bpmException = RestClient.doPost(url,bean,new GenericType<ResponseMsg<BpmException>>(){}).getResponseBody();

        ModelAndView mav = new ModelAndView();
        mav.addObject("rows", bpmException);
        return mav;
    }


    /**
     * Deletes exceptions named in a comma-separated "dbId", making one remote call per id, in the
     * order given.
     */
    @RequestMapping(value = "/deleteProcessException")
    public ModelAndView deleteProcessException(HttpServletRequest request) throws Exception{


        String dbId = request.getParameter("dbId");
        String[] ids = null;
        // A null or empty dbId leaves ids null, so the loop runs zero times and success stays
        // true.
        if(dbId!= null && !"".equals(dbId)){
            // split drops trailing empty parts but keeps inner ones: "7,,8," gives "7", "", "8",
            // and the empty id is posted too.
            ids = dbId.split(",");
        }
        boolean success = true;
        for(int i=0;ids!=null&&i<ids.length;i++){
            String id = ids[i];
            Muti1Bean<String> bean = new Muti1Bean<String>(id);
            String url = RestClientConfig.getRestHost("bpmadmin") + "/api/bpm/bpmadmin/ProcessAnalysis/deleteProcessExceptionById/v1";
            // An exception from any call stops the loop, so later ids get no call, while calls
            // already made stay made.
            Boolean flg = RestClient.doPost(url,bean,new GenericType<ResponseMsg<Boolean>>(){}).getResponseBody();
            // A null or false body counts as a failure. The &= keeps success false once any id
            // fails, but the loop still goes on with the remaining ids.
            success &= Boolean.TRUE.equals(flg);
        }

        ModelAndView mav = new ModelAndView();
        // "success" is true only when no call threw and every call answered true.
        mav.addObject("success",success);
        return mav;
    }

}
