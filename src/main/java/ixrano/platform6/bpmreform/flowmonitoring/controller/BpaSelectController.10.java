package ixrano.platform6.bpmreform.flowmonitoring.controller;

import ixrano.platform6.api.commonselect.ZTreeNode;
import ixrano.platform6.api.sanyuan.SanYuanAPI;
import ixrano.platform6.api.session.SessionHelper;
import ixrano.platform6.api.syspermissionresource.permissionanalysis.core.support.LoaderConstant;
import ixrano.platform6.api.sysuser.SysDeptAPI;
import ixrano.platform6.api.sysuser.SysOrgAPI;
import ixrano.platform6.api.sysuser.SysRoleAPI;
import ixrano.platform6.api.sysuser.SysUserAPI;
import ixrano.platform6.api.sysuser.SysUserDeptPositionAPI;
import ixrano.platform6.api.sysuser.dto.SysDept;
import ixrano.platform6.api.sysuser.dto.SysDeptTl;
import ixrano.platform6.api.sysuser.dto.SysOrg;
import ixrano.platform6.api.sysuser.dto.SysUser;
import ixrano.platform6.bpmconsole.api.ProcessPublishManageAPI;
import ixrano.platform6.bpmconsole.api.dto.BmpCatalogTreeModel;
import ixrano.platform6.bpmconsole.api.dto.BpmActivityInfo;
import ixrano.platform6.bpmreform.bpmdeploy.dto.FlowFileModel;
import ixrano.platform6.bpmreform.bpmdeploy.service.DeployService;
import ixrano.platform6.commons.utils.JsonHelper;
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

/**
 * 类描述：选择控制器
 */
@Controller
@Scope("prototype")
@RequestMapping(value = "h5/view/select/SelectController/")
public class BpaSelectController implements LoaderConstant {
    @Autowired
    private ProcessPublishManageAPI processPublishManageService;
    @Autowired
    private DeployService deployService;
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
                    List<SysUser> userList = (List<SysUser>) sysUserDeptPositionAPI.getSysUserListBySysDeptId(temp.getId(), true);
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
        retlist = getDpetTabUser(nodeType, id, request, viewSystemUser, defaultLoadDeptId, fileSecretLevel, viewScope, defaultOrgId, defaultDept, secretLevel);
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
        List<ZTreeNode> retlist = new ArrayList();

        List<SysUser> userList = (List<SysUser>) sysUserDeptPositionAPI
                .getSysUserListBySysDeptId(id, true);
        // The sanyuan switch is read once per request; role lookups happen only when it is on,
        // because of the short-circuit below.
        boolean sanyuan = sanyuanAPI.sanYuanEnable();
        for (int i = 0; i < userList.size(); i++) {
            SysUser temp = (SysUser) userList.get(i);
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
                // the user's first department as returned, or with a placeholder name and an empty
                // id if the user has none.
                List<SysDept> listuser = sysUserAPI.getDeptsBySysUser(temp.getId());
                if(listuser.size()>0){
                    map.put("deptname", listuser.get(0).getDeptName());
                    map.put("deptid", listuser.get(0).getId());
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
            if ("user".equals(node.getNodeType())) {
                // A user in several departments is placed, as the same node object, under each of
                // them. Its attributes and orgIdentity are overwritten on every pass, so the last
                // department wins.
                List<SysDept> deptso = sysUserAPI.getDeptsBySysUser(node.getId());
                for (SysDept dept : deptso) {
                    //给部门节点加属性（部门ID,部门名称）
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("deptid", dept.getId());
                    SysDeptTl sysdepttlx = sysDeptAPI.getSysDeptTl(dept.getId(), "zh_CN");
                    map.put("deptname", sysdepttlx.getDeptName());
                    node.setOrgIdentity(sysDeptAPI.getSysDeptBySysDeptId(dept.getId()).getOrgIdentity());
                    node.setAttributes(map);

                    ZTreeNode deptnode = new ZTreeNode();
                    deptnode.setId(dept.getId());
                    //给部门节点加属性（单位）
                    Map<String, Object> orgmap = new HashMap<String, Object>();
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
                    Map<String, Object> rgmap = new HashMap<String, Object>();
                    rgmap.put("OrgId", dept.getOrgId());
                    deptnode.setAttributes(rgmap);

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
                    Map<String, Object> map = (Map<String, Object>) node.getAttributes();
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
        // node is returned if it exists; otherwise the first org in this level with no parent org
        // is returned as the root.
        if (retnodes.size() == 0) {
            //这里开始定位节点,先判断是否存在默认加载部门ID，若存在，则根据id加载获取该节点
            if (defaultLoadDeptId != null && !"".equals(defaultLoadDeptId)) {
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
                    if (org == null) {
                        List<ZTreeNode> retlist = new ArrayList<ZTreeNode>();
                        retlist.add(node);
                        return retlist;
                    }
                }
            }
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
                    item.put("isParent", "false");
                    item.put("iconSkin", "trv-icon-zuzhijiegou");
                    backList.add(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return JsonHelper.getInstance().writeValueAsString(backList);
    }
}
