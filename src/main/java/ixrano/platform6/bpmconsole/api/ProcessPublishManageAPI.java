package ixrano.platform6.bpmconsole.api;

import ixrano.platform6.bpmconsole.api.dto.BmpCatalogTreeModel;
import ixrano.platform6.bpmconsole.api.dto.BpmCatalog;
import ixrano.platform6.bpmconsole.api.dto.BpmExtTaskAttribute;
import ixrano.platform6.bpmconsole.api.dto.BpmFormsImpl;
import ixrano.platform6.bpmconsole.api.dto.ProcessForm;
import ixrano.platform6.bpmreform.bpmbusiness.dto.FormSecurity;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * Operations behind the process publishing console: catalog tree, published and unpublished
 * process lists, quick-layout forms, process-to-form links and form permissions. The two paged
 * list calls differ in filter type: published processes take a key-value map, unpublished ones a
 * single string. getPageComponent takes the servlet request, so this contract depends on the
 * servlet API.
 */
public interface ProcessPublishManageAPI {
	
	/**
	 * 根据类型，id，父节点，分类名称，所属流程获取流程目录树
	 * @param type 节点类型
	 * @param id 节点id
	 * @param name 节点名称
	 * @param parentId 父节点id
	 * @param processDefKey 流程key
	 * @param rootId 根节点id
	 * @return 返回分类结构
	 * @throws Exception 异常
	 */
	List<BmpCatalogTreeModel> getCatalogTreeDataJson(String type, String id,String name,String parentId,
			String processDefKey, String rootId) throws Exception;
	
	/**
	 * 分页获取已发布流程
	 * @param pageNo   页号
	 * @param pageSize   每页条数
	 * @param searchMap   查询条件
	 * @return  返回流程信息
	 * @throws Exception 异常
	 */
	Map<String, Object> getProcessPublishByProcessKeys (Integer pageNo, Integer pageSize, Map<String, String> searchMap) throws Exception;


	/**
	 * 分页获取未发布流程
	 * @param pageNo   页号
	 * @param pageSize   每页条数
	 * @param bpmProcessKeys   查询条件
	 * @return   返回流程信息
	 * @throws Exception 异常
	 */
	Map<String, Object> getProcessNoPublishByProcessKeys (Integer pageNo, Integer pageSize, String bpmProcessKeys) throws Exception ;
	
	/**
	 * 根据流程id删除已发布流程
	 * @param processDefId 流程id
	 * @return  返回是否删除成功
	 * @throws Exception 异常
	 */
	boolean isDeleteProcessDefinitionById(String processDefId)throws Exception;
	
	/**
	 * 根据流程id,恢复已发布的流程
	 * @param processId  流程id
	 * @param flag   修改删除状态的标记
	 * @return  返回是否修改成功
	 * @throws Exception 异常
	 */
	boolean startOrSuspendedProcessTemplate(String processId, String flag) throws Exception;
	
	/**
	 * 根据f2585快速布局控件获取流程表单列表
	 * @param pageable 获取全部
	 * @return 返回表单列表
	 * @throws Exception 异常
	 */
	Map<String,Object> getAllProcessForms(boolean pageable) throws Exception;
	
	/**
	 * 获取f2585快速布局表单控件
	 * @param id 表单id
	 * @return 返回表单
	 * @throws Exception 异常
	 */
	BpmFormsImpl getProcessFormsById(String id) throws Exception;

	
	/**
	 * 新增快速布局控件表单
	 * @param form 表单
	 * @return 返回是否成功
	 * @throws Exception 异常
	 */
	String insertProcessForm(BpmFormsImpl form) throws Exception;
	
	/**
	 * 修改fm_form信息 名称，文件编码等
	 * @param form 表单
	 * @throws Exception 异常
	 */
	void updateProcessForm(BpmFormsImpl form) throws Exception;
	
	/**
	 * 根据f2585快速布局控件id,删除表单控件
	 * @param id 快速布局控件id
	 * @return  返回删除是否成功
	 * @throws Exception 异常
	 */
	boolean deleteProcessFormById(String id) throws Exception;
	
	/**
	 * 获取流程关联的表单
	 * @param searchMap 流程key
	 * @return 返回流程关联的表单
	 * @throws Exception 异常
	 */
	List<ProcessForm> getProcessDeployForms(Map<String,String> searchMap) throws Exception;

	/**
	 * 保存流程关联信息
	 * @param bpmTaskAttribute 流程关联信息更新/保存
	 * @throws Exception 异常
	 */
	void saveProcessDeployForm(BpmExtTaskAttribute bpmTaskAttribute) throws Exception;
	
	/**
	 * 获取流程关联的表单
	 * @param bpmTaskAttribute 流程关联信息
	 * @return 返回任务属性 定义流程环节相关内容
	 * @throws Exception 异常
	 */
	List<BpmExtTaskAttribute> getProcessDeployForm(BpmExtTaskAttribute bpmTaskAttribute) throws Exception;

	/**
	 * 删除流程关联的表单
	 * @param deployForm 流程关联表单信息
	 * @throws Exception 异常
	 */
	void deleteObject(BpmExtTaskAttribute deployForm) throws Exception;

	/**
	 * 删除流程关联的表单
	 * @param id 流程关联表单id
	 * @param entryName 类名
	 * @throws Exception 异常
	 */
	void deleteRecordById(String id, String entryName) throws  Exception;

	/**
	 * 保存表单权限变更设置
	 * @param formSecurity 表单权限实例
	 * @throws Exception 异常
	 */
	void saveOrUpdateObject(FormSecurity formSecurity) throws Exception;

	/**
	 * 查询判断
	 * @param form 表单权限实例
	 * @return 返回表单权限信息
	 * @throws Exception 异常
	 */
	List<FormSecurity> getFormSecuritys(FormSecurity form) throws Exception;
	/**
	 * 新增tree
	 */
	String insertProcessCatalog(BpmCatalog bpmCatalog) throws Exception;
	
	/**
	 * 删除tree及树下所有子及orgauth
	 */
	String deleteProcessCatalogById(String id)throws Exception;
	
	/**
	 * 修改tree
	 */
	boolean updateProcessCatalog(BpmCatalog bpmCatalog)throws Exception;

	/**
	 * 检查URL:是新增检查，还是修改检查
	 */
	boolean checkUrl(String url);

	/**
	 * 根据页面组件form表单Code,获取平台内置审批表单
	 */
	List<FormSecurity> getPageComponent(String formUrl, HttpServletRequest request);
	
	/**
	 * 根据eform组件form表单Code,获取平Eform表单
	 */
	List<FormSecurity> getEformComponent(String formUrl);
	
	/**
	 * 禁止或者允许流程手动发起
	 * @param processKey 流程key
	 * @param isManualStart 是否支持手动发起  1-支持  0-不支持
	 * @return 返回是否禁止手动发起
	 * @throws Exception 异常
	 */
	boolean forbidOrPermitManualStart(String processKey, String isManualStart) throws Exception;
}
