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
import ixrano.platform6.api.sysuser.dto.SysOrg;
import ixrano.platform6.api.sysuser.dto.SysPosition;
import ixrano.platform6.api.sysuser.dto.SysPositionTl;
import ixrano.platform6.api.sysuser.dto.SysUser;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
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

@Controller
@Scope("prototype")
@RequestMapping("h5/view/select/SelectController/")
public class BpaSelectController implements LoaderConstant {

    /**
     * 选择组织、部门、岗位等API
     */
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

    public List<ZTreeNode> searchDeptTabUser(boolean viewSystemUser, String viewScope, String defaultOrgId, String key, String defaultLoadDeptId, String defaultDept, String secretLevel,boolean sanyuan, List<Map<String, Object>> selectedUserlist, HttpServletRequest request) {
        //查询条件以参数方式传入
        String keyPattern = "%" + key + "%";
        List<String> params = new ArrayList<String>();
        params.add(keyPattern);
        String hqlStr = "select u from SysUser u ,SysUserDeptPosition d where d.userId = u.id and u.name like ?";
        //当前用户所在组织ID
        String orgid = "";
        List<String> deptlist = new ArrayList<String>();
        if ("currentDept".equals(defaultDept)) {
            deptlist.add(SessionHelper.getCurrentDeptId(request));
        } else if (defaultDept != null && !"".equals(defaultDept)) {
            deptlist.addAll(Arrays.asList(defaultDept.split(",")));
        }
        if (defaultLoadDeptId != null && !"".equals(defaultLoadDeptId)) {
            //获取默认加载部门及其子部门
            String deptIds = "";
            List<String> deptParams = new ArrayList<String>();
            SysDept sysDept = sysDeptAPI.getSysDeptBySysDeptIdNoFilter(defaultLoadDeptId);
            List<SysDept> sysDepts = getChildrenDepts(defaultLoadDeptId);
            sysDepts.add(sysDept);
            if(sysDepts != null && sysDepts.size() > 0) {
                for (int i = 0; i < sysDepts.size(); i++) {
                    deptIds = deptIds + "?";
                    deptParams.add(sysDepts.get(i).getId());
                    if (i < sysDepts.size() - 1) {
                        deptIds = deptIds + ",";
                    }
                }
            }
            if (!"".equals(deptIds)) {
                hqlStr = "select u from SysUser u ,SysUserDeptPosition d where d.userId = u.id and u.name like ? and d.deptId in (" + deptIds + ")";
                params.addAll(deptParams);
            } else {
                hqlStr = "select u from SysUser u ,SysUserDeptPosition d where d.userId = u.id and u.name like ?";
            }
        }
        //未指定默认加载部门时,按组织及查看范围查询
        else if (orgid == null || orgid.equals("")) {
            //如果查询参数中指定了组织ID,则使用查询参数中指定的组织ID
            if (defaultOrgId != null && !"".equals(defaultOrgId)) {
                orgid = defaultOrgId;
            } else if (viewScope.equals("currentOrg")) {  //当前组织用户可见
                //当前组织ID
                orgid = SessionHelper.getCurrentOrgIdentity(request);
            } else if (viewScope.equals("allowAcross")) {//可跨组用户可见
                String deptIds = "";
                List<String> deptParams = new ArrayList<String>();
                if (deptlist.size() > 0) {
                    for (int i = 0; i < deptlist.size(); i++) {
                        String deptId = deptlist.get(i);
                        deptIds = deptIds + "?";
                        deptParams.add(String.valueOf(deptId));
                        if (i < deptlist.size() - 1) {
                            deptIds = deptIds + ",";
                        }
                    }
                }
                params.clear();
                params.add(SessionHelper.getLoginSysUserId(request));
                params.add(keyPattern);
                if (!"".equals(deptIds)) {
                    hqlStr = "select u from SysUser u ,SysUserDeptPosition d where d.userId = u.id and u.id = ? and u.name like ? and d.deptId in (" + deptIds + ")";
                    params.addAll(deptParams);
                } else {
                    hqlStr = "select u from SysUser u ,SysUserDeptPosition d where d.userId = u.id and u.id = ? and u.name like ?";
                }
            } else { //任意用户可见
                String deptIds = "";
                List<String> deptParams = new ArrayList<String>();
                if (deptlist.size() > 0) {
                    for (int i = 0; i < deptlist.size(); i++) {
                        String deptId = deptlist.get(i);
                        deptIds = deptIds + "?";
                        deptParams.add(String.valueOf(deptId));
                        if (i < deptlist.size() - 1) {
                            deptIds = deptIds + ",";
                        }
                    }
                }
                if (!"".equals(deptIds)) {
                    hqlStr = "select u from SysUser u ,SysUserDeptPosition d where d.userId = u.id and u.name like ? and d.deptId in (" + deptIds + ")";
                    params.addAll(deptParams);
                } else {
                    hqlStr = "select u from SysUser u ,SysUserDeptPosition d where d.userId = u.id and u.name like ?";
                }
            }
        }
        //根据权限及输入条件进行查询
        List<SysUser> userList = sysUserAPI.getSysUserByHQL(hqlStr, params.toArray(new String[params.size()]));
        List<ZTreeNode> users = new ArrayList<ZTreeNode>();
        Set<String> userids = new HashSet<String>();
        for (SysUser user : userList) {
            if (!viewSystemUser && !user.getStatus().equals("1")
                    && Integer.parseInt(user.getSecretLevel()) > Integer.parseInt(secretLevel)
                    || secretLevel != null && !"".equals(secretLevel)) {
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
            if (!userids.contains(user.getId())) {
                users.add(node);
                userids.add(user.getId());
            }
        }
        //存放带完整目录的树节点
        List<ZTreeNode> rootNodes = null;
        Map<String, ZTreeNode> indexTreeNode = new HashMap<String, ZTreeNode>();
        if (users.size() > 0) {
            rootNodes = getParentNode(users, orgid, defaultLoadDeptId,indexTreeNode);
        }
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
        } else {
            //根据岗位id查询用户
            List<SysUser> userList = sysUserDeptPositionAPI.getSysUserListBySysPositionId(id);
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
                    List<SysDept> listuser = sysUserAPI.getDeptsBySysUser(temp.getId());
                    if (listuser.size() > 0) {
                        map.put("deptname", listuser.get(0).getDeptName());  //部门名称item.deptname
                        map.put("deptid", listuser.get(0).getId());  //部门id   item.deptid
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
        String defaultOrgId = ServletRequestUtils.getStringParameter(request, "defaultOrgId", "");
        String id = ServletRequestUtils.getStringParameter(request, "id", "");
        List<ZTreeNode> retlist = new ArrayList<ZTreeNode>();
            List<SysPosition> list = new ArrayList<SysPosition>();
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

}
