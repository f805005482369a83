package ixrano.platform6.bpmreform.flowmonitoring.controller;

import ixrano.platform6.api.application.SysApplicationAPI;
import ixrano.platform6.api.sanyuan.SanYuanAPI;
import ixrano.platform6.api.session.SessionHelper;
import ixrano.platform6.api.syspermissionresource.permissionanalysis.core.support.LoaderConstant;
import ixrano.platform6.api.sysuser.SysOrgAPI;
import ixrano.platform6.api.sysuser.SysPositionAPI;
import ixrano.platform6.api.sysuser.SysRoleAPI;
import ixrano.platform6.api.sysuser.SysUserDeptPositionAPI;
import ixrano.platform6.api.sysuser.dto.SysDept;
import ixrano.platform6.api.sysuser.dto.SysOrg;
import ixrano.platform6.api.sysuser.dto.SysPosition;
import ixrano.platform6.api.sysuser.dto.SysPositionTl;
import ixrano.platform6.api.sysuser.dto.SysRole;
import ixrano.platform6.core.properties.PlatformConstant;
import ixrano.platform6.core.rest.msg.PageParameter;
import com.google.common.base.Predicate;
import com.google.common.base.Predicates;
import com.google.common.collect.FluentIterable;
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
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

@Controller
@Scope("prototype")
@RequestMapping("h5/view/select/SelectController/")
public class BpaSelectController implements LoaderConstant{

    @Autowired
    private SysOrgAPI sysOrgAPI;
    @Autowired
    private SysPositionAPI sysPositionAPI;
    @Autowired
    private SysUserDeptPositionAPI sysUserDeptPositionAPI;
    @Autowired
    private SysRoleAPI sysRoleAPI;

    @Autowired
    private SysApplicationAPI sysApplicationAPI;

    @Autowired
    private SanYuanAPI SANYUANAPI;

    /**
     * 初始化岗位信息
     */
    @RequestMapping("getInitPositionInfo")
    @ResponseBody
    public List<SysPosition> getInitPositionInfo(PageParameter pageParameter,
                                                 HttpServletRequest request) {
        String searchText = ServletRequestUtils.getStringParameter(request, "search_text", "");
        String viewScope = ServletRequestUtils.getStringParameter(request, "viewScope", "");
        String defaultOrgId = ServletRequestUtils.getStringParameter(request, "defaultOrgId", "");
        String orgId = ServletRequestUtils.getStringParameter(request, "orgId", "");
        List<SysPosition> retposiList = new ArrayList<SysPosition>();
        try {
            List<SysPosition> posiList = sysPositionAPI.getAllSysPositionList();
            if (posiList.size() > 0) {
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
        String searchText = ServletRequestUtils.getStringParameter(request, "search_text", "");
        String viewScope = ServletRequestUtils.getStringParameter(request, "viewScope", "");
        String defaultOrgId = ServletRequestUtils.getStringParameter(request, "defaultOrgId", "");
        String orgId = ServletRequestUtils.getStringParameter(request, "orgId", "");
        String appId = ServletRequestUtils.getStringParameter(request, "appId", "");
        ServletRequestUtils.getStringParameter(request, "appSelectType", "");
        List<SysRole> roleList = new ArrayList<SysRole>();
        List<SysRole> roleListCurrent = new ArrayList<SysRole>();
        boolean sanyuan = SANYUANAPI.sanYuanEnable();
        List<SysRole> retrolelists = new ArrayList<SysRole>();
        try {
            roleList = sysRoleAPI.getAllSysRoles();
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
                        role.setSysApplicationName(sysApplicationAPI
                                .getAllSysApplicationNameById(role.getSysApplicationId()));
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
                        try {
                            role.setSysApplicationName(sysApplicationAPI
                                    .getAllSysApplicationNameById(role.getSysApplicationId()));
                        } catch (Exception ee) {
                        }
                        if ("0".equals(role.getRoleType())) {
                            rolelists.add(role);
                        } else if(defaultOrgId != null && !"".equals(defaultOrgId)){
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
                            }else{
                                rolelists.add(role);
                                roleListCurrent.add(role);
                            }
                        }

                    }
                }
            }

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
            ex.printStackTrace();
        }
        return retrolelists;
    }

    /**
     * 判断是否三元登录
     */
    private Map<String,Boolean> issanyuan(List<SysRole> roleList){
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
                    id = "-1";
                    viewScope = "currentOrg";
                }
            }
        }
        try {
            if(lis.size()>0){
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
        String viewScope = ServletRequestUtils.getStringParameter(request, "viewScope", "");
        String defaultOrgId = ServletRequestUtils.getStringParameter(request, "defaultOrgId", "");
        List<SysOrg> retlist = new ArrayList();
        if(defaultOrgId != null && !"".equals(defaultOrgId)){
            SysOrg sysorg = sysOrgAPI.getSysOrgBySysOrgId(defaultOrgId);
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
            if (viewScope.equals("currentOrg")) {
                SysOrg sysorg = sysOrgAPI.getSysOrgBySysOrgId(SessionHelper.getCurrentOrgIdentity(request));
                sysorg.setOrgName(sysOrgAPI.getSysOrgNameBySysOrgId(sysorg.getId(),
                        SessionHelper.getCurrentUserLanguageCode(request)));
                retlist.add(sysorg);
            } else if (viewScope.equals("allowAcross")) {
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

}
