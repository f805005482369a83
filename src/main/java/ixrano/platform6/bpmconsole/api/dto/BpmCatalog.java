/*
 * Holds one process catalog as a plain mutable bean: every field starts null, each setter stores
 * its argument unchanged and each getter returns it.
 */
package ixrano.platform6.bpmconsole.api.dto;

/**
 * A process catalog of an organisation, as the publish console adds and edits it.
 */
public class BpmCatalog {

    private String id;
    /**
     * parentId and id are plain strings; nothing here checks that parentId names an existing
     * catalog or differs from id.
     */
    private String parentId;
    private String name;
    private String orgIdentity;
    /**
     * An Integer, so it can be null as well as any int value; no range is enforced.
     */
    private Integer orderBy;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOrgIdentity() {
        return orgIdentity;
    }

    public void setOrgIdentity(String orgIdentity) {
        this.orgIdentity = orgIdentity;
    }

    public Integer getOrderBy() {
        return orderBy;
    }

    public void setOrderBy(Integer orderBy) {
        this.orderBy = orderBy;
    }
}
