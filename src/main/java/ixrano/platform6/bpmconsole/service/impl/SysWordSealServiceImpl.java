/*
 * Manages the Word template seal library by posting to WordTemplet endpoints on the "bpmadmin"
 * REST host, with one fixed URL per operation. Arguments travel wrapped: the paged list packs two
 * maps into a Muti2Bean, and every other call sends a single id or SysWordSeal in a Muti1Bean. The
 * two reads return null when the return code is not "200", with no log and no exception, while
 * insert, update and delete throw. No state is held between calls.
 */
package ixrano.platform6.bpmconsole.service.impl;

import ixrano.platform6.bpmconsole.api.dto.SysWordSeal;
import ixrano.platform6.bpmconsole.service.SysWordSealService;
import ixrano.platform6.core.rest.client.RestClient;
import ixrano.platform6.core.rest.client.RestClientConfig;
import ixrano.platform6.core.rest.msg.Muti1Bean;
import ixrano.platform6.core.rest.msg.Muti2Bean;
import ixrano.platform6.core.rest.msg.ResponseMsg;

import java.util.Map;

import javax.ws.rs.core.GenericType;

import org.springframework.stereotype.Service;

/**
 * @desc Word模板管理--印章库
 **/
@Service
public class SysWordSealServiceImpl implements SysWordSealService {

    @Override
    public Map<String, Object> getWordSealListByPage(Map<String,Object> page,Map<String, Object> parameter) throws Exception {

        // The page map and the filter map travel together as one request body, page first; the
        // reply is a plain map, so its keys are whatever the server puts in it.
        Muti2Bean<Map<String,Object>,Map<String, Object>> args = new Muti2Bean(page,parameter);
        String url = RestClientConfig.getRestHost("bpmadmin") + "/api/bpm/bpmadmin/WordTemplet/getWordSealListByPage/v1";
        ResponseMsg<Map<String, Object>> responseMsg = RestClient.doPost(url, args, new GenericType<ResponseMsg<Map<String, Object>>>() {});
        if (responseMsg.getRetCode().equals("200")) {
            return responseMsg.getResponseBody();
        } else {
            // A failed query yields null with nothing logged and the error description dropped, so
            // callers must handle null themselves.
            return null;
        }
    }

    @Override
    public SysWordSeal getWordSeal(String id) throws Exception {
        Muti1Bean<String> args = new Muti1Bean<String>(id);
        String url = RestClientConfig.getRestHost("bpmadmin") + "/api/bpm/bpmadmin/WordTemplet/getWordSeal/v1";
        ResponseMsg<SysWordSeal> responseMsg = RestClient.doPost(url, args, new GenericType<ResponseMsg<SysWordSeal>>() {});
        if (responseMsg.getRetCode().equals("200")) {
            return responseMsg.getResponseBody();
        } else {
            // As with the list, a non-200 code gives null with nothing logged, whereas the write
            // methods below throw.
            return null;
        }
    }

    @Override
    public void insertWordSeal(SysWordSeal sws) throws Exception{
        // Create and update send the same Muti1Bean-wrapped SysWordSeal and differ only in the
        // endpoint segment, insertWordSeal versus updateWordSeal.
        Muti1Bean<SysWordSeal> args = new Muti1Bean<SysWordSeal>(sws);
        String url = RestClientConfig.getRestHost("bpmadmin") + "/api/bpm/bpmadmin/WordTemplet/insertWordSeal/v1";
        // A non-200 return code raises an exception with the server's error description.
        ResponseMsg<Void> responseMsg = RestClient.doPost(url, args, new GenericType<ResponseMsg<Void>>() {});
        if (!responseMsg.getRetCode().equals("200")) {
            throw new Exception(responseMsg.getErrorDesc());
        }
    }

    @Override
    public void updateWordSeal(SysWordSeal sws) throws Exception{
        Muti1Bean<SysWordSeal> args = new Muti1Bean<SysWordSeal>(sws);
        String url = RestClientConfig.getRestHost("bpmadmin") + "/api/bpm/bpmadmin/WordTemplet/updateWordSeal/v1";
        // As with insert, a non-200 return code raises an exception.
        ResponseMsg<Void> responseMsg = RestClient.doPost(url, args, new GenericType<ResponseMsg<Void>>() {});
        if (!responseMsg.getRetCode().equals("200")) {
            throw new Exception(responseMsg.getErrorDesc());
        }
    }

    @Override
    public void deleteWordSeal(String id) throws Exception{
        Muti1Bean<String> args = new Muti1Bean<String>(id);
        String url = RestClientConfig.getRestHost("bpmadmin") + "/api/bpm/bpmadmin/WordTemplet/deleteWordSeal/v1";
        // As with insert, a non-200 return code raises an exception, e.g. for an unknown id.
        ResponseMsg<Void> responseMsg = RestClient.doPost(url, args, new GenericType<ResponseMsg<Void>>() {});
        if (!responseMsg.getRetCode().equals("200")) {
            throw new Exception(responseMsg.getErrorDesc());
        }
    }

}
