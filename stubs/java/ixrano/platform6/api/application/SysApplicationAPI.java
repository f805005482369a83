/*
 * Stand-in for the platform's API of applications, answered from the user directory stand-in
 * (Directory, stubs/data/directory.json).
 */
package ixrano.platform6.api.application;

import ixrano.platform6.api.application.dto.SysApplication;
import ixrano.platform6.api.sysuser.Directory;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class SysApplicationAPI {

    public List<SysApplication> getAllSysApplicationList() {
        return Directory.get().getApplications();
    }

    /** The application's name, or null for an unknown id. */
    public String getAllSysApplicationNameById(String sysApplicationId) {
        for (SysApplication sysApplication : getAllSysApplicationList()) {
            if (sysApplication.getId().equals(sysApplicationId)) {
                return sysApplication.getApplicationName();
            }
        }
        return null;
    }
}
