package ixrano.platform6.bpmreform.flowmonitoring.controller;

import ixrano.platform6.api.application.SysApplicationAPI;
import ixrano.platform6.api.application.dto.SysApplication;
import ixrano.platform6.api.commonselect.ZTreeNode;
import ixrano.platform6.api.sanyuan.SanYuanAPI;
import ixrano.platform6.api.session.SessionHelper;
import ixrano.platform6.api.syspermissionresource.permissionanalysis.core.support.LoaderConstant;
import ixrano.platform6.api.sysuser.SysDeptAPI;
import ixrano.platform6.api.sysuser.SysGroupAPI;
import ixrano.platform6.api.sysuser.SysOrgAPI;
import ixrano.platform6.api.sysuser.SysPositionAPI;
import ixrano.platform6.api.sysuser.SysRoleAPI;
import ixrano.platform6.api.sysuser.SysUserDeptPositionAPI;
import ixrano.platform6.api.sysuser.dto.SysDept;
import ixrano.platform6.api.sysuser.dto.SysGroup;
import ixrano.platform6.api.sysuser.dto.SysOrg;
import ixrano.platform6.api.sysuser.dto.SysPosition;
import ixrano.platform6.api.sysuser.dto.SysRole;
import ixrano.platform6.commons.utils.JsonHelper;

import com.fasterxml.jackson.core.type.TypeReference;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.ServletRequestUtils;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Prototype scope gives a new controller instance each time the container is asked for the bean.
 */
@Controller
@Scope("prototype")
@RequestMapping(value = "h5/view/select/SelectController/")
public class BpaSelectController implements LoaderConstant
{

	@Autowired
	private SysOrgAPI sysOrgAPI;

	@Autowired
	private SysDeptAPI sysDeptAPI;

	@Autowired
	private SanYuanAPI sanyuanAPI;

	@Autowired
	private SysGroupAPI sysGroupAPI;

	@Autowired
	private SysPositionAPI sysPositionAPI;
	@Autowired
	private SysUserDeptPositionAPI sysUserDeptPositionAPI;

	@Autowired
	private SysRoleAPI sysRoleAPI;


	@Autowired
	private SysApplicationAPI sysApplicationAPI;




	@RequestMapping(value = "selectAppName")
	@ResponseBody
	public List<SysApplication> selectAppName(HttpServletRequest request, HttpServletResponse reponse){

		/***************************应用选择器************************/
		//查看范围 全部，当前应用,跨所有应用
		String viewScope = ServletRequestUtils.getStringParameter( request, "appSelectType","");
		String defaultAppId = ServletRequestUtils.getStringParameter( request, "defaultAppId","");   //如果有默认应用则需要加载默认应用
		List<SysApplication> list = sysApplicationAPI.getAllSysApplicationList();
	   	List<SysApplication> retlist = new ArrayList<SysApplication>();
		// A non-empty defaultAppId takes precedence over appSelectType. The result is then at most
		// that one application, or an empty list when no application has that id.
		if(defaultAppId!=null&&!"".equals(defaultAppId)){
			for (SysApplication az : list) {
				if (defaultAppId.equals(az.getId())) {
					retlist.add(az);
					return retlist;
				}
			}
			return retlist;
		}
		// currentApp keeps only the application whose id matches the session's application id and
		// returns on the first match. If none matches, the method falls through and returns an
		// empty list.
		if(viewScope.equals("currentApp")){    //只能显示登录的用户所在的应用
			String id = SessionHelper.getApplicationId();
			for (SysApplication az : list) {
				if (id.equals(az.getId())) {
					retlist.add(az);
					return retlist;
				}
			}
		}
		else if(viewScope.equals("allowAcross")){    //运行跨应用的情况下，也是只能显示当前用户下的应用
			for (SysApplication az : list) {
				if (defaultAppId.equals(az.getId())) {
					az.setAttribute01("select");
					retlist.add(az);
				}
			}
		}
		else{
			// Any other appSelectType, including a missing one, returns every application
			// unfiltered.
			retlist.addAll(list);

		}
		return retlist;
	}


	/**
	 * 判断单位或其上级单位是否含有多个组织。
	 * @param orgid  判断最精细的组织
	 */
	private boolean checkOrgIsMulOrg(String orgid){
		// The check starts at the parent, so the org passed in is never tested itself. It climbs
		// one level per call and stops at the first ancestor marked "Y", or returns false once no
		// parent is found.
		SysOrg sysOrg = sysOrgAPI.getParentSysOrgBySysOrgId(orgid);
		if(sysOrg==null){
			return false;
		}
		if("Y".equals(sysOrg.getIsMulOrg())){
			return true;
		}else{
			return checkOrgIsMulOrg(sysOrg.getId());
		}
	}



	@RequestMapping(value = "newSearchUser")
	@ResponseBody
	public List<ZTreeNode> newSearchUser(HttpServletRequest request, HttpServletResponse reponse) {
		String viewScope = ServletRequestUtils.getStringParameter( request, "viewScope","");  //查看范围
		String defaultOrgId = ServletRequestUtils.getStringParameter( request, "defaultOrgId",""); //默认组织
		String defaultDept = ServletRequestUtils.getStringParameter( request, "defaultDept",""); //默认的部门

		String secretLevel = ServletRequestUtils.getStringParameter( request, "secretLevel",""); //用户密级
		String currentTab = ServletRequestUtils.getStringParameter( request, "currentTab","");    //当前标签
		String search_text = ServletRequestUtils.getStringParameter( request, "search_text","");    //搜索文本
		String selectedUser = ServletRequestUtils.getStringParameter( request, "selectedUser","");
		boolean sanyuan = sanyuanAPI.sanYuanEnable();
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		// selectedUser is parsed as a JSON list of maps, with dates read as yyyy-MM-dd. Only the
		// dept tab receives the parsed list. The group, role and position tabs pass the raw string
		// on to getChildrenNodes.
		List<Map<String,Object>> selectedUserlist= JsonHelper.getBaseInstance().readValue(selectedUser, dateFormat,new TypeReference<List<Map<String,Object>>>(){} );
		// Boolean.parseBoolean yields true only for "true" in any case, so a missing or other
		// value excludes system users.
		boolean 	viewSystemUser = Boolean.parseBoolean(ServletRequestUtils.getStringParameter( request, "viewSystemUser","")); //是否包括系统用户
		String fileSecretLevel=ServletRequestUtils.getStringParameter( request, "fileSecretLevel","");  //文件密级

		List<ZTreeNode> retlist = new ArrayList<ZTreeNode>();
		// The dept tab builds its whole result elsewhere and returns at once. Any currentTab other
		// than dept, group, role or position returns an empty list.
		if("dept".equals(currentTab)){   //部门标签
			String defaultLoadDeptId=ServletRequestUtils.getStringParameter( request, "defaultLoadDeptId","");
			return searchDeptTabUser(viewSystemUser,viewScope, defaultOrgId, search_text, defaultLoadDeptId, defaultDept, secretLevel,sanyuan,selectedUserlist,request);
		}
		else if("group".equals(currentTab)){  //组标签
			//1,获取所有的组
			List<SysGroup> list = sysGroupAPI.getAllSysGroupList();
			if(list!=null&&list.size()>0){
				List<ZTreeNode> listchild = null;
				for(int i=0;i<list.size();i++){
					ZTreeNode node=new ZTreeNode();
					SysGroup temp = list.get(i);
					// A non-empty defaultOrgId overrides viewScope entirely: only entries of that
					// org identity are shown, whatever scope was requested.
					if(defaultOrgId!= null && !"".equals(defaultOrgId)){   //注意防穿越
						// A group is listed only when both its type and its validFlag are "1".
						if(defaultOrgId.equals(temp.getOrgIdentity())&&"1".equals(temp.getType())&&"1".equals(temp.getValidFlag())){
							node.setId(temp.getId());  //组的ID
							listchild = getChildrenNodes("group",temp.getId(),request,search_text,selectedUser,viewSystemUser,fileSecretLevel,defaultDept,secretLevel);
							// A group node is added only when it has at least one child, so groups
							// with no matching users never appear. The node itself cannot be
							// checked; only its children can.
							if(listchild.size() >0){//跨组织树,如果当前组织没有下面的人员，则显示为空
								node.setText(sysGroupAPI.getSysGroupNameBySysGroupId(temp.getId(),SessionHelper.getCurrentUserLanguageCode(request)));
								// Unlike roles and positions, group nodes keep their real parent
								// group id, so the client can nest groups.
								node.set_parentId(temp.getGroupParentId());
								node.setOpen(true);
								node.setIsParent(true);
								node.setNodeType("group");
								node.setIconSkin("trv-icon-group");
								node.setNocheck(true);
								node.setChildren(listchild);
								retlist.add(node);
							}
						}
					}
					else if(viewScope.equals("currentOrg")){  //只能显示当前的用的全部组
						if(SessionHelper.getCurrentOrgIdentity(request).equals(temp.getOrgIdentity())&&"1".equals(temp.getType())&&"1".equals(temp.getValidFlag())){
							node.setId(temp.getId());  //组的ID
							listchild = getChildrenNodes("group",temp.getId(),request,search_text,selectedUser,viewSystemUser,fileSecretLevel,defaultDept,secretLevel);
							if(listchild.size() >0){//跨组织树,如果当前组织没有下面的人员，则显示为空
								node.setText(sysGroupAPI.getSysGroupNameBySysGroupId(temp.getId(),SessionHelper.getCurrentUserLanguageCode(request)));
								node.set_parentId(temp.getGroupParentId());
								node.setOpen(true);
								node.setIsParent(true);
								node.setNodeType("group");
								node.setIconSkin("trv-icon-group");
								node.setNocheck(true);
								node.setChildren(listchild);

								retlist.add(node);
							}
						}
					}
					else if(viewScope.equals("allowAcross")){   //表单跨组织
						// lis collects the org identity of every department the logged-in user
						// belongs to. A group in any of those orgs qualifies. Repeated identities
						// do no harm, since lis is used only with contains.
						String userId = SessionHelper.getLoginSysUserId(request);
						List<SysDept> deptList = sysUserDeptPositionAPI.getSysDeptListBySysUserId(userId);
						List<String> lis = new ArrayList<>();
						for(int j =0 ;j<deptList.size();j++){
							SysDept tem = deptList.get(j);
							lis.add(tem.getOrgIdentity());
						}
						if(lis.contains(temp.getOrgIdentity())&&"1".equals(temp.getType())&&"1".equals(temp.getValidFlag())){
							node.setId(temp.getId());  //组的ID
							listchild = getChildrenNodes("group",temp.getId(),request,search_text,selectedUser,viewSystemUser,fileSecretLevel,defaultDept,secretLevel);
							if(listchild.size() >0){//跨组织树,如果当前组织没有下面的人员，则显示为空
								node.setText(sysGroupAPI.getSysGroupNameBySysGroupId(temp.getId(),SessionHelper.getCurrentUserLanguageCode(request)));
								node.set_parentId(temp.getGroupParentId());
								node.setOpen(true);
								node.setIsParent(true);
								node.setNodeType("group");
								node.setIconSkin("trv-icon-group");
								node.setNocheck(true);
								node.setChildren(listchild);
								retlist.add(node);
							}
						}
					}
					else{
						// With no org restriction, every normal and valid group is a candidate.
						if("1".equals(temp.getType())&&"1".equals(temp.getValidFlag())){  //组正常状态并且合组有效
							node.setId(temp.getId());  //组的ID
							listchild = getChildrenNodes("group",temp.getId(),request,search_text,selectedUser,viewSystemUser,fileSecretLevel,defaultDept,secretLevel);
							if(listchild.size() >0){//跨组织树,如果当前组织没有下面的人员，则显示为空
								node.setText(sysGroupAPI.getSysGroupNameBySysGroupId(temp.getId(),SessionHelper.getCurrentUserLanguageCode(request)));
								node.set_parentId(temp.getGroupParentId());
								node.setOpen(true);
								node.setIsParent(true);
								node.setNodeType("group");
								node.setIconSkin("trv-icon-group");
								node.setNocheck(true);
								node.setChildren(listchild);
								retlist.add(node);
							}
						}
					}
				}
			}
		}
		else if("role".equals(currentTab)){  //角色选择器
			//1,获取所有的角色
			List<SysRole> list = sysRoleAPI.getAllSysRoles();
			if(list!=null&&list.size()>0){
				List<ZTreeNode> listchild = null;
				for(int i=0;i<list.size();i++){
					ZTreeNode node=new ZTreeNode();
					SysRole temp = list.get(i);
					if(defaultOrgId!= null && !"".equals(defaultOrgId)){   //注意防穿越
						// Roles are filtered on validFlag alone; unlike groups, there is no type
						// check.
						if(defaultOrgId.equals(temp.getOrgIdentity())&&"1".equals(temp.getValidFlag())){
							listchild = getChildrenNodes("role",temp.getId(),request,search_text,selectedUser,viewSystemUser,fileSecretLevel,defaultDept,secretLevel);
							if(listchild.size() >0){//跨组织树,如果当前组织没有下面的人员，则显示为空
								node.setId(temp.getId());  //角色的ID
								node.setText(sysRoleAPI.getSysRoleNameById(temp.getId()));
								// Role nodes all hang from "-1", so roles form a flat list of
								// top-level nodes.
								node.set_parentId("-1");
								node.setOpen(true);
								node.setIsParent(true);
								node.setNodeType("role");
								node.setIconSkin("trv-icon-role");
								node.setNocheck(true);
								node.setChildren(listchild);
								retlist.add(node);
							}
						}
					}
					else if(viewScope.equals("currentOrg")){  //只能显示当前组织的全部角色
						if(SessionHelper.getCurrentOrgIdentity(request).equals(temp.getOrgIdentity())&&"1".equals(temp.getValidFlag())){
							listchild = getChildrenNodes("role",temp.getId(),request,search_text,selectedUser,viewSystemUser,fileSecretLevel,defaultDept,secretLevel);
							if(listchild.size() >0){//跨组织树,如果当前组织没有下面的人员，则显示为空
								node.setId(temp.getId());  //角色的ID
								node.setText(sysRoleAPI.getSysRoleNameById(temp.getId()));
								node.set_parentId("-1");
								node.setOpen(true);
								node.setIsParent(true);
								node.setNodeType("role");
								node.setIconSkin("trv-icon-role");
								node.setNocheck(true);
								node.setChildren(listchild);
								retlist.add(node);
							}
						}
					}
					else if(viewScope.equals("allowAcross")){   //表单跨组织
						// Same membership rule as the group tab: a role qualifies when its org
						// identity is one of the user's department orgs.
						String userId = SessionHelper.getLoginSysUserId(request);
						List<SysDept> deptList = sysUserDeptPositionAPI.getSysDeptListBySysUserId(userId);
						List<String> lis = new ArrayList<>();
						for(int j =0 ;j<deptList.size();j++){
							SysDept tem = deptList.get(j);
							lis.add(tem.getOrgIdentity());
						}
						if(lis.contains(temp.getOrgIdentity())&&"1".equals(temp.getValidFlag())){
							listchild = getChildrenNodes("role",temp.getId(),request,search_text,selectedUser,viewSystemUser,fileSecretLevel,defaultDept,secretLevel);
							if(listchild.size() >0){//跨组织树,如果当前组织没有下面的人员，则显示为空
								node.setId(temp.getId());  //角色的ID
								node.setText(sysRoleAPI.getSysRoleNameById(temp.getId()));
								node.set_parentId("-1");
								node.setOpen(true);
								node.setIsParent(true);
								node.setNodeType("role");
								node.setIconSkin("trv-icon-role");
								node.setNocheck(true);
								node.setChildren(listchild);
								retlist.add(node);
							}
						}
					}
					else{
						if("1".equals(temp.getValidFlag())){  //角色正常状态
							listchild = getChildrenNodes("role",temp.getId(),request,search_text,selectedUser,viewSystemUser,fileSecretLevel,defaultDept,secretLevel);
							if(listchild.size() >0){//跨组织树,如果当前组织没有下面的人员，则显示为空
								node.setId(temp.getId());  //角色的ID
								node.setText(sysRoleAPI.getSysRoleNameById(temp.getId()));
								node.set_parentId("-1");
								node.setOpen(true);
								node.setIsParent(true);
								node.setNodeType("role");
								node.setIconSkin("trv-icon-role");
								node.setNocheck(true);
								node.setChildren(listchild);
								retlist.add(node);
							}
						}
					}
				}
			}
		}
		else if("position".equals(currentTab)){ //职位标签
			List<SysPosition> list = sysPositionAPI.getAllSysPositionList();
			if(list!=null&&list.size()>0){
				List<ZTreeNode> listchild = null;
				for(int i=0;i<list.size();i++){
					ZTreeNode node=new ZTreeNode();
					SysPosition temp = list.get(i);
					if(defaultOrgId!= null && !"".equals(defaultOrgId)){   //注意防穿越
						// Positions have no validity flag check in any branch; only the org
						// identity restricts them.
						if(defaultOrgId.equals(temp.getOrgIdentity())){
							listchild = getChildrenNodes("position",temp.getId(),request,search_text,selectedUser,viewSystemUser,fileSecretLevel,defaultDept,secretLevel);
							if(listchild.size() >0){//跨组织树,如果当前组织没有下面的人员，则显示为空
								node.setId(temp.getId());  //职位的ID
								node.setText(sysPositionAPI.getSysPositionNameBySysPositionId(temp.getId(),SessionHelper.getCurrentUserLanguageCode(request)));
								node.set_parentId("-1");
								node.setOpen(true);
								node.setIsParent(true);
								node.setNodeType("position");
								node.setIconSkin("trv-icon-position");
								node.setNocheck(true);
								node.setChildren(listchild);
								retlist.add(node);
							}
						}
					}
					else if(viewScope.equals("currentOrg")){  //只能显示当前组织的全部职位
						if(SessionHelper.getCurrentOrgIdentity(request).equals(temp.getOrgIdentity())){
							listchild = getChildrenNodes("position",temp.getId(),request,search_text,selectedUser,viewSystemUser,fileSecretLevel,defaultDept,secretLevel);
							if(listchild.size() >0){//跨组织树,如果当前组织没有下面的人员，则显示为空
								node.setId(temp.getId());  //职位的ID
								node.setText(sysPositionAPI.getSysPositionNameBySysPositionId(temp.getId(),SessionHelper.getCurrentUserLanguageCode(request)));
								node.set_parentId("-1");
								node.setOpen(true);
								node.setIsParent(true);
								node.setNodeType("position");
								node.setIconSkin("trv-icon-position");
								node.setNocheck(true);
								node.setChildren(listchild);
								retlist.add(node);
							}
						}
					}
					else if(viewScope.equals("allowAcross")){   //表单跨组织
						String userId = SessionHelper.getLoginSysUserId(request);
						List<SysDept> deptList = sysUserDeptPositionAPI.getSysDeptListBySysUserId(userId);
						List<String> lis = new ArrayList<>();
						for(int j =0 ;j<deptList.size();j++){
							SysDept tem = deptList.get(j);
							lis.add(tem.getOrgIdentity());
						}
						if(lis.contains(temp.getOrgIdentity())){
							listchild = getChildrenNodes("position",temp.getId(),request,search_text,selectedUser,viewSystemUser,fileSecretLevel,defaultDept,secretLevel);
							if(listchild.size() >0){//跨组织树,如果当前组织没有下面的人员，则显示为空
								node.setId(temp.getId());  //职位的ID
								node.setText(sysPositionAPI.getSysPositionNameBySysPositionId(temp.getId(),SessionHelper.getCurrentUserLanguageCode(request)));
								node.set_parentId("-1");
								node.setOpen(true);
								node.setIsParent(true);
								node.setNodeType("position");
								node.setIconSkin("trv-icon-position");
								node.setNocheck(true);
								node.setChildren(listchild);
								retlist.add(node);
							}
						}
					}
					else{
						// With no org restriction, every position is a candidate and is kept if it
						// has children.
						listchild = getChildrenNodes("position",temp.getId(),request,search_text,selectedUser,viewSystemUser,fileSecretLevel,defaultDept,secretLevel);
						if(listchild.size() >0){//跨组织树,如果当前组织没有下面的人员，则显示为空
							node.setId(temp.getId());  //职位的ID
							node.setText(sysPositionAPI.getSysPositionNameBySysPositionId(temp.getId(),SessionHelper.getCurrentUserLanguageCode(request)));
							node.set_parentId("-1");
							node.setOpen(true);
							node.setIsParent(true);
							node.setNodeType("position");
							node.setIconSkin("trv-icon-position");
							node.setNocheck(true);
							node.setChildren(listchild);
							retlist.add(node);
						}
					}
				}
			}
		}



		// Group, role and position results are returned in the order the corresponding API lists
		// them.
		return retlist;
	}

	//获取部门树子节点
	private List<SysDept> getChildrenDepts(String defaultLoadDeptId){
		// allSubDeptSet holds the ids already added, so a department repeated in dps goes into
		// allSubDept only once, in first-seen order.
		Set<String> allSubDeptSet=new HashSet<String>();
		List<SysDept> allSubDept=new ArrayList<SysDept>();
		List<SysDept>   dps =  sysDeptAPI.getSubSysDeptListBySysDeptIdNoFilter(defaultLoadDeptId);
		for(SysDept sysdept:dps){
			if(!allSubDeptSet.contains(sysdept.getId())){
				allSubDept.add(sysdept);
				allSubDeptSet.add(sysdept.getId());
			}
			getChildrenDepts(sysdept.getId());
		}
		return allSubDept;
	}

}
