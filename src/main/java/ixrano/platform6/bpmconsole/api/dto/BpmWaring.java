/*
 * Holds the settings for one process warning: warning type, value, two send-type flags, extra mail
 * addresses and a job rule and class. It extends BeanBpmLog and overrides its three log hooks with
 * fixed values, so every log entry for this object gets the same form name, title and log type,
 * whatever its fields hold.
 */
package ixrano.platform6.bpmconsole.api.dto;

import ixrano.platform6.core.domain.BeanBpmLog;
import ixrano.platform6.core.properties.PlatformConstant;

import java.io.Serializable;

/**
 * @描述 流程预警
 *
 */
public class BpmWaring extends BeanBpmLog implements Serializable {

    /**
     * 版本序列号
     */
    private static final long serialVersionUID = 1L;

    /**
     * Each field below is plain state read and written only through its own getter and setter;
     * none is checked here, so any of them may be null.
     */
    private String dbid;

    private String waringType;

    private String value;

    /**
     * The two send-type fields are held separately, so each can be set without touching the other.
     */
    private String sendType01;

    private String sendType02;

    private String otherMails;

    private String jobRule;

    private String jobClass;

    public String getDbid() {
        return dbid;
    }

    public void setDbid(String dbid) {
        this.dbid = dbid;
    }

    public String getWaringType() {
        return waringType;
    }

    public void setWaringType(String waringType) {
        this.waringType = waringType;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getSendType01() {
        return sendType01;
    }

    public void setSendType01(String sendType01) {
        this.sendType01 = sendType01;
    }

    public String getSendType02() {
        return sendType02;
    }

    public void setSendType02(String sendType02) {
        this.sendType02 = sendType02;
    }

    public String getOtherMails() {
        return otherMails;
    }

    public void setOtherMails(String otherMails) {
        this.otherMails = otherMails;
    }

    public String getJobRule() {
        return jobRule;
    }

    public void setJobRule(String jobRule) {
        this.jobRule = jobRule;
    }

    public String getJobClass() {
        return jobClass;
    }

    public void setJobClass(String jobClass) {
        this.jobClass = jobClass;
    }

    /**
     * Fixed form name for log entries; it ignores the object's fields.
     */
    @Override
    public String getLogFormName() {
        return "流程预警管理";
    }

    /**
     * The title is the constant "BpmWaring", so the log cannot tell two warnings apart by title.
     */
    @Override
    public String getLogTitle() {
        return "BpmWaring";
    }

    @Override
    public PlatformConstant.LogType getLogType() {
        return PlatformConstant.LogType.system_manage;
    }

}
