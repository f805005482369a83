package ixrano.platform6.bpmreform.bpmdeploy.dto;

import java.util.Map;

/**
 * A node of the model tree: a catalog (nodeType "catalog", parentId "root" at the top) or a process.
 */
public class FlowTypeModel {

    private String id;
    private String name;
    private String parentId;
    private String nodeType;
    private Boolean isParent;
    /** "permission" (comma-separated role ids) and "pdId" of a process node. */
    private Map<String, Object> attributes;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getNodeType() {
        return nodeType;
    }

    public void setNodeType(String nodeType) {
        this.nodeType = nodeType;
    }

    public Boolean getIsParent() {
        return isParent;
    }

    public void setIsParent(Boolean isParent) {
        this.isParent = isParent;
    }

    public Map<String, Object> getAttributes() {
        return attributes;
    }

    public void setAttributes(Map<String, Object> attributes) {
        this.attributes = attributes;
    }
}
