/*
 * Stand-in for the forms module's form record: its id and the storage model (table) it is bound to.
 */
package ixrano.platform6.eformbpms.dto;

public class EformFormInfo {

    private String id;
    private String dataSourceId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDataSourceId() {
        return dataSourceId;
    }

    public void setDataSourceId(String dataSourceId) {
        this.dataSourceId = dataSourceId;
    }
}
