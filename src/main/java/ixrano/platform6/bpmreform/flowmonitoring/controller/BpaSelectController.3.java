package ixrano.platform6.bpmreform.flowmonitoring.controller;
import ixrano.platform6.api.commonselect.ZTreeNode;
import ixrano.platform6.api.sanyuan.SanYuanAPI;
import ixrano.platform6.api.session.SessionHelper;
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
import ixrano.platform6.api.sysuser.dto.SysPosition;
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
import javax.servlet.http.HttpServletResponse;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.ServletRequestUtils;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@Scope("prototype")
@RequestMapping("h5/view/select/SelectController/")
public class BpaSelectController implements LoaderConstant {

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

    /**
     * 获取下级
     *
     * @param request
     * @param reponse
     * @return
     */
    @RequestMapping(value = "getUserSelectList")
    @ResponseBody
    public List<ZTreeNode> getSelectTree(HttpServletRequest request, HttpServletResponse reponse) {

        String viewScope = ServletRequestUtils.getStringParameter(request, "viewScope", "");// 查看范围

        String defaultOrgId = ServletRequestUtils.getStringParameter(request, "defaultOrgId", "");// 默认组织
        String defaultDept = ServletRequestUtils.getStringParameter(request, "defaultDept", "");// 默认部门
        String secretLevel = ServletRequestUtils.getStringParameter(request, "secretLevel", "");
        String nodeType = ServletRequestUtils.getStringParameter(request, "nodeType", "");
        String id = ServletRequestUtils.getStringParameter(request, "id", "");
        String currentTab = ServletRequestUtils.getStringParameter(request, "currentTab", "");
        String defaultLoadDeptId = ServletRequestUtils.getStringParameter(request, "defaultLoadDeptId", "");

        String fileSecretLevel = ServletRequestUtils.getStringParameter(request, "fileSecretLevel", "");// 文档密级

        // 是否是系统级用户
        boolean viewSystemUser = Boolean.parseBoolean(ServletRequestUtils.getStringParameter(request, "viewSystemUser", ""));

        List<ZTreeNode> retlist = new ArrayList<>();
        if (currentTab.equals("dept")) {
            retlist = getDpetTabUser(nodeType, id, request, viewSystemUser, defaultLoadDeptId, fileSecretLevel, viewScope, defaultOrgId, defaultDept, secretLevel);
        } else if (currentTab.equals("position")) {
            if (nodeType == null || nodeType.equals("")) {
                nodeType = "root";
            }
            if (nodeType.equals("root")) {
                List<SysPosition> list = sysPositionAPI.getAllSysPositionList();
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        SysPosition temp = list.get(i);
                        if (defaultOrgId != null && !"".equals(defaultOrgId)) {
                            if (defaultOrgId.equals(temp.getOrgIdentity())) {
                                ZTreeNode node = new ZTreeNode();
                                node.setId(temp.getId());
                                SysPositionTl syspositiontl = sysPositionAPI.getSysPositionTl(temp.getId(), "zh_CN");
                                node.setText(syspositiontl.getPositionName());
                                node.set_parentId("-1");
                                node.setOpen(false);
                                List<SysUser> userList = sysUserDeptPositionAPI.getSysUserListBySysPositionId(temp.getId());
                                if (userList.size() > 0) {
                                    node.setIsParent(true);
                                } else {
                                    node.setIsParent(false);
                                }

                                node.setNodeType("position");
                                node.setIconSkin("trv-icon-position");
                                retlist.add(node);
                            }
                        } else {
                            if (viewScope.equals("currentOrg")) {
                                if (SessionHelper.getCurrentOrgIdentity(request).equals(temp.getOrgIdentity())) {
                                    ZTreeNode node = new ZTreeNode();
                                    node.setId(temp.getId());
                                    SysPositionTl syspositiontl = sysPositionAPI.getSysPositionTl(temp.getId(), "zh_CN");
                                    node.setText(syspositiontl.getPositionName());
                                    node.set_parentId("-1");
                                    node.setOpen(false);
                                    List<SysUser> userList = sysUserDeptPositionAPI.getSysUserListBySysPositionId(temp.getId());
                                    if (userList.size() > 0) {
                                        node.setIsParent(true);
                                    } else {
                                        node.setIsParent(false);
                                    }

                                    node.setNodeType("position");
                                    node.setIconSkin("trv-icon-position");
                                    retlist.add(node);
                                }
                            } else if (viewScope.equals("allowAcross")) {
                                String userId = SessionHelper.getLoginSysUserId(request);
                                List<SysDept> deptList = sysUserDeptPositionAPI.getSysDeptListBySysUserId(userId);
                                List<String> lis = new ArrayList<>();
                                for (int j = 0; j < deptList.size(); j++) {
                                    SysDept tem = deptList.get(j);
                                    lis.add(tem.getOrgIdentity());
                                }
                                if (lis.contains(temp.getOrgIdentity())) {
                                    ZTreeNode node = new ZTreeNode();
                                    node.setId(temp.getId());
                                    SysPositionTl syspositiontl = sysPositionAPI.getSysPositionTl(temp.getId(), "zh_CN");
                                    node.setText(syspositiontl.getPositionName());
                                    node.set_parentId("-1");
                                    node.setOpen(false);
                                    List<SysUser> userList = sysUserDeptPositionAPI.getSysUserListBySysPositionId(temp.getId());
                                    if (userList.size() > 0) {
                                        node.setIsParent(true);
                                    } else {
                                        node.setIsParent(false);
                                    }

                                    node.setNodeType("position");
                                    node.setIconSkin("trv-icon-position");
                                    retlist.add(node);
                                }
                            } else {
                                ZTreeNode node = new ZTreeNode();
                                node.setId(temp.getId());
                                SysPositionTl syspositiontl = sysPositionAPI.getSysPositionTl(temp.getId(), "zh_CN");
                                node.setText(syspositiontl.getPositionName());
                                node.set_parentId("-1");
                                node.setOpen(false);
                                List<SysUser> userList = sysUserDeptPositionAPI.getSysUserListBySysPositionId(temp.getId());
                                if (userList.size() > 0) {
                                    node.setIsParent(true);
                                } else {
                                    node.setIsParent(false);
                                }

                                node.setNodeType("position");
                                node.setIconSkin("trv-icon-position");
                                retlist.add(node);
                            }
                        }
                    }
                }
            } else {
                List<SysUser> userList = sysUserDeptPositionAPI.getSysUserListBySysPositionId(id);
                boolean sanyuan = sanyuanAPI.sanYuanEnable();
                for (int i = 0; i < userList.size(); i++) {
                    SysUser temp = userList.get(i);
                    Map<String, Boolean> sanyuanmap;
                    if (sanyuan && (sanyuanmap = issanyuan(sysRoleAPI.getRolesByUserId(temp.getId(), SessionHelper.getApplicationId()))).get("issanyuan") != null
                            && sanyuanmap.get("issanyuan")) {
                        continue;
                    }
                    if (!viewSystemUser && (temp.getStatus() == null || !temp.getStatus().equals("1"))) {
                        continue;
                    }
                    ZTreeNode node = new ZTreeNode();
                    node.setId(temp.getId());
                    node.setText(temp.getName());
                    node.setOpen(false);
                    node.setIsParent(false);
                    node.setNodeType("user");
                    node.setIconSkin("trv-icon-user");
                    Map<String, Object> map = new HashMap<>();
                    map.put("positionname", sysPositionAPI.getSysPositionNameBySysPositionId(id, SessionHelper.getCurrentUserLanguageCode(request)));
                    map.put("positionid", id);
                    List<SysDept> listuser = sysUserAPI.getDeptsBySysUser(temp.getId());
                    if (listuser.size() > 0) {
                        map.put("deptname", listuser.get(0).getDeptName());
                        map.put("deptid", listuser.get(0).getId());
                    } else {
                        map.put("deptname", "未设置部门信息");
                        map.put("deptid", "");
                    }
                    node.setAttributes(map);
                    retlist.add(node);
                }
            }
        }
        return retlist;

    }

    /**
     * 搜索用户
     *
     * @param request
     * @param reponse
     * @return
     */
    @RequestMapping(value = "searchUser")
    @ResponseBody
    public List<ZTreeNode> searchUser(HttpServletRequest request, HttpServletResponse reponse) {
        String viewScope = ServletRequestUtils.getStringParameter(request, "viewScope", "");// 查看范围

        String defaultOrgId = ServletRequestUtils.getStringParameter(request, "defaultOrgId", "");// 默认组织
        String defaultDept = ServletRequestUtils.getStringParameter(request, "defaultDept", "");// 默认部门
        String secretLevel = ServletRequestUtils.getStringParameter(request, "secretLevel", "");
        String currentTab = ServletRequestUtils.getStringParameter(request, "currentTab", "");

        String search_text = ServletRequestUtils.getStringParameter(request, "search_text", "");// 搜索文本

        String selectedUser = ServletRequestUtils.getStringParameter(request, "selectedUser",
            "");// 已选用户

        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        List<Map<String, Object>> selectedUserlist = JsonHelper.getBaseInstance().readValue(selectedUser, dateFormat, new TypeReference<List<Map<String, Object>>>() {
        });
        // 是否是系统级用户
        boolean viewSystemUser = Boolean.parseBoolean(ServletRequestUtils.getStringParameter(request, "viewSystemUser", ""));

        String fileSecretLevel = ServletRequestUtils.getStringParameter(request, "fileSecretLevel", "");// 文档密级

        List<ZTreeNode> retlist = new ArrayList<>();
        if ("dept".equals(currentTab)) {

            String defaultLoadDeptId = ServletRequestUtils.getStringParameter(request, "defaultLoadDeptId", "");
            if (defaultLoadDeptId != null && !"".equals(defaultLoadDeptId)) {
                SysDept temp = sysDeptAPI.getSysDeptBySysDeptId(defaultLoadDeptId);
                ZTreeNode node = new ZTreeNode();
                node.setId(temp.getId());
                SysDeptTl sysdepttl = sysDeptAPI.getSysDeptTl(temp.getId(), "zh_CN");
                node.setText(sysdepttl.getDeptName());
                node.set_parentId(temp.getParentDeptId());
                node.setOpen(true);
                List<ZTreeNode> li = getChildrenNodes("dept", defaultLoadDeptId, request, search_text, selectedUser, viewSystemUser, fileSecretLevel, defaultDept, secretLevel);
                if (li.size() > 0) {
                    node.setIsParent(true);
                    node.setChildren(li);
                } else {
                    node.setIsParent(false);
                }
                for (int k = 0; k < selectedUserlist.size(); k++) {
                    String uid = selectedUserlist.get(k).get("id").toString();
                    if (temp.getId().equals(uid)) {
                        node.setChecked(true);
                    }
                }
                node.setNodeType("dept");
                node.setIconSkin("trv-icon-zuzhijiegou");
                retlist.add(node);
                return retlist;
            }
            // 获取一级组织
            String id = "";
            List<String> lis = new ArrayList<>();
            if (id == null || id.equals("")) {
                if (defaultOrgId != null && !"".equals(defaultOrgId)) {
                    id = defaultOrgId;
                } else {
                    if (viewScope.equals("currentOrg")) {
                        id = SessionHelper.getCurrentOrgIdentity(request);
                    } else if (viewScope.equals("allowAcross")) {
                        String userId = SessionHelper.getLoginSysUserId(request);
                        List<SysDept> deptList = sysUserDeptPositionAPI.getSysDeptListBySysUserId(userId);
                        for (int j = 0; j < deptList.size(); j++) {
                            SysDept tem = deptList.get(j);
                            lis.add(tem.getOrgIdentity());
                        }
                    } else {
                        id = "-1";
                    }
                }

                if (lis.size() > 0) {// 可跨组织查看时加载当前用户所在部门的各组织
                    for (String str : lis) {
                        SysOrg org1 = sysOrgAPI.getSysOrgBySysOrgIdNoFilter(str);
                        ZTreeNode orgNode = new ZTreeNode();
                        orgNode.setId(org1.getId());
                        orgNode.setText(sysOrgAPI.getSysOrgNameBySysOrgId(org1.getId(),
                            SessionHelper.getCurrentUserLanguageCode(request)));
                        orgNode.set_parentId(org1.getParentOrgId());
                        orgNode.setIsParent(true);
                        orgNode.setOpen(true);
                        orgNode.setNocheck(true);
                        orgNode.setNodeType("org");
                        orgNode.setOrgIdentity(org1.getOrgIdentity());
                        orgNode.setIconSkin("trv-icon-zuzhi");
                        List<ZTreeNode> children = getChildrenNodes("org", org1.getId(), request, search_text, selectedUser, viewSystemUser, fileSecretLevel, defaultDept, secretLevel);
                        orgNode.setChildren(children);
                        retlist.add(orgNode);
                    }
                } else if (id == "-1") {

                    List<SysOrg> list = sysOrgAPI.getSubSysOrgListBySysOrgId(id);
                    if (list != null && list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            ZTreeNode node = new ZTreeNode();
                            SysOrg temp = list.get(i);
                            node.setId(temp.getId());
                            node.setText(sysOrgAPI.getSysOrgNameBySysOrgId(temp.getId(),
                                SessionHelper.getCurrentUserLanguageCode(request)));
                            node.set_parentId(temp.getParentOrgId());
                            node.setOpen(true);
                            node.setIsParent(true);
                            node.setNodeType("org");
                            node.setIconSkin("trv-icon-zuzhi");
                            node.setNocheck(true);
                            List<ZTreeNode> children = getChildrenNodes("org", temp.getId(), request, search_text, selectedUser, viewSystemUser, fileSecretLevel, defaultDept, secretLevel);
                            node.setChildren(children);
                            retlist.add(node);
                        }
                    }
                } else {
                    SysOrg org1 = sysOrgAPI.getSysOrgBySysOrgIdNoFilter(id);
                    ZTreeNode orgNode = new ZTreeNode();
                    orgNode.setId(org1.getId());
                    orgNode.setText(sysOrgAPI.getSysOrgNameBySysOrgId(org1.getId(),
                        SessionHelper.getCurrentUserLanguageCode(request)));
                    orgNode.set_parentId(org1.getParentOrgId());
                    orgNode.setIsParent(true);
                    orgNode.setOpen(true);
                    orgNode.setNocheck(true);
                    orgNode.setNodeType("org");
                    orgNode.setOrgIdentity(org1.getOrgIdentity());
                    orgNode.setIconSkin("trv-icon-zuzhi");
                    List<ZTreeNode> children = getChildrenNodes("org", org1.getId(), request, search_text, selectedUser, viewSystemUser, fileSecretLevel, defaultDept, secretLevel);
                    orgNode.setChildren(children);
                    retlist.add(orgNode);
                }
            }
        } else if ("position".equals(currentTab)) {
            List<SysPosition> list = sysPositionAPI.getAllSysPositionList();
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    ZTreeNode node = new ZTreeNode();
                    SysPosition temp = list.get(i);
                    if (defaultOrgId != null && !"".equals(defaultOrgId)) {
                        if (defaultOrgId.equals(temp.getOrgIdentity())) {
                            List<ZTreeNode> listchild = getChildrenNodes("position", temp.getId(), request, search_text, selectedUser, viewSystemUser, fileSecretLevel, defaultDept, secretLevel);
                            if (listchild.size() > 0) {
                                node.setId(temp.getId());
                                node.setText(sysPositionAPI.getSysPositionNameBySysPositionId(temp.getId(),
                                    SessionHelper.getCurrentUserLanguageCode(request)));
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
                    } else {
                        if (viewScope.equals("currentOrg")) {
                            if (SessionHelper.getCurrentOrgIdentity(request).equals(temp.getOrgIdentity())) {
                                List<ZTreeNode> listchild = getChildrenNodes("position", temp.getId(), request, search_text, selectedUser, viewSystemUser, fileSecretLevel, defaultDept, secretLevel);
                                if (listchild.size() > 0) {
                                    node.setId(temp.getId());
                                    node.setText(sysPositionAPI.getSysPositionNameBySysPositionId(temp.getId(),
                                        SessionHelper.getCurrentUserLanguageCode(request)));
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
                        } else if (viewScope.equals("allowAcross")) {
                            String userId = SessionHelper.getLoginSysUserId(request);
                            List<SysDept> deptList = sysUserDeptPositionAPI.getSysDeptListBySysUserId(userId);
                            List<String> lis = new ArrayList<>();
                            for (int j = 0; j < deptList.size(); j++) {
                                SysDept tem = deptList.get(j);
                                lis.add(tem.getOrgIdentity());
                            }
                            if (lis.contains(temp.getOrgIdentity())) {
                                List<ZTreeNode> listchild = getChildrenNodes("position", temp.getId(), request, search_text, selectedUser, viewSystemUser, fileSecretLevel, defaultDept, secretLevel);
                                if (listchild.size() > 0) {
                                    node.setId(temp.getId());
                                    node.setText(sysPositionAPI.getSysPositionNameBySysPositionId(temp.getId(),
                                        SessionHelper.getCurrentUserLanguageCode(request)));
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
                        } else {
                            List<ZTreeNode> listchild = getChildrenNodes("position", temp.getId(), request, search_text, selectedUser, viewSystemUser, fileSecretLevel, defaultDept, secretLevel);
                            if (listchild.size() > 0) {
                                node.setId(temp.getId());
                                node.setText(sysPositionAPI.getSysPositionNameBySysPositionId(temp.getId(),
                                    SessionHelper.getCurrentUserLanguageCode(request)));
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
        }

        return retlist;
    }

}
