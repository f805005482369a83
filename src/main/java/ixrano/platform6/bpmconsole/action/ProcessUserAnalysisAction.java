/*
 * Spring MVC controller that relays process-user analysis queries and warning-setting changes from
 * the console to the "bpmadmin" REST service. Each handler reads request parameters and packs them
 * into a Muti bean. It posts the bean to RestClientConfig.getRestHost("bpmadmin") plus a versioned
 * path and puts the response body into a ModelAndView under keys such as "rows", "total", "obj",
 * "success" and "msg". The handlers share no state and can be called in any order. The four top-10
 * handlers differ only in the endpoint path they call.
 */
package ixrano.platform6.bpmconsole.action;

import ixrano.platform6.bpmconsole.api.dto.BpmHistTaskV;
import ixrano.platform6.bpmconsole.api.dto.BpmUserAnalysis;
import ixrano.platform6.bpmconsole.api.dto.BpmWaring;
import ixrano.platform6.commons.utils.ComUtil;
import ixrano.platform6.commons.utils.JsonHelper;
import ixrano.platform6.core.dao.Paging;
import ixrano.platform6.core.rest.client.RestClient;
import ixrano.platform6.core.rest.client.RestClientConfig;
import ixrano.platform6.core.rest.msg.Muti1Bean;
import ixrano.platform6.core.rest.msg.Muti2Bean;
import ixrano.platform6.core.rest.msg.Muti5Bean;
import ixrano.platform6.core.rest.msg.ResponseMsg;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.core.GenericType;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;

@Controller
@RequestMapping("/bpm/bpmconsole/processUserAnalysisAction")
public class ProcessUserAnalysisAction{

    @RequestMapping("/getTodoCompleteTop10")
    public ModelAndView getTodoCompleteTop10(HttpServletRequest request) throws Exception {
        ModelAndView mav = new ModelAndView();

        // The five filters go in this order: querySign, startDate, endDate, deptId, positionId. A
        // parameter absent from the request is passed as null, and nothing here defaults or
        // validates it.
        Muti5Bean<String, String, String, String, String> bean = new Muti5Bean<String, String, String, String, String>(request.getParameter("querySign"), request.getParameter("startDate"), request.getParameter("endDate"),request.getParameter("deptId"), request.getParameter("positionId"));

        String url = RestClientConfig.getRestHost("bpmadmin") + "/api/bpm/bpmadmin/ProcessUserAnalysis/getTodoCompleteTop10/v1";
        // The anonymous GenericType subclass keeps the full type
        // ResponseMsg<List<BpmUserAnalysis>> at runtime, so the client can deserialize the body as
        // a typed list.
        List<BpmUserAnalysis> list = RestClient.doPost(url, bean, new GenericType<ResponseMsg<List<BpmUserAnalysis>>>() {
        }).getResponseBody();

        // The list goes to "rows" exactly as returned, with no null substitution, unlike the paged
        // handler below.
        mav.addObject("rows", list);
        return mav;
    }

    @RequestMapping("/getTodoStockTop10")
    public ModelAndView getTodoStockTop10(HttpServletRequest request) throws Exception {
        ModelAndView mav = new ModelAndView();

        // Same five filters, in the same order, as getTodoCompleteTop10; only the endpoint path
        // differs.
        Muti5Bean<String, String, String, String, String> bean = new Muti5Bean<String, String, String, String, String>(request.getParameter("querySign"), request.getParameter("startDate"), request.getParameter("endDate"), request.getParameter("deptId"), request.getParameter("positionId"));

        String url = RestClientConfig.getRestHost("bpmadmin") + "/api/bpm/bpmadmin/ProcessUserAnalysis/getTodoStockTop10/v1";
        List<BpmUserAnalysis> list = RestClient.doPost(url, bean, new GenericType<ResponseMsg<List<BpmUserAnalysis>>>() {
        }).getResponseBody();

        mav.addObject("rows", list);
        return mav;
    }


    @RequestMapping("/getTodoCompleteAverageTimeTop10")
    public ModelAndView getTodoCompleteAverageTimeTop10(HttpServletRequest request)
            throws Exception {

        ModelAndView mav = new ModelAndView();
        // Same filter bean as the other top-10 handlers.
        Muti5Bean<String, String, String, String, String> bean = new Muti5Bean<String, String, String, String, String>(request.getParameter("querySign"), request.getParameter("startDate"), request.getParameter("endDate"), request.getParameter("deptId"), request.getParameter("positionId"));

        String url = RestClientConfig.getRestHost("bpmadmin") + "/api/bpm/bpmadmin/ProcessUserAnalysis/getTodoCompleteAverageTimeTop10/v1";
        List<BpmUserAnalysis> list = RestClient.doPost(url, bean, new GenericType<ResponseMsg<List<BpmUserAnalysis>>>() {
        }).getResponseBody();

        mav.addObject("rows", list);
        return mav;
    }

    @RequestMapping("/getStartNumTop10")
    public ModelAndView getStartNumTop10(HttpServletRequest request)
            throws Exception {

        ModelAndView mav = new ModelAndView();
        // Same filter bean as the other top-10 handlers; only the endpoint path differs.
        Muti5Bean<String, String, String, String, String> bean = new Muti5Bean<String, String, String, String, String>(request.getParameter("querySign"), request.getParameter("startDate"), request.getParameter("endDate"), request.getParameter("deptId"), request.getParameter("positionId"));

        String url = RestClientConfig.getRestHost("bpmadmin") + "/api/bpm/bpmadmin/ProcessUserAnalysis/getStartNumTop10/v1";
        List<BpmUserAnalysis> list = RestClient.doPost(url, bean, new GenericType<ResponseMsg<List<BpmUserAnalysis>>>() {
        }).getResponseBody();

        mav.addObject("rows", list);
        return mav;
    }

    @RequestMapping("/getProcessTodoListByPage")
    public ModelAndView getProcessTodoListByPage(HttpServletRequest request) throws Exception{

        // 查询条件
        Map<String, String> parameter = new HashMap<String, String>();
        // The filters are keyed by name in a map, so their order does not matter here; a missing
        // parameter is stored as a null value rather than left out.
        parameter.put("deptId", request.getParameter("deptId"));
        parameter.put("positionId", request.getParameter("positionId"));
        parameter.put("userId", request.getParameter("userId"));
        parameter.put("state", request.getParameter("state"));
        parameter.put("startDate", request.getParameter("startDate"));
        parameter.put("endDate", request.getParameter("endDate"));

        // orderBy is forwarded unchanged as the sort column, while the direction is fixed to
        // "desc" below.
        String orderBy = request.getParameter("orderBy");

        // 分页内容
        String page = request.getParameter("page");
        String rows = request.getParameter("rows");
        // A missing page or "0" becomes page 1, so page=null gives 1 and page="3" gives 3. Any
        // other non-numeric text makes parseInt throw, and the exception leaves the handler.
        int pageNo = Integer.parseInt(page != null && !"0".equals(page) ? page : "1");
        // The page size defaults to 20 on the same rule, so rows=null or rows="0" gives 20.
        int pageSize = Integer.parseInt(rows != null && !"0".equals(rows) ? rows : "20");

        Paging<BpmHistTaskV> paging = new Paging<BpmHistTaskV>();
        paging.setPageSize(pageSize);
        paging.setPageNo(pageNo);
        // Results are always sorted descending, whatever the request asks; only the column from
        // orderBy varies.
        paging.setOrder("desc");
        paging.setOrderBy(orderBy);

        // The paging settings go in the first slot and the filter map in the second.
        Muti2Bean<Paging<BpmHistTaskV>, Map<String, String>> bean = new Muti2Bean<Paging<BpmHistTaskV>, Map<String, String>>(paging, parameter);

        String url = RestClientConfig.getRestHost("bpmadmin") + "/api/bpm/bpmadmin/ProcessUserAnalysis/getProcessTodoListByPage/v1";
        Map<String, Object> rmap = RestClient.doPost(url, bean, new GenericType<ResponseMsg<Map<String, Object>>>() {
        }).getResponseBody();

        ModelAndView mav = new ModelAndView();
        mav.addObject("total", rmap.get("total"));
        Object dataList = rmap.get("dataList");
        // A missing "dataList" is replaced with an empty list, so the grid receives [] rather than
        // null. "total" is passed through as is.
        dataList = (dataList == null ? new ArrayList<String>() : dataList);
        mav.addObject("rows", dataList);
        return mav;
    }

    @RequestMapping("/insertProcessWaring")
    public ModelAndView insertProcessWaring(HttpServletRequest request) throws Exception {
        // The dataVo JSON is parsed before the try block, so malformed JSON propagates out of the
        // handler instead of being reported in "msg".
        BpmWaring bpmWaring = JsonHelper.getInstance().readValue(request.getParameter("dataVo"), new TypeReference<BpmWaring>() {
        });
        ModelAndView mav = new ModelAndView();
        try {
            String dbid = bpmWaring.getDbid();
            // The dbid and value fields choose the operation. An empty dbid means insert. A
            // non-empty dbid with an empty value means delete. A non-empty dbid with a value means
            // update. For example, dbid="" gives insert, while dbid="x" with value="" gives
            // delete.
            if (dbid == null || "".equals(dbid)) {
                // A local id is assigned first, then replaced by the id the service returns.
                bpmWaring.setDbid(ComUtil.getId());
                Muti1Bean<BpmWaring> bean = new Muti1Bean<BpmWaring>(bpmWaring);
                String url = RestClientConfig.getRestHost("bpmadmin") + "/api/bpm/bpmadmin/ProcessUserAnalysis/insertProcessWaring/v1";
                dbid = RestClient.doPost(url, bean, new GenericType<ResponseMsg<String>>() {
                }).getResponseBody();
                bpmWaring.setDbid(dbid);
                mav.addObject("obj", bpmWaring);
            } else {
                String value = bpmWaring.getValue();
                if (value == null || "".equals(value)) {
                    Muti1Bean<BpmWaring> bean = new Muti1Bean<BpmWaring>(bpmWaring);
                    String url = RestClientConfig.getRestHost("bpmadmin") + "/api/bpm/bpmadmin/ProcessUserAnalysis/deleteProcessWaring/v1";
                    // The delete endpoint returns no body, and "obj" is not set on this path.
                    RestClient.doPost(url, bean, new GenericType<ResponseMsg<Void>>() {
                    });
                } else {
                    Muti1Bean<BpmWaring> bean = new Muti1Bean<BpmWaring>(bpmWaring);
                    String url = RestClientConfig.getRestHost("bpmadmin") + "/api/bpm/bpmadmin/ProcessUserAnalysis/updateProcessWaring/v1";
                    dbid = RestClient.doPost(url, bean, new GenericType<ResponseMsg<String>>() {
                    }).getResponseBody();
                    bpmWaring.setDbid(dbid);
                    mav.addObject("obj", bpmWaring);
                }
            }
            // "success" is set only when no call threw. On failure only "msg" carries the
            // exception message, so "success" is absent.
            mav.addObject("success", true);
            mav.addObject("msg", "操作成功！");
        } catch (Exception e) {
            mav.addObject("msg", e.getMessage());
        }
        return mav;
    }


    @RequestMapping("/getProcessWaring")
    public ModelAndView getProcessWaring(HttpServletRequest request)
            throws Exception {
        // Only waringType is filled on the query object; every other field keeps its BpmWaring
        // default.
        String waringType = request.getParameter("waringType");
        BpmWaring bw = new BpmWaring();
        bw.setWaringType(waringType);
        ModelAndView mav = new ModelAndView();
        Muti1Bean<BpmWaring> bean = new Muti1Bean<BpmWaring>(bw);

        String url = RestClientConfig.getRestHost("bpmadmin") + "/api/bpm/bpmadmin/ProcessUserAnalysis/getProcessWaring/v1";
        BpmWaring bpmWaring = RestClient.doPost(url, bean, new GenericType<ResponseMsg<BpmWaring>>() {
        }).getResponseBody();

        // Whatever the service returns, including null, is exposed as "obj".
        mav.addObject("obj", bpmWaring);
        return mav;
    }


}
