/*
 * Stand-in for the BPM client library's operations on the engine: it posts them to the BPM
 * service's bpmOperate resource; an answer other than "200" becomes an Exception.
 */
package ixrano.platform6.bpmclient.bpm.service;

import ixrano.platform6.core.rest.client.RestClient;
import ixrano.platform6.core.rest.client.RestClientConfig;
import ixrano.platform6.core.rest.msg.Muti3Bean;
import ixrano.platform6.core.rest.msg.ResponseMsg;

import javax.ws.rs.core.GenericType;

import org.springframework.stereotype.Component;

@Component
public class BpmOperateService {

    /** Ends the process instance of the execution at once, as the user, with the message. */
    public void endProcessInstance(String executionId, String userId, String message) throws Exception {
        Muti3Bean<String, String, String> args = new Muti3Bean<String, String, String>(executionId, userId, message);
        String url = RestClientConfig.getRestHost("bpmengine") + "/api/bpm/bpmengine/bpmOperate/endProcessInstance/v1";
        ResponseMsg<Void> responseMsg = RestClient.doPost(url, args, new GenericType<ResponseMsg<Void>>(){});
        if (!responseMsg.getRetCode().equals("200")) {
            throw new Exception(responseMsg.getErrorDesc());
        }
    }
}
