/*
 * Stand-in for the platform's table (storage model) record: its name and comments.
 */
package ixrano.platform6.db.dbtabletype.dto;

public class DbTable {

    private String tableName;
    private String tableComments;

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getTableComments() {
        return tableComments;
    }

    public void setTableComments(String tableComments) {
        this.tableComments = tableComments;
    }
}
