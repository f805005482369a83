package ixrano.platform6.bpmconsole.api.dto;

import java.util.Map;

/**
 * A node of the process catalog tree: a catalog with its parent and display text.
 */
public class BmpCatalogTreeModel {

    private String id;
    private String parentId;
    private String text;
    /** "isParent" ("true" or "false") and "nodeType". */
    private Map<String, Object> attributes;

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

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Map<String, Object> getAttributes() {
        return attributes;
    }

    public void setAttributes(Map<String, Object> attributes) {
        this.attributes = attributes;
    }
}
