/*
 * Stand-in for the platform core library's base of logged DTOs: the form name, title and type
 * under which a change to the record is logged.
 */
package ixrano.platform6.core.domain;

import ixrano.platform6.core.properties.PlatformConstant;

import java.io.Serializable;

public class BeanDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    protected String logFormName;
    protected String logTitle;
    protected PlatformConstant.LogType logType;

    public String getLogFormName() {
        return logFormName;
    }

    public String getLogTitle() {
        return logTitle;
    }

    public PlatformConstant.LogType getLogType() {
        return logType;
    }
}
