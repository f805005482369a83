/*
 * Holds one form permission row linking a pdId and activity name to a tag, with its name and
 * element type, the form code, and integer accessibility, operability, required and
 * modifySecretLevel values. Plain field accessors implement FormSecurityI, and the class also
 * extends BeanDTO, whose logFormName the log methods read. Together the log methods give a display
 * name with a fallback, the id as the title, and one fixed log type.
 */
package ixrano.platform6.bpmreform.bpmbusiness.dto;

import ixrano.platform6.bpmconsole.api.dto.FormSecurityI;
import ixrano.platform6.core.domain.BeanDTO;
import ixrano.platform6.core.properties.PlatformConstant;

/**
 * description: 流程表单权限表数据实体
 */
public class FormSecurity extends BeanDTO implements FormSecurityI {

	/**
	 * An explicit serialVersionUID stops Java serialization from computing one from the class
	 * shape, which would change whenever members change.
	 */
	private static final long serialVersionUID = -4608697620622597055L;
	private String id;
    private String pdId;
    private String pdActivityName;
    private String tag;
    private String tagName;
    private Integer accessibility;
    private Integer operability;
    private String formCode;
    private String elementType;
    private Integer required;
    private Integer modifySecretLevel;

    public FormSecurity() {}

    public FormSecurity(String id) {
        this.id = id;
    }

    /**
     * Stores id, pdId, activity name, tag, accessibility, operability and form code; tagName,
     * elementType, required and modifySecretLevel stay null until their setters are called.
     */
    public FormSecurity(String id, String pdId, String pdActivityName, String tag, String attribute, String value, Integer accessibility, Integer operability, String formCode) {
        this.id = id;
        this.pdId = pdId;
        this.pdActivityName = pdActivityName;
        this.tag = tag;
        this.accessibility = accessibility;
        this.operability = operability;
        this.formCode = formCode;
    }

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

    public String getPdActivityName() {
        return pdActivityName;
    }

    public void setPdActivityName(String pdActivityName) {
        this.pdActivityName = pdActivityName;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public Integer getAccessibility() {
        return accessibility;
    }

    public void setAccessibility(Integer accessibility) {
        this.accessibility = accessibility;
    }

    public Integer getOperability() {
        return operability;
    }

    public void setOperability(Integer operability) {
        this.operability = operability;
    }

    /**
     * Returns the inherited logFormName when it has content; null or empty falls back to the fixed
     * label, so the form name is never null or empty.
     */
    public String getLogFormName() {
        if (this.logFormName == null || this.logFormName.equals("")){
            return "流程表单权限";
        }
        return this.logFormName;
    }

    /**
     * The record id is the log title, so it stays null for an instance made with the no-argument
     * constructor until setId is called.
     */
    public String getLogTitle() {
        return id;
    }

    /**
     * Every instance reports the safety_manage log type, whatever its field values.
     */
    public PlatformConstant.LogType getLogType() {
        return PlatformConstant.LogType.safety_manage;
    }

    public String getFormCode() {
        return formCode;
    }

    public void setFormCode(String formCode) {
        this.formCode = formCode;
    }

    public String getElementType() {
        return elementType;
    }

    public void setElementType(String elementType) {
        this.elementType = elementType;
    }

    public Integer getRequired() {
        return required;
    }

    public void setRequired(Integer required) {
        this.required = required;
    }

    public Integer getModifySecretLevel() {
        return modifySecretLevel;
    }

    public void setModifySecretLevel(Integer modifySecretLevel) {
        this.modifySecretLevel = modifySecretLevel;
    }
}
