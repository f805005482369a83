/*
 * Client for button extension records kept by the bpmengine service. Each method joins the host
 * configured for "bpmengine", a fixed REST path and an operation suffix, calls RestClient, and
 * unwraps the ResponseMsg. A retCode of "200" yields the body; every other code throws an
 * Exception carrying errorDesc, except in the cache lookup, which returns null instead. The class
 * holds only constants, so calls need no particular order.
 */
package ixrano.platform6.bpmreform.bpmdeploy.service;

import ixrano.platform6.api.bpmbusiness.vo.BpmButtonExt;
import ixrano.platform6.bpmreform.bpmbusiness.service.BusinessService;
import ixrano.platform6.core.rest.client.RestClient;
import ixrano.platform6.core.rest.client.RestClientConfig;
import ixrano.platform6.core.rest.msg.Muti2Bean;
import ixrano.platform6.core.rest.msg.QueryReqBean;
import ixrano.platform6.core.rest.msg.QueryRespBean;
import ixrano.platform6.core.rest.msg.ResponseMsg;

import java.io.Serializable;
import java.util.List;

import javax.ws.rs.core.GenericType;

import org.springframework.stereotype.Service;

@Service
public class BpmButtonExtService implements Serializable, BusinessService {
    private static final long serialVersionUID = 1L;

    private static final String REST_URL = "/api/bpm/bpmengine/BpmButtonExtRest";

    public QueryRespBean<BpmButtonExt> searchBpmButtonExtByPage(QueryReqBean<BpmButtonExt> queryReqBean, String orderBy) throws Exception {
        // Muti2Bean packs the query and the order clause into a single POST body.
        Muti2Bean<QueryReqBean<BpmButtonExt>, String> args = new Muti2Bean(queryReqBean, orderBy);
        String url = RestClientConfig.getRestHost("bpmengine")+REST_URL + "/searchBpmButtonExtByPage/v1";
        ResponseMsg<QueryRespBean<BpmButtonExt>> responseMsg = RestClient.doPost(url, args, new GenericType<ResponseMsg<QueryRespBean<BpmButtonExt>>>() {
        });
        // The code is compared as the string "200", so any other code, even another success
        // status, is treated as an error.
        if (responseMsg.getRetCode().equals("200")) {
            return responseMsg.getResponseBody();
        }
        throw new Exception(responseMsg.getErrorDesc());
    }

    /**
     * Identical to searchBpmButtonExtByPage apart from the endpoint suffix.
     */
    public QueryRespBean<BpmButtonExt> searchBpmButtonExtByPageOr(QueryReqBean<BpmButtonExt> queryReqBean, String orderBy) throws Exception {
        Muti2Bean<QueryReqBean<BpmButtonExt>, String> args = new Muti2Bean(queryReqBean, orderBy);
        String url = RestClientConfig.getRestHost("bpmengine")+REST_URL + "/searchBpmButtonExtByPageOr/v1";
        ResponseMsg<QueryRespBean<BpmButtonExt>> responseMsg = RestClient.doPost(url, args, new GenericType<ResponseMsg<QueryRespBean<BpmButtonExt>>>() {
        });
        if (responseMsg.getRetCode().equals("200")) {
            return responseMsg.getResponseBody();
        }
        throw new Exception(responseMsg.getErrorDesc());
    }

    /**
     * Unpaged: the engine returns every match in one list.
     */
    public List<BpmButtonExt> searchBpmButtonExt(QueryReqBean<BpmButtonExt> queryReqBean) throws Exception {
        String url = RestClientConfig.getRestHost("bpmengine")+REST_URL + "/searchBpmButtonExt/v1";
        ResponseMsg<List<BpmButtonExt>> responseMsg = RestClient.doPost(url, queryReqBean, new GenericType<ResponseMsg<List<BpmButtonExt>>>() {
        });
        if (responseMsg.getRetCode().equals("200")) {
            return responseMsg.getResponseBody();
        }
        throw new Exception(responseMsg.getErrorDesc());
    }

    
    public BpmButtonExt queryBpmButtonExtByPrimaryKey(String id) throws Exception {
    	// The id is appended to the path as given, and the record is fetched with a GET.
    	String url = RestClientConfig.getRestHost("bpmengine")+REST_URL + "/get/v1/"+id;
        ResponseMsg<BpmButtonExt> responseMsg = RestClient.doGet(url, new GenericType<ResponseMsg<BpmButtonExt>>() {
        });
        if (responseMsg.getRetCode().equals("200")) {
            return responseMsg.getResponseBody();
        }
        throw new Exception(responseMsg.getErrorDesc());
    }

    
    /**
     * Returns whatever string body the engine sends back for the save.
     */
    public String insertBpmButtonExt(BpmButtonExt dto) throws Exception {
    	String url = RestClientConfig.getRestHost("bpmengine")+REST_URL + "/save/v1";
        ResponseMsg<String> responseMsg = RestClient.doPost(url,dto, new GenericType<ResponseMsg<String>>() {
        });
        if (responseMsg.getRetCode().equals("200")) {
            return responseMsg.getResponseBody();
        }
        throw new Exception(responseMsg.getErrorDesc());
    }

    
    /**
     * updateAll and updateSensitive below differ only in their endpoint; each returns the engine's
     * Integer body unboxed to an int.
     */
    public int updateBpmButtonExt(BpmButtonExt dto) throws Exception {
    	String url = RestClientConfig.getRestHost("bpmengine")+REST_URL + "/updateAll/v1";
        ResponseMsg<Integer> responseMsg = RestClient.doPost(url,dto, new GenericType<ResponseMsg<Integer>>() {
        });
        if (responseMsg.getRetCode().equals("200")) {
            return responseMsg.getResponseBody();
        }
        throw new Exception(responseMsg.getErrorDesc());
    }
    public int updateBpmButtonExtSensitive(BpmButtonExt dto) throws Exception {
        String url = RestClientConfig.getRestHost("bpmengine")+REST_URL + "/updateSensitive/v1";
        ResponseMsg<Integer> responseMsg = RestClient.doPost(url,dto, new GenericType<ResponseMsg<Integer>>() {
        });
        if (responseMsg.getRetCode().equals("200")) {
            return responseMsg.getResponseBody();
        }
        throw new Exception(responseMsg.getErrorDesc());
    }

    
    public int deleteBpmButtonExtById(String id) throws Exception {
    	String url = RestClientConfig.getRestHost("bpmengine")+REST_URL + "/deleteById/v1";
        // The id is sent as the POST body, not as a path segment.
        ResponseMsg<Integer> responseMsg = RestClient.doPost(url,id, new GenericType<ResponseMsg<Integer>>() {
        });
        if (responseMsg.getRetCode().equals("200")) {
            return responseMsg.getResponseBody();
        }
        throw new Exception(responseMsg.getErrorDesc());
    }

    
    /**
     * Issues one remote delete per id and counts the calls made, not the engine's returned counts.
     * For example, three ids whose deletes report 0, 1 and 1 still return 3. The first failure
     * throws and stops the loop, leaving earlier deletes done; an empty array returns 0.
     */
    public int deleteBpmButtonExtByIds(String[] ids) throws Exception {
    	int result = 0;
    	for (String id : ids) {
    		deleteBpmButtonExtById(id);
			result++;
		}
        return result;
    }

    
    /**
     * Declares no exception: a non-200 reply returns null, so a caller cannot tell a missing code
     * from a failed call.
     */
    public BpmButtonExt getBpmButtonExtByCodeFromCache(String code) {
    	String url = RestClientConfig.getRestHost("bpmengine")+REST_URL + "/getBpmButtonExtByCodeFromCache/v1";
        ResponseMsg<BpmButtonExt> responseMsg = RestClient.doPost(url,code, new GenericType<ResponseMsg<BpmButtonExt>>() {
        });
        if (responseMsg.getRetCode().equals("200")) {
            return responseMsg.getResponseBody();
        }
        return null;
    }

    /**
     * Every button extension, unfiltered: the list the designer splits into global and node
     * buttons.
     */
    @Override
    public List<BpmButtonExt> getBpmButtonList() throws Exception {
        // Goes through searchBpmButtonExt, so a non-200 reply surfaces as an Exception.
        return searchBpmButtonExt(new QueryReqBean<BpmButtonExt>());
    }
}
