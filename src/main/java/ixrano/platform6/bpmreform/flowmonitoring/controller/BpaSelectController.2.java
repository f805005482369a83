package ixrano.platform6.bpmreform.flowmonitoring.controller;
import ixrano.platform6.api.commonselect.ZTreeNode;
import ixrano.platform6.api.session.SessionHelper;
import ixrano.platform6.api.syspermissionresource.permissionanalysis.core.support.LoaderConstant;
import ixrano.platform6.api.sysuser.SysDeptAPI;
import ixrano.platform6.api.sysuser.SysOrgAPI;
import ixrano.platform6.api.sysuser.dto.SysDept;
import ixrano.platform6.api.sysuser.dto.SysDeptTl;
import ixrano.platform6.api.sysuser.dto.SysOrg;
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

/**
 * Prototype scope gives each lookup its own controller instance. Of these methods, only
 * getInitDeptInfo is mapped to a request.
 */
@Controller
@Scope("prototype")
@RequestMapping("h5/view/select/SelectController/")
public class BpaSelectController implements LoaderConstant {
    @Autowired
    private SysDeptAPI sysDeptAPI;
    @Autowired
    private SysOrgAPI sysOrgAPI;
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
            List<SysOrg> list = this.sysOrgAPI.getSubSysOrgListBySysOrgId(id);
            for(int i=0; i<list.size(); i++) {
                ZTreeNode node = new ZTreeNode();
                SysOrg temp = list.get(i);
                node.setId(temp.getId());
                node.setOrgIdentity(temp.getOrgIdentity());
                // Org names use the current user's session language.
                node.setText(sysOrgAPI.getSysOrgNameBySysOrgId(temp.getId(), SessionHelper.getCurrentUserLanguageCode(request)));
                node.set_parentId(temp.getParentOrgId());
                node.setOpen(true);
                node.setIsParent(true);
                node.setNodeType("org");
                node.setIconSkin("trv-icon-zuzhi");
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
            List<SysDept> deptList = this.sysDeptAPI.getSubSysDeptListBySysDeptIdNoFilter(id);
            DateFormat dateFormat=new SimpleDateFormat( "yyyy-MM-dd" );
            List<Map<String,Object>> selectedDeptlist=JsonHelper.getBaseInstance().readValue(selectedDept, dateFormat,new TypeReference<List<Map<String,Object>>>(){});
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
                            List<SysDept> tempList = sysDeptAPI.getSubSysDeptListBySysDeptIdNoFilter(id);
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
        return retlist;
    }
    @ResponseBody
    @RequestMapping("getInitDeptInfo")
    public List<Map<String,String>> getInitDeptInfo(HttpServletRequest request,HttpServletResponse reponse){
        // deptids is a JSON array of dept id strings, used to restore an earlier selection.
        String deptids= ServletRequestUtils.getStringParameter(request,"deptids","");
        List<Map<String,String>> retlist=new ArrayList<Map<String,String>>();
        DateFormat dateFormat=new SimpleDateFormat( "yyyy-MM-dd" );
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
}
