/*
 * Stand-in for the platform user directory's API of departments, answered from the user directory
 * stand-in (Directory, stubs/data/directory.json).
 */
package ixrano.platform6.api.sysuser;

import ixrano.platform6.api.sysuser.dto.SysDept;
import ixrano.platform6.api.sysuser.dto.SysDeptTl;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class SysDeptAPI {

    /** The org's top departments (those without a parent department), valid or not. */
    public List<SysDept> getSubSysDeptsByOrgId(String sysOrgId) {
        List<SysDept> list = new ArrayList<SysDept>();
        for (SysDept sysDept : getSubSysDeptListBySysDeptIdNoFilter("-1")) {
            if (sysDept.getOrgId().equals(sysOrgId)) {
                list.add(sysDept);
            }
        }
        return list;
    }

    /** The valid departments (validFlag "1") directly under the department. */
    public List<SysDept> getSubSysDeptListBySysDeptId(String sysDeptId) {
        List<SysDept> list = new ArrayList<SysDept>();
        for (SysDept sysDept : getSubSysDeptListBySysDeptIdNoFilter(sysDeptId)) {
            if ("1".equals(sysDept.getValidFlag())) {
                list.add(sysDept);
            }
        }
        return list;
    }

    /** All departments directly under the department, valid or not; "-1" gives every top department. */
    public List<SysDept> getSubSysDeptListBySysDeptIdNoFilter(String sysDeptId) {
        List<SysDept> list = new ArrayList<SysDept>();
        for (SysDept sysDept : Directory.get().getDepts()) {
            if (sysDept.getParentDeptId().equals(sysDeptId)) {
                list.add(sysDept);
            }
        }
        return list;
    }

    /** The department's name; the directory holds one name, whatever the language. */
    public String getSysDeptNameBySysDeptId(String sysDeptId, String languageCode) {
        return Directory.dept(sysDeptId).getDeptName();
    }

    public SysDept getSysDeptBySysDeptId(String sysDeptId) {
        return Directory.dept(sysDeptId);
    }

    /** The department's name in the language; the directory holds one name for every language. */
    public SysDeptTl getSysDeptTl(String sysDeptId, String languageCode) {
        SysDeptTl sysDeptTl = new SysDeptTl();
        sysDeptTl.setDeptName(getSysDeptNameBySysDeptId(sysDeptId, languageCode));
        return sysDeptTl;
    }

    public SysDept getSysDeptBySysDeptIdNoFilter(String sysDeptId) {
        return Directory.dept(sysDeptId);
    }

    /** Whether any department, valid or not, sits directly under the department. */
    public boolean existsDeptChilds(String sysDeptId) {
        return !getSubSysDeptListBySysDeptIdNoFilter(sysDeptId).isEmpty();
    }

    /** Whether the org has departments of its own. */
    public boolean existsChilds(String sysOrgId) {
        return !getSubSysDeptsByOrgId(sysOrgId).isEmpty();
    }

    /** The department directly above the department, or null for a top department. */
    public SysDept getParentSysDeptBySysDeptId(String sysDeptId) {
        return Directory.dept(Directory.dept(sysDeptId).getParentDeptId());
    }
}
