/*
 * Implements BpmForms as a plain bean that stores each of its string properties and hands them
 * back unchanged. Every field starts null, and no setter trims, validates or cross-checks, so
 * formCode, formUrl and formUrlMobile can disagree or be empty without error. The PC page and the
 * mobile page live in two independent fields, formUrl and formUrlMobile; setting one never changes
 * the other.
 */
package ixrano.platform6.bpmconsole.api.dto;

/**
 * A registered process form.
 */
public class BpmFormsImpl implements BpmForms {

    private String id;
    private String formCode;
    private String formName;
    private String formUrl;
    private String formType;
    private String appId;
    /**
     * A String, not a boolean, so whatever text a caller sets is kept; this class defines no fixed
     * set of values.
     */
    private String validFlag;
    /**
     * attribute01 to attribute10 are ten generic text slots with no meaning assigned here; each
     * has its own getter and setter, and none depends on another.
     */
    private String attribute01;
    private String attribute02;
    private String attribute03;
    private String attribute04;
    private String attribute05;
    private String attribute06;
    private String attribute07;
    private String attribute08;
    private String attribute09;
    private String attribute10;
    /**
     * Stored like the other fields, with no link to appId checked here.
     */
    private String componentId;
    /** The page of the form on a mobile device; the publish console lists and binds it for mobile use. */
    private String formUrlMobile;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFormCode() {
        return formCode;
    }

    public void setFormCode(String formCode) {
        this.formCode = formCode;
    }

    public String getFormName() {
        return formName;
    }

    public void setFormName(String formName) {
        this.formName = formName;
    }

    public String getFormUrl() {
        return formUrl;
    }

    public void setFormUrl(String formUrl) {
        this.formUrl = formUrl;
    }

    public String getFormType() {
        return formType;
    }

    public void setFormType(String formType) {
        this.formType = formType;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getValidFlag() {
        return validFlag;
    }

    public void setValidFlag(String validFlag) {
        this.validFlag = validFlag;
    }

    public String getAttribute01() {
        return attribute01;
    }

    public void setAttribute01(String attribute01) {
        this.attribute01 = attribute01;
    }

    public String getAttribute02() {
        return attribute02;
    }

    public void setAttribute02(String attribute02) {
        this.attribute02 = attribute02;
    }

    public String getAttribute03() {
        return attribute03;
    }

    public void setAttribute03(String attribute03) {
        this.attribute03 = attribute03;
    }

    public String getAttribute04() {
        return attribute04;
    }

    public void setAttribute04(String attribute04) {
        this.attribute04 = attribute04;
    }

    public String getAttribute05() {
        return attribute05;
    }

    public void setAttribute05(String attribute05) {
        this.attribute05 = attribute05;
    }

    public String getAttribute06() {
        return attribute06;
    }

    public void setAttribute06(String attribute06) {
        this.attribute06 = attribute06;
    }

    public String getAttribute07() {
        return attribute07;
    }

    public void setAttribute07(String attribute07) {
        this.attribute07 = attribute07;
    }

    public String getAttribute08() {
        return attribute08;
    }

    public void setAttribute08(String attribute08) {
        this.attribute08 = attribute08;
    }

    public String getAttribute09() {
        return attribute09;
    }

    public void setAttribute09(String attribute09) {
        this.attribute09 = attribute09;
    }

    public String getAttribute10() {
        return attribute10;
    }

    public void setAttribute10(String attribute10) {
        this.attribute10 = attribute10;
    }

    public String getComponentId() {
        return componentId;
    }

    public void setComponentId(String componentId) {
        this.componentId = componentId;
    }

    public String getFormUrlMobile() {
        return formUrlMobile;
    }

    public void setFormUrlMobile(String formUrlMobile) {
        this.formUrlMobile = formUrlMobile;
    }
}
