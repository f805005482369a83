/*
 * Carries one flow activity instance for the console: entry, execution and process definition ids,
 * the activity's name, alias and type, its start time, end time and duration, and the process
 * definition name. It extends BeanBpmLog and adds only setters and getters that do no checking,
 * plus three methods that return fixed log values.
 */
package ixrano.platform6.bpmconsole.api.dto;

import ixrano.platform6.core.domain.BeanBpmLog;
import ixrano.platform6.core.properties.PlatformConstant;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

public class BpmActinstConsoleV extends BeanBpmLog implements Serializable{

    private static final long serialVersionUID = 1L;

    private String dbid;
        private String pdid;
        private String entryid;
        private String type;
        private String executionid;
        private String activityname;
        /**
         * The setter keeps the caller's own Date object and the getter hands that same object
         * back, so changing it later changes what this bean reports; endtime behaves the same way.
         */
        private Date starttime;
        private Date endtime;
        /**
         * Nothing here derives duration from starttime and endtime. All three are set
         * independently, so they agree only if the caller fills them from one source.
         */
        private BigDecimal duration;
        private String activityalias;

        private String pdname;

        public String getDbid() {
                return dbid;
        }
        public void setDbid(String dbid) {
                this.dbid = dbid;
        }
        public String getPdid() {
                return pdid;
        }
        public void setPdid(String pdid) {
                this.pdid = pdid;
        }
        public String getEntryid() {
                return entryid;
        }
        public void setEntryid(String entryid) {
                this.entryid = entryid;
        }
        public String getType() {
                return type;
        }
        public void setType(String type) {
                this.type = type;
        }
        public String getExecutionid() {
                return executionid;
        }
        public void setExecutionid(String executionid) {
                this.executionid = executionid;
        }
        public String getActivityname() {
                return activityname;
        }
        public void setActivityname(String activityname) {
                this.activityname = activityname;
        }
        public Date getStarttime() {
                return starttime;
        }
        public void setStarttime(Date starttime) {
                this.starttime = starttime;
        }
        public Date getEndtime() {
                return endtime;
        }
        public void setEndtime(Date endtime) {
                this.endtime = endtime;
        }
        public BigDecimal getDuration() {
                return duration;
        }
        public void setDuration(BigDecimal duration) {
                this.duration = duration;
        }
        public String getActivityalias() {
                return activityalias;
        }
        public void setActivityalias(String activityalias) {
                this.activityalias = activityalias;
        }
        
        /**
         * These three methods ignore the fields and return constants, so every instance gives the
         * same log form name, log title and log type.
         */
        public String getLogFormName() {
                return  "流程流转实例模块" ;
        }
        public String getLogTitle() {
                return "BpmActinstConsoleV";
        }
        public PlatformConstant.LogType getLogType() {
                return PlatformConstant.LogType.system_manage;   
        }
        public String getPdname() {
                return pdname;
        }
        public void setPdname(String pdname) {
                this.pdname = pdname;
        }

}
