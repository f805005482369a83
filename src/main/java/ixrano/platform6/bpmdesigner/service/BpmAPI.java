/*
 * Lists the operations the BPM designer uses. It can read catalog trees, read and write XML
 * content as string-keyed byte maps, delete by key, and update flow definition models. It can also
 * check ids and form codes, deploy a process definition and reload a flow. Every method declares a
 * checked Exception, so callers must handle failures from the backing service.
 */
package ixrano.platform6.bpmdesigner.service;

import ixrano.platform6.bpmdesigner.dto.BpmCatalog;
import ixrano.platform6.bpmdesigner.dto.FlowDefineModel;
import ixrano.platform6.bpmdesigner.dto.TempletModel;

import java.util.List;
import java.util.Map;

/**
 * 描述: 流程设计器接口
 */
public interface BpmAPI {
    List<BpmCatalog> getAllBpmCatalogList() throws Exception;

    List<BpmCatalog> getAllWordTempletList() throws Exception;

    List<BpmCatalog> getAllProcessDefList() throws Exception;

    /**
     * Returns content as a map from string keys to raw bytes, not as a single XML string.
     */
    Map<String,byte[]> getXmlById(String id, String type) throws Exception;

    /**
     * Takes the same map shape that getXmlById returns, so a map that was read can be edited and
     * passed back.
     */
    void updateXmlById(String id, String type, Map<String,byte[]> map) throws Exception;

    void deleteByKey(String key) throws Exception;

    void updateFlowDefineModelForDef(FlowDefineModel model, String catalogId) throws Exception;

    void updateFlowDefineModelForDeployment(FlowDefineModel model) throws Exception;

    String validByIdAndKey(String id,String key) throws Exception;

    List<TempletModel> getTempletModelList(String flowId, String type, String treeId) throws Exception;

    List<FlowDefineModel> getAllProcessList(String flowKey,String flowName) throws Exception;

    String deployment(String processDefId, String deployer, String formCode, String flowKey) throws Exception;

    void reloadFlow(String dbid) throws Exception;

    /**
     * Answers with a list of catalogs rather than a boolean.
     */
    List<BpmCatalog> validFormCode(String formCode, String userId) throws Exception;
}
