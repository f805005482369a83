package ixrano.platform6.bpmreform.flowmonitoring.controller;

import ixrano.platform6.api.application.SysApplicationAPI;
import ixrano.platform6.api.application.dto.SysApplication;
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
import ixrano.platform6.api.sysuser.dto.SysGroup;
import ixrano.platform6.api.sysuser.dto.SysOrg;
import ixrano.platform6.api.sysuser.dto.SysPosition;
import ixrano.platform6.api.sysuser.dto.SysPositionTl;
import ixrano.platform6.api.sysuser.dto.SysRole;
import ixrano.platform6.api.sysuser.dto.SysUser;
import ixrano.platform6.bpmconsole.api.ProcessPublishManageAPI;
import ixrano.platform6.bpmconsole.api.dto.BmpCatalogTreeModel;
import ixrano.platform6.bpmconsole.api.dto.BpmActivityInfo;
import ixrano.platform6.bpmreform.bpmdeploy.dto.FlowFileModel;
import ixrano.platform6.bpmreform.bpmdeploy.service.DeployService;
import ixrano.platform6.commons.utils.JsonHelper;
import ixrano.platform6.core.properties.PlatformConstant;
import ixrano.platform6.core.rest.msg.Muti3Bean;
import ixrano.platform6.core.rest.msg.PageParameter;

import com.fasterxml.jackson.core.type.TypeReference;
import com.google.common.base.Predicate;
import com.google.common.base.Predicates;
import com.google.common.collect.FluentIterable;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.ServletRequestUtils;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

/*
 * Endpoints that build the organization and department tree data for select widgets,
 * plus a search variant.
 */
@Controller
@Scope("prototype")
@RequestMapping("h5/view/select/SelectController/")
public class BpaSelectController implements LoaderConstant {
    /**
     * Source of the process catalog tree. getProcessNodeTree passes it the catalog node id and the
     * session org identity.
     */
    @Autowired
    private ProcessPublishManageAPI processPublishManageService;
    /**
     * Reads deployment data for getProcessNodeTree only: the last deployed version of each flow
     * under a catalog, and the activity list of one process.
     */
    @Autowired
    private DeployService deployService;

    // 公共资源信息 API
    @Autowired
    private SysOrgAPI sysOrgAPI;

    /**
     * Dept lookups used throughout the class: single depts, the children of an org or a dept,
     * existence checks for children, and the zh_CN translations that supply most dept labels.
     */
    @Autowired
    private SysDeptAPI sysDeptAPI;
    /**
     * Runs the HQL user queries that join users to their dept-position links. It also loads a
     * user's depts, a single user, and a user together with photo data.
     */
    @Autowired
    private SysUserAPI sysUserAPI;
    /**
     * Reports whether three-role separation is switched on. When it is, the user lists drop every
     * user that issanyuan marks.
     */
    @Autowired
    private SanYuanAPI sanyuanAPI;
    /**
     * Lists groups and resolves group names for the group tab of newSearchUser.
     */
    @Autowired
    private SysGroupAPI sysGroupAPI;
    /**
     * Position lookups: the full position list, the positions of one org, single positions, and
     * position names read in zh_CN, in the session language, or without a language code.
     */
    @Autowired
    private SysPositionAPI sysPositionAPI;
    /**
     * Links between users, depts and positions. It supplies a user's depts (the basis of every
     * allowAcross scope), a user's chief dept, and the users of a position or of a dept.
     */
    @Autowired
    private SysUserDeptPositionAPI sysUserDeptPositionAPI;
    @Autowired
    private SysUserGroupAPI sysUserGroupAPI;
    /**
     * Role lookups: all roles, a user's roles within one application (the input of issanyuan), and
     * role names.
     */
    @Autowired
    private SysRoleAPI sysRoleAPI;
    @Autowired
    private SysUserRoleAPI sysUserRoleAPI;
    /**
     * Answers isRelation, the test that decides whether a user's secret level fits the file secret
     * level sent by the client.
     */
    @Autowired
    private SysLookupAPI sysLookupAPI;
    /**
     * Lists applications for selectAppName and resolves the application name shown with each role.
     */
    @Autowired
    private SysApplicationAPI sysApplicationAPI;
    /**
     * Same API type as sanyuanAPI. Only getInitRoleInfo reads the three-role switch through this
     * field.
     */
    @Autowired
    private SanYuanAPI SANYUANAPI;

    /**
     * Serves one level of the dept picker per call, for a client that expands nodes lazily. With
     * no nodeType and a defaultLoadDeptId it returns only that dept. With no id it returns the
     * starting org node or nodes, except that a "-1" start lists the top level directly. Otherwise
     * it lists the children of id: sub-orgs then depts for an "org" node, and sub-depts for a
     * "dept" node. Any other nodeType yields an empty list.
     */
    @RequestMapping(value = "getDeptSelectList")
    public
    @ResponseBody
    List<ZTreeNode> getDeptSelectList(HttpServletRequest request, HttpServletResponse reponse) {
        // Parameters fall back to "" when absent, so these strings are never null here. The
        // empty-string tests below are the ones that decide whether a value was given.
        String viewScope = ServletRequestUtils.getStringParameter(request, "viewScope", "");
        String defaultOrgId = ServletRequestUtils.getStringParameter(request, "defaultOrgId", "");
        String nodeType = ServletRequestUtils.getStringParameter(request, "nodeType", "");
        String id = ServletRequestUtils.getStringParameter(request, "id", "");
        // Only "true", in any letter case, turns this on. When it is on, depts whose validFlag is
        // not "1" are listed as well.
        boolean viewSystemDept = Boolean.parseBoolean(ServletRequestUtils.getStringParameter(request, "viewSystemDept", ""));
        String defaultLoadDeptId = ServletRequestUtils.getStringParameter(request, "defaultLoadDeptId", "");
        // Optional depth limit compared with each dept's level. It is parsed with Long.parseLong
        // wherever it is used, so a non-numeric value throws NumberFormatException out of the
        // handler.
        String deptLevel = ServletRequestUtils.getStringParameter(request, "deptLevel", "");
        SecurityUtil.isAdministrator(SessionHelper.getLoginName(request));
        List<ZTreeNode> retlist = new ArrayList<ZTreeNode>();

        // First load of a tree rooted at a fixed dept. Only that dept is returned, closed, and the
        // client expands it later. The method returns here even when the dept is missing or
        // hidden, and then the list is empty.
        if ((nodeType == null || nodeType.equals("")) && defaultLoadDeptId != null && !defaultLoadDeptId.equals("")) {
            SysDept temp = sysDeptAPI.getSysDeptBySysDeptId(defaultLoadDeptId);

            if (temp != null) {
                ZTreeNode node = new ZTreeNode();
                // With viewSystemDept off, a dept is shown only when its validFlag is "1". A null
                // validFlag throws at equals in that case.
                if (viewSystemDept || temp.getValidFlag().equals("1")) {
                    node.setId(temp.getId());
                    // The label comes from the zh_CN translation. When none exists, the node is
                    // sent without text instead of failing the call.
                    SysDeptTl sysdepttl = sysDeptAPI.getSysDeptTl(temp.getId(), "zh_CN");
                    if (sysdepttl != null)
                        node.setText(sysdepttl.getDeptName());
                    node.set_parentId(temp.getParentDeptId());
                    node.setOpen(false);
                    // existsDeptChilds sets the expand arrow, so the client asks for children only
                    // when some exist.
                    boolean hasSubDepts = sysDeptAPI.existsDeptChilds(temp.getId());
                    if (hasSubDepts) {
                        node.setIsParent(true);
                    } else {
                        node.setIsParent(false);
                    }

                    node.setOrgIdentity(temp.getOrgIdentity());
                    node.setNodeType("dept");
                    node.setIconSkin("trv-icon-zuzhijiegou");
                    // Level filter, worked for deptLevel "3". A level 2 dept is added and keeps
                    // isParent from hasSubDepts. A level 3 dept is added as a leaf. A level 4
                    // dept, or one with a null level, is not added, which leaves the list empty.
                    // The node goes into the list before isParent is settled; this works because
                    // the list holds the same object.
                    if (deptLevel != null && !"".equals(deptLevel)) {
                        long _deptLevel = Long.parseLong(deptLevel);
                        node.setIsParent(false);
                        if (temp.getDeptLevel() != null && temp.getDeptLevel() <= _deptLevel) {
                            retlist.add(node);
                            if (temp.getDeptLevel() < _deptLevel) {
                                node.setIsParent(hasSubDepts);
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

        // Filled only in the allowAcross scope. It holds the distinct org identities of the
        // logged-in user's depts, in the order they are first seen.
        List<String> lis = new ArrayList<>();

        // A missing nodeType is read as an org level. This also covers the "-1" start, which falls
        // through to the org listing below.
        if (nodeType == null || nodeType.equals("")) {
            nodeType = "org";
        }


        // No id means the initial root request. defaultOrgId wins over viewScope.
        if (id == null || id.equals("")) {
            if (defaultOrgId != null && !"".equals(defaultOrgId)) {
                id = defaultOrgId;
            } else {
                if (viewScope.equals("currentOrg")) {
                    id = SessionHelper.getCurrentOrgIdentity(request);
                } else if (viewScope.equals("allowAcross")) {
                    // Cross-org scope: each org that holds one of the user's depts becomes a start
                    // node. The contains test keeps each org once, so a user with two depts in one
                    // org gets one org node.
                    String userId = SessionHelper.getLoginSysUserId(request);
                    List<SysDept> deptList = sysUserDeptPositionAPI.getSysDeptListBySysUserId(userId);
                    for (int j = 0; j < deptList.size(); j++) {
                        SysDept tem = deptList.get(j);
                        if (!lis.contains(tem.getOrgIdentity()))
                            lis.add(tem.getOrgIdentity());
                    }
                } else {
                    // Any other scope, including an empty one, starts from "-1", the id passed
                    // when the first level of orgs is wanted.
                    id = "-1";
                }
            }
            // Each start org is returned as a parent node without a checkbox and without children
            // attached. The client expands it by sending nodeType "org" with the org id.
            if (lis.size() > 0) {
                for (String str : lis) {
                    SysOrg org = sysOrgAPI.getSysOrgBySysOrgIdNoFilter(str);
                    ZTreeNode orgNode = new ZTreeNode();
                    orgNode.setId(org.getId());
                    // Org labels use the session language, while dept labels in this method are
                    // read in zh_CN.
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
                // For a single start org, the org node alone is returned. For "-1" nothing is
                // returned here, and the code falls through to list the top level with id "-1".
                if (!"-1".equals(id)) {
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
        // Listing one org level: sub-orgs first, then the depts placed directly under the org.
        if (nodeType.equals("org")) {
            List<SysOrg> list = sysOrgAPI.getSubSysOrgListBySysOrgId(id);
            for (int i = 0; i < list.size(); i++) {
                ZTreeNode node = new ZTreeNode();
                SysOrg temp = list.get(i);
                node.setId(temp.getId());
                node.setText(sysOrgAPI.getSysOrgNameBySysOrgId(temp.getId(), SessionHelper.getCurrentUserLanguageCode(request)));
                node.set_parentId(temp.getParentOrgId());
                node.setOpen(false);
                // An org is expandable if it has sub-orgs or depts. Both checks run for each org,
                // which costs two API calls per row.
                boolean hasSubOrgs = sysOrgAPI.existsChilds(temp.getId());
                boolean hasDepts = sysDeptAPI.existsChilds(temp.getId());
                if (!hasSubOrgs && !hasDepts) {
                    node.setIsParent(false);
                } else {
                    node.setIsParent(true);
                }

                node.setOrgIdentity(temp.getOrgIdentity());
                node.setNodeType("org");
                node.setIconSkin("trv-icon-zuzhi");
                retlist.add(node);
            }
            // For id "-1", the top-level response holds the top orgs followed by whatever depts
            // the API returns for "-1".
            List<SysDept> deptLists = sysDeptAPI.getSubSysDeptsByOrgId(id);
            for (int i = 0; i < deptLists.size(); i++) {
                ZTreeNode node = new ZTreeNode();
                SysDept temp = deptLists.get(i);
                // Same validity rule as above. Hidden depts are skipped before any name lookup.
                if (viewSystemDept || temp.getValidFlag().equals("1")) {
                    node.setId(temp.getId());
                    SysDeptTl sysdepttl = sysDeptAPI.getSysDeptTl(temp.getId(), "zh_CN");
                    if (sysdepttl != null)
                        node.setText(sysdepttl.getDeptName());
                    node.set_parentId(temp.getParentDeptId());
                    node.setOpen(false);
                    // Here the expand arrow comes from fetching the unfiltered sub-dept list. Its
                    // size is reused by the level rule below.
                    List<SysDept> tempList = sysDeptAPI.getSubSysDeptListBySysDeptIdNoFilter(temp.getId());
                    if (tempList.size() > 0) {
                        node.setIsParent(true);
                    } else {
                        node.setIsParent(false);
                    }

                    node.setNodeType("dept");
                    node.setOrgIdentity(temp.getOrgIdentity());
                    node.setIconSkin("trv-icon-zuzhijiegou");
                    // Level rule as in the first-load branch. With deptLevel set, isParent follows
                    // the fetched sub-dept list only for depts whose level is numerically below
                    // the limit.
                    if (deptLevel != null && !"".equals(deptLevel)) {
                        long _deptLevel = Long.parseLong(deptLevel);
                        node.setIsParent(false);
                        if (temp.getDeptLevel() != null && temp.getDeptLevel() <= _deptLevel) {
                            retlist.add(node);
                            if (temp.getDeptLevel() < _deptLevel) {
                                node.setIsParent(tempList.size() > 0);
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
            // Expanding a dept lists its sub-depts only; this picker never shows users. A null or
            // empty list returns the empty result.
            List<SysDept> deptList = sysDeptAPI.getSubSysDeptListBySysDeptIdNoFilter(id);
            if (deptList != null && deptList.size() > 0) {
                for (int i = 0; i < deptList.size(); i++) {
                    ZTreeNode node = new ZTreeNode();
                    SysDept temp = deptList.get(i);
                    if (viewSystemDept || temp.getValidFlag().equals("1")) {
                        node.setId(temp.getId());
                        SysDeptTl sysdepttl = sysDeptAPI.getSysDeptTl(temp.getId(), "zh_CN");
                        if (sysdepttl != null)
                            node.setText(sysdepttl.getDeptName());
                        node.set_parentId(temp.getParentDeptId());
                        node.setOpen(false);
                        // Sub-dept rows use existsDeptChilds, while depts under an org use the
                        // fetched list size. Both answer whether the dept has children.
                        boolean hasSubDepts = sysDeptAPI.existsDeptChilds(temp.getId());
                        if (hasSubDepts) {
                            node.setIsParent(true);
                        } else {
                            node.setIsParent(false);
                        }
                        node.setOrgIdentity(temp.getOrgIdentity());
                        node.setNodeType("dept");
                        node.setIconSkin("trv-icon-zuzhijiegou");
                        // With a level limit, a sub-dept exactly at that level comes back as a
                        // leaf, so the client cannot expand past the limit.
                        if (deptLevel != null && !"".equals(deptLevel)) {
                            long _deptLevel = Long.parseLong(deptLevel);
                            node.setIsParent(false);
                            if (temp.getDeptLevel() != null && temp.getDeptLevel() <= _deptLevel) {
                                retlist.add(node);
                                if (temp.getDeptLevel() < _deptLevel) {
                                    node.setIsParent(hasSubDepts);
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
        // Any nodeType other than "org" or "dept" reaches this point with an empty list.
        return retlist;
    }
    /**
     * Search version of the dept picker. It returns a fully built, expanded tree whose children
     * come from getDeptChildrenNodes, so only paths leading to a dept whose zh_CN name contains
     * search_text survive. The start follows the same rules as getDeptSelectList: a fixed dept, a
     * default org, the session org, the user's orgs, or the top-level orgs.
     */
    @RequestMapping(value = "searchDept")
    public
    @ResponseBody
    List<ZTreeNode> searchDept(HttpServletRequest request, HttpServletResponse reponse) {
        String viewScope = ServletRequestUtils.getStringParameter(request, "viewScope", "");
        String defaultOrgId = ServletRequestUtils.getStringParameter(request, "defaultOrgId", "");
        // search_text is matched as a substring of dept names. The empty default matches every
        // dept, so an empty search returns the whole visible tree.
        String search_text = ServletRequestUtils.getStringParameter(request, "search_text", "");
        // selectedDept is the current selection, sent as a JSON array of objects that each carry
        // an "id". It is handed down unparsed, and each recursion parses it again to mark matching
        // depts as checked.
        String selectedDept = ServletRequestUtils.getStringParameter(request, "selectedDept", "");
        boolean viewSystemDept = Boolean.parseBoolean(ServletRequestUtils.getStringParameter(request, "viewSystemDept", ""));
        String defaultLoadDeptId = ServletRequestUtils.getStringParameter(request, "defaultLoadDeptId", "");
        String deptLevel = ServletRequestUtils.getStringParameter(request, "deptLevel", "");
        List<ZTreeNode> retlist = new ArrayList<ZTreeNode>();

        // Fixed-dept start. The root dept is not itself matched against search_text. It appears
        // whenever its subtree returned at least one node, and it is dropped otherwise.
        if (defaultLoadDeptId != null && !defaultLoadDeptId.equals("")) {
            SysDept temp = sysDeptAPI.getSysDeptBySysDeptId(defaultLoadDeptId);
            if (temp != null) {
                ZTreeNode node = new ZTreeNode();
                if (viewSystemDept || temp.getValidFlag().equals("1")) {
                    node.setId(temp.getId());
                    SysDeptTl sysdepttl = sysDeptAPI.getSysDeptTl(temp.getId(), "zh_CN");
                    // Unlike the lazy endpoint, the translation is used here without a null check.
                    node.setText(sysdepttl.getDeptName());
                    node.set_parentId(temp.getParentDeptId());
                    // Search results start expanded with their children attached, so the client
                    // shows every hit at once.
                    node.setOpen(true);
                    node.setIsParent(true);
                    node.setNodeType("dept");
                    node.setOrgIdentity(temp.getOrgIdentity());
                    node.setIconSkin("trv-icon-zuzhijiegou");
                    // children
                    List<ZTreeNode> xretlist = getDeptChildrenNodes("dept", temp.getId(), request, search_text, selectedDept, viewSystemDept, deptLevel);
                    if (xretlist != null && xretlist.size() > 0) {
                        node.setChildren(xretlist);
                        // The level rule also applies to the root. A root whose level is
                        // numerically above the limit is dropped even though its children were
                        // already built.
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
            // id starts empty here, so the start is always resolved from defaultOrgId or
            // viewScope.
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
                            if (!lis.contains(tem.getOrgIdentity()))
                                lis.add(tem.getOrgIdentity());
                        }
                    } else {
                        id = "-1";
                    }
                }
                // allowAcross: one expanded org node without a checkbox per distinct org of the
                // user's depts. Each is kept only when its subtree holds some result.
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
                    // Top-level start: every first-level org is searched in full. These nodes do
                    // not set nocheck, unlike the other org start nodes in this method.
                    if ("-1".equals(id)) {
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
                        // A single start org, taken from defaultOrgId or the session org. The
                        // response is empty if nothing under it matches.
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

    /**
     * Builds the tree nodes under one org or dept id by recursing down the whole subtree. For
     * "org" it lists sub-orgs first and then the org's own depts; for "dept" it lists sub-depts.
     * Any other nodeType returns an empty list. Every level calls the APIs again and re-parses
     * selectedDept, so cost grows with the size of the subtree.
     */
    private List<ZTreeNode> getDeptChildrenNodes(String nodeType, String id, HttpServletRequest request,String search_text,String selectedDept,boolean viewSystemDept,String deptLevel) {
        // A null or empty id is sent to the APIs as "-1".
        if(id==null || id.equals("")) {
            id="-1";
        }
        List<ZTreeNode> retlist = new ArrayList<ZTreeNode>();
        if(nodeType.equals("org")) {
            // With an empty id turned into "-1", this lists the top-level orgs, so such a call
            // searches from the top.
            List<SysOrg> list = this.sysOrgAPI.getSubSysOrgListBySysOrgId(id);
            for(int i=0; i<list.size(); i++) {
                ZTreeNode node = new ZTreeNode();
                SysOrg temp = list.get(i);
                node.setId(temp.getId());
                node.setOrgIdentity(temp.getOrgIdentity());
                // Org names use the current user's session language.
                node.setText(sysOrgAPI.getSysOrgNameBySysOrgId(temp.getId(), SessionHelper.getCurrentUserLanguageCode(request)));
                node.set_parentId(temp.getParentOrgId());
                // Org nodes are always marked open and expandable. Whether they are kept depends
                // only on the recursion below.
                node.setOpen(true);
                node.setIsParent(true);
                node.setNodeType("org");
                node.setIconSkin("trv-icon-zuzhi");
                // Org names are never matched against search_text. An org appears only as a
                // container on the path to some matching dept.
                List<ZTreeNode> xretlist =getDeptChildrenNodes("org",temp.getId(),request,search_text,selectedDept,viewSystemDept,deptLevel);
                //递归遍历下级组织与部门
                if (xretlist != null && xretlist.size() > 0) {
                    node.setChildren(xretlist);
                    retlist.add(node);
                }
            }
            //组织下的部门也添加进去
            List<SysDept> deptList= this.sysDeptAPI.getSubSysDeptsByOrgId(id);
            // SimpleDateFormat is not thread-safe, so each call builds its own.
            DateFormat dateFormat=new SimpleDateFormat( "yyyy-MM-dd" );
            // selectedDept must be a JSON array of objects that each carry an "id". An entry
            // without "id" throws NullPointerException at toString below.
            List<Map<String,Object>> selectedDeptlist=JsonHelper.getBaseInstance().readValue(selectedDept, dateFormat,new TypeReference<List<Map<String,Object>>>(){});
            // Depts are processed after the sub-orgs, so orgs come first among siblings in the
            // result.
            for(int i=0; i<deptList.size(); i++){
                SysDept temp = deptList.get(i);
                // Invalid depts (validFlag other than "1") are hidden unless viewSystemDept is
                // set. A null validFlag throws here when viewSystemDept is false.
                if (viewSystemDept || temp.getValidFlag().equals("1")) {
                    // Dept names always come from the "zh_CN" translation, while org names use the
                    // session language. Search text is matched against this Chinese name.
                    SysDeptTl sysdepttl=this.sysDeptAPI.getSysDeptTl(temp.getId(), "zh_CN");
                    String deptname=sysdepttl.getDeptName();
                    // Matching is a case-sensitive substring test. An empty search_text matches
                    // every name, and a null one throws NullPointerException.
                    if (deptname.indexOf(search_text) != -1) {
                        // A matching dept can be selected: it has no nocheck flag, and it may be
                        // pre-checked from selectedDept.
                        ZTreeNode node = new ZTreeNode();
                        node.setId(temp.getId());
                        node.setText(deptname);
                        node.set_parentId(temp.getParentDeptId());
                        node.setOpen(true);
                        node.setOrgIdentity(temp.getOrgIdentity());
                        node.setNodeType("dept");
                        node.setIconSkin("trv-icon-zuzhijiegou");
                        // The loop does not stop at the first hit, so duplicate ids in
                        // selectedDept only set checked again.
                        for (int k = 0; k < selectedDeptlist.size(); k++) {
                            String uid = selectedDeptlist.get(k).get("id").toString();
                            if (temp.getId().equals(uid)) {
                                node.setChecked(true);
                            }
                        }
                        //下级部门递归
                        List<SysDept> tempList = sysDeptAPI.getSubSysDeptListBySysDeptIdNoFilter(temp.getId());
                        // tempList only decides whether to recurse. The recursion fetches the same
                        // children again through its own query.
                        if (tempList.size() > 0) {
                            node.setIsParent(true);
                            List<ZTreeNode> xretlist = getDeptChildrenNodes("dept", temp.getId(), request, search_text, selectedDept, viewSystemDept, deptLevel);
                            if (xretlist != null && xretlist.size() > 0) {
                                node.setChildren(xretlist);
                                // deptLevel must be numeric, or parseLong throws
                                // NumberFormatException. A dept with a null level, or a level
                                // above the limit, is dropped together with its subtree. A dept
                                // exactly at the limit is added as a leaf, though its children
                                // stay attached. For example, with deptLevel "2", level 1 is added
                                // as a parent, level 2 as a leaf, and level 3 is dropped.
                                if (deptLevel != null && !"".equals(deptLevel)) {
                                    //层级大于deptLevel的不加到tree里面
                                    long _deptLevel = Long.parseLong(deptLevel);
                                    // isParent is cleared first so that only a level strictly
                                    // below the limit turns it back on.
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
                            } else {
                                // A matching dept whose subtree returned nothing is still added
                                // here without the deptLevel check, and it keeps isParent true
                                // from above.
                                retlist.add(node);
                            }
                        } else {
                            // Childless match. Without a level limit it is added as a leaf. With a
                            // limit, the block below can mark a dept whose level is numerically
                            // below the limit as a parent, even though it has no children.
                            node.setIsParent(false);
                            if (deptLevel != null && !"".equals(deptLevel)) {
                                //层级大于deptLevel的不加到tree里面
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
                    }else{
                        // A dept that does not match is kept only as the ancestor of a match. It
                        // is added only when the recursion returned children, so a search still
                        // shows the path down to each hit. It is never marked checked.
                        ZTreeNode node = new ZTreeNode();
                        node.setId(temp.getId());
                        node.setText(deptname);
                        node.setOrgIdentity(temp.getOrgIdentity());
                        node.set_parentId(temp.getParentDeptId());
                        node.setOpen(true);
                        node.setNodeType("dept");
                        node.setIconSkin("trv-icon-zuzhijiegou");
                        //下级部门递归
                        List<SysDept> tempList = sysDeptAPI.getSubSysDeptListBySysDeptIdNoFilter(temp.getId());
                        // A non-matching dept without sub-depts cannot lead to a match, so no node
                        // is built for it.
                        if (tempList.size() > 0) {
                            node.setIsParent(true);
                            List<ZTreeNode> xretlist = getDeptChildrenNodes("dept", temp.getId(), request, search_text, selectedDept, viewSystemDept, deptLevel);
                            if (xretlist != null && xretlist.size() > 0) {
                                node.setChildren(xretlist);
                                if (deptLevel != null && !"".equals(deptLevel)) {
                                    //层级大于deptLevel的不加到tree里面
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

            }
        }else if(nodeType.equals("dept")) {//部门
            // Dept level: children come from the unfiltered sub-dept list, and validity is checked
            // per dept below.
            List<SysDept> deptList = this.sysDeptAPI.getSubSysDeptListBySysDeptIdNoFilter(id);
            DateFormat dateFormat=new SimpleDateFormat( "yyyy-MM-dd" );
            List<Map<String,Object>> selectedDeptlist=JsonHelper.getBaseInstance().readValue(selectedDept, dateFormat,new TypeReference<List<Map<String,Object>>>(){});
            // A dept without sub-depts returns an empty list here. The caller then prunes it, or
            // keeps it only if the dept itself matched.
            if(deptList!=null && deptList.size()>0) {
                for (int i = 0; i < deptList.size(); i++) {
                    SysDept temp = deptList.get(i);
                    if (viewSystemDept || temp.getValidFlag().equals("1")) {
                        SysDeptTl sysdepttl=this.sysDeptAPI.getSysDeptTl(temp.getId(), "zh_CN");
                        String deptname=sysdepttl.getDeptName();
                        if (deptname.indexOf(search_text) != -1) {
                            ZTreeNode node = new ZTreeNode();
                            node.setId(temp.getId());
                            node.setOrgIdentity(temp.getOrgIdentity());
                            node.setText(deptname);
                            node.set_parentId(temp.getParentDeptId());
                            node.setOpen(true);
                            for (int k = 0; k < selectedDeptlist.size(); k++) {
                                String uid = selectedDeptlist.get(k).get("id").toString();
                                if (temp.getId().equals(uid)) {
                                    node.setChecked(true);
                                }
                            }
                            // tempList decides whether this matching dept recurses at all. Its
                            // size alone does not make the node a parent, because the recursion
                            // result overrides it below.
                            List<SysDept> tempList = sysDeptAPI.getSubSysDeptListBySysDeptIdNoFilter(temp.getId());
                            if (tempList.size() > 0) {
                                node.setIsParent(true);
                                node.setNodeType("dept");
                                node.setIconSkin("trv-icon-zuzhijiegou");
                                //下级部门递归
                                List<ZTreeNode> xretlist = getDeptChildrenNodes("dept", temp.getId(), request, search_text, selectedDept, viewSystemDept, deptLevel);
                                // In this branch isParent follows whether the recursion returned
                                // children, and the node is added even with none.
                                if (xretlist != null && xretlist.size() > 0) {
                                    node.setChildren(xretlist);
                                    node.setIsParent(true);
                                } else {
                                    node.setIsParent(false);
                                }
                                // Search results are always sent expanded, whatever isParent ends
                                // up as.
                                node.setOpen(true);
                                if (deptLevel != null && !"".equals(deptLevel)) {
                                    //层级大于deptLevel的不加到tree里面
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
                            } else {
                                // A childless matching dept is a leaf unless the deptLevel rule
                                // below turns isParent back on for levels under the limit.
                                node.setNodeType("dept");
                                node.setIconSkin("trv-icon-zuzhijiegou");
                                node.setIsParent(false);
                                if (deptLevel != null && !"".equals(deptLevel)) {
                                    //层级大于deptLevel的不加到tree里面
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
                        }else{
                            // Non-matching dept at dept level. It is built before it is known
                            // whether any descendant matched, and it is discarded if none did.
                            ZTreeNode node = new ZTreeNode();
                            node.setId(temp.getId());
                            node.setText(deptname);
                            node.setOrgIdentity(temp.getOrgIdentity());
                            node.set_parentId(temp.getParentDeptId());
                            node.setOpen(true);
                            node.setNodeType("dept");
                            node.setIconSkin("trv-icon-zuzhijiegou");
                            //下级部门递归
                            List<SysDept> tempList = sysDeptAPI.getSubSysDeptListBySysDeptIdNoFilter(temp.getId());
                            if (tempList.size() > 0) {
                                node.setIsParent(true);
                                List<ZTreeNode> xretlist = getDeptChildrenNodes("dept", temp.getId(), request, search_text,selectedDept, viewSystemDept, deptLevel);
                                // As in the org branch, a non-matching dept appears only when some
                                // descendant matched.
                                if (xretlist != null && xretlist.size() > 0) {
                                    node.setChildren(xretlist);
                                    if (deptLevel != null && !"".equals(deptLevel)) {
                                        //层级大于deptLevel的不加到tree里面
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
                }
            }
        }
        // Results keep the order in which the APIs returned orgs and depts.
        return retlist;
    }
    /**
     * Turns saved dept ids back into display entries with id, orgIdentity and name, so the picker
     * can show a selection made earlier.
     */
    @ResponseBody
    @RequestMapping("getInitDeptInfo")
    public List<Map<String,String>> getInitDeptInfo(HttpServletRequest request,HttpServletResponse reponse){
        // deptids is a JSON array of dept id strings, used to restore an earlier selection.
        String deptids= ServletRequestUtils.getStringParameter(request,"deptids","");
        List<Map<String,String>> retlist=new ArrayList<Map<String,String>>();
        DateFormat dateFormat=new SimpleDateFormat( "yyyy-MM-dd" );
        // Entries follow the order of the input array, and a repeated id gives a repeated entry.
        List<String> deptlist=JsonHelper.getBaseInstance().readValue(deptids, dateFormat,new TypeReference<List<String>>(){});
        SysDept dept=null;
        for(int i=0;i<deptlist.size();i++){
            dept=this.sysDeptAPI.getSysDeptBySysDeptId(deptlist.get(i));
            // Ids that no longer resolve to a dept are skipped silently, so the result can be
            // shorter than the input.
            if(dept != null){
                Map<String,String> node=new HashMap<String,String>();
                node.put("id",dept.getId());
                node.put("orgIdentity",dept.getOrgIdentity());
                // Unlike the tree, the restored names use the current user's session language.
                node.put("name",this.sysDeptAPI.getSysDeptNameBySysDeptId(dept.getId(), SessionHelper.getCurrentUserLanguageCode(request)));
                retlist.add(node);
            }
        }
        return retlist;
    }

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

        // Lazy user picker behind getUserSelectList. The "dept" tab hands everything to
        // getDeptTabUser. The "position" tab lists positions at the root and a position's users
        // when one is expanded. Any other currentTab returns an empty list.
        String viewScope = ServletRequestUtils.getStringParameter(request, "viewScope", "");// 查看范围

        String defaultOrgId = ServletRequestUtils.getStringParameter(request, "defaultOrgId", "");// 默认组织
        String defaultDept = ServletRequestUtils.getStringParameter(request, "defaultDept", "");// 默认部门
        // secretLevel and defaultDept are passed on to getDeptTabUser for the dept tab.
        String secretLevel = ServletRequestUtils.getStringParameter(request, "secretLevel", "");
        String nodeType = ServletRequestUtils.getStringParameter(request, "nodeType", "");
        String id = ServletRequestUtils.getStringParameter(request, "id", "");
        // Selects the tree. Values other than "dept" and "position" give an empty list.
        String currentTab = ServletRequestUtils.getStringParameter(request, "currentTab", "");
        String defaultLoadDeptId = ServletRequestUtils.getStringParameter(request, "defaultLoadDeptId", "");

        String fileSecretLevel = ServletRequestUtils.getStringParameter(request, "fileSecretLevel", "");// 文档密级

        // 是否是系统级用户
        boolean viewSystemUser = Boolean.parseBoolean(ServletRequestUtils.getStringParameter(request, "viewSystemUser", ""));

        List<ZTreeNode> retlist = new ArrayList<>();
        if (currentTab.equals("dept")) {
            retlist = getDeptTabUser(nodeType, id, request, viewSystemUser, defaultLoadDeptId, fileSecretLevel, viewScope, defaultOrgId, defaultDept, secretLevel);
        } else if (currentTab.equals("position")) {
            // Positions have no hierarchy here. An empty nodeType means the root list, and any
            // other value means id holds a position whose users are wanted.
            if (nodeType == null || nodeType.equals("")) {
                nodeType = "root";
            }
            if (nodeType.equals("root")) {
                // Every position is fetched, then filtered by org in memory.
                List<SysPosition> list = sysPositionAPI.getAllSysPositionList();
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        SysPosition temp = list.get(i);
                        // defaultOrgId restricts the list to positions of that org and overrides
                        // viewScope.
                        if (defaultOrgId != null && !"".equals(defaultOrgId)) {
                            if (defaultOrgId.equals(temp.getOrgIdentity())) {
                                ZTreeNode node = new ZTreeNode();
                                node.setId(temp.getId());
                                // Position labels in this list are read in zh_CN, not in the
                                // session language.
                                SysPositionTl syspositiontl = sysPositionAPI.getSysPositionTl(temp.getId(), "zh_CN");
                                node.setText(syspositiontl.getPositionName());
                                node.set_parentId("-1");
                                node.setOpen(false);
                                // The full user list of each position is loaded just to set the
                                // expand arrow, so a position without users is a leaf.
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
                                // In this scope the user's depts are fetched again for every
                                // position, so the cost grows with the number of positions times
                                // the number of depts.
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
                                // Any other scope, including an empty one, lists every position.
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
                // Expanding a position lists its users directly beneath it. This tab has no dept
                // level.
                List<SysUser> userList = sysUserDeptPositionAPI.getSysUserListBySysPositionId(id);
                boolean sanyuan = sanyuanAPI.sanYuanEnable();
                for (int i = 0; i < userList.size(); i++) {
                    SysUser temp = userList.get(i);
                    Map<String, Boolean> sanyuanmap;
                    // The role lookup runs only when three-role separation is on, because the
                    // assignment sits after the && and is skipped otherwise.
                    if (sanyuan && (sanyuanmap = issanyuan(sysRoleAPI.getRolesByUserId(temp.getId(), SessionHelper.getApplicationId()))).get("issanyuan") != null
                            && sanyuanmap.get("issanyuan")) {
                        continue;
                    }
                    // Unless viewSystemUser is set, users with a null status or a status other
                    // than "1" are left out.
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
                    // The position name is looked up again for every user, in the session
                    // language, although it is the same for every row.
                    map.put("positionname", sysPositionAPI.getSysPositionNameBySysPositionId(id, SessionHelper.getCurrentUserLanguageCode(request)));
                    map.put("positionid", id);
                    // The first of the user's depts, in the order the API returns them, is shown.
                    // A user without depts gets a fixed placeholder name and an empty deptid.
                    List<SysDept> userDepts = sysUserAPI.getDeptsBySysUser(temp.getId());
                    if (userDepts.size() > 0) {
                        map.put("deptname", userDepts.get(0).getDeptName());
                        map.put("deptid", userDepts.get(0).getId());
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
        // Search for the user picker. The "dept" tab returns expanded org trees from
        // getChildrenNodes, in which only users whose name contains search_text remain, together
        // with the depts and orgs that lead to them. The "position" tab returns the positions that
        // have at least one such user. Other tabs give an empty list.
        String viewScope = ServletRequestUtils.getStringParameter(request, "viewScope", "");// 查看范围

        String defaultOrgId = ServletRequestUtils.getStringParameter(request, "defaultOrgId", "");// 默认组织
        String defaultDept = ServletRequestUtils.getStringParameter(request, "defaultDept", "");// 默认部门
        String secretLevel = ServletRequestUtils.getStringParameter(request, "secretLevel", "");
        String currentTab = ServletRequestUtils.getStringParameter(request, "currentTab", "");

        String search_text = ServletRequestUtils.getStringParameter(request, "search_text", "");// 搜索文本

        // selectedUser lists the users already chosen. It is parsed once here for the fixed-dept
        // root, and it is also passed raw to the helpers, which parse it again.
        String selectedUser = ServletRequestUtils.getStringParameter(request, "selectedUser",
            "");// 已选用户

        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Parsed before the tab is checked, so the parse runs for both tabs.
        List<Map<String, Object>> selectedUserlist = JsonHelper.getBaseInstance().readValue(selectedUser, dateFormat, new TypeReference<List<Map<String, Object>>>() {
        });
        // 是否是系统级用户
        boolean viewSystemUser = Boolean.parseBoolean(ServletRequestUtils.getStringParameter(request, "viewSystemUser", ""));

        String fileSecretLevel = ServletRequestUtils.getStringParameter(request, "fileSecretLevel", "");// 文档密级

        List<ZTreeNode> retlist = new ArrayList<>();
        if ("dept".equals(currentTab)) {

            String defaultLoadDeptId = ServletRequestUtils.getStringParameter(request, "defaultLoadDeptId", "");
            // Fixed-dept start. The dept node is returned even when no user under it matches; in
            // that case it is a leaf with no children.
            if (defaultLoadDeptId != null && !"".equals(defaultLoadDeptId)) {
                SysDept temp = sysDeptAPI.getSysDeptBySysDeptId(defaultLoadDeptId);
                ZTreeNode node = new ZTreeNode();
                node.setId(temp.getId());
                SysDeptTl sysdepttl = sysDeptAPI.getSysDeptTl(temp.getId(), "zh_CN");
                node.setText(sysdepttl.getDeptName());
                node.set_parentId(temp.getParentDeptId());
                node.setOpen(true);
                // The subtree is built from defaultLoadDeptId itself, the same dept as temp.
                List<ZTreeNode> li = getChildrenNodes("dept", defaultLoadDeptId, request, search_text, selectedUser, viewSystemUser, fileSecretLevel, defaultDept, secretLevel);
                if (li.size() > 0) {
                    node.setIsParent(true);
                    node.setChildren(li);
                } else {
                    node.setIsParent(false);
                }
                // This compares the dept's own id with the selected user ids, so the dept is
                // checked only if its id appears among them.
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
            // id begins empty, so the start always comes from defaultOrgId or viewScope. lis
            // receives the user's orgs only for allowAcross.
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
                            if (!lis.contains(tem.getOrgIdentity()))
                                lis.add(tem.getOrgIdentity());
                        }
                    } else {
                        id = "-1";
                    }
                }

                // Each of the user's orgs is returned with its subtree attached, and it is kept
                // even when the subtree is empty. searchDept, by contrast, drops empty orgs.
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
                } else if ("-1".equals(id)) {

                    // Top-level search: every first-level org is returned with its subtree, even
                    // an empty one.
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
                    // Single start org, returned with whatever its subtree holds.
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
            // Position tab: each position is searched through getChildrenNodes, and it is kept
            // only when at least one of its users passes.
            List<SysPosition> list = sysPositionAPI.getAllSysPositionList();
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    ZTreeNode node = new ZTreeNode();
                    SysPosition temp = list.get(i);
                    // defaultOrgId narrows the positions to one org and takes precedence over
                    // viewScope.
                    if (defaultOrgId != null && !"".equals(defaultOrgId)) {
                        if (defaultOrgId.equals(temp.getOrgIdentity())) {
                            List<ZTreeNode> listchild = getChildrenNodes("position", temp.getId(), request, search_text, selectedUser, viewSystemUser, fileSecretLevel, defaultDept, secretLevel);
                            if (listchild.size() > 0) {
                                // Position nodes are filled in only after the user list is known,
                                // and the position itself cannot be checked.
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
                            // For allowAcross the user's dept list is fetched again for every
                            // position.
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
                            // Other scopes search every position.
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

    /**
     * Returns one level of the selection tree, or the whole tree when a default department or
     * secret level is given. nodeType is "org", "dept" or empty for the root, and id is the parent
     * node.
     */
    private List<ZTreeNode> getDeptTabUser(String nodeType, String id, HttpServletRequest request,
                                                 boolean viewSystemUser, String defaultLoadDeptId, String fileSecretLevel, String viewScope,
                                                 String defaultOrgId, String defaultDept, String secretLevel) {

        SecurityUtil.isAdministrator(SessionHelper.getLoginName(request));
        //如果节点类型为空 & 启动时 首次加载默认部门ID存在时
        if((null == nodeType || "".equals(nodeType)) && (null != defaultLoadDeptId && !"".equals(defaultLoadDeptId))) {
            List<ZTreeNode> retlist = new ArrayList<ZTreeNode>();
            // Fixed-dept first load. Only that dept is returned, closed, for the client to expand.
            SysDept temp = sysDeptAPI.getSysDeptBySysDeptId(defaultLoadDeptId);
            // validFlag must be non-null unless viewSystemUser is true. Only "1" counts as valid.
            if (viewSystemUser || temp.getValidFlag().equals("1")) {
                ZTreeNode node = new ZTreeNode();
                node.setId(temp.getId());
                node.setOrgIdentity(temp.getOrgIdentity());

                // Department names are always read in zh_CN. Organisation names use the
                // session language.
                SysDeptTl sysdepttl = sysDeptAPI.getSysDeptTl(temp.getId(), "zh_CN");
                node.setText(sysdepttl.getDeptName());
                node.set_parentId(temp.getParentDeptId());
                node.setOpen(false);
                // Having child departments makes the node expandable without querying users.
                // Without them, it is expandable only if at least one user holds a position in the
                // department.
                boolean hasdept = sysDeptAPI.existsDeptChilds(temp.getId());
                if (hasdept) {
                    node.setIsParent(true);
                } else{
                    List<SysUser> userList = sysUserAPI.getSysUserByHQL(
                            "select u from SysUser u ,SysUserDeptPosition d where d.userId = u.id and d.deptId = ? ",new String[]{temp.getId()});
                    if(userList.size()>0){
                        node.setIsParent(true);
                    }else{
                        node.setIsParent(false);
                    }
                }
                node.setIconSkin("trv-icon-zuzhijiegou");
                node.setNodeType("dept");
                retlist.add(node);
            }
            return retlist;
        }


        //树需要的节点列表
        List<ZTreeNode> retlist = new ArrayList<ZTreeNode>();
        // This list is only filled in the "allowAcross" scope, with the organisation identity of
        // each department the user holds, each organisation once.
        List<String> lis = new ArrayList<String>(); //跨组织视图中，记录当前用户所在部门的组织ID

        // An empty node type means the root request, which is read as an organisation level.
        if (nodeType == null || nodeType.equals("")) { //如果是响应的是根节点，则默认为读取组织节点的数据子节点数据
            nodeType = "org";
        }

            //如果存在缺省部门或密级
            if ((null != defaultDept && !"".equals(defaultDept)) || (null != secretLevel && !"".equals(secretLevel))) {
                //无父节点情况下
                if (id == null || id.equals("")) {
                    // Filtered mode builds whole subtrees in this one call, through
                    // getChildrenNodesByDeptIds. It acts only on the root request: when id is
                    // already set, as on a later expansion, nothing here runs and an empty list
                    // comes back.
                    if(null!= defaultOrgId && !"".equals(defaultOrgId)){ //如果存在缺省组织ID
                        id = defaultOrgId;
                    }else if (viewScope.equals("currentOrg")) { //如果只显示本组织视图
                        id = SessionHelper.getCurrentOrgIdentity(request);
                    } else if (viewScope.equals("allowAcross")) {     //如果显示拥有权限的部门
                        String userId = SessionHelper.getLoginSysUserId(request);
                        //获取用户部门列表
                        List<SysDept> deptList = sysUserDeptPositionAPI.getSysDeptListBySysUserId(userId);
                        // Each org appears once in lis, in the order of the user's depts.
                        for (int j = 0; j < deptList.size(); j++) {
                            SysDept tem = deptList.get(j);
                            if (!lis.contains(tem.getOrgIdentity()))
                                lis.add(tem.getOrgIdentity());
                        }
                    } else { //父节点为根节点赋值为-1
                        // "-1" is the parent id passed when asking for the first level of
                        // organisations.
                        id = "-1";
                    }

                    //跨部情况下 读取多个组织及其下级节点
                    if (lis.size() > 0) {
                        for (String str : lis) {
                            SysOrg org = sysOrgAPI.getSysOrgBySysOrgIdNoFilter(str);
                            if (org != null) {
                                ZTreeNode orgNode = new ZTreeNode();
                                orgNode.setId(org.getId());
                                orgNode.setOrgIdentity(org.getOrgIdentity());
                                orgNode.setText(sysOrgAPI.getSysOrgNameBySysOrgId(org.getId(), SessionHelper.getCurrentUserLanguageCode(request)));
                                orgNode.set_parentId(org.getParentOrgId());
                                orgNode.setIsParent(true);
                                // Organisation nodes carry no checkbox, so only departments and
                                // users can be picked.
                                orgNode.setNocheck(true);
                                orgNode.setNodeType("org");
                                orgNode.setIconSkin("trv-icon-zuzhi");
                                orgNode.setChildren(this.getChildrenNodesByDeptIds("org", org.getId(), request, viewSystemUser, fileSecretLevel, defaultDept,secretLevel));
                                // An organisation with no selectable children is left out, so the
                                // top level can come back empty.
                                if (orgNode.getChildren().size() > 0) {    //排除 组织下没有部门情况
                                    retlist.add(orgNode);
                                }
                            }
                        }
                        //如果是显示所有组织视图
                    } else if ("-1".equals(id)) {
                        //获取第一级组织
                        List<SysOrg> list = sysOrgAPI.getSubSysOrgListBySysOrgId(id);
                        if (list != null && list.size() > 0) {
                            for (int i = 0; i < list.size(); i++) {
                                ZTreeNode node = new ZTreeNode();
                                SysOrg temp2 = list.get(i);
                                node.setId(temp2.getId());
                                node.setText(sysOrgAPI.getSysOrgNameBySysOrgId(temp2.getId(), SessionHelper.getCurrentUserLanguageCode(request)));
                                node.set_parentId(temp2.getParentOrgId());
                                // Top-level organisations start expanded, since their children are
                                // already attached.
                                node.setOpen(true);
                                node.setIsParent(true);
                                node.setNodeType("org");
                                node.setIconSkin("trv-icon-zuzhi");
                                node.setNocheck(true);
                                node.setChildren(this.getChildrenNodesByDeptIds("org", temp2.getId(), request, viewSystemUser, fileSecretLevel, defaultDept,secretLevel));
                                if (node.getChildren().size() > 0) {  //排除 组织下没有部门情况
                                    retlist.add(node);
                                }
                            }
                        }
                    } else {
                        // A start org that cannot be found leaves the result empty.
                        SysOrg org = sysOrgAPI.getSysOrgBySysOrgIdNoFilter(id);
                        if (org != null) {
                            ZTreeNode orgNode = new ZTreeNode();
                            orgNode.setId(org.getId());
                            orgNode.setOrgIdentity(org.getOrgIdentity());
                            orgNode.setText(sysOrgAPI.getSysOrgNameBySysOrgId(org.getId(), SessionHelper.getCurrentUserLanguageCode(request)));
                            orgNode.set_parentId(org.getParentOrgId());
                            orgNode.setIsParent(true);
                            orgNode.setNocheck(true);
                            orgNode.setNodeType("org");
                            orgNode.setIconSkin("trv-icon-zuzhi");
                            orgNode.setChildren(this.getChildrenNodesByDeptIds("org", org.getId(), request, viewSystemUser, fileSecretLevel, defaultDept,secretLevel));
                            if (orgNode.getChildren().size() > 0) {       //排除 组织下没有部门情况
                                retlist.add(orgNode);
                            }
                        }
                    }
                }
            } else {
                //无父节点情况下
                if (id == null || id.equals("")) {
                    // Unfiltered mode is lazy. This block settles the start for the root request,
                    // and later calls arrive with id and nodeType set.
                    if (null!= defaultOrgId && !"".equals(defaultOrgId)) {
                        id = defaultOrgId;
                    }else if (viewScope.equals("currentOrg")) { //如果只显示本组织视图
                        id = SessionHelper.getCurrentOrgIdentity(request);
                    } else if (viewScope.equals("allowAcross")) {     //如果显示拥有权限的部门
                        String userId = SessionHelper.getLoginSysUserId(request);
                        //获取用户部门列表
                        List<SysDept> deptList = sysUserDeptPositionAPI.getSysDeptListBySysUserId(userId);
                        for (int j = 0; j < deptList.size(); j++) {
                            SysDept tem = deptList.get(j);
                            if (!lis.contains(tem.getOrgIdentity()))
                                lis.add(tem.getOrgIdentity());
                        }
                    } else { //父节点为根节点赋值为-1
                        id = "-1";
                    }

                    //跨部情况下 读取多个组织
                    if (lis.size() > 0) {
                        for (String str : lis) {
                            SysOrg org = sysOrgAPI.getSysOrgBySysOrgIdNoFilter(str);
                            if (org != null) {
                                ZTreeNode orgNode = new ZTreeNode();
                                orgNode.setId(org.getId());
                                orgNode.setOrgIdentity(org.getOrgIdentity());
                                orgNode.setText(sysOrgAPI.getSysOrgNameBySysOrgId(org.getId(), SessionHelper.getCurrentUserLanguageCode(request)));
                                orgNode.set_parentId(org.getParentOrgId());
                                orgNode.setIsParent(true);
                                orgNode.setNocheck(true);
                                orgNode.setNodeType("org");
                                orgNode.setIconSkin("trv-icon-zuzhi");
                                retlist.add(orgNode);
                            }
                        }
                        // Cross-org start orgs are returned without children, and the client
                        // expands each one.
                        return retlist;
                    } else if (!"-1".equals(id)) {
                        // A single start org is returned alone. If it cannot be found, the code
                        // falls through and lists the children of that id as an org level; the
                        // "-1" start also falls through here to list the top level.
                        SysOrg org = sysOrgAPI.getSysOrgBySysOrgIdNoFilter(id);
                        if (org != null) {
                            ZTreeNode orgNode = new ZTreeNode();
                            orgNode.setId(org.getId());
                            orgNode.setOrgIdentity(org.getOrgIdentity());
                            orgNode.setText(sysOrgAPI.getSysOrgNameBySysOrgId(org.getId(), SessionHelper.getCurrentUserLanguageCode(request)));
                            orgNode.set_parentId(org.getParentOrgId());
                            orgNode.setIsParent(true);
                            orgNode.setNocheck(true);
                            orgNode.setNodeType("org");
                            orgNode.setIconSkin("trv-icon-zuzhi");
                            retlist.add(orgNode);
                            return retlist;
                        }
                    }
                }
                // One organisation level holds the sub-organisations first, then the departments
                // directly under the organisation.
                if (nodeType.equals("org")) {
                    // When the root request resolved to "-1", this is where the top-level orgs and
                    // their depts are listed.
                    List<SysOrg> list = sysOrgAPI.getSubSysOrgListBySysOrgId(id);
                    for (int i = 0; i < list.size(); i++) {
                        ZTreeNode node = new ZTreeNode();
                        SysOrg temp2 = list.get(i);
                        node.setId(temp2.getId());
                        node.setOrgIdentity(temp2.getOrgIdentity());
                        node.setText(sysOrgAPI.getSysOrgNameBySysOrgId(temp2.getId(), SessionHelper.getCurrentUserLanguageCode(request)));
                        node.set_parentId(temp2.getParentOrgId());
                        node.setOpen(false);

                        boolean hasSubOrgs = sysOrgAPI.existsChilds(temp2.getId());
                        boolean hasDepts = sysDeptAPI.existsChilds(temp2.getId());
                        // An organisation is a leaf only when it has neither sub-organisations nor
                        // departments.
                        if (!hasSubOrgs && !hasDepts) {
                            node.setIsParent(false);
                        } else {
                            node.setIsParent(true);
                        }
                        node.setNocheck(true);
                        node.setNodeType("org");
                        node.setIconSkin("trv-icon-zuzhi");
                        retlist.add(node);
                    }

                    List<SysDept> deptList = sysDeptAPI.getSubSysDeptsByOrgId(id);
                    for (int i = 0; i < deptList.size(); i++) {
                        SysDept temp = deptList.get(i);
                        if (viewSystemUser || temp.getValidFlag().equals("1")) {
                            ZTreeNode node = new ZTreeNode();
                            node.setId(temp.getId());
                            node.setOrgIdentity(temp.getOrgIdentity());
                            SysDeptTl sysdepttl = sysDeptAPI.getSysDeptTl(temp.getId(), "zh_CN");
                            // A missing translation leaves the node without text instead of
                            // failing the whole level.
                            try {
                                node.setText(sysdepttl.getDeptName());
                            } catch (Exception e) {
                            }
                            node.set_parentId(temp.getParentDeptId());
                            node.setOpen(false);

                            // Both lists are loaded in full only to decide the expand arrow.
                            List<SysDept> depts = sysDeptAPI.getSubSysDeptListBySysDeptIdNoFilter(temp.getId());
                            List<SysUser> userList = sysUserAPI.getSysUserByHQL(
                                    "select u from SysUser u ,SysUserDeptPosition d where d.userId = u.id and d.deptId = ? ",new String[]{temp.getId()});

                            // At organisation level, a department is expandable if it has
                            // sub-departments or users.
                            if (userList.size() <= 0 && depts.size() <= 0) {
                                node.setIsParent(false);
                            } else {
                                node.setIsParent(true);
                            }
                            node.setNodeType("dept");
                            node.setIconSkin("trv-icon-zuzhijiegou");
                            retlist.add(node);
                        }
                    }
                } else if (nodeType.equals("dept")) {
                    // Sub-depts come from the unfiltered list, then pass the validity rule below.
                    List<SysDept> deptList = sysDeptAPI.getSubSysDeptListBySysDeptIdNoFilter(id);
                    for (int i = 0; i < deptList.size(); i++) {
                        SysDept temp = deptList.get(i);
                        if (viewSystemUser || temp.getValidFlag().equals("1")) {
                            ZTreeNode node = new ZTreeNode();
                            node.setId(temp.getId());
                            node.setOrgIdentity(temp.getOrgIdentity());
                            SysDeptTl sysdepttl = sysDeptAPI.getSysDeptTl(temp.getId(), "zh_CN");
                            node.setText(sysdepttl.getDeptName());
                            node.set_parentId(temp.getParentDeptId());
                            node.setOpen(false);

                            List<SysUser> userList = sysUserAPI.getSysUserByHQL(
                                    "select u from SysUser u ,SysUserDeptPosition d where d.userId = u.id and d.deptId = ? ",new String[]{temp.getId()});

                            // At department level, a sub-department is expandable if it has
                            // users or sub-departments of its own.
                            if (userList.size() > 0 || sysDeptAPI.existsDeptChilds(temp.getId())) {
                                node.setIsParent(true);
                            } else {
                                node.setIsParent(false);
                            }
                            node.setNodeType("dept");
                            node.setIconSkin("trv-icon-zuzhijiegou");
                            retlist.add(node);
                        }
                    }

                    // These are the users holding a position directly in the expanded department,
                    // not in its sub-departments.
                    List<SysUser> userList = sysUserAPI.getSysUserByHQL("select u from SysUser u ,SysUserDeptPosition d where d.userId = u.id and d.deptId = ? ", new String[]{id});
                    boolean sanyuan = this.sanyuanAPI.sanYuanEnable();
                    // The join yields one row per matching dept-position link, and the rows are
                    // not de-duplicated here.
                    for (int i = 0; i < userList.size(); i++) {
                        SysUser temp = userList.get(i);
                        Map<String,Boolean> sanyuanmap ;
                        //三员启用时跳过三员用户
                        if (sanyuan && (sanyuanmap = this.issanyuan(this.sysRoleAPI.getRolesByUserId(temp.getId(), SessionHelper.getApplicationId()))).get("issanyuan") != null && sanyuanmap.get("issanyuan")) {
                            continue;
                        }
                        // Users count as active only with status "1". A null status is hidden
                        // unless system users are shown.
                        if (viewSystemUser || (temp.getStatus() != null && temp.getStatus().equals("1"))) {

                            ZTreeNode nnode = new ZTreeNode();
                            nnode.setId(temp.getId());
                            nnode.setText(temp.getName());
                            nnode.setOpen(false);
                            nnode.setIsParent(false);
                            nnode.setNodeType("user");
                            nnode.setIconSkin("trv-icon-user");
                            Map<String, Object> map = new HashMap<String, Object>();
                            // The department name and id travel with each user node, so a picked
                            // user keeps the department it was chosen from.
                            map.put("deptname", sysDeptAPI.getSysDeptNameBySysDeptId(id, SessionHelper.getCurrentUserLanguageCode(request)));
                            map.put("deptid", id);
                            nnode.setAttributes(map);
                            // The user node takes the organisation identity of the expanded
                            // department.
                            nnode.setOrgIdentity(sysDeptAPI.getSysDeptBySysDeptId(id).getOrgIdentity());


                            // With a file secret level set, a user is listed only when the lookup
                            // relates that level to the user's own level. An empty level lists
                            // everyone.
                            if (fileSecretLevel != null && !"".equals(fileSecretLevel)) {
                                if (sysLookupAPI.isRelation(fileSecretLevel, temp.getSecretLevel())) {
                                    retlist.add(nnode);
                                }
                            } else {
                                retlist.add(nnode);
                            }
                        }
                    }
                }

            }

        return retlist;
    }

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
				// Depth-first: a whole org subtree is built before the next sibling org is
				// visited.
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
							// currentDept compares each dept with the session's current dept id.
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
							// Each listed id is compared exactly, with no trimming, so "d1, d2"
							// does not match d2 because of the leading space. A repeated id, as in
							// "d1,d1", adds the dept twice.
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
				// No validity check at this level. The defaultDept rule applies exactly as at the
				// org level.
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
								// These lookups repeat for every user with the same dept id.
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
						// The position name is read in zh_CN, once per listed user.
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

    /**
     * 根据部门或者组织ID获取ZTreeNode
     * @param defaultDept 默认显示的部门
     * @param secretLevel 机密等级
     */
    private List<ZTreeNode> getChildrenNodesByDeptIds(String nodeType, String id, HttpServletRequest request, boolean viewSystemUser, String fileSecretLevel, String defaultDept, String secretLevel) {
        // Builds the full filtered tree under one org or dept for the filtered root load of
        // getDeptTabUser. It works like getChildrenNodes but has no name search and no checked
        // marks. Orgs and depts are kept only when their recursion returns something, so every
        // kept branch ends in at least one user.
        List<ZTreeNode> retlist = new ArrayList<ZTreeNode>();
        // Read once per call and reused for every user at this level.
        boolean sanyuan = sanyuanAPI.sanYuanEnable();
        // Reused as a scratch variable for each translation lookup in this call.
        SysDeptTl sysdepttl;
        if (nodeType.equals("org")) {
            List<SysOrg> list = sysOrgAPI.getSubSysOrgListBySysOrgId(id);
            for (int i = 0; i < list.size(); i++) {
                ZTreeNode node = new ZTreeNode();
                SysOrg temp = list.get(i);
                node.setId(temp.getId());
                node.setText(sysOrgAPI.getSysOrgNameBySysOrgId(temp.getId(), SessionHelper.getCurrentUserLanguageCode(request)));
                node.set_parentId(temp.getParentOrgId());
                node.setOrgIdentity(temp.getOrgIdentity());
                // Org nodes are parents without a checkbox. Unlike in getChildrenNodes, they do
                // not set open.
                node.setIsParent(true);
                node.setNocheck(true);
                node.setNodeType("org");
                node.setIconSkin("trv-icon-zuzhi");
                List<ZTreeNode> xnode = getChildrenNodesByDeptIds("org", temp.getId(), request, viewSystemUser, fileSecretLevel, defaultDept,secretLevel);
                if ((xnode != null) && (xnode.size() > 0)) {
                    node.setChildren(xnode);
                    retlist.add(node);
                }
            }
            List<SysDept> deptList = sysDeptAPI.getSubSysDeptsByOrgId(id);
            for (int i = 0; i < deptList.size(); i++) {
                SysDept temp = deptList.get(i);
                // The validity rule applies at org level only; the dept branch below lists
                // sub-depts without it.
                if (viewSystemUser || temp.getValidFlag().equals("1")) {
                    if (defaultDept != null && !"".equals(defaultDept)) {
                        // defaultDept takes the same forms as in getChildrenNodes. For example,
                        // with "d1", d1 is kept under its org, but inside d1 only sub-depts also
                        // named in defaultDept survive, so the result is d1 with its own direct
                        // users.
                        if (defaultDept.equals("currentDept")) {
                            if (SessionHelper.getCurrentDeptId(request).equals(temp.getId())) {
                                ZTreeNode node = new ZTreeNode();
                                node.setId(temp.getId());
                                node.setOrgIdentity(temp.getOrgIdentity());
                                sysdepttl = sysDeptAPI.getSysDeptTl(temp.getId(),"zh_CN");
                                node.setText(sysdepttl.getDeptName());
                                node.set_parentId(temp.getParentDeptId());
                                node.setIsParent(true);
                                node.setNodeType("dept");
                                node.setIconSkin("trv-icon-zuzhijiegou");
                                List<ZTreeNode> xnode = getChildrenNodesByDeptIds("dept", temp.getId(), request, viewSystemUser, fileSecretLevel, defaultDept,secretLevel);
                                if ((xnode != null) && (xnode.size() > 0)) {
                                    node.setChildren(xnode);
                                    retlist.add(node);
                                }
                            }
                        } else {
                        	// Repeats the non-empty test made above. A comma splits defaultDept
                        	// into exact ids.
                        	if(defaultDept != null && !"".equals(defaultDept)){
                        		if(defaultDept.contains(",")){
                        			String[] deptIds = defaultDept.split(",");
                        			for(String str : deptIds){
                        				if(str.equals(temp.getId())){
                        					ZTreeNode node = new ZTreeNode();
                                            node.setId(temp.getId());
                                            node.setOrgIdentity(temp.getOrgIdentity());
                                            sysdepttl = sysDeptAPI.getSysDeptTl(temp.getId(),"zh_CN");
                                            node.setText(sysdepttl.getDeptName());
                                            node.set_parentId(temp.getParentDeptId());
                                            node.setIsParent(true);
                                            node.setNodeType("dept");
                                            node.setIconSkin("trv-icon-zuzhijiegou");
                                            List<ZTreeNode> xnode = getChildrenNodesByDeptIds("dept", temp.getId(), request, viewSystemUser, fileSecretLevel, defaultDept,secretLevel);
                                            if ((xnode != null) && (xnode.size() > 0)) {
                                                node.setChildren(xnode);
                                                retlist.add(node);
                                            }
                        				}
                        			}
                        		}else{
                        			if(defaultDept.equals(temp.getId())){
                    					ZTreeNode node = new ZTreeNode();
                                        node.setId(temp.getId());
                                        node.setOrgIdentity(temp.getOrgIdentity());
                                        sysdepttl = sysDeptAPI.getSysDeptTl(temp.getId(),"zh_CN");
                                        node.setText(sysdepttl.getDeptName());
                                        node.set_parentId(temp.getParentDeptId());
                                        node.setIsParent(true);
                                        node.setNodeType("dept");
                                        node.setIconSkin("trv-icon-zuzhijiegou");
                                        List<ZTreeNode> xnode = getChildrenNodesByDeptIds("dept", temp.getId(), request, viewSystemUser, fileSecretLevel, defaultDept,secretLevel);
                                        if ((xnode != null) && (xnode.size() > 0)) {
                                            node.setChildren(xnode);
                                            retlist.add(node);
                                        }
                    				}
                        		}
                        	}
                            
                        }
                    } else {
                        // No dept filter: every valid dept is descended into.
                        ZTreeNode node = new ZTreeNode();
                        node.setId(temp.getId());
                        node.setOrgIdentity(temp.getOrgIdentity());
                        sysdepttl = sysDeptAPI.getSysDeptTl(temp.getId(),"zh_CN");
                        node.setText(sysdepttl.getDeptName());
                        node.set_parentId(temp.getParentDeptId());
                        node.setIsParent(true);
                        node.setNodeType("dept");
                        node.setIconSkin("trv-icon-zuzhijiegou");
                        List<ZTreeNode> xnode = getChildrenNodesByDeptIds("dept", temp.getId(), request, viewSystemUser, fileSecretLevel, defaultDept,secretLevel);
                        if ((xnode != null) && (xnode.size() > 0)) {
                            node.setChildren(xnode);
                            retlist.add(node);
                        }
                    }
                }
            }
        } else if (nodeType.equals("dept")) {
            // Sub-depts under a dept, not filtered by validity.
            List<SysDept> deptList = sysDeptAPI.getSubSysDeptListBySysDeptIdNoFilter(id);
            for (int i = 0; i < deptList.size(); i++) {
                SysDept temp = deptList.get(i);
                if (defaultDept != null && !"".equals(defaultDept)) {
                    if (defaultDept.equals("currentDept")) {
                        if (SessionHelper.getCurrentDeptId(request).equals(temp.getId())) {
                            ZTreeNode node = new ZTreeNode();
                            node.setId(temp.getId());
                            node.setOrgIdentity(temp.getOrgIdentity());
                            sysdepttl = sysDeptAPI.getSysDeptTl(temp.getId(),"zh_CN");
                            node.setText(sysdepttl.getDeptName());
                            node.set_parentId(temp.getParentDeptId());
                            node.setIsParent(true);
                            node.setNodeType("dept");
                            node.setIconSkin("trv-icon-zuzhijiegou");
                            List<ZTreeNode> xnode = getChildrenNodesByDeptIds("dept", temp.getId(), request, viewSystemUser, fileSecretLevel, defaultDept,secretLevel);
                            if ((xnode != null) && (xnode.size() > 0)) {
                                node.setChildren(xnode);
                                node.setIsParent(true);
                                retlist.add(node);
                            }
                        }
                    } else {
                    	
                    	if(defaultDept != null && !"".equals(defaultDept)){
                    		if(defaultDept.contains(",")){
                    			String[] deptIds = defaultDept.split(",");
                    			for(String str : deptIds){
                    				if(str.equals(temp.getId())){
                    					ZTreeNode node = new ZTreeNode();
                                        node.setId(temp.getId());
                                        node.setOrgIdentity(temp.getOrgIdentity());
                                        sysdepttl = sysDeptAPI.getSysDeptTl(temp.getId(),"zh_CN");
                                        node.setText(sysdepttl.getDeptName());
                                        node.set_parentId(temp.getParentDeptId());
                                        node.setIsParent(true);
                                        node.setNodeType("dept");
                                        node.setIconSkin("trv-icon-zuzhijiegou");
                                        List<ZTreeNode> xnode = getChildrenNodesByDeptIds("dept", temp.getId(), request, viewSystemUser, fileSecretLevel, defaultDept,secretLevel);
                                        if ((xnode != null) && (xnode.size() > 0)) {
                                            node.setChildren(xnode);
                                            node.setIsParent(true);
                                            retlist.add(node);
                                        }
                    				}
                    			}
                    		}else{
                    			if(defaultDept.equals(temp.getId())){
                					ZTreeNode node = new ZTreeNode();
                                    node.setId(temp.getId());
                                    node.setOrgIdentity(temp.getOrgIdentity());
                                    sysdepttl = sysDeptAPI.getSysDeptTl(temp.getId(),"zh_CN");
                                    node.setText(sysdepttl.getDeptName());
                                    node.set_parentId(temp.getParentDeptId());
                                    node.setIsParent(true);
                                    node.setNodeType("dept");
                                    node.setIconSkin("trv-icon-zuzhijiegou");
                                    List<ZTreeNode> xnode = getChildrenNodesByDeptIds("dept", temp.getId(), request, viewSystemUser, fileSecretLevel, defaultDept,secretLevel);
                                    if ((xnode != null) && (xnode.size() > 0)) {
                                        node.setChildren(xnode);
                                        node.setIsParent(true);
                                        retlist.add(node);
                                    }
                				}
                    		}
                    	}
                    }
                } else {
                    ZTreeNode node = new ZTreeNode();
                    node.setId(temp.getId());
                    node.setOrgIdentity(temp.getOrgIdentity());
                    sysdepttl = sysDeptAPI.getSysDeptTl(temp.getId(),"zh_CN");
                    node.setText(sysdepttl.getDeptName());
                    node.set_parentId(temp.getParentDeptId());
                    node.setIsParent(true);
                    node.setNodeType("dept");
                    node.setIconSkin("trv-icon-zuzhijiegou");
                    List<ZTreeNode> xnode = getChildrenNodesByDeptIds("dept", temp.getId(), request, viewSystemUser, fileSecretLevel, defaultDept,secretLevel);
                    if ((xnode != null) && (xnode.size() > 0)) {
                        node.setChildren(xnode);
                        node.setIsParent(true);
                        retlist.add(node);
                    }
                }
            }
            // Users holding a position directly in this dept, listed after its sub-depts.
            List<SysUser> userList = sysUserAPI.getSysUserByHQL("select u from SysUser u ,SysUserDeptPosition d where d.userId = u.id and d.deptId = ? ", new String[]{id});
            for (int i = 0; i < userList.size(); i++) {
                SysUser temp = userList.get(i);
                Map<String, Boolean> sanyuanmap;
                // 三员模式下跳过三员用户
                if (!sanyuan ||
                    (sanyuanmap = issanyuan(sysRoleAPI.getRolesByUserId(temp.getId(), SessionHelper.getApplicationId()))).get("issanyuan") == null ||
                    !sanyuanmap.get("issanyuan")) {
                    // With viewSystemUser off, a null status throws at equals, and only status "1"
                    // passes.
                    if (viewSystemUser || temp.getStatus().equals("1")) {
                        if (secretLevel != null && !"".equals(secretLevel)) {
                            // Numeric cap: a user at secret level 3 is skipped when secretLevel is
                            // "2". Both values must parse as integers.
                            if (Integer.parseInt(temp.getSecretLevel()) <= Integer.parseInt(secretLevel)) {
                                ZTreeNode node = new ZTreeNode();
                                node.setId(temp.getId());
                                node.setText(temp.getName());
                                node.setIsParent(false);
                                node.setNodeType("user");
                                node.setIconSkin("trv-icon-user");
                                Map<String, Object> map = new HashMap<String, Object>();
                                // The user is tagged with the dept being expanded, whatever other
                                // depts the user belongs to.
                                map.put("deptid", id);
                                sysdepttl = sysDeptAPI.getSysDeptTl(id,"zh_CN");
                                map.put("deptname", sysdepttl.getDeptName());
                                node.setOrgIdentity(sysDeptAPI.getSysDeptBySysDeptId(id).getOrgIdentity());
                                node.setAttributes(map);
                                // A given fileSecretLevel is checked after the numeric cap, so a
                                // user must pass both.
                                if (fileSecretLevel != null && !"".equals(fileSecretLevel)) {
                                    // 判断该密级和人员的密级是否有关联
                                    if (sysLookupAPI.isRelation(fileSecretLevel, temp.getSecretLevel())) {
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
                            node.setIsParent(false);
                            node.setNodeType("user");
                            node.setIconSkin("trv-icon-user");
                            Map<String, Object> map = new HashMap<String, Object>();
                            map.put("deptid", id);
                            sysdepttl = sysDeptAPI.getSysDeptTl(id,"zh_CN");
                            map.put("deptname", sysdepttl.getDeptName());
                            node.setOrgIdentity(sysDeptAPI.getSysDeptBySysDeptId(id).getOrgIdentity());
                            node.setAttributes(map);
                            if (fileSecretLevel != null && !"".equals(fileSecretLevel)) {
                                // 判断该密级和人员的密级是否有关联
                                if (sysLookupAPI.isRelation(fileSecretLevel, temp.getSecretLevel())) {
                                    retlist.add(node);
                                }
                            } else {
                                retlist.add(node);
                            }
                        }
                    }
                }
            }
        }
        return retlist;

    }
    
    
    
    
    //通过用户ID获取用户信息
    @RequestMapping("getInitUserInfo")
    @ResponseBody
    public List<Map<String, String>> getInitUserInfo(HttpServletRequest request, HttpServletResponse reponse) {
        // userids is a JSON array of user ids. deptids, when sent, is a parallel array that gives
        // the dept each user was picked from.
        String userids = ServletRequestUtils.getStringParameter(request, "userids", "");
        String deptids = ServletRequestUtils.getStringParameter(request, "deptids", "");
        List<Map<String, String>> retlist = new ArrayList<Map<String, String>>();
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        List<String> userlist = JsonHelper.getBaseInstance().readValue(userids, dateFormat, new TypeReference<List<String>>() {
        });
        List<String> deptlist = null;
        // deptids is used only when it has exactly one entry per user id. An empty or mismatched
        // array falls back to each user's chief dept; for example, three users with two dept ids
        // fall back for all three.
        if (deptids != null && !deptids.equals("")) {
            deptlist = JsonHelper.getBaseInstance().readValue(deptids, dateFormat, new TypeReference<List<String>>() {
            });
            if (deptlist.size() == 0 || deptlist.size() != userlist.size()) {
                deptlist = null;
            }
        }
        // Both arrays share the index i, so a skipped user does not shift the pairing of the
        // others.
        for (int i = 0; i < userlist.size(); i++) {
            SysUser user = sysUserAPI.getSysUserByIdNoFilter(userlist.get(i));
            if (user != null) {

                Map<String, String> node = new HashMap<String, String>();
                node.put("id", user.getId());
                node.put("name", user.getName());
                // The whole user object is also sent, as a JSON string under "user".
                node.put("user", JsonHelper.getBaseInstance().writeValueAsString(user));
                if (deptlist != null) {
                    node.put("deptid", deptlist.get(i));
                    // Dept names here are read in zh_CN.
                    SysDeptTl sysdepttl = sysDeptAPI.getSysDeptTl(deptlist.get(i),"zh_CN");
                    node.put("deptname",sysdepttl.getDeptName());
                    node.put("orgIdentity", sysDeptAPI.getSysDeptBySysDeptId(deptlist.get(i)).getOrgIdentity());
                } else {
                    // Fallback: the user's chief dept supplies id, name and orgIdentity.
                    SysDept userDept = sysUserDeptPositionAPI.getChiefDeptBySysUserId(user.getId());
                    node.put("deptid", userDept.getId());
                    SysDeptTl sysdepttl = sysDeptAPI.getSysDeptTl(userDept.getId(),"zh_CN");
                    node.put("deptname",sysdepttl.getDeptName());
                    node.put("orgIdentity", userDept.getOrgIdentity());
                }
                retlist.add(node);
            }
        }
        return retlist;
    }
    
    

    /**
     * Writes the user's photo straight to the response as image/jpeg and returns null, so no view
     * is rendered. A user without a stored photo gets the default image from the web app's static
     * folder.
     */
    @RequestMapping("getUserPhoto")
    public String getUserPhoto(HttpServletRequest request, HttpServletResponse response) {
        String userid = ServletRequestUtils.getStringParameter(request, "userid", "");
        Muti3Bean<SysUser, byte[], byte[]> ret = sysUserAPI.getSysUserByIdforupload(userid);

        // The second payload of the result holds the photo bytes. A zero-length array selects the
        // default image.
        byte[] photo = ret.getDto2();//用户头像图片字节数组
        response.setContentType("image/jpeg");
        // Expires -1 and the no-cache headers tell browsers not to reuse a cached photo.
        response.setDateHeader("Expires", -1);
        response.setHeader("Cache-Control", "no-cache");
        response.setHeader("Pragma", "no-cache");
        OutputStream os;

        if (photo.length > 0) {
            try {
                os = response.getOutputStream();
                // No Content-Length is set for a stored photo; only the default file below gets
                // one.
                IOUtils.write(photo, os);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // The default image is read from disk, below the web app root.
            String path = request.getSession().getServletContext().getRealPath("/");
            try {
                File def_file = new File(path + "/static/h5/common-ext/userDefault.png");
                response.addHeader("Content-Length", String.valueOf(def_file.length()));

                // try-with-resources closes the file stream even when copying fails.
                try (InputStream in = new FileInputStream(def_file)) {
                    os = response.getOutputStream();
                    IOUtils.copy(in, os);
                }
            } catch (Exception e) {
                // Errors are printed and swallowed, so the client receives whatever part of the
                // image was written.
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * 初始化岗位信息
     */
    @RequestMapping("getInitPositionInfo")
    @ResponseBody
    public List<SysPosition> getInitPositionInfo(PageParameter pageParameter,
                                                 HttpServletRequest request) {
        // Returns positions, not tree nodes, whose name contains search_text. They are restricted
        // by orgId, then defaultOrgId, then viewScope. Names and descriptions come from the
        // language-independent translation, and each result is a fresh SysPosition holding only
        // id, name, description and org identity.
        String searchText = ServletRequestUtils.getStringParameter(request, "search_text", "");
        String viewScope = ServletRequestUtils.getStringParameter(request, "viewScope", "");
        String defaultOrgId = ServletRequestUtils.getStringParameter(request, "defaultOrgId", "");
        String orgId = ServletRequestUtils.getStringParameter(request, "orgId", "");
        List<SysPosition> retposiList = new ArrayList<SysPosition>();
        try {
            List<SysPosition> posiList = sysPositionAPI.getAllSysPositionList();
            if (posiList.size() > 0) {
                // An explicit orgId wins over every other restriction.
                if (orgId != null && !"".equals(orgId)) {
                    for (int i = 0; i < posiList.size(); i++) {
                        SysPosition p = posiList.get(i);
                        if (orgId.equals(p.getOrgIdentity())) {
                            SysPositionTl tl = sysPositionAPI.getSysPositionTlWithoutLanguageCode(p
                                    .getId());
                            String pname = tl.getPositionName();
                            String pdesc = tl.getPositionDesc();
                            SysPosition pos = new SysPosition();
                            pos.setId(p.getId());
                            pos.setPositionName(pname);
                            pos.setPositionDesc(pdesc);
                            String orgIdentity = p.getOrgIdentity();
                            pos.setOrgIdentity(orgIdentity);
                            // An empty search_text keeps every position of the chosen org.
                            if (pname.indexOf(searchText) != -1) {
                                retposiList.add(pos);
                            }
                        }
                    }
                } else {
                    for (int i = 0; i < posiList.size(); i++) {
                        SysPosition p = posiList.get(i);
                        String orgIdentity = p.getOrgIdentity();
                        if(defaultOrgId != null && !"".equals(defaultOrgId)){
                            if(defaultOrgId.equals(p.getOrgIdentity())){
                                SysPositionTl tl = sysPositionAPI.getSysPositionTlWithoutLanguageCode(p
                                        .getId());
                                String pname = tl.getPositionName();
                                String pdesc = tl.getPositionDesc();
                                SysPosition pos = new SysPosition();
                                pos.setId(p.getId());
                                pos.setPositionName(pname);
                                pos.setPositionDesc(pdesc);
                                pos.setOrgIdentity(orgIdentity);
                                if (pname.indexOf(searchText) != -1) {
                                    retposiList.add(pos);
                                }
                            }
                        }else{
                            // Without orgId or defaultOrgId, viewScope decides. A value other than
                            // currentOrg, allowAcross, "all" or empty adds nothing.
                            if (viewScope.equals("currentOrg")) {
                                if(SessionHelper.getCurrentOrgIdentity(request).equals(p.getOrgIdentity())){
                                    SysPositionTl tl = sysPositionAPI.getSysPositionTlWithoutLanguageCode(p
                                            .getId());
                                    String pname = tl.getPositionName();
                                    String pdesc = tl.getPositionDesc();
                                    SysPosition pos = new SysPosition();
                                    pos.setId(p.getId());
                                    pos.setPositionName(pname);
                                    pos.setPositionDesc(pdesc);
                                    pos.setOrgIdentity(orgIdentity);
                                    if (pname.indexOf(searchText) != -1) {
                                        retposiList.add(pos);
                                    }
                                }
                            }else if (viewScope.equals("allowAcross")) {
                                // The user's dept orgs are fetched again for each position.
                                String userId = SessionHelper.getLoginSysUserId(request);
                                List<SysDept> deptList = sysUserDeptPositionAPI
                                        .getSysDeptListBySysUserId(userId);
                                List<String> lis=new ArrayList<String>();
                                for (int j = 0; j < deptList.size(); j++) {
                                    SysDept tem = deptList.get(j);
                                    lis.add(tem.getOrgIdentity());
                                }
                                if(lis.contains(p.getOrgIdentity())){
                                    SysPositionTl tl = sysPositionAPI.getSysPositionTlWithoutLanguageCode(p
                                            .getId());
                                    String pname = tl.getPositionName();
                                    String pdesc = tl.getPositionDesc();
                                    SysPosition pos = new SysPosition();
                                    pos.setId(p.getId());
                                    pos.setPositionName(pname);
                                    pos.setPositionDesc(pdesc);
                                    pos.setOrgIdentity(orgIdentity);
                                    if (pname.indexOf(searchText) != -1) {
                                        retposiList.add(pos);
                                    }
                                }
                            }else if (viewScope == null || viewScope.equals("")
                                    || viewScope.equals("all")) {
                                // The "all" scope and the empty scope keep every position.
                                SysPositionTl tl = sysPositionAPI.getSysPositionTlWithoutLanguageCode(p
                                        .getId());
                                String pname = tl.getPositionName();
                                String pdesc = tl.getPositionDesc();
                                SysPosition pos = new SysPosition();
                                pos.setId(p.getId());
                                pos.setPositionName(pname);
                                pos.setPositionDesc(pdesc);
                                pos.setOrgIdentity(orgIdentity);
                                if (pname.indexOf(searchText) != -1) {
                                    retposiList.add(pos);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // Errors are printed and swallowed, and the positions collected so far are returned.
            ex.printStackTrace();
        }
        return retposiList;
    }

    /**
     * 获取角色列表
     */
    @RequestMapping("getInitRoleInfo")
    @ResponseBody
    public List<SysRole> getInitRoleInfo(PageParameter pageParameter, HttpServletRequest request) {
        // Returns roles for the role picker. They are filtered by org scope, validity, the
        // usageModifier relation to appId, and a substring match on the role name. Roles of
        // roleType "0" are kept whatever their org or validity.
        String searchText = ServletRequestUtils.getStringParameter(request, "search_text", "");
        String viewScope = ServletRequestUtils.getStringParameter(request, "viewScope", "");
        String defaultOrgId = ServletRequestUtils.getStringParameter(request, "defaultOrgId", "");
        String orgId = ServletRequestUtils.getStringParameter(request, "orgId", "");
        // appId switches on app-aware filtering. Valid roles with usageModifier "0" go into the
        // general list, and all valid roles go into roleListCurrent, from which only those of this
        // application with usageModifier "1" are taken at the end.
        String appId = ServletRequestUtils.getStringParameter(request, "appId", "");
        ServletRequestUtils.getStringParameter(request, "appSelectType", "");
        List<SysRole> roleList = new ArrayList<SysRole>();
        List<SysRole> roleListCurrent = new ArrayList<SysRole>();
        // With three-role separation on, the four fixed administrator roles are removed before any
        // other filtering.
        boolean sanyuan = SANYUANAPI.sanYuanEnable();
        List<SysRole> retrolelists = new ArrayList<SysRole>();
        try {
            roleList = sysRoleAPI.getAllSysRoles();
            // Guava's FluentIterable.toList returns an immutable list, which is only read
            // afterwards.
            roleList = FluentIterable.from(roleList).filter(Predicates.and(new Predicate<SysRole>() {
                @Override
                public boolean apply(SysRole role) {
                    if(sanyuan){
                        if(role.getRoleCode().equals(PlatformConstant.FixedRole.platform_manager.getCode())){
                            return false;
                        }else if(role.getRoleCode().equals(PlatformConstant.FixedRole.system_manager.getCode())){
                            return false;
                        }else if(role.getRoleCode().equals(PlatformConstant.FixedRole.safety_manager.getCode())){
                            return false;
                        }else if(role.getRoleCode().equals(PlatformConstant.FixedRole.safety_auditor.getCode())){
                            return false;
                        }
                    }
                    return true;
                }
            })).toList();
            List<SysRole> rolelists = new ArrayList<SysRole>();
            if (roleList.size() > 0) {
                if (orgId != null && !"".equals(orgId)) {
                    for (int i = 0; i < roleList.size(); i++) {
                        SysRole role = roleList.get(i);
                        // The application name is set on the role objects themselves. In this
                        // branch a failed lookup escapes to the outer catch, which leaves the
                        // result empty.
                        role.setSysApplicationName(sysApplicationAPI
                                .getAllSysApplicationNameById(role.getSysApplicationId()));
                        // roleType "0" roles bypass the org, validity and appId checks.
                        if ("0".equals(role.getRoleType())) {
                            rolelists.add(role);
                        } else if (orgId.equals(role.getOrgIdentity())) {
                            if (appId != null && !appId.equals("")) {
                                if ("1".equals(role.getValidFlag())) {
                                    if ("0".equals(role.getUsageModifier())) {
                                        rolelists.add(role);
                                    }
                                    roleListCurrent.add(role);
                                }
                            } else {
                                if ("1".equals(role.getValidFlag())) {
                                    rolelists.add(role);
                                    roleListCurrent.add(role);
                                }
                            }
                        }
                    }
                } else {
                    for (int i = 0; i < roleList.size(); i++) {
                        SysRole role = roleList.get(i);
                        // Here a failed application-name lookup is ignored, and the role is still
                        // considered.
                        try {
                            role.setSysApplicationName(sysApplicationAPI
                                    .getAllSysApplicationNameById(role.getSysApplicationId()));
                        } catch (Exception ee) {
                        }
                        if ("0".equals(role.getRoleType())) {
                            rolelists.add(role);
                        } else if(defaultOrgId != null && !"".equals(defaultOrgId)){
                            // defaultOrgId limits roles to that org and overrides viewScope.
                            if(defaultOrgId.equals(role.getOrgIdentity())){
                                if (appId != null && !appId.equals("")) {
                                    if ("1".equals(role.getValidFlag())) {
                                        if ("0".equals(role.getUsageModifier())) {
                                            rolelists.add(role);
                                        }
                                        roleListCurrent.add(role);
                                    }
                                } else {
                                    if ("1".equals(role.getValidFlag())) {
                                        rolelists.add(role);
                                        roleListCurrent.add(role);
                                    }
                                }
                            }
                        }else{
                            if (viewScope.equals("currentOrg")) {
                                if(SessionHelper.getCurrentOrgIdentity(request).equals(role.getOrgIdentity())){
                                    if (appId != null && !appId.equals("")) {
                                        if ("1".equals(role.getValidFlag())) {
                                            if ("0".equals(role.getUsageModifier())) {
                                                rolelists.add(role);
                                            }
                                            roleListCurrent.add(role);
                                        }
                                    } else {
                                        if ("1".equals(role.getValidFlag())) {
                                            rolelists.add(role);
                                            roleListCurrent.add(role);
                                        }
                                    }
                                }
                            }else if (viewScope.equals("allowAcross")) {
                                String userId = SessionHelper.getLoginSysUserId(request);
                                List<SysDept> deptList = sysUserDeptPositionAPI
                                        .getSysDeptListBySysUserId(userId);
                                List<String> lis=new ArrayList<String>();
                                for (int j = 0; j < deptList.size(); j++) {
                                    SysDept tem = deptList.get(j);
                                    lis.add(tem.getOrgIdentity());
                                }
                                if(lis.contains(role.getOrgIdentity())){
                                    if (appId != null && !appId.equals("")) {
                                        if ("1".equals(role.getValidFlag())) {
                                            if ("0".equals(role.getUsageModifier())) {
                                                rolelists.add(role);
                                            }
                                            roleListCurrent.add(role);
                                        }
                                    } else {
                                        if ("1".equals(role.getValidFlag())) {
                                            rolelists.add(role);
                                            roleListCurrent.add(role);
                                        }
                                    }
                                }
                            }else if ("1".equals(role.getValidFlag())) {
                                // Any other scope keeps every valid role. With appId given, only
                                // roles with usageModifier "0" enter the general list.
                                if (appId == null || "".equals(appId) || "0".equals(role.getUsageModifier())) {
                                    rolelists.add(role);
                                }
                                roleListCurrent.add(role);
                            }
                        }

                    }
                }
            }

            // Final assembly, worked for appId "A". A valid role of A with usageModifier "1" comes
            // from roleListCurrent, a valid role with usageModifier "0" comes from rolelists, and
            // a valid role of A with usageModifier "2" is left out. Application-specific roles are
            // listed first, and roles with a null or empty name are dropped in both loops.
            if (appId != null && !appId.equals("")) {
                for(SysRole r :roleListCurrent){
                    if(appId.equals(r.getSysApplicationId()) && "1".equals(r.getUsageModifier())
                            && r.getRoleName() != null && !"".equals(r.getRoleName())
                            && r.getRoleName().indexOf(searchText) != -1){
                        retrolelists.add(r);
                    }
                }
                for (SysRole r : rolelists) {
                    if (r.getRoleName() != null && !"".equals(r.getRoleName())
                            && r.getRoleName().indexOf(searchText) != -1) {
                        retrolelists.add(r);
                    }
                }
            } else {
                for (SysRole r : rolelists) {
                    if (r.getRoleName() != null && !"".equals(r.getRoleName())
                            && r.getRoleName().indexOf(searchText) != -1) {
                        retrolelists.add(r);
                    }
                }
            }
        } catch (Exception ex) {
            // Errors are printed and swallowed. The result holds whatever was assembled before the
            // failure, which is empty unless the failure happened in the final loops.
            ex.printStackTrace();
        }
        return retrolelists;
    }

    /**
     * 判断是否三元登录
     */
    private Map<String,Boolean> issanyuan(List<SysRole> roleList){
        // Returns one key per matched fixed role, plus "issanyuan". Keys are only ever set to
        // true, so callers treat a missing key as false. An empty role list gives an empty map,
        // and a role with a null code throws at equals.
        Map<String,Boolean> sanyuanMap = new HashMap<>();
        for (SysRole role : roleList){
            if(role.getRoleCode().equals(PlatformConstant.FixedRole.platform_manager.getCode())){
                sanyuanMap.put("platform_manager",true);
                sanyuanMap.put("issanyuan",true);
            }else if(role.getRoleCode().equals(PlatformConstant.FixedRole.system_manager.getCode())){
                sanyuanMap.put("system_manager",true);
                sanyuanMap.put("issanyuan",true);
            }else if(role.getRoleCode().equals(PlatformConstant.FixedRole.safety_manager.getCode())){
                sanyuanMap.put("safety_manager",true);
                sanyuanMap.put("issanyuan",true);
            }else if(role.getRoleCode().equals(PlatformConstant.FixedRole.safety_auditor.getCode())){
                sanyuanMap.put("safety_auditor",true);
                sanyuanMap.put("issanyuan",true);
            }
        }
        return sanyuanMap;
    }

    /**
     * 查询组织名称
     */
    @RequestMapping(value = "searchOrgName", method = RequestMethod.POST)
    public ModelAndView searchOrgName(HttpServletRequest request) {
        // Resolves the start org of a picker and returns flag, orgId, orgName and viewScope in a
        // ModelAndView. id wins, then defaultOrgId, then viewScope.
        ModelAndView mav = new ModelAndView();
        String orgName = "";
        String id = ServletRequestUtils.getStringParameter(request, "id", "");
        String defaultOrgId = ServletRequestUtils.getStringParameter(request, "defaultOrgId", "");
        String viewScope = ServletRequestUtils.getStringParameter(request, "viewScope", "");
        List<String> lis=new ArrayList<String>();
        if (id==null || "".equals(id)) {
            if(defaultOrgId != null && !"".equals(defaultOrgId)){
                id = defaultOrgId;
            }else{
                if (viewScope.equals("currentOrg")) {
                    id = SessionHelper.getCurrentOrgIdentity(request);
                }else if (viewScope.equals("allowAcross")) {
                    String userId = SessionHelper.getLoginSysUserId(request);
                    List<SysDept> deptList = sysUserDeptPositionAPI
                            .getSysDeptListBySysUserId(userId);
                    for (int j = 0; j < deptList.size(); j++) {
                        SysDept tem = deptList.get(j);
                        lis.add(tem.getOrgIdentity());
                    }
                }else {
                    // With no recognised scope, the start becomes the session org and viewScope is
                    // reported back as "currentOrg". For example, a request with no parameters
                    // returns the session org's id and name.
                    id = "-1";
                    viewScope = "currentOrg";
                }
            }
        }
        try {
            if(lis.size()>0){
                // When the user has any dept, allowAcross reports the session org. lis only
                // decides that this branch runs.
                id = SessionHelper.getCurrentOrgIdentity(request);
                SysOrg org1 = sysOrgAPI.getSysOrgBySysOrgIdNoFilter(id);
                orgName = sysOrgAPI.getSysOrgNameBySysOrgId(org1.getId(),
                        SessionHelper.getCurrentUserLanguageCode(request));
            }else{
                if(!"-1".equals(id)){
                    SysOrg org1 = sysOrgAPI.getSysOrgBySysOrgIdNoFilter(id);
                    orgName = sysOrgAPI.getSysOrgNameBySysOrgId(org1.getId(),
                            SessionHelper.getCurrentUserLanguageCode(request));
                }else{
                    id = SessionHelper.getCurrentOrgIdentity(request);
                    SysOrg org1 = sysOrgAPI.getSysOrgBySysOrgIdNoFilter(id);
                    orgName = sysOrgAPI.getSysOrgNameBySysOrgId(org1.getId(),
                            SessionHelper.getCurrentUserLanguageCode(request));
                }
            }
            mav.addObject("flag", PlatformConstant.OpResult.success);
            mav.addObject("orgId", id);
            mav.addObject("orgName", orgName);
            mav.addObject("viewScope", viewScope);
        } catch (Exception ex) {
            // Any exception becomes a failure flag together with the exception message.
            mav.addObject("error", ex.getMessage());
            mav.addObject("flag", PlatformConstant.OpResult.failure);
        }
        return mav;
    }

    /**
     * 查询组织名称
     */
    @RequestMapping("selectOrgName")
    @ResponseBody
    public List<SysOrg> selectOrgName(HttpServletRequest request, HttpServletResponse reponse) {
        // Lists orgs for the org picker, mostly those flagged isMulOrg "Y", and replaces each name
        // with its session-language name.
        String viewScope = ServletRequestUtils.getStringParameter(request, "viewScope", "");
        String defaultOrgId = ServletRequestUtils.getStringParameter(request, "defaultOrgId", "");
        List<SysOrg> retlist = new ArrayList();
        if(defaultOrgId != null && !"".equals(defaultOrgId)){
            SysOrg sysorg = sysOrgAPI.getSysOrgBySysOrgId(defaultOrgId);
            // A defaultOrgId whose org is not flagged "Y" is replaced by the session org, which is
            // returned whether or not it is flagged.
            if ("Y".equals(sysorg.getIsMulOrg())) {
                sysorg.setOrgName(sysOrgAPI.getSysOrgNameBySysOrgId(sysorg.getId(),
                        SessionHelper.getCurrentUserLanguageCode(request)));
                retlist.add(sysorg);
            }else{
                sysorg = sysOrgAPI.getSysOrgBySysOrgId(SessionHelper.getCurrentOrgIdentity(request));
                sysorg.setOrgName(sysOrgAPI.getSysOrgNameBySysOrgId(sysorg.getId(),
                        SessionHelper.getCurrentUserLanguageCode(request)));
                retlist.add(sysorg);
            }
        }else{
            // currentOrg returns the session org without checking the flag.
            if (viewScope.equals("currentOrg")) {
                SysOrg sysorg = sysOrgAPI.getSysOrgBySysOrgId(SessionHelper.getCurrentOrgIdentity(request));
                sysorg.setOrgName(sysOrgAPI.getSysOrgNameBySysOrgId(sysorg.getId(),
                        SessionHelper.getCurrentUserLanguageCode(request)));
                retlist.add(sysorg);
            } else if (viewScope.equals("allowAcross")) {
                // allowAcross adds the org of each of the user's depts when it is flagged "Y". Two
                // depts in one org add that org twice, because nothing removes repeats.
                String userId = SessionHelper.getLoginSysUserId(request);
                List<SysDept> deptList = sysUserDeptPositionAPI.getSysDeptListBySysUserId(userId);
                for (int j = 0; j < deptList.size(); j++) {
                    SysDept tem = deptList.get(j);
                    SysOrg sysorg = sysOrgAPI.getSysOrgBySysOrgId(tem.getOrgIdentity());
                    if ("Y".equals(sysorg.getIsMulOrg())) {
                        sysorg.setOrgName(sysOrgAPI.getSysOrgNameBySysOrgId(sysorg.getId(),
                                SessionHelper.getCurrentUserLanguageCode(request)));
                        retlist.add(sysorg);
                    }
                }
            } else {
                // Any other scope returns every flagged org.
                List<SysOrg> list = sysOrgAPI.getAllSysOrgList();
                for (SysOrg org1 : list) {
                    if ("Y".equals(org1.getIsMulOrg())) {
                        org1.setOrgName(sysOrgAPI.getSysOrgNameBySysOrgId(org1.getId(),
                                SessionHelper.getCurrentUserLanguageCode(request)));
                        retlist.add(org1);
                    }
                }
            }
        }
        return retlist;
    }

	@RequestMapping(value = "selectAppName")
	@ResponseBody
	public List<SysApplication> selectAppName(HttpServletRequest request, HttpServletResponse reponse){

		/***************************应用选择器************************/
		//查看范围 全部，当前应用,跨所有应用
		String viewScope = ServletRequestUtils.getStringParameter( request, "appSelectType","");
		String defaultAppId = ServletRequestUtils.getStringParameter( request, "defaultAppId","");   //如果有默认应用则需要加载默认应用
		// The whole application list is fetched before the mode is known.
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
			// allowAcross keeps every application with the session's id and tags each one with
			// attribute01 "select" on the object the API returned.
			for (SysApplication az : list) {
				if (SessionHelper.getApplicationId().equals(az.getId())) {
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
		// The three-role switch is read once here and handed to searchDeptTabUser for the dept
		// tab.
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
				// listchild is shared across the loop and reassigned for each candidate group.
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
						// In this scope the user's dept orgs are read again for every position.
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
		// Returns every descendant of the given dept in depth-first order, so each child is
		// followed at once by its own descendants. The given dept itself is not included.
		List<SysDept> allSubDept=new ArrayList<SysDept>();
		List<SysDept>   dps =  sysDeptAPI.getSubSysDeptListBySysDeptIdNoFilter(defaultLoadDeptId);
		for(SysDept sysdept:dps){
			if(!allSubDeptSet.contains(sysdept.getId())){
				allSubDept.add(sysdept);
				allSubDeptSet.add(sysdept.getId());
			}
			// Descendants returned by the recursion are appended without consulting the set, which
			// only covers the direct children of this call.
			allSubDept.addAll(getChildrenDepts(sysdept.getId()));
		}
		return allSubDept;
	}

    /**
     * Bottom-up user search for the dept tab. It queries users whose name contains key, keeps
     * those that pass the status and secret-level checks, and lets getParentNode wrap them in
     * their depts and orgs up to one root. When nothing qualifies, it returns the root org with no
     * children.
     */
    public List<ZTreeNode> searchDeptTabUser(boolean viewSystemUser, String viewScope, String defaultOrgId, String key, String defaultLoadDeptId, String defaultDept, String secretLevel,boolean sanyuan, List<Map<String, Object>> selectedUserlist, HttpServletRequest request) {
        //查询条件以参数方式传入
        String keyPattern = "%" + key + "%";
        // params follows the order of the ? placeholders. keyPattern, for example "%li%" for key
        // "li", binds the name test in every query.
        List<String> params = new ArrayList<String>();
        params.add(keyPattern);
        String hqlStr = "select u from SysUser u ,SysUserDeptPosition d where d.userId = u.id and u.name like ?";
        //当前用户所在组织ID
        String orgid = "";
        List<String> deptlist = new ArrayList<String>();
        // deptlist holds the defaultDept restriction: the session dept for "currentDept",
        // otherwise the comma-separated ids as given.
        if ("currentDept".equals(defaultDept)) {
            deptlist.add(SessionHelper.getCurrentDeptId(request));
        } else if (defaultDept != null && !"".equals(defaultDept)) {
            deptlist.addAll(Arrays.asList(defaultDept.split(",")));
        }
        if (defaultLoadDeptId != null && !"".equals(defaultLoadDeptId)) {
            //获取默认加载部门及其子部门
            String deptPlaceholders = "";
            List<String> deptParams = new ArrayList<String>();
            // The loaded dept is appended after its descendants, so the IN list covers the whole
            // subtree; for example, a dept with two sub-depts gives "?,?,?".
            SysDept sysDept = sysDeptAPI.getSysDeptBySysDeptIdNoFilter(defaultLoadDeptId);
            List<SysDept> sysDepts = getChildrenDepts(defaultLoadDeptId);
            sysDepts.add(sysDept);
            if(sysDepts != null && sysDepts.size() > 0) {
                for (int i = 0; i < sysDepts.size(); i++) {
                    deptPlaceholders = deptPlaceholders + "?";
                    deptParams.add(sysDepts.get(i).getId());
                    if (i < sysDepts.size() - 1) {
                        deptPlaceholders = deptPlaceholders + ",";
                    }
                }
            }
            // If no placeholder was built, the plain name query stays in place.
            if (!"".equals(deptPlaceholders)) {
                hqlStr = "select u from SysUser u ,SysUserDeptPosition d where d.userId = u.id and u.name like ? and d.deptId in (" + deptPlaceholders + ")";
                params.addAll(deptParams);
            } else {
                hqlStr = "select u from SysUser u ,SysUserDeptPosition d where d.userId = u.id and u.name like ?";
            }
        }
        //未指定默认加载部门时,按组织及查看范围查询
        else if (orgid == null || orgid.equals("")) {
            //如果查询参数中指定了组织ID,则使用查询参数中指定的组织ID
            if (defaultOrgId != null && !"".equals(defaultOrgId)) {
                // defaultOrgId and currentOrg do not change the query. The org id only reaches
                // getParentNode, which keeps just the parent chains that lead to that org.
                orgid = defaultOrgId;
            } else if (viewScope.equals("currentOrg")) {  //当前组织用户可见
                //当前组织ID
                orgid = SessionHelper.getCurrentOrgIdentity(request);
            } else if (viewScope.equals("allowAcross")) {//可跨组用户可见
                String deptPlaceholders = "";
                List<String> deptParams = new ArrayList<String>();
                if (deptlist.size() > 0) {
                    for (int i = 0; i < deptlist.size(); i++) {
                        String deptId = deptlist.get(i);
                        deptPlaceholders = deptPlaceholders + "?";
                        deptParams.add(String.valueOf(deptId));
                        if (i < deptlist.size() - 1) {
                            deptPlaceholders = deptPlaceholders + ",";
                        }
                    }
                }
                // allowAcross replaces the parameters. The first placeholder is the logged-in
                // user's id, so only that user can match, limited to the defaultDept depts when
                // those are given.
                params.clear();
                params.add(SessionHelper.getLoginSysUserId(request));
                params.add(keyPattern);
                if (!"".equals(deptPlaceholders)) {
                    hqlStr = "select u from SysUser u ,SysUserDeptPosition d where d.userId = u.id and u.id = ? and u.name like ? and d.deptId in (" + deptPlaceholders + ")";
                    params.addAll(deptParams);
                } else {
                    hqlStr = "select u from SysUser u ,SysUserDeptPosition d where d.userId = u.id and u.id = ? and u.name like ?";
                }
            } else { //任意用户可见
                String deptPlaceholders = "";
                List<String> deptParams = new ArrayList<String>();
                if (deptlist.size() > 0) {
                    for (int i = 0; i < deptlist.size(); i++) {
                        String deptId = deptlist.get(i);
                        deptPlaceholders = deptPlaceholders + "?";
                        deptParams.add(String.valueOf(deptId));
                        if (i < deptlist.size() - 1) {
                            deptPlaceholders = deptPlaceholders + ",";
                        }
                    }
                }
                // Other scopes search all users by name, limited to the defaultDept depts when
                // those are given.
                if (!"".equals(deptPlaceholders)) {
                    hqlStr = "select u from SysUser u ,SysUserDeptPosition d where d.userId = u.id and u.name like ? and d.deptId in (" + deptPlaceholders + ")";
                    params.addAll(deptParams);
                } else {
                    hqlStr = "select u from SysUser u ,SysUserDeptPosition d where d.userId = u.id and u.name like ?";
                }
            }
        }
        //根据权限及输入条件进行查询
        List<SysUser> userList = sysUserAPI.getSysUserByHQL(hqlStr, params.toArray(new String[params.size()]));
        // users keeps one leaf node per distinct user, in query order.
        List<ZTreeNode> users = new ArrayList<ZTreeNode>();
        Set<String> userids = new HashSet<String>();
        // && binds tighter than ||. A user is therefore skipped when inactive without
        // viewSystemUser, or when above the secret-level cap; for example, with secretLevel "2" a
        // user at level 3 is skipped. A null status throws when viewSystemUser is false.
        for (SysUser user : userList) {
            if (!viewSystemUser && !user.getStatus().equals("1")
                    || secretLevel != null && !"".equals(secretLevel)
                    && Integer.parseInt(user.getSecretLevel()) > Integer.parseInt(secretLevel)) {
                continue;
            }
            ZTreeNode node = new ZTreeNode();
            node.setId(user.getId());
            node.setText(user.getName());
            node.setNodeType("user");
            node.setOpen(true);
            node.setIsParent(false);
            node.setNodeType("user");
            node.setIconSkin("trv-icon-user");
            // The join returns one row per dept-position link, so the set keeps a single node per
            // user.
            if (!userids.contains(user.getId())) {
                users.add(node);
                userids.add(user.getId());
            }
        }
        //存放带完整目录的树节点
        List<ZTreeNode> rootNodes = null;
        // Starts empty for each search. getParentNode fills it with every dept and org node it
        // creates.
        Map<String, ZTreeNode> indexTreeNode = new HashMap<String, ZTreeNode>();
        if (users.size() > 0) {
            rootNodes = getParentNode(users, orgid, defaultLoadDeptId,indexTreeNode);
        }
        // Fallback when no user qualifies or no root was found: the org with id "ORG_ROOT", named
        // in zh_CN and sent with no children.
        if (rootNodes == null || rootNodes.size() <= 0) {
            //如果没有可显示的用户，返回根组织节点
            SysOrg rootOrg = sysOrgAPI.getSysOrgBySysOrgIdNoFilter("ORG_ROOT");
            ZTreeNode tn = new ZTreeNode();
            tn.setId(rootOrg.getId());
            tn.setText(sysOrgAPI.getSysOrgNameBySysOrgId(rootOrg.getId(), "zh_CN"));
            tn.setOpen(true);
            tn.setIsParent(true);
            tn.setNodeType("org");
            tn.set_parentId(rootOrg.getParentOrgId());
            tn.setNocheck(true);
            tn.setIconSkin("trv-icon-zuzhi");
            tn.setChildren(null);
            rootNodes = new ArrayList<ZTreeNode>();
            rootNodes.add(tn);
        }
        return rootNodes;
    }

    /**
     * 获取按岗位选择用户的下拉树（异步）
     *
     * @param request 请求
     * @param reponse 响应
     * @return 岗位或用户树节点列表
     */
	@RequestMapping("getUserSelectList1")
    @ResponseBody
    public List<ZTreeNode> getSelectTree1(HttpServletRequest request, HttpServletResponse reponse) {
        //查询参数

        String orgId = SessionHelper.getCurrentOrgIdentity(request);
        //组织下的所有岗位列表
        List<SysPosition> list = new ArrayList<SysPosition>();
        list = sysPositionAPI.getAllSysPositionListByOrgId(orgId);
        // Same position tab as the position branch of getSelectTree. Positions are listed at the
        // root, filtered by defaultOrgId or viewScope, and a position's users are listed on
        // expansion, each tagged with the position and with the first of the user's depts.
        String viewScope = ServletRequestUtils.getStringParameter(request, "viewScope", "");
        String defaultOrgId = ServletRequestUtils.getStringParameter(request, "defaultOrgId", "");
        String defaultDept = ServletRequestUtils.getStringParameter(request, "defaultDept", "");
        String secretLevel = ServletRequestUtils.getStringParameter(request, "secretLevel", "");
        String nodeType = ServletRequestUtils.getStringParameter(request, "nodeType", "");
        String id = ServletRequestUtils.getStringParameter(request, "id", "");
        String defaultLoadDeptId = ServletRequestUtils.getStringParameter(request, "defaultLoadDeptId", "");
        String fileSecretLevel = ServletRequestUtils.getStringParameter(request, "fileSecretLevel", "");
        boolean viewSystemUser = Boolean.parseBoolean(ServletRequestUtils.getStringParameter(request, "viewSystemUser", ""));
        List<ZTreeNode> retlist = new ArrayList<ZTreeNode>();
        // An empty nodeType means the root list. Any other value means id holds a position id.
        if (nodeType == null || nodeType.equals("")) {
            nodeType = "root";
        }
        if (nodeType.equals("root")) {
            //获取所有岗位列表
            list = sysPositionAPI.getAllSysPositionList();
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    SysPosition temp = list.get(i);
                    //指定查询组织
                    if (defaultOrgId != null && !"".equals(defaultOrgId)) {
                        if (defaultOrgId.equals(temp.getOrgIdentity())) {
                            ZTreeNode node = new ZTreeNode();
                            node.setId(temp.getId());
                            SysPositionTl syspositiontl = sysPositionAPI.getSysPositionTl(temp.getId(), "zh_CN");
                            node.setText(syspositiontl.getPositionName());
                            node.set_parentId("-1");
                            node.setOpen(false);
                            // The whole user list is loaded only to pick the expand arrow.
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
                    //查询组织类型为“当前组织”
                    else if (viewScope.equals("currentOrg")) {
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

                    }
                    //查询组织类型为“可跨组织”
                    else if (viewScope.equals("allowAcross")) {
                        // The user's dept orgs are fetched again for every position.
                        String userId = SessionHelper.getLoginSysUserId(request);
                        List<SysDept> deptList = sysUserDeptPositionAPI.getSysDeptListBySysUserId(userId);
                        List<String> lis = new ArrayList<String>();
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

                    }
                   //查询组织类型为“任意组织”
                    else {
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
        } else {
            //根据岗位id查询用户
            List<SysUser> userList = sysUserDeptPositionAPI.getSysUserListBySysPositionId(id);
            // Three-role filtering works as in the other user lists: the role query runs only when
            // the switch is on.
            boolean sanyuan=sanyuanAPI.sanYuanEnable();
            for (int i = 0; i < userList.size(); i++) {
                SysUser temp = userList.get(i);
                Map<String, Boolean> sanyuanmap;
                if(sanyuan&&(sanyuanmap=this.issanyuan(sysRoleAPI.getRolesByUserId(temp.getId(),SessionHelper.getApplicationId())))
                        .get("issanyuan")!=null && sanyuanmap.get("issanyuan")){
                    continue;//是三员去掉
                }
                if (viewSystemUser || (temp.getStatus() != null && temp.getStatus().equals("1"))) {//系统用户超级管理员的查询
                    //包含在岗位下面一直展示在树上面(解冻、冻结、锁定状态)
                   ZTreeNode node = new ZTreeNode();
                    node.setId(temp.getId());
                    node.setText(temp.getName());
                    node.setOpen(false);
                    node.setIsParent(false);
                    node.setNodeType("user");
                    node.setIconSkin("trv-icon-user");
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("positionname", sysPositionAPI.getSysPositionNameBySysPositionId(id, SessionHelper.getCurrentUserLanguageCode(request))); //岗位名称item.positionname
                    map.put("positionid", id);//岗位id   item.positionid
                    // deptname and deptid come from the user's first dept in API order. A user
                    // without depts gets a fixed placeholder and an empty deptid.
                    List<SysDept> userDepts = sysUserAPI.getDeptsBySysUser(temp.getId());
                    if (userDepts.size() > 0) {
                        map.put("deptname", userDepts.get(0).getDeptName());  //部门名称item.deptname
                        map.put("deptid", userDepts.get(0).getId());  //部门id   item.deptid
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
    @RequestMapping("getUserSelectByPosId")
    @ResponseBody
    public List<ZTreeNode> getSelectTree2(HttpServletRequest request, HttpServletResponse reponse) {
        //查询参数
        String viewScope = ServletRequestUtils.getStringParameter(request, "viewScope", "");
        // Turns a comma-separated list of position ids into closed position nodes, one per id in
        // input order. Each is restricted by defaultOrgId or viewScope, like the root list of
        // getSelectTree1. A repeated id gives a repeated node, and users are loaded only to set
        // the expand arrow.
        String defaultOrgId = ServletRequestUtils.getStringParameter(request, "defaultOrgId", "");
        String id = ServletRequestUtils.getStringParameter(request, "id", "");
        List<ZTreeNode> retlist = new ArrayList<ZTreeNode>();
            List<SysPosition> list = new ArrayList<SysPosition>();
            // For example, "p1,p2" looks up p1 and then p2.
            String[] posIdList = id.split(",");
            for(int i=0;i<posIdList.length;i++){
                list.add(sysPositionAPI.getSysPositionBySysPositionId(posIdList[i]));
            }
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    SysPosition temp = list.get(i);
                    //指定查询组织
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
                    }
                    //查询组织类型为“当前组织”
                    else if (viewScope.equals("currentOrg")) {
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

                    }
                    //查询组织类型为“可跨组织”
                    else if (viewScope.equals("allowAcross")) {
                        String userId = SessionHelper.getLoginSysUserId(request);
                        List<SysDept> deptList = sysUserDeptPositionAPI.getSysDeptListBySysUserId(userId);
                        List<String> lis = new ArrayList<String>();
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

                    }
                    //查询组织类型为“任意组织”
                    else {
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
        return retlist;

    }

    /**
     * 获取部门下的人员数据
     */
    @RequestMapping(value = "getUserSelectByDeptId")
    @ResponseBody
    public List<ZTreeNode> getSelectTree3(HttpServletRequest request,
                                          HttpServletResponse reponse) {
        String id = ServletRequestUtils.getStringParameter(request, "id", "");//部门id
        // parseBoolean accepts only "true" (any case), so a missing flag hides departments whose
        // valid flag is not "1".
        boolean viewSystemDept = Boolean.parseBoolean(ServletRequestUtils.getStringParameter(request, "viewSystemDept", "")); //是否显示系统部门
        String deptLevel = ServletRequestUtils.getStringParameter(request, "deptLevel", "");//部门级别
        List<ZTreeNode> retlist = new ArrayList();
        List<SysDept> list = new ArrayList<SysDept>();
        // The id may list several departments separated by commas; each yields at most one node,
        // in the given order.
        String[] deptIdList = id.split(",");
        for (int i = 0; i < deptIdList.length; i++) {
            // Each id is looked up on its own, so order and repeats carry through to the result.
            list.add(sysDeptAPI.getSysDeptBySysDeptId(deptIdList[i]));
        }
        //自定义的处理方式
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                ZTreeNode node = new ZTreeNode();
                SysDept temp = list.get(i);
                if (viewSystemDept || temp.getValidFlag().equals("1")) {
                    node.setId(temp.getId());
                    // The name is always read in zh_CN, whatever the request language.
                    SysDeptTl sysdepttl = sysDeptAPI.getSysDeptTl(temp.getId(), "zh_CN");
                    node.setText(sysdepttl.getDeptName());
                    node.set_parentId(temp.getParentDeptId());
                    node.setOpen(false);
                    // A department is expandable only when it has users, so the tree never opens
                    // an empty department.
                    List<SysUser> userList = sysUserDeptPositionAPI.getSysUserListBySysDeptId(temp.getId(), true);
                    if (userList.size() > 0) {
                        node.setIsParent(true);
                    } else {
                        node.setIsParent(false);
                    }
                    node.setOrgIdentity(temp.getOrgIdentity());
                    node.setNodeType("dept");
                    node.setIconSkin("trv-icon-zuzhijiegou");
                    // With a level filter, only departments at or above the level are returned;
                    // those strictly above stay expandable and those at the level become leaves,
                    // where users are picked. For example, with deptLevel=3, a level 2 department
                    // opens, level 3 is a leaf, and level 4 or a null level is dropped.
                    if (deptLevel != null && !"".equals(deptLevel)) {
                        // A non-numeric deptLevel throws NumberFormatException out of the handler.
                        long _deptLevel = Long.parseLong(deptLevel);
                        node.setIsParent(false);
                        if (temp.getDeptLevel() != null && temp.getDeptLevel() <= _deptLevel) {
                            retlist.add(node);
                            // 部门级别等于选择的级别值判断为人员选择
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
        return retlist;
    }

    /**
     * 获取默认选中树形结构用户
     */
    @RequestMapping(value = "getDefaultUserSelectList")
    @ResponseBody
    public List<ZTreeNode> getSelectTree4(HttpServletRequest request,
                                          HttpServletResponse reponse) {
        // Runs the dept tab of the user picker directly, with the same parameters that
        // getUserSelectList passes to getDeptTabUser.
        String viewScope = ServletRequestUtils.getStringParameter(request, "viewScope", "");
        String defaultOrgId = ServletRequestUtils.getStringParameter(request, "defaultOrgId", "");
        String defaultDept = ServletRequestUtils.getStringParameter(request, "defaultDept", "");
        String secretLevel = ServletRequestUtils.getStringParameter(request, "secretLevel", "");
        String nodeType = ServletRequestUtils.getStringParameter(request, "nodeType",
                "");
        String id = ServletRequestUtils.getStringParameter(request, "id", "");
        String defaultLoadDeptId = ServletRequestUtils.getStringParameter(request,
                "defaultLoadDeptId", "");
        String fileSecretLevel = ServletRequestUtils.getStringParameter(request,
                "fileSecretLevel", "");
        // Only "true" (any case) enables system users; a missing parameter gives false.
        boolean viewSystemUser = Boolean.parseBoolean(ServletRequestUtils.getStringParameter(
                request, "viewSystemUser", ""));

        List<ZTreeNode> retlist = new ArrayList();
        //自定义的处理方式
        retlist = getDeptTabUser(nodeType, id, request, viewSystemUser, defaultLoadDeptId, fileSecretLevel, viewScope, defaultOrgId, defaultDept, secretLevel);
        return retlist;
    }

    /**
     * 根据选择部门id获取部门下的人员数据
     */
    @RequestMapping(value = "getuserSelectBySelectedDeptId")
    @ResponseBody
    public List<ZTreeNode> getSelectTree5(HttpServletRequest request,
                                          HttpServletResponse reponse) {
        //部门dept
        String id = ServletRequestUtils.getStringParameter(request, "id", "");
        //是否可查看系统用户
        boolean viewSystemUser = Boolean.parseBoolean(ServletRequestUtils.getStringParameter(
                request, "viewSystemUser", ""));
        // Lists the users of one dept as leaf nodes. It skips three-role users and, without
        // viewSystemUser, inactive ones.
        List<ZTreeNode> retlist = new ArrayList();

        List<SysUser> userList = sysUserDeptPositionAPI
                .getSysUserListBySysDeptId(id, true);
        // The sanyuan switch is read once per request; role lookups happen only when it is on,
        // because of the short-circuit below.
        boolean sanyuan = sanyuanAPI.sanYuanEnable();
        for (int i = 0; i < userList.size(); i++) {
            SysUser temp = userList.get(i);
            //判断当前用户是否为三员，如果是，不显示
            Map<String, Boolean> sanyuanmap = null;
            // The map is assigned inside the condition. A missing "issanyuan" entry counts as
            // false, so the user is kept.
            if (sanyuan
                    && (sanyuanmap = issanyuan(sysRoleAPI.getRolesByUserId(
                    temp.getId(), SessionHelper.getApplicationId()))).get("issanyuan") != null
                    && sanyuanmap.get("issanyuan")) {
                continue;
            }
            // Unless viewSystemUser is set, only users with status "1" are listed.
            if (viewSystemUser || (temp.getStatus() != null && temp.getStatus().equals("1"))) {
                ZTreeNode node = new ZTreeNode();
                node.setId(temp.getId());
                node.setText(temp.getName());
                node.setOpen(false);
                node.setIsParent(false);
                node.setNodeType("user");
                node.setIconSkin("trv-icon-user");
                Map<String, Object> map = new HashMap<String, Object>();
                //由于初始化后选人的时候,由于user带的dept并不是需求信息，所以此处从user所属dept中找到id相同的用于回显名称
                //查询该用户所属部门的名称
                map.put("deptname", sysDeptAPI.getSysDeptNameBySysDeptId(id,
                        SessionHelper.getCurrentUserLanguageCode(request)));
                map.put("deptid", id);
                // Both branches replace the deptname and deptid put above. The node ends up with
                // the user's department of the selected id, else the user's first department as
                // returned (a user of a sub-department), or with a placeholder name and an empty id
                // if the user has none.
                List<SysDept> userDepts = sysUserAPI.getDeptsBySysUser(temp.getId());
                if(userDepts.size()>0){
                    map.put("deptname", userDepts.get(0).getDeptName());
                    map.put("deptid", userDepts.get(0).getId());
                    for (SysDept dept : userDepts) {
                        if (id.equals(dept.getId())) {
                            map.put("deptname", dept.getDeptName());
                            map.put("deptid", dept.getId());
                        }
                    }
                }else {
                    map.put("deptname","未设置部门信息");
                    map.put("deptid","");

                }
                node.setAttributes(map);
                retlist.add(node);
            }
        }
        return retlist;
    }

    /**
     * 递归，根据传递过来的节点,父父节点 如果没有父节点则直接返回
     */
    private List<ZTreeNode> getParentNode(List<ZTreeNode> nodelist, String defaultOrgId, String defaultLoadDeptId, Map<String, ZTreeNode> indexTreeNode) {
        //中间变量
        List<ZTreeNode> retnodes = new ArrayList<ZTreeNode>();

        // Each call lifts nodelist one level toward the org root. indexTreeNode is shared by all
        // calls and keyed by id, for departments and orgs alike. It holds every parent built so
        // far, so a parent is created only once however many children reach it.
        for (ZTreeNode node : nodelist) {
            // Worked example: a user is in dept d2, whose parent d1 has no parent dept and belongs
            // to org o1, which has no parent org. The first call lifts the user into d2, the next
            // lifts d2 into d1, and the next lifts d1 into o1 through its OrgId attribute. The
            // call after that finds no parent for o1, so [o1] is returned as the root.
            if ("user".equals(node.getNodeType())) {
                // A user in several departments is placed, as the same node object, under each of
                // them. Its attributes and orgIdentity are overwritten on every pass, so the last
                // department wins.
                List<SysDept> userDepts = sysUserAPI.getDeptsBySysUser(node.getId());
                for (SysDept dept : userDepts) {
                    //给部门节点加属性（部门ID,部门名称）
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("deptid", dept.getId());
                    SysDeptTl sysdepttlx = sysDeptAPI.getSysDeptTl(dept.getId(), "zh_CN");
                    map.put("deptname", sysdepttlx.getDeptName());
                    // The orgIdentity costs an extra dept lookup for each dept of the user.
                    node.setOrgIdentity(sysDeptAPI.getSysDeptBySysDeptId(dept.getId()).getOrgIdentity());
                    node.setAttributes(map);

                    ZTreeNode deptnode = new ZTreeNode();
                    deptnode.setId(dept.getId());
                    //给部门节点加属性（单位）
                    Map<String, Object> orgmap = new HashMap<String, Object>();
                    // OrgId records the dept's org. When this dept has no parent dept, the next
                    // level uses it to find the org to hang the dept under.
                    orgmap.put("OrgId", dept.getOrgId());
                    deptnode.setAttributes(orgmap);
                    SysDeptTl sysdepttl = sysDeptAPI.getSysDeptTl(dept.getId(), "zh_CN");
                    deptnode.setText(sysdepttl.getDeptName());
                    deptnode.setOpen(true);
                    deptnode.setIsParent(true);
                    deptnode.setNodeType("dept");
                    deptnode.setIconSkin("trv-icon-zuzhijiegou");

                    // The first child creates the parent and puts it into retnodes for the next
                    // level. Later children are only appended to the indexed parent, which is not
                    // queued a second time.
                    if (indexTreeNode.get(dept.getId()) == null) {
                        List<ZTreeNode> templist = new ArrayList<ZTreeNode>();
                        templist.add(node);
                        deptnode.setChildren(templist);
                        retnodes.add(deptnode);
                        indexTreeNode.put(deptnode.getId(), deptnode);
                        continue;
                    }
                    ZTreeNode pdeptnode = indexTreeNode.get(deptnode.getId());
                    List<ZTreeNode> templist = pdeptnode.getChildren();
                    templist.add(node);
                    pdeptnode.setChildren(templist);
                }


            } else if ("dept".equals(node.getNodeType())) {
                // A department without a parent department is wrapped in its org instead. The
                // OrgId attribute read there is set only on department nodes built by this method.
                SysDept dept = sysDeptAPI.getParentSysDeptBySysDeptId(node.getId());
                ZTreeNode deptnode;
                if (dept != null) {
                    deptnode = new ZTreeNode();
                    deptnode.setId(dept.getId());

                    SysDeptTl sysdepttl = sysDeptAPI.getSysDeptTl(dept.getId(), "zh_CN");
                    deptnode.setText(sysdepttl.getDeptName());
                    deptnode.setOpen(true);
                    deptnode.setIsParent(true);
                    deptnode.setNodeType("dept");
                    deptnode.setIconSkin("trv-icon-zuzhijiegou");
                    //给部门节点加属性（单位）
                    Map<String, Object> orgmap = new HashMap<String, Object>();
                    orgmap.put("OrgId", dept.getOrgId());
                    deptnode.setAttributes(orgmap);

                    if (indexTreeNode.get(dept.getId()) == null) {
                        List<ZTreeNode> templist = new ArrayList<ZTreeNode>();
                        templist.add(node);
                        deptnode.setChildren(templist);
                        retnodes.add(deptnode);
                        indexTreeNode.put(deptnode.getId(), deptnode);
                        continue;
                    }
                    ZTreeNode pdeptnode = indexTreeNode.get(deptnode.getId());
                    List<ZTreeNode> templist = pdeptnode.getChildren();
                    templist.add(node);
                    pdeptnode.setChildren(templist);
                } else {
                    String orgid = "";
                    Map<String, Object> map = node.getAttributes();
                    if (map.containsKey("OrgId")) {
                        orgid = map.get("OrgId").toString();
                    }

                    SysOrg org = sysOrgAPI.getSysOrgBySysOrgId(orgid);
                    //根据部门的单位和ID以及默认的单位和ID是否相等，是的，继续，否则跳过
                    if (defaultOrgId != null && !"".equals(defaultOrgId) && !defaultOrgId.equals(org.getId())) continue;
                    ZTreeNode orgnode = new ZTreeNode();
                    orgnode.setId(org.getId());
                    orgnode.setText(sysOrgAPI.getSysOrgNameBySysOrgId(org.getId(),
                            "zh_CN"));
                    orgnode.setOpen(true);
                    orgnode.setIsParent(true);
                    orgnode.set_parentId(org.getParentOrgId());
                    // Org nodes are shown for structure but cannot be checked.
                    orgnode.setNocheck(true);
                    orgnode.setNodeType("org");
                    orgnode.setIconSkin("trv-icon-zuzhi");
                    if (indexTreeNode.get(orgnode.getId()) == null) {
                        // 防止重复执行
                        List<ZTreeNode> templist = new ArrayList<ZTreeNode>();
                        templist.add(node);
                        orgnode.setChildren(templist);
                        retnodes.add(orgnode);
                        indexTreeNode.put(orgnode.getId(), orgnode);
                        continue;
                    }
                    ZTreeNode pdeptnode = indexTreeNode.get(orgnode.getId());
                    List<ZTreeNode> templist = pdeptnode.getChildren();
                    templist.add(node);
                    pdeptnode.setChildren(templist);
                }


            } else if ("org".equals(node.getNodeType())) {
                // An org with no parent org is not carried to the next level. With defaultOrgId
                // set, only that parent org is kept.
                SysOrg org = sysOrgAPI.getParentSysOrgBySysOrgId(node.getId());
                if (org != null) {
                    if (defaultOrgId == null || "".equals(defaultOrgId) || defaultOrgId.equals(org.getId())) {
                        ZTreeNode orgnode = new ZTreeNode();
                        orgnode.setId(org.getId());
                        orgnode.setText(sysOrgAPI.getSysOrgNameBySysOrgId(org.getId(), "zh_CN"));
                        orgnode.setOpen(true);
                        orgnode.setIsParent(true);
                        orgnode.set_parentId(org.getParentOrgId());
                        orgnode.setNocheck(true);
                        orgnode.setNodeType("org");
                        orgnode.setIconSkin("trv-icon-zuzhi");

                        if (indexTreeNode.get(orgnode.getId()) == null) {
                            // 防止重复执行
                            List<ZTreeNode> templist = new ArrayList<ZTreeNode>();
                            templist.add(node);
                            orgnode.setChildren(templist);
                            retnodes.add(orgnode);
                            indexTreeNode.put(orgnode.getId(), orgnode);
                            continue;
                        }
                        ZTreeNode pdeptnode = indexTreeNode.get(orgnode.getId());
                        List<ZTreeNode> templist = pdeptnode.getChildren();
                        templist.add(node);
                        pdeptnode.setChildren(templist);
                    }
                }

            }
        }


        // When a level produces no new parent, the tree is complete. The indexed defaultLoadDeptId
        // node is returned if it exists; otherwise the first org in this level with no parent org,
        // or the defaultOrgId org whose parent is not carried, is returned as the root. With
        // neither, the empty list is returned.
        if (retnodes.size() == 0) {
            //这里开始定位节点,先判断是否存在默认加载部门ID，若存在，则根据id加载获取该节点
            if (defaultLoadDeptId != null && !"".equals(defaultLoadDeptId)) {
                // defaultLoadDeptId wins. When that dept was reached during the climb, it is
                // returned as the root, and the orgs above it are left out.
                ZTreeNode deptnode = indexTreeNode.get(defaultLoadDeptId);
                if (deptnode != null) {
                    List<ZTreeNode> retlist = new ArrayList<ZTreeNode>();
                    retlist.add(deptnode);
                    return retlist;
                }
            }
            //然后遍历单位，如果获取不到它的父部门，则单位就直接返回，此处只返回找到的第一个单位节点
            for (ZTreeNode node : nodelist) {
                if ("org".equals(node.getNodeType())) {
                    SysOrg org = sysOrgAPI.getParentSysOrgBySysOrgId(node.getId());
                    // An org counts as the root if it has no parent org, or if it is the
                    // defaultOrgId org.
                    if (org == null || node.getId().equals(defaultOrgId)) {
                        List<ZTreeNode> retlist = new ArrayList<ZTreeNode>();
                        retlist.add(node);
                        return retlist;
                    }
                }
            }
            return retnodes;
        }
        // The next call works on the parents just built; their children are already attached
        // through indexTreeNode.
        return getParentNode(retnodes, defaultOrgId, defaultLoadDeptId, indexTreeNode);
    }


    /**
     * 获取流程树结构方法
     *
     * @param request Http请求对象
     * @return 流程树结构JavaScript类型数组
     */
    @RequestMapping(value = "getProcessNodeTree1")
    @ResponseBody
    public String getProcessNodeTree(HttpServletRequest request) {
        // Raw parameters. id may be null on the first call and is passed on as it is.
        String nodeId = request.getParameter("id");
        String nodeType = request.getParameter("nodeType");
        // The first load sends no nodeType, so it lists catalogs.
        if (null == nodeType || "".equals(nodeType)) {
            nodeType = "catalog";
        }
        Map item = null;
        List<Map> backList = new ArrayList<Map>();
        try {
            if ("catalog".equals(nodeType)) {
                // Children of nodeId in the catalog tree, limited to the session org. The three
                // null arguments are left unset.
                List<BmpCatalogTreeModel> list = processPublishManageService
                        .getCatalogTreeDataJson(nodeType, nodeId, null, null,
                                null, SessionHelper.getCurrentOrgIdentity(request));
                if ("root".equals(nodeId)) {

                }
                for (int i = 0; i < list.size(); i++) {

                    //返回流程目录

                    BmpCatalogTreeModel bmpCatalogTreeModel = list.get(i);
                    item = new HashMap();
                    item.put("id", bmpCatalogTreeModel.getId());
                    item.put("pId", bmpCatalogTreeModel.getParentId());
                    item.put("name", bmpCatalogTreeModel.getText());
                    item.put("nodeType", "catalog");
                    // Catalogs directly under root are expanded and get the model-library icon;
                    // deeper catalogs get the group icon.
                    if ("root".equals(bmpCatalogTreeModel.getParentId())) {
                        item.put("open", "true");
                    }
                    if ("root".equals(bmpCatalogTreeModel.getParentId())) {
                        item.put("iconSkin", "trv-icon-moxingku");
                    } else {
                        item.put("iconSkin", "trv-icon-processgroup");
                    }
                    // isParent and open are strings here, while nocheck is a boolean; they are
                    // serialized as written.
                    item.put("isParent", "true");
                    item.put("nocheck", false);
                    backList.add(item);
                }
                //返回流程
                List<FlowFileModel> processList = deployService.getDeployedFlowFileLastVer(nodeId);
                for (FlowFileModel flowFileModel : processList) {
                    item = new HashMap();
                    item.put("id", flowFileModel.getPdId());
                    item.put("pId", nodeId);
                    item.put("name", flowFileModel.getName());
                    item.put("nodeType", "process");
                    // A process node is expandable. Expanding it calls back with nodeType
                    // "process" to list its activities.
                    item.put("isParent", "true");
                    item.put("iconSkin", "trv-icon-zuzhijiegou");
                    backList.add(item);
                }
            } else if ("process".equals(nodeType)) {
                //返回节点

                List<BpmActivityInfo> activityList = deployService.getActivityList(nodeId);
                for (BpmActivityInfo bpmActivityInfo : activityList) {
                    item = new HashMap();
                    // The activity id joins the process id and the activity name so that ids stay
                    // unique across processes; for example, "pd1" and "task1" give "pd1_task1".
                    item.put("id", nodeId + "_" + bpmActivityInfo.getActivityName());
                    item.put("pId", nodeId);
                    item.put("name", bpmActivityInfo.getActivityAlias());
                    item.put("nodeType", "processNode");
                    // Activities are leaves.
                    item.put("isParent", "false");
                    item.put("iconSkin", "trv-icon-zuzhijiegou");
                    backList.add(item);
                }
            }
        } catch (Exception e) {
            // Errors are printed and swallowed, so a failure returns the items built so far,
            // possibly an empty array.
            e.printStackTrace();
        }
        // The tree is returned as a JSON string body, not as objects for the message converter to
        // serialize.
        return JsonHelper.getInstance().writeValueAsString(backList);
    }

}
