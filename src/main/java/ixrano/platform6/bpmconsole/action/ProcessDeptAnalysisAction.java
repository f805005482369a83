/*
 * Serves department-level rankings by forwarding each request to the bpmadmin service. Each of the
 * four handlers packs the request's "querySign", "startDate" and "endDate" into a Muti3Bean in
 * that order and posts it to its own ProcessDeptAnalysis path. It then puts the returned
 * BpmDeptAnalysis list under "rows". Absent parameters are sent as null values, and nothing is
 * checked or kept between calls.
 */
package ixrano.platform6.bpmconsole.action;

import ixrano.platform6.bpmconsole.api.dto.BpmDeptAnalysis;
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

@Controller
@RequestMapping(value = "/bpm/bpmconsole/processDeptAnalysisAction")
public class ProcessDeptAnalysisAction {
    /**
     * The three values are positional in Muti3Bean, so changing their order here would send the
     * dates and the query sign in each other's slots.
     */
    @RequestMapping(value = "/getTodoCompleteTop10")
    public ModelAndView getTodoCompleteTop10(HttpServletRequest request) throws Exception {
        ModelAndView mav = new ModelAndView();
        Muti3Bean<String,String, String> bean = new Muti3Bean<>(request.getParameter("querySign"),request.getParameter("startDate"), request.getParameter("endDate"));
        String url = RestClientConfig.getRestHost("bpmadmin") + "/api/bpm/bpmadmin/ProcessDeptAnalysis/getTodoCompleteTop10/v1";
        // A null body is put into the model as null.
        List<BpmDeptAnalysis> list = RestClient.doPost(url,bean,new GenericType<ResponseMsg<List<BpmDeptAnalysis>>>(){}).getResponseBody();
        mav.addObject("rows",list);
        return mav;
    }

    /**
     * Same request shape as getTodoCompleteTop10; only the endpoint path differs.
     */
    @RequestMapping(value = "/getTodoStockTop10")
    public ModelAndView getTodoStockTop10(HttpServletRequest request) throws Exception {
        ModelAndView mav = new ModelAndView();
        Muti3Bean<String,String, String> bean = new Muti3Bean<>(request.getParameter("querySign"),request.getParameter("startDate"), request.getParameter("endDate"));
        String url = RestClientConfig.getRestHost("bpmadmin") + "/api/bpm/bpmadmin/ProcessDeptAnalysis/getTodoStockTop10/v1";
        List<BpmDeptAnalysis> list = RestClient.doPost(url,bean,new GenericType<ResponseMsg<List<BpmDeptAnalysis>>>(){}).getResponseBody();
        mav.addObject("rows",list);
        return mav;
    }

    /**
     * Same three positional values as the handlers above, posted to the average-time endpoint.
     */
    @RequestMapping(value = "/getTodoCompleteAverageTimeTop10")
    public ModelAndView getTodoCompleteAverageTimeTop10(HttpServletRequest request) throws Exception {
        ModelAndView mav = new ModelAndView();
        Muti3Bean<String,String, String> bean = new Muti3Bean<>(request.getParameter("querySign"),request.getParameter("startDate"), request.getParameter("endDate"));
        String url = RestClientConfig.getRestHost("bpmadmin") + "/api/bpm/bpmadmin/ProcessDeptAnalysis/getTodoCompleteAverageTimeTop10/v1";
        List<BpmDeptAnalysis> list = RestClient.doPost(url,bean,new GenericType<ResponseMsg<List<BpmDeptAnalysis>>>(){}).getResponseBody();
        mav.addObject("rows",list);
        return mav;
    }

    /**
     * Same request shape again, posted to the getStartNumTop10 endpoint, with the list placed
     * under "rows".
     */
    @RequestMapping(value = "/getStartNumTop10")
    public ModelAndView getStartNumTop10(HttpServletRequest request) throws Exception {
        ModelAndView mav = new ModelAndView();
        Muti3Bean<String,String, String> bean = new Muti3Bean<>(request.getParameter("querySign"),request.getParameter("startDate"), request.getParameter("endDate"));
        String url = RestClientConfig.getRestHost("bpmadmin") + "/api/bpm/bpmadmin/ProcessDeptAnalysis/getStartNumTop10/v1";
        List<BpmDeptAnalysis> list = RestClient.doPost(url,bean,new GenericType<ResponseMsg<List<BpmDeptAnalysis>>>(){}).getResponseBody();
        mav.addObject("rows",list);
        return mav;
    }

}
