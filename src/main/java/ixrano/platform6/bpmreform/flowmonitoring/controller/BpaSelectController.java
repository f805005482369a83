package ixrano.platform6.bpmreform.flowmonitoring.controller;

import ixrano.platform6.api.application.SysApplicationAPI;
import ixrano.platform6.api.commonselect.ZTreeNode;
import ixrano.platform6.api.sanyuan.SanYuanAPI;
import ixrano.platform6.api.session.SessionHelper;
import ixrano.platform6.api.syslookup.SysLookupAPI;
import ixrano.platform6.api.syspermissionresource.permissionanalysis.core.support.LoaderConstant;
import ixrano.platform6.api.sysshirolog.utils.SecurityUtil;
import ixrano.platform6.api.sysuser.SysDeptAPI;
import ixrano.platform6.api.sysuser.SysGroupAPI;
import ixrano.platform6.api.sysuser.SysOrgAPI;
import ixrano.platform6.api.sysuser.SysPositionAPI;
import ixrano.platform6.api.sysuser.SysRoleAPI;
import ixrano.platform6.api.sysuser.SysUserAPI;
import ixrano.platform6.api.sysuser.SysUserDeptPositionAPI;
import ixrano.platform6.api.sysuser.SysUserGroupAPI;
import ixrano.platform6.api.sysuser.SysUserRoleAPI;
import ixrano.platform6.api.sysuser.dto.SysDept;
import ixrano.platform6.api.sysuser.dto.SysDeptTl;
import ixrano.platform6.api.sysuser.dto.SysOrg;
import ixrano.platform6.bpmconsole.api.ProcessPublishManageAPI;
import ixrano.platform6.bpmreform.bpmdeploy.service.DeployService;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.ServletRequestUtils;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/*
 * Endpoints that build the organization and department tree data for select widgets,
 * plus a search variant.
 */
@Controller
@Scope("prototype")
@RequestMapping("h5/view/select/SelectController/")
public class BpaSelectController implements LoaderConstant {
    @Autowired
    private ProcessPublishManageAPI processPublishManageService;
    @Autowired
    private DeployService deployService;

    // 公共资源信息 API
    @Autowired
    private SysOrgAPI sysOrgAPI;

    @Autowired
    private SysDeptAPI sysDeptAPI;
    @Autowired
    private SysUserAPI sysUserAPI;
    @Autowired
    private SanYuanAPI sanyuanAPI;
    @Autowired
    private SysGroupAPI sysGroupAPI;
    @Autowired
    private SysPositionAPI sysPositionAPI;
    @Autowired
    private SysUserDeptPositionAPI sysUserDeptPositionAPI;
    @Autowired
    private SysUserGroupAPI sysUserGroupAPI;
    @Autowired
    private SysRoleAPI sysRoleAPI;
    @Autowired
    private SysUserRoleAPI sysUserRoleAPI;
    @Autowired
    private SysLookupAPI sysLookupAPI;
    @Autowired
    private SysApplicationAPI sysApplicationAPI;
    @Autowired
    private SanYuanAPI SANYUANAPI;

    @RequestMapping(value = "getDeptSelectList")
    public
    @ResponseBody
    List<ZTreeNode> getDeptSelectList(HttpServletRequest request, HttpServletResponse reponse) {
        String viewScope = ServletRequestUtils.getStringParameter(request, "viewScope", "");
        String defaultOrgId = ServletRequestUtils.getStringParameter(request, "defaultOrgId", "");
        String nodeType = ServletRequestUtils.getStringParameter(request, "nodeType", "");
        String id = ServletRequestUtils.getStringParameter(request, "id", "");
        boolean viewSystemDept = Boolean.parseBoolean(ServletRequestUtils.getStringParameter(request, "viewSystemDept", ""));
        String defaultLoadDeptId = ServletRequestUtils.getStringParameter(request, "defaultLoadDeptId", "");
        String deptLevel = ServletRequestUtils.getStringParameter(request, "deptLevel", "");
        SecurityUtil.isAdministrator(SessionHelper.getLoginName(request));
        List<ZTreeNode> retlist = new ArrayList<ZTreeNode>();

        if ((nodeType == null || nodeType.equals("")) && defaultLoadDeptId != null && !defaultLoadDeptId.equals("")) {
            SysDept temp = sysDeptAPI.getSysDeptBySysDeptId(defaultLoadDeptId);

            if (temp != null) {
                ZTreeNode node = new ZTreeNode();
                if (viewSystemDept || temp.getValidFlag().equals("1")) {
                    node.setId(temp.getId());
                    SysDeptTl sysdepttl = sysDeptAPI.getSysDeptTl(temp.getId(), "zh_CN");
                    node.setText(sysdepttl.getDeptName());
                    node.set_parentId(temp.getParentDeptId());
                    node.setOpen(false);
                    boolean tempList = sysDeptAPI.existsDeptChilds(temp.getId());
                    if (tempList) {
                        node.setIsParent(true);
                    } else {
                        node.setIsParent(false);
                    }

                    node.setOrgIdentity(temp.getOrgIdentity());
                    node.setNodeType("dept");
                    node.setIconSkin("trv-icon-zuzhijiegou");
                    if (deptLevel != null && !"".equals(deptLevel)) {
                        long _deptLevel = Long.parseLong(deptLevel);
                        node.setIsParent(false);
                        if (temp.getDeptLevel() != null && temp.getDeptLevel() <= _deptLevel) {
                            retlist.add(node);
                            if (temp.getDeptLevel() < _deptLevel) {
                                node.setIsParent(true);
                            } else {
                                node.setIsParent(false);
                            }
                        }
                    } else {
                        retlist.add(node);
                    }
                }
            }
            return retlist;
        }

        List<String> lis = new ArrayList<>();

        if (nodeType == null || nodeType.equals("")) {
            nodeType = "org";
        }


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
            if (lis.size() > 0) {
                for (String str : lis) {
                    SysOrg org = sysOrgAPI.getSysOrgBySysOrgIdNoFilter(str);
                    ZTreeNode orgNode = new ZTreeNode();
                    orgNode.setId(org.getId());
                    orgNode.setText(sysOrgAPI.getSysOrgNameBySysOrgId(org.getId(), SessionHelper.getCurrentUserLanguageCode(request)));
                    orgNode.set_parentId(org.getParentOrgId());
                    orgNode.setIsParent(true);
                    orgNode.setNocheck(true);
                    orgNode.setNodeType("org");
                    orgNode.setOrgIdentity(org.getOrgIdentity());
                    orgNode.setIconSkin("trv-icon-zuzhi");
                    retlist.add(orgNode);
                }
                return retlist;
            } else {
                if (id != "-1") {
                    SysOrg org = sysOrgAPI.getSysOrgBySysOrgIdNoFilter(id);
                    ZTreeNode orgNode = new ZTreeNode();
                    orgNode.setId(org.getId());
                    orgNode.setText(sysOrgAPI.getSysOrgNameBySysOrgId(org.getId(), SessionHelper.getCurrentUserLanguageCode(request)));
                    orgNode.set_parentId(org.getParentOrgId());
                    orgNode.setIsParent(true);
                    orgNode.setNocheck(true);
                    orgNode.setNodeType("org");
                    orgNode.setOrgIdentity(org.getOrgIdentity());
                    orgNode.setIconSkin("trv-icon-zuzhi");
                    retlist.add(orgNode);
                    return retlist;
                }
            }
        }
        if (nodeType.equals("org")) {
            List<SysOrg> list = sysOrgAPI.getSubSysOrgListBySysOrgId(id);
            for (int i = 0; i < list.size(); i++) {
                ZTreeNode node = new ZTreeNode();
                SysOrg temp = list.get(i);
                node.setId(temp.getId());
                node.setText(sysOrgAPI.getSysOrgNameBySysOrgId(temp.getId(), SessionHelper.getCurrentUserLanguageCode(request)));
                node.set_parentId(temp.getParentOrgId());
                node.setOpen(false);
                boolean tempList = sysOrgAPI.existsChilds(temp.getId());
                boolean deptList = sysDeptAPI.existsChilds(temp.getId());
                if (!tempList && !deptList) {
                    node.setIsParent(false);
                } else {
                    node.setIsParent(true);
                }

                node.setOrgIdentity(temp.getOrgIdentity());
                node.setNodeType("org");
                node.setIconSkin("trv-icon-zuzhi");
                retlist.add(node);
            }
            List<SysDept> deptLists = sysDeptAPI.getSubSysDeptsByOrgId(id);
            for (int i = 0; i < deptLists.size(); i++) {
                ZTreeNode node = new ZTreeNode();
                SysDept temp = deptLists.get(i);
                if (viewSystemDept || temp.getValidFlag().equals("1")) {
                    node.setId(temp.getId());
                    SysDeptTl sysdepttl = sysDeptAPI.getSysDeptTl(temp.getId(), "zh_CN");
                    if (sysdepttl != null)
                        node.setText(sysdepttl.getDeptName());
                    node.set_parentId(temp.getParentDeptId());
                    node.setOpen(false);
                    List<SysDept> tempList = sysDeptAPI.getSubSysDeptListBySysDeptIdNoFilter(temp.getId());
                    if (tempList.size() > 0) {
                        node.setIsParent(true);
                    } else {
                        node.setIsParent(false);
                    }

                    node.setNodeType("dept");
                    node.setOrgIdentity(temp.getOrgIdentity());
                    node.setIconSkin("trv-icon-zuzhijiegou");
                    if (deptLevel != null && !"".equals(deptLevel)) {
                        long _deptLevel = Long.parseLong(deptLevel);
                        node.setIsParent(false);
                        if (temp.getDeptLevel() != null && temp.getDeptLevel() <= _deptLevel) {
                            retlist.add(node);
                            if (temp.getDeptLevel() < _deptLevel) {
                                node.setIsParent(true);
                            } else {
                                node.setIsParent(false);
                            }
                        }
                    } else {
                        retlist.add(node);
                    }
                }
            }
        } else if (nodeType.equals("dept")) {
            List<SysDept> deptList = sysDeptAPI.getSubSysDeptListBySysDeptIdNoFilter(id);
            if (deptList != null && deptList.size() > 0) {
                for (int i = 0; i < deptList.size(); i++) {
                    ZTreeNode node = new ZTreeNode();
                    SysDept temp = deptList.get(i);
                    if (viewSystemDept || temp.getValidFlag().equals("1")) {
                        node.setId(temp.getId());
                        SysDeptTl sysdepttl = sysDeptAPI.getSysDeptTl(temp.getId(), "zh_CN");
                        node.setText(sysdepttl.getDeptName());
                        node.set_parentId(temp.getParentDeptId());
                        node.setOpen(false);
                        boolean tempList = sysDeptAPI.existsDeptChilds(temp.getId());
                        if (tempList) {
                            node.setIsParent(true);
                        } else {
                            node.setIsParent(false);
                        }
                        node.setOrgIdentity(temp.getOrgIdentity());
                        node.setNodeType("dept");
                        node.setIconSkin("trv-icon-zuzhijiegou");
                        if (deptLevel != null && !"".equals(deptLevel)) {
                            long _deptLevel = Long.parseLong(deptLevel);
                            node.setIsParent(false);
                            if (temp.getDeptLevel() != null && temp.getDeptLevel() <= _deptLevel) {
                                retlist.add(node);
                                if (temp.getDeptLevel() < _deptLevel) {
                                    node.setIsParent(true);
                                } else {
                                    node.setIsParent(false);
                                }
                            }
                        } else {
                            retlist.add(node);
                        }
                    }
                }
            }
        }
        return retlist;
    }
    @RequestMapping(value = "searchDept")
    public
    @ResponseBody
    List<ZTreeNode> searchDept(HttpServletRequest request, HttpServletResponse reponse) {
        String viewScope = ServletRequestUtils.getStringParameter(request, "viewScope", "");
        String defaultOrgId = ServletRequestUtils.getStringParameter(request, "defaultOrgId", "");
        String search_text = ServletRequestUtils.getStringParameter(request, "search_text", "");
        String selectedDept = ServletRequestUtils.getStringParameter(request, "selectedDept", "");
        boolean viewSystemDept = Boolean.parseBoolean(ServletRequestUtils.getStringParameter(request, "viewSystemDept", ""));
        String defaultLoadDeptId = ServletRequestUtils.getStringParameter(request, "defaultLoadDeptId", "");
        String deptLevel = ServletRequestUtils.getStringParameter(request, "deptLevel", "");
        List<ZTreeNode> retlist = new ArrayList<ZTreeNode>();

        if (defaultLoadDeptId != null && !defaultLoadDeptId.equals("")) {
            SysDept temp = sysDeptAPI.getSysDeptBySysDeptId(defaultLoadDeptId);
            if (temp != null) {
                ZTreeNode node = new ZTreeNode();
                if (viewSystemDept || temp.getValidFlag().equals("1")) {
                    node.setId(temp.getId());
                    SysDeptTl sysdepttl = sysDeptAPI.getSysDeptTl(temp.getId(), "zh_CN");
                    node.setText(sysdepttl.getDeptName());
                    node.set_parentId(temp.getParentDeptId());
                    node.setOpen(true);
                    node.setIsParent(true);
                    node.setNodeType("dept");
                    node.setOrgIdentity(temp.getOrgIdentity());
                    node.setIconSkin("trv-icon-zuzhijiegou");
                    // children
                    List<ZTreeNode> xretlist = getDeptChildrenNodes("dept", temp.getId(), request, search_text, selectedDept, viewSystemDept, deptLevel);
                    if (xretlist != null && xretlist.size() > 0) {
                        node.setChildren(xretlist);
                        if (deptLevel != null && !"".equals(deptLevel)) {
                            long _deptLevel = Long.parseLong(deptLevel);
                            node.setIsParent(false);
                            if (temp.getDeptLevel() != null && temp.getDeptLevel() <= _deptLevel) {
                                retlist.add(node);
                                if (temp.getDeptLevel() < _deptLevel) {
                                    node.setIsParent(true);
                                } else {
                                    node.setIsParent(false);
                                }
                            }
                        } else {
                            retlist.add(node);
                        }
                    }
                }
            }
        } else {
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
                if (lis.size() > 0) {
                    for (String str : lis) {
                        SysOrg org = sysOrgAPI.getSysOrgBySysOrgIdNoFilter(str);
                        ZTreeNode orgNode = new ZTreeNode();
                        orgNode.setId(org.getId());
                        orgNode.setText(sysOrgAPI.getSysOrgNameBySysOrgId(org.getId(), SessionHelper.getCurrentUserLanguageCode(request)));
                        orgNode.set_parentId(org.getParentOrgId());
                        orgNode.setIsParent(true);
                        orgNode.setOpen(true);
                        orgNode.setNocheck(true);
                        orgNode.setNodeType("org");
                        orgNode.setOrgIdentity(org.getOrgIdentity());
                        orgNode.setIconSkin("trv-icon-zuzhi");
                        // children
                        List<ZTreeNode> xretlist = getDeptChildrenNodes("org", org.getId(), request, search_text, selectedDept, viewSystemDept, deptLevel);
                        if (xretlist != null && xretlist.size() > 0) {
                            orgNode.setChildren(xretlist);
                            retlist.add(orgNode);
                        }
                    }
                } else {
                    if (id == "-1") {
                        List<SysOrg> list = sysOrgAPI.getSubSysOrgListBySysOrgId("-1");
                        if (list != null && list.size() > 0) {
                            for (int i = 0; i < list.size(); i++) {
                                ZTreeNode node = new ZTreeNode();
                                SysOrg temp = list.get(i);
                                node.setId(temp.getId());
                                node.setText(sysOrgAPI.getSysOrgNameBySysOrgId(temp.getId(), SessionHelper.getCurrentUserLanguageCode(request)));
                                node.set_parentId(temp.getParentOrgId());
                                node.setOpen(true);
                                node.setIsParent(true);

                                node.setNodeType("org");
                                node.setOrgIdentity(temp.getOrgIdentity());
                                node.setIconSkin("trv-icon-zuzhi");
                                // children
                                List<ZTreeNode> xretlist = getDeptChildrenNodes("org", temp.getId(), request, search_text, selectedDept, viewSystemDept, deptLevel);
                                if (xretlist != null && xretlist.size() > 0) {
                                    node.setChildren(xretlist);
                                    retlist.add(node);
                                }
                            }
                        }
                    } else {
                        SysOrg org = sysOrgAPI.getSysOrgBySysOrgIdNoFilter(id);
                        ZTreeNode orgNode = new ZTreeNode();
                        orgNode.setId(org.getId());
                        orgNode.setText(sysOrgAPI.getSysOrgNameBySysOrgId(org.getId(), SessionHelper.getCurrentUserLanguageCode(request)));
                        orgNode.set_parentId(org.getParentOrgId());
                        orgNode.setIsParent(true);
                        orgNode.setOpen(true);
                        orgNode.setNocheck(true);
                        orgNode.setNodeType("org");
                        orgNode.setOrgIdentity(org.getOrgIdentity());
                        orgNode.setIconSkin("trv-icon-zuzhi");
                        // children
                        List<ZTreeNode> xretlist = getDeptChildrenNodes("org", org.getId(), request, search_text, selectedDept, viewSystemDept, deptLevel);
                        if (xretlist != null && xretlist.size() > 0) {
                            orgNode.setChildren(xretlist);
                            retlist.add(orgNode);
                        }
                    }
                }
            }
        }
        return retlist;
    }

}
