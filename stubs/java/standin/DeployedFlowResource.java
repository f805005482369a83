/*
 * Part of the BPM service stand-in: the deployed processes of a catalog, each at its last version
 * (reform/getDeployedFlowFileLastVer), and the activities of a definition (reform/getActivityList).
 */
package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DeployedFlowResource {

    /** The definitions of the catalog (dto1), the highest version of each key, in the stored order. */
    public Object getDeployedFlowFileLastVer(JsonNode args) {
        Map<String, ObjectNode> last = new LinkedHashMap<String, ObjectNode>();
        for (ObjectNode definition : Store.where("processDefinitions", "catalogId", args.path("dto1").asText())) {
            ObjectNode known = last.get(definition.path("key").asText());
            if (known == null || known.path("version").asInt() < definition.path("version").asInt()) {
                last.put(definition.path("key").asText(), definition);
            }
        }
        List<ObjectNode> flows = new ArrayList<ObjectNode>();
        for (ObjectNode definition : last.values()) {
            flows.add(Store.JSON.createObjectNode().put("pdId", definition.path("id").asText())
                    .put("key", definition.path("key").asText()).put("name", definition.path("name").asText())
                    .put("catalogId", definition.path("catalogId").asText()));
        }
        return flows;
    }

    /** The activities of the definition whose id is posted as a bare text, as the opinion styles list them. */
    public Object getActivityList(JsonNode pdId) {
        return new IdeaStyleResource().getActivityList(Store.JSON.createObjectNode().set("dto1", pdId));
    }
}
