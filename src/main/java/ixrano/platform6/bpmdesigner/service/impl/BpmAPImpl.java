/*
 * Implements BpmAPI by forwarding each call over REST to the host registered as "bpmengine". Each
 * method looks that host up through RestClientConfig on every call. It appends the shared apiUrl
 * path plus its own name and "/v1", and packs its parameters, in order, into a Muti1Bean through
 * Muti4Bean. The three list calls without parameters use doGet; the rest use doPost with the
 * packed arguments. Every reply is decoded into a ResponseMsg: on retCode "200" its body is
 * returned, otherwise its errorDesc becomes the message of a plain Exception.
 */
package ixrano.platform6.bpmdesigner.service.impl;

import ixrano.platform6.bpmdesigner.dto.BpmCatalog;
import ixrano.platform6.bpmdesigner.dto.FlowDefineModel;
import ixrano.platform6.bpmdesigner.dto.TempletModel;
import ixrano.platform6.bpmdesigner.service.BpmAPI;
import ixrano.platform6.core.rest.client.RestClient;
import ixrano.platform6.core.rest.client.RestClientConfig;
import ixrano.platform6.core.rest.msg.Muti1Bean;
import ixrano.platform6.core.rest.msg.Muti2Bean;
import ixrano.platform6.core.rest.msg.Muti3Bean;
import ixrano.platform6.core.rest.msg.Muti4Bean;
import ixrano.platform6.core.rest.msg.ResponseMsg;

import java.util.List;
import java.util.Map;

import javax.ws.rs.core.GenericType;

import org.springframework.stereotype.Service;

/**
 * 描述: 通过REST调用bpmengine的流程设计器接口实现
 */
@Service
public class BpmAPImpl implements BpmAPI {
    /**
     * Base path shared by every endpoint; each method appends "/<methodName>/v1".
     */
    private String apiUrl = "/api/bpm/bpmdesigner/BpmDesigner";
    @Override
    public List<BpmCatalog> getAllBpmCatalogList() throws Exception {
        // For example: the bpmengine host followed by
        // "/api/bpm/bpmdesigner/BpmDesigner/getAllBpmCatalogList/v1".
        String url = RestClientConfig.getRestHost("bpmengine") + apiUrl + "/getAllBpmCatalogList/v1";
        // The anonymous subclass keeps the full generic type ResponseMsg<List<BpmCatalog>> at
        // runtime. A plain class literal would lose it to erasure, and the body could not be
        // decoded into typed BpmCatalog objects.
        GenericType<ResponseMsg<List<BpmCatalog>>> responseType = new GenericType<ResponseMsg<List<BpmCatalog>>>() {};
        ResponseMsg<List<BpmCatalog>> responseMsg = RestClient.doGet(url, responseType);
        // Only the exact string "200" counts as success; any other code, including other 2xx
        // values, goes to the exception branch.
        if (responseMsg.getRetCode().equals("200")) {
            return responseMsg.getResponseBody();
        } else {
            // Failures reach callers as a plain Exception, so they can be told apart only by the
            // errorDesc message.
            throw new Exception(responseMsg.getErrorDesc());
        }
    }

    @Override
    public List<BpmCatalog> getAllWordTempletList() throws Exception {
        // Word templates come back in the same BpmCatalog tree shape as the catalog list.
        String url = RestClientConfig.getRestHost("bpmengine") + apiUrl + "/getAllWordTempletList/v1";
        GenericType<ResponseMsg<List<BpmCatalog>>> responseType = new GenericType<ResponseMsg<List<BpmCatalog>>>() {};
        ResponseMsg<List<BpmCatalog>> responseMsg = RestClient.doGet(url, responseType);
        if (responseMsg.getRetCode().equals("200")) {
            return responseMsg.getResponseBody();
        } else {
            throw new Exception(responseMsg.getErrorDesc());
        }
    }

    @Override
    public List<BpmCatalog> getAllProcessDefList() throws Exception {
        // Process definitions also arrive as a BpmCatalog tree, reached through each node's
        // flowDefineModelList.
        String url = RestClientConfig.getRestHost("bpmengine") + apiUrl + "/getAllProcessDefList/v1";
        GenericType<ResponseMsg<List<BpmCatalog>>> responseType = new GenericType<ResponseMsg<List<BpmCatalog>>>() {};
        ResponseMsg<List<BpmCatalog>> responseMsg = RestClient.doGet(url, responseType);
        if (responseMsg.getRetCode().equals("200")) {
            return responseMsg.getResponseBody();
        } else {
            throw new Exception(responseMsg.getErrorDesc());
        }
    }

    @Override
    public Map<String,byte[]> getXmlById(String id, String type) throws Exception {
        // Arguments are positional: id first, then type. Both are Strings, so swapping them would
        // compile and send the wrong values.
        Muti2Bean<String, String> args = new Muti2Bean<String, String>(id, type);
        String url = RestClientConfig.getRestHost("bpmengine") + apiUrl + "/getXmlById/v1";
        GenericType<ResponseMsg<Map<String,byte[]>>> responseType = new GenericType<ResponseMsg<Map<String,byte[]>>>() {};
        // Unlike the three list calls above, this one posts because it has arguments to send.
        ResponseMsg<Map<String,byte[]>> responseMsg = RestClient.doPost(url, args, responseType);
        if (responseMsg.getRetCode().equals("200")) {
            return responseMsg.getResponseBody();
        } else {
            throw new Exception(responseMsg.getErrorDesc());
        }
    }

    @Override
    public void updateXmlById(String id, String type, Map<String,byte[]> map) throws Exception {
        // The byte map travels inside the request as the third element, after id and type.
        Muti3Bean<String, String, Map<String,byte[]>> args = new Muti3Bean<String, String, Map<String,byte[]>>(id, type , map);
        String url = RestClientConfig.getRestHost("bpmengine") + apiUrl + "/updateXmlById/v1";
        // Void body: only retCode and errorDesc are read from the reply.
        GenericType<ResponseMsg<Void>> responseType = new GenericType<ResponseMsg<Void>>() {};
        ResponseMsg<Void> responseMsg = RestClient.doPost(url, args, responseType);
        if (responseMsg.getRetCode().equals("200")) {
            return;
        } else {
            throw new Exception(responseMsg.getErrorDesc());
        }
    }

    @Override
    public void deleteByKey(String key) throws Exception {
        // A single argument is still wrapped, in Muti1Bean, so every POST endpoint receives the
        // same kind of envelope.
        Muti1Bean<String> args = new Muti1Bean<String>(key);
        String url = RestClientConfig.getRestHost("bpmengine") + apiUrl + "/deleteByKey/v1";
        GenericType<ResponseMsg<Void>> responseType = new GenericType<ResponseMsg<Void>>() {};
        ResponseMsg<Void> responseMsg = RestClient.doPost(url, args, responseType);
        if (responseMsg.getRetCode().equals("200")) {
            return;
        } else {
            throw new Exception(responseMsg.getErrorDesc());
        }
    }

    @Override
    public void updateFlowDefineModelForDef(FlowDefineModel model, String catalogId) throws Exception {
        // Order is model then catalogId; the catalog id comes with the model here, unlike
        // updateFlowDefineModelForDeployment.
        Muti2Bean<FlowDefineModel, String> args = new Muti2Bean<FlowDefineModel, String>(model, catalogId);
        String url = RestClientConfig.getRestHost("bpmengine") + apiUrl + "/updateFlowDefineModelForDef/v1";
        GenericType<ResponseMsg<Void>> responseType = new GenericType<ResponseMsg<Void>>() {};
        ResponseMsg<Void> responseMsg = RestClient.doPost(url, args, responseType);
        if (responseMsg.getRetCode().equals("200")) {
            return;
        } else {
            throw new Exception(responseMsg.getErrorDesc());
        }
    }

    @Override
    public void updateFlowDefineModelForDeployment(FlowDefineModel model) throws Exception {
        // Sends only the model, with no catalog id.
        Muti1Bean<FlowDefineModel> args = new Muti1Bean<FlowDefineModel>(model);
        String url = RestClientConfig.getRestHost("bpmengine") + apiUrl + "/updateFlowDefineModelForDeployment/v1";
        GenericType<ResponseMsg<Void>> responseType = new GenericType<ResponseMsg<Void>>() {};
        ResponseMsg<Void> responseMsg = RestClient.doPost(url, args, responseType);
        if (responseMsg.getRetCode().equals("200")) {
            return;
        } else {
            throw new Exception(responseMsg.getErrorDesc());
        }
    }

    @Override
    public String validByIdAndKey(String id,String key) throws Exception {
        // Order is id then key; both are Strings, so the compiler cannot catch a swap.
        Muti2Bean<String, String> args = new Muti2Bean<String, String>(id,key);
        String url = RestClientConfig.getRestHost("bpmengine") + apiUrl + "/validByIdAndKey/v1";
        GenericType<ResponseMsg<String>> responseType = new GenericType<ResponseMsg<String>>() {};
        ResponseMsg<String> responseMsg = RestClient.doPost(url, args, responseType);
        if (responseMsg.getRetCode().equals("200")) {
            // Passes the engine's String result back unchanged.
            return responseMsg.getResponseBody();
        } else {
            throw new Exception(responseMsg.getErrorDesc());
        }
    }

    @Override
    public List<TempletModel> getTempletModelList(String flowId,String type, String treeId) throws Exception {
        // Order is flowId, type, treeId; all three are Strings and must match the endpoint's
        // expected positions.
        Muti3Bean<String, String, String> args = new Muti3Bean<String, String, String>(flowId,type,treeId);
        String url = RestClientConfig.getRestHost("bpmengine") + apiUrl + "/getTempletModelList/v1";
        GenericType<ResponseMsg<List<TempletModel>>> responseType = new GenericType<ResponseMsg<List<TempletModel>>>() {};
        ResponseMsg<List<TempletModel>> responseMsg = RestClient.doPost(url, args, responseType);
        if (responseMsg.getRetCode().equals("200")) {
            return responseMsg.getResponseBody();
        } else {
            throw new Exception(responseMsg.getErrorDesc());
        }
    }

    @Override
    public List<FlowDefineModel> getAllProcessList(String flowKey, String flowName) throws Exception {
        // A filtered list, so it posts flowKey then flowName, unlike the parameterless GET lists.
        Muti2Bean<String, String> args = new Muti2Bean<String, String>(flowKey,flowName);
        String url = RestClientConfig.getRestHost("bpmengine") + apiUrl + "/getAllProcessList/v1";
        GenericType<ResponseMsg<List<FlowDefineModel>>> responseType = new GenericType<ResponseMsg<List<FlowDefineModel>>>() {};
        ResponseMsg<List<FlowDefineModel>> responseMsg = RestClient.doPost(url, args, responseType);
        if (responseMsg.getRetCode().equals("200")) {
            return responseMsg.getResponseBody();
        } else {
            throw new Exception(responseMsg.getErrorDesc());
        }
    }

    @Override
    public String deployment(String processDefId,String deployer, String formCode, String flowKey) throws Exception {
        // Four Strings in the order processDefId, deployer, formCode, flowKey. A swap would
        // compile silently and deploy with the wrong values.
        Muti4Bean<String, String, String, String> args = new Muti4Bean<String, String, String, String>(processDefId,deployer,formCode, flowKey);
        String url = RestClientConfig.getRestHost("bpmengine") + apiUrl + "/deployment/v1";
        GenericType<ResponseMsg<String>> responseType = new GenericType<ResponseMsg<String>>() {};
        ResponseMsg<String> responseMsg = RestClient.doPost(url, args, responseType);
        if (responseMsg.getRetCode().equals("200")) {
            // Returns the engine's String reply to the deployment.
            return responseMsg.getResponseBody();
        } else {
            throw new Exception(responseMsg.getErrorDesc());
        }
    }

    @Override
    public void reloadFlow(String dbid) throws Exception {
        // dbid is sent as the only element of the envelope.
        Muti1Bean<String> args = new Muti1Bean<String>(dbid);
        String url = RestClientConfig.getRestHost("bpmengine") + apiUrl + "/reloadFlow/v1";
        GenericType<ResponseMsg<Void>> responseType = new GenericType<ResponseMsg<Void>>() {};
        ResponseMsg<Void> responseMsg = RestClient.doPost(url, args, responseType);
        if (responseMsg.getRetCode().equals("200")) {
            return;
        } else {
            throw new Exception(responseMsg.getErrorDesc());
        }
    }

    @Override
    public List<BpmCatalog> validFormCode(String formCode, String userId) throws Exception {
        // Order is formCode then userId.
        Muti2Bean<String, String> args = new Muti2Bean<String, String>(formCode, userId);
        String url = RestClientConfig.getRestHost("bpmengine") + apiUrl + "/validFormCode/v1";
        GenericType<ResponseMsg<List<BpmCatalog>>> responseType = new GenericType<ResponseMsg<List<BpmCatalog>>>() {};
        ResponseMsg<List<BpmCatalog>> responseMsg = RestClient.doPost(url, args, responseType);
        if (responseMsg.getRetCode().equals("200")) {
            // The catalogs the engine returns for this form code and user are handed back as the
            // result.
            return responseMsg.getResponseBody();
        } else {
            throw new Exception(responseMsg.getErrorDesc());
        }
    }
}
