package ixrano.platform6.bpmreform.flowmonitoring.controller;

import ixrano.platform6.api.commonselect.ZTreeNode;
import ixrano.platform6.api.sanyuan.SanYuanAPI;
import ixrano.platform6.api.session.SessionHelper;
import ixrano.platform6.api.syslookup.SysLookupAPI;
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
import ixrano.platform6.commons.utils.JsonHelper;
import ixrano.platform6.core.rest.msg.Muti3Bean;

import com.fasterxml.jackson.core.type.TypeReference;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;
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
    private SysUserDeptPositionAPI sysUserDeptPositionAPI;
    @Autowired
    private SysRoleAPI sysRoleAPI;
    @Autowired
    private SysLookupAPI sysLookupAPI;

    /**
     * 根据部门或者组织ID获取ZTreeNode
     * @param defaultDept 默认显示的部门
     * @param secretLevel 机密等级
     */
    private List<ZTreeNode> getChildrenNodesByDeptIds(String nodeType, String id, HttpServletRequest request, boolean viewSystemUser, String fileSecretLevel, String defaultDept, String secretLevel) {
        List<ZTreeNode> retlist = new ArrayList<ZTreeNode>();
        boolean sanyuan = sanyuanAPI.sanYuanEnable();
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
                if (viewSystemUser || temp.getValidFlag().equals("1")) {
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
            List<SysUser> userList = sysUserAPI.getSysUserByHQL("select u from SysUser u ,SysUserDeptPosition d where d.userId = u.id and d.deptId = ? ", new String[]{id});
            for (int i = 0; i < userList.size(); i++) {
                SysUser temp = userList.get(i);
                Map<String, Boolean> sanyuanmap;
                // 三员模式下跳过三员用户
                if (!sanyuan ||
                    (sanyuanmap = issanyuan(sysRoleAPI.getRolesByUserId(temp.getId(), SessionHelper.getApplicationId()))).get("issanyuan") == null ||
                    !sanyuanmap.get("issanyuan")) {
                    if (viewSystemUser || temp.getStatus().equals("1")) {
                        if (secretLevel != null && !"".equals(secretLevel)) {
                            if (Integer.parseInt(temp.getSecretLevel()) <= Integer.parseInt(secretLevel)) {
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
        String userids = ServletRequestUtils.getStringParameter(request, "userids", "");
        String deptids = ServletRequestUtils.getStringParameter(request, "deptids", "");
        List<Map<String, String>> retlist = new ArrayList<Map<String, String>>();
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        List<String> userlist = JsonHelper.getBaseInstance().readValue(userids, dateFormat, new TypeReference<List<String>>() {
        });
        List<String> deptlist = null;
        if (deptids != null && !deptids.equals("")) {
            deptlist = JsonHelper.getBaseInstance().readValue(deptids, dateFormat, new TypeReference<List<String>>() {
            });
            if (deptlist.size() == 0 || deptlist.size() != userlist.size()) {
                deptlist = null;
            }
        }
        for (int i = 0; i < userlist.size(); i++) {
            SysUser user = sysUserAPI.getSysUserByIdNoFilter(userlist.get(i));
            if (user != null) {

                Map<String, String> node = new HashMap<String, String>();
                node.put("id", user.getId());
                node.put("name", user.getName());
                node.put("user", JsonHelper.getBaseInstance().writeValueAsString(user));
                if (deptlist != null) {
                    node.put("deptid", deptlist.get(i));
                    SysDeptTl sysdepttl = sysDeptAPI.getSysDeptTl(deptlist.get(i),"zh_CN");
                    node.put("deptname",sysdepttl.getDeptName());
                    node.put("orgIdentity", sysDeptAPI.getSysDeptBySysDeptId(deptlist.get(i)).getOrgIdentity());
                } else {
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
    
    

    @RequestMapping("getUserPhoto")
    public String getUserPhoto(HttpServletRequest request, HttpServletResponse response) {
        String userid = ServletRequestUtils.getStringParameter(request, "userid", "");
        Muti3Bean<SysUser, byte[], byte[]> ret = sysUserAPI.getSysUserByIdforupload(userid);

        byte[] Photo = ret.getDto2();//用户头像图片字节数组
        response.setContentType("image/jpeg");
        response.setDateHeader("expries", -1);
        response.setHeader("Cache-Control", "no-cache");
        response.setHeader("Pragma", "no-cache");
        OutputStream os;

        if (Photo.length > 0) {
            try {
                os = response.getOutputStream();
                IOUtils.write(Photo, os);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            String path = request.getSession().getServletContext().getRealPath("/");
            try {
                File def_file = new File(path + "/static/h5/common-ext/userDefault.png");
                response.addHeader("Content-Length", String.valueOf(def_file.length()));

                try (InputStream in = new FileInputStream(def_file)) {
                    os = response.getOutputStream();
                    IOUtils.copy(in, os);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }


}
