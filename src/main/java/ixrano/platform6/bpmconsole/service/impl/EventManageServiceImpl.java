/*
 * Forwards the console's event and event-parameter operations to a remote REST resource. Each
 * method makes one POST to EVENT_REST_URL plus an operation segment and "/v1", on the host that
 * RestClientConfig resolves for "bpmadmin". A ResponseMsg counts as success only when its return
 * code equals the string "200". On any other code, the lookups log and return null, except the
 * designer option list, which throws; the delete and save methods log and throw an Exception
 * carrying the server's error description. No state is kept between calls besides the logger.
 */
package ixrano.platform6.bpmconsole.service.impl;

import ixrano.platform6.bpmconsole.dto.BpmClass;
import ixrano.platform6.bpmconsole.dto.BpmClassProperties;
import ixrano.platform6.bpmconsole.dto.OptionVo;
import ixrano.platform6.bpmconsole.service.EventManageService;
import ixrano.platform6.core.dao.Paging;
import ixrano.platform6.core.rest.client.RestClient;
import ixrano.platform6.core.rest.client.RestClientConfig;
import ixrano.platform6.core.rest.msg.Muti1Bean;
import ixrano.platform6.core.rest.msg.ResponseMsg;

import java.util.List;

import javax.ws.rs.core.GenericType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * @Description 事件管理
 **/
@Service
public class EventManageServiceImpl implements EventManageService
{
    private static Logger log = LoggerFactory.getLogger(EventManageServiceImpl.class);

    /**
     * Shared path prefix that each method extends with its own operation name; for example,
     * getEventById posts to the host, then this path, then "/getEventById/v1".
     */
    private static final String EVENT_REST_URL = "/api/bpm/bpmengine/bpmeventManageRest";

    @Override
    public Paging<BpmClass> getEventListByPage(Paging<BpmClass> page)
    {
        String url = RestClientConfig.getRestHost("bpmadmin") + EVENT_REST_URL + "/getEventListByPage/v1";
        // The anonymous GenericType subclass keeps the full generic type
        // ResponseMsg<Paging<BpmClass>> at runtime, so the reply can be read into the nested
        // paging type; the page object, with its conditions, is itself the request body.
        ResponseMsg<Paging<BpmClass>> responseMsg = RestClient.doPost(url, page, new GenericType<ResponseMsg<Paging<BpmClass>>>() {});

        if(responseMsg.getRetCode().equals("200")){
            return responseMsg.getResponseBody();
        }else{
            log.error("事件注册列表获取失败：" + responseMsg.getErrorDesc());
            // Callers get null here rather than an exception, so they must check for null before
            // using the page.
            return null;
        }
    }

    @Override
    public List<BpmClassProperties> getPropertiesListByPage(String pid)
    {
        String url = RestClientConfig.getRestHost("bpmadmin") + EVENT_REST_URL + "/getPropertiesListByPage/v1";
        // The parent event id is sent as the bare string body, not wrapped in a Muti1Bean as the
        // write methods' arguments are.
        ResponseMsg<List<BpmClassProperties>> responseMsg = RestClient.doPost(url, pid, new GenericType<ResponseMsg<List<BpmClassProperties>>>() {});

        if(responseMsg.getRetCode().equals("200")){
            return responseMsg.getResponseBody();
        }else{
            log.error("事件参数注册列表获取失败：" + responseMsg.getErrorDesc());
            return null;
        }
    }

    @Override
    public void delEvent(String ids) throws Exception{
        // Write calls wrap their single argument in a Muti1Bean; the ids string is passed through
        // as given, so however several ids are combined in it is left to the caller and the
        // server.
        Muti1Bean<String> args = new Muti1Bean<String>(ids);
        String url = RestClientConfig.getRestHost("bpmadmin") + EVENT_REST_URL + "/delEvent/v1";

        ResponseMsg<Void> responseMsg = RestClient.doPost(url, args, new GenericType<ResponseMsg<Void>>() {});
        // Success needs nothing further; only the else branch acts, logging and then throwing the
        // server's error description so the caller sees the failure.
        if(responseMsg.getRetCode().equals("200")) {

        } else {
            log.error("删除事件注册信息失败：" + responseMsg.getErrorDesc());
            throw new Exception(responseMsg.getErrorDesc());
        }
    }

    @Override
    public void delProperties(String ids) throws Exception{
        Muti1Bean<String> args = new Muti1Bean<String>(ids);
        String url = RestClientConfig.getRestHost("bpmadmin") + EVENT_REST_URL + "/delProperties/v1";

        ResponseMsg<Void> responseMsg = RestClient.doPost(url, args, new GenericType<ResponseMsg<Void>>() {});
        if(responseMsg.getRetCode().equals("200")) {

        } else {
            log.error("删除事件参数注册信息失败：" + responseMsg.getErrorDesc());
            throw new Exception(responseMsg.getErrorDesc());
        }
    }

    @Override
    public void insertOrUpdateEvent(BpmClass bpmClass) throws Exception{
        // No choice between insert and update is made here; the whole BpmClass goes to the single
        // insertOrUpdateEvent endpoint.
        Muti1Bean<BpmClass> args = new Muti1Bean<BpmClass>(bpmClass);
        String url = RestClientConfig.getRestHost("bpmadmin") + EVENT_REST_URL + "/insertOrUpdateEvent/v1";

        ResponseMsg<Void> responseMsg = RestClient.doPost(url, args, new GenericType<ResponseMsg<Void>>() {});
        if(responseMsg.getRetCode().equals("200")) {

        } else {
            log.error("保存事件注册信息失败：" + responseMsg.getErrorDesc());
            throw new Exception(responseMsg.getErrorDesc());
        }
    }

    @Override
    public void insertOrUpdateProperties(BpmClassProperties bpmClassProperties) throws Exception{
        Muti1Bean<BpmClassProperties> args = new Muti1Bean<BpmClassProperties>(bpmClassProperties);
        String url = RestClientConfig.getRestHost("bpmadmin") + EVENT_REST_URL + "/insertOrUpdateProperties/v1";

        ResponseMsg<Void> responseMsg = RestClient.doPost(url, args, new GenericType<ResponseMsg<Void>>() {});
        if(responseMsg.getRetCode().equals("200")) {

        } else {
            log.error("保存事件参数注册信息失败：" + responseMsg.getErrorDesc());
            throw new Exception(responseMsg.getErrorDesc());
        }
    }

    @Override
    public BpmClass getEventById(String id)
    {
        String url = RestClientConfig.getRestHost("bpmadmin") + EVENT_REST_URL + "/getEventById/v1";
        // As with the other lookups, the id is sent as the plain string body, and a failure yields
        // null after logging.
        ResponseMsg<BpmClass> responseMsg = RestClient.doPost(url, id, new GenericType<ResponseMsg<BpmClass>>() {});

        if(responseMsg.getRetCode().equals("200")){
            return responseMsg.getResponseBody();
        }else{
            log.error("获取事件注册信息失败：" + responseMsg.getErrorDesc());
            return null;
        }
    }

    @Override
    public BpmClassProperties getPropertiesById(String id)
    {
        String url = RestClientConfig.getRestHost("bpmadmin") + EVENT_REST_URL + "/getPropertiesById/v1";
        ResponseMsg<BpmClassProperties> responseMsg = RestClient.doPost(url, id, new GenericType<ResponseMsg<BpmClassProperties>>() {});

        if(responseMsg.getRetCode().equals("200")){
            return responseMsg.getResponseBody();
        }else{
            log.error("获取事件参数注册信息失败：" + responseMsg.getErrorDesc());
            return null;
        }
    }

    @Override
    public List<OptionVo> getEventListForDesigner(String type) throws Exception
    {
        String url = RestClientConfig.getRestHost("bpmadmin") + EVENT_REST_URL + "/getEventListForDesigner/v1";
        // Unlike the other lookups, a failure here throws instead of returning null, so callers
        // building designer drop-downs receive the server's error description.
        ResponseMsg<List<OptionVo>> responseMsg = RestClient.doPost(url, type, new GenericType<ResponseMsg<List<OptionVo>>>() {});

        if(responseMsg.getRetCode().equals("200")){
            return responseMsg.getResponseBody();
        }else{
            log.error("获取注册事件的下拉框数据失败：" + responseMsg.getErrorDesc());
            throw new Exception(responseMsg.getErrorDesc());
        }
    }
}
