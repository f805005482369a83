/*
 * Wraps the BPM engine's "reform" REST endpoints behind the DeployService interface, so callers
 * work with flow files, flow types, catalogs and catalog–process relations as local method calls.
 * Every method follows the same path: it packs its arguments into a Muti1Bean or Muti2Bean (or
 * sends a single value as it is), builds the URL from the "bpmengine" host plus REST_URL and an
 * operation name ending in "/v1", and POSTs with RestClient. The one exception is
 * getCatalogLastNumber, which uses GET. The reply's retCode is then checked against "200". Most
 * methods throw an Exception carrying errorDesc when the code differs, but the template-state and
 * catalog insert/delete/update calls return false or null instead. The class keeps no state
 * between calls.
 */
package ixrano.platform6.bpmreform.bpmdeploy.service.impl;

import ixrano.platform6.bpmconsole.api.dto.BpmActivityInfo;
import ixrano.platform6.bpmconsole.api.dto.BpmCatalog;
import ixrano.platform6.bpmreform.bpmdeploy.dto.BpmCatalogProcessRelation;
import ixrano.platform6.bpmreform.bpmdeploy.dto.FlowFileModel;
import ixrano.platform6.bpmreform.bpmdeploy.dto.FlowTypeModel;
import ixrano.platform6.bpmreform.bpmdeploy.service.DeployService;
import ixrano.platform6.core.rest.client.RestClient;
import ixrano.platform6.core.rest.client.RestClientConfig;
import ixrano.platform6.core.rest.msg.Muti1Bean;
import ixrano.platform6.core.rest.msg.Muti2Bean;
import ixrano.platform6.core.rest.msg.QueryReqBean;
import ixrano.platform6.core.rest.msg.QueryRespBean;
import ixrano.platform6.core.rest.msg.ResponseMsg;

import java.util.List;

import javax.ws.rs.core.GenericType;

import org.springframework.stereotype.Service;

/**
 * Registered as a Spring service bean; with no instance fields, one shared instance carries
 * nothing from one call to the next.
 */
@Service
public class DeployServiceImpl implements DeployService {
    /**
     * Path prefix shared by every endpoint; for getFlowFileModels the URL becomes the bpmengine
     * host followed by "/api/bpm/bpmengine/reform/getFlowFileModels/v1".
     */
    private static final String REST_URL = "/api/bpm/bpmengine/reform";

    @Override
    public List<FlowFileModel> getFlowFileModels(String typeId, String state) throws Exception {
        // The two values travel as one body object, typeId first and state second, so the engine
        // matches them by position.
        Muti2Bean<String, String> args = new Muti2Bean<>(typeId, state);
        // The host is looked up on every call, so a change in RestClientConfig takes effect on the
        // next request without restarting this bean.
        String url = RestClientConfig.getRestHost("bpmengine") + REST_URL + "/getFlowFileModels/v1";
        // The anonymous GenericType subclass keeps the full generic type, so the reply body can be
        // read back as a list of FlowFileModel rather than raw maps.
        ResponseMsg<List<FlowFileModel>> responseMsg= RestClient.doPost(url, args, new GenericType<ResponseMsg<List<FlowFileModel>>>(){});
        // Only the exact string "200" counts as success; any other code, including another 2xx
        // value, takes the error branch.
        if(responseMsg.getRetCode().equals("200")){
            return responseMsg.getResponseBody();
        }else{
            // The engine's errorDesc becomes the message of a plain checked Exception, so callers
            // see the server-side reason but cannot tell failure kinds apart by type.
            throw new Exception(responseMsg.getErrorDesc());
        }
    }

    @Override
    public QueryRespBean<FlowFileModel> searchFlowModelByPage(QueryReqBean<FlowFileModel> queryReqBean, String orderBy) throws Exception {
        // The paging request and the orderBy string are sent together in one pair; orderBy is
        // passed through unchanged.
        Muti2Bean<QueryReqBean<FlowFileModel>, String> args = new Muti2Bean<>(queryReqBean, orderBy);
        String url = RestClientConfig.getRestHost("bpmengine") + REST_URL + "/searchFlowModelByPage/v1";
        ResponseMsg<QueryRespBean<FlowFileModel>> responseMsg= RestClient.doPost(url, args, new GenericType<ResponseMsg<QueryRespBean<FlowFileModel>>>(){});
        if(responseMsg.getRetCode().equals("200")){
            return responseMsg.getResponseBody();
        }else{
            throw new Exception(responseMsg.getErrorDesc());
        }
    }

    @Override
    public List<FlowFileModel> getDeployedFlowFileLastVer(String typeId) throws Exception {
        // A single identifier still goes inside a Muti1Bean, so the engine receives the same
        // wrapper shape as the two-argument calls.
        Muti1Bean<String> args = new Muti1Bean<>(typeId);
        String url = RestClientConfig.getRestHost("bpmengine") + REST_URL + "/getDeployedFlowFileLastVer/v1";
        ResponseMsg<List<FlowFileModel>> responseMsg= RestClient.doPost(url, args, new GenericType<ResponseMsg<List<FlowFileModel>>>(){});
        if(responseMsg.getRetCode().equals("200")){
            return responseMsg.getResponseBody();
        }else{
            throw new Exception(responseMsg.getErrorDesc());
        }
    }

    @Override
    public void deployFlow(String id,String deployer) throws Exception {
        Muti2Bean<String, String> args = new Muti2Bean<>(id, deployer);
        String url = RestClientConfig.getRestHost("bpmengine") + REST_URL + "/deployFlow/v1";
        // The reply is read with a Void body, since deployment returns nothing but the status
        // code.
        ResponseMsg<Void> responseMsg= RestClient.doPost(url, args, new GenericType<ResponseMsg<Void>>(){});
        // Success has nothing to return, so only the failure branch does any work.
        if(responseMsg.getRetCode().equals("200")){
        }else{
            throw new Exception(responseMsg.getErrorDesc());
        }

    }

    @Override
    public FlowTypeModel getFlowTypeById(String id)throws Exception{
        Muti1Bean<String> args = new Muti1Bean<>(id);
        String url = RestClientConfig.getRestHost("bpmengine") + REST_URL + "/getFlowTypeById/v1";
        ResponseMsg<FlowTypeModel> responseMsg= RestClient.doPost(url, args, new GenericType<ResponseMsg<FlowTypeModel>>(){});
        if(responseMsg.getRetCode().equals("200")){
            return responseMsg.getResponseBody();
        }else{
            throw new Exception(responseMsg.getErrorDesc());
        }
    }

    @Override
    public void delUnDeployedFlowById(String id)throws Exception{
        Muti1Bean<String> args = new Muti1Bean<>(id);
        String url = RestClientConfig.getRestHost("bpmengine") + REST_URL + "/delUnDeployedFlowById/v1";
        // The reply is read as a FlowTypeModel, but the body is never used; only the status code
        // decides the outcome.
        ResponseMsg<FlowTypeModel> responseMsg= RestClient.doPost(url, args, new GenericType<ResponseMsg<FlowTypeModel>>(){});
        if(responseMsg.getRetCode().equals("200")){
        }else{
            throw new Exception(responseMsg.getErrorDesc());
        }
    }

    @Override
    public String getCountSubFlowTypeById(String id) throws Exception {
        Muti1Bean<String> args = new Muti1Bean<>(id);
        String url = RestClientConfig.getRestHost("bpmengine") + REST_URL + "/getCountSubFlowTypeById/v1";
        // The count comes back as a String and is handed to the caller without parsing.
        ResponseMsg<String> responseMsg= RestClient.doPost(url, args, new GenericType<ResponseMsg<String>>(){});
        if(responseMsg.getRetCode().equals("200")){
            return responseMsg.getResponseBody();
        }else{
            throw new Exception(responseMsg.getErrorDesc());
        }
    }

    @Override
    public List<FlowTypeModel> getLocationById(String id) throws Exception {
        Muti1Bean<String> args = new Muti1Bean<>(id);
        String url = RestClientConfig.getRestHost("bpmengine") + REST_URL + "/getLocationById/v1";
        ResponseMsg<List<FlowTypeModel>> responseMsg= RestClient.doPost(url, args, new GenericType<ResponseMsg<List<FlowTypeModel>>>(){});
        if(responseMsg.getRetCode().equals("200")){
            return responseMsg.getResponseBody();
        }else{
            throw new Exception(responseMsg.getErrorDesc());
        }
    }

    @Override
    public boolean startOrSuspendedProcessTemplate(String deploymentId, String flag)throws Exception{
        Muti2Bean<String, String> bean = new Muti2Bean<>(deploymentId, flag);
        String url = RestClientConfig.getRestHost("bpmengine") + REST_URL + "/startOrSuspendedProcessTemplate/v1";
        // The reply body is a Boolean that is unboxed on return, so a 200 reply must carry a
        // non-null value or a NullPointerException follows.
        ResponseMsg<Boolean> responseMsg= RestClient.doPost(url, bean, new GenericType<ResponseMsg<Boolean>>(){});
        if(responseMsg.getRetCode().equals("200")){
            return responseMsg.getResponseBody();
        }else{
            // Unlike the lookup methods, a non-200 reply returns false rather than throwing, so
            // the engine's errorDesc is lost to the caller.
            return false;
        }
    }

    @Override
    public String insertProcessCatalog(BpmCatalog catalog) throws Exception {
        Muti1Bean<BpmCatalog> bean = new Muti1Bean<>(catalog);
        String url = RestClientConfig.getRestHost("bpmengine") + REST_URL + "/insertProcessCatalog/v1";
        // The new catalog goes inside a Muti1Bean, and the String body of a 200 reply is handed
        // back to the caller.
        ResponseMsg<String> responseMsg= RestClient.doPost(url, bean, new GenericType<ResponseMsg<String>>(){});
        if(responseMsg.getRetCode().equals("200")){
            return responseMsg.getResponseBody();
        }else{
            // Failure shows up as null, so callers must check for null instead of catching an
            // exception.
            return null;
        }
    }

    @Override
    public String deleteProcessCatalogById(String dbId) throws Exception {
        Muti1Bean<String> bean = new Muti1Bean<>(dbId);
        String url = RestClientConfig.getRestHost("bpmengine") + REST_URL + "/deleteProcessCatalogById/v1";
        ResponseMsg<String> responseMsg= RestClient.doPost(url, bean, new GenericType<ResponseMsg<String>>(){});
        if(responseMsg.getRetCode().equals("200")){
            // The String body of a 200 reply is passed back as it is.
            return  responseMsg.getResponseBody();
        }else{
            // A failed delete returns null, the same signal insertProcessCatalog uses.
            return null;
        }
    }

    @Override
    public boolean updateProcessCatalog(BpmCatalog catalog) throws Exception {
        Muti1Bean<BpmCatalog> bean = new Muti1Bean<>(catalog);
        String url = RestClientConfig.getRestHost("bpmengine") + REST_URL + "/updateProcessCatalog/v1";
        ResponseMsg<Boolean> responseMsg= RestClient.doPost(url, bean, new GenericType<ResponseMsg<Boolean>>(){});
        if(responseMsg.getRetCode().equals("200")){
           // As in startOrSuspendedProcessTemplate, the Boolean body is unboxed, so a 200 reply
           // needs a non-null value.
           return responseMsg.getResponseBody();
        }else{
            // A rejected update returns false instead of throwing.
            return false;
        }
    }

    /**
     * Like deployFlow, a non-200 reply becomes an exception carrying the error description.
     */
    @Override
    public void setFlowModelPermission(String deploymentId, String permission) throws Exception {
        // Here the URL is built before the arguments, the reverse of the other methods; the two
        // steps do not depend on each other, so the order has no effect.
        String url = RestClientConfig.getRestHost("bpmengine") + REST_URL + "/setFlowModelPermission/v1";
        Muti2Bean<String, String> args = new Muti2Bean<>(deploymentId, permission);
        ResponseMsg<Void> responseMsg= RestClient.doPost(url, args, new GenericType<ResponseMsg<Void>>(){});
        if(!responseMsg.getRetCode().equals("200")){
            throw new Exception(responseMsg.getErrorDesc());
        }
    }

    /**
     * As with setFlowModelPermission, a rejected order change throws with the error description.
     */
    @Override
    public void setFlowModelOrder(String deploymentId, String order) throws Exception {
        String url = RestClientConfig.getRestHost("bpmengine") + REST_URL + "/setFlowModelOrder/v1";
        Muti2Bean<String, String> args = new Muti2Bean<>(deploymentId, order);
        ResponseMsg<Void> responseMsg= RestClient.doPost(url, args, new GenericType<ResponseMsg<Void>>(){});
        if(!responseMsg.getRetCode().equals("200")){
            throw new Exception(responseMsg.getErrorDesc());
        }
    }

    @Override
    public List<FlowTypeModel> getAllCatalog()throws Exception{
        // An empty Muti1Bean is still posted, so the endpoint gets a body even though the call
        // takes no arguments.
        Muti1Bean<Void> args = new Muti1Bean<>();
        String url = RestClientConfig.getRestHost("bpmengine") + REST_URL + "/getAllCatalog/v1";
        ResponseMsg<List<FlowTypeModel>> responseMsg= RestClient.doPost(url, args, new GenericType<ResponseMsg<List<FlowTypeModel>>>(){});
        if(responseMsg.getRetCode().equals("200")){
            return responseMsg.getResponseBody();
        }else{
            throw new Exception(responseMsg.getErrorDesc());
        }
    }

    @Override
    public List<BpmActivityInfo> getActivityList(String pdId)throws Exception{
        String url = RestClientConfig.getRestHost("bpmengine") + REST_URL + "/getActivityList/v1";
        // pdId is posted as the raw body, not inside a Muti1Bean, so the engine reads it as a bare
        // value.
        ResponseMsg<List<BpmActivityInfo>> responseMsg= RestClient.doPost(url, pdId, new GenericType<ResponseMsg<List<BpmActivityInfo>>>(){});
        if(responseMsg.getRetCode().equals("200")){
            return responseMsg.getResponseBody();
        }else{
            throw new Exception(responseMsg.getErrorDesc());
        }
    }

    @Override
    public void saveBpm(BpmCatalogProcessRelation dto) throws Exception{
        String url = RestClientConfig.getRestHost("bpmengine") + REST_URL + "/saveBpm/v1";
        // The DTO is posted as it is; the reply's list type only shapes deserialization, and the
        // body is discarded.
        ResponseMsg<List<BpmActivityInfo>> responseMsg= RestClient.doPost(url, dto, new GenericType<ResponseMsg<List<BpmActivityInfo>>>(){});
        if(responseMsg.getRetCode().equals("200")){
            // An explicit return ends the method on success; callers get no saved identifier back.
            return;
        }else{
            throw new Exception(responseMsg.getErrorDesc());
        }
    }

    @Override
    public QueryRespBean<BpmCatalogProcessRelation> findBpm(String id, String key) throws Exception{
        Muti2Bean<String, String> args = new Muti2Bean<>(id, key);
        String url = RestClientConfig.getRestHost("bpmengine") + REST_URL + "/findBpm/v1";
        // The id and key pair is sent in that order, and the result comes back as a QueryRespBean
        // of relations rather than a single record.
        ResponseMsg<QueryRespBean<BpmCatalogProcessRelation>> responseMsg= RestClient.doPost(url, args, new GenericType<ResponseMsg<QueryRespBean<BpmCatalogProcessRelation>>>(){});
        if(responseMsg.getRetCode().equals("200")){
            return responseMsg.getResponseBody();
        }else{
            throw new Exception(responseMsg.getErrorDesc());
        }
    }

    @Override
    public QueryRespBean<BpmCatalogProcessRelation> findOrgIdbyKey(String key) throws Exception {
        String url = RestClientConfig.getRestHost("bpmengine") + REST_URL + "/findOrgIdbyKey/v1";
        // Like getActivityList, the key is posted as a bare value rather than wrapped.
        ResponseMsg<QueryRespBean<BpmCatalogProcessRelation>> responseMsg= RestClient.doPost(url, key, new GenericType<ResponseMsg<QueryRespBean<BpmCatalogProcessRelation>>>(){});
        if(responseMsg.getRetCode().equals("200")){
            return responseMsg.getResponseBody();
        }else{
            throw new Exception(responseMsg.getErrorDesc());
        }
    }

    @Override
    public void delBpm(String id, String key) throws Exception {
        Muti2Bean<String, String> args = new Muti2Bean<>(id, key);
        String url = RestClientConfig.getRestHost("bpmengine") + REST_URL + "/delBpm/v1";
        // Only the status code matters here; the paged body type is declared for reading the
        // reply, but its contents are ignored.
        ResponseMsg<QueryRespBean<BpmCatalogProcessRelation>> responseMsg= RestClient.doPost(url, args, new GenericType<ResponseMsg<QueryRespBean<BpmCatalogProcessRelation>>>(){});
        if(responseMsg.getRetCode().equals("200")){
            return;
        }else{
            throw new Exception(responseMsg.getErrorDesc());
        }
    }

    @Override
    public String getCatalogLastNumber()throws  Exception{
        String url = RestClientConfig.getRestHost("bpmengine") + REST_URL + "/getCatalogLastNumber/v1";
        // GET is used because the call takes no arguments, so no body is sent, and the value comes
        // back as a String.
        ResponseMsg<String> responseMsg= RestClient.doGet(url,new GenericType<ResponseMsg<String>>(){});
        if(responseMsg.getRetCode().equals("200")){
            return responseMsg.getResponseBody();
        }else{
            throw new Exception(responseMsg.getErrorDesc());
        }
    }

}
