/*
 * Background thread that posts a reload request to the process engine's processEngineLoad
 * endpoint, so the caller need not wait for it. The bean and the base URL are fixed at
 * construction, and run posts once and ignores the returned body.
 */
package ixrano.platform6.bpmconsole.action;

import ixrano.platform6.core.rest.client.RestClient;
import ixrano.platform6.core.rest.msg.Muti1Bean;
import ixrano.platform6.core.rest.msg.ResponseMsg;

import javax.ws.rs.core.GenericType;

/**
 * 异步通知流程引擎重新加载流程
 */
class ReloadThread extends Thread {

    private Muti1Bean<String> bean = null;
    private String nettyUrl = null;

    public ReloadThread(Muti1Bean<String> bean, String nettyUrl){
        this.bean = bean;
        this.nettyUrl = nettyUrl;
    }


    @Override
    public void run() {
        String url = nettyUrl + "/api/bpm/bpmadmin/processPublishManage/processEngineLoad/v1";
        RestClient.doPost(url, bean, new GenericType<ResponseMsg<Void>>() {
        }).getResponseBody();
    }
}
