/*
 * Holds one seal record: its name, image content, admins, remark, sort order and organisation. The
 * content is kept twice, as a JDBC Blob and as a byte array. The getters and setters link neither
 * field to the other. The three log getters prefer values already set on BeanDTO and only fall
 * back to this seal's own defaults when those are unset.
 */
package ixrano.platform6.bpmconsole.api.dto;

import ixrano.platform6.core.domain.BeanDTO;
import ixrano.platform6.core.properties.PlatformConstant;

public class SysWordSeal extends BeanDTO {

    private static final long serialVersionUID = 4605907095587358688L;
    private String id;
    private String sealName;
    /**
     * Blob form of the seal content; setSealBody leaves sealBodyByte unchanged, so a caller that
     * needs both must set both.
     */
    private java.sql.Blob sealBody;
    private byte[] sealBodyByte;
    private String sealAdmins;
    private String remark;
    /**
     * Sort key as a BigDecimal, so a missing order stays null rather than becoming zero.
     */
    private java.math.BigDecimal orderBy;
    private String orgIdentity;

    public String getOrgIdentity() {
        return orgIdentity;
    }

    public void setOrgIdentity(String orgIdentity) {
        this.orgIdentity = orgIdentity;
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSealName() {
        return this.sealName;
    }

    public void setSealName(String sealName) {
        this.sealName = sealName;
    }

    public java.sql.Blob getSealBody() {
        return this.sealBody;
    }

    public void setSealBody(java.sql.Blob sealBody) {
        this.sealBody = sealBody;
    }

    public String getSealAdmins() {
        return this.sealAdmins;
    }

    public void setSealAdmins(String sealAdmins) {
        this.sealAdmins = sealAdmins;
    }

    public String getRemark() {
        return this.remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public java.math.BigDecimal getOrderBy() {
        return this.orderBy;
    }

    public void setOrderBy(java.math.BigDecimal orderBy) {
        this.orderBy = orderBy;
    }

    @Override
    public String getLogFormName() {
        // A form name set on the base object wins; if it is null or "", the fixed seal-management
        // label is used instead.
        if (super.logFormName != null && !super.logFormName.equals("")) {
            return super.logFormName;
        } else {
            return "印章管理";
        }
    }

    @Override
    public String getLogTitle() {
        // Falls back to sealName, which may itself be null; for example, logTitle "" with sealName
        // "Seal A" gives the title "Seal A".
        if (super.logTitle != null && !super.logTitle.equals("")) {
            return super.logTitle;
        } else {
            return sealName;
        }
    }

    @Override
    public PlatformConstant.LogType getLogType() {
        // A non-null logType set on the base object is returned as is; null yields system_manage.
        if (super.logType != null && !super.logType.equals("")) {
            return super.logType;
        } else {
            return PlatformConstant.LogType.system_manage;
        }
    }

    public byte[] getSealBodyByte() {
        return sealBodyByte;
    }

    public void setSealBodyByte(byte[] sealBodyByte) {
        this.sealBodyByte = sealBodyByte;
    }
}
