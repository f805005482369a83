/*
 * Carries one process model row for the deployment console as a plain bean of String fields, all
 * null until set and stored unchanged. The same class serves undeployed and deployed models: type
 * tells them apart, id applies to an undeployed model, and deploymentId, state, order and
 * forbidManualStart describe a deployed one. Nothing here enforces which fields are filled for
 * which type.
 */
package ixrano.platform6.bpmreform.bpmdeploy.dto;

/**
 * A process model of a catalog, deployed (type "2") or not.
 */
public class FlowFileModel {

    private String pdId;
    private String key;
    private String name;
    /**
     * Held as text, so "2" marks a deployed model and "1" an undeployed one; any other value is
     * stored without complaint.
     */
    private String type;
    private String catalogId;
    private String deployer;
    /** Epoch milliseconds as the service sends it; the console shows it as yyyy-MM-dd. */
    private String deployDate;
    /**
     * permission and permissionId are separate strings; nothing here keeps them in step.
     */
    private String permission;
    private String permissionId;
    private String orgName;
    /** The id of an undeployed model (type "1"), which deployFlow and delUnDeployedFlowById take. */
    private String id;
    /**
     * The deployment of a deployed model, with its state (active or suspended), order and whether
     * its manual start is forbidden ("1").
     */
    private String deploymentId;
    private String state;
    /**
     * A String, not a number, so any numeric meaning must be parsed by its reader; compared as
     * text, "10" sorts before "9".
     */
    private String order;
    private String forbidManualStart;

    public String getPdId() {
        return pdId;
    }

    public void setPdId(String pdId) {
        this.pdId = pdId;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCatalogId() {
        return catalogId;
    }

    public void setCatalogId(String catalogId) {
        this.catalogId = catalogId;
    }

    public String getDeployer() {
        return deployer;
    }

    public void setDeployer(String deployer) {
        this.deployer = deployer;
    }

    public String getDeployDate() {
        return deployDate;
    }

    /**
     * Stores the millisecond text as received; this setter does no parsing or formatting, so a
     * non-numeric value is kept as well.
     */
    public void setDeployDate(String deployDate) {
        this.deployDate = deployDate;
    }

    public String getPermission() {
        return permission;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    public String getPermissionId() {
        return permissionId;
    }

    public void setPermissionId(String permissionId) {
        this.permissionId = permissionId;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDeploymentId() {
        return deploymentId;
    }

    public void setDeploymentId(String deploymentId) {
        this.deploymentId = deploymentId;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getForbidManualStart() {
        return forbidManualStart;
    }

    public void setForbidManualStart(String forbidManualStart) {
        this.forbidManualStart = forbidManualStart;
    }
}
