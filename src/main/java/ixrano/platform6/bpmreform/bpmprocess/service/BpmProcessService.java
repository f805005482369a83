package ixrano.platform6.bpmreform.bpmprocess.service;

import ixrano.platform6.core.rest.client.RestClient;
import ixrano.platform6.core.rest.client.RestClientConfig;
import ixrano.platform6.core.rest.msg.Muti1Bean;
import ixrano.platform6.core.rest.msg.ResponseMsg;

import java.util.List;

import javax.ws.rs.core.GenericType;

import org.springframework.stereotype.Service;

/**
 * The process catalogs as the roles see them, asked of the bpmengine REST endpoint of the same
 * name. Any retCode other than "200" surfaces as an Exception.
 */
@Service
public class BpmProcessService {
    //REST服务路径，前面需要跟上RestHost地址，后面需要跟上具体的服务接口名称。
    private static final String REST_URL = "/api/bpm/bpmengine/reform";

    /**
     * The ids of the catalogs that any of the roles is allowed on.
     */
    public List<String> getCatalogIdByRoles(List<String> roleIds) throws Exception {
        //封装参数
        Muti1Bean<List<String>> args = new Muti1Bean<>(roleIds);
        //拼接rest地址
        String url = RestClientConfig.getRestHost("bpmengine") + REST_URL + "/getCatalogIdByRoles" + "/v1";
        //调用Rest服务
        ResponseMsg<List<String>> responseMsg = RestClient.doPost(url, args, new GenericType<ResponseMsg<List<String>>>(){});
        if(responseMsg.getRetCode().equals("200")){
            return responseMsg.getResponseBody();
        }
        else {
            throw new Exception(responseMsg.getErrorDesc());
        }
    }
}
