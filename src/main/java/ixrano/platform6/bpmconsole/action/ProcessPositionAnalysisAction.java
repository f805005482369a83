/*
 * Four endpoints return top-10 rankings about process positions from the remote "bpmadmin"
 * service. Each one packs the querySign, startDate and endDate parameters in that order into a
 * Muti3Bean. Each posts it to its own ProcessPositionAnalysis path and puts the returned list into
 * the model as "rows". The endpoints share no state and may be called in any order.
 */
package ixrano.platform6.bpmconsole.action;

import ixrano.platform6.bpmconsole.api.dto.BpmPositionAnalysis;
import ixrano.platform6.core.rest.client.RestClient;
import ixrano.platform6.core.rest.client.RestClientConfig;
import ixrano.platform6.core.rest.msg.Muti3Bean;
import ixrano.platform6.core.rest.msg.ResponseMsg;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.core.GenericType;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;

/**
 * ProcessPositionAnalysisAction 流程岗位分析
 */
@Controller
@RequestMapping("/bpm/bpmconsole/processPositionAnalysisAction")
public class ProcessPositionAnalysisAction {

    /**
     * Ranks by completed to-do items, using the shared three-parameter query.
     */
    @RequestMapping("/getTodoCompleteTop10")
    public ModelAndView getTodoCompleteTop10(HttpServletRequest request) throws Exception {
        ModelAndView mav = new ModelAndView();
        // Parameters missing from the request are passed as null. They are not defaulted or
        // checked here.
        Muti3Bean<String, String, String> bean = new Muti3Bean<String, String, String>(request.getParameter("querySign"),
                request.getParameter("startDate"), request.getParameter("endDate"));
        String url = RestClientConfig.getRestHost("bpmadmin") + "/api/bpm/bpmadmin/ProcessPositionAnalysis/getTodoCompleteTop10/v1";
        List<BpmPositionAnalysis> list =  RestClient.doPost(url, bean, new GenericType<ResponseMsg<List<BpmPositionAnalysis>>>() {
        }).getResponseBody();
        // The list is put into the model as returned, with no substitute when it is null, unlike
        // the console list handlers.
        mav.addObject("rows", list);
        return mav;
    }

    /**
     * Ranks by to-do items still pending, using the same parameters as the handler above.
     */
    @RequestMapping("/getTodoStockTop10")
    public ModelAndView getTodoStockTop10(HttpServletRequest request)  throws Exception {
        ModelAndView mav = new ModelAndView();
        Muti3Bean<String, String, String> bean = new Muti3Bean<String, String, String>(request.getParameter("querySign"),
                request.getParameter("startDate"), request.getParameter("endDate"));
        String url = RestClientConfig.getRestHost("bpmadmin") + "/api/bpm/bpmadmin/ProcessPositionAnalysis/getTodoStockTop10/v1";
        List<BpmPositionAnalysis> list =  RestClient.doPost(url, bean, new GenericType<ResponseMsg<List<BpmPositionAnalysis>>>() {
        }).getResponseBody();
        mav.addObject("rows", list);
        return mav;
    }

    /**
     * Ranks by average completion time of to-do items.
     */
    @RequestMapping("/getTodoCompleteAverageTimeTop10")
    public ModelAndView getTodoCompleteAverageTimeTop10(HttpServletRequest request)  throws Exception {
        ModelAndView mav = new ModelAndView();
        Muti3Bean<String, String, String> bean = new Muti3Bean<String, String, String>(request.getParameter("querySign"),
                request.getParameter("startDate"), request.getParameter("endDate"));
        String url = RestClientConfig.getRestHost("bpmadmin") + "/api/bpm/bpmadmin/ProcessPositionAnalysis/getTodoCompleteAverageTimeTop10/v1";
        List<BpmPositionAnalysis> list =  RestClient.doPost(url, bean, new GenericType<ResponseMsg<List<BpmPositionAnalysis>>>() {
        }).getResponseBody();
        mav.addObject("rows", list);
        return mav;
    }

    /**
     * Ranks by the number of processes started.
     */
    @RequestMapping("/getStartNumTop10")
    public ModelAndView getStartNumTop10(HttpServletRequest request)  throws Exception {
        ModelAndView mav = new ModelAndView();
        Muti3Bean<String, String, String> bean = new Muti3Bean<String, String, String>(request.getParameter("querySign"),
                request.getParameter("startDate"), request.getParameter("endDate"));
        String url = RestClientConfig.getRestHost("bpmadmin") + "/api/bpm/bpmadmin/ProcessPositionAnalysis/getStartNumTop10/v1";
        List<BpmPositionAnalysis> list =  RestClient.doPost(url, bean, new GenericType<ResponseMsg<List<BpmPositionAnalysis>>>() {
        }).getResponseBody();
        mav.addObject("rows", list);
        return mav;
    }

}
