/*
 * Part of the BPM service stand-in: DeployServiceImpl's operations on reform over the stored
 * catalogs.
 */
package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.MissingNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.List;

public class DeployReformResource {

    /** Every catalog as a FlowTypeModel node. */
    public Object getAllCatalog(JsonNode args) {
        List<ObjectNode> nodes = new ArrayList<ObjectNode>();
        for (ObjectNode catalog : Store.rows("catalogs")) {
            nodes.add(MonitorReformResource.catalogNode(catalog, MissingNode.getInstance()));
        }
        return nodes;
    }
}
