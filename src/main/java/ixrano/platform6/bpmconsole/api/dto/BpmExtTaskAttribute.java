/*
 * Holds one form binding as a plain mutable bean; every field is a String that starts null and is
 * stored and returned unchanged, so the type, device and activity values get no checks here.
 */
package ixrano.platform6.bpmconsole.api.dto;

/**
 * The binding of a form to a process definition: to the process as a whole (type "global") or to
 * one of its activities (type "activity"), for PC (pcOrMobile "0") or mobile pages.
 */
public class BpmExtTaskAttribute {

    private String id;
    private String pdId;
    private String type;
    /**
     * Matters for an activity binding; for a global binding nothing here requires it to be empty.
     */
    private String pdActivityName;
    /**
     * formId, formCode and url sit side by side; nothing here keeps them consistent with each
     * other.
     */
    private String formId;
    private String formCode;
    private String url;
    /**
     * Held as text, not a boolean, so any value other than "0" is stored exactly as given.
     */
    private String pcOrMobile;
    private String proxyPage;
    private String remark;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPdId() {
        return pdId;
    }

    public void setPdId(String pdId) {
        this.pdId = pdId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPdActivityName() {
        return pdActivityName;
    }

    public void setPdActivityName(String pdActivityName) {
        this.pdActivityName = pdActivityName;
    }

    public String getFormId() {
        return formId;
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }

    public String getFormCode() {
        return formCode;
    }

    public void setFormCode(String formCode) {
        this.formCode = formCode;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPcOrMobile() {
        return pcOrMobile;
    }

    public void setPcOrMobile(String pcOrMobile) {
        this.pcOrMobile = pcOrMobile;
    }

    public String getProxyPage() {
        return proxyPage;
    }

    public void setProxyPage(String proxyPage) {
        this.proxyPage = proxyPage;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
