/*
 * Stand-in for the forms module's main/sub table relation: the main storage model (targetId), the
 * child table and the child's column that refers to the main record.
 */
package ixrano.platform6.eform.dto;

public class EformTableRelation {

    private String targetId;
    private String childTableId;
    private String fkColName;

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getChildTableId() {
        return childTableId;
    }

    public void setChildTableId(String childTableId) {
        this.childTableId = childTableId;
    }

    public String getFkColName() {
        return fkColName;
    }

    public void setFkColName(String fkColName) {
        this.fkColName = fkColName;
    }
}
