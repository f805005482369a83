package ixrano.platform6.bpmreform.bpmdeploy.service;

import ixrano.platform6.bpmconsole.api.dto.BpmActivityInfo;
import ixrano.platform6.bpmconsole.api.dto.BpmCatalog;
import ixrano.platform6.bpmreform.bpmdeploy.dto.BpmCatalogProcessRelation;
import ixrano.platform6.bpmreform.bpmdeploy.dto.FlowFileModel;
import ixrano.platform6.bpmreform.bpmdeploy.dto.FlowTypeModel;
import ixrano.platform6.core.rest.msg.QueryReqBean;
import ixrano.platform6.core.rest.msg.QueryRespBean;

import java.util.List;

/**
 * @Description: 部署管理
 */
public interface DeployService {
	/**
	 * 查询某类别下所有部署的流程
	 * @param dbid 类别ID
	 * @param state
	 * @throws Exception
	 */
	public List<FlowFileModel> getFlowFileModels(String dbid,String state) throws Exception;

	/**
	 * 分页排序条件查询流程
	 * @param queryReqBean 查询对象
	 * @param orderBy
	 * @return
	 * @throws Exception
	 */
	public QueryRespBean<FlowFileModel> searchFlowModelByPage(QueryReqBean<FlowFileModel> queryReqBean, String orderBy) throws Exception;
	
	/**
	 * 查询流程的最新部署版本
	 * @param catalogId
	 */
	 public List<FlowFileModel> getDeployedFlowFileLastVer(String catalogId) throws Exception;
	/**
	 * 部署一条流程
	 * @throws Exception
	 */
	public void deployFlow(String id,String deployer) throws Exception;

	
	/**
	 * 通过Id获取流程类型
	 * @param id 流程类型Id
	 * @return 返回类别模型
	 * @throws Exception
	 */
	public FlowTypeModel getFlowTypeById(String id) throws Exception;
	
	/**
	 * 删除未部署的流程模板
	 * @param id
	 * @throws Exception
	 */
	public void delUnDeployedFlowById(String id) throws Exception;
	
	
	/**
	 * 根据类别ID,获取类别节点的子节点个数
	 * @param id
	 * @return
	 * @throws Exception
	 */
	public String getCountSubFlowTypeById(String id) throws Exception;
	
	
	/**
	 * 根据ID查询流程类别父节点
	 * @param id
	 * @return
	 * @throws Exception
	 */
	public List<FlowTypeModel> getLocationById(String id) throws Exception;
	
	
	
	/**
	 * 发布或停止运行流程模板
	 * @param deploymentId 模板ID
	 * @param flag 状态
	 * @return 操作成功/失败
	 * @throws Exception
	 */
	public boolean startOrSuspendedProcessTemplate(String deploymentId, String flag) throws Exception;
	
	/**
	 * 新增流程类别
	 * @param processCatalogDto
	 * @return
	 * @throws Exception
	 */
	public String insertProcessCatalog(BpmCatalog processCatalogDto) throws Exception;
	
	
	/**
	 * 根据ID删除类别
	 * @param id
	 * @return
	 */
	public String deleteProcessCatalogById(String id) throws Exception;
	
	
	/**
	 * 修改类别
	 * @param processCatalogDto
	 * @return
	 * @throws Exception
	 */
	public boolean updateProcessCatalog(BpmCatalog processCatalogDto) throws Exception;
	/**
	 * 设置流程权限
	 * @param deploymentId
	 * @param permission
	 * @throws Exception
	 */
	public void  setFlowModelPermission(String deploymentId,String permission)throws Exception;

	
	/**
	 * 设置流程排序
	 * @param deploymentId
	 * @param order
	 * @throws Exception
	 */
	public void setFlowModelOrder(String deploymentId, String order)
	throws Exception;
	
	/**
	 * 查询流程类别详细信息
	 * @return
	 * @throws Exception
	 */
	public List<FlowTypeModel> getAllCatalog() throws Exception;
	
	/**
	 * 查询流程的节点列表
	 * @param pdId
	 * @return
	 * @throws Exception
	 */
	public List<BpmActivityInfo> getActivityList(String pdId)
	throws Exception;
	
	/**
	 * Persists one BpmCatalogProcessRelation, which pairs a catalog dbid with a process key and an
	 * organization.
	 */
	public void saveBpm(BpmCatalogProcessRelation bpmCatalogProcessRelation)throws Exception;
	
	/**
	 * Queries relations by an org id and a process key. The result comes back as a QueryRespBean
	 * rather than a plain list.
	 */
	public QueryRespBean<BpmCatalogProcessRelation> findBpm(String id, String key) throws Exception;
	/**
	 * Looks up relations by a process key. Each relation carries both orgId and orgName.
	 */
	public QueryRespBean<BpmCatalogProcessRelation> findOrgIdbyKey(String key) throws Exception;
	
	
	
	/**
	 * Removing a relation takes both its org id and its process key.
	 */
	public void delBpm(String id, String key) throws Exception;


    /**
     * The last catalog number comes back as a String, not as a numeric type.
     */
    public String getCatalogLastNumber() throws Exception;

}
