/*
 * Serializable bean for one form row: four String fields that start null and are stored and
 * returned as given.
 */
package ixrano.platform6.bpmconsole.api.dto;

import java.io.Serializable;

/**
 * 流程表单: a form bound to a process definition, as the console lists it.
 */
public class ProcessForm implements Serializable {

    /**
     * Kept at 1 so serialized rows stay readable while this value is unchanged.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String formName;
    private String formCode;
    private String remark;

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

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
