package ixrano.platform6.bpmreform.flowmonitoring.controller;
import ixrano.platform6.api.commonselect.ZTreeNode;
import ixrano.platform6.api.sanyuan.SanYuanAPI;
import ixrano.platform6.api.session.SessionHelper;
import ixrano.platform6.api.syslookup.SysLookupAPI;
import ixrano.platform6.api.syspermissionresource.permissionanalysis.core.support.LoaderConstant;
import ixrano.platform6.api.sysuser.SysDeptAPI;
import ixrano.platform6.api.sysuser.SysOrgAPI;
import ixrano.platform6.api.sysuser.SysPositionAPI;
import ixrano.platform6.api.sysuser.SysRoleAPI;
import ixrano.platform6.api.sysuser.SysUserAPI;
import ixrano.platform6.api.sysuser.SysUserDeptPositionAPI;
import ixrano.platform6.api.sysuser.dto.SysDept;
import ixrano.platform6.api.sysuser.dto.SysDeptTl;
import ixrano.platform6.api.sysuser.dto.SysOrg;
import ixrano.platform6.api.sysuser.dto.SysPositionTl;
import ixrano.platform6.api.sysuser.dto.SysUser;
import ixrano.platform6.commons.utils.JsonHelper;

import com.fasterxml.jackson.core.type.TypeReference;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * Prototype scope gives each request its own controller instance. The class holds no per-request
 * state, so the injected APIs are its only fields.
 */
@Controller
@Scope("prototype")
@RequestMapping( "h5/view/select/SelectController/" )
public class BpaSelectController implements LoaderConstant{


	@Autowired
    private SysOrgAPI sysOrgAPI;

	@Autowired
    private SysDeptAPI sysDeptAPI;

	@Autowired
    private SysUserAPI sysUserAPI;

	@Autowired
    private SanYuanAPI sanyuanAPI;

	@Autowired
    private SysPositionAPI sysPositionAPI;
	
	@Autowired
    private SysUserDeptPositionAPI sysUserDeptPositionAPI;
	
	@Autowired
    private SysRoleAPI sysRoleAPI;
	
	@Autowired
	private SysLookupAPI sysLookupAPI ;

	/**
	 * Builds the select tree under one node. Org and dept nodes recurse, and a branch is kept only
	 * if it ends in at least one user that passes every filter. The filter arguments go unchanged
	 * into every recursive call, so they apply at every depth. A nodeType other than "org", "dept"
	 * or "position" returns an empty list, and a null nodeType throws.
	 */
	private List<ZTreeNode> getChildrenNodes(String nodeType, String id, HttpServletRequest request, String search_text, String selectedUser,
                                             boolean viewSystemUser,String fileSecretLevel,String defaultDept,String secretLevel) {
		List<ZTreeNode> retlist = new ArrayList<ZTreeNode>();
		// Read once per call. When three-role separation is off, the role lookup per user is
		// skipped.
		boolean sanyuan = sanyuanAPI.sanYuanEnable();
		if(nodeType.equals("org")) {
			List<SysOrg>list =sysOrgAPI.getSubSysOrgListBySysOrgId(id);
			for(int i=0;i<list.size();i++){
				ZTreeNode node = new ZTreeNode();
				SysOrg temp = list.get(i);
				node.setId(temp.getId());
				// Org names use the session language, while dept and position names below are
				// always fetched as "zh_CN".
				node.setText(sysOrgAPI.getSysOrgNameBySysOrgId(temp.getId(),SessionHelper.getCurrentUserLanguageCode(request)));
				node.set_parentId(temp.getParentOrgId());
				node.setOrgIdentity(temp.getOrgIdentity());
				node.setOpen(true);
				node.setIsParent(true);
				node.setNocheck(true);
				node.setNodeType("org");
				node.setIconSkin("trv-icon-zuzhi");
				List<ZTreeNode> xnode = getChildrenNodes("org", temp.getId(), request, search_text, selectedUser, viewSystemUser,fileSecretLevel,defaultDept,secretLevel);
                // An org with no surviving descendants is dropped entirely, not shown as an empty
                // folder.
                if(xnode != null && xnode.size() > 0){
                    node.setChildren(xnode);
                    retlist.add(node);
                }
			}

			// Sub-orgs are added before depts, so orgs always list first among siblings.
			List<SysDept> deptList = sysDeptAPI.getSubSysDeptsByOrgId(id);
			for(int i = 0; i < deptList.size(); i++) {
				SysDept temp = deptList.get(i);
				// Depts whose valid flag is not "1" are hidden unless viewSystemUser is set. This
				// check exists only on this org level.
				if(viewSystemUser || temp.getValidFlag().equals("1")){
					// defaultDept takes three forms: "currentDept" (the session user's dept), a
					// comma list of dept ids, or a single id. It is also applied to nested depts,
					// so a sub-dept must itself match to appear.
					if(defaultDept != null && !"".equals(defaultDept)){
						if(defaultDept.equals("currentDept")){
							if(SessionHelper.getCurrentDeptId(request).equals(temp.getId())){
								ZTreeNode node = new ZTreeNode();
								node.setId(temp.getId());
								node.setOrgIdentity(temp.getOrgIdentity());
								SysDeptTl sysdepttl = sysDeptAPI.getSysDeptTl(temp.getId(),"zh_CN");
								node.setText(sysdepttl.getDeptName());
								node.set_parentId(temp.getParentDeptId());
								node.setOpen(true);
								node.setIsParent(true);
								node.setNodeType("dept");
								node.setIconSkin("trv-icon-zuzhijiegou");
								List<ZTreeNode> xnode = getChildrenNodes("dept", temp.getId(), request, search_text, selectedUser, viewSystemUser,fileSecretLevel,defaultDept,secretLevel);
								if(xnode != null && xnode.size() > 0){
									node.setChildren(xnode);
									retlist.add(node);
								}
							}
					}else if(defaultDept != null && !"".equals(defaultDept)) {
						// For example, "d1,d2" keeps d1 and d2. A single id with no comma falls
						// through to the exact match below.
						if (defaultDept.contains(",")) {
							String[] deptIds = defaultDept.split(",");
							for (String str : deptIds) {
								if (str.equals(temp.getId())) {
									ZTreeNode node = new ZTreeNode();
									node.setId(temp.getId());
									node.setOrgIdentity(temp.getOrgIdentity());
									SysDeptTl sysdepttl = sysDeptAPI.getSysDeptTl(temp.getId(), "zh_CN");
									node.setText(sysdepttl.getDeptName());
									node.set_parentId(temp.getParentDeptId());
									node.setOpen(true);
									node.setIsParent(true);
									node.setNodeType("dept");
									node.setIconSkin("trv-icon-zuzhijiegou");
									List<ZTreeNode> xnode = getChildrenNodes("dept", temp.getId(), request, search_text, selectedUser, viewSystemUser, fileSecretLevel, defaultDept, secretLevel);
									if (xnode != null && xnode.size() > 0) {
										node.setChildren(xnode);
										retlist.add(node);
									}
								}
							}
						} else if (defaultDept.equals(temp.getId())) {
							ZTreeNode node = new ZTreeNode();
							node.setId(temp.getId());
							node.setOrgIdentity(temp.getOrgIdentity());
							SysDeptTl sysdepttl = sysDeptAPI.getSysDeptTl(temp.getId(), "zh_CN");
							node.setText(sysdepttl.getDeptName());
							node.set_parentId(temp.getParentDeptId());
							node.setOpen(true);
							node.setIsParent(true);
							node.setNodeType("dept");
							node.setIconSkin("trv-icon-zuzhijiegou");
							List<ZTreeNode> xnode = getChildrenNodes("dept", temp.getId(), request, search_text, selectedUser, viewSystemUser, fileSecretLevel, defaultDept, secretLevel);
							if (xnode != null && xnode.size() > 0) {
								node.setChildren(xnode);
								retlist.add(node);
							}
						}
					}
					}else{
						ZTreeNode node = new ZTreeNode();
						node.setId(temp.getId());
						node.setOrgIdentity(temp.getOrgIdentity());
						SysDeptTl sysdepttl = sysDeptAPI.getSysDeptTl(temp.getId(),"zh_CN");
						node.setText(sysdepttl.getDeptName());
						node.set_parentId(temp.getParentDeptId());
						node.setOpen(true);
						node.setIsParent(true);
						node.setNodeType("dept");
						node.setIconSkin("trv-icon-zuzhijiegou");
						List<ZTreeNode> xnode = getChildrenNodes("dept", temp.getId(), request, search_text, selectedUser, viewSystemUser,fileSecretLevel,defaultDept,secretLevel);
						if(xnode != null && xnode.size() > 0){
							node.setChildren(xnode);
							retlist.add(node);
						}
					}
				}
			}
		} else if(nodeType.equals("dept")){
			DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			// selectedUser must be a JSON array of objects, each carrying an "id", such as
			// [{"id":"u1"}]. It is re-parsed on every recursive call, and a null or malformed
			// value fails the whole request.
			List<Map<String, Object>> selectedUserlist = JsonHelper.getBaseInstance().readValue(selectedUser, dateFormat, new TypeReference<List<Map<String, Object>>>(){});
			// This lookup skips the valid-flag filter used for depts under an org.
			List<SysDept> deptList = sysDeptAPI.getSubSysDeptListBySysDeptIdNoFilter(id);
			for(int i = 0; i < deptList.size(); i++) {
				SysDept temp = deptList.get(i);
				if(defaultDept != null && !"".equals(defaultDept)){
					if(defaultDept.equals("currentDept")){
						if(SessionHelper.getCurrentDeptId(request).equals(temp.getId())){
							ZTreeNode node = new ZTreeNode();
							node.setId(temp.getId());
							node.setOrgIdentity(temp.getOrgIdentity());
							SysDeptTl sysdepttl = sysDeptAPI.getSysDeptTl(temp.getId(),"zh_CN");
							node.setText(sysdepttl.getDeptName());
							node.set_parentId(temp.getParentDeptId());
							node.setOpen(true);
							node.setIsParent(true);
							node.setNodeType("dept");
							node.setIconSkin("trv-icon-zuzhijiegou");
							List<ZTreeNode> xnode = getChildrenNodes("dept", temp.getId(), request, search_text, selectedUser, viewSystemUser,fileSecretLevel,defaultDept,secretLevel);
							if(xnode != null && xnode.size() > 0){
								node.setChildren(xnode);
								node.setIsParent(true);
								retlist.add(node);
							}
						}
					}else if(defaultDept != null && !"".equals(defaultDept)) {
						if (defaultDept.contains(",")) {
							String[] deptIds = defaultDept.split(",");
							for (String str : deptIds) {
								if (str.equals(temp.getId())) {
									ZTreeNode node = new ZTreeNode();
									node.setId(temp.getId());
									node.setOrgIdentity(temp.getOrgIdentity());
									SysDeptTl sysdepttl = sysDeptAPI.getSysDeptTl(temp.getId(), "zh_CN");
									node.setText(sysdepttl.getDeptName());
									node.set_parentId(temp.getParentDeptId());
									node.setOpen(true);
									node.setIsParent(true);
									node.setNodeType("dept");
									node.setIconSkin("trv-icon-zuzhijiegou");
									List<ZTreeNode> xnode = getChildrenNodes("dept", temp.getId(), request, search_text, selectedUser, viewSystemUser, fileSecretLevel, defaultDept, secretLevel);
									if (xnode != null && xnode.size() > 0) {
										node.setChildren(xnode);
										node.setIsParent(true);
										retlist.add(node);
									}
								}
							}
						} else if (defaultDept.equals(temp.getId())) {
							ZTreeNode node = new ZTreeNode();
							node.setId(temp.getId());
							node.setOrgIdentity(temp.getOrgIdentity());
							SysDeptTl sysdepttl = sysDeptAPI.getSysDeptTl(temp.getId(), "zh_CN");
							node.setText(sysdepttl.getDeptName());
							node.set_parentId(temp.getParentDeptId());
							node.setOpen(true);
							node.setIsParent(true);
							node.setNodeType("dept");
							node.setIconSkin("trv-icon-zuzhijiegou");
							List<ZTreeNode> xnode = getChildrenNodes("dept", temp.getId(), request, search_text, selectedUser, viewSystemUser, fileSecretLevel, defaultDept, secretLevel);
							if (xnode != null && xnode.size() > 0) {
								node.setChildren(xnode);
								node.setIsParent(true);
								retlist.add(node);
							}
						}
					}
				}else{
					ZTreeNode node = new ZTreeNode();
					node.setId(temp.getId());
					node.setOrgIdentity(temp.getOrgIdentity());
					SysDeptTl sysdepttl = sysDeptAPI.getSysDeptTl(temp.getId(),"zh_CN");
					node.setText(sysdepttl.getDeptName());
					node.set_parentId(temp.getParentDeptId());
					node.setOpen(true);
					node.setIsParent(true);
					node.setNodeType("dept");
					node.setIconSkin("trv-icon-zuzhijiegou");
					List<ZTreeNode> xnode = getChildrenNodes("dept", temp.getId(), request, search_text, selectedUser, viewSystemUser,fileSecretLevel,defaultDept,secretLevel);
					if(xnode != null && xnode.size() > 0){
						node.setChildren(xnode);
						node.setIsParent(true);
						retlist.add(node);
					}
				}
			}
			// Users come after sub-depts, so they list last under a dept. The join keeps only
			// users holding a position in this dept.
			List<SysUser>userList =sysUserAPI.getSysUserByHQL("select u from SysUser u ,SysUserDeptPosition d where d.userId = u.id and d.deptId = ? ",new String[]{id});
			for(int i=0;i<userList.size();i++){
				Map<String,Boolean> sanyuanmap;
				SysUser temp = userList.get(i);
				// With three-role separation on, users whose roles map marks them as "issanyuan"
				// are hidden. A missing entry counts as not a three-role user. The assignment runs
				// only when sanyuan is true.
				if(!sanyuan || (sanyuanmap = issanyuan(sysRoleAPI.getRolesByUserId(temp.getId(), SessionHelper.getApplicationId()))).get("issanyuan") == null || !sanyuanmap.get("issanyuan")) {
					// An empty search_text matches every name, and a null one throws. Inactive
					// users (status other than "1") are shown only with viewSystemUser.
					if(temp.getName().indexOf(search_text) != -1 && (viewSystemUser || temp.getStatus().equals("1"))) {
						if (secretLevel != null && !"".equals(secretLevel)) {
							// Both levels must be integer strings, or the parse throws. For
							// example, a user at level 2 passes a limit of "3" but not "1".
							if (Integer.parseInt(temp.getSecretLevel()) <= (Integer.parseInt(secretLevel))) {
								ZTreeNode node = new ZTreeNode();
								node.setId(temp.getId());
								node.setText(temp.getName());
								node.setOpen(true);
								node.setIsParent(false);
								node.setNodeType("user");
								node.setIconSkin("trv-icon-user");
								//判断该节点是否需要选中状态
								for(int k = 0; k < selectedUserlist.size(); k++) {
									// An entry without "id" throws here. Matching never stops
									// early, and any matching entry marks the node checked.
									String uid = selectedUserlist.get(k).get("id").toString();
									if(temp.getId().equals(uid)) {
										node.setChecked(true);
									}
								}
								//添加attributes内容
								Map<String, Object> map = new HashMap<String, Object>();
								// deptid and deptname are those of the dept being expanded, not of
								// another dept the user may belong to.
								map.put("deptid", id);
								SysDeptTl sysdepttl = sysDeptAPI.getSysDeptTl(id,"zh_CN");
								map.put("deptname", sysdepttl.getDeptName());
								node.setOrgIdentity(sysDeptAPI.getSysDeptBySysDeptId(id).getOrgIdentity());
								node.setAttributes(map);
								if (fileSecretLevel != null && !"".equals(fileSecretLevel)) {
									// When fileSecretLevel is given, the user is added only if the
									// lookup relates it to the user's secret level. This check
									// comes after the numeric secretLevel check above.
									if (sysLookupAPI.isRelation(fileSecretLevel,temp.getSecretLevel())) {
										retlist.add(node);
									}
								} else {
									retlist.add(node);
								}
							}
						} else {
							ZTreeNode node = new ZTreeNode();
							node.setId(temp.getId());
							node.setText(temp.getName());
							node.setOpen(true);
							node.setIsParent(false);
							node.setNodeType("user");
							node.setIconSkin("trv-icon-user");
							//判断该节点是否需要选中状态
							for(int k = 0; k < selectedUserlist.size(); k++) {
								String uid = selectedUserlist.get(k).get("id").toString();
								if(temp.getId().equals(uid)) {
									node.setChecked(true);
								}
							}
							//添加attributes内容
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("deptid", id);
							SysDeptTl sysdepttl = sysDeptAPI.getSysDeptTl(id,"zh_CN");
							map.put("deptname", sysdepttl.getDeptName());
							node.setOrgIdentity(sysDeptAPI.getSysDeptBySysDeptId(id).getOrgIdentity());
							node.setAttributes(map);
							if (fileSecretLevel != null && !"".equals(fileSecretLevel)) {
								if (sysLookupAPI.isRelation(fileSecretLevel,temp.getSecretLevel())) {
									retlist.add(node);
								}
							} else {
								retlist.add(node);
							}
						}
					}
				}
			}
		} else if(nodeType.equals("position")){
			// Users are listed flat under the position, with no secretLevel check, only the
			// fileSecretLevel one.
			List<SysUser> userList = sysUserDeptPositionAPI.getSysUserListBySysPositionId(id);
			//selectedUser是JSON字符串，将他转为对象，利用正在被构建的用户外循环后，动态为用户添加“选中”状态进行回显
			DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			List<Map<String, Object>> selectedUserlist = JsonHelper.getBaseInstance().readValue(selectedUser, dateFormat, new TypeReference<List<Map<String, Object>>>(){});
			for(int i = 0; i < userList.size(); i++) {
				Map<String,Boolean> sanyuanmap;
				SysUser temp = userList.get(i);
				if(!sanyuan || (sanyuanmap = issanyuan(sysRoleAPI.getRolesByUserId(temp.getId(), SessionHelper.getApplicationId()))).get("issanyuan") == null || !sanyuanmap.get("issanyuan")) {
					if (temp.getName().indexOf(search_text) != -1 && (viewSystemUser || temp.getStatus().equals("1"))) {
						ZTreeNode node = new ZTreeNode();
						node.setId(temp.getId());
						node.setText(temp.getName());
						node.setOpen(true);
						node.setIsParent(false);
						node.setNodeType("user");
						node.setIconSkin("trv-icon-user");
						// "-1" marks the user as having no parent node in the tree.
						node.set_parentId("-1");
						//判断该节点是否需要选中状态
						for (int k = 0; k < selectedUserlist.size(); k++) {
							String uid = selectedUserlist.get(k).get("id").toString();
							if (temp.getId().equals(uid)) {
								node.setChecked(true);
							}
						}
						//添加attributes内容
						Map<String, Object> map = new HashMap<String, Object>();
						SysPositionTl tl = sysPositionAPI.getSysPositionTl(id, "zh_CN");
						map.put("positionId", id);
						map.put("positionName", tl.getPositionName());
						// The user's chief dept may be absent. The node then has no deptid,
						// deptname or orgIdentity.
						SysDept sysDept = sysUserDeptPositionAPI.getChiefDeptBySysUserId(temp.getId());
						if(sysDept != null) {
							map.put("deptid", sysDept.getId());
							SysDeptTl sysdepttl = sysDeptAPI.getSysDeptTl(sysDept.getId(), "zh_CN");
							map.put("deptname", sysdepttl.getDeptName());
							node.setOrgIdentity(sysDeptAPI.getSysDeptBySysDeptId(sysDept.getId()).getOrgIdentity());
						}
						node.setAttributes(map);
						if(fileSecretLevel != null && !"".equals(fileSecretLevel)){
							if(sysLookupAPI.isRelation(fileSecretLevel,temp.getSecretLevel())){
								retlist.add(node);
							}
						}else{
							retlist.add(node);
						}
					}
				}
			}
		}
		// An empty list means nothing under this node passed the filters, and the caller prunes
		// the branch.
		return retlist;
	}
}
