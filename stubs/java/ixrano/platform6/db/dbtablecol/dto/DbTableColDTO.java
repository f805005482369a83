/*
 * Stand-in for the platform's table column record: its name and label, and whether it is the
 * primary key (colIsPk "Y") or a system column (colIsSys "Y").
 */
package ixrano.platform6.db.dbtablecol.dto;

public class DbTableColDTO {

    private String colName;
    private String colLabel;
    private String colIsPk;
    private String colIsSys;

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

    public String getColIsPk() {
        return colIsPk;
    }

    public void setColIsPk(String colIsPk) {
        this.colIsPk = colIsPk;
    }

    public String getColIsSys() {
        return colIsSys;
    }

    public void setColIsSys(String colIsSys) {
        this.colIsSys = colIsSys;
    }
}
