/*
 * Part of the user directory stand-in: the platform's orgs, departments, positions, users, roles
 * and groups, and who belongs where, its applications and the users' photos, read once from
 * directory.json (stubs/data). The Sys*API beans and the sign-in stand-in answer from it.
 */
package ixrano.platform6.api.sysuser;

import ixrano.platform6.api.application.dto.SysApplication;
import ixrano.platform6.api.syslookup.dto.SysLookupSimpleVo;
import ixrano.platform6.api.sysuser.dto.SysDept;
import ixrano.platform6.api.sysuser.dto.SysGroup;
import ixrano.platform6.api.sysuser.dto.SysOrg;
import ixrano.platform6.api.sysuser.dto.SysPosition;
import ixrano.platform6.api.sysuser.dto.SysRole;
import ixrano.platform6.api.sysuser.dto.SysUser;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Directory {

    private static final Directory DATA = load();

    private List<SysOrg> orgs;
    private List<SysDept> depts;
    private List<SysPosition> positions;
    private List<SysUser> users;
    private List<SysRole> roles;
    private List<SysGroup> groups;
    /** userId, deptId, positionId and isChief ("1" for the user's own department). */
    private List<Map<String, String>> userDeptPositions;
    private List<Map<String, String>> userRoles;

    private static Directory load() {
        try (InputStream in = Directory.class.getResourceAsStream("/directory.json")) {
            return new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
                    .readValue(in, Directory.class);
        } catch (IOException e) {
            throw new IllegalStateException("directory.json cannot be read", e);
        }
    }

    public static Directory get() {
        return DATA;
    }

    public static SysUser user(String id) {
        for (SysUser user : DATA.users) {
            if (user.getId().equals(id)) {
                return user;
            }
        }
        return null;
    }

    public static SysDept dept(String id) {
        for (SysDept dept : DATA.depts) {
            if (dept.getId().equals(id)) {
                return dept;
            }
        }
        return null;
    }

    public static SysPosition position(String id) {
        for (SysPosition position : DATA.positions) {
            if (position.getId().equals(id)) {
                return position;
            }
        }
        return null;
    }

    /** The membership rows whose field holds the value, e.g. members(userDeptPositions, "userId", id). */
    public static List<Map<String, String>> members(List<Map<String, String>> rows, String field, String value) {
        List<Map<String, String>> found = new ArrayList<Map<String, String>>();
        for (Map<String, String> row : rows) {
            if (value != null && value.equals(row.get(field))) {
                found.add(row);
            }
        }
        return found;
    }

    /** The department the user belongs to first (isChief "1"), or null for an unknown user. */
    public static SysDept chiefDept(String userId) {
        for (Map<String, String> row : members(DATA.userDeptPositions, "userId", userId)) {
            if ("1".equals(row.get("isChief"))) {
                return dept(row.get("deptId"));
            }
        }
        return null;
    }

    public List<SysOrg> getOrgs() {
        return orgs;
    }

    public void setOrgs(List<SysOrg> orgs) {
        this.orgs = orgs;
    }

    public List<SysDept> getDepts() {
        return depts;
    }

    public void setDepts(List<SysDept> depts) {
        this.depts = depts;
    }

    public List<SysPosition> getPositions() {
        return positions;
    }

    public void setPositions(List<SysPosition> positions) {
        this.positions = positions;
    }

    public List<SysUser> getUsers() {
        return users;
    }

    public void setUsers(List<SysUser> users) {
        this.users = users;
    }

    public List<SysRole> getRoles() {
        return roles;
    }

    public void setRoles(List<SysRole> roles) {
        this.roles = roles;
    }

    public List<SysGroup> getGroups() {
        return groups;
    }

    public void setGroups(List<SysGroup> groups) {
        this.groups = groups;
    }

    public List<Map<String, String>> getUserDeptPositions() {
        return userDeptPositions;
    }

    public void setUserDeptPositions(List<Map<String, String>> userDeptPositions) {
        this.userDeptPositions = userDeptPositions;
    }

    public List<Map<String, String>> getUserRoles() {
        return userRoles;
    }

    public void setUserRoles(List<Map<String, String>> userRoles) {
        this.userRoles = userRoles;
    }

    public static SysOrg org(String id) {
        for (SysOrg org : DATA.orgs) {
            if (org.getId().equals(id)) {
                return org;
            }
        }
        return null;
    }

    private List<SysApplication> applications;
    /** userId and photo (the image's bytes in base64). */
    private List<Map<String, String>> userPhotos;

    public List<SysApplication> getApplications() {
        return applications;
    }

    public void setApplications(List<SysApplication> applications) {
        this.applications = applications;
    }

    public List<Map<String, String>> getUserPhotos() {
        return userPhotos;
    }

    public void setUserPhotos(List<Map<String, String>> userPhotos) {
        this.userPhotos = userPhotos;
    }

    /** The entries of the platform's lookup types (code lists), each with its type. */
    private List<SysLookupSimpleVo> lookups;

    public List<SysLookupSimpleVo> getLookups() {
        return lookups;
    }

    public void setLookups(List<SysLookupSimpleVo> lookups) {
        this.lookups = lookups;
    }
}
