/*
 * Implements each analysis query as one synchronous call to the process engine's REST service.
 * Every method packs its arguments into a Muti2Bean or Muti3Bean in parameter order, builds the
 * URL from the host configured under "bpmengine", the shared REST_URL and an operation segment
 * ending in /v1, posts through RestClient and unwraps the ResponseMsg. The six methods differ only
 * in the argument bean and the operation segment.
 */
package ixrano.platform6.bpmreform.bpmanalyze.service.impl;

import ixrano.platform6.api.bpmdesigner.dto.BpmStatisticsAxis;
import ixrano.platform6.bpmreform.bpmanalyze.action.BpmAnalyzeAction;
import ixrano.platform6.bpmreform.bpmanalyze.service.BpmAnalyzeService;
import ixrano.platform6.core.rest.client.RestClient;
import ixrano.platform6.core.rest.client.RestClientConfig;
import ixrano.platform6.core.rest.msg.Muti2Bean;
import ixrano.platform6.core.rest.msg.Muti3Bean;
import ixrano.platform6.core.rest.msg.ResponseMsg;

import java.util.ArrayList;
import java.util.List;

import javax.ws.rs.core.GenericType;

import org.springframework.stereotype.Service;

@Service
public class BpmAnalyzeServiceImpl implements BpmAnalyzeService {

    /**
     * Common path of the engine's analysis service; each method appends its own operation name and
     * version.
     */
    private static final String REST_URL = "/api/bpm/bpmengine/bpmAnalyze";


    /**
     * bpm概述 之 应用效能基础数据统计功能
     *
     * @return List<BpmStatisticsAxis>
     */
    @Override
    public List<BpmStatisticsAxis> getBpmBankStatics(ArrayList<String> ids, ArrayList<String> names, BpmAnalyzeAction.TimeCondition timeCondition) {
        // The setter order fixes the slot each value travels in: ids in dto1, names in dto2, the
        // range in dto3.
        Muti3Bean<List<String>, List<String>, BpmAnalyzeAction.TimeCondition> args = new Muti3Bean<>();
        args.setDto1(ids);
        args.setDto2(names);
        args.setDto3(timeCondition);
        // 调用流程引擎平台的REST服务
        String url = RestClientConfig.getRestHost("bpmengine") + REST_URL + "/getBpmBankStatics/v1";
        // The anonymous GenericType subclass keeps the full generic type
        // ResponseMsg<List<BpmStatisticsAxis>> at runtime, so the body is read as that list rather
        // than a raw type.
        ResponseMsg<List<BpmStatisticsAxis>> responseMsg = RestClient.doPost(url, args, new GenericType<ResponseMsg<List<BpmStatisticsAxis>>>() {
        });
        // Only the string "200" counts as success, and the body is returned as is, possibly null
        // or empty. Any other code becomes an unchecked exception carrying the engine's error
        // description, which propagates out through the controller. A null return code makes
        // equals throw NullPointerException instead.
        if (responseMsg.getRetCode().equals("200")) {
            return responseMsg.getResponseBody();
        }
        throw new RuntimeException(responseMsg.getErrorDesc());
    }

    /**
     * bpm概述 之 应用效能基础数据统计功能
     *
     * @return List<BpmStatisticsAxis>
     */
    @Override

    public List<BpmStatisticsAxis> getPositionBankStatics(String[] positionids, BpmAnalyzeAction.TimeCondition timeCondition) {
        // Same call pattern with a two-slot bean: position ids in dto1, the range in dto2.
        Muti2Bean<String[], BpmAnalyzeAction.TimeCondition> args = new Muti2Bean<>();
        args.setDto1(positionids);
        args.setDto2(timeCondition);
        // 调用流程引擎平台的REST服务
        String url = RestClientConfig.getRestHost("bpmengine") + REST_URL + "/getPositionBankStatics/v1";
        ResponseMsg<List<BpmStatisticsAxis>> responseMsg = RestClient.doPost(url, args, new GenericType<ResponseMsg<List<BpmStatisticsAxis>>>() {
        });
        if (responseMsg.getRetCode().equals("200")) {
            return responseMsg.getResponseBody();
        }
        throw new RuntimeException(responseMsg.getErrorDesc());
    }

    /**
     * bpm概述 之 应用效能基础数据统计功能
     *
     * @return List<BpmStatisticsAxis>
     */
    @Override
    public List<BpmStatisticsAxis> getOrgBankStatics(String[] depids, BpmAnalyzeAction.TimeCondition timeCondition) {
        // Department ids go in dto1; the rest matches getPositionBankStatics.
        Muti2Bean<String[], BpmAnalyzeAction.TimeCondition> args = new Muti2Bean<>();
        args.setDto1(depids);
        args.setDto2(timeCondition);
        // 调用流程引擎平台的REST服务
        String url = RestClientConfig.getRestHost("bpmengine") + REST_URL + "/getOrgBankStatics/v1";
        ResponseMsg<List<BpmStatisticsAxis>> responseMsg = RestClient.doPost(url, args, new GenericType<ResponseMsg<List<BpmStatisticsAxis>>>() {
        });
        if (responseMsg.getRetCode().equals("200")) {
            return responseMsg.getResponseBody();
        }
        throw new RuntimeException(responseMsg.getErrorDesc());
    }

    /**
     * bpm概述 之 效能评分数据获取
     *
     * @param ids
     * @param names
     * @return List<BpmStatisticsAxis>
     */
    @Override

    public List<BpmStatisticsAxis> getBpmEffectiveBoard(ArrayList<String> ids, ArrayList<String> names, BpmAnalyzeAction.TimeCondition timeCondition) {
        // Same three-slot layout as getBpmBankStatics, sent to the getBpmEffectiveBoard operation.
        Muti3Bean<List<String>, List<String>, BpmAnalyzeAction.TimeCondition> args = new Muti3Bean<>();
        args.setDto1(ids);
        args.setDto2(names);
        args.setDto3(timeCondition);
        // 调用流程引擎平台的REST服务
        String url = RestClientConfig.getRestHost("bpmengine") + REST_URL + "/getBpmEffectiveBoard/v1";
        ResponseMsg<List<BpmStatisticsAxis>> responseMsg = RestClient.doPost(url, args, new GenericType<ResponseMsg<List<BpmStatisticsAxis>>>() {
        });
        if (responseMsg.getRetCode().equals("200")) {
            return responseMsg.getResponseBody();
        }
        throw new RuntimeException(responseMsg.getErrorDesc());
    }

    /**
     * bpm概述 之 效能评分数据获取
     *
     * @param positionids
     * @return List<BpmStatisticsAxis>
     */
    @Override

    public List<BpmStatisticsAxis> getPositionEffectiveBoard(String[] positionids, BpmAnalyzeAction.TimeCondition timeCondition) {
        // Two-slot layout like getPositionBankStatics, targeting the position effectiveness
        // operation.
        Muti2Bean<String[], BpmAnalyzeAction.TimeCondition> args = new Muti2Bean<>();
        args.setDto1(positionids);
        args.setDto2(timeCondition);
        // 调用流程引擎平台的REST服务
        String url = RestClientConfig.getRestHost("bpmengine") + REST_URL + "/getPositionEffectiveBoard/v1";
        ResponseMsg<List<BpmStatisticsAxis>> responseMsg = RestClient.doPost(url, args, new GenericType<ResponseMsg<List<BpmStatisticsAxis>>>() {
        });
        if (responseMsg.getRetCode().equals("200")) {
            return responseMsg.getResponseBody();
        }
        throw new RuntimeException(responseMsg.getErrorDesc());
    }

    /**
     * bpm概述 之 效能评分数据获取
     *
     * @return List<BpmStatisticsAxis>
     */
    @Override

    public List<BpmStatisticsAxis> getOrgEffectiveBoard(String[] depids, BpmAnalyzeAction.TimeCondition timeCondition) {
        // Department ids in dto1 and the range in dto2, sent to the organization effectiveness
        // operation.
        Muti2Bean<String[], BpmAnalyzeAction.TimeCondition> args = new Muti2Bean<>();
        args.setDto1(depids);
        args.setDto2(timeCondition);
        // 调用流程引擎平台的REST服务
        String url = RestClientConfig.getRestHost("bpmengine") + REST_URL + "/getOrgEffectiveBoard/v1";
        ResponseMsg<List<BpmStatisticsAxis>> responseMsg = RestClient.doPost(url, args, new GenericType<ResponseMsg<List<BpmStatisticsAxis>>>() {
        });
        if (responseMsg.getRetCode().equals("200")) {
            return responseMsg.getResponseBody();
        }
        throw new RuntimeException(responseMsg.getErrorDesc());
    }


}
