/*
 * Stand-in for the forms module's stored form: the storage model it is bound to (id) and its HTML.
 */
package ixrano.platform6.eform.dto;

public class EformTabForm {

    private String id;
    private byte[] formContent;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public byte[] getFormContent() {
        return formContent;
    }

    public void setFormContent(byte[] formContent) {
        this.formContent = formContent;
    }
}
