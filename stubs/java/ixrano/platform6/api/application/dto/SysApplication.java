/*
 * Stand-in for the platform's DTO of an application (a system the platform hosts); attribute01 is
 * a free attribute the pickers mark with "select".
 */
package ixrano.platform6.api.application.dto;

import java.io.Serializable;

public class SysApplication implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String applicationName;
    private String attribute01;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getApplicationName() {
        return applicationName;
    }

    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

    public String getAttribute01() {
        return attribute01;
    }

    public void setAttribute01(String attribute01) {
        this.attribute01 = attribute01;
    }
}
