package ixrano.platform6.bpmreform.flowmonitoring.controller;

import ixrano.platform6.api.commonselect.ZTreeNode;
import ixrano.platform6.api.sanyuan.SanYuanAPI;
import ixrano.platform6.api.session.SessionHelper;
import ixrano.platform6.api.syslookup.SysLookupAPI;
import ixrano.platform6.api.syspermissionresource.permissionanalysis.core.support.LoaderConstant;
import ixrano.platform6.api.sysshirolog.utils.SecurityUtil;
import ixrano.platform6.api.sysuser.SysDeptAPI;
import ixrano.platform6.api.sysuser.SysOrgAPI;
import ixrano.platform6.api.sysuser.SysRoleAPI;
import ixrano.platform6.api.sysuser.SysUserAPI;
import ixrano.platform6.api.sysuser.SysUserDeptPositionAPI;
import ixrano.platform6.api.sysuser.dto.SysDept;
import ixrano.platform6.api.sysuser.dto.SysDeptTl;
import ixrano.platform6.api.sysuser.dto.SysOrg;
import ixrano.platform6.api.sysuser.dto.SysUser;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

/*
 * Builds the tree of selectable organisations, departments and users for the select view.
 */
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
    private SysUserDeptPositionAPI sysUserDeptPositionAPI;

    @Autowired
    private SysRoleAPI sysRoleAPI;


    @Autowired
    private SysLookupAPI sysLookupAPI;

    /**
     * Returns one level of the selection tree, or the whole tree when a default department or
     * secret level is given. nodeType is "org", "dept" or empty for the root, and id is the parent
     * node.
     */
    private List<ZTreeNode> getDpetTabUser(String nodeType, String id, HttpServletRequest request,
                                                 boolean viewSystemUser, String defaultLoadDeptId, String fileSecretLevel, String viewScope,
                                                 String defaultOrgId, String defaultDept, String secretLevel) {

        SecurityUtil.isAdministrator(SessionHelper.getLoginName(request));
        //如果节点类型为空 & 启动时 首次加载默认部门ID存在时
        if((null == nodeType || "".equals(nodeType)) && (null != defaultLoadDeptId && !"".equals(defaultLoadDeptId))) {
            List<ZTreeNode> retlist = new ArrayList<ZTreeNode>();
            SysDept temp = sysDeptAPI.getSysDeptBySysDeptId(defaultLoadDeptId);
            // validFlag must be non-null unless viewSystemUser is true. Only "1" counts as valid.
            if (viewSystemUser || temp.getValidFlag().equals("1")) {
                ZTreeNode node = new ZTreeNode();
                node.setId(temp.getId());
                node.setOrgIdentity(temp.getOrgIdentity());

                // Having child departments makes the node expandable without querying users.
                // Without them, it is expandable only if at least one user holds a position in the
                // department.
                boolean hasdept = sysDeptAPI.existsChilds(temp.getId());
                if (hasdept) {
                    node.setIsParent(true);
                } else{
                    // Department names are always read in zh_CN. Organisation names use the
                    // session language.
                    SysDeptTl sysdepttl = sysDeptAPI.getSysDeptTl(temp.getId(), "zh_CN");
                    node.setText(sysdepttl.getDeptName());
                    node.set_parentId(temp.getParentDeptId());
                    node.setOpen(false);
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
        // This list is only filled in the "allowAcross" scope, with one organisation identity per
        // department the user holds. Two departments in one organisation add that identity twice,
        // so the loops below build that organisation twice.
        List<String> lis = new ArrayList<String>(); //跨组织视图中，记录当前用户所在部门的组织ID

        // An empty node type means the root request, which is read as an organisation level.
        if (nodeType == null || nodeType.equals("")) { //如果是响应的是根节点，则默认为读取组织节点的数据子节点数据
            nodeType = "org";
        }

            //如果存在缺省部门或密级
            if ((null != defaultDept && !"".equals(defaultDept)) || (null != secretLevel && !"".equals(secretLevel))) {
                //无父节点情况下
                if (id == null || id.equals("")) {
                    if(null!= defaultOrgId && !"".equals(defaultOrgId)){ //如果存在缺省组织ID
                        id = defaultOrgId;
                    }else if (viewScope.equals("currentOrg")) { //如果只显示本组织视图
                        id = SessionHelper.getCurrentOrgIdentity(request);
                    } else if (viewScope.equals("allowAcross")) {     //如果显示拥有权限的部门
                        String userId = SessionHelper.getLoginSysUserId(request);
                        //获取用户部门列表
                        List<SysDept> deptList = sysUserDeptPositionAPI.getSysDeptListBySysUserId(userId);
                        for (int j = 0; j < deptList.size(); j++) {
                            SysDept tem = deptList.get(j);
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
                    } else if (id == "-1") {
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
                        return retlist;
                    } else if (id != "-1") {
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
                    List<SysOrg> list = sysOrgAPI.getSubSysOrgListBySysOrgId(id);
                    for (int i = 0; i < list.size(); i++) {
                        ZTreeNode node = new ZTreeNode();
                        SysOrg temp2 = list.get(i);
                        node.setId(temp2.getId());
                        node.setOrgIdentity(temp2.getOrgIdentity());
                        node.setText(sysOrgAPI.getSysOrgNameBySysOrgId(temp2.getId(), SessionHelper.getCurrentUserLanguageCode(request)));
                        node.set_parentId(temp2.getParentOrgId());
                        node.setOpen(false);

                        boolean tempList = sysOrgAPI.existsChilds(temp2.getId());
                        boolean deptList = sysDeptAPI.existsChilds(temp2.getId());
                        // An organisation is a leaf only when it has neither sub-organisations nor
                        // departments.
                        if (!tempList && !deptList) {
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

                            // At department level, only users decide whether a sub-department is
                            // expandable. Its own sub-departments are not checked.
                            if (userList.size() > 0) {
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


}
