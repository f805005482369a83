/*
 * Stand-in for the forms module's description of a form element: its DOM id and type, its kind,
 * the column it is bound to, whether it is a process variable (bpmVar "Y") and its options.
 */
package ixrano.platform6.api.eform.dto;

/**
 * Holds each value as a plain String exactly as set, with no checks or conversion, so bpmVar is
 * compared as text and unset values stay null.
 */
public class EformDomAttr {

    private String domId;
    private String domType;
    private String elementType;
    private String colName;
    private String colLabel;
    private String colType;
    private String bpmVar;
    private String selectedoption;
    private String selectedvalues;

    public String getDomId() {
        return domId;
    }

    public void setDomId(String domId) {
        this.domId = domId;
    }

    public String getDomType() {
        return domType;
    }

    public void setDomType(String domType) {
        this.domType = domType;
    }

    public String getElementType() {
        return elementType;
    }

    public void setElementType(String elementType) {
        this.elementType = elementType;
    }

    public String getColName() {
        return colName;
    }

    public void setColName(String colName) {
        this.colName = colName;
    }

    public String getColLabel() {
        return colLabel;
    }

    public void setColLabel(String colLabel) {
        this.colLabel = colLabel;
    }

    public String getColType() {
        return colType;
    }

    public void setColType(String colType) {
        this.colType = colType;
    }

    public String getBpmVar() {
        return bpmVar;
    }

    public void setBpmVar(String bpmVar) {
        this.bpmVar = bpmVar;
    }

    public String getSelectedoption() {
        return selectedoption;
    }

    public void setSelectedoption(String selectedoption) {
        this.selectedoption = selectedoption;
    }

    public String getSelectedvalues() {
        return selectedvalues;
    }

    public void setSelectedvalues(String selectedvalues) {
        this.selectedvalues = selectedvalues;
    }
}
