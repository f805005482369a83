/*
 * Holds one node of a catalog tree: an id, a display name, nested child catalogs and the flow
 * definitions filed under the node. Both lists start empty, so a new node can be filled through
 * its getters without calling a setter first.
 */
package ixrano.platform6.bpmdesigner.dto;

import java.util.ArrayList;
import java.util.List;

public class BpmCatalog {
    private String id;

    private String bpmCatalogName;

    /**
     * Starts as an empty list, so the getter returns null only if a setter stored null; children
     * are BpmCatalog nodes, so the tree can nest to any depth.
     */
    private List<BpmCatalog> bpmCatalogList =new ArrayList<BpmCatalog>();

    private List<FlowDefineModel> flowDefineModelList =new ArrayList<FlowDefineModel>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBpmCatalogName() {
        return bpmCatalogName;
    }

    public void setBpmCatalogName(String bpmCatalogName) {
        this.bpmCatalogName = bpmCatalogName;
    }

    public List<BpmCatalog> getBpmCatalogList() {
        return bpmCatalogList;
    }

    /**
     * Stores the caller's list object itself, so later changes to that list show up in this node.
     */
    public void setBpmCatalogList(List<BpmCatalog> bpmCatalogList) {
        this.bpmCatalogList = bpmCatalogList;
    }

    public List<FlowDefineModel> getFlowDefineModelList() {
        return flowDefineModelList;
    }

    public void setFlowDefineModelList(List<FlowDefineModel> flowDefineModelList) {
        this.flowDefineModelList = flowDefineModelList;
    }
}
