/*
 * Forwards process-definition, process-form, form-to-task link, form-security and catalog
 * operations to a remote REST server, and builds form-security component lists locally from a page
 * file or from e-form fields. Each remote method packs its arguments into a Muti bean and builds
 * its URL from the host configured under "bpmadmin", resturl, an operation name and "/v1". It then
 * posts the bean and reads the body only when retCode is "200". On any other code, query and
 * boolean methods return null or false, while the form insert/update, link save and delete, record
 * delete and security save methods throw an Exception carrying the server's error description.
 * getPageComponent and getEformComponent make no REST call.
 */
package ixrano.platform6.bpmconsole.api.impl;

import ixrano.platform6.api.eform.EformAPI;
import ixrano.platform6.bpmconsole.api.ProcessPublishManageAPI;
import ixrano.platform6.bpmconsole.api.dto.BmpCatalogTreeModel;
import ixrano.platform6.bpmconsole.api.dto.BpmCatalog;
import ixrano.platform6.bpmconsole.api.dto.BpmExtTaskAttribute;
import ixrano.platform6.bpmconsole.api.dto.BpmFormsImpl;
import ixrano.platform6.bpmconsole.api.dto.ProcessForm;
import ixrano.platform6.bpmreform.bpmbusiness.dto.FormSecurity;
import ixrano.platform6.core.rest.client.RestClient;
import ixrano.platform6.core.rest.client.RestClientConfig;
import ixrano.platform6.core.rest.msg.Muti1Bean;
import ixrano.platform6.core.rest.msg.Muti2Bean;
import ixrano.platform6.core.rest.msg.Muti3Bean;
import ixrano.platform6.core.rest.msg.Muti6Bean;
import ixrano.platform6.core.rest.msg.ResponseMsg;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.core.GenericType;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @description <b>REST接口</b><br/>
 *              流程定义管理的service接口实现类
 * 
 */
@Service
public class ProcessPublishManageAPImpl implements ProcessPublishManageAPI
{
    /**
     * Injected by Spring; only getEformComponent reads it.
     */
    @Autowired
    private EformAPI eformAPI;
    
    //框架rest server端的restUrl
    private static final String resturl = "/api/bpm/bpmadmin/processPublishManage";
    /**
     * 获取所有的目录(过滤掉没有流程关联的目录),返回json树对象
     * 
     * @param nodeType     节点类型
     * @param nodeId       节点id
     * @param processInstanceId   流程实例id
     * @param executionId    驱动id
     * @param type          类型
     * @param orgIdentity    app标识
     * @return List<BmpCatalogTreeModel> 只包含目录和流程的树对象
     * @throws Exception e
     */
    @Override
    public List<BmpCatalogTreeModel> getCatalogTreeDataJson(String nodeType,
			String nodeId, String processInstanceId, String executionId,
			String type,String orgIdentity) throws Exception {
		// The six arguments are packed in this order, so swapping two parameters here changes
		// which value reaches each bean position on the server side.
		Muti6Bean<String, String, String, String, String,String> bean = new Muti6Bean<String, String, String, String, String,String>(
				nodeType, nodeId, processInstanceId, executionId, type,orgIdentity);
		// With host H, the URL becomes
		// H/api/bpm/bpmadmin/processPublishManage/getCatalogTreeDataJson/v1; every remote method
		// here follows the same pattern with its own operation name.
		String url = RestClientConfig.getRestHost("bpmadmin") + resturl
				+ "/getCatalogTreeDataJson/v1";
		// The anonymous GenericType subclass keeps the full generic type at runtime, so the body
		// is read as a List of BmpCatalogTreeModel rather than a raw structure.
		ResponseMsg<List<BmpCatalogTreeModel>> responseMsg = RestClient.doPost(
				url, bean, new GenericType<ResponseMsg<List<BmpCatalogTreeModel>>>() {});
		// Any code other than "200" falls through to null, so callers must treat null as a failed
		// call.
		if (responseMsg.getRetCode().equals("200"))
		{
			return responseMsg.getResponseBody();
		}
		return null;
	}
    /**
     * 根据条件查询已发布的流程,返回map
     * 
     * @param curPage 当前页
     * @param pageSize 页大小
     * @param parameter 参数
     * @return 查询结果map
     * @throws Exception e
     */
    @Override
    public Map<String,Object> getProcessPublishByProcessKeys(
			Integer curPage, Integer pageSize, Map<String,String> parameter) throws Exception 
	{
    	 // Paging values go first and the filter map third; the map is sent as given.
    	 Muti3Bean<Integer, Integer, Map<String,String>> bean = new Muti3Bean<Integer, Integer, Map<String,String>>(
				curPage, pageSize, parameter);
		String url = RestClientConfig.getRestHost("bpmadmin") + resturl
				+ "/getProcessPublishByProcessKeys/v1";
		ResponseMsg<Map<String,Object>> responseMsg = RestClient.doPost(
				url, bean, new GenericType<ResponseMsg<Map<String,Object>>>() {});
		// A non-"200" code yields null rather than an empty map.
		if (responseMsg.getRetCode().equals("200"))
		{
			return responseMsg.getResponseBody();
		}
		return null;
	}

    /**
     * 根据条件查询未发布的流程,返回map
     * 
     * @param curPage 当前页
     * @param pageSize 页大小
     * @param bpmProcessKeys 流程key
     * @return 结果map
     * @throws Exception e
     */
	@Override
	public Map<String, Object> getProcessNoPublishByProcessKeys(
			Integer curPage, Integer pageSize, String bpmProcessKeys) throws Exception {
		 // The process keys travel as a single string in the third position, unlike the map used
		 // for published processes.
		 Muti3Bean<Integer, Integer, String> bean = new Muti3Bean<Integer, Integer, String>(
					curPage, pageSize, bpmProcessKeys);
			String url = RestClientConfig.getRestHost("bpmadmin") + resturl
					+ "/getProcessNoPublishByProcessKeys/v1";
			ResponseMsg<Map<String,Object>> responseMsg = RestClient.doPost(
					url, bean, new GenericType<ResponseMsg<Map<String,Object>>>() {});
			if (responseMsg.getRetCode().equals("200"))
			{
				return responseMsg.getResponseBody();
			}
			return null;
	}
	

	/**
     * 删除表和流程定义之间的关系
     * 
     * @param processDefId 流程定义id
     * @return boolean
     * @throws Exception e
     */
	@Override
	public boolean isDeleteProcessDefinitionById(String processDefId)
			throws Exception {
		// Only the process definition id is sent.
		Muti1Bean<String> bean = new Muti1Bean<String>(
				processDefId);
		String url = RestClientConfig.getRestHost("bpmadmin") + resturl
				+ "/isDeleteProcessDefinitionById/v1";
		ResponseMsg<Boolean> responseMsg = RestClient.doPost(
				url, bean, new GenericType<ResponseMsg<Boolean>>() {});
		// A non-"200" code returns false, which callers cannot tell apart from a server that
		// answered false.
		if (responseMsg.getRetCode().equals("200"))
		{
			return responseMsg.getResponseBody();
		}
		return false;
	}
	/**
     * 启动或者挂起流程模版
     * 
     * @param deploymentId 部署流程id
     * @param flag    启动或挂起标识
     * @return boolean
     * @throws Exception e
     */
    @Override
    public boolean startOrSuspendedProcessTemplate(String deploymentId,
			String flag) throws Exception {
		// The flag is passed through as a string; which values mean start or suspend is decided by
		// the server.
		Muti2Bean<String,String> bean = new Muti2Bean<String,String>(
				deploymentId, flag);
		String url = RestClientConfig.getRestHost("bpmadmin") + resturl
				+ "/startOrSuspendedProcessTemplate/v1";
		ResponseMsg<Boolean> responseMsg = RestClient.doPost(
				url, bean, new GenericType<ResponseMsg<Boolean>>() {});
		if (responseMsg.getRetCode().equals("200"))
		{
			return responseMsg.getResponseBody();
		}
		return false;
	}
    /**
     * 获取rest服务上所有的流程表单
     * 
     * @param mobile 是否是移动应用表单
     * @return map
     * @throws Exception e
     */
	@Override
	public Map<String, Object> getAllProcessForms(boolean mobile)
			throws Exception {
		// The primitive flag is boxed into a Boolean for the bean.
		Muti1Bean<Boolean> bean = new Muti1Bean<Boolean>(mobile);
		String url = RestClientConfig.getRestHost("bpmadmin") + resturl
				+ "/getAllProcessForms/v1";
		ResponseMsg<Map<String,Object>> responseMsg = RestClient.doPost(
				url, bean, new GenericType<ResponseMsg<Map<String,Object>>>() {});
		if (responseMsg.getRetCode().equals("200"))
		{
			return responseMsg.getResponseBody();
		}
		return null;
	}

	/**
     * 根据dbid获取流程表单信息
     * @param id 数据标识
     * @return BpmFormsImpl
     * @throws Exception e
     */
	@Override
	public BpmFormsImpl getProcessFormsById(String id) throws Exception {
		// A non-"200" code yields null, the same as a missing record would look to the caller.
		Muti1Bean<String> bean = new Muti1Bean<String>(id);
		String url = RestClientConfig.getRestHost("bpmadmin") + resturl
				+ "/getProcessFormsById/v1";
		ResponseMsg<BpmFormsImpl> responseMsg = RestClient.doPost(
				url, bean, new GenericType<ResponseMsg<BpmFormsImpl>>() {});
		if (responseMsg.getRetCode().equals("200"))
		{
			return responseMsg.getResponseBody();
		}
		return null;
	}
	
	/**
     * 插入流程表单实体
     * 
     * @param bpmFormsImpl 流程表单实体
     * @return dbId
     * @throws Exception e
     */
	@Override
	public String insertProcessForm(BpmFormsImpl bpmFormsImpl) throws Exception {
		// The whole form entity is sent; the returned string is the new record's dbId.
		Muti1Bean<BpmFormsImpl> bean = new Muti1Bean<BpmFormsImpl>(bpmFormsImpl);
		String url = RestClientConfig.getRestHost("bpmadmin") + resturl
				+ "/insertProcessForm/v1";
		ResponseMsg<String> responseMsg = RestClient.doPost(
				url, bean, new GenericType<ResponseMsg<String>>() {});
		// Unlike insertProcessCatalog, failure here raises an Exception with the server's error
		// description instead of returning null.
		if (responseMsg.getRetCode().equals("200"))
		{
			return responseMsg.getResponseBody();
		}else{
			throw new Exception(responseMsg.getErrorDesc());
		}
	}
	/**
     * 更新流程表单
     * 
     * @param bpmFormsImpl 流程表单实体
     * @throws Exception e
     */
	@Override
	public void updateProcessForm(BpmFormsImpl bpmFormsImpl) throws Exception {
		// The entity is sent whole; nothing comes back on success.
		Muti1Bean<BpmFormsImpl> bean = new Muti1Bean<BpmFormsImpl>(bpmFormsImpl);
		String url = RestClientConfig.getRestHost("bpmadmin") + resturl
				+ "/updateProcessForm/v1";
		ResponseMsg<Void> responseMsg = RestClient.doPost(
				url, bean, new GenericType<ResponseMsg<Void>>() {});
		// The success branch is empty on purpose: only the failure case needs handling, and it
		// throws.
		if (responseMsg.getRetCode().equals("200"))
		{
		}else{
			throw new Exception(responseMsg.getErrorDesc());
		}
	}
	/**
     * 根据ID删除流程表单
     * 
     * @param dbId 数据标识
     * @return boolean
     * @throws Exception e
     */
	@Override
	public boolean deleteProcessFormById(String dbId) throws Exception {
		// A non-"200" code returns false instead of throwing.
		Muti1Bean<String> bean = new Muti1Bean<String>(dbId);
		String url = RestClientConfig.getRestHost("bpmadmin") + resturl
				+ "/deleteProcessFormById/v1";
		ResponseMsg<Boolean> responseMsg = RestClient.doPost(
				url, bean, new GenericType<ResponseMsg<Boolean>>() {});
		if (responseMsg.getRetCode().equals("200"))
		{
			return responseMsg.getResponseBody();
		}
		return false;
	}
	   /**
     * 根据流程id,节点id,版本号查询处理该节点的相关表单
     * 
     * @param parameter 参数map
     * @return List<ProcessForm>
     * @throws Exception e
     */
	@Override
	public List<ProcessForm> getProcessDeployForms(Map<String, String> parameter)
			throws Exception {
		// Per the javadoc, the map carries process id, node id and version as query conditions.
		Muti1Bean<Map<String, String>> bean = new Muti1Bean<Map<String, String>>(parameter);
		String url = RestClientConfig.getRestHost("bpmadmin") + resturl
				+ "/getProcessDeployForms/v1";
		ResponseMsg<List<ProcessForm>> responseMsg = RestClient.doPost(
				url, bean, new GenericType<ResponseMsg<List<ProcessForm>>>() {});
		if (responseMsg.getRetCode().equals("200"))
		{
			return responseMsg.getResponseBody();
		}
		return null;
	}
	
	   /**
     * 向流程和表单中间表中插入数据
     * 
     * @param bpmExtTaskAttribute 流程和表单中间表实体
     * @throws Exception e
     */
	@Override
	public void saveProcessDeployForm(BpmExtTaskAttribute bpmExtTaskAttribute)
			throws Exception {
		// Sends the link entity between a task node and a form for the server to insert.
		Muti1Bean<BpmExtTaskAttribute> bean = new Muti1Bean<BpmExtTaskAttribute>(bpmExtTaskAttribute);
		String url = RestClientConfig.getRestHost("bpmadmin") + resturl
				+ "/saveProcessDeployForm/v1";
		ResponseMsg<Void> responseMsg = RestClient.doPost(
				url, bean, new GenericType<ResponseMsg<Void>>() {});
		// As in updateProcessForm, a non-"200" code raises an exception with the server's error
		// description.
		if (responseMsg.getRetCode().equals("200"))
		{
		}else{
			throw new Exception(responseMsg.getErrorDesc());
		}
	}
	/**
     * 根据查询条件查询流程和表单中间表中的数据
     * 
     * @param beta 流程和表单中间表实体
     * @return List<BpmExtTaskAttribute>
     * @throws Exception e
     */
	@Override
	public List<BpmExtTaskAttribute> getProcessDeployForm(
			BpmExtTaskAttribute beta) throws Exception {
		// The entity acts as a set of query conditions; a non-"200" code yields null rather than
		// an empty list.
		Muti1Bean<BpmExtTaskAttribute> bean = new Muti1Bean<BpmExtTaskAttribute>(beta);
		String url = RestClientConfig.getRestHost("bpmadmin") + resturl
				+ "/getProcessDeployForm/v1";
		ResponseMsg<List<BpmExtTaskAttribute>> responseMsg = RestClient.doPost(
				url, bean, new GenericType<ResponseMsg<List<BpmExtTaskAttribute>>>() {});
		if (responseMsg.getRetCode().equals("200"))
		{
			return responseMsg.getResponseBody();
		}
		return null;
	}
	
	 /**
     * 删除
     * 
     * @param bean 流程和表单关联实体
     * @throws Exception e
     */
	@Override
	public void deleteObject(BpmExtTaskAttribute bean) throws Exception {
		// Named _bean so it does not clash with the parameter named bean.
		Muti1Bean<BpmExtTaskAttribute> _bean = new Muti1Bean<BpmExtTaskAttribute>(bean);
		String url = RestClientConfig.getRestHost("bpmadmin") + resturl
				+ "/deleteObject/v1";
		ResponseMsg<Void> responseMsg = RestClient.doPost(
				url, _bean, new GenericType<ResponseMsg<Void>>() {});
		// As in saveProcessDeployForm, a non-"200" code raises an exception.
		if (responseMsg.getRetCode().equals("200"))
		{
		}else{
			throw new Exception(responseMsg.getErrorDesc());
		}
	
	}
	
	 /**
     * 根据ID删除
     * 
     * @param id 主键
     * @param entryName 类名
     * @throws Exception  e
     */
	@Override
	public void deleteRecordById(String id, String entryName) throws Exception {
		// The id goes first and entryName second.
		Muti2Bean<String, String> bean = new Muti2Bean<String, String>(id, entryName);
		String url = RestClientConfig.getRestHost("bpmadmin") + resturl
				+ "/deleteRecordById/v1";
		ResponseMsg<Void> responseMsg = RestClient.doPost(
				url, bean, new GenericType<ResponseMsg<Void>>() {});
		// A non-"200" code raises an exception; entryName travels with the id in the second
		// bean position.
		if (responseMsg.getRetCode().equals("200"))
		{
		}else{
			throw new Exception(responseMsg.getErrorDesc());
		}
	}
	
	 /**
     * 新增或者修改
     * 
     * @param bean 授权实体
     * @throws Exception e 
     */
	@Override
	public void saveOrUpdateObject(FormSecurity bean) throws Exception {
		// Named _bean to avoid clashing with the FormSecurity parameter, which is sent for insert
		// or update.
		Muti1Bean<FormSecurity> _bean = new Muti1Bean<FormSecurity>(bean);
		String url = RestClientConfig.getRestHost("bpmadmin") + resturl
				+ "/saveOrUpdateObject/v1";
		ResponseMsg<Void> responseMsg = RestClient.doPost(
				url, _bean, new GenericType<ResponseMsg<Void>>() {});
		// A non-"200" code raises an exception.
		if (responseMsg.getRetCode().equals("200"))
		{
		}else{
			throw new Exception(responseMsg.getErrorDesc());
		}

	}

	/**
     * 根据查询条件查询授权数据
     * 
     * @param fs 授权实体
     * @return List<FormSecurity>
     * @throws Exception e
     */
	@Override
	public List<FormSecurity> getFormSecuritys(FormSecurity fs)
			throws Exception {
		// The FormSecurity passed in acts as query conditions; a non-"200" code yields null.
		Muti1Bean<FormSecurity> bean = new Muti1Bean<FormSecurity>(fs);
		String url = RestClientConfig.getRestHost("bpmadmin") + resturl
				+ "/getFormSecuritys/v1";
		ResponseMsg<List<FormSecurity>> responseMsg = RestClient.doPost(
				url, bean, new GenericType<ResponseMsg<List<FormSecurity>>>() {});
		if (responseMsg.getRetCode().equals("200"))
		{
			return responseMsg.getResponseBody();
		}
		return null;
	}
	/**
     * 插入流程目录
     * 
     * @param catalog 流程目录实体
     * @return dbId
     * @throws Exception e
     */
	@Override
	public String insertProcessCatalog(BpmCatalog catalog) throws Exception {
		// The returned string is the new catalog's dbId.
		Muti1Bean<BpmCatalog> bean = new Muti1Bean<BpmCatalog>(catalog);
		String url = RestClientConfig.getRestHost("bpmadmin") + resturl
				+ "/insertProcessCatalog/v1";
		ResponseMsg<String> responseMsg = RestClient.doPost(
				url, bean, new GenericType<ResponseMsg<String>>() {});
		// Unlike insertProcessForm, a non-"200" code returns null here instead of throwing.
		if (responseMsg.getRetCode().equals("200"))
		{
			return responseMsg.getResponseBody();
		}
		return null;
	}

	/**
     * 删除流程目录
     * 
     * @param dbId 数据标识
     * @return String
     * @throws Exception e
     */
	@Override
	public String deleteProcessCatalogById(String dbId) throws Exception {
		// The server's string answer is returned as is; a non-"200" code yields null.
		Muti1Bean<String> bean = new Muti1Bean<String>(dbId);
		String url = RestClientConfig.getRestHost("bpmadmin") + resturl
				+ "/deleteProcessCatalogById/v1";
		ResponseMsg<String> responseMsg = RestClient.doPost(
				url, bean, new GenericType<ResponseMsg<String>>() {});
		if (responseMsg.getRetCode().equals("200"))
		{
			return responseMsg.getResponseBody();
		}
		return null;
	}

	/**
     * 修改流程目录
     * 
     * @param catalog  流程目录实体
     * @return boolean
     * @throws Exception e
     */
	@Override
	public boolean updateProcessCatalog(BpmCatalog catalog) throws Exception {
		// A non-"200" code returns false.
		Muti1Bean<BpmCatalog> bean = new Muti1Bean<BpmCatalog>(catalog);
		String url = RestClientConfig.getRestHost("bpmadmin") + resturl
				+ "/updateProcessCatalog/v1";
		ResponseMsg<Boolean> responseMsg = RestClient.doPost(
				url, bean, new GenericType<ResponseMsg<Boolean>>() {});
		if (responseMsg.getRetCode().equals("200"))
		{
			return responseMsg.getResponseBody();
		}
		return false;
	}
	/**
     * 检测url是否存在
     * 
     * @param url 待检测的url
     * @return boolean
     */
	@Override
	public boolean checkUrl(String url) {
		// The parameter takes the name url, so the endpoint address below is held in _url; this
		// method declares no checked exception, which compiles only because doPost throws none.
		Muti1Bean<String> bean = new Muti1Bean<String>(url);
		String _url = RestClientConfig.getRestHost("bpmadmin") + resturl
				+ "/checkUrl/v1";
		ResponseMsg<Boolean> responseMsg = RestClient.doPost(
				_url, bean, new GenericType<ResponseMsg<Boolean>>() {});
		if (responseMsg.getRetCode().equals("200"))
		{
			return responseMsg.getResponseBody();
		}
		return false;
	}
	/**
     * 根据页面路径获取页面上面的组件
     * 
     * @param url 页面路径url
     * @param request 当前请求,用于定位页面文件
     * @return List<FormSecurity>
     */
    @Override
    public List<FormSecurity> getPageComponent(String url, HttpServletRequest request)
    {
    	// Strips any query string so the path can be resolved to a file, e.g. "/a/b.jsp?x=1"
    	// becomes "/a/b.jsp".
    	String realurl = url;
    	List<FormSecurity> list = new ArrayList<>();
    	if (url.indexOf("?") > -1)
    	{
    		realurl = url.substring(0, url.indexOf("?"));
    	}
        Document doc = null;
        // Both paths come from the servlet context; either may be null, and then an empty list is
        // returned.
        String webRoot = request.getSession().getServletContext().getRealPath("/");
        String jspFile = request.getSession().getServletContext().getRealPath(realurl);
        // Rejects any path whose canonical form falls outside the web root, such as one climbing
        // out with "..", before any file is opened.
        if (webRoot == null || jspFile == null || !isWithinBase(new File(webRoot), new File(jspFile)))
        {
            return list;
        }
        File input = new File(jspFile);
        File tempFile = null;
        //jar包中jsp文件
        if (!input.exists()) {
        	input = new File(request.getSession().getServletContext().getRealPath("/") + "temp_"+UUID.randomUUID());
			tempFile = input;
			InputStream in = null;
			FileOutputStream os = null;
			try {
				in = this.getClass().getResourceAsStream("/META-INF/resources/" + realurl);
				os = new FileOutputStream(input);
				int bytesRead = 0;
				byte[] buffer = new byte[8192];
				// Copies in 8192-byte chunks until read returns -1 at end of stream.
				while ((bytesRead = in.read(buffer, 0, 8192)) != -1) {
					os.write(buffer, 0, bytesRead);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Each stream is closed in its own try, so a failed close on one does not skip the
				// other.
				if (os != null) {try {os.close();} catch (IOException e) {e.printStackTrace();}}
				if (in != null){try {in.close();} catch (IOException e) {e.printStackTrace();}}
			}
		}
        try
        {
            doc = Jsoup.parse(input, "UTF-8", "");
            // Gathers links, inputs, text areas, elements with class _rightTag and pt6:syslookup
            // tags into one list; Elements keeps duplicates, so an element matching two selectors,
            // such as an input with class _rightTag, yields two entries.
            Elements allComponents=new Elements();
            Elements aComponent = doc.select("a");
            Elements inputComponent = doc.select("input");
            Elements textAreaComponent = doc.select("textArea");
            Elements rightTagComponent = doc.select("._rightTag");
            // Fetched by tag name instead of a CSS selector, since in selector syntax the colon
            // would start a pseudo-class.
            Elements syslookupComponent = doc.getElementsByTag("pt6:syslookup");
            allComponents.addAll(aComponent);
            allComponents.addAll(inputComponent);
            allComponents.addAll(textAreaComponent);
            allComponents.addAll(rightTagComponent);
            allComponents.addAll(syslookupComponent);
            for (int i = 0; i < allComponents.size(); i++)
            {
                Element element = allComponents.get(i);
                String title = element.attributes().get("title");
                String id = element.id();
                // Only elements with both a non-empty title and a non-empty id become entries; any
                // other element is skipped.
                if ((title != null && !"".equals(title)) && (id != null && !"".equals(id)))
                {
                    FormSecurity fs = new FormSecurity();
                    // The element id becomes the tag and its title becomes the display name.
                    fs.setTag(element.id());
                    fs.setTagName(element.attributes().get("title"));
                    list.add(fs);
                }
            }
            
        } catch (IOException e)
        {
            // A parse failure returns the list as it stands, which is still empty because no
            // entries are added before parsing succeeds.
            e.printStackTrace();
            return list;
        }finally{
        	// Runs after success or failure; a page read straight from disk leaves tempFile null
        	// and is never deleted.
        	if(tempFile != null){
        		tempFile.delete();
        	}
        }
        return list;
    }

    /**
     * Canonical paths resolve ".." and symbolic links before comparing, and the separator is
     * appended so a base of "/web" accepts "/web/x.jsp" but not "/webapp/x.jsp"; an IOException
     * counts as outside.
     */
    private static boolean isWithinBase(File base, File file)
    {
        try
        {
            String basePath = base.getCanonicalPath();
            String path = file.getCanonicalPath();
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return path.equals(basePath) || path.startsWith(prefix);
        } catch (IOException e)
        {
            return false;
        }
    }
    /**
     * 根据表名获取所有在其上添加的扩展字段
     * 
     * @param tableName 表名
     * @return List<FormSecurity>
     */
	@Override
	public List<FormSecurity> getEformComponent(String tableName) {
		// Entry keys become tags and values become display names; a null map gives an empty list,
		// and entries with an empty or null key or value are skipped.
		List<FormSecurity> list = new ArrayList<>();
		Map<String,String> tags = eformAPI.getEformElements(tableName);
		if(tags != null){
			for(Map.Entry<String, String> entry:tags.entrySet()){
				if ((entry.getKey() != null && !"".equals(entry.getKey())) && (entry.getValue() != null && !"".equals(entry.getValue())))
	            {
	                FormSecurity fs = new FormSecurity();
	                fs.setTag(entry.getKey());
	                fs.setTagName(entry.getValue());
	                list.add(fs);
	            }
			}
		}
		return list;
	}
	
	
    
    /**
     * 禁止或允许手动启动
     * 
     * @param deploymentId 部署流程id
     * @param forbidManualStart    禁止或允许标识
     * @return boolean
     * @throws Exception e
     */
    @Override
    public boolean forbidOrPermitManualStart(String deploymentId,
			String forbidManualStart) throws Exception {
		// Mirrors startOrSuspendedProcessTemplate: the flag is sent as a string and a non-"200"
		// code returns false.
		Muti2Bean<String,String> bean = new Muti2Bean<String,String>(
				deploymentId, forbidManualStart);
		String url = RestClientConfig.getRestHost("bpmadmin") + resturl
				+ "/forbidOrPermitManualStart/v1";
		ResponseMsg<Boolean> responseMsg = RestClient.doPost(
				url, bean, new GenericType<ResponseMsg<Boolean>>() {});
		if (responseMsg.getRetCode().equals("200"))
		{
			return responseMsg.getResponseBody();
		}
		return false;
	}
}
