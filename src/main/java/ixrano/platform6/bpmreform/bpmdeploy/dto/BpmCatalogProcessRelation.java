/*
 * Plain bean that ties a business catalog id and a BPM process key to an org id and org name;
 * DeployService's saveBpm, findBpm, findOrgIdbyKey and delBpm carry it. It has no validation or
 * defaults, so each field stays null until set.
 */
package ixrano.platform6.bpmreform.bpmdeploy.dto;

public class BpmCatalogProcessRelation
{
    private String dbid_;
    private String bussiness_catalog_dbid_;
    private String bpm_process_key_;
    private String orgName;
    private String orgId;

    /**
     * Accessors keep the underscored field names, so bean-style property names such as dbid_
     * include the trailing underscore.
     */
    public String getDbid_()
    {
        return dbid_;
    }

    public void setDbid_(String dbid_)
    {
        this.dbid_ = dbid_;
    }

    public String getBussiness_catalog_dbid_()
    {
        return bussiness_catalog_dbid_;
    }

    public void setBussiness_catalog_dbid_(String bussiness_catalog_dbid_)
    {
        this.bussiness_catalog_dbid_ = bussiness_catalog_dbid_;
    }

    public String getBpm_process_key_()
    {
        return bpm_process_key_;
    }

    public void setBpm_process_key_(String bpm_process_key_)
    {
        this.bpm_process_key_ = bpm_process_key_;
    }

    public String getOrgName()
    {
        return orgName;
    }

    public void setOrgName(String orgName)
    {
        this.orgName = orgName;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }
}
