/*
 * Stand-in for the platform business module's API: it deletes a registered process form in the
 * BPM service, through the form registry's own delete operation.
 */
package ixrano.platform6.api.bpmbusiness;

import ixrano.platform6.core.rest.client.RestClient;
import ixrano.platform6.core.rest.client.RestClientConfig;
import ixrano.platform6.core.rest.msg.Muti1Bean;
import ixrano.platform6.core.rest.msg.ResponseMsg;

import javax.ws.rs.core.GenericType;

import org.springframework.stereotype.Component;

@Component
public class BusinessAPI {

    /** Deletes the form of the id; a form the BPM service cannot delete is an exception. */
    public void deleteProcessFormById(String id) throws Exception {
        String url = RestClientConfig.getRestHost("bpmadmin") + "/api/bpm/bpmadmin/processPublishManage/deleteProcessFormById/v1";
        ResponseMsg<Boolean> responseMsg = RestClient.doPost(url, new Muti1Bean<String>(id),
                new GenericType<ResponseMsg<Boolean>>() {});
        if (!"200".equals(responseMsg.getRetCode())) {
            throw new Exception(responseMsg.getErrorDesc());
        }
    }
}
