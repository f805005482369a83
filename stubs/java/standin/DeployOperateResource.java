/*
 * Part of the BPM service stand-in: deploying a process model (bpmOperate/doDeploy). The model
 * becomes the next version of its process, active, in its catalog, with its XML and PNG if it
 * has them.
 */
package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

public class DeployOperateResource {

    /** Deploys the model dto1 as deployer dto2. */
    public Object doDeploy(JsonNode args) {
        ObjectNode model = Store.get("processModels", "id", args.path("dto1").asText());
        String key = model.path("key").asText();
        int version = 1;
        for (ObjectNode definition : Store.where("processDefinitions", "key", key)) {
            version = Math.max(version, definition.path("version").asInt() + 1);
        }
        String deploymentId = Store.newId();
        ObjectNode definition = Store.table("processDefinitions").addObject().put("id", key + "-" + version)
                .put("key", key).put("name", model.path("name").asText()).put("version", version)
                .put("catalogId", model.path("catalogId").asText()).put("deploymentId", deploymentId)
                .put("state", "active").put("deployerId", args.path("dto2").asText())
                .put("deployTime", System.currentTimeMillis()).put("orgIdentity", model.path("orgIdentity").asText());
        definition.set("activities", model.path("activities").deepCopy());
        definition.setAll(model.deepCopy().retain("xml", "png"));
        model.put("deploymentId", deploymentId);
        return null;
    }
}
