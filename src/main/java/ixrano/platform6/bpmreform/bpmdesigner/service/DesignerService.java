/*
 * Declares designer operations on process definitions and forms: reading definition data as named
 * byte arrays, updating a flow model for a given definition and deployment, and looking up form
 * views, form security settings and process definitions by form, definition id or key. Every
 * method may throw a checked Exception.
 */
package ixrano.platform6.bpmreform.bpmdesigner.service;

import ixrano.platform6.bpmclient.dto.sys.ProcessDefInfoVo;
import ixrano.platform6.bpmdesigner.dto.FlowDefineModel;
import ixrano.platform6.bpmreform.bpmbusiness.dto.FormSecurity;
import ixrano.platform6.eformbpms.dto.BpmFormView;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * @Description: 设计服务接口
 **/
public interface DesignerService {

    /**
     * The result maps each name to raw bytes.
     */
    public Map<String, byte[]> getXmlById(String id, String type, String pdId, String deployId)throws Exception;

    public void updateFlowDefineModelForDeployment(FlowDefineModel model, String pdId, String deployId)throws Exception;

    public BpmFormView getBpmFormsViewById(String formViewId)throws Exception;

    /**
     * Takes a File together with formId, formsType and seven String-to-String maps, and returns a
     * list of FormSecurity entries.
     */
    public List<FormSecurity> getFormSecuritiesFromFile(File file,Map<String, String> modifiedMap,Map<String, String> accessibilityMap,Map<String, String> requiredMap, String formId,Map<String, String> attachmentModifiedMap,Map<String, String> attachmentRequiredMap, Map<String,String> attachmentModifySecretLevelMap, String formsType)throws Exception;

    List<Map<String,String>>getFormUrlFromEform(String id)throws Exception;

    public List<ProcessDefInfoVo> findProcessDefinitionByFormId(String formId)throws Exception;

    public List<BpmFormView> getFormByPdId(String processDefinitionId)throws Exception;

    public String findProcessDefinitionIdByKey(String key)throws Exception;

    public List<Map<String,String>> getDefListById(String id,String key) throws Exception;

}
