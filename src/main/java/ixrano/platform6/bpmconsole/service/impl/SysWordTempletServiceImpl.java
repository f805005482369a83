/*
 * Reads Word document templates from the WordTemplet endpoints on the "bpmadmin" REST host. The
 * paged list takes a page map and a filter map packed into a Muti2Bean, and a single template is
 * fetched by id wrapped in a Muti1Bean. On a non-200 code the list throws an Exception with the
 * server's error description, whereas the single fetch hands back whatever body the response
 * carries.
 */
package ixrano.platform6.bpmconsole.service.impl;

import ixrano.platform6.bpmconsole.api.dto.SysWordTemplet;
import ixrano.platform6.bpmconsole.service.SysWordTempletService;
import ixrano.platform6.core.rest.client.RestClient;
import ixrano.platform6.core.rest.client.RestClientConfig;
import ixrano.platform6.core.rest.msg.Muti1Bean;
import ixrano.platform6.core.rest.msg.Muti2Bean;
import ixrano.platform6.core.rest.msg.ResponseMsg;

import java.util.Map;

import javax.ws.rs.core.GenericType;

import org.springframework.stereotype.Service;

/**
 * @desc Word文档管理--模板
 **/
@Service
public class SysWordTempletServiceImpl implements SysWordTempletService {

    @Override
    public Map<String, Object> getWordTempletListByPage(Map<String, Object> page,Map<String, Object> parameter) throws Exception {
        // Page settings go first and filters second in the bean, the same order the seal library's
        // list uses.
        Muti2Bean<Map<String, Object>, Map<String, Object>> bean = new Muti2Bean<Map<String, Object>, Map<String, Object>>(page,parameter);
        String url = RestClientConfig.getRestHost("bpmadmin") + "/api/bpm/bpmadmin/WordTemplet/getWordTempletListByPage/v1";
        // A non-200 return code raises an exception with the server's error description.
        ResponseMsg<Map<String, Object>> responseMsg = RestClient.doPost(url, bean, new GenericType<ResponseMsg<Map<String, Object>>>() {
        });
        if (!responseMsg.getRetCode().equals("200")) {
            throw new Exception(responseMsg.getErrorDesc());
        }
        return responseMsg.getResponseBody();
    }

    @Override
    public SysWordTemplet getWordTemplet(String id) throws Exception {
        // The id is wrapped in a Muti1Bean, unlike the event service's lookups, which post the
        // bare string.
        Muti1Bean<String> bean = new Muti1Bean<String>(id);
        String url = RestClientConfig.getRestHost("bpmadmin") + "/api/bpm/bpmadmin/WordTemplet/getWordTemplet/v1";
        // The body is returned without checking the return code.
        return RestClient.doPost(url, bean, new GenericType<ResponseMsg<SysWordTemplet>>() {
        }).getResponseBody();
    }

}
