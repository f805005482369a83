/*
 * Builds tree nodes (ZTreeNode) for the process designer's pickers of orgs, departments, users,
 * roles, groups and positions, and returns them from Spring request handlers. The two lazy
 * endpoints return only the direct children of one requested node and mark containers as parents,
 * so the client asks again per expansion. The user search instead collects matched users plus
 * every ancestor department and org into a flat list, then links it into nested children by parent
 * id. Role, group and position trees come prebuilt from BpmOrgAPI as org entries holding their
 * members, and each handler turns them into a two-level nested tree without further lookups.
 */
package ixrano.platform6.bpmreform.bpmdesigner.action;

import ixrano.platform6.api.bpmdesigner.BpmOrgAPI;
import ixrano.platform6.api.bpmdesigner.dto.DesignerData;
import ixrano.platform6.api.bpmdesigner.dto.Group;
import ixrano.platform6.api.bpmdesigner.dto.MutiOrg;
import ixrano.platform6.api.bpmdesigner.dto.Position;
import ixrano.platform6.api.bpmdesigner.dto.Role;
import ixrano.platform6.api.commonselect.ZTreeNode;
import ixrano.platform6.api.session.SessionHelper;
import ixrano.platform6.api.sysuser.SysDeptAPI;
import ixrano.platform6.api.sysuser.SysGroupAPI;
import ixrano.platform6.api.sysuser.SysOrgAPI;
import ixrano.platform6.api.sysuser.SysPositionAPI;
import ixrano.platform6.api.sysuser.SysRoleAPI;
import ixrano.platform6.api.sysuser.SysUserAPI;
import ixrano.platform6.api.sysuser.SysUserDeptPositionAPI;
import ixrano.platform6.api.sysuser.dto.SysDept;
import ixrano.platform6.api.sysuser.dto.SysDeptTl;
import ixrano.platform6.api.sysuser.dto.SysOrg;
import ixrano.platform6.api.sysuser.dto.SysUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * Because this is a RestController, each handler's returned list is written straight to the
 * response body by Spring's message converters, whether or not the method also carries
 * ResponseBody.
 */
@RestController
@RequestMapping("/bpm/designeruser")
public class DesignerUserAction {

    /**
     * Node type tags written into each node's nodeType; the lazy endpoints read the incoming
     * nodeType back against these values to decide which children to fetch.
     */
    private final String NODE_TYPE_ORG="org";
    private final String NODE_TYPE_DEPT="dept";
    private final String NODE_TYPE_POSITION="position";
    private final String NODE_TYPE_USER="user";
    private final String NODE_TYPE_ROLE="role";
    private final String NODE_TYPE_GROUP="group";

    /**
     * Id of the virtual top level: it is the default id of the lazy endpoints, the parent id of
     * top-level org nodes, and the key the search method reads its result from.
     */
    private final String CODE_ROOT_ORG="-1";

    /**
     * Injected by Spring; every handler relies on these being set and none checks them for null.
     */
    @Autowired
    private SysUserAPI sysUserAPI;
    @Autowired
    private SysOrgAPI sysOrgAPI;
    @Autowired
    private SysDeptAPI sysDeptAPI;
    @Autowired
    private SysRoleAPI sysRoleAPI;
    @Autowired
    private SysGroupAPI sysGroupAPI;
    @Autowired
    private SysPositionAPI sysPositionAPI;
    @Autowired
    private BpmOrgAPI bpmOrgAPI;
    @Autowired
    private SysUserDeptPositionAPI sysUserDeptPositionAPI;

    /**
     * Lazy loader for the org/department/user tree: it returns only the direct children of the
     * node identified by id and nodeType, and every container child is marked isParent with open
     * false so the client requests it again on expansion. A nodeType other than org or dept, with
     * a non-root id, yields an empty list.
     */
    @RequestMapping("/getOrgDeptUserTrees")
    public List<ZTreeNode> getOrgDeptUserTree(@RequestParam(value = "id",required = false,defaultValue = "-1") String id,
                                              @RequestParam(value = "nodeType",required = false,defaultValue = "org") String type,
                                              HttpServletRequest request, HttpServletResponse response){
        List<ZTreeNode> retList = new ArrayList<ZTreeNode>();
        // The root id is tested before nodeType, so with id "-1" only sub-orgs are returned
        // whatever nodeType says.
        if(StringUtils.equals(CODE_ROOT_ORG,id)){
            // 顶层单位
            List<SysOrg> sysOrgs = sysOrgAPI.getSubSysOrgListBySysOrgId(id);
            if(CollectionUtils.isNotEmpty(sysOrgs)){
                for(SysOrg sysOrg:sysOrgs){
                    ZTreeNode node = new ZTreeNode();
                    node.setId(sysOrg.getId());
                    node.setText(sysOrgAPI.getSysOrgNameBySysOrgId(sysOrg.getId(), SessionHelper.getCurrentUserLanguageCode(request)));
                    node.set_parentId(id);
                    node.setOpen(false);
                    node.setIsParent(true);
                    node.setIconSkin("trv-icon-zuzhi");
                    node.setNodeType(NODE_TYPE_ORG);
                    retList.add(node);
                }
            }
        }else if(StringUtils.equalsIgnoreCase(NODE_TYPE_ORG,type)){
            // 单位节点
            List<SysOrg> sysOrgs = sysOrgAPI.getSubSysOrgListBySysOrgId(id);
            // An org's children are its sub-orgs first, then its departments; the client receives
            // both kinds in that order.
            if(CollectionUtils.isNotEmpty(sysOrgs)){
                for(SysOrg sysOrg:sysOrgs){
                    ZTreeNode node = new ZTreeNode();
                    node.setId(sysOrg.getId());
                    node.setText(sysOrgAPI.getSysOrgNameBySysOrgId(sysOrg.getId(), SessionHelper.getCurrentUserLanguageCode(request)));
                    node.set_parentId(id);
                    node.setOpen(false);
                    node.setIsParent(true);
                    node.setIconSkin("trv-icon-zuzhi");
                    node.setNodeType(NODE_TYPE_ORG);
                    retList.add(node);
                }
            }

            // Department names here use SessionHelper.getCurrentLanguageCode(), while org names
            // above use the language taken from the request.
            List<SysDept> sysDeptList = sysDeptAPI.getSubSysDeptsByOrgId(id);
            if(CollectionUtils.isNotEmpty(sysDeptList)){
                for(SysDept sysDept:sysDeptList){
                    ZTreeNode node = new ZTreeNode();
                    node.setId(sysDept.getId());
                    String deptName = sysDeptAPI.getSysDeptNameBySysDeptId(sysDept.getId(),SessionHelper.getCurrentLanguageCode());
                    node.setText(deptName);
                    node.set_parentId(id);
                    node.setOpen(false);
                    node.setIsParent(true);
                    node.setIconSkin("trv-icon-zuzhijiegou");
                    node.setNodeType(NODE_TYPE_DEPT);
                    retList.add(node);
                }
            }
        }else if(StringUtils.equalsIgnoreCase(NODE_TYPE_DEPT,type)){
            //部门节点
            List<SysDept> sysDepts = sysDeptAPI.getSubSysDeptListBySysDeptId(id);
            // Sub-departments are listed before the department's users.
            if(CollectionUtils.isNotEmpty(sysDepts)){
                for(SysDept sysDept:sysDepts){
                    ZTreeNode node = new ZTreeNode();
                    node.setId(sysDept.getId());
                    String deptName = sysDeptAPI.getSysDeptNameBySysDeptId(sysDept.getId(),SessionHelper.getCurrentLanguageCode());
                    node.setText(deptName);
                    node.set_parentId(id);
                    node.setOpen(false);
                    node.setIsParent(true);
                    node.setIconSkin("trv-icon-zuzhijiegou");
                    node.setNodeType(NODE_TYPE_DEPT);
                    retList.add(node);
                }
            }
            // Users of this department; the second argument is passed as false, and users whose
            // type is "1" are skipped below, so those accounts never appear as leaves.
            List<SysUser> sysUsers = sysUserDeptPositionAPI.getSysUserListBySysDeptId(id,false);
            if(CollectionUtils.isNotEmpty(sysUsers)){
                for(SysUser sysUser:sysUsers){
                    if(sysUser.getType().equals("1")) {//如果为系统用户，则不显示
                        continue;
                    }
                    ZTreeNode node = new ZTreeNode();
                    node.setId(sysUser.getId());
                    node.setText(sysUser.getName());
                    node.set_parentId(id);
                    node.setOpen(false);
                    node.setIsParent(false);
                    node.setIconSkin("trv-icon-user");
                    node.setNodeType(NODE_TYPE_USER);
                    Map<String, Object> map = new HashMap<>();
                    // Each user leaf carries the department it was reached through as
                    // deptid/deptname, so a user in two departments shows different attributes
                    // under each.
                    map.put("deptname",sysDeptAPI.getSysDeptNameBySysDeptId(id, SessionHelper.getCurrentUserLanguageCode(request)));
                    map.put("deptid",id);
                    node.setAttributes(map);
                    retList.add(node);
                }
            }
        }
        return retList;
    }


    /**
     * Searches users by text and returns a nested tree from the top-level orgs down to the matched
     * users. Each match is placed under every department it belongs to, and that department's
     * chain of parent departments and orgs is added once. Returns an empty list when nothing
     * matches and null when any lookup throws.
     */
    @RequestMapping("/getOrgDeptUserTreeBySearch")
    @ResponseBody
    public List<ZTreeNode> searchUser(@RequestParam("searchText") String searchText, HttpServletRequest request, HttpServletResponse response){
        List<ZTreeNode> retList = new ArrayList<>();
        // Ids of department and org nodes already emitted, shared by the two ancestor helpers so a
        // chain reached from several users is added only once.
        Set<String> _tempIdSet = new HashSet<>();
        try {
            // The match is delegated to findUserForPopup; no filtering happens in this class.
            List<SysUser> userList = sysUserAPI.findUserForPopup(searchText);
            if(userList == null || userList.size() == 0){
                return retList;
            }
            for (SysUser sysUser : userList) {
                // A user node is built per department, so one user in two departments gives two
                // nodes with the same id but different parent ids.
                List<SysDept> sysDepts = sysUserDeptPositionAPI.getSysDeptListBySysUserId(sysUser.getId());
                for(SysDept dept: sysDepts){
                    ZTreeNode userNode = new ZTreeNode();
                    userNode.setId(sysUser.getId());
                    userNode.setText(sysUser.getName());
                    userNode.set_parentId(dept.getId());
                    userNode.setOpen(false);
                    userNode.setIsParent(false);
                    userNode.setIconSkin("trv-icon-user");
                    userNode.setNodeType(NODE_TYPE_USER);
                    Map<String, Object> _map = new HashMap<>();
                    String deptName = sysDeptAPI.getSysDeptNameBySysDeptId(dept.getId(),SessionHelper.getCurrentLanguageCode());
                    _map.put("deptname", deptName);
                    _map.put("deptid", dept.getId());
                    userNode.setAttributes(_map);
                    retList.add(userNode);
                    // Adds the department and all its ancestors to the flat list; ancestors may
                    // come after their children, which is fine because linking happens only after
                    // the whole list is built.
                    this.getDeptZTreeNodeList(dept.getId(), retList, _tempIdSet);
                }
            }
        }catch(Exception e){
            // Any failure in the lookups above stops the search and the client receives null
            // instead of a list.
            e.printStackTrace();
            return null;
        }

        // Groups every flat node by parent id, e.g. user U under D2, D2 under D1, D1 under org O1,
        // O1 under "-1" gives "-1"→[O1], "O1"→[D1], "D1"→[D2], "D2"→[U].
        Map<String,List<ZTreeNode>> _tempMap = new HashMap<String,List<ZTreeNode>>();
        for(ZTreeNode node:retList){
            if(_tempMap.containsKey(node.get_parentId())){
                _tempMap.get(node.get_parentId()).add(node);
            }else{
                List<ZTreeNode> list = new ArrayList<ZTreeNode>();
                list.add(node);
                _tempMap.put(node.get_parentId(),list);
            }
        }

        // Each node gets the list keyed by its own id as children; user leaves have no entry and
        // receive null children.
        for(ZTreeNode node:retList){
            node.setChildren(_tempMap.get(node.getId()));
        }

        // Only the nodes whose parent is the root id are returned, and the children links above
        // carry the rest of the tree; a get on a missing key gives null.
        return _tempMap.get("-1");
    }

    /**
     * Adds one org node and then recurses up its parent chain until the parent id is "-1". The
     * shared id set ends the walk early at an org already added, which also keeps a cyclic parent
     * chain from recursing forever.
     */
    private void getOrgZTreeNodeList(String id,List<ZTreeNode>retList,Set<String> _tempIdSet) {
        if(_tempIdSet.contains(id)){
            return;
        }else{
            _tempIdSet.add(id);
        }
        SysOrg sysOrg = sysOrgAPI.getSysOrgBySysOrgId(id);

        ZTreeNode node = new ZTreeNode();
        node.setId(id);
        node.setText(sysOrgAPI.getSysOrgNameBySysOrgId(id,SessionHelper.getCurrentLanguageCode()));
        // The parent id is the org's own parentOrgId, which is how the search later nests this
        // node under its parent org or under the root "-1".
        node.set_parentId(sysOrg.getParentOrgId());
        node.setOpen(true);
        node.setIsParent(true);
        node.setIconSkin("trv-icon-zuzhi");
        node.setNodeType(NODE_TYPE_ORG);
        retList.add(node);

        // A top-level org (parent "-1") ends the recursion; its node is already parented to the
        // root key the search returns.
        if(!sysOrg.getParentOrgId().equals("-1")){
            this.getOrgZTreeNodeList(sysOrg.getParentOrgId(), retList, _tempIdSet);
        }
    }

    /**
     * Adds one department node and walks up to its parent department, or to its org when it has no
     * parent department. For D2 under D1 under org O1, it adds D2 (parent D1), then D1 (parent
     * O1), then hands O1 to the org walk.
     */
    private void getDeptZTreeNodeList(String id,List<ZTreeNode>retList,Set<String> _tempIdSet) {
        if(_tempIdSet.contains(id)){
            return;
        }else{
            _tempIdSet.add(id);
        }

        SysDept dept = sysDeptAPI.getSysDeptBySysDeptId(id);

        // A department whose parentDeptId is "-1" sits directly under its org, so the org id
        // becomes its parent id; otherwise the parent department does.
        String parentId = dept.getParentDeptId().equals("-1")?dept.getOrgId():dept.getParentDeptId();
        ZTreeNode deptNode = new ZTreeNode();
        deptNode.setId(id);
        deptNode.setText(sysDeptAPI.getSysDeptNameBySysDeptId(id,SessionHelper.getCurrentLanguageCode()));
        deptNode.set_parentId(parentId);
        deptNode.setOpen(true);
        deptNode.setIsParent(true);
        deptNode.setIconSkin("trv-icon-zuzhijiegou");
        deptNode.setNodeType(NODE_TYPE_DEPT);
        retList.add(deptNode);

        // Continues upward by the same rule used for the parent id, so every emitted department's
        // parent is also emitted unless it was already added earlier.
        if(dept.getParentDeptId().equals("-1")){
            this.getOrgZTreeNodeList(dept.getOrgId(), retList, _tempIdSet);
        }else{
            this.getDeptZTreeNodeList(dept.getParentDeptId(), retList, _tempIdSet);
        }
    }


    /**
     * Returns every org from BpmOrgAPI with its roles as leaf children, already nested through
     * children, so the client needs no further requests.
     */
    @RequestMapping("/getOrgRoleTree")
    @ResponseBody
    public List<ZTreeNode> getOrgRoleTree() throws Exception{
        List<ZTreeNode> orgList = new ArrayList<ZTreeNode>();
        List<DesignerData> list =  bpmOrgAPI.getAllRoleList();
        for(DesignerData designerData : list) {
            // Every entry from getAllRoleList must be a MutiOrg at runtime or a ClassCastException
            // is thrown.
            MutiOrg mutiOrg = (MutiOrg) designerData;
            ZTreeNode node = new ZTreeNode();
            node.setId(mutiOrg.getId());
            node.setText(mutiOrg.getName());
            node.set_parentId(CODE_ROOT_ORG);
            node.setIsParent(Boolean.TRUE);
            node.setIconSkin("trv-icon-zuzhi");
            node.setOpen(Boolean.TRUE);
            node.setNodeType(NODE_TYPE_ORG);
            List<ZTreeNode> subRoles = new ArrayList<ZTreeNode>();
            for (Role role : mutiOrg.getRoles()) {
                ZTreeNode node1 = new ZTreeNode();
                node1.setId(role.getId());
                node1.setText(role.getName());
                node1.set_parentId(mutiOrg.getId());
                node1.setIconSkin("trv-icon-role");
                node1.setOpen(Boolean.TRUE);
                node1.setIsParent(Boolean.FALSE);
                node1.setNodeType(NODE_TYPE_ROLE);
                subRoles.add(node1);
            }
            // The children list is set even when empty, so an org without roles still appears as
            // an expandable node with no leaves.
            node.setChildren(subRoles);
            orgList.add(node);
        }
        return orgList;
    }

    /**
     * Same shape as the full role tree, but keeps only roles whose name contains searchText. The
     * match is case-sensitive via indexOf, and an empty searchText matches every role because
     * indexOf("") is 0.
     */
    @RequestMapping("/getOrgRoleTreeSearch")
    @ResponseBody
    public List<ZTreeNode> getOrgRoleTree(@RequestParam("searchText") String searchText) throws Exception{
        List<ZTreeNode> orgList=new ArrayList<ZTreeNode>();
        List<DesignerData> list =  bpmOrgAPI.getAllRoleList();
        for(DesignerData designerData :list) {
            MutiOrg mutiOrg=(MutiOrg) designerData;
            ZTreeNode node =new ZTreeNode();
            node.setId(mutiOrg.getId());
            node.setText(mutiOrg.getName());
            node.set_parentId(CODE_ROOT_ORG);
            node.setIsParent(Boolean.TRUE);
            node.setIconSkin("trv-icon-zuzhi");
            node.setOpen(Boolean.TRUE);
            node.setNodeType(NODE_TYPE_ORG);
            List<ZTreeNode> subRoles=new ArrayList<ZTreeNode>();
            for(Role role:mutiOrg.getRoles()){
                if(role.getName().indexOf(searchText)==-1){
                    continue;
                }
                ZTreeNode node1 = new ZTreeNode();
                node1.setId(role.getId());
                node1.setText(role.getName());
                node1.set_parentId(mutiOrg.getId());
                node1.setIconSkin("trv-icon-role");
                node1.setOpen(Boolean.TRUE);
                node1.setIsParent(Boolean.FALSE);
                node1.setNodeType(NODE_TYPE_ROLE);
                subRoles.add(node1);
            }
            node.setChildren(subRoles);
            // Orgs left without any matching role are dropped, so a search that matches nothing
            // returns an empty list.
            if(node.getChildren().size()>0){
                orgList.add(node);
            }
        }
        return orgList;
    }

    /**
     * Returns every org from BpmOrgAPI's group list with its groups as leaf children, nested in
     * the same way as the role tree.
     */
    @RequestMapping("/getOrgGroupTree")
    @ResponseBody
    public List<ZTreeNode> getOrgGroupTree() throws Exception{
        List<ZTreeNode> retList=new ArrayList<ZTreeNode>();
        List<DesignerData> list =  bpmOrgAPI.getAllSysTemGroupList();
        for(DesignerData designerData : list) {
            MutiOrg mutiOrg=(MutiOrg) designerData;
            ZTreeNode node =new ZTreeNode();
            node.setId(mutiOrg.getId());
            node.setText(mutiOrg.getName());
            node.set_parentId(CODE_ROOT_ORG);
            node.setIsParent(Boolean.TRUE);
            node.setIconSkin("trv-icon-zuzhi");
            node.setOpen(Boolean.TRUE);
            node.setNodeType(NODE_TYPE_ORG);
            List<ZTreeNode> subGroups=new ArrayList<ZTreeNode>();
            for(Group group : mutiOrg.getGroups()){
                ZTreeNode node1 = new ZTreeNode();
                node1.setId(group.getId());
                node1.setText(group.getName());
                node1.set_parentId(mutiOrg.getId());
                node1.setOpen(Boolean.TRUE);
                node1.setIconSkin("trv-icon-group");
                node1.setIsParent(Boolean.FALSE);
                node1.setNodeType(NODE_TYPE_GROUP);
                subGroups.add(node1);
            }
            node.setChildren(subGroups);
            retList.add(node);
        }
        return retList;
    }
    /**
     * Keeps only groups whose name contains searchText, case-sensitively, and drops orgs with no
     * match; for example searchText "Fin" keeps "Finance" but not "finance".
     */
    @RequestMapping("/getOrgGroupTreeSearch")
    @ResponseBody
    public List<ZTreeNode> getOrgGroupTree(@RequestParam("searchText") String searchText) throws Exception{
        List<ZTreeNode> retList=new ArrayList<ZTreeNode>();
        List<DesignerData> list =  bpmOrgAPI.getAllSysTemGroupList();
        for(DesignerData designerData : list) {
            MutiOrg mutiOrg=(MutiOrg) designerData;
            ZTreeNode node =new ZTreeNode();
            node.setId(mutiOrg.getId());
            node.setText(mutiOrg.getName());
            node.set_parentId(CODE_ROOT_ORG);
            node.setIsParent(Boolean.TRUE);
            node.setIconSkin("trv-icon-zuzhi");
            node.setOpen(Boolean.TRUE);
            node.setNodeType(NODE_TYPE_ORG);
            List<ZTreeNode> subGroups=new ArrayList<ZTreeNode>();
            for(Group group:mutiOrg.getGroups()){
                if(group.getName().indexOf(searchText)==-1){
                    continue;
                }
                ZTreeNode node1 =new ZTreeNode();
                node1.setId(group.getId());
                node1.setText(group.getName());
                node1.set_parentId(mutiOrg.getId());
                node1.setOpen(Boolean.TRUE);
                node1.setIconSkin("trv-icon-group");
                node1.setIsParent(Boolean.FALSE);
                node1.setNodeType(NODE_TYPE_GROUP);
                subGroups.add(node1);
            }
            node.setChildren(subGroups);
            if(node.getChildren().size()>0){
                retList.add(node);
            }
        }
        return retList;
    }

    /**
     * Builds a position tree under one fixed root, and when the request parameter showRoles is
     * "1", adds a second root holding roles grouped by org. The org nodes under both roots carry
     * no nodeType; only the leaves do.
     */
    @RequestMapping("/getOrgPositionTree")
    @ResponseBody
    public List<ZTreeNode> getOrgPositionTree(HttpServletRequest request) throws Exception {
        List<ZTreeNode> retList=new ArrayList<ZTreeNode>();
        // The position list is requested with a null argument; this handler applies no org filter
        // of its own.
        List<DesignerData> list =  bpmOrgAPI.getAllPositionList(null);

        // Root node with id "-1" and parent "root"; each org is nested under it through children.
        ZTreeNode rootNode=new ZTreeNode();
        rootNode.setId(CODE_ROOT_ORG);
        rootNode.setText("所有岗位");
        rootNode.set_parentId("root");
        rootNode.setIconSkin("trv-icon-zuzhi");
        rootNode.setIsParent( Boolean.TRUE);
        rootNode.setOpen(Boolean.TRUE);
        List<ZTreeNode> orgNodes=new ArrayList<ZTreeNode>();
        for(DesignerData designerData :list) {
            MutiOrg org=(MutiOrg)designerData;
            //循环输出每一个单位下的职务
            ZTreeNode node =new ZTreeNode();
            node.setId(org.getId());
            node.setText(org.getName());
            node.set_parentId(CODE_ROOT_ORG);
            node.setIconSkin("trv-icon-zuzhi");
            node.setIsParent(Boolean.TRUE);
            node.setOpen(Boolean.TRUE);
            List<ZTreeNode> subPositions=new ArrayList<ZTreeNode>();
            for(Position position:org.getPositions()){
                ZTreeNode node1 =new ZTreeNode();
                node1.setId(position.getId());
                node1.setText(position.getName());
                node1.set_parentId(org.getId());
                node1.setOpen(Boolean.TRUE);
                node1.setIconSkin("trv-icon-position");
                node1.setIsParent(Boolean.FALSE);
                node1.setNodeType(NODE_TYPE_POSITION);
                subPositions.add(node1);
            }
            node.setChildren(subPositions);
            orgNodes.add(node);
        }
        rootNode.setChildren(orgNodes);
        retList.add( rootNode);
        // showRoles is read from the raw request and compared to "1" exactly, so any other value
        // or no value leaves out the role root.
        String showRoles = request.getParameter("showRoles");
        if("1".equals(showRoles)) {
            List<DesignerData> roleList = bpmOrgAPI.getAllRoleList();
            ZTreeNode rootRoleNode = new ZTreeNode();
            // The role root takes id "-2" so it differs from the position root "-1" in the same
            // result.
            rootRoleNode.setId("-2");
            rootRoleNode.setText("所有角色");
            rootRoleNode.set_parentId("root");
            rootRoleNode.setIconSkin("trv-icon-zuzhi");
            rootRoleNode.setIsParent(Boolean.TRUE);
            rootRoleNode.setOpen(Boolean.TRUE);
            List<ZTreeNode> roleOrgNodes = new ArrayList<ZTreeNode>();
            for (DesignerData designerData : roleList) {
                MutiOrg org = (MutiOrg) designerData;
                ZTreeNode orgNode = new ZTreeNode();
                orgNode.setId(org.getId());
                orgNode.setText(org.getName());
                orgNode.set_parentId(CODE_ROOT_ORG);
                orgNode.setIconSkin("trv-icon-zuzhi");
                orgNode.setIsParent(Boolean.TRUE);
                orgNode.setOpen(Boolean.TRUE);
                List<ZTreeNode> subRoles = new ArrayList<ZTreeNode>();
                for (Role role : org.getRoles()) {
                    ZTreeNode node = new ZTreeNode();
                    // Role leaves get their id prefixed with "ROLE_" and the position node type,
                    // e.g. role id 15 becomes node id "ROLE_15".
                    node.setId("ROLE_" + role.getId());
                    node.setText(role.getName());
                    node.set_parentId(org.getId());
                    node.setOpen(Boolean.TRUE);
                    node.setIconSkin("trv-icon-role");
                    node.setIsParent(Boolean.FALSE);
                    node.setNodeType(NODE_TYPE_POSITION);
                    subRoles.add(node);
                }
                orgNode.setChildren(subRoles);
                roleOrgNodes.add(orgNode);
            }
            rootRoleNode.setChildren(roleOrgNodes);
            retList.add(rootRoleNode);
        }
        return retList;
    }

    /**
     * Search form of the position tree: only positions whose name contains searchText are kept,
     * case-sensitively, and orgs with no match are dropped. Unlike the unfiltered form it has no
     * "-1" root node and no role section; the matching orgs are returned as top-level entries.
     */
    @RequestMapping("/getOrgPositionTreeSearch")
    @ResponseBody
    public List<ZTreeNode> getOrgPositionTree(@RequestParam("searchText") String searchText) throws Exception {
        List<ZTreeNode> retList=new ArrayList<ZTreeNode>();
        List<DesignerData> list =  bpmOrgAPI.getAllPositionList(null);
        for(DesignerData designerData :list) {
            MutiOrg org=(MutiOrg)designerData;
            //循环输出每一个单位下的职务
            ZTreeNode node =new ZTreeNode();
            node.setId(org.getId());
            node.setText(org.getName());
            node.set_parentId(CODE_ROOT_ORG);
            node.setIconSkin("trv-icon-zuzhi");
            node.setIsParent(Boolean.TRUE);
            node.setOpen(Boolean.TRUE);
            List<ZTreeNode> subPositions=new ArrayList<ZTreeNode>();
            for(Position position:org.getPositions()){
                if(position.getName().indexOf(searchText)==-1){
                    continue;
                }
                ZTreeNode node1 =new ZTreeNode();
                node1.setId(position.getId());
                node1.setText(position.getName());
                node1.set_parentId(org.getId());
                node1.setOpen(Boolean.TRUE);
                node1.setIconSkin("trv-icon-position");
                node1.setIsParent(Boolean.FALSE);
                node1.setNodeType(NODE_TYPE_POSITION);
                subPositions.add(node1);
            }
            node.setChildren(subPositions);
            // Orgs whose filtered position list ends up empty are left out of the result.
            if(node.getChildren().size()>0){
                retList.add(node);
            }
        }
        return retList;
    }

    /**
     * Lazy loader for orgs and departments only, without users. It compares nodeType
     * case-sensitively against "org" and "dept", and any other value returns an empty list. Node
     * names and nesting use the parents stored on each record rather than the requested id.
     */
    @RequestMapping("/getOrgDeptTree")
    public List<ZTreeNode> getOrgDeptTree(@RequestParam(value = "id",required = false,defaultValue = "-1") String id,
                                          @RequestParam(value = "nodeType",required = false,defaultValue ="org") String type,
                                          HttpServletRequest request, HttpServletResponse response){
        List<ZTreeNode> retlist =new ArrayList<ZTreeNode>();
        // An org's children are its sub-orgs, always marked isParent, followed by its departments.
        if(StringUtils.equals(type,"org")) {
            List<SysOrg> list = sysOrgAPI.getSubSysOrgListBySysOrgId(id);
            if(CollectionUtils.isNotEmpty(list)){
                for(SysOrg sysOrg : list){
                    ZTreeNode node = new ZTreeNode();
                    node.setId(sysOrg.getId());
                    node.setText(sysOrgAPI.getSysOrgNameBySysOrgId(sysOrg.getId(), SessionHelper.getCurrentUserLanguageCode(request)));
                    node.set_parentId(sysOrg.getParentOrgId());
                    node.setOpen(false);
                    node.setIsParent(true);
                    node.setNodeType(type);
                    retlist.add(node);
                }
            }
                // Department names here come from the "zh_CN" translation record regardless of the
                // session language.
                List<SysDept> sysDepts = sysDeptAPI.getSubSysDeptsByOrgId(id);
                if(CollectionUtils.isNotEmpty(sysDepts)){
                    for(SysDept sysDept : sysDepts){
                        ZTreeNode node = new ZTreeNode();
                        node.setId(sysDept.getId());
                        SysDeptTl sysdepttl = sysDeptAPI.getSysDeptTl(sysDept.getId(), "zh_CN");
                        node.setText(sysdepttl.getDeptName());
                        node.set_parentId(sysDept.getParentDeptId());
                        node.setOpen(false);
                        // Each department costs one extra lookup of its sub-departments, used only
                        // to decide whether the client may expand it.
                        List<SysDept> tempList = sysDeptAPI.getSubSysDeptListBySysDeptIdNoFilter(sysDept.getId());
                        if(tempList.size()>0){
                            node.setIsParent(true);
                        }else{
                            node.setIsParent(false);
                        }
                        node.setNodeType("dept");
                        retlist.add(node);
                    }
                }
        }else if(StringUtils.equals(type,"dept")){
            // Sub-departments of the requested department, fetched through the same NoFilter
            // lookup that decides isParent, so the expand flag matches what a later request
            // returns.
            List<SysDept> deptList = sysDeptAPI.getSubSysDeptListBySysDeptIdNoFilter(id);
            if(CollectionUtils.isNotEmpty(deptList)) {
                for (SysDept sysDept : deptList) {
                    ZTreeNode node = new ZTreeNode();
                    node.setId(sysDept.getId());
                    SysDeptTl sysdepttl = sysDeptAPI.getSysDeptTl(sysDept.getId(), "zh_CN");
                    node.setText(sysdepttl.getDeptName());
                    node.set_parentId(sysDept.getParentDeptId());
                    node.setOpen(false);
                    List<SysDept> tempList = sysDeptAPI.getSubSysDeptListBySysDeptIdNoFilter(sysDept.getId());
                    // A department with no sub-departments is a leaf, since this tree never lists
                    // users under it.
                    node.setIsParent(CollectionUtils.isNotEmpty(tempList));
                    node.setNodeType(type);
                    retlist.add(node);
                }
            }
        }
        // Returns an empty list when the requested node has no children or nodeType matches
        // neither branch.
        return  retlist;
    }

}
