/*
 * Implements the monitoring service as a thin REST client. Each method packs its arguments in
 * order into a Muti1Bean or Muti2Bean, posts them to a URL on the bpmengine host, and unwraps the
 * ResponseMsg. The URL is host + REST_URL + "/" + the Java method name + "/v1"; for example,
 * getProcInstStateCount posts to the host followed by
 * /api/bpm/bpmengine/reform/getProcInstStateCount/v1. A return code of "200" yields the body, and
 * any other code becomes an Exception carrying the server's error description. The class holds no
 * state, so the methods can be called in any order.
 */
package ixrano.platform6.bpmreform.bpmmonitor.service.impl;

import ixrano.platform6.bpmreform.bpmdeploy.dto.FlowTypeModel;
import ixrano.platform6.bpmreform.bpmmonitor.service.BpmMonitorService;
import ixrano.platform6.core.rest.client.RestClient;
import ixrano.platform6.core.rest.client.RestClientConfig;
import ixrano.platform6.core.rest.msg.Muti1Bean;
import ixrano.platform6.core.rest.msg.Muti2Bean;
import ixrano.platform6.core.rest.msg.ResponseMsg;

import java.util.List;
import java.util.Map;

import javax.ws.rs.core.GenericType;

import org.springframework.stereotype.Service;

/**
 * Registered as a Spring bean with no fields, so a single instance can serve concurrent callers.
 * The host is looked up on every call instead of being cached.
 */
@Service
public class BpmMonitorServiceImpl implements BpmMonitorService {
    //REST服务路径，前面需要跟上RestHost地址，后面需要跟上具体的服务接口名称。
    private static final String REST_URL = "/api/bpm/bpmengine/reform";

    /**
     * Sends nodeId first and orgIdentity second. Muti2Bean is positional, so swapping the two
     * arguments still compiles but changes what the endpoint receives.
     */
    @Override
    public List<FlowTypeModel> getFlowModelTreeById(String nodeId, String orgIdentity) throws Exception {
        //封装参数
        Muti2Bean<String, String> args = new Muti2Bean<>(nodeId,orgIdentity);
        //拼接rest地址
        String url = RestClientConfig.getRestHost("bpmengine") + REST_URL + "/getFlowModelTreeById" + "/v1";
        //调用Rest服务
        ResponseMsg<List<FlowTypeModel>> responseMsg = RestClient.doPost(url, args, new GenericType<ResponseMsg<List<FlowTypeModel>>>(){});
        // Only the exact string "200" counts as success. Any other code, even another 2xx value,
        // goes to the throwing branch.
        if(responseMsg.getRetCode().equals("200")){
            // The deserialized body is passed through without a null or empty check, so an empty
            // list reaches the caller unchanged.
            return responseMsg.getResponseBody();
        }
        else {
            // The plain Exception carries only errorDesc; the failing return code does not appear
            // in its message.
            throw new Exception(responseMsg.getErrorDesc());
        }
    }

    /**
     * Same flow as getFlowModelTreeById; only the endpoint segment differs.
     */
    @Override
    public List<FlowTypeModel> getAllFlowModelTreeById(String nodeId, String orgIdentity) throws Exception {
        //封装参数
        Muti2Bean<String, String> args = new Muti2Bean<>(nodeId,orgIdentity);
        //拼接rest地址
        String url = RestClientConfig.getRestHost("bpmengine") + REST_URL + "/getAllFlowModelTreeById" + "/v1";
        //调用Rest服务
        ResponseMsg<List<FlowTypeModel>> responseMsg = RestClient.doPost(url, args, new GenericType<ResponseMsg<List<FlowTypeModel>>>(){});
        if(responseMsg.getRetCode().equals("200")){
            return responseMsg.getResponseBody();
        }
        else {
            throw new Exception(responseMsg.getErrorDesc());
        }
    }

    /**
     * Packs processInstanceId and then taskId. The anonymous GenericType subclass keeps the
     * ResponseMsg<Void> type information at runtime for reading the response.
     */
    @Override
    public void deleteHistoryTask(String processInstanceId,String taskId) throws Exception {
        //封装参数
        Muti2Bean<String, String> args = new Muti2Bean<>(processInstanceId,taskId);
        //拼接rest地址
        String url = RestClientConfig.getRestHost("bpmengine") + REST_URL + "/deleteHistoryTask" + "/v1";
        //调用Rest服务
        ResponseMsg<Void> responseMsg = RestClient.doPost(url, args, new GenericType<ResponseMsg<Void>>(){});
        // With a Void body there is nothing to read on success, so the method just returns.
        if(responseMsg.getRetCode().equals("200")){
            return;
        }
        else {
            throw new Exception(responseMsg.getErrorDesc());
        }
    }

    /**
     * year is sent as an unvalidated String, so malformed input is rejected, if at all, only by
     * the server.
     */
    @Override
    public List<Map<String, Object>> getMonthStartProcCountByYear(String year, String orgIdentity) throws Exception {
        //封装参数
        Muti2Bean<String, String> args = new Muti2Bean<>(year,orgIdentity);
        //拼接rest地址
        String url = RestClientConfig.getRestHost("bpmengine") + REST_URL + "/getMonthStartProcCountByYear" + "/v1";
        //调用Rest服务
        ResponseMsg<List<Map<String, Object>>> responseMsg = RestClient.doPost(url, args, new GenericType<ResponseMsg<List<Map<String, Object>>>>(){});
        // Each returned map is a loosely typed row whose keys come from the server response.
        if(responseMsg.getRetCode().equals("200")){
            return responseMsg.getResponseBody();
        }
        else {
            throw new Exception(responseMsg.getErrorDesc());
        }
    }

    @Override
    public List<Map<String, Object>> getMonthEndProcCountByYear(String year, String orgIdentity) throws Exception {
        //封装参数
        Muti2Bean<String, String> args = new Muti2Bean<>(year,orgIdentity);
        //拼接rest地址
        String url = RestClientConfig.getRestHost("bpmengine") + REST_URL + "/getMonthEndProcCountByYear" + "/v1";
        //调用Rest服务
        ResponseMsg<List<Map<String, Object>>> responseMsg = RestClient.doPost(url, args, new GenericType<ResponseMsg<List<Map<String, Object>>>>(){});
        if(responseMsg.getRetCode().equals("200")){
            return responseMsg.getResponseBody();
        }
        else {
            throw new Exception(responseMsg.getErrorDesc());
        }
    }

    /**
     * Uses the one-field Muti1Bean because only orgIdentity is sent.
     */
    @Override
    public List<Map<String, Object>> getProcInstStateCount(String orgIdentity) throws Exception {
        //封装参数
        Muti1Bean<String> args = new Muti1Bean<>(orgIdentity);
        //拼接rest地址
        String url = RestClientConfig.getRestHost("bpmengine") + REST_URL + "/getProcInstStateCount" + "/v1";
        //调用Rest服务
        ResponseMsg<List<Map<String, Object>>> responseMsg = RestClient.doPost(url, args, new GenericType<ResponseMsg<List<Map<String, Object>>>>(){});
        if(responseMsg.getRetCode().equals("200")){
            return responseMsg.getResponseBody();
        }
        else {
            throw new Exception(responseMsg.getErrorDesc());
        }
    }

    /**
     * Returns the boxed Integer from the body. Unboxing it into an int at a call site throws if
     * the body is null.
     */
    @Override
    public Integer getExceptionProcInstCount(String orgIdentity) throws Exception {
        //封装参数
        Muti1Bean<String> args = new Muti1Bean<>(orgIdentity);
        //拼接rest地址
        String url = RestClientConfig.getRestHost("bpmengine") + REST_URL + "/getExceptionProcInstCount" + "/v1";
        //调用Rest服务
        ResponseMsg<Integer> responseMsg = RestClient.doPost(url, args, new GenericType<ResponseMsg<Integer>>(){});
        if(responseMsg.getRetCode().equals("200")){
            return responseMsg.getResponseBody();
        }
        else {
            throw new Exception(responseMsg.getErrorDesc());
        }
    }
}
