/*
 * Stand-in for the forms module's view of a form bound to a process definition (its id, name,
 * code, address and kind), as the BPM service answers the forms of a definition.
 */
package ixrano.platform6.eformbpms.dto;

import java.io.Serializable;

public class BpmFormView implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String formName;
    private String formCode;
    private String formUrl;
    private String formsType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFormName() {
        return formName;
    }

    public void setFormName(String formName) {
        this.formName = formName;
    }

    public String getFormCode() {
        return formCode;
    }

    public void setFormCode(String formCode) {
        this.formCode = formCode;
    }

    public String getFormUrl() {
        return formUrl;
    }

    public void setFormUrl(String formUrl) {
        this.formUrl = formUrl;
    }

    public String getFormsType() {
        return formsType;
    }

    public void setFormsType(String formsType) {
        this.formsType = formsType;
    }
}
