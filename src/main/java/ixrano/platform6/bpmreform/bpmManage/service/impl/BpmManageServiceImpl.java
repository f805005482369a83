/*
 * Implements form management by forwarding every call to the bpmengine REST service. Each method
 * wraps its arguments in a Muti1Bean or Muti3Bean and posts them to the engine host plus a shared
 * base path, the operation name and "/v1". Only a return code of exactly "200" counts as success.
 * Any other code is raised as an Exception carrying the response's error description. No state is
 * kept between calls.
 */
package ixrano.platform6.bpmreform.bpmManage.service.impl;

import ixrano.platform6.bpmconsole.api.dto.BpmFormsImpl;
import ixrano.platform6.bpmreform.bpmManage.service.BpmManageService;
import ixrano.platform6.core.dao.Paging;
import ixrano.platform6.core.rest.client.RestClient;
import ixrano.platform6.core.rest.client.RestClientConfig;
import ixrano.platform6.core.rest.msg.Muti1Bean;
import ixrano.platform6.core.rest.msg.Muti3Bean;
import ixrano.platform6.core.rest.msg.ResponseMsg;

import java.util.List;
import java.util.Map;

import javax.ws.rs.core.GenericType;

import org.springframework.stereotype.Service;

@Service
public class BpmManageServiceImpl implements BpmManageService {

    /**
     * Base path shared by every operation; each method appends its own operation segment and
     * version suffix.
     */
    private static final String REST_URL = "/api/bpm/bpmengine/bpmreform/manage";

    @Override
    public List<BpmFormsImpl> getBpmFormListByCondition(Map<String, Object> query) throws Exception {
        Muti1Bean<Map<String, Object>> args = new Muti1Bean<Map<String, Object>>(query);
        String url = RestClientConfig.getRestHost("bpmengine") + REST_URL + "/getBpmFormListByCondition/v1";
        ResponseMsg<List<BpmFormsImpl>> responseMsg = RestClient.doPost(url, args, new GenericType<ResponseMsg<List<BpmFormsImpl>>>() {});
        // The return code is compared as a string, so a numeric-looking "0200" fails, and a null
        // code causes NullPointerException.
        if (responseMsg.getRetCode().equals("200")) {
            return responseMsg.getResponseBody();
        }
        // The error description becomes the exception message, which the controller copies into
        // its "err" field.
        throw new Exception(responseMsg.getErrorDesc());
    }

    @Override
    public Paging<BpmFormsImpl> getBpmFormPageByCondition(Map<String, Object> query, int pageSize, int pageNo) throws Exception {
        // Arguments are packed as query, pageSize, pageNo, the same order as the method's
        // parameters.
        Muti3Bean<Map<String, Object>, Integer, Integer> args = new Muti3Bean<Map<String, Object>, Integer, Integer>(query, pageSize, pageNo);
        String url = RestClientConfig.getRestHost("bpmengine") + REST_URL + "/getBpmFormPageByCondition/v1";
        // The anonymous GenericType subclass keeps the nested generic response type so the body
        // can be deserialized as a Paging of forms.
        ResponseMsg<Paging<BpmFormsImpl>> responseMsg = RestClient.doPost(url, args, new GenericType<ResponseMsg<Paging<BpmFormsImpl>>>() {});
        if (responseMsg.getRetCode().equals("200")) {
            return responseMsg.getResponseBody();
        }
        throw new Exception(responseMsg.getErrorDesc());
    }

    @Override
    public BpmFormsImpl getProcessFormsById(String id) throws Exception {
        Muti1Bean<String> args = new Muti1Bean<String>(id);
        String url = RestClientConfig.getRestHost("bpmengine") + REST_URL + "/getProcessFormsById/v1";
        // The body may be null even on a "200" code; it is returned as is without checking.
        ResponseMsg<BpmFormsImpl> responseMsg = RestClient.doPost(url, args, new GenericType<ResponseMsg<BpmFormsImpl>>() {});
        if (responseMsg.getRetCode().equals("200")) {
            return responseMsg.getResponseBody();
        }
        throw new Exception(responseMsg.getErrorDesc());
    }

    @Override
    public BpmFormsImpl addBpmFormInfo(BpmFormsImpl bpmForms) throws Exception {
        Muti1Bean<BpmFormsImpl> args = new Muti1Bean<BpmFormsImpl>(bpmForms);
        String url = RestClientConfig.getRestHost("bpmengine") + REST_URL + "/addBpmFormInfo/v1";
        // The form the engine sends back is returned to the caller, so values it fills in appear
        // in the controller's "data" field.
        ResponseMsg<BpmFormsImpl> responseMsg = RestClient.doPost(url, args, new GenericType<ResponseMsg<BpmFormsImpl>>() {});
        if (responseMsg.getRetCode().equals("200")) {
            return responseMsg.getResponseBody();
        }
        throw new Exception(responseMsg.getErrorDesc());
    }

    @Override
    public void updateProcessForm(BpmFormsImpl bpmForms) throws Exception {
        Muti1Bean<BpmFormsImpl> args = new Muti1Bean<BpmFormsImpl>(bpmForms);
        String url = RestClientConfig.getRestHost("bpmengine") + REST_URL + "/updateProcessForm/v1";
        ResponseMsg<BpmFormsImpl> responseMsg = RestClient.doPost(url, args, new GenericType<ResponseMsg<BpmFormsImpl>>() {});
        // The response body is discarded on success; only the return code matters here.
        if (responseMsg.getRetCode().equals("200")) {
            return;
        }
        throw new Exception(responseMsg.getErrorDesc());
    }

}
