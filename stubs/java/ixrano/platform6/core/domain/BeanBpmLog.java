/*
 * Stand-in for the platform core library's base of logged BPM records: each names the form,
 * title and type under which it is logged.
 */
package ixrano.platform6.core.domain;

import ixrano.platform6.core.properties.PlatformConstant;

public abstract class BeanBpmLog {

    public abstract String getLogFormName();

    public abstract String getLogTitle();

    public abstract PlatformConstant.LogType getLogType();
}
